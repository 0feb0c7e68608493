package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ExternalEventBase {

    protected Long id;
    protected Long eventId;
    protected String moduleId;
    protected String name;
    protected String icon;
    protected String timezone;
    protected Date start;
    protected Date end;
    protected String place;
    protected String splash;
    /** False for events the server lists, so the update that deletes them (ManuallyAdded.notEq(true)) finds them. */
    protected Boolean manuallyAdded = false;
    protected Boolean authRequired;
    protected String authLoginHint;
    protected String authPasswordHint;
    protected String type;
    protected String plang;
    protected List<String> langs;
    protected String apiVersion;

    public ExternalEventBase() {
    }

    public ExternalEventBase(Long id) {
        this.id = id;
    }

    public ExternalEventBase(Long id, Long eventId, String moduleId, String name, String icon, String timezone, Date start, Date end, String place, String splash, Boolean manuallyAdded, Boolean authRequired, String authLoginHint, String authPasswordHint, String type, String plang, List<String> langs, String apiVersion) {
        this.id = id;
        this.eventId = eventId;
        this.moduleId = moduleId;
        this.name = name;
        this.icon = icon;
        this.timezone = timezone;
        this.start = start;
        this.end = end;
        this.place = place;
        this.splash = splash;
        this.manuallyAdded = manuallyAdded;
        this.authRequired = authRequired;
        this.authLoginHint = authLoginHint;
        this.authPasswordHint = authPasswordHint;
        this.type = type;
        this.plang = plang;
        this.langs = langs;
        this.apiVersion = apiVersion;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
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

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getSplash() {
        return splash;
    }

    public void setSplash(String splash) {
        this.splash = splash;
    }

    public Boolean getManuallyAdded() {
        return manuallyAdded;
    }

    public void setManuallyAdded(Boolean manuallyAdded) {
        this.manuallyAdded = manuallyAdded;
    }

    public Boolean getAuthRequired() {
        return authRequired;
    }

    public void setAuthRequired(Boolean authRequired) {
        this.authRequired = authRequired;
    }

    public String getAuthLoginHint() {
        return authLoginHint;
    }

    public void setAuthLoginHint(String authLoginHint) {
        this.authLoginHint = authLoginHint;
    }

    public String getAuthPasswordHint() {
        return authPasswordHint;
    }

    public void setAuthPasswordHint(String authPasswordHint) {
        this.authPasswordHint = authPasswordHint;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPlang() {
        return plang;
    }

    public void setPlang(String plang) {
        this.plang = plang;
    }

    public List<String> getLangs() {
        return langs;
    }

    public void setLangs(List<String> langs) {
        this.langs = langs;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public void onBeforeSave() {
    }
}
