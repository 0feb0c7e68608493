/*
 * Holds one qualifier entry with string keys, two flags, a last-update time and a delete marker,
 * mapped to JSON with Jackson. Its setters replace null or empty strings with "" and null flags
 * with false, while each constructor decides which fields start set.
 */
package com.alsadex.models;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class SyncLeadsQualifiers {

    /**
     * Only id carries NON_EMPTY, so Jackson drops it when null or "". Whether the other fields are
     * written when null depends on the mapper's settings.
     */
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("id")
    public String id;

    @JsonProperty("unik")
    public String unik;

    @JsonProperty("value")
    public String value;

    @JsonProperty("account_id")
    public String account_id;

    @JsonProperty("isCustom")
    public Boolean isCustom;

    @JsonProperty("isEditable")
    public Boolean isEditable;

    @JsonProperty("lastUpdate")
    public Long lastUpdate;

    @JsonProperty("delete")
    public Boolean delete;

    /**
     * Starts with empty strings, both flags true and lastUpdate set to the current time in
     * milliseconds since the epoch. delete stays null.
     */
    public SyncLeadsQualifiers() {
        this("", "", "", "", true, true, (new Date()).getTime());
    }

    public SyncLeadsQualifiers(String id, String unik, String value, String account_id, boolean isCustom, boolean isEditable, long lastUpdate) {
        this.id = id;
        this.unik = unik;
        this.value = value;
        this.account_id = account_id;
        this.isCustom = isCustom;
        this.isEditable = isEditable;
        this.lastUpdate = lastUpdate;
    }

    /**
     * Sets only delete. Every other field, including id, stays null.
     */
    public SyncLeadsQualifiers(boolean delete) {
        this.delete = delete;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        if (!TextUtils.isEmpty(id)) {
            this.id = id;
        } else {
            this.id = "";
        }
    }

    public String getUnik() {
        return unik;
    }

    public void setUnik(String unik) {
        if (!TextUtils.isEmpty(unik)) {
            this.unik = unik;
        } else {
            this.unik = "";
        }
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            this.value = value;
        } else {
            this.value = "";
        }
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        if (!TextUtils.isEmpty(account_id)) {
            this.account_id = account_id;
        } else {
            this.account_id = "";
        }
    }

    public Boolean getIsCustom() {
        return isCustom;
    }

    /**
     * A null flag becomes false, unlike the default constructor, which starts both flags at true.
     */
    public void setIsCustom(Boolean isCustom) {
        if (isCustom != null) {
            this.isCustom = isCustom;
        } else {
            this.isCustom = false;
        }
    }

    public Boolean getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(Boolean isEditable) {
        if (isEditable != null) {
            this.isEditable = isEditable;
        } else {
            this.isEditable = false;
        }
    }

    public Long getLastUpdate() {
        return lastUpdate;
    }

    /**
     * Takes a primitive long, so lastUpdate set here is never null. Unboxing a null Long at the
     * call site would throw NullPointerException first.
     */
    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
