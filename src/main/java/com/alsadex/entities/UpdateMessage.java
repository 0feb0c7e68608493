package com.alsadex.entities;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Server answer to an update check: the update file to fetch, its message and size, or an error.
 */
public class UpdateMessage {

    @JsonProperty("file")
    private String mFile;

    @JsonProperty("message")
    private String mMessage;

    @JsonProperty("size")
    private String mSize;

    @JsonProperty("error")
    private String mError;

    private boolean mUpToDate;

    public String getFile() {
        return mFile;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public String getSize() {
        return mSize;
    }

    public void setSize(String size) {
        mSize = size;
    }

    public String getError() {
        return mError;
    }

    public void setUpToDate(boolean upToDate) {
        mUpToDate = upToDate;
    }
}
