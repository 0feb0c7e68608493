/*
 * Keeps an action's id, idStructure, type, parameter text, name, icon, where and prio values, with
 * a lazily loaded link to an LnsStructure keyed by the String idStructure. The structure is
 * fetched through the attached DaoSession and cached with the idStructure it was fetched for, so
 * it is fetched again only after idStructure changes. delete, update and refresh pass this object,
 * cast to LnsAction, to the LnsActionDao chosen in __setDaoSession, and throw DaoException while
 * detached. updateNotNull merges non-null values from another LnsAction. Jackson reads the JSON
 * property params into jsonParams and skips unknown properties.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsActionDao;
import com.alsadex.dao.LnsStructureDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LnsActionBase {



    @JsonIgnore
    protected LnsStructure lnsStructure;

    /**
     * The idStructure value that lnsStructure belongs to; null means nothing is cached.
     */
    @JsonIgnore
    protected String lnsStructure__resolvedKey;

    public LnsActionBase() {
    }

    public LnsActionBase(Long id) {
        this.id = id;
    }

    public LnsActionBase(Long id, String idStructure, String type, String jsonParams, String name, String icon, Integer where, Integer prio) {
        this.id = id;
        this.idStructure = idStructure;
        this.type = type;
        this.jsonParams = jsonParams;
        this.name = name;
        this.icon = icon;
        this.where = where;
        this.prio = prio;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches: myDao becomes null, and delete, update and refresh then throw.
        myDao = daoSession != null ? daoSession.getLnsActionDao() : null;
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

    public String getJsonParams() {
        return jsonParams;
    }

    public void setJsonParams(String jsonParams) {
        this.jsonParams = jsonParams;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Integer getWhere() {
        return where;
    }

    public void setWhere(Integer where) {
        this.where = where;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public LnsStructure getLnsStructure() {
        // Compares the String values, so an equal idStructure held in a different String object
        // does not trigger a reload.
        if (lnsStructure__resolvedKey == null
                || !lnsStructure__resolvedKey.equals(idStructure)) {
            // Checked only when a fetch is needed; e.g. after setLnsStructure(s) where s.getId()
            // is non-null, a detached instance still returns s.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsStructureDao targetDao = daoSession.getLnsStructureDao();
            lnsStructure = targetDao.load(idStructure);
            // Kept even when load returned null, so a missing structure is not fetched again until
            // idStructure changes; a null idStructure leaves the key null, so each call fetches
            // again.
            lnsStructure__resolvedKey = idStructure;
        }
        return lnsStructure;
    }

    public void setLnsStructure(LnsStructure lnsStructure) {
        this.lnsStructure = lnsStructure;
        // A null argument, or a structure whose id is null, clears idStructure.
        idStructure = lnsStructure == null ? null : lnsStructure.getId();
        lnsStructure__resolvedKey = idStructure;
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
     * Entity must be attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires this to be an LnsAction; any other subclass throws ClassCastException.
        myDao.delete((LnsAction) this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
     * Entity must be attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LnsAction) this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}.
     * Entity must be attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LnsAction) this);
    }

    /**
     * Non-null fields of update overwrite this one's and null fields keep the current values;
     * passing this itself does nothing, and a null update throws NullPointerException.
     */
    public void updateNotNull(LnsAction update) {
        if (this != update) {
            if (update.id != null) {
                this.id = update.id;
            }

            if (update.idStructure != null) {
                this.idStructure = update.idStructure;
            }

            if (update.type != null) {
                this.type = update.type;
            }

            if (update.jsonParams != null) {
                this.jsonParams = update.jsonParams;
            }

            if (update.name != null) {
                this.name = update.name;
            }

            if (update.icon != null) {
                this.icon = update.icon;
            }

            if (update.where != null) {
                this.where = update.where;
            }

            if (update.prio != null) {
                this.prio = update.prio;
            }

            // getLnsStructure is called on update with no attachment check first, so it fetches
            // through update's session whenever update's cached key does not match its
            // idStructure; the relation is copied only if that yields a structure.
            if (update.getLnsStructure() != null) {
                // setLnsStructure sets this.idStructure to the structure's id, replacing the value
                // copied above.
                setLnsStructure(update.getLnsStructure());
            }
        }
    }

    /**
     * Transient and Jackson-ignored, so serialized copies carry no session or DAO and start
     * detached.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient LnsActionDao myDao;
    protected Long id;
    protected String idStructure;
    @JsonProperty("type")
    protected String type;
    /**
     * Bound to the JSON name params rather than the field name; as a String it holds the
     * parameters as text.
     */
    @JsonProperty("params")
    protected String jsonParams;

    @JsonProperty("name")
    protected String name;
    @JsonProperty("icon")
    protected String icon;
    /**
     * where and prio are Integer objects and may be null, so check for null before unboxing.
     */
    @JsonProperty("where")
    protected Integer where;
    @JsonProperty("prio")
    protected Integer prio;

    /**
     * Called before insert or update.
     */
    public void onBeforeSave() {
    }
}
