/*
 * Holds one profile menu entry, with a type, a text label and a priority, read from JSON and
 * stored through a greenDAO session. Once __setDaoSession attaches a session, getAuthGeneral
 * lazily loads the AuthGeneral whose key is idEvent and caches it. delete, update and refresh pass
 * this object to AuthProfileMenuDao. Without a session the plain getters and setters still work,
 * but each DAO-backed call throws DaoException.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AuthGeneralDao;
import com.alsadex.dao.AuthProfileMenuDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AuthProfileMenuBase {

    protected Long idEvent;
    @JsonProperty("type") protected String type;
    @JsonProperty("text") protected String text;
    @JsonProperty("prio") protected Integer prio;

    /** Used internally for accessing the DAOs. */
    @JsonIgnore protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore protected transient AuthProfileMenuDao myDao;

    /**
     * Key the cached authGeneral belongs to; when it no longer equals idEvent, the next
     * getAuthGeneral queries again.
     */
    @JsonIgnore protected Long authGeneral__resolvedKey;
    @JsonIgnore protected AuthGeneral authGeneral;


    public AuthProfileMenuBase() {
    }

    public AuthProfileMenuBase(Long idEvent,
                               String type,
                               String text,
                               Integer prio) {
        this.idEvent = idEvent;
        this.type = type;
        this.text = text;
        this.prio = prio;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Clearing the session also clears myDao, which detaches the entry.
        myDao = daoSession != null ? daoSession.getAuthProfileMenuDao() : null;
    }

    public Long getIdEvent() {
        return this.idEvent;
    }

    public void setIdEvent(Long idEvent) {
        this.idEvent = idEvent;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getPrio() {
        return this.prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    /** To-one relationship, resolved on first access. */
    public AuthGeneral getAuthGeneral() {
        // Example: after loading for idEvent 3, setIdEvent(4) makes the keys differ, so the next
        // call loads 4; a null idEvent leaves the key null, so every call queries.
        if (authGeneral__resolvedKey == null || !authGeneral__resolvedKey.equals(idEvent)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthGeneralDao targetDao = daoSession.getAuthGeneralDao();
            authGeneral = targetDao.load(idEvent);
            authGeneral__resolvedKey = idEvent;
        }
        return authGeneral;
    }

    public void setAuthGeneral(AuthGeneral authGeneral) {
        this.authGeneral = authGeneral;
        // Copies the related id into idEvent and records it as resolved, so no query follows; null
        // clears both.
        idEvent = authGeneral == null ? null : authGeneral.getId();
        authGeneral__resolvedKey = idEvent;
    }

    /** Delete this object from the data store. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast limits these operations to AuthProfileMenu instances.
        myDao.delete((AuthProfileMenu) this);
    }

    /** Update this object in the data store. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((AuthProfileMenu) this);
    }

    /** Reloads this object from the data store. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((AuthProfileMenu) this);
    }

    /** Method set Not Null Values**/
    public void updateNotNull(AuthProfileMenu entity) {
        // Merging an object into itself is skipped; otherwise each non-null field is copied, so a
        // null means keep the current value.
        if (this != entity) {
            if (entity.idEvent != null) {
                this.idEvent = entity.idEvent;
            }
            if (entity.type != null) {
                this.type = entity.type;
            }
            if (entity.text != null) {
                this.text = entity.text;
            }
            if (entity.prio != null) {
                this.prio = entity.prio;
            }

            // Goes through the other entry's getter, which may query or throw DaoException when
            // that entry is detached and unresolved; setAuthGeneral then replaces the idEvent
            // copied above.
            if (entity.getAuthGeneral() != null) {
                setAuthGeneral(entity.getAuthGeneral());
            }
        }
    }

    /**
     * Empty hook here; subclasses can override it.
     */
    public void onBeforeSave() {
    }

}
