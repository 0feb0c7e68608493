/*
 * Holds one audio file note: its uri, azureBlob, timestamp and deletion columns, with getters and
 * setters that back the MvLnsFileNote interface. The visit relation is loaded lazily through an
 * attached DaoSession and cached against the visitId it was loaded for. __setDaoSession must set a
 * non-null session before delete, update, refresh, or a getVisit that needs loading. updateNotNull
 * merges another audio note, copying only its non-null columns and then its visit when that can be
 * obtained.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvLnsAudioNoteDao;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.entities.MvLnsFileNote;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MvLnsAudioNoteBase implements com.alsadex.entities.MvLnsFileNote {

    protected String id;
    protected Long visitId;
    protected String uri;
    protected Long timestamp;
    protected Boolean isDeleted;
    protected String azureBlob;

    /**
     * Transient and JsonIgnore mean a deserialized note carries no session and must be attached
     * again.
     */
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected transient DaoSession daoSession;

    @com.fasterxml.jackson.annotation.JsonIgnore
    protected transient MvLnsAudioNoteDao myDao;

    /**
     * The cached visit holds only while visit__resolvedKey equals visitId. Changing visitId
     * through setVisitId forces a reload on the next getVisit.
     */
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected MvLns visit;
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected Long visit__resolvedKey;


    public MvLnsAudioNoteBase() {
    }

    public MvLnsAudioNoteBase(String id) {
        this.id = id;
    }

    public MvLnsAudioNoteBase(String id, Long visitId, String uri, Long timestamp, Boolean isDeleted, String azureBlob) {
        this.id = id;
        this.visitId = visitId;
        this.uri = uri;
        this.timestamp = timestamp;
        this.isDeleted = isDeleted;
        this.azureBlob = azureBlob;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session leaves myDao null, which makes delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getMvLnsAudioNoteDao() : null;
    }

    @Override
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getVisitId() {
        return visitId;
    }

    public void setVisitId(Long visitId) {
        this.visitId = visitId;
    }

    @Override
    public String getUri() {
        return uri;
    }

    @Override
    public void setUri(String uri) {
        this.uri = uri;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Boolean getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    @Override
    public String getAzureBlob() {
        return azureBlob;
    }

    @Override
    public void setAzureBlob(String azureBlob) {
        this.azureBlob = azureBlob;
    }

    /** To-one relationship, resolved on first access. */
    public MvLns getVisit() {
        // The cache is reused only when the resolved key equals the current visitId. With a null
        // visitId the key stays null, so each call queries again.
        if (visit__resolvedKey == null || !visit__resolvedKey.equals(visitId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MvLnsDao targetDao = daoSession.getMvLnsDao();
            visit = targetDao.load(visitId);
            visit__resolvedKey = visitId;
        }
        return visit;
    }

    public void setVisit(MvLns visit) {
        this.visit = visit;
        // Setting the object also sets visitId and marks it as resolved, so getVisit returns it
        // without touching the DAO.
        visitId = visit == null ? null : visit.getId();
        visit__resolvedKey = visitId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the instance to be an MvLnsAudioNote, otherwise a ClassCastException
        // is thrown. The same holds in update and refresh.
        myDao.delete((MvLnsAudioNote)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    @Override
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MvLnsAudioNote)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MvLnsAudioNote)this);
    }

    // KEEP METHODS - put your custom methods here
    public void updateNotNull(MvLnsAudioNote mvLnsAudioNote) {
        // Self-merge is a no-op. Null columns in the argument keep this note's values, so nothing
        // can be reset to null here.
        if (this != mvLnsAudioNote) {
            if (mvLnsAudioNote.id != null) this.id = mvLnsAudioNote.id;
            if (mvLnsAudioNote.visitId != null) this.visitId = mvLnsAudioNote.visitId;
            if (mvLnsAudioNote.uri != null) this.uri = mvLnsAudioNote.uri;
            if (mvLnsAudioNote.timestamp != null) this.timestamp = mvLnsAudioNote.timestamp;
            if (mvLnsAudioNote.isDeleted != null) this.isDeleted = mvLnsAudioNote.isDeleted;
            if (mvLnsAudioNote.azureBlob != null) this.azureBlob = mvLnsAudioNote.azureBlob;
            // This loads through the argument's session, so it runs only when that note is attached
            // or its key is resolved. It runs last, so a non-null visit overrides the copied visitId.
            if ((mvLnsAudioNote.daoSession != null || (mvLnsAudioNote.visit__resolvedKey != null
                    && mvLnsAudioNote.visit__resolvedKey.equals(mvLnsAudioNote.visitId)))
                    && mvLnsAudioNote.getVisit() != null) {
                // The getVisit call in the condition has just cached the visit under the
                // argument's visitId, so this second call returns the same object without another
                // load.
                setVisit(mvLnsAudioNote.getVisit());
            }
        }
    }

    // KEEP METHODS END

    public void onBeforeSave() {
        // override Me
    }
}
