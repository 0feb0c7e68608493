/*
 * Base entity for a photo note tied to a visit. It holds the note's columns, binds to a DAO
 * session that is set from outside, and loads the linked MvLns visit lazily by visitId. delete,
 * update and refresh are handed to the session's photo-note DAO. updateNotNull merges another
 * note's non-null values into this one. Jackson skips unknown JSON properties and the
 * session-related fields.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.dao.MvLnsPhotoNoteDao;
import com.alsadex.entities.MvLnsFileNote;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MvLnsPhotoNoteBase implements MvLnsFileNote {

    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected transient MvLnsPhotoNoteDao myDao;

    @JsonIgnore
    protected MvLns visit;
    /**
     * Holds the visitId for which visit was last loaded or set. getVisit compares it with visitId
     * to decide whether the cached visit is stale.
     */
    @JsonIgnore
    protected Long visit__resolvedKey;

    protected String id;
    protected Long visitId;
    protected String uri;
    protected Long timestamp;
    protected Boolean isDeleted;
    protected String azureBlob;

    public MvLnsPhotoNoteBase() {
    }

    public MvLnsPhotoNoteBase(String id) {
        this.id = id;
    }

    public MvLnsPhotoNoteBase(String id, Long visitId, String uri, Long timestamp, Boolean isDeleted, String azureBlob) {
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
        // myDao is derived here so it always follows the session. Passing null detaches the note,
        // and delete, update and refresh then throw DaoException.
        myDao = daoSession != null ? daoSession.getMvLnsPhotoNoteDao() : null;
    }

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

    public String getUri() {
        return uri;
    }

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

    public String getAzureBlob() {
        return azureBlob;
    }

    public void setAzureBlob(String azureBlob) {
        this.azureBlob = azureBlob;
    }

    /** To-one relationship, resolved on first access. */
            public MvLns getVisit() {
                    // A cache hit needs a non-null resolved key equal to visitId. Example: the
                    // visit was loaded for 5, then setVisitId(7) is called; the keys differ, so
                    // row 7 is loaded. A null visitId never counts as resolved, so it goes to the
                    // DAO on every call.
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
                    // visitId and the resolved key are kept in step with the given object, so the
                    // next getVisit returns it without a load. A null visit clears both.
                    visitId = visit == null ? null : visit.getId();
                    visit__resolvedKey = visitId;
                }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
                public void delete() {
                    if (myDao == null) {
                        throw new DaoException("Entity is detached from DAO context");
                    }
                    // The cast requires the concrete object to be an MvLnsPhotoNote. Any other
                    // subclass fails with ClassCastException before the DAO is reached.
                    myDao.delete((MvLnsPhotoNote) this);
                }

            public void update() {
                    if (myDao == null) {
                        throw new DaoException("Entity is detached from DAO context");
                    }
                    myDao.update((MvLnsPhotoNote) this);
                }

            public void refresh() {
                    if (myDao == null) {
                        throw new DaoException("Entity is detached from DAO context");
                    }
                    // Overwrites this object's fields with the stored row for its key.
                    myDao.refresh((MvLnsPhotoNote) this);
                }

            public void updateNotNull(MvLnsPhotoNote oldModel) {
                    // Copies each non-null field of oldModel onto this note and keeps the current
                    // value where oldModel holds null. For example, this.uri "a" with oldModel.uri
                    // null stays "a". Passing this note itself returns at once.
                    if (this == oldModel) return;

                    if (oldModel.id != null) {
                        this.id = oldModel.id;
                    }

                          if (oldModel.visitId != null) {
                                this.visitId = oldModel.visitId;
                            }

                          if (oldModel.uri != null) {
                                this.uri = oldModel.uri;
                            }

                          if (oldModel.timestamp != null) {
                                this.timestamp = oldModel.timestamp;
                            }

                          if (oldModel.isDeleted != null) {
                                this.isDeleted = oldModel.isDeleted;
                            }

                          if (oldModel.azureBlob != null) {
                                this.azureBlob = oldModel.azureBlob;
                            }


                          // getVisit is only called on an attached oldModel; a detached one
                          // offers its cached visit if resolved for its visitId. This runs after
                          // visitId was copied, so setVisit overwrites visitId with the visit's id.
                          MvLns oldVisit = oldModel.daoSession != null ? oldModel.getVisit()
                                  : oldModel.visit__resolvedKey != null && oldModel.visit__resolvedKey.equals(oldModel.visitId) ? oldModel.visit : null;
                          // Only a found visit replaces this note's relation. With none, the
                          // copied visitId stays, and the next getVisit here reloads because its
                          // resolved key no longer matches.
                          if(oldVisit != null) {
                                this.setVisit(oldVisit);
                            }


                }

        public void onBeforeSave() {
                }
}
