/*
 * Holds a beacon trigger's fields, mapped from JSON by Jackson and persisted through a greenDAO
 * session, and links each trigger to its BeaconModule by the idModule string. A session must be
 * attached through __setDaoSession before getBeaconModule, delete, update or refresh, which
 * otherwise throw DaoException; passing null detaches the entity again. The module is cached
 * together with the key it was loaded for, and setBeaconModule writes the object, idModule and
 * that key together. updateNotNull merges another trigger's non-null values into this one, and the
 * casts to BeaconTrigger throw ClassCastException for any other subclass.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.BeaconModuleDao;
import com.alsadex.dao.BeaconTriggerDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BeaconTriggerBase{

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient BeaconTriggerDao myDao;

    /**
     * Cached related module, never read from or written to JSON; only getBeaconModule and
     * setBeaconModule fill it.
     */
    @JsonIgnore
    protected BeaconModule beaconModule;

    /**
     * Primary key, read from the JSON "_id" property rather than "id".
     */
    @JsonProperty("_id")
    protected String id;

    /**
     * Key getBeaconModule loads the module by; changing it through setIdModule makes the next
     * getBeaconModule call load again.
     */
    protected String idModule;

    @JsonProperty("name")
    protected String name;

    @JsonProperty("triggerAction")
    protected String triggerAction;

    @JsonProperty("triggerCount")
    protected String triggerCount;

    @JsonProperty("actions")
    protected List<String> actions;

    protected Long lastTriggerTimestamp;

    protected Integer currentCount;

    /**
     * Key the cached beaconModule was loaded or set for; while it is null, the next
     * getBeaconModule call always goes to the DAO.
     */
    @JsonIgnore
    protected String beaconModule__resolvedKey;

    public BeaconTriggerBase() {}

    public BeaconTriggerBase(String id) {
        this.id = id;
    }

    public BeaconTriggerBase(String id, String idModule, String name, String triggerAction, String triggerCount, List<String> actions, Long lastTriggerTimestamp, Integer currentCount) {
        this.id = id;
        this.idModule = idModule;
        this.name = name;
        this.triggerAction = triggerAction;
        this.triggerCount = triggerCount;
        this.actions = actions;
        this.lastTriggerTimestamp = lastTriggerTimestamp;
        this.currentCount = currentCount;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Keeps myDao in step with the session: a null session clears both, leaving the entity
        // detached.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBeaconTriggerDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTriggerAction() {
        return triggerAction;
    }

    public void setTriggerAction(String triggerAction) {
        this.triggerAction = triggerAction;
    }

    public String getTriggerCount() {
        return triggerCount;
    }

    public void setTriggerCount(String triggerCount) {
        this.triggerCount = triggerCount;
    }

    public List<String> getActions() {
        return actions;
    }

    public void setActions(List<String> actions) {
        this.actions = actions;
    }

    public Long getLastTriggerTimestamp() {
        return lastTriggerTimestamp;
    }

    public void setLastTriggerTimestamp(Long lastTriggerTimestamp) {
        this.lastTriggerTimestamp = lastTriggerTimestamp;
    }

    public Integer getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(Integer currentCount) {
        this.currentCount = currentCount;
    }

    /** To-one relationship, resolved on first access. */
    public BeaconModule getBeaconModule() {
        // Reuses the cached module unless no key is cached or the cached key does not match
        // idModule; when idModule is null the stored key stays null after loading, so every call
        // takes the load branch again.
        if (beaconModule__resolvedKey == null
                || beaconModule__resolvedKey != idModule) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BeaconModuleDao targetDao = daoSession.getBeaconModuleDao();
            // A missing row yields null from load, and that null is cached under the key the same
            // way a found module would be.
            beaconModule = targetDao.load(idModule);
            beaconModule__resolvedKey = idModule;
        }
        return beaconModule;
    }

    public void setBeaconModule(BeaconModule beaconModule) {
        // Sets the object, its id and the key together so a later getBeaconModule returns this
        // instance without a query; passing null clears idModule and the key, so the next get
        // loads again.
        this.beaconModule = beaconModule;
        idModule = beaconModule == null ? null : beaconModule.getId();
        beaconModule__resolvedKey = idModule;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast relies on this object being a BeaconTrigger, the type BeaconTriggerDao handles.
        myDao.delete((BeaconTrigger) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((BeaconTrigger) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((BeaconTrigger) this);
    }

    /**
     * Copies each non-null field of obj over this one, so a partial object with, for example, only
     * name set changes only name; the actions list is taken by reference, not copied.
     */
    public void updateNotNull(BeaconTrigger obj) {
        if (this == obj)
            return;
        if (obj.id != null) {
            this.id = obj.id;
        }
        if (obj.idModule != null) {
            this.idModule = obj.idModule;
        }
        if (obj.name != null) {
            this.name = obj.name;
        }
        if (obj.triggerAction != null) {
            this.triggerAction = obj.triggerAction;
        }
        if (obj.triggerCount != null) {
            this.triggerCount = obj.triggerCount;
        }
        if (obj.actions != null) {
            this.actions = obj.actions;
        }
        if (obj.lastTriggerTimestamp != null) {
            this.lastTriggerTimestamp = obj.lastTriggerTimestamp;
        }
        if (obj.currentCount != null) {
            this.currentCount = obj.currentCount;
        }
        // Reads only the module already held by obj for its current idModule, so a detached obj
        // triggers no load.
        if(obj.beaconModule != null && obj.beaconModule__resolvedKey == obj.idModule) {
            this.setBeaconModule(obj.beaconModule);
        }
    }

    @Override
    public String toString() {
        // Prints the plain fields in reverse declaration order; the session, DAO and cached module
        // are left out, so printing never runs a load.
        return "BeaconTriggerBase{" +
                "currentCount=" + currentCount +
                ", lastTriggerTimestamp=" + lastTriggerTimestamp +
                ", actions=" + actions +
                ", triggerCount='" + triggerCount + "\'" +
                ", triggerAction='" + triggerAction + "\'" +
                ", name='" + name + "\'" +
                ", idModule='" + idModule + "\'" +
                ", id='" + id + "\'" +
                '}';
    }

    /**
     * Does nothing here; a subclass may override it.
     */
    public void onBeforeSave() {}
}
