package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AuthNotLoggedBase {

    protected Long eventId;
    protected Long id;
    protected String locked;
    protected String title;
    protected String description;
    protected String button;

    public AuthNotLoggedBase() {
    }

    public AuthNotLoggedBase(Long id) {
        this.id = id;
    }

    public AuthNotLoggedBase(Long eventId, Long id, String locked, String title, String description, String button) {
        this.eventId = eventId;
        this.id = id;
        this.locked = locked;
        this.title = title;
        this.description = description;
        this.button = button;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLocked() {
        return locked;
    }

    public void setLocked(String locked) {
        this.locked = locked;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void onBeforeSave() {
    }
}
