package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class WebLinkModuleBase {

    protected String id;
    protected String name;
    protected String type;
    protected String isEnabled;
    protected String url;
    protected String displayOption;

    public WebLinkModuleBase() {
    }

    public WebLinkModuleBase(String id) {
        this.id = id;
    }

    public WebLinkModuleBase(String id, String name, String type, String isEnabled, String url, String displayOption) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.isEnabled = isEnabled;
        this.url = url;
        this.displayOption = displayOption;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(String isEnabled) {
        this.isEnabled = isEnabled;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDisplayOption() {
        return displayOption;
    }

    public void setDisplayOption(String displayOption) {
        this.displayOption = displayOption;
    }

    public void onBeforeSave() {
    }
}
