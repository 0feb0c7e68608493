package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MediaModuleBase {

    protected String id;
    protected String name;
    protected Boolean isEnabled;
    protected String pictureName;
    protected String movieName;
    protected String fileName;

    public MediaModuleBase() {
    }

    public MediaModuleBase(String id) {
        this.id = id;
    }

    public MediaModuleBase(String id, String name, Boolean isEnabled, String pictureName, String movieName, String fileName) {
        this.id = id;
        this.name = name;
        this.isEnabled = isEnabled;
        this.pictureName = pictureName;
        this.movieName = movieName;
        this.fileName = fileName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public String getPictureName() {
        return pictureName;
    }

    public void setPictureName(String pictureName) {
        this.pictureName = pictureName;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void onBeforeSave() {
    }
}
