package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsCategoryDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.LnsMarkerDao;
import com.alsadex.dao.LnsModuleDao;
import com.alsadex.dao.LnsSettingsDao;
import com.alsadex.dao.LnsSortDao;
import com.alsadex.dao.LnsStructureDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Base module entity; id, display and name use their own JSON keys, and type, isEnabled and
 * isSubModule are renamed to tp, isAvailable and subModule.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LnsModuleBase {

    @JsonProperty("id")
    protected String id;
    @JsonProperty("display")
    protected String display;
    @JsonProperty("name")
    protected String name;
    @JsonProperty("tp")
    protected String type;
    protected Long idSettings;
    protected String idStructure;
    @JsonProperty("isAvailable")
    protected Boolean isEnabled;
    @JsonProperty("subModule")
    protected Boolean isSubModule;
    /**
     * Transient and skipped by Jackson, so parsed modules must be attached before relation access.
     */
    @JsonIgnore
    /** Used to resolve relations */
    protected transient DaoSession daoSession;

    @JsonIgnore
    /** Used for active entity operations. */
    protected transient LnsModuleDao myDao;

    @JsonIgnore
    protected LnsSettings lnsSettings;
    /**
     * Long key compared with equals, so an equal value counts as resolved even when the Long
     * instance differs.
     */
    @JsonIgnore
    protected Long lnsSettings__resolvedKey;

    @JsonIgnore
    protected LnsStructure lnsStructure;
    @JsonIgnore
    protected String lnsStructure__resolvedKey;

    @JsonIgnore
    protected List<LnsSort> lnsSortList;

    @JsonIgnore
    protected List<LnsMarker> lnsMarkerList;

    @JsonIgnore
    protected List<LnsEntity> lnsEntityList;

    @JsonIgnore
    protected List<LnsCategory> lnsCategoryList;

    public LnsModuleBase() {
    }

    public LnsModuleBase(String id) {
        this.id = id;
    }

    public LnsModuleBase(String id, String display, String name, String type, Long idSettings, String idStructure, Boolean isEnabled, Boolean isSubModule) {
        this.id = id;
        this.display = display;
        this.name = name;
        this.type = type;
        this.idSettings = idSettings;
        this.idStructure = idStructure;
        this.isEnabled = isEnabled;
        this.isSubModule = isSubModule;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLnsModuleDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Long getIdSettings() {
        return idSettings;
    }

    public void setIdSettings(Long idSettings) {
        this.idSettings = idSettings;
    }

    public String getIdStructure() {
        return idStructure;
    }

    public void setIdStructure(String idStructure) {
        this.idStructure = idStructure;
    }

    public Boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public Boolean getIsSubModule() {
        return isSubModule;
    }

    public void setIsSubModule(Boolean isSubModule) {
        this.isSubModule = isSubModule;
    }

    /** To-one relationship, resolved on first access. */
    public LnsSettings getLnsSettings() {
        // When idSettings is null the resolved key stays null, so every call queries load(null)
        // again.
        if (lnsSettings__resolvedKey == null || !lnsSettings__resolvedKey.equals(idSettings)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsSettingsDao targetDao = daoSession.getLnsSettingsDao();
            lnsSettings = targetDao.load(idSettings);
            lnsSettings__resolvedKey = idSettings;
        }
        return lnsSettings;
    }

    public void setLnsSettings(LnsSettings lnsSettings) {
        this.lnsSettings = lnsSettings;

        idSettings = lnsSettings == null ? null : lnsSettings.getId();
        lnsSettings__resolvedKey = idSettings;
    }

    /** To-one relationship, resolved on first access. */
    public LnsStructure getLnsStructure() {
        // String key compared with equals, like the settings key above, so an equal but distinct
        // id string does not cause a reload.
        if (lnsStructure__resolvedKey == null || !lnsStructure__resolvedKey.equals(idStructure)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsStructureDao targetDao = daoSession.getLnsStructureDao();
            lnsStructure = targetDao.load(idStructure);
            lnsStructure__resolvedKey = idStructure;
        }
        return lnsStructure;
    }

    public void setLnsStructure(LnsStructure lnsStructure) {
        this.lnsStructure = lnsStructure;

        // Keeps idStructure in step with the object so the cache stays valid.
        idStructure = lnsStructure == null ? null : lnsStructure.getId();
        lnsStructure__resolvedKey = idStructure;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<LnsSort> getLnsSortList() {
        // Cached until reset; queried by the module id.
        if (lnsSortList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsSortDao targetDao = daoSession.getLnsSortDao();
            lnsSortList = targetDao._queryLnsModule_LnsSortList(id);
        }
        return lnsSortList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLnsSortList() {
        lnsSortList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<LnsMarker> getLnsMarkerList() {
        if (lnsMarkerList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsMarkerDao targetDao = daoSession.getLnsMarkerDao();
            lnsMarkerList = targetDao._queryLnsModule_LnsMarkerList(id);
        }
        return lnsMarkerList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLnsMarkerList() {
        lnsMarkerList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<LnsEntity> getLnsEntityList() {
        if (lnsEntityList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsEntityDao targetDao = daoSession.getLnsEntityDao();
            lnsEntityList = targetDao._queryLnsModule_LnsEntityList(id);
        }
        return lnsEntityList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLnsEntityList() {
        lnsEntityList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<LnsCategory> getLnsCategoryList() {
        if (lnsCategoryList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsCategoryDao targetDao = daoSession.getLnsCategoryDao();
            lnsCategoryList = targetDao._queryLnsModule_LnsCategoryList(id);
        }
        return lnsCategoryList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLnsCategoryList() {
        lnsCategoryList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Cast requires the runtime class to be LnsModule.
        myDao.delete((LnsModule) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LnsModule) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LnsModule) this);
    }

    @SuppressWarnings("completion")
    public void updateNotNull(LnsModule lnsModuleBase) {
        // Merging into itself is a no-op.
        if (this != lnsModuleBase) {
            // Only non-null source values overwrite; nulls never clear existing values.
            if (lnsModuleBase.id != null) {
                id = lnsModuleBase.id;
            }
            if (lnsModuleBase.display != null) {
                display = lnsModuleBase.display;
            }
            if (lnsModuleBase.name != null) {
                name = lnsModuleBase.name;
            }
            if (lnsModuleBase.type != null) {
                type = lnsModuleBase.type;
            }
            if (lnsModuleBase.idSettings != null) {
                idSettings = lnsModuleBase.idSettings;
            }
            if (lnsModuleBase.idStructure != null) {
                idStructure = lnsModuleBase.idStructure;
            }
            if (lnsModuleBase.isEnabled != null) {
                isEnabled = lnsModuleBase.isEnabled;
            }
            if (lnsModuleBase.isSubModule != null) {
                isSubModule = lnsModuleBase.isSubModule;
            }
            // The source's relation getters query the database, so the source must be attached;
            // each is called twice.
            if (lnsModuleBase.getLnsSettings() != null) {
                setLnsSettings(lnsModuleBase.getLnsSettings());
            }
            if (lnsModuleBase.getLnsStructure() != null) {
                setLnsStructure(lnsModuleBase.getLnsStructure());
            }
            // Shares the source's list instance rather than copying it.
            if (lnsModuleBase.getLnsSortList() != null) {
                lnsSortList = lnsModuleBase.getLnsSortList();
            }
            if (lnsModuleBase.getLnsMarkerList() != null) {
                lnsMarkerList = lnsModuleBase.getLnsMarkerList();
            }
            if (lnsModuleBase.getLnsEntityList() != null) {
                lnsEntityList = lnsModuleBase.getLnsEntityList();
            }
            if (lnsModuleBase.getLnsCategoryList() != null) {
                lnsCategoryList = lnsModuleBase.getLnsCategoryList();
            }
        }
    }

    public void onBeforeSave() {
    }

}
