/*
 * Holds one sort option of a module: its string id, the owning module key, the key of the field
 * description it sorts on, a display name, a type, a default flag and a direction flag. Jackson
 * binds it from JSON keys such as _id, fdid and default. After __setDaoSession attaches a session,
 * the module and the field description are each loaded lazily by their own key and cached, and
 * delete, update and refresh go through the sort DAO. Without a session all of these throw
 * DaoException.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsFieldDescriptionDao;
import com.alsadex.dao.LnsModuleDao;
import com.alsadex.dao.LnsSortDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class LnsSortBase {

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient LnsSortDao myDao;

    /**
     * The JSON key _id fills the string primary key.
     */
    @JsonProperty(value = "_id")
    protected String id;
    protected String idModule;
    @JsonProperty(value = "fdid")
    protected String fieldDescriptionId;
    @JsonProperty(value = "name")
    protected String name;
    @JsonProperty(value = "type")
    protected String type;
    /**
     * The JSON key default fills defaultSort.
     */
    @JsonProperty(value = "default")
    protected Boolean defaultSort;
    @JsonProperty(value = "orderAsc")
    protected Boolean orderAsc;
    @JsonIgnore
    protected LnsModule lnsModule;
    @JsonIgnore
    protected String lnsModule__resolvedKey;

    @JsonIgnore
    protected LnsFieldDescription lnsFieldDescription;
    /**
     * The key the cached lnsFieldDescription was loaded or set for; it is tracked apart from the
     * module key so each relation reloads only when its own key changes.
     */
    @JsonIgnore
    protected String lnsFieldDescription__resolvedKey;

    public LnsSortBase() {
    }

    public LnsSortBase(String id) {
        this.id = id;
    }

    public LnsSortBase(String id, String idModule, String fieldDescriptionId, String name, String type, Boolean defaultSort, Boolean orderAsc) {
        this.id = id;
        this.idModule = idModule;
        this.fieldDescriptionId = fieldDescriptionId;
        this.name = name;
        this.type = type;
        this.defaultSort = defaultSort;
        this.orderAsc = orderAsc;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity and clears myDao as well.
        myDao = daoSession != null ? daoSession.getLnsSortDao() : null;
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

    public String getFieldDescriptionId() {
        return fieldDescriptionId;
    }

    public void setFieldDescriptionId(String fieldDescriptionId) {
        this.fieldDescriptionId = fieldDescriptionId;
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

    public Boolean getDefaultSort() {
        return defaultSort;
    }

    public void setDefaultSort(Boolean defaultSort) {
        this.defaultSort = defaultSort;
    }

    public Boolean getOrderAsc() {
        return orderAsc;
    }

    public void setOrderAsc(Boolean orderAsc) {
        this.orderAsc = orderAsc;
    }

    /** To-one relationship, resolved on first access. */
    public LnsModule getLnsModule() {
        // Reloads when no key is recorded or idModule differs from the recorded one; with a null
        // idModule the lookup runs on each call.
        if (lnsModule__resolvedKey == null || lnsModule__resolvedKey != idModule) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsModuleDao targetDao = daoSession.getLnsModuleDao();
            lnsModule = targetDao.load(idModule);
            lnsModule__resolvedKey = idModule;
        }
        return lnsModule;
    }

    public void setLnsModule(LnsModule lnsModule) {
        this.lnsModule = lnsModule;
        idModule = lnsModule == null ? null : lnsModule.getId();
        lnsModule__resolvedKey = idModule;
    }

    /** To-one relationship, resolved on first access. */
    public LnsFieldDescription getLnsFieldDescription() {
        // Same caching rule as the module: a changed fieldDescriptionId forces a new load, while a
        // null one is looked up on every call.
        if (lnsFieldDescription__resolvedKey == null || lnsFieldDescription__resolvedKey != fieldDescriptionId) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsFieldDescriptionDao targetDao = daoSession.getLnsFieldDescriptionDao();
            lnsFieldDescription = targetDao.load(fieldDescriptionId);
            lnsFieldDescription__resolvedKey = fieldDescriptionId;
        }
        return lnsFieldDescription;
    }

    public void setLnsFieldDescription(LnsFieldDescription lnsFieldDescription) {
        this.lnsFieldDescription = lnsFieldDescription;
        // Keeps fieldDescriptionId in step with the object; passing null clears both the key and
        // the cache marker.
        fieldDescriptionId = lnsFieldDescription == null ? null : lnsFieldDescription.getId();
        lnsFieldDescription__resolvedKey = fieldDescriptionId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires this to be an LnsSort.
        myDao.delete((LnsSort)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LnsSort)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LnsSort)this);
    }


    /**
     * To restore only no null properties
     * @param entity: Entity to restore
     */
    public void updateNotNull(LnsSort entity){
        // Self-merge is skipped. Example: orderAsc true here and null in entity stays true, while
        // an entity type "alpha" replaces the current type.
        if(this != entity){
            if(entity.id != null)
                this.id = entity.id;
            if(entity.idModule != null)
                this.idModule = entity.idModule;
            if(entity.fieldDescriptionId != null)
                this.fieldDescriptionId = entity.fieldDescriptionId;
            if(entity.name != null)
                this.name = entity.name;
            if(entity.type != null)
                this.type = entity.type;
            if(entity.defaultSort != null)
                this.defaultSort = entity.defaultSort;
            if(entity.orderAsc != null)
                this.orderAsc = entity.orderAsc;
            // Both relation getters run against entity and can throw DaoException if it is
            // detached with nothing cached; a found module or field description overwrites the key
            // copied above.
            if(entity.getLnsModule() != null)
                setLnsModule(entity.getLnsModule());
            if(entity.getLnsFieldDescription() != null)
                setLnsFieldDescription(entity.getLnsFieldDescription());
        }
    }

    /**
     * To tell to the object that the save in database is beginning
     */
    public void onBeforeSave(){}

}
