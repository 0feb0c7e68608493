package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One typed contact entry of a lead (an address, phone or mail with its type).
 */
public class SyncLeadsTypeData {

    @JsonProperty("type")
    public String type;

    @JsonProperty("data")
    public String data;

    public SyncLeadsTypeData() {
    }

    public SyncLeadsTypeData(String type, String data) {
        this.type = type;
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * Type and data joined by char 30, the form SyncLeadsContent splits back.
     */
    @Override
    public String toString() {
        return type + (char) 30 + data;
    }
}
