package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LnsMarkerBase {

    protected Long id;
    protected String idModule;
    protected String code;
    protected String url;

    public LnsMarkerBase() {
    }

    public LnsMarkerBase(Long id) {
        this.id = id;
    }

    public LnsMarkerBase(Long id, String idModule, String code, String url) {
        this.id = id;
        this.idModule = idModule;
        this.code = code;
        this.url = url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void onBeforeSave() {
    }
}
