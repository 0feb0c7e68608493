/*
 * Holds a module's qualifier settings (custom, default and create flags) as a greenDAO entity that
 * Jackson can also fill from JSON. Once __setDaoSession attaches a session, getLeadsModule
 * resolves the module through the String key idModule and getLeadsQualifierQualifiersList loads
 * the rows tied to this entity's id, both cached in fields. delete, update and refresh forward to
 * the entity's own DAO and, like the relation getters, throw DaoException while detached.
 * updateNotNull merges the set values of another instance.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsModuleDao;
import com.alsadex.dao.LeadsQualifierDao;
import com.alsadex.dao.LeadsQualifierQualifiersDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Unknown JSON keys are ignored rather than rejected during parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsQualifierBase {

    /**
     * Not serialized by Java or Jackson, so every fresh or parsed instance must be attached before
     * the DAO-backed methods work.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient LeadsQualifierDao myDao;
    protected Long id;
    /**
     * Module key held as a String, unlike the Long keys on the other entities; getLeadsModule
     * compares it with leadsModule__resolvedKey using String.equals.
     */
    protected String idModule;
    @JsonProperty("hasCustom")
    protected Boolean hasCustom;
    @JsonProperty("hasDefault")
    protected Boolean hasDefault;
    @JsonProperty("hasCreate")
    protected Boolean hasCreate;    @JsonIgnore
    protected LeadsModule leadsModule;
    /**
     * Module key the cached leadsModule was loaded for; null until the first resolution.
     */
    @JsonIgnore
    protected String leadsModule__resolvedKey;
    /**
     * Cached child rows; null means the next getter call queries again.
     */
    @JsonIgnore
    protected List<LeadsQualifierQualifiers> leadsQualifierQualifiersList;

    public LeadsQualifierBase() {
    }

    public LeadsQualifierBase(Long id) {
        this.id = id;
    }

    public LeadsQualifierBase(Long id, String idModule, Boolean hasCustom, Boolean hasDefault, Boolean hasCreate) {
        this.id = id;
        this.idModule = idModule;
        this.hasCustom = hasCustom;
        this.hasDefault = hasDefault;
        this.hasCreate = hasCreate;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLeadsQualifierDao() : null;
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

    public Boolean getHasCustom() {
        return hasCustom;
    }

    public void setHasCustom(Boolean hasCustom) {
        this.hasCustom = hasCustom;
    }

    public Boolean getHasDefault() {
        return hasDefault;
    }

    public void setHasDefault(Boolean hasDefault) {
        this.hasDefault = hasDefault;
    }

    public Boolean getHasCreate() {
        return hasCreate;
    }

    public void setHasCreate(Boolean hasCreate) {
        this.hasCreate = hasCreate;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsModule getLeadsModule() {
        // Content comparison, not identity: another String with the same characters counts as
        // resolved and skips the load, while changing idModule to a different value reloads.
        if (leadsModule__resolvedKey == null || !leadsModule__resolvedKey.equals(idModule)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsModuleDao targetDao = daoSession.getLeadsModuleDao();
            // The resolved key is set after the load, so a lookup that finds nothing for a
            // non-null key is not retried until idModule changes.
            leadsModule = targetDao.load(idModule);
            leadsModule__resolvedKey = idModule;
        }
        return leadsModule;
    }    public void setLeadsModule(LeadsModule leadsModule) {
        this.leadsModule = leadsModule;
            // Syncing idModule and the resolved key makes the given module the cached result for
            // the next getLeadsModule call; null clears both.
            idModule = leadsModule == null ? null : leadsModule.getId();
            leadsModule__resolvedKey = idModule;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<LeadsQualifierQualifiers> getLeadsQualifierQualifiersList() {
        // Synchronized on the same monitor as the reset method, so a reset cannot null the list
        // between this method's check and its return.
        if (leadsQualifierQualifiersList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsQualifierQualifiersDao targetDao = daoSession.getLeadsQualifierQualifiersDao();
            // Queries children by this entity's current id; if the id changes later, a reset is
            // needed before the list reflects it.
            leadsQualifierQualifiersList = targetDao._queryLeadsQualifier_LeadsQualifierQualifiersList(id);
        }
        return leadsQualifierQualifiersList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLeadsQualifierQualifiersList() {
        leadsQualifierQualifiersList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Fails with ClassCastException unless this object is actually a LeadsQualifier.
        myDao.delete((LeadsQualifier) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LeadsQualifier) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LeadsQualifier) this);
    }

    /** used to update object's not null properties */
    public void updateNotNull(LeadsQualifier newEntity)
    {
        // A merge into the same instance is a no-op.
        if (this == newEntity)
        {
            return;
        }

        // Each field is overwritten only when newEntity has a non-null value, the id included.
        if (newEntity.id != null)
        {
            this.id = newEntity.id;
        }
        if (newEntity.idModule != null)
        {
            this.idModule = newEntity.idModule;
        }
        if (newEntity.hasCustom != null)
        {
            this.hasCustom = newEntity.hasCustom;
        }
        if (newEntity.hasDefault != null)
        {
            this.hasDefault = newEntity.hasDefault;
        }
        if (newEntity.hasCreate != null)
        {
            this.hasCreate = newEntity.hasCreate;
        }
        // newEntity's relation getters may read the database and throw when it is detached and
        // unresolved; the module's id then supersedes the idModule copied above, and the child
        // list is taken by reference, so both entities share it.
        if (newEntity.getLeadsModule() != null)
        {
            this.setLeadsModule(newEntity.getLeadsModule());
        }
        if (newEntity.getLeadsQualifierQualifiersList() != null)
        {
            this.leadsQualifierQualifiersList = newEntity.getLeadsQualifierQualifiersList();
        }
    }

    // KEEP METHODS - put your custom methods here
    public void onBeforeSave(){

    }
    // KEEP METHODS END

}
