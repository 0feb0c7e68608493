/*
 * Holds a login screen's texts and option flags, maps them to JSON through Jackson, and lazily
 * loads related data through a greenDAO DaoSession. eventId is the key used to load one
 * AuthGeneral, and id keys the query for the AuthLoginConnectors list. Both relations throw
 * DaoException when a load is needed and no session is set, so __setDaoSession must come first.
 * updateNotNull copies non-null values and both relations from another instance.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AuthGeneralDao;
import com.alsadex.dao.AuthLoginConnectorsDao;
import com.alsadex.dao.AuthLoginDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import java.util.List;

public abstract class AuthLoginBase {

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient AuthLoginDao myDao;

    /**
     * Caches the AuthGeneral loaded for the key stored alongside it. It stays valid only while
     * that key equals eventId.
     */
    @JsonIgnore
    protected AuthGeneral authGeneral;
    @JsonIgnore
    protected Long authGeneral__resolvedKey;

    /**
     * Null until getAuthLoginConnectorsList queries it. It is nulled again by
     * resetAuthLoginConnectorsList.
     */
    @JsonIgnore
    protected List<AuthLoginConnectors> authLoginConnectorsList;
    /**
     * Primary key. getAuthLoginConnectorsList passes it to the connectors query.
     */
    protected Long id;
    /**
     * Foreign key passed to AuthGeneralDao.load by getAuthGeneral.
     */
    protected Long eventId;
    @JsonProperty("title")
    protected String title;
    @JsonProperty("loginLabel")
    protected String loginLabel;
    @JsonProperty("pwdLabel")
    protected String pwdLabel;
    @JsonProperty("signupLabel")
    protected String signupLabel;
    @JsonProperty("submitLabel")
    protected String submitLabel;
    @JsonProperty("guestLabel")
    protected String guestLabel;
    @JsonProperty("photo")
    protected Boolean photo;
    @JsonProperty("photoRequired")
    protected Boolean photoRequired;
    @JsonProperty("photoSubmit")
    protected String photoSubmit;
    @JsonProperty("profil")
    protected Boolean profil;
    @JsonProperty("description")
    protected String description;
    protected String forgotPwdLabel;
    protected String forgotPwdType;
    protected String forgotPwdDesc;
    protected String forgotPwdUrl;
    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Every field starts null and the entity is detached.
     */
    public AuthLoginBase() {
    }

    public AuthLoginBase(Long id) {
        this.id = id;
    }

    /**
     * The arguments are positional. Swapping two Strings or two Longs still compiles but puts the
     * values in the wrong fields.
     */
    public AuthLoginBase(Long eventId, Long id, String title, String loginLabel, String pwdLabel, String signupLabel, String submitLabel, String guestLabel, Boolean photo, Boolean photoRequired, String photoSubmit, Boolean profil, String description, String forgotPwdLabel, String forgotPwdType, String forgotPwdDesc, String forgotPwdUrl) {
        this.eventId = eventId;
        this.id = id;
        this.title = title;
        this.loginLabel = loginLabel;
        this.pwdLabel = pwdLabel;
        this.signupLabel = signupLabel;
        this.submitLabel = submitLabel;
        this.guestLabel = guestLabel;
        this.photo = photo;
        this.photoRequired = photoRequired;
        this.photoSubmit = photoSubmit;
        this.profil = profil;
        this.description = description;
        this.forgotPwdLabel = forgotPwdLabel;
        this.forgotPwdType = forgotPwdType;
        this.forgotPwdDesc = forgotPwdDesc;
        this.forgotPwdUrl = forgotPwdUrl;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Sets the session for relation loads and the DAO for delete, update and refresh together.
        // Passing null detaches the entity.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAuthLoginDao() : null;
    }

    public Long getEventId() {
        return eventId;
    }

    /**
     * Leaves the cached AuthGeneral in place. The next getAuthGeneral sees the changed key and
     * reloads it.
     */
    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLoginLabel() {
        return loginLabel;
    }

    public void setLoginLabel(String loginLabel) {
        this.loginLabel = loginLabel;
    }

    public String getPwdLabel() {
        return pwdLabel;
    }

    public void setPwdLabel(String pwdLabel) {
        this.pwdLabel = pwdLabel;
    }

    public String getSignupLabel() {
        return signupLabel;
    }

    public void setSignupLabel(String signupLabel) {
        this.signupLabel = signupLabel;
    }

    public String getSubmitLabel() {
        return submitLabel;
    }

    public void setSubmitLabel(String submitLabel) {
        this.submitLabel = submitLabel;
    }

    public String getGuestLabel() {
        return guestLabel;
    }

    public void setGuestLabel(String guestLabel) {
        this.guestLabel = guestLabel;
    }

    public Boolean getPhoto() {
        return photo;
    }

    public void setPhoto(Boolean photo) {
        this.photo = photo;
    }

    public Boolean getPhotoRequired() {
        return photoRequired;
    }

    public void setPhotoRequired(Boolean photoRequired) {
        this.photoRequired = photoRequired;
    }

    public String getPhotoSubmit() {
        return photoSubmit;
    }

    public void setPhotoSubmit(String photoSubmit) {
        this.photoSubmit = photoSubmit;
    }

    public Boolean getProfil() {
        return profil;
    }

    public void setProfil(Boolean profil) {
        this.profil = profil;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getForgotPwdLabel() {
        return forgotPwdLabel;
    }

    public void setForgotPwdLabel(String forgotPwdLabel) {
        this.forgotPwdLabel = forgotPwdLabel;
    }

    public String getForgotPwdType() {
        return forgotPwdType;
    }

    public void setForgotPwdType(String forgotPwdType) {
        this.forgotPwdType = forgotPwdType;
    }

    public String getForgotPwdDesc() {
        return forgotPwdDesc;
    }

    public void setForgotPwdDesc(String forgotPwdDesc) {
        this.forgotPwdDesc = forgotPwdDesc;
    }

    public String getForgotPwdUrl() {
        return forgotPwdUrl;
    }

    public void setForgotPwdUrl(String forgotPwdUrl) {
        this.forgotPwdUrl = forgotPwdUrl;
    }

    /** To-one relationship, resolved on first access. */
    public AuthGeneral getAuthGeneral() {
        // The object is reloaded when it was never resolved or when eventId has changed since. A
        // null eventId leaves the resolved key null, so every call then reaches the DAO.
        if (authGeneral__resolvedKey == null
                || !authGeneral__resolvedKey.equals(eventId)) {
            // The session is checked only when a load is needed, so a cached and matching relation
            // can still be read while detached.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthGeneralDao targetDao = daoSession.getAuthGeneralDao();
            // Whatever load returns, null included, is cached under eventId, so a missing row is
            // not looked up again until the key changes.
            authGeneral = targetDao.load(eventId);
            authGeneral__resolvedKey = eventId;
        }
        return authGeneral;
    }

    public void setAuthGeneral(AuthGeneral authGeneral) {
        this.authGeneral = authGeneral;
        // Sets the object, eventId and the resolved key together, so the following get needs no
        // load. Passing null clears eventId.
        eventId = authGeneral == null ? null : authGeneral.getId();
        authGeneral__resolvedKey = eventId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<AuthLoginConnectors> getAuthLoginConnectorsList() {
        // Queries only while the field is null. Changing id alone does not refresh the list
        // without a reset.
        if (authLoginConnectorsList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthLoginConnectorsDao targetDao = daoSession.getAuthLoginConnectorsDao();
            authLoginConnectorsList = targetDao._queryAuthLogin_AuthLoginConnectorsList(id);
        }
        return authLoginConnectorsList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAuthLoginConnectorsList() {
        // Forces a new query on the next get, which then needs an attached entity.
        authLoginConnectorsList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is null unless __setDaoSession has received a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the runtime type to be AuthLogin. update and refresh use the same
        // cast.
        myDao.delete((AuthLogin) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((AuthLogin) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((AuthLogin) this);
    }

    /**
     * Both relation getters below are called on the argument without a check. A detached argument
     * must therefore already hold an AuthGeneral cached for its current eventId and a loaded
     * connectors list, or DaoException is thrown.
     */
    public void updateNotNull(AuthLogin authLogin) {

        // Merging an object into itself does nothing.
        if(this != authLogin){
            // A null value in the argument keeps this object's value, so the merge can never clear
            // a field. For example, a null title leaves the existing title.
            if (authLogin.eventId != null) this.eventId = authLogin.eventId;
            // The id is copied as well, so this object takes the argument's primary key whenever
            // that key is non-null.
            if (authLogin.id != null) this.id = authLogin.id;
            if (authLogin.title != null) this.title = authLogin.title;
            if (authLogin.loginLabel != null) this.loginLabel = authLogin.loginLabel;
            if (authLogin.pwdLabel != null) this.pwdLabel = authLogin.pwdLabel;
            if (authLogin.signupLabel != null) this.signupLabel = authLogin.signupLabel;
            if (authLogin.submitLabel != null) this.submitLabel = authLogin.submitLabel;
            if (authLogin.guestLabel != null) this.guestLabel = authLogin.guestLabel;
            if (authLogin.photo != null) this.photo = authLogin.photo;
            if (authLogin.photoRequired != null) this.photoRequired = authLogin.photoRequired;
            if (authLogin.photoSubmit != null) this.photoSubmit = authLogin.photoSubmit;
            if (authLogin.profil != null) this.profil = authLogin.profil;
            if (authLogin.description != null) this.description = authLogin.description;
            if (authLogin.forgotPwdLabel != null) this.forgotPwdLabel = authLogin.forgotPwdLabel;
            if (authLogin.forgotPwdType != null) this.forgotPwdType = authLogin.forgotPwdType;
            if (authLogin.forgotPwdDesc != null) this.forgotPwdDesc = authLogin.forgotPwdDesc;
            if (authLogin.forgotPwdUrl != null) this.forgotPwdUrl = authLogin.forgotPwdUrl;

            // The second getAuthGeneral call returns the cache. The setter then resets eventId
            // from the related object's id and marks it resolved.
            if (authLogin.getAuthGeneral() != null) this.setAuthGeneral(authLogin.getAuthGeneral());
            // Both entities then refer to the same list object.
            if (authLogin.getAuthLoginConnectorsList()!= null) this.authLoginConnectorsList = authLogin.getAuthLoginConnectorsList();

        }

    }

    /**
     * Empty. Subclasses may override it.
     */
    public void onBeforeSave(){

    }

}
