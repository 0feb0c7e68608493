/*
 * Abstract base class for output streams that compress; it adds nothing to OutputStream itself.
 */
package com.alsadex.libs.compressors;

import java.io.OutputStream;

public abstract class CompressorOutputStream extends OutputStream {
}
