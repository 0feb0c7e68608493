package com.alsadex.libs.compressors;

import java.io.InputStream;

/**
 * A decompressing stream that counts the decompressed bytes handed out.
 */
public abstract class CompressorInputStream extends InputStream {

    private long mBytesRead;

    protected void count(long read) {
        if (read != -1) {
            mBytesRead += read;
        }
    }

    public long getBytesRead() {
        return mBytesRead;
    }
}
