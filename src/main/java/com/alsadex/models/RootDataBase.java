package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class RootDataBase {

    protected Long id;
    protected Boolean forceClearCache;
    protected String cacheId;

    public RootDataBase() {
    }

    public RootDataBase(Long id) {
        this.id = id;
    }

    public RootDataBase(Long id, Boolean forceClearCache, String cacheId) {
        this.id = id;
        this.forceClearCache = forceClearCache;
        this.cacheId = cacheId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getForceClearCache() {
        return forceClearCache;
    }

    public void setForceClearCache(Boolean forceClearCache) {
        this.forceClearCache = forceClearCache;
    }

    public String getCacheId() {
        return cacheId;
    }

    public void setCacheId(String cacheId) {
        this.cacheId = cacheId;
    }

    public void onBeforeSave() {
    }
}
