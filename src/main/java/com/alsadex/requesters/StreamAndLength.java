package com.alsadex.requesters;

import java.io.InputStream;

/**
 * A response body stream with its length in bytes, or a negative length when unknown.
 */
public class StreamAndLength {

    private InputStream mStream;
    private long mLength;

    public InputStream getStream() {
        return mStream;
    }

    public void setStream(InputStream stream) {
        mStream = stream;
    }

    public long getLength() {
        return mLength;
    }

    public void setLength(long length) {
        mLength = length;
    }
}
