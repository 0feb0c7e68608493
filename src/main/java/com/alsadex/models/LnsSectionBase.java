/*
 * Holds a section row: a numeric id, the string key of its owning structure, a priority, a column
 * count and a name, filled either by Jackson from JSON or through a DAO session. Once
 * __setDaoSession attaches a session, the structure is loaded lazily by its key, the field
 * descriptions are queried by this id and cached, and delete, update and refresh go through the
 * section DAO. Each of those paths throws DaoException while no session is attached. The DAO calls
 * cast this to LnsSection, so that is the subclass they expect.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsFieldDescriptionDao;
import com.alsadex.dao.LnsSectionDao;
import com.alsadex.dao.LnsStructureDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Unknown JSON keys are skipped rather than failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class LnsSectionBase {

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient LnsSectionDao myDao;

    protected Long id;
    protected String idStructure;
    @JsonProperty(value = "prio")
    protected Integer prio;
    @JsonProperty(value = "col")
    protected Integer columns;
    @JsonProperty(value = "name")
    protected String name;
    @JsonIgnore
    protected LnsStructure lnsStructure;
    /**
     * The idStructure value that lnsStructure was last loaded or set for; getLnsStructure compares
     * it with idStructure to decide whether the cached object is stale.
     */
    @JsonIgnore
    protected String lnsStructure__resolvedKey;

    /**
     * Null means not yet loaded or reset, which makes the next getLnsFieldDescriptionList run its
     * query again.
     */
    @JsonIgnore
    protected List<LnsFieldDescription> lnsFieldDescriptionList;

    public LnsSectionBase() {
    }

    public LnsSectionBase(Long id) {
        this.id = id;
    }

    public LnsSectionBase(Long id, String idStructure, Integer prio, Integer columns, String name) {
        this.id = id;
        this.idStructure = idStructure;
        this.prio = prio;
        this.columns = columns;
        this.name = name;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh throw afterwards.
        myDao = daoSession != null ? daoSession.getLnsSectionDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdStructure() {
        return idStructure;
    }

    public void setIdStructure(String idStructure) {
        this.idStructure = idStructure;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public Integer getColumns() {
        return columns;
    }

    public void setColumns(Integer columns) {
        this.columns = columns;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** To-one relationship, resolved on first access. */
    public LnsStructure getLnsStructure() {
        // The cache is reused only when a key was resolved and idStructure is still that key; a
        // null idStructure leaves the resolved key null, so the lookup repeats on every call.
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
        // Keeps the foreign key and the cache marker in step: passing null clears idStructure and
        // the resolved key, so a later get queries again.
        idStructure = lnsStructure == null ? null : lnsStructure.getId();
        lnsStructure__resolvedKey = idStructure;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<LnsFieldDescription> getLnsFieldDescriptionList() {
        if (lnsFieldDescriptionList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsFieldDescriptionDao targetDao = daoSession.getLnsFieldDescriptionDao();
            // Queries the descriptions whose parent is this id and keeps the list until
            // resetLnsFieldDescriptionList; both methods are synchronized so a reset cannot
            // interleave with a lazy load.
            lnsFieldDescriptionList = targetDao._queryLnsSection_LnsFieldDescriptionList(id);
        }
        return lnsFieldDescriptionList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLnsFieldDescriptionList() {
        lnsFieldDescriptionList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast needs this to be an LnsSection; any other subclass gets a ClassCastException.
        myDao.delete((LnsSection)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LnsSection)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LnsSection)this);
    }


    /**
     * To restore only no null properties
     * @param entity: Entity to restore
     */
    public void updateNotNull(LnsSection entity){
        // Merging an entity into itself is skipped. Example: this.prio 3 and entity.prio null keep
        // 3, while entity.name "A" replaces the name.
        if(this != entity){
            if(entity.id != null)
                this.id = entity.id;
            if(entity.idStructure != null)
                this.idStructure = entity.idStructure;
            if(entity.prio != null)
                this.prio = entity.prio;
            if(entity.columns != null)
                this.columns = entity.columns;
            if(entity.name != null)
                this.name = entity.name;
            // Reading relations from entity resolves them lazily, so a detached entity with
            // nothing cached throws DaoException here. A found structure also overwrites the
            // idStructure copied above with that structure's id.
            if(entity.getLnsStructure() != null)
                setLnsStructure(entity.getLnsStructure());
            if(entity.getLnsFieldDescriptionList() != null)
                this.lnsFieldDescriptionList = entity.getLnsFieldDescriptionList();
        }
    }

    /**
     * To tell to the object that the save in database is beginning
     */
    public void onBeforeSave(){}

}
