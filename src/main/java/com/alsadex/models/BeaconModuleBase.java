package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.BeaconTriggerDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BeaconModuleBase {

    protected String id;
    protected String name;
    protected Boolean enabled;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected List<BeaconTrigger> beaconTriggerList;

    public BeaconModuleBase() {
    }

    public BeaconModuleBase(String id) {
        this.id = id;
    }

    public BeaconModuleBase(String id, String name, Boolean enabled) {
        this.id = id;
        this.name = name;
        this.enabled = enabled;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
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

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<BeaconTrigger> getBeaconTriggerList() {
        if (beaconTriggerList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BeaconTriggerDao targetDao = daoSession.getBeaconTriggerDao();
            beaconTriggerList = targetDao._queryBeaconModule_BeaconTriggerList(id);
        }
        return beaconTriggerList;
    }

    public void onBeforeSave() {
    }
}
