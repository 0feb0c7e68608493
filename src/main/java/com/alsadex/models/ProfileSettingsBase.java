/*
 * Holds one profile's mail, push, geolocation, update and download settings as a greenDAO entity
 * that Jackson can fill from JSON, skipping unknown keys. A DaoSession attached through
 * __setDaoSession supplies both this entity's own DAO, used by delete, update and refresh, and the
 * LnsEntityDao used to load the linked LnsEntity on demand. The loaded relation is cached with the
 * key it was loaded for, so changing IdLnsEntity makes the next getLnsEntity call reload it.
 * updateNotNull merges the non-null values of another instance into this one.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.ProfileSettingsDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class ProfileSettingsBase {

    /**
     * Transient and ignored by Jackson, so a deserialized instance has no session until
     * __setDaoSession is called.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient ProfileSettingsDao myDao;

    protected Long id;
    /**
     * Foreign key of the linked LnsEntity; setLnsEntity keeps it in step with the cached relation.
     */
    protected String IdLnsEntity;
    @JsonProperty("sendMail")
    protected Boolean sendMail;
    @JsonProperty("sendPush")
    protected Boolean sendPush;
    @JsonProperty("sendPushGlobal")
    protected Boolean sendPushGlobal;
    @JsonProperty("hasGeoLoc")
    protected Boolean hasGeoLoc;
    @JsonProperty("updateMode")
    protected String updateMode;
    @JsonProperty("downloadRessources")
    protected String downloadRessources;
    @JsonIgnore
    protected LnsEntity lnsEntity;
/**
 * The IdLnsEntity value that lnsEntity was last loaded or set for; null means nothing is resolved
 * yet.
 */
@JsonIgnore
    protected  /** Used to resolve relations */
    java.lang.String lnsEntity__resolvedKey;

    public ProfileSettingsBase() {
    }

    public ProfileSettingsBase(Long id) {
        this.id = id;
    }

    public ProfileSettingsBase(Long id, String IdLnsEntity, Boolean sendMail, Boolean sendPush, Boolean sendPushGlobal, Boolean hasGeoLoc, String updateMode, String downloadRessources) {
        this.id = id;
        this.IdLnsEntity = IdLnsEntity;
        this.sendMail = sendMail;
        this.sendPush = sendPush;
        this.sendPushGlobal = sendPushGlobal;
        this.hasGeoLoc = hasGeoLoc;
        this.updateMode = updateMode;
        this.downloadRessources = downloadRessources;

    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, so delete, update and refresh then throw DaoException.
        myDao = daoSession != null ? daoSession.getProfileSettingsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdLnsEntity() {
        return IdLnsEntity;
    }

    public void setIdLnsEntity(String IdLnsEntity) {
        this.IdLnsEntity = IdLnsEntity;
    }

    public Boolean getSendMail() {
        return sendMail;
    }

    public void setSendMail(Boolean sendMail) {
        this.sendMail = sendMail;
    }

    public Boolean getSendPush() {
        return sendPush;
    }

    public void setSendPush(Boolean sendPush) {
        this.sendPush = sendPush;
    }

    public Boolean getSendPushGlobal() {
        return sendPushGlobal;
    }

    public void setSendPushGlobal(Boolean sendPushGlobal) {
        this.sendPushGlobal = sendPushGlobal;
    }

    public Boolean getHasGeoLoc() {
        return hasGeoLoc;
    }

    public void setHasGeoLoc(Boolean hasGeoLoc) {
        this.hasGeoLoc = hasGeoLoc;
    }

    public String getUpdateMode() {
        return updateMode;
    }

    public void setUpdateMode(String updateMode) {
        this.updateMode = updateMode;
    }

    public String getDownloadRessources() {
        return downloadRessources;
    }

    public void setDownloadRessources(String downloadRessources) {
        this.downloadRessources = downloadRessources;
    }

    /** To-one relationship, resolved on first access. */
    public LnsEntity getLnsEntity() {
        // The key is compared with equals, so an equal but distinct String keeps the cached
        // relation. A null key also reloads every call.
        if (lnsEntity__resolvedKey == null || !lnsEntity__resolvedKey.equals(IdLnsEntity)) {
            // Reached only when a reload is needed, so a detached entity can still return a
            // relation cached earlier.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsEntityDao targetDao = daoSession.getLnsEntityDao();
            lnsEntity = targetDao.load(IdLnsEntity);
            // Recording the key lets later calls skip the load: a relation loaded for "a" is
            // reused until setIdLnsEntity("b") changes the key, and then the next call loads
            // again.
            lnsEntity__resolvedKey = IdLnsEntity;
        }
        return lnsEntity;
    }

    public void setLnsEntity(LnsEntity lnsEntity) {
        this.lnsEntity = lnsEntity;
        // Sets key, relation and resolved key together without touching the DAO, so this works on
        // a detached entity; passing null clears the key too.
        IdLnsEntity = lnsEntity == null ? null : lnsEntity.getId();
        lnsEntity__resolvedKey = IdLnsEntity;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast needs this object to be a ProfileSettings, otherwise ClassCastException is
        // thrown.
        myDao.delete((ProfileSettings) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((ProfileSettings) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((ProfileSettings) this);
    }

    /**
     * Copies only fields that are non-null in newEntity, so a null there keeps the current value
     * and can never clear a field. Merging an instance with itself does nothing.
     */
    public void updateNotNull(ProfileSettings newEntity) {
        if (this == newEntity) {
            return;
        }

        if (newEntity.id != null) {
            this.id = newEntity.id;
        }
        if (newEntity.IdLnsEntity != null) {
            this.IdLnsEntity = newEntity.IdLnsEntity;
        }
        if (newEntity.sendMail != null) {
            this.sendMail = newEntity.sendMail;
        }
        if (newEntity.sendPush != null) {
            this.sendPush = newEntity.sendPush;
        }
        if (newEntity.sendPushGlobal != null) {
            this.sendPushGlobal = newEntity.sendPushGlobal;
        }
        if (newEntity.hasGeoLoc != null) {
            this.hasGeoLoc = newEntity.hasGeoLoc;
        }
        if (newEntity.updateMode != null) {
            this.updateMode = newEntity.updateMode;
        }
        if (newEntity.downloadRessources != null) {
            this.downloadRessources = newEntity.downloadRessources;
        }

        // getLnsEntity on newEntity may load through its own session; if newEntity is detached and
        // holds no resolved relation, it throws DaoException after the plain fields above were
        // already copied.
        if (newEntity.getLnsEntity() != null) {
            setLnsEntity(newEntity.getLnsEntity());
        }
    }

      // KEEP METHODS - put your custom methods here
     public void onBeforeSave(){}
     
}
