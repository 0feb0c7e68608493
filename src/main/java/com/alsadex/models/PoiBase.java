package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class PoiBase {

    protected String id;
    protected String moduleId;
    protected String name;
    protected String icon;
    protected String iconSelected;

    public PoiBase() {
    }

    public PoiBase(String id) {
        this.id = id;
    }

    public PoiBase(String id, String moduleId, String name, String icon, String iconSelected) {
        this.id = id;
        this.moduleId = moduleId;
        this.name = name;
        this.icon = icon;
        this.iconSelected = iconSelected;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconSelected() {
        return iconSelected;
    }

    public void setIconSelected(String iconSelected) {
        this.iconSelected = iconSelected;
    }

    public void onBeforeSave() {
    }
}
