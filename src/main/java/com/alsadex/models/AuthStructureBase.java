/*
 * Holds one structure with a string id, a title and moderation texts, read from JSON and stored
 * through greenDAO. Two relations hang off it once __setDaoSession attaches a session.
 * getAuthentRegistration lazily loads the AuthentRegistration whose key is idAuthStructure.
 * getAuthFieldList queries the AuthField rows linked to _id and caches the list until
 * resetAuthFieldList clears it. delete, update and refresh forward this object to
 * AuthStructureDao; without a session every relation lookup and DAO call throws DaoException,
 * while plain fields stay usable.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AuthFieldDao;
import com.alsadex.dao.AuthStructureDao;
import com.alsadex.dao.AuthentRegistrationDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AuthStructureBase {

    /**
     * Read from the JSON key id; the to-many AuthField query is keyed on this string, while the
     * to-one registration uses idAuthStructure.
     */
    @JsonProperty("id") protected String _id;
    protected Long idAuthStructure;
    @JsonProperty("title") protected String title;
    @JsonProperty("moderation") protected String moderation;
    @JsonProperty("moderationTitle") protected String moderationTitle;
    @JsonProperty("moderationDesc") protected String moderationDesc;
    @JsonProperty("moderationButton") protected String moderationButton;

    /** Used internally for accessing the DAOs. */
    @JsonIgnore protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore protected transient AuthStructureDao myDao;

    /**
     * Key the cached authentRegistration was resolved for; it is compared with idAuthStructure on
     * each get.
     */
    @JsonIgnore protected Long authentRegistration__resolvedKey;
    @JsonIgnore protected AuthentRegistration authentRegistration;

    /**
     * Cached to-many result; null means not yet queried, or reset.
     */
    @JsonIgnore protected List<AuthField> authFieldList;


    public AuthStructureBase() {
    }

    public AuthStructureBase(String _id) {
        this._id = _id;
    }

    public AuthStructureBase(String _id,
                             Long idAuthStructure,
                             String title,
                             String moderation,
                             String moderationTitle,
                             String moderationDesc,
                             String moderationButton) {
        this._id = _id;
        this.idAuthStructure = idAuthStructure;
        this.title = title;
        this.moderation = moderation;
        this.moderationTitle = moderationTitle;
        this.moderationDesc = moderationDesc;
        this.moderationButton = moderationButton;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the object.
        myDao = daoSession != null ? daoSession.getAuthStructureDao() : null;
    }

    public String get_id() {
        return this._id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public Long getIdAuthStructure() {
        return this.idAuthStructure;
    }

    public void setIdAuthStructure(Long idAuthStructure) {
        this.idAuthStructure = idAuthStructure;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getModeration() {
        return this.moderation;
    }

    public void setModeration(String moderation) {
        this.moderation = moderation;
    }

    public String getModerationTitle() {
        return this.moderationTitle;
    }

    public void setModerationTitle(String moderationTitle) {
        this.moderationTitle = moderationTitle;
    }

    public String getModerationDesc() {
        return this.moderationDesc;
    }

    public void setModerationDesc(String moderationDesc) {
        this.moderationDesc = moderationDesc;
    }

    public String getModerationButton() {
        return this.moderationButton;
    }

    public void setModerationButton(String moderationButton) {
        this.moderationButton = moderationButton;
    }

    public AuthentRegistration getAuthentRegistration() {
        // Example: resolved for 12, then setIdAuthStructure(15) makes the keys differ, so the next
        // call loads 15; with idAuthStructure null the key stays null, so every call queries.
        if (authentRegistration__resolvedKey == null || !authentRegistration__resolvedKey.equals(idAuthStructure)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthentRegistrationDao targetDao = daoSession.getAuthentRegistrationDao();
            authentRegistration = targetDao.load(idAuthStructure);
            authentRegistration__resolvedKey = idAuthStructure;
        }
        return authentRegistration;
    }

    public void setAuthentRegistration(AuthentRegistration authentRegistration) {
        this.authentRegistration = authentRegistration;
        // Writes the registration's id into idAuthStructure and marks it resolved, so no query
        // follows; null clears the key.
        idAuthStructure = authentRegistration == null ? null : authentRegistration.getId();
        authentRegistration__resolvedKey = idAuthStructure;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<AuthField> getAuthFieldList() {
        // Both list methods are synchronized on this object, so a reset cannot interleave with a
        // first load; once loaded, the same list is returned until resetAuthFieldList, even if _id
        // or the AuthField rows change.
        if (authFieldList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthFieldDao targetDao = daoSession.getAuthFieldDao();
            authFieldList = targetDao._queryAuthStructure_AuthFieldList(_id);
        }
        return authFieldList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAuthFieldList() {
        authFieldList = null;
    }

    /** Delete this object from the data store. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast restricts these operations to AuthStructure instances.
        myDao.delete((AuthStructure) this);
    }

    /** Update this object in the data store. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((AuthStructure) this);
    }

    /** Reloads this object from the data store. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((AuthStructure) this);
    }

    /** Method set Not Null Values**/
    public void updateNotNull(AuthStructure entity) {
        // Merging an object into itself is skipped; otherwise only non-null fields are copied, so
        // a null means keep the current value.
        if (this != entity) {
            if (entity._id != null) {
                this._id = entity._id;
            }
            if (entity.idAuthStructure != null) {
                this.idAuthStructure = entity.idAuthStructure;
            }
            if (entity.title != null) {
                this.title = entity.title;
            }
            if (entity.moderation != null) {
                this.moderation = entity.moderation;
            }
            if (entity.moderationTitle != null) {
                this.moderationTitle = entity.moderationTitle;
            }
            if (entity.moderationDesc != null) {
                this.moderationDesc = entity.moderationDesc;
            }
            if (entity.moderationButton != null) {
                this.moderationButton = entity.moderationButton;
            }

            // The other entity's getters may query its DAO or throw DaoException if it is detached
            // and not yet resolved; setAuthentRegistration then replaces the idAuthStructure
            // copied above.
            if (entity.getAuthentRegistration() != null) {
                setAuthentRegistration(entity.getAuthentRegistration());
            }
            if (entity.getAuthFieldList() != null) {
                // Assigns the other entity's list reference, so both objects then hold the same
                // List instance.
                this.authFieldList = entity.getAuthFieldList();
            }
        }
    }

    /**
     * Empty hook here; subclasses can override it.
     */
    public void onBeforeSave() {
    }

}
