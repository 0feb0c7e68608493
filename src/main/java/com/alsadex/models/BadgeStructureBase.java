package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.BadgeStructureDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsStructureDao;

import de.greenrobot.dao.DaoException;

/**
 * Persisted entity base for a badge structure. JSON input may carry fields this class does not
 * map, and they are dropped. The session and DAO fields are transient and not part of the JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BadgeStructureBase{

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient BadgeStructureDao myDao;

    /**
     * Local row key. It has no JSON mapping, so it is set by the database layer or by a
     * constructor, never by deserialization.
     */
    protected Long id;

    /**
     * Foreign key into LnsStructure. It has no JSON mapping, so the relation is filled in after
     * parsing.
     */
    protected String idStructure;


    @JsonProperty("type")
    protected String type;

    @JsonProperty("displayCode")
    protected String displayCode;

    @JsonIgnore
    protected LnsStructure lnsStructure;


    @JsonIgnore
    protected String lnsStructure__resolvedKey;

    public BadgeStructureBase() {}

    public BadgeStructureBase(Long id) {
        this.id = id;
    }

    public BadgeStructureBase(Long id, String idStructure, String type, String displayCode) {
        this.id = id;
        this.idStructure = idStructure;
        this.type = type;
        this.displayCode = displayCode;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which puts the entity back into the detached state
        // that delete, update and refresh reject.
        myDao = daoSession != null ? daoSession.getBadgeStructureDao() : null;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDisplayCode() {
        return displayCode;
    }

    public void setDisplayCode(String displayCode) {
        this.displayCode = displayCode;
    }

    /** To-one relationship, resolved on first access. */
    public LnsStructure getLnsStructure() {
        // The relation is loaded again whenever the cached key differs from idStructure. Changing
        // idStructure through its setter therefore leads to a fresh load on the next read.
        if (lnsStructure__resolvedKey == null
                || !lnsStructure__resolvedKey.equals(idStructure)) {
            if (daoSession == null) {
                // A detached entity cannot resolve the relation. Attach it to a session first.
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsStructureDao targetDao = daoSession.getLnsStructureDao();
            // load may return null if no row has that key. The null is cached under the key, so
            // the lookup is not repeated until the key changes.
            lnsStructure = targetDao.load(idStructure);
            lnsStructure__resolvedKey = idStructure;
        }
        return lnsStructure;
    }

    public void setLnsStructure(LnsStructure lnsStructure) {
        this.lnsStructure = lnsStructure;
        // Keeps the foreign key in step with the object. Passing null clears both.
        idStructure = lnsStructure == null ? null : lnsStructure.getId();
        // Marks the relation as already resolved, so the next get returns this object without a
        // database load.
        lnsStructure__resolvedKey = idStructure;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((BadgeStructure) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((BadgeStructure) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((BadgeStructure) this);
    }

    /**
     * Copies only the non-null fields of obj onto this entity, so a partial record cannot wipe out
     * stored values. Calling it with this same object does nothing.
     */
    public void updateNotNull(BadgeStructure obj) {
        if (this == obj)
            return;
        if (obj.id != null) {
            this.id = obj.id;
        }
        if (obj.idStructure != null) {
            this.idStructure = obj.idStructure;
        }
        if (obj.type != null) {
            this.type = obj.type;
        }
        if (obj.displayCode != null) {
            this.displayCode = obj.displayCode;
        }
        // This reads the relation field of obj directly, when it is cached for obj's idStructure,
        // so obj need not be attached to a session and no database load is run.
        if(obj.lnsStructure != null && obj.lnsStructure__resolvedKey == obj.idStructure) {
            this.setLnsStructure(obj.lnsStructure);
        }
    }

    public void onBeforeSave() {}
}
