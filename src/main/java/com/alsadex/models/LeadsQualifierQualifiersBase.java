/*
 * Holds one qualifier entry (unik, value, account and two flags) that Jackson fills from JSON and
 * greenDAO saves, and links it to a LeadsQualifier through the numeric key idLeadsQualifier.
 * __setDaoSession must run first, because the relation getter and delete, update and refresh read
 * the session or DAO it stores and throw DaoException when they are null. The linked object is
 * cached with the key it was loaded for, so a change of idLeadsQualifier makes the next read load
 * again. updateNotNull merges another entry into this one, field by field.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsQualifierDao;
import com.alsadex.dao.LeadsQualifierQualifiersDao;

import de.greenrobot.dao.DaoException;

/**
 * ignoreUnknown lets the JSON carry keys that have no field here; they are dropped instead of
 * failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class LeadsQualifierQualifiersBase {

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient LeadsQualifierQualifiersDao myDao;

    @JsonProperty("_id")
    protected String _id;
    /**
     * Key of the parent LeadsQualifier; getLeadsQualifier compares it with
     * leadsQualifier__resolvedKey to tell whether the cached object still fits.
     */
    protected Long idLeadsQualifier;
    @JsonProperty("unik")
    protected String unik;
    @JsonProperty("value")
    protected String value;
    @JsonProperty("account_id")
    protected String account_id;
    @JsonProperty("isCustom")
    protected Boolean isCustom;
    @JsonProperty("isEditable")
    protected Boolean isEditable;
    @JsonProperty("lastUpdate")
    protected Long lastUpdate;

    /**
     * Cached parent, kept out of JSON, so only the key travels; it is valid only while
     * leadsQualifier__resolvedKey equals idLeadsQualifier.
     */
    @JsonIgnore
    protected LeadsQualifier leadsQualifier;
    /**
     * The idLeadsQualifier the cache was filled for; null means nothing has been resolved yet, or
     * the key was null at that time.
     */
    @JsonIgnore
    protected Long leadsQualifier__resolvedKey;


    public LeadsQualifierQualifiersBase() {
    }

    public LeadsQualifierQualifiersBase(String _id) {
        this._id = _id;
    }

    /**
     * Sets every column but leaves the session, DAO and relation cache null, so the entity stays
     * detached until __setDaoSession runs.
     */
    public LeadsQualifierQualifiersBase(String _id, Long idLeadsQualifier, String unik, String value, String account_id, Boolean isCustom, Boolean isEditable, Long lastUpdate) {
        this._id = _id;
        this.idLeadsQualifier = idLeadsQualifier;
        this.unik = unik;
        this.value = value;
        this.account_id = account_id;
        this.isCustom = isCustom;
        this.isEditable = isEditable;
        this.lastUpdate = lastUpdate;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: both fields become null, and the relation getter and
        // active-entity calls then throw.
        myDao = daoSession != null ? daoSession.getLeadsQualifierQualifiersDao() : null;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public Long getIdLeadsQualifier() {
        return idLeadsQualifier;
    }

    public void setIdLeadsQualifier(Long idLeadsQualifier) {
        this.idLeadsQualifier = idLeadsQualifier;
    }

    public String getUnik() {
        return unik;
    }

    public void setUnik(String unik) {
        this.unik = unik;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public Boolean getIsCustom() {
        return isCustom;
    }

    public void setIsCustom(Boolean isCustom) {
        this.isCustom = isCustom;
    }

    public Boolean getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(Boolean isEditable) {
        this.isEditable = isEditable;
    }

    public Long getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsQualifier getLeadsQualifier() {
        // Reloads when nothing is cached or the key has moved: loaded with key 3, then
        // setIdLeadsQualifier(4), so 3 differs from 4 and the next call loads key 4. With a null
        // key the resolved key stays null, so each call goes back to the DAO.
        if (leadsQualifier__resolvedKey == null
                || !leadsQualifier__resolvedKey.equals(idLeadsQualifier)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsQualifierDao targetDao = daoSession.getLeadsQualifierDao();
            leadsQualifier = targetDao.load(idLeadsQualifier);
            leadsQualifier__resolvedKey = idLeadsQualifier;
        }
        return leadsQualifier;
    }

    public void setLeadsQualifier(LeadsQualifier leadsQualifier) {
        this.leadsQualifier = leadsQualifier;
        // Keeps key and cache in step, so the next get returns this object without a load; a null
        // argument clears the key too.
        idLeadsQualifier = leadsQualifier == null ? null : leadsQualifier.getId();
        leadsQualifier__resolvedKey = idLeadsQualifier;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires this object to be a LeadsQualifierQualifiers, the type the DAO works
        // on; any other subclass fails with ClassCastException.
        myDao.delete((LeadsQualifierQualifiers)this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LeadsQualifierQualifiers)this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LeadsQualifierQualifiers)this);
    }

    public void updateNotNull(LeadsQualifierQualifiers newObject) {
        // Merging an object into itself would change nothing. Each field below is copied only when
        // newObject's value is not null, so a null there never clears a value here.
        if(this == newObject) return;
        if(newObject._id != null)
            _id = newObject._id;
        if(newObject.idLeadsQualifier != null)
            idLeadsQualifier = newObject.idLeadsQualifier;
        if(newObject.unik != null)
            unik = newObject.unik;
        if(newObject.value != null)
            value = newObject.value;
        if(newObject.account_id != null)
            account_id = newObject.account_id;
        if(newObject.isCustom != null)
            isCustom = newObject.isCustom;
        if(newObject.isEditable != null)
            isEditable = newObject.isEditable;
        if(newObject.lastUpdate != null)
            lastUpdate = newObject.lastUpdate;
        // Copies the relation newObject already holds for its current key, without a load; a
        // non-null relation also overwrites idLeadsQualifier.
        if(newObject.leadsQualifier != null && (newObject.leadsQualifier__resolvedKey == null
                ? newObject.idLeadsQualifier == null
                : newObject.leadsQualifier__resolvedKey.equals(newObject.idLeadsQualifier)))
            setLeadsQualifier(newObject.leadsQualifier);
    }

    /**
     * Empty here; subclasses can override it.
     */
    public void onBeforeSave() {
    }

}
