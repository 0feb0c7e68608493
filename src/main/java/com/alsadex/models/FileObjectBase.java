package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class FileObjectBase {

    protected Long id;
    protected Long fieldId;
    protected String type;
    protected String thumb;
    protected String url;
    protected String label;

    public FileObjectBase() {
    }

    public FileObjectBase(Long id) {
        this.id = id;
    }

    public FileObjectBase(Long id, Long fieldId, String type, String thumb, String url, String label) {
        this.id = id;
        this.fieldId = fieldId;
        this.type = type;
        this.thumb = thumb;
        this.url = url;
        this.label = label;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFieldId() {
        return fieldId;
    }

    public void setFieldId(Long fieldId) {
        this.fieldId = fieldId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void onBeforeSave() {
    }
}
