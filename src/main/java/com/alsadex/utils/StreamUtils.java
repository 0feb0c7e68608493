package com.alsadex.utils;

import com.alsadex.libs.compressors.CompressorInputStream;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Returns a decompressing stream when the data starts with the bzip2 signature "BZh", the
     * stream itself (buffered) otherwise.
     */
    public static InputStream decompressIfNeeded(InputStream in) throws IOException {
        InputStream buffered = in.markSupported() ? in : new BufferedInputStream(in);
        buffered.mark(3);
        byte[] magic = new byte[3];
        int read = 0;
        int n;
        while (read < 3 && (n = buffered.read(magic, read, 3 - read)) > 0) {
            read += n;
        }
        buffered.reset();
        if (read == 3 && magic[0] == 'B' && magic[1] == 'Z' && magic[2] == 'h') {
            final BZip2CompressorInputStream bzip = new BZip2CompressorInputStream(buffered);
            return new CompressorInputStream() {
                @Override
                public int read() throws IOException {
                    int ret = bzip.read();
                    count(ret == -1 ? -1 : 1);
                    return ret;
                }

                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    int ret = bzip.read(b, off, len);
                    count(ret);
                    return ret;
                }

                @Override
                public void close() throws IOException {
                    bzip.close();
                }
            };
        }
        return buffered;
    }

    /**
     * Reads the whole stream as UTF-8 text; null for a null stream or when reading fails.
     */
    public static String getInflatedString(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copyStream(in, out);
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
