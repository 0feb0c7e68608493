package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class DownloadBase {

    protected String url;
    protected Boolean statusToDownload;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    public DownloadBase() {
    }

    public DownloadBase(String url) {
        this.url = url;
        // A new row is due for download; RessourceMapper passes false for files to delete.
        this.statusToDownload = true;
    }

    public DownloadBase(String url, Boolean statusToDownload) {
        this.url = url;
        this.statusToDownload = statusToDownload;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean getStatusToDownload() {
        return statusToDownload;
    }

    public void setStatusToDownload(Boolean statusToDownload) {
        this.statusToDownload = statusToDownload;
    }

    public void onBeforeSave() {
    }
}
