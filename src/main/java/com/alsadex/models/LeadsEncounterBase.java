package com.alsadex.models;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.AbstractPojo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsEncounterBase extends AbstractPojo {

    protected Long id;
    protected Long evt_id;
    protected String badge;
    protected String lastname;
    protected String firstname;
    protected String function;
    protected String company;
    protected String mail;
    protected String phone;
    protected String address;
    protected String country;
    protected String site;
    protected String region;
    protected String sign;
    protected String store_code;
    protected String rpps;
    protected Date date;
    protected Boolean myCarte;
    protected String comment1;
    protected String comment2;
    protected String comment3;
    protected String comment4;
    protected String comment5;
    protected String qualifiersId;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    public LeadsEncounterBase() {
    }

    public LeadsEncounterBase(Long id) {
        this.id = id;
    }

    public LeadsEncounterBase(Long id, Long evt_id, String badge, String lastname, String firstname, String function, String company, String mail, String phone, String address, String country, String site, String region, String sign, String store_code, String rpps, Date date, Boolean myCarte, String comment1, String comment2, String comment3, String comment4, String comment5, String qualifiersId) {
        this.id = id;
        this.evt_id = evt_id;
        this.badge = badge;
        this.lastname = lastname;
        this.firstname = firstname;
        this.function = function;
        this.company = company;
        this.mail = mail;
        this.phone = phone;
        this.address = address;
        this.country = country;
        this.site = site;
        this.region = region;
        this.sign = sign;
        this.store_code = store_code;
        this.rpps = rpps;
        this.date = date;
        this.myCarte = myCarte;
        this.comment1 = comment1;
        this.comment2 = comment2;
        this.comment3 = comment3;
        this.comment4 = comment4;
        this.comment5 = comment5;
        this.qualifiersId = qualifiersId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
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

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getFunction() {
        return function;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getStore_code() {
        return store_code;
    }

    public void setStore_code(String store_code) {
        this.store_code = store_code;
    }

    public String getRpps() {
        return rpps;
    }

    public void setRpps(String rpps) {
        this.rpps = rpps;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Boolean getMyCarte() {
        return myCarte;
    }

    public void setMyCarte(Boolean myCarte) {
        this.myCarte = myCarte;
    }

    public String getComment1() {
        return comment1;
    }

    public void setComment1(String comment1) {
        this.comment1 = comment1;
    }

    public String getComment2() {
        return comment2;
    }

    public void setComment2(String comment2) {
        this.comment2 = comment2;
    }

    public String getComment3() {
        return comment3;
    }

    public void setComment3(String comment3) {
        this.comment3 = comment3;
    }

    public String getComment4() {
        return comment4;
    }

    public void setComment4(String comment4) {
        this.comment4 = comment4;
    }

    public String getComment5() {
        return comment5;
    }

    public void setComment5(String comment5) {
        this.comment5 = comment5;
    }

    public String getQualifiersId() {
        return qualifiersId;
    }

    public void setQualifiersId(String qualifiersId) {
        this.qualifiersId = qualifiersId;
    }

    /** The five comments in order, as sent with a synced lead. */
    public ArrayList<String> getComments() {
        return new ArrayList<>(Arrays.asList(comment1, comment2, comment3, comment4, comment5));
    }

    public void setComments(List<String> comments) {
        String[] c = comments.toArray(new String[5]);
        comment1 = c[0];
        comment2 = c[1];
        comment3 = c[2];
        comment4 = c[3];
        comment5 = c[4];
    }

    /** The qualifier ids, kept comma-separated in qualifiersId. */
    public ArrayList<String> getQualifiersIdArray() {
        ArrayList<String> ids = new ArrayList<>();
        if (!TextUtils.isEmpty(qualifiersId)) {
            ids.addAll(Arrays.asList(qualifiersId.split(",")));
        }
        return ids;
    }

    public void setQualifiersIdArray(List<String> ids) {
        qualifiersId = TextUtils.join(",", ids);
    }

    public void onBeforeSave() {
    }
}
