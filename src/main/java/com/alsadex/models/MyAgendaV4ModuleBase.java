package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MyAgendaV4ModuleBase {

    protected String id;
    protected String display;
    protected String type;
    protected String name;
    protected Boolean isAvailable;
    protected String webapp;

    public MyAgendaV4ModuleBase() {
    }

    public MyAgendaV4ModuleBase(String id) {
        this.id = id;
    }

    public MyAgendaV4ModuleBase(String id, String display, String type, String name, Boolean isAvailable, String webapp) {
        this.id = id;
        this.display = display;
        this.type = type;
        this.name = name;
        this.isAvailable = isAvailable;
        this.webapp = webapp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(Boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public String getWebapp() {
        return webapp;
    }

    public void setWebapp(String webapp) {
        this.webapp = webapp;
    }

    public void onBeforeSave() {
    }
}
