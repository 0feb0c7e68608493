/*
 * Holds one leads module as a greenDAO entity with Jackson-mapped scalar columns and four Long
 * foreign keys that lazily resolve to the settings, QR code, qualifier and export rows. Each
 * to-one getter loads its target through the attached DaoSession and caches it with the key it was
 * loaded for, so it reloads only when that key changes. Each matching setter stores the object,
 * the key and the cache key together. __setDaoSession must be called first: unresolved getters,
 * delete, update and refresh throw DaoException while the entity is detached. updateNotNull merges
 * another module's non-null values into this one.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsExportDao;
import com.alsadex.dao.LeadsModuleDao;
import com.alsadex.dao.LeadsQRCodeDao;
import com.alsadex.dao.LeadsQualifierDao;
import com.alsadex.dao.LeadsSettingsDao;

import de.greenrobot.dao.DaoException;

/**
 * LeadsModuleBase holds the leads module data<br>
 * This class is abstracted, use only the non abstract class LeadsModule
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsModuleBase {

    @JsonProperty("id")
    protected String id;
    @JsonProperty("tp")
    protected String type;
    @JsonProperty("name")
    protected String name;
    @JsonProperty("isAvailable")
    protected Boolean isAvailable;
    protected Long idSettings;
    protected Long idQRCode;
    protected Long idQualifier;
    protected Long idExport;

    /**
     * Set together with daoSession by __setDaoSession; null means detached, and delete, update and
     * refresh then throw.
     */
    @JsonIgnore
    protected transient LeadsModuleDao myDao;
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected LeadsSettings leadsSettings;
    /**
     * Value of idSettings that leadsSettings was loaded or set for; the getter reloads whenever it
     * differs from idSettings, and the other three __resolvedKey fields work the same way for
     * their relations.
     */
    @JsonIgnore
    protected Long leadsSettings__resolvedKey;

    @JsonIgnore
    protected LeadsQRCode leadsQRCode;
    @JsonIgnore
    protected Long leadsQRCode__resolvedKey;

    @JsonIgnore
    protected LeadsQualifier leadsQualifier;
    @JsonIgnore
    protected Long leadsQualifier__resolvedKey;

    @JsonIgnore
    protected LeadsExport leadsExport;
    @JsonIgnore
    protected Long leadsExport__resolvedKey;



    public LeadsModuleBase() {
    }

    public LeadsModuleBase(String id) {
        this.id = id;
    }

    /**
     * Fills every stored column but leaves the relation caches and resolved keys null, so the
     * first call to each relation getter goes to the database.
     */
    public LeadsModuleBase(String id, String type, String name, Boolean isAvailable, Long idSettings, Long idQRCode, Long idQualifier, Long idExport) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.isAvailable = isAvailable;
        this.idSettings = idSettings;
        this.idQRCode = idQRCode;
        this.idQualifier = idQualifier;
        this.idExport = idExport;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: both references become null and DAO-backed calls start
        // throwing.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLeadsModuleDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(Boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public Long getIdSettings() {
        return idSettings;
    }

    public void setIdSettings(Long idSettings) {
        this.idSettings = idSettings;
    }

    public Long getIdQRCode() {
        return idQRCode;
    }

    public void setIdQRCode(Long idQRCode) {
        this.idQRCode = idQRCode;
    }

    public Long getIdQualifier() {
        return idQualifier;
    }

    public void setIdQualifier(Long idQualifier) {
        this.idQualifier = idQualifier;
    }

    public Long getIdExport() {
        return idExport;
    }

    public void setIdExport(Long idExport) {
        this.idExport = idExport;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsSettings getLeadsSettings() {
        // Reloads when nothing is cached or idSettings changed since the last load, e.g. cached
        // for 5 with idSettings now 7 loads row 7; when idSettings is null the resolved key stays
        // null too, so every call repeats the load and needs an attached session.
        if (leadsSettings__resolvedKey == null || !leadsSettings__resolvedKey.equals(idSettings)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsSettingsDao targetDao = daoSession.getLeadsSettingsDao();
            leadsSettings = targetDao.load(idSettings);
            leadsSettings__resolvedKey = idSettings;
        }
        return leadsSettings;
    }

    public void setLeadsSettings(LeadsSettings leadsSettings) {
        this.leadsSettings = leadsSettings;
        // Keeps key and cache in step: passing settings with id 5 sets idSettings and the resolved
        // key to 5, so the next getLeadsSettings returns this object without a query; passing null
        // clears the key.
        idSettings = leadsSettings == null ? null : leadsSettings.getId();
        leadsSettings__resolvedKey = idSettings;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsQRCode getLeadsQRCode() {
        // Same reload rule as getLeadsSettings, keyed on idQRCode.
        if (leadsQRCode__resolvedKey == null || !leadsQRCode__resolvedKey.equals(idQRCode)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsQRCodeDao targetDao = daoSession.getLeadsQRCodeDao();
            leadsQRCode = targetDao.load(idQRCode);
            leadsQRCode__resolvedKey = idQRCode;
        }
        return leadsQRCode;
    }

    public void setLeadsQRCode(LeadsQRCode leadsQRCode) {
        this.leadsQRCode = leadsQRCode;
        idQRCode = leadsQRCode == null ? null : leadsQRCode.getId();
        leadsQRCode__resolvedKey = idQRCode;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsQualifier getLeadsQualifier() {
        if (leadsQualifier__resolvedKey == null || !leadsQualifier__resolvedKey.equals(idQualifier)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsQualifierDao targetDao = daoSession.getLeadsQualifierDao();
            leadsQualifier = targetDao.load(idQualifier);
            leadsQualifier__resolvedKey = idQualifier;
        }
        return leadsQualifier;
    }

    public void setLeadsQualifier(LeadsQualifier leadsQualifier) {
        this.leadsQualifier = leadsQualifier;
        idQualifier = leadsQualifier == null ? null : leadsQualifier.getId();
        leadsQualifier__resolvedKey = idQualifier;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsExport getLeadsExport() {
        // Same lazy rule again; a null idExport means a fresh database call on each access.
        if (leadsExport__resolvedKey == null || !leadsExport__resolvedKey.equals(idExport)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsExportDao targetDao = daoSession.getLeadsExportDao();
            leadsExport = targetDao.load(idExport);
            leadsExport__resolvedKey = idExport;
        }
        return leadsExport;
    }

    public void setLeadsExport(LeadsExport leadsExport) {
        this.leadsExport = leadsExport;
        idExport = leadsExport == null ? null : leadsExport.getId();
        leadsExport__resolvedKey = idExport;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires this instance to be a LeadsModule; any other subclass fails with
        // ClassCastException before the DAO is reached.
        myDao.delete((LeadsModule)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LeadsModule)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LeadsModule)this);
    }

    /**
     * Copies each non-null field of module over this one and keeps the rest; passing this returns
     * at once, and a null module throws NullPointerException.
     */
    public void updateNotNull(LeadsModule module){
        if(this == module ){
            return;
        }
        if(module.id != null){
            id = module.id;
        }
        if(module.type != null){
            type = module.type;
        }
        if(module.name != null){
            name = module.name;
        }
        if(module.isAvailable != null){
            isAvailable = module.isAvailable;
        }
        if(module.idSettings != null){
            idSettings = module.idSettings;
        }
        if(module.idQRCode != null){
            idQRCode = module.idQRCode;
        }
        if(module.idQualifier != null){
            idQualifier = module.idQualifier;
        }
        if(module.idExport != null){
            idExport = module.idExport;
        }

        // Runs after the key copies, so a resolved related object overrides the idSettings just
        // copied; module.getLeadsSettings() may query module's session, and throws DaoException if
        // module is detached and has no settings cached for its current key, including when that
        // key is null.
        if(module.getLeadsSettings() != null){
            setLeadsSettings(module.getLeadsSettings());
        }
        if(module.getLeadsQRCode() != null){
            setLeadsQRCode(module.getLeadsQRCode());
        }
        if(module.getLeadsQualifier() != null){
            setLeadsQualifier(module.getLeadsQualifier());
        }
        if(module.getLeadsExport() != null){
            setLeadsExport(module.getLeadsExport());
        }
    }

    /**
     * Empty hook that does nothing here; subclasses may override it.
     */
    public void onBeforeSave() {
    }
}
