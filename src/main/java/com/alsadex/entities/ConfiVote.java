package com.alsadex.entities;

import java.io.Serializable;

/**
 * A conference action read from a QR code or NFC tag, written "type|title|data".
 */
public class ConfiVote implements Serializable {

    private String mType;
    private String mTitle;
    private String mData;

    /**
     * @throws IllegalArgumentException when the payload does not hold the three parts
     */
    public ConfiVote(String payload) {
        String[] parts = payload == null ? new String[0] : payload.split("\\|", 3);
        if (parts.length < 3) {
            throw new IllegalArgumentException("Not a vote payload: " + payload);
        }
        mType = parts[0];
        mTitle = parts[1];
        mData = parts[2];
    }

    public String getType() {
        return mType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getData() {
        return mData;
    }
}
