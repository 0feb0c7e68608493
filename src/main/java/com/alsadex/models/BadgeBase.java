package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.entities.AbstractPojo;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BadgeBase extends AbstractPojo {

    protected Long id;
    protected Long evt_id;
    protected String url;
    protected String type;
    protected String params;
    protected String name;
    protected String input;
    protected String method;
    protected String codetype;

    public BadgeBase() {
    }

    public BadgeBase(Long id) {
        this.id = id;
    }

    public BadgeBase(Long id, Long evt_id, String url, String type, String params, String name, String input, String method, String codetype) {
        this.id = id;
        this.evt_id = evt_id;
        this.url = url;
        this.type = type;
        this.params = params;
        this.name = name;
        this.input = input;
        this.method = method;
        this.codetype = codetype;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEvt_id() {
        return evt_id;
    }

    public void setEvt_id(Long evt_id) {
        this.evt_id = evt_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInput() {
        return input;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getCodetype() {
        return codetype;
    }

    public void setCodetype(String codetype) {
        this.codetype = codetype;
    }

    public void onBeforeSave() {
    }
}
