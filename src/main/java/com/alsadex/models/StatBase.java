package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class StatBase {

    protected Long id;
    protected String code;
    protected Long timestamp;
    protected String data;

    public StatBase() {
    }

    public StatBase(Long id) {
        this.id = id;
    }

    public StatBase(Long id, String code, Long timestamp, String data) {
        this.id = id;
        this.code = code;
        this.timestamp = timestamp;
        this.data = data;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void onBeforeSave() {
    }
}
