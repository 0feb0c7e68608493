package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.entities.AbstractPojo;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MyAgendaEventBase extends AbstractPojo {

    protected Long id;
    protected String name;
    protected Date startDate;
    protected Date endDate;
    protected String location;
    protected String target;
    protected String targettype;
    protected String company;
    protected String desc;
    protected String user;
    protected Long nameId;

    public MyAgendaEventBase() {
    }

    public MyAgendaEventBase(Long id) {
        this.id = id;
    }

    public MyAgendaEventBase(Long id, String name, Date startDate, Date endDate, String location, String target, String targettype, String company, String desc, String user, Long nameId) {
        this.id = id;
        this.name = name;
        this.startDate = startDate;
        this.endDate = endDate;
        this.location = location;
        this.target = target;
        this.targettype = targettype;
        this.company = company;
        this.desc = desc;
        this.user = user;
        this.nameId = nameId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTargettype() {
        return targettype;
    }

    public void setTargettype(String targettype) {
        this.targettype = targettype;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public Long getNameId() {
        return nameId;
    }

    public void setNameId(Long nameId) {
        this.nameId = nameId;
    }

    public void onBeforeSave() {
    }
}
