package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AdvertCampaignBase {

    protected String id;
    protected String name;
    protected String targetType;
    protected String target;
    protected String src;

    public AdvertCampaignBase() {
    }

    public AdvertCampaignBase(String id) {
        this.id = id;
    }

    public AdvertCampaignBase(String id, String name, String targetType, String target, String src) {
        this.id = id;
        this.name = name;
        this.targetType = targetType;
        this.target = target;
        this.src = src;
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

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void onBeforeSave() {
    }
}
