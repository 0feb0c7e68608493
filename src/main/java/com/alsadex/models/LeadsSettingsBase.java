/*
 * Stores one settings record that Jackson fills from JSON and greenDAO saves, and links it to five
 * other records: a module through the String key idModule and four settings parts (scan, leads,
 * qualifier, export) through Long keys. Each link is loaded lazily and cached together with the
 * key it was loaded for, so reads stay cheap until that key field changes. Relation reads and
 * delete, update and refresh depend on __setDaoSession having attached a session and throw
 * DaoException otherwise. updateNotNull merges another settings object into this one, scalar
 * fields first, then the links.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsModuleDao;
import com.alsadex.dao.LeadsSettingsDao;
import com.alsadex.dao.LeadsSettingsExportDao;
import com.alsadex.dao.LeadsSettingsLeadsDao;
import com.alsadex.dao.LeadsSettingsQualifierDao;
import com.alsadex.dao.LeadsSettingsScanDao;

import de.greenrobot.dao.DaoException;

/**
 * ignoreUnknown lets incoming JSON carry extra keys without failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsSettingsBase {

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient LeadsSettingsDao myDao;

    /**
     * Row key; updateNotNull copies it as well, so a merge can change the key this object is saved
     * under.
     */
    protected Long id;
    /**
     * String key of the LeadsModule, unlike the Long keys of the four settings parts;
     * getLeadsModule compares it with leadsModule__resolvedKey through String.equals.
     */
    protected String idModule;
    @JsonProperty("isOnline")
    protected Boolean isOnline;
    @JsonProperty("hasShareContact")
    protected Boolean hasShareContact;
    @JsonProperty("comments")
    protected Integer comments;
    @JsonProperty("mode")
    protected String mode;
    /**
     * Keys of the four settings parts; each is matched against its own __resolvedKey field to
     * decide whether the cached object still fits.
     */
    protected Long idScanSettings;
    protected Long idLeadsSettings;
    protected Long idQualifierSettings;
    protected Long idExportSettings;

    /**
     * Cached linked objects, each paired with the key it was loaded for; JsonIgnore keeps them out
     * of JSON, so only the key fields travel.
     */
    @JsonIgnore
    protected LeadsModule leadsModule;
    @JsonIgnore
    protected String leadsModule__resolvedKey;
    @JsonIgnore
    protected LeadsSettingsScan leadsSettingsScan;
    @JsonIgnore
    protected Long leadsSettingsScan__resolvedKey;
    @JsonIgnore
    protected LeadsSettingsLeads leadsSettingsLeads;
    @JsonIgnore
    protected Long leadsSettingsLeads__resolvedKey;
    @JsonIgnore
    protected LeadsSettingsQualifier leadsSettingsQualifier;
    @JsonIgnore
    protected Long leadsSettingsQualifier__resolvedKey;
    @JsonIgnore
    protected LeadsSettingsExport leadsSettingsExport;
    @JsonIgnore
    protected Long leadsSettingsExport__resolvedKey;

    public LeadsSettingsBase() {
    }

    public LeadsSettingsBase(Long id) {
        this.id = id;
    }

    /**
     * Fills the columns only; the session, DAO and relation caches stay null, so each link is
     * loaded on its first read after __setDaoSession.
     */
    public LeadsSettingsBase(Long id, String idModule, Boolean isOnline, Boolean hasShareContact, Integer comments, String mode, Long idScanSettings, Long idLeadsSettings, Long idQualifierSettings, Long idExportSettings) {
        this.id = id;
        this.idModule = idModule;
        this.isOnline = isOnline;
        this.hasShareContact = hasShareContact;
        this.comments = comments;
        this.mode = mode;
        this.idScanSettings = idScanSettings;
        this.idLeadsSettings = idLeadsSettings;
        this.idQualifierSettings = idQualifierSettings;
        this.idExportSettings = idExportSettings;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which every relation getter with a stale cache
        // and all three active-entity calls throw.
        myDao = daoSession != null ? daoSession.getLeadsSettingsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public Boolean getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(Boolean isOnline) {
        this.isOnline = isOnline;
    }

    public Boolean getHasShareContact() {
        return hasShareContact;
    }

    public void setHasShareContact(Boolean hasShareContact) {
        this.hasShareContact = hasShareContact;
    }

    public Integer getComments() {
        return comments;
    }

    public void setComments(Integer comments) {
        this.comments = comments;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public Long getIdScanSettings() {
        return idScanSettings;
    }

    public void setIdScanSettings(Long idScanSettings) {
        this.idScanSettings = idScanSettings;
    }

    public Long getIdLeadsSettings() {
        return idLeadsSettings;
    }

    public void setIdLeadsSettings(Long idLeadsSettings) {
        this.idLeadsSettings = idLeadsSettings;
    }

    public Long getIdQualifierSettings() {
        return idQualifierSettings;
    }

    public void setIdQualifierSettings(Long idQualifierSettings) {
        this.idQualifierSettings = idQualifierSettings;
    }

    public Long getIdExportSettings() {
        return idExportSettings;
    }

    public void setIdExportSettings(Long idExportSettings) {
        this.idExportSettings = idExportSettings;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsModule getLeadsModule() {
        // Example: idModule is m1 and nothing is cached, so the module is loaded and m1 recorded;
        // a second call finds the keys equal and returns the cache. After setIdModule to another
        // value the keys differ and the next call loads again.
        if (leadsModule__resolvedKey == null
                || !leadsModule__resolvedKey.equals(idModule)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsModuleDao targetDao = daoSession.getLeadsModuleDao();
            leadsModule = targetDao.load(idModule);
            leadsModule__resolvedKey = idModule;
        }
        return leadsModule;
    }

    public void setLeadsModule(LeadsModule leadsModule) {
        this.leadsModule = leadsModule;
        // Also rewrites idModule from the object's getId() and records it as resolved, so the next
        // get returns this object without a load; null clears both key and cache.
        idModule = leadsModule == null ? null : leadsModule.getId();
        leadsModule__resolvedKey = idModule;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsSettingsScan getLeadsSettingsScan() {
        // Same check with Long.equals: a scan part cached for key 5 is reused until idScanSettings
        // changes, say to 6. A null key never counts as resolved, so each read with a null key
        // goes back to the DAO.
        if (leadsSettingsScan__resolvedKey == null
                || !leadsSettingsScan__resolvedKey.equals(idScanSettings)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsSettingsScanDao targetDao = daoSession.getLeadsSettingsScanDao();
            leadsSettingsScan = targetDao.load(idScanSettings);
            leadsSettingsScan__resolvedKey = idScanSettings;
        }
        return leadsSettingsScan;
    }

    public void setLeadsSettingsScan(LeadsSettingsScan leadsSettingsScan) {
        this.leadsSettingsScan = leadsSettingsScan;
        idScanSettings = leadsSettingsScan == null ? null : leadsSettingsScan.getId();
        leadsSettingsScan__resolvedKey = idScanSettings;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsSettingsLeads getLeadsSettingsLeads() {
        // Same lazy pattern for the leads part, keyed by idLeadsSettings.
        if (leadsSettingsLeads__resolvedKey == null
                || !leadsSettingsLeads__resolvedKey.equals(idLeadsSettings)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsSettingsLeadsDao targetDao = daoSession.getLeadsSettingsLeadsDao();
            leadsSettingsLeads = targetDao.load(idLeadsSettings);
            leadsSettingsLeads__resolvedKey = idLeadsSettings;
        }
        return leadsSettingsLeads;
    }

    public void setLeadsSettingsLeads(LeadsSettingsLeads leadsSettingsLeads) {
        this.leadsSettingsLeads = leadsSettingsLeads;
        // As with the other link setters, the key field is taken from the object, so key and cache
        // cannot disagree afterwards.
        idLeadsSettings = leadsSettingsLeads == null ? null : leadsSettingsLeads.getId();
        leadsSettingsLeads__resolvedKey = idLeadsSettings;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsSettingsQualifier getLeadsSettingsQualifier() {
        // Same lazy pattern for the qualifier part, keyed by idQualifierSettings.
        if (leadsSettingsQualifier__resolvedKey == null
                || !leadsSettingsQualifier__resolvedKey.equals(idQualifierSettings)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsSettingsQualifierDao targetDao = daoSession.getLeadsSettingsQualifierDao();
            leadsSettingsQualifier = targetDao.load(idQualifierSettings);
            leadsSettingsQualifier__resolvedKey = idQualifierSettings;
        }
        return leadsSettingsQualifier;
    }

    public void setLeadsSettingsQualifier(LeadsSettingsQualifier leadsSettingsQualifier) {
        this.leadsSettingsQualifier = leadsSettingsQualifier;
        idQualifierSettings = leadsSettingsQualifier == null ? null : leadsSettingsQualifier.getId();
        leadsSettingsQualifier__resolvedKey = idQualifierSettings;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsSettingsExport getLeadsSettingsExport() {
        // Same lazy pattern for the export part, keyed by idExportSettings.
        if (leadsSettingsExport__resolvedKey == null
                || !leadsSettingsExport__resolvedKey.equals(idExportSettings)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsSettingsExportDao targetDao = daoSession.getLeadsSettingsExportDao();
            leadsSettingsExport = targetDao.load(idExportSettings);
            leadsSettingsExport__resolvedKey = idExportSettings;
        }
        return leadsSettingsExport;
    }

    public void setLeadsSettingsExport(LeadsSettingsExport leadsSettingsExport) {
        this.leadsSettingsExport = leadsSettingsExport;
        idExportSettings = leadsSettingsExport == null ? null : leadsSettingsExport.getId();
        leadsSettingsExport__resolvedKey = idExportSettings;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires this object to be a LeadsSettings, the type the DAO handles; any other
        // subclass throws ClassCastException.
        myDao.delete((LeadsSettings)this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LeadsSettings)this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LeadsSettings)this);
    }

    public void updateNotNull(LeadsSettings newObject) {
        // Merging an object into itself would change nothing. Below, a field is copied only when
        // newObject's value is not null, so nulls there never clear values here.
        if(this == newObject) return;
        // Keys come first because the link setters further down may overwrite idModule and the
        // four settings keys again with the getId() of each linked object.
        if(newObject.id != null)
            id = newObject.id;
        if(newObject.idModule != null)
            idModule = newObject.idModule;
        if(newObject.isOnline != null)
            isOnline = newObject.isOnline;
        if(newObject.hasShareContact != null)
            hasShareContact = newObject.hasShareContact;
        if(newObject.comments != null)
            comments = newObject.comments;
        if(newObject.mode != null)
            mode = newObject.mode;
        if(newObject.idScanSettings != null)
            idScanSettings = newObject.idScanSettings;
        if(newObject.idLeadsSettings != null)
            idLeadsSettings = newObject.idLeadsSettings;
        if(newObject.idQualifierSettings != null)
            idQualifierSettings = newObject.idQualifierSettings;
        if(newObject.idExportSettings != null)
            idExportSettings = newObject.idExportSettings;
        // Reads newObject's link, which loads through newObject's session when its cache doesn't
        // match its key; a detached newObject with an unresolved link throws DaoException here,
        // after the scalar fields were already copied. The first call fills the cache, so the
        // second call returns it without another load.
        if(newObject.getLeadsModule() != null)
            setLeadsModule(newObject.getLeadsModule());
        // The same holds for the four settings parts; each non-null link replaces this object's
        // cached link and its key.
        if(newObject.getLeadsSettingsScan() != null)
            setLeadsSettingsScan(newObject.getLeadsSettingsScan());
        if(newObject.getLeadsSettingsLeads() != null)
            setLeadsSettingsLeads(newObject.getLeadsSettingsLeads());
        if(newObject.getLeadsSettingsQualifier() != null)
            setLeadsSettingsQualifier(newObject.getLeadsSettingsQualifier());
        if(newObject.getLeadsSettingsExport() != null)
            setLeadsSettingsExport(newObject.getLeadsSettingsExport());
    }

    /**
     * Empty here; subclasses can override it.
     */
    public void onBeforeSave() {
    }

}
