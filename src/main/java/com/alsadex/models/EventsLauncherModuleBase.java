package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.EventsLauncherModuleDao;
import com.alsadex.dao.ExternalEventDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * JSON keys differ from field names: isAvailable maps to isEnabled and addCode to addCode.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class EventsLauncherModuleBase {

    @JsonProperty("id")
    protected String id;
    @JsonProperty("name")
    protected String name;
    @JsonProperty("isAvailable")
    protected Boolean isEnabled;
    @JsonProperty("addCode")
    protected Boolean addCode;

    /**
     * Used to resolve relations
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    @JsonIgnore
    protected transient EventsLauncherModuleDao myDao;

    @JsonIgnore
    protected List<ExternalEvent> externalEventList;

    public EventsLauncherModuleBase() {
    }

    public EventsLauncherModuleBase(String id) {
        this.id = id;
    }

    public EventsLauncherModuleBase(String id, String name, Boolean isEnabled, Boolean addCode) {
        this.id = id;
        this.name = name;
        this.isEnabled = isEnabled;
        this.addCode = addCode;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity; delete, update and refresh then throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEventsLauncherModuleDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public Boolean getAddCode() {
        return addCode;
    }

    public void setAddCode(Boolean addCode) {
        this.addCode = addCode;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted,
     * make changes to the target entity.
     */
    public synchronized List<ExternalEvent> getExternalEventList() {
        // The cached list is returned until resetExternalEventList clears it; a detached entity
        // with no cached list throws.
        if (externalEventList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }

            final ExternalEventDao targetDao = daoSession.getExternalEventDao();

            externalEventList =
                    targetDao._queryEventsLauncherModule_ExternalEventList(id);
        }

        return externalEventList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetExternalEventList() {
        externalEventList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        myDao.delete((EventsLauncherModule) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        myDao.update((EventsLauncherModule) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }

        myDao.refresh((EventsLauncherModule) this);
    }

    /**
     * Override this to handle your old objects.<br/>
     * Check for null values, returning default values, etc.
     */
    public void updateNotNull(final EventsLauncherModule newData) {
        // Copies only the non-null fields of newData, so a null in the update never clears an
        // existing value.
        if (this != newData) {
            if (newData.id != null) {
                this.id = newData.id;
            }

            if (newData.name != null) {
                this.name = newData.name;
            }

            if (newData.isEnabled != null) {
                this.isEnabled = newData.isEnabled;
            }

            if (newData.addCode != null) {
                this.addCode = newData.addCode;
            }

            // On a detached newData with no cached list this call throws DaoException.
            if (newData.getExternalEventList() != null) {
                this.externalEventList = newData.getExternalEventList();
            }
        }
    }

    /**
     * Override this to handle your own new objects.<br/>
     * Update your relations, update values (createdAt / updatedAt).
     */
    public void onBeforeSave() {

    }
}
