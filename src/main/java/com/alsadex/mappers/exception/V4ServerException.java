/*
 * Holds a server error as a numeric code plus a developer message and a user message, which
 * Jackson binds from the JSON keys named on each field, ignoring unknown keys. It is unchecked,
 * unlike MapperException.
 */
package com.alsadex.mappers.exception;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class V4ServerException extends RuntimeException {

    public static final String JSON_NAME = "error";

    @JsonProperty("code")
    private int mCode;

    @JsonProperty("devMsge")
    private String mDevMessage;

    @JsonProperty("userMsge")
    private String mUserMessage;

    /**
     * Jackson needs this no-argument constructor; an instance built through it returns null from
     * getMessage, because only the three-argument constructor passes a message to
     * RuntimeException.
     */
    public V4ServerException() {

    }

    public V4ServerException(int code, String devMessage, String userMessage) {
        super(devMessage);
        mCode = code;
        mDevMessage = devMessage;
        mUserMessage = userMessage;
    }

    public int getCode() {
        return mCode;
    }

    public void setCode(int code) {
        mCode = code;
    }

    public String getDevMessage() {
        return mDevMessage;
    }

    public void setDevMessage(String devMessage) {
        mDevMessage = devMessage;
    }

    public String getUserMessage() {
        return mUserMessage;
    }

    public void setUserMessage(String userMessage) {
        mUserMessage = userMessage;
    }

    @Override
    public String toString() {
        return "Code: " + mCode + "\nDev Message: " + mDevMessage + "\nUser Message: " + mUserMessage;
    }
}
