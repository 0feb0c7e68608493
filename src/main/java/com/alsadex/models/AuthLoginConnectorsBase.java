/*
 * Holds one connector entry with a type string and a priority, read from JSON and stored through a
 * greenDAO session. Once __setDaoSession attaches a session, getAuthLogin lazily loads the
 * AuthLogin whose key equals idEvent and caches it. delete, update and refresh pass this object to
 * AuthLoginConnectorsDao. Without a session the plain fields still work, but each DAO-backed call
 * throws DaoException.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AuthLoginConnectorsDao;
import com.alsadex.dao.AuthLoginDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AuthLoginConnectorsBase {

    protected Long idEvent;
    @JsonProperty("tp") protected String tp;
    @JsonProperty("prio") protected Integer prio;

    /** Used internally for accessing the DAOs. */
    @JsonIgnore protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore protected transient AuthLoginConnectorsDao myDao;

    /**
     * Key that authLogin was last loaded or set for; getAuthLogin compares it with idEvent to
     * decide whether the cached object is stale.
     */
    @JsonIgnore protected Long authLogin__resolvedKey;
    @JsonIgnore protected AuthLogin authLogin;


    public AuthLoginConnectorsBase() {
    }

    public AuthLoginConnectorsBase(Long idEvent,
                                   String tp,
                                   Integer prio) {
        this.idEvent = idEvent;
        this.tp = tp;
        this.prio = prio;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the object so that delete, update and
        // refresh throw.
        myDao = daoSession != null ? daoSession.getAuthLoginConnectorsDao() : null;
    }

    public Long getIdEvent() {
        return this.idEvent;
    }

    public void setIdEvent(Long idEvent) {
        this.idEvent = idEvent;
    }

    public String getTp() {
        return this.tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public Integer getPrio() {
        return this.prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    /** To-one relationship, resolved on first access. */
    public AuthLogin getAuthLogin() {
        // Reloads when the key has changed: after resolving for 5, setIdEvent(7) makes the keys
        // differ, so the next call loads 7; with idEvent null the key stays null, so each call
        // queries again.
        if (authLogin__resolvedKey == null || !authLogin__resolvedKey.equals(idEvent)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthLoginDao targetDao = daoSession.getAuthLoginDao();
            authLogin = targetDao.load(idEvent);
            authLogin__resolvedKey = idEvent;
        }
        return authLogin;
    }

    public void setAuthLogin(AuthLogin authLogin) {
        this.authLogin = authLogin;
        // Keeps the foreign key in step with the object and marks it resolved, so the next
        // getAuthLogin returns it without a query; passing null clears idEvent.
        idEvent = authLogin == null ? null : authLogin.getId();
        authLogin__resolvedKey = idEvent;
    }

    /** Delete this object from the data store. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast means only AuthLoginConnectors instances can use these operations.
        myDao.delete((AuthLoginConnectors) this);
    }

    /** Update this object in the data store. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((AuthLoginConnectors) this);
    }

    /** Reloads this object from the data store. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((AuthLoginConnectors) this);
    }

    /** Method set Not Null Values**/
    public void updateNotNull(AuthLoginConnectors entity) {
        // Merging an object into itself is skipped; otherwise only non-null fields are copied, so
        // a null means keep the current value.
        if (this != entity) {
            if (entity.idEvent != null) {
                this.idEvent = entity.idEvent;
            }
            if (entity.tp != null) {
                this.tp = entity.tp;
            }
            if (entity.prio != null) {
                this.prio = entity.prio;
            }

            // Reads the relation through the other entity's getter, which may query its DAO or
            // throw DaoException if that entity is detached and unresolved; setAuthLogin then
            // overwrites the idEvent copied above with the related object's id.
            if (entity.getAuthLogin() != null) {
                setAuthLogin(entity.getAuthLogin());
            }
        }
    }

    public void onBeforeSave() {
    }

}
