/*
 * Holds one registration form setup, with a submit label, a cnilDeclaration text and cgu label,
 * url and text, stored through greenDAO and read from JSON. After __setDaoSession attaches a
 * session, getAuthGeneral lazily loads the AuthGeneral keyed by eventId. getAuthStructureList
 * queries the AuthStructure rows linked to id and caches them until resetAuthStructureList.
 * delete, update and refresh pass this object to AuthentRegistrationDao; a detached object keeps
 * its plain fields, but every relation lookup and DAO call throws DaoException.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AuthGeneralDao;
import com.alsadex.dao.AuthStructureDao;
import com.alsadex.dao.AuthentRegistrationDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import java.util.List;

public abstract class AuthentRegistrationBase {

    /**
     * Foreign key for the AuthGeneral relation; setAuthGeneral overwrites it.
     */
    protected Long eventId;
    /**
     * Own key; the AuthStructure list query uses it, and AuthStructureBase.setAuthentRegistration
     * copies it into idAuthStructure.
     */
    protected Long id;
    @JsonProperty("submitLabel") protected String submitLabel;
    @JsonProperty("cnilDeclaration") protected String cnilDeclaration;
    @JsonProperty("cguLabel") protected String cguLabel;
    @JsonProperty("cguUrl") protected String cguUrl;
    @JsonProperty("cguText") protected String cguText;

    /** Used internally for accessing the DAOs. */
    @JsonIgnore protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore protected transient AuthentRegistrationDao myDao;

    /**
     * Key the cached authGeneral was loaded for; it is compared with eventId on every get.
     */
    @JsonIgnore protected Long authGeneral__resolvedKey;
    @JsonIgnore protected AuthGeneral authGeneral;

    /**
     * Cached to-many result; null means not loaded yet, or reset.
     */
    @JsonIgnore protected List<AuthStructure> authStructureList;


    public AuthentRegistrationBase() {
    }

    public AuthentRegistrationBase(Long id) {
        this.id = id;
    }

    public AuthentRegistrationBase(Long eventId,
                                   Long id,
                                   String submitLabel,
                                   String cnilDeclaration,
                                   String cguLabel,
                                   String cguUrl,
                                   String cguText) {
        this.eventId = eventId;
        this.id = id;
        this.submitLabel = submitLabel;
        this.cnilDeclaration = cnilDeclaration;
        this.cguLabel = cguLabel;
        this.cguUrl = cguUrl;
        this.cguText = cguText;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao too, which detaches the object.
        myDao = daoSession != null ? daoSession.getAuthentRegistrationDao() : null;
    }

    public Long getEventId() {
        return this.eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSubmitLabel() {
        return this.submitLabel;
    }

    public void setSubmitLabel(String submitLabel) {
        this.submitLabel = submitLabel;
    }

    public String getCnilDeclaration() {
        return this.cnilDeclaration;
    }

    public void setCnilDeclaration(String cnilDeclaration) {
        this.cnilDeclaration = cnilDeclaration;
    }

    public String getCguLabel() {
        return this.cguLabel;
    }

    public void setCguLabel(String cguLabel) {
        this.cguLabel = cguLabel;
    }

    public String getCguUrl() {
        return this.cguUrl;
    }

    public void setCguUrl(String cguUrl) {
        this.cguUrl = cguUrl;
    }

    public String getCguText() {
        return this.cguText;
    }

    public void setCguText(String cguText) {
        this.cguText = cguText;
    }

    /** To-one relationship, resolved on first access. */
    public AuthGeneral getAuthGeneral() {
        // Example: resolved for eventId 8, then setEventId(9) makes the keys differ, so the next
        // call loads 9; a null eventId keeps the key null, so each call queries.
        if (authGeneral__resolvedKey == null || !authGeneral__resolvedKey.equals(eventId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthGeneralDao targetDao = daoSession.getAuthGeneralDao();
            authGeneral = targetDao.load(eventId);
            authGeneral__resolvedKey = eventId;
        }
        return authGeneral;
    }

    public void setAuthGeneral(AuthGeneral authGeneral) {
        this.authGeneral = authGeneral;
        // Keeps eventId in step with the related object and marks it resolved, so no query
        // follows; null clears eventId.
        eventId = authGeneral == null ? null : authGeneral.getId();
        authGeneral__resolvedKey = eventId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<AuthStructure> getAuthStructureList() {
        // Synchronized together with the reset, so both see one consistent field; once loaded, the
        // same list is returned until resetAuthStructureList, even if id changes.
        if (authStructureList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthStructureDao targetDao = daoSession.getAuthStructureDao();
            authStructureList = targetDao._queryAuthentRegistration_AuthStructureList(id);
        }
        return authStructureList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAuthStructureList() {
        authStructureList = null;
    }

    /** Delete this object from the data store. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast restricts these operations to AuthentRegistration instances.
        myDao.delete((AuthentRegistration) this);
    }

    /** Update this object in the data store. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((AuthentRegistration) this);
    }

    /** Reloads this object from the data store. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((AuthentRegistration) this);
    }

    /** Method set Not Null Values**/
    public void updateNotNull(AuthentRegistration entity) {
        // Merging an object into itself is skipped; otherwise only non-null fields are copied, so
        // a null means keep the current value.
        if (this != entity) {
            if (entity.eventId != null) {
                this.eventId = entity.eventId;
            }
            if (entity.id != null) {
                this.id = entity.id;
            }
            if (entity.submitLabel != null) {
                this.submitLabel = entity.submitLabel;
            }
            if (entity.cnilDeclaration != null) {
                this.cnilDeclaration = entity.cnilDeclaration;
            }
            if (entity.cguLabel != null) {
                this.cguLabel = entity.cguLabel;
            }
            if (entity.cguUrl != null) {
                this.cguUrl = entity.cguUrl;
            }
            if (entity.cguText != null) {
                this.cguText = entity.cguText;
            }

            // The other entity's getters may query its DAO or throw DaoException if it is detached
            // and unresolved; setAuthGeneral then replaces the eventId copied above.
            if (entity.getAuthGeneral() != null) {
                setAuthGeneral(entity.getAuthGeneral());
            }
            if (entity.getAuthStructureList() != null) {
                // Shares the other entity's List instance rather than copying its elements.
                this.authStructureList = entity.getAuthStructureList();
            }
        }
    }

    /**
     * Empty hook here; subclasses can override it.
     */
    public void onBeforeSave() {
    }

}
