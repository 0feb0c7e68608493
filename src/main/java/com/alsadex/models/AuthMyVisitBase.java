package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AuthMyVisitBase {

    protected Long eventId;
    protected Long id;
    protected String text;
    protected String button;

    public AuthMyVisitBase() {
    }

    public AuthMyVisitBase(Long id) {
        this.id = id;
    }

    public AuthMyVisitBase(Long eventId, Long id, String text, String button) {
        this.eventId = eventId;
        this.id = id;
        this.text = text;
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

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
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
