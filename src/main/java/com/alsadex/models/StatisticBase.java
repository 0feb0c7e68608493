package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class StatisticBase {

    protected Long id;
    protected String code;
    protected Long date;
    protected String data;

    public StatisticBase() {
    }

    public StatisticBase(Long id) {
        this.id = id;
    }

    public StatisticBase(Long id, String code, Long date, String data) {
        this.id = id;
        this.code = code;
        this.date = date;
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

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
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
