/*
 * Holds one record's settings flags and foreign keys, is read from and written to JSON through
 * Jackson, and lazily loads its related records through a greenDAO DaoSession. __setDaoSession
 * must run before any relation getter or delete, update or refresh, or those calls throw
 * DaoException. Each to-one relation keeps the loaded object together with the key it was loaded
 * for, and a getter reloads whenever the current foreign key differs from that key. Each setter
 * updates the object, the key and the cache together. updateNotNull merges the non-null values of
 * another instance into this one.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AuthDesignProfileDao;
import com.alsadex.dao.AuthGeneralDao;
import com.alsadex.dao.AuthLoginDao;
import com.alsadex.dao.AuthMyVisitDao;
import com.alsadex.dao.AuthNotLoggedDao;
import com.alsadex.dao.AuthProfileMenuDao;
import com.alsadex.dao.AuthentRegistrationDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.InfoEventDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class AuthGeneralBase {

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient AuthGeneralDao myDao;

    /**
     * Each to-one relation is stored as the loaded object plus the key it was loaded for. The
     * getter trusts the cached object only while that key equals the current foreign key, which is
     * loginId for this relation.
     */
    @JsonIgnore
    protected AuthLogin authLogin;
    /**
     * A null resolved key means the relation was never loaded, or was loaded for a null foreign
     * key. In both cases the getter goes back to the DAO.
     */
    @JsonIgnore
    protected Long authLogin__resolvedKey;

    @JsonIgnore
    protected AuthentRegistration authentRegistration;
    @JsonIgnore
    protected Long authentRegistration__resolvedKey;

    @JsonIgnore
    protected InfoEvent infoEvent;
    @JsonIgnore
    protected Long infoEvent__resolvedKey;

    @JsonIgnore
    protected AuthNotLogged authNotLogged;
    @JsonIgnore
    protected Long authNotLogged__resolvedKey;

    @JsonIgnore
    protected AuthMyVisit authMyVisit;
    @JsonIgnore
    protected Long authMyVisit__resolvedKey;

    @JsonIgnore
    protected AuthDesignProfile authDesignProfile;
    @JsonIgnore
    protected Long authDesignProfile__resolvedKey;

    /**
     * Null means the list has not been queried yet. getAuthProfileMenuList fills it and
     * resetAuthProfileMenuList clears it.
     */
    @JsonIgnore
    protected List<AuthProfileMenu> authProfileMenuList;

    @JsonIgnoreProperties(ignoreUnknown=true)
    protected Boolean activated;
    /**
     * These Long fields are the foreign keys the relation getters load by. idEvent loads
     * InfoEvent, authNotLoggedId loads AuthNotLogged, myVisitid loads AuthMyVisit, loginId loads
     * AuthLogin, registrationId loads AuthentRegistration, and designId loads AuthDesignProfile.
     */
    protected Long idEvent;
    protected Long authNotLoggedId;
    protected Long myVisitid;
    protected Long loginId;
    protected Long registrationId;
    protected Long designId;
    /**
     * Primary key. getAuthProfileMenuList passes it to the list query.
     */
    protected Long id;
    @JsonProperty("connected")
    protected Boolean connected;
    @JsonProperty("guest")
    protected Boolean guest;
    @JsonProperty("signup")
    protected Boolean signup;
    @JsonProperty("signupUrl")
    protected String signupUrl;
    /**
     * In JSON this value is read and written under the name "myVisitAuthent", not under the field
     * name.
     */
    @JsonProperty("myVisitAuthent")
    protected Boolean myVisitAuth;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Leaves every field null. The entity stays detached until __setDaoSession is called.
     */
    public AuthGeneralBase() {
    }

    public AuthGeneralBase(Long id) {
        this.id = id;
    }

    /**
     * The arguments are positional. Swapping two of the Long keys still compiles but stores them
     * in the wrong fields. Relation caches and the session start empty.
     */
    public AuthGeneralBase(Boolean activated, Long idEvent, Long authNotLoggedId, Long myVisitid, Long loginId, Long registrationId, Long designId, Long id, Boolean connected, Boolean guest, Boolean signup, String signupUrl, Boolean myVisitAuth) {
        this.activated = activated;
        this.idEvent = idEvent;
        this.authNotLoggedId = authNotLoggedId;
        this.myVisitid = myVisitid;
        this.loginId = loginId;
        this.registrationId = registrationId;
        this.designId = designId;
        this.id = id;
        this.connected = connected;
        this.guest = guest;
        this.signup = signup;
        this.signupUrl = signupUrl;
        this.myVisitAuth = myVisitAuth;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Relation getters use daoSession, while delete, update and refresh use myDao. Passing
        // null clears both, so later calls that need the DAO throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAuthGeneralDao() : null;
    }

    public Boolean getActivated() {
        return activated;
    }

    public void setActivated(Boolean activated) {
        this.activated = activated;
    }

    public Long getIdEvent() {
        return idEvent;
    }

    /**
     * Setting the key directly leaves infoEvent in place, but the next getInfoEvent sees the
     * mismatch and reloads. For example, if the cache was loaded for 5 and idEvent becomes 7, the
     * next call loads with 7.
     */
    public void setIdEvent(Long idEvent) {
        this.idEvent = idEvent;
    }

    public Long getAuthNotLoggedId() {
        return authNotLoggedId;
    }

    public void setAuthNotLoggedId(Long authNotLoggedId) {
        this.authNotLoggedId = authNotLoggedId;
    }

    public Long getMyVisitid() {
        return myVisitid;
    }

    public void setMyVisitid(Long myVisitid) {
        this.myVisitid = myVisitid;
    }

    public Long getLoginId() {
        return loginId;
    }

    public void setLoginId(Long loginId) {
        this.loginId = loginId;
    }

    public Long getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(Long registrationId) {
        this.registrationId = registrationId;
    }

    public Long getDesignId() {
        return designId;
    }

    public void setDesignId(Long designId) {
        this.designId = designId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Boolean getConnected() {
        return connected;
    }

    public void setConnected(Boolean connected) {
        this.connected = connected;
    }

    public Boolean getGuest() {
        return guest;
    }

    public void setGuest(Boolean guest) {
        this.guest = guest;
    }

    public Boolean getSignup() {
        return signup;
    }

    public void setSignup(Boolean signup) {
        this.signup = signup;
    }

    public String getSignupUrl() {
        return signupUrl;
    }

    public void setSignupUrl(String signupUrl) {
        this.signupUrl = signupUrl;
    }

    public Boolean getMyVisitAuth() {
        return myVisitAuth;
    }

    public void setMyVisitAuth(Boolean myVisitAuth) {
        this.myVisitAuth = myVisitAuth;
    }

    /** To-one relationship, resolved on first access. */
    public InfoEvent getInfoEvent() {
        // The object is reloaded when it was never resolved or when idEvent has changed since it
        // was loaded. When the foreign key is null, the resolved key is stored as null too, so
        // every call reaches the DAO.
        if (infoEvent__resolvedKey == null
                || !infoEvent__resolvedKey.equals(idEvent)) {
            // The session is checked only when a load is needed. A cached relation whose key still
            // matches is returned even from a detached entity.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            InfoEventDao targetDao = daoSession
                    .getInfoEventDao();
            // Whatever load returns, null included, is cached under idEvent. A missing row is
            // therefore not looked up again until the key changes.
            infoEvent = targetDao.load(idEvent);
            infoEvent__resolvedKey = idEvent;
        }
        return infoEvent;
    }

    public void setInfoEvent(InfoEvent infoEvent) {
        this.infoEvent = infoEvent;
        // The object, foreign key and resolved key are kept in step, so no load follows. Passing
        // null clears the key, and a later getInfoEvent on a detached entity then throws.
        idEvent = infoEvent == null ? null : infoEvent.getId();
        infoEvent__resolvedKey = idEvent;
    }

    /** To-one relationship, resolved on first access. */
    public AuthDesignProfile getAuthDesignProfile() {
        // Uses the same caching rule as getInfoEvent, keyed by designId.
        if (authDesignProfile__resolvedKey == null
                || !authDesignProfile__resolvedKey.equals(designId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthDesignProfileDao targetDao = daoSession
                    .getAuthDesignProfileDao();
            authDesignProfile = targetDao.load(designId);
            authDesignProfile__resolvedKey = designId;
        }
        return authDesignProfile;
    }

    public void setAuthDesignProfile(AuthDesignProfile authDesignProfile) {
        this.authDesignProfile = authDesignProfile;
        // Works like setInfoEvent: the key comes from the given profile, or becomes null when the
        // profile is null.
        designId = authDesignProfile == null ? null : authDesignProfile
                .getId();
        authDesignProfile__resolvedKey = designId;
    }

    /** To-one relationship, resolved on first access. */
    public AuthNotLogged getAuthNotLogged() {
        // Uses the same caching rule as getInfoEvent, keyed by authNotLoggedId.
        if (authNotLogged__resolvedKey == null
                || !authNotLogged__resolvedKey.equals(authNotLoggedId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthNotLoggedDao targetDao = daoSession.getAuthNotLoggedDao();
            authNotLogged = targetDao.load(authNotLoggedId);
            authNotLogged__resolvedKey = authNotLoggedId;
        }
        return authNotLogged;
    }

    public void setAuthNotLogged(AuthNotLogged authNotLogged) {
        this.authNotLogged = authNotLogged;
        // Takes the key from the given object and records it as resolved, so the next get returns
        // this object without a load.
        authNotLoggedId = authNotLogged == null ? null : authNotLogged
                .getId();
        authNotLogged__resolvedKey = authNotLoggedId;
    }

    /** To-one relationship, resolved on first access. */
    public AuthMyVisit getAuthMyVisit() {
        // Uses the same caching rule as getInfoEvent, keyed by myVisitid.
        if (authMyVisit__resolvedKey == null
                || !authMyVisit__resolvedKey.equals(myVisitid)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthMyVisitDao targetDao = daoSession.getAuthMyVisitDao();
            authMyVisit = targetDao.load(myVisitid);
            authMyVisit__resolvedKey = myVisitid;
        }
        return authMyVisit;
    }

    public void setAuthMyVisit(AuthMyVisit authMyVisit) {
        this.authMyVisit = authMyVisit;
        // Keeps myVisitid, the cached object and its resolved key consistent.
        myVisitid = authMyVisit == null ? null : authMyVisit.getId();
        authMyVisit__resolvedKey = myVisitid;
    }

    /** To-one relationship, resolved on first access. */
    public AuthLogin getAuthLogin() {
        // Uses the same caching rule as getInfoEvent, keyed by loginId.
        if (authLogin__resolvedKey == null
                || !authLogin__resolvedKey.equals(loginId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthLoginDao targetDao = daoSession.getAuthLoginDao();
            authLogin = targetDao.load(loginId);
            authLogin__resolvedKey = loginId;
        }
        return authLogin;
    }

    public void setAuthLogin(AuthLogin authLogin) {
        this.authLogin = authLogin;
        // Keeps loginId, the cached object and its resolved key consistent.
        loginId = authLogin == null ? null : authLogin.getId();
        authLogin__resolvedKey = loginId;
    }

    /** To-one relationship, resolved on first access. */
    public AuthentRegistration getAuthentRegistration() {
        // Uses the same caching rule as getInfoEvent, keyed by registrationId.
        if (authentRegistration__resolvedKey == null
                || !authentRegistration__resolvedKey.equals(registrationId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthentRegistrationDao targetDao = daoSession
                    .getAuthentRegistrationDao();
            authentRegistration = targetDao.load(registrationId);
            authentRegistration__resolvedKey = registrationId;
        }
        return authentRegistration;
    }

    public void setAuthentRegistration(AuthentRegistration authentRegistration) {
        this.authentRegistration = authentRegistration;
        // Keeps registrationId, the cached object and its resolved key consistent.
        registrationId = authentRegistration == null ? null
                : authentRegistration.getId();
        authentRegistration__resolvedKey = registrationId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<AuthProfileMenu> getAuthProfileMenuList() {
        // Only a null field triggers a query. The list is not tied to any key check, so changing
        // id does not refresh it until reset is called.
        if (authProfileMenuList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthProfileMenuDao targetDao = daoSession.getAuthProfileMenuDao();
            // The query is filtered by this entity's id. A null id is passed through to the query
            // unchanged.
            authProfileMenuList = targetDao
                    ._queryAuthGeneral_AuthProfileMenuList(id);
        }
        return authProfileMenuList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAuthProfileMenuList() {
        // The next getAuthProfileMenuList call must query again, so the entity must be attached at
        // that point.
        authProfileMenuList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is null if __setDaoSession was never called or was called with null.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the runtime object to be an AuthGeneral, or it throws
        // ClassCastException. The same holds for update and refresh.
        myDao.delete((AuthGeneral) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The DAO receives the same AuthGeneral cast of this object.
        myDao.update((AuthGeneral) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The DAO receives the same AuthGeneral cast of this object.
        myDao.refresh((AuthGeneral) this);
    }

    // KEEP METHODS - put your custom methods here
    public void updateNotNull(AuthGeneral entity) {
        // Merging an object into itself does nothing.
        if (this != entity) {
            
            // Only non-null values are copied, so this merge can never clear a field. For example,
            // if the argument's activated is null and this one's is true, it stays true.
            if (entity.activated != null) {
                this.activated = entity.activated;
            }
            if (entity.idEvent != null) {
                this.idEvent = entity.idEvent;
            }
            if (entity.authNotLoggedId != null) {
                this.authNotLoggedId = entity.authNotLoggedId;
            }
            if (entity.myVisitid != null) {
                this.myVisitid = entity.myVisitid;
            }
            if (entity.loginId != null) {
                this.loginId = entity.loginId;
            }
            if (entity.registrationId != null) {
                this.registrationId = entity.registrationId;
            }
            if (entity.designId != null) {
                this.designId = entity.designId;
            }
            // The primary key is copied too, so this object takes on the argument's id whenever
            // that id is non-null.
            if (entity.id != null) {
                this.id = entity.id;
            }
            if (entity.connected != null) {
                this.connected = entity.connected;
            }
            if (entity.guest != null) {
                this.guest = entity.guest;
            }
            if (entity.signup != null) {
                this.signup = entity.signup;
            }
            if (entity.signupUrl != null) {
                this.signupUrl = entity.signupUrl;
            }
            if (entity.myVisitAuth != null) {
                this.myVisitAuth = entity.myVisitAuth;
            }

            // Each getter here resolves through the DAO session, so a relation of a detached entity
            // argument is skipped unless its cached key already matches its foreign key.
            if (canResolve(entity, entity.infoEvent__resolvedKey, entity.idEvent)
                    && entity.getInfoEvent() != null) {
                // The relation setters run after the scalar copy, and each sets the foreign key
                // again from the related object's id and marks it resolved. The second getter call
                // returns the cached object without another load.
                this.setInfoEvent(entity.getInfoEvent());
            }
            if (canResolve(entity, entity.authDesignProfile__resolvedKey, entity.designId)
                    && entity.getAuthDesignProfile() != null) {
                this.setAuthDesignProfile(entity.getAuthDesignProfile());
            }
            if (canResolve(entity, entity.authNotLogged__resolvedKey, entity.authNotLoggedId)
                    && entity.getAuthNotLogged() != null) {
                this.setAuthNotLogged(entity.getAuthNotLogged());
            }
            if (canResolve(entity, entity.authMyVisit__resolvedKey, entity.myVisitid)
                    && entity.getAuthMyVisit() != null) {
                this.setAuthMyVisit(entity.getAuthMyVisit());
            }
            if (canResolve(entity, entity.authLogin__resolvedKey, entity.loginId)
                    && entity.getAuthLogin() != null) {
                this.setAuthLogin(entity.getAuthLogin());
            }
            if (canResolve(entity, entity.authentRegistration__resolvedKey, entity.registrationId)
                    && entity.getAuthentRegistration() != null) {
                this.setAuthentRegistration(entity.getAuthentRegistration());
            }
            // The list is read only if the argument can query it or already holds it. Both
            // entities then refer to the same list object, so changes to its contents are visible
            // through either one.
            if ((entity.daoSession != null || entity.authProfileMenuList != null)
                    && entity.getAuthProfileMenuList() != null) {
                this.authProfileMenuList = entity.getAuthProfileMenuList();
            }
        }
    }

    /**
     * Returns true when the getter would not throw: either a session is present, or the cached key
     * equals the foreign key so the cache is used. For example, with no session, key 4 and foreign
     * key 4 it returns true. With both null it returns false, because the getter would need the
     * missing session.
     */
    private static boolean canResolve(AuthGeneralBase e, Long resolvedKey, Long foreignKey) {
        return e.daoSession != null || (resolvedKey != null && resolvedKey.equals(foreignKey));
    }

    // KEEP METHODS END
    public void onBeforeSave(){

    }
}
