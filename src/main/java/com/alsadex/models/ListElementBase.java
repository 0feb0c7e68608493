/*
 * Keeps an id, a key, an s value and an elementId, where elementId is the String key of a
 * ListItem. The ListItem is loaded on first use through the attached DaoSession and cached with
 * the elementId it was loaded for. __setDaoSession also selects the ListElementDao that delete,
 * update and refresh use, and all of these throw DaoException while detached. updateNotNull merges
 * non-null values from another ListElement. Jackson maps key and s and skips unknown properties.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ListElementDao;
import com.alsadex.dao.ListItemDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ListElementBase {



    @JsonIgnore
    protected ListItem listItem;

    /**
     * The elementId value that listItem belongs to; null means nothing has been resolved.
     */
    @JsonIgnore
    protected String listItem__resolvedKey;

    public ListElementBase() {
    }

    public ListElementBase(Long id) {
        this.id = id;
    }

    public ListElementBase(Long id, String key, String s, String elementId) {
        this.id = id;
        this.key = key;
        this.s = s;
        this.elementId = elementId;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao as well, so the entity counts as detached.
        myDao = daoSession != null ? daoSession.getListElementDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }

    public String getElementId() {
        return elementId;
    }

    public void setElementId(String elementId) {
        this.elementId = elementId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public ListItem getListItem() {
        // With a null elementId the key stays null after each load, so every call reaches the DAO
        // again.
        if (listItem__resolvedKey == null
                || listItem__resolvedKey != elementId) {
            // The session is checked only on a load, so when the check above finds the cache
            // current, it is returned even while detached.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ListItemDao targetDao = daoSession.getListItemDao();
            listItem = targetDao.load(elementId);
            // Stored even when load returned null, so a missing item stays cached.
            listItem__resolvedKey = elementId;
        }
        return listItem;
    }

    public void setListItem(ListItem listItem) {
        this.listItem = listItem;
        // The ListItem id is a String, matching elementId; a null item, or one whose id is null,
        // clears elementId.
        elementId = listItem == null ? null : listItem.getId();
        listItem__resolvedKey = elementId;
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
     * Entity must be attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires this to be a ListElement; any other subclass throws
        // ClassCastException.
        myDao.delete((ListElement) this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
     * Entity must be attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((ListElement) this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}.
     * Entity must be attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((ListElement) this);
    }

    /**
     * Non-null fields of update overwrite this one's and null fields keep the current values;
     * passing this itself does nothing, and a null update throws NullPointerException.
     */
    public void updateNotNull(ListElement update) {
        if (this != update) {
            if (update.id != null) {
                this.id = update.id;
            }

            if (update.key != null) {
                this.key = update.key;
            }

            if (update.s != null) {
                this.s = update.s;
            }

            if (update.elementId != null) {
                this.elementId = update.elementId;
            }

            // Resolves through update's session when attached, otherwise uses its cached item if
            // that was resolved for its elementId.
            ListItem updateItem = update.daoSession != null ? update.getListItem()
                    : update.listItem__resolvedKey != null && update.listItem__resolvedKey.equals(update.elementId) ? update.listItem : null;
            // setListItem sets elementId from updateItem's id, replacing the value copied above,
            // and caches the item.
            if (updateItem != null) {
                setListItem(updateItem);
            }
        }
    }

    /**
     * Transient and Jackson-ignored, so copies made by Java serialization or JSON have no session
     * or DAO and start detached.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient ListElementDao myDao;
    protected Long id;
    @JsonProperty("key")
    protected String key;
    @JsonProperty("s")
    protected String s;
    protected String elementId;

    /**
     * Called before insert or update.
     */
    public void onBeforeSave() {
    }
}
