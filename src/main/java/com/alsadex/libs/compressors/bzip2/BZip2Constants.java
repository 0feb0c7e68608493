/*
 * Numeric limits shared by the bzip2 code in this package; MAX_SELECTORS works out to 2 + 900000 /
 * 50 = 18002.
 */
package com.alsadex.libs.compressors.bzip2;

interface BZip2Constants {

    int MAX_CODE_LEN = 23;
    int G_SIZE = 50;
    int N_GROUPS = 6;
    int N_ITERS = 4;
    int MAX_SELECTORS = 2 + (900000 / G_SIZE);
    int NUM_OVERSHOOT_BYTES = 20;
    int RUNA = 0;
    int RUNB = 1;
    int MAX_ALPHA_SIZE = 258;
    int BASEBLOCKSIZE = 100000;

}
