/*
 * Holds the photobooth's settings for JSON and DAO persistence. Each data field is bound to an
 * explicit JSON key, and the session and DAO references are left out of JSON and Java
 * serialization. __setDaoSession attaches the entity, and after that delete, update and refresh go
 * through PhotoboothDao. Called while detached, they throw DaoException. updateNotNull merges the
 * non-null fields of another Photobooth into this one.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.PhotoboothDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class PhotoboothBase {

    /**
     * Transient and JSON-ignored; only __setDaoSession assigns it.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Derived from daoSession; null means detached, and each DAO call checks for it first.
     */
    @JsonIgnore
    protected transient PhotoboothDao myDao;

    @JsonProperty("id")
    protected String id;
    @JsonProperty("name")
    protected String name;
    @JsonProperty("cgu")
    protected Boolean cgu;
    @JsonProperty("cguText")
    protected String cguText;
    @JsonProperty("intro")
    protected Boolean intro;
    @JsonProperty("introText")
    protected String introText;
    /**
     * Raw text that Photobooth.getSendPictureType maps to an int code.
     */
    @JsonProperty("sendPicture")
    protected String sendPicture;
    @JsonProperty("pictures")
    protected String pictures;
    /**
     * In JSON this field goes under the key isAvailable, not isEnabled, so a payload that sends
     * isEnabled leaves it unset.
     */
    @JsonProperty("isAvailable")
    protected Boolean isEnabled;
    @JsonProperty("shareText")
    protected String shareText;

    public PhotoboothBase() {
    }

    public PhotoboothBase(String id) {
        this.id = id;
    }

    public PhotoboothBase(String id, String name, Boolean cgu, String cguText, Boolean intro, String introText,
            String sendPicture, String pictures, Boolean isEnabled, String shareText) {
        this.id = id;
        this.name = name;
        this.cgu = cgu;
        this.cguText = cguText;
        this.intro = intro;
        this.introText = introText;
        this.sendPicture = sendPicture;
        this.pictures = pictures;
        this.isEnabled = isEnabled;
        this.shareText = shareText;
    }

    /**
     * Passing null detaches the entity, because myDao is reset to null with it.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPhotoboothDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getCgu() {
        return cgu;
    }

    public void setCgu(Boolean cgu) {
        this.cgu = cgu;
    }

    public String getCguText() {
        return cguText;
    }

    public void setCguText(String cguText) {
        this.cguText = cguText;
    }

    public Boolean getIntro() {
        return intro;
    }

    public void setIntro(Boolean intro) {
        this.intro = intro;
    }

    public String getIntroText() {
        return introText;
    }

    public void setIntroText(String introText) {
        this.introText = introText;
    }

    public String getSendPicture() {
        return sendPicture;
    }

    public void setSendPicture(String sendPicture) {
        this.sendPicture = sendPicture;
    }

    public String getPictures() {
        return pictures;
    }

    public void setPictures(String pictures) {
        this.pictures = pictures;
    }

    public Boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Throws instead of acting on a detached entity; the cast that follows requires this
        // object to be a Photobooth.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((Photobooth) this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // Same detached check as delete; update writes this object's current field values through
        // the attached DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Photobooth) this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        // Same detached check; refresh reloads this object's fields through the DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Photobooth) this);
    }

    /**
     * For each not null property, copy it
     */
    public void updateNotNull(Photobooth objectToUpdate) {
        // Merging an object into itself is a no-op.
        if (this == objectToUpdate) {
            return;
        }

        // Only nulls are skipped, so a Boolean false is still copied; for example, a source cgu of
        // false turns a target cgu of true into false.
        if (objectToUpdate.id != null) {
            this.id = objectToUpdate.id;
        }
        if (objectToUpdate.name != null) {
            this.name = objectToUpdate.name;
        }
        if (objectToUpdate.cgu != null) {
            this.cgu = objectToUpdate.cgu;
        }
        if (objectToUpdate.cguText != null) {
            this.cguText = objectToUpdate.cguText;
        }
        if (objectToUpdate.intro != null) {
            this.intro = objectToUpdate.intro;
        }
        if (objectToUpdate.introText != null) {
            this.introText = objectToUpdate.introText;
        }
        if (objectToUpdate.sendPicture != null) {
            this.sendPicture = objectToUpdate.sendPicture;
        }
        if (objectToUpdate.pictures != null) {
            this.pictures = objectToUpdate.pictures;
        }
        if (objectToUpdate.isEnabled != null) {
            this.isEnabled = objectToUpdate.isEnabled;
        }
        if (objectToUpdate.shareText != null) {
            // The last field copied; the session and DAO are never merged, so this object keeps
            // its own attachment.
            this.shareText = objectToUpdate.shareText;
        }

    }

    /**
     * Does nothing here; subclasses can override it.
     */
    public void onBeforeSave() {

    }
}
