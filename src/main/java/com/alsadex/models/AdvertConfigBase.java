package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AdvertConfigDao;
import com.alsadex.dao.AdvertDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Placement of adverts, given by a module, a module id and a location.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AdvertConfigBase {

    /**
     * Definition of a advertconfig
     */
    protected Long id;
    /**
     * The JSON keys are short, so "mod" and "mod_id" map to these fields.
     */
    @JsonProperty("mod")
    protected String module;
    @JsonProperty("mod_id")
    protected String moduleId;
    @JsonProperty("loc")
    protected String loc;

    /**
     * Filled lazily from the Advert table. It is never read from JSON.
     */
    @JsonIgnore
    protected List<Advert> adverts;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient AdvertConfigDao myDao;

    public AdvertConfigBase() {
    }

    public AdvertConfigBase(Long id) {
        this.id = id;
    }

    public AdvertConfigBase(Long id, String module, String moduleId, String loc) {
        this.id = id;
        this.module = module;
        this.moduleId = moduleId;
        this.loc = loc;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao.
        myDao = daoSession != null ? daoSession.getAdvertConfigDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<Advert> getAdverts() {
        // Null means not yet loaded or reset. An empty list is cached and is not queried again.
        if (adverts == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AdvertDao targetDao = daoSession.getAdvertDao();
            // Queries adverts whose configId equals this id.
            adverts = targetDao._queryAdvertConfig_Adverts(id);
        }
        return adverts;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAdverts() {
        // The next getAdverts() runs the query again.
        adverts = null;
    }

    /** Convenient call for active entity operations. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((AdvertConfig) this);
    }

    /** Convenient call for active entity operations. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((AdvertConfig) this);
    }

    /** Convenient call for active entity operations. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((AdvertConfig) this);
    }

    /**Used to update only NOT NULL field.*/
    public void updateNotNull(AdvertConfig other) {
        if (this == other) {
            return;
        }
        // Only non-null fields of other overwrite this row.
        if (other.id != null) {
            this.id = other.id;
        }
        if (other.module != null) {
            this.module = other.module;
        }
        if (other.moduleId != null) {
            this.moduleId = other.moduleId;
        }
        if (other.loc != null) {
            this.loc = other.loc;
        }
        // Takes other's adverts only if they are already cached; nothing is queried here.
        if (other.adverts != null) {
            // Shares other's list instance instead of copying it.
            this.adverts = other.adverts;
        }
    }

    @JsonIgnore
    protected transient DaoSession daoSession; /** Used by Active Entity pattern */

    /**
     * Method called before save. Can be implemented by subclass
     */
    public void onBeforeSave() {
    }

}
