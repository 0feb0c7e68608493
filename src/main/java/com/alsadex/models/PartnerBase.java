package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.entities.AbstractPojo;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class PartnerBase extends AbstractPojo {

    protected Long id;
    protected Long evt_id;
    protected String name;
    protected String icon;
    protected String desc;
    protected String tel;
    protected String mail;
    protected String web;

    public PartnerBase() {
    }

    public PartnerBase(Long id) {
        this.id = id;
    }

    public PartnerBase(Long id, Long evt_id, String name, String icon, String desc, String tel, String mail, String web) {
        this.id = id;
        this.evt_id = evt_id;
        this.name = name;
        this.icon = icon;
        this.desc = desc;
        this.tel = tel;
        this.mail = mail;
        this.web = web;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEvt_id() {
        return evt_id;
    }

    public void setEvt_id(Long evt_id) {
        this.evt_id = evt_id;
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public void onBeforeSave() {
    }
}
