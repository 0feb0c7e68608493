/*
 * Base entity for a text note attached to a visit, holding the note text with its timestamp and
 * deleted flag. Once __setDaoSession supplies a session, delete, update and refresh go through the
 * written-note DAO. The MvLns visit is loaded on demand from visitId. updateNotNull overlays
 * another note's non-null values. Jackson ignores unknown properties and the session-bound fields.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.dao.MvLnsWrittenNoteDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MvLnsWrittenNoteBase {

    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected transient MvLnsWrittenNoteDao myDao;

    @JsonIgnore
    protected MvLns visit;
    /**
     * The visitId value the cached visit matches. getVisit reloads whenever the two differ.
     */
    @JsonIgnore
    protected Long visit__resolvedKey;

    protected String id;
    protected Long visitId;
    protected String writtenNote;
    protected Long timestamp;
    protected Boolean isDeleted;

    public MvLnsWrittenNoteBase() {
    }

    public MvLnsWrittenNoteBase(String id) {
        this.id = id;
    }

    public MvLnsWrittenNoteBase(String id, Long visitId, String writtenNote, Long timestamp, Boolean isDeleted) {
        this.id = id;
        this.visitId = visitId;
        this.writtenNote = writtenNote;
        this.timestamp = timestamp;
        this.isDeleted = isDeleted;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, making the DAO-backed methods throw DaoException.
        myDao = daoSession != null ? daoSession.getMvLnsWrittenNoteDao() : null;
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

    public String getWrittenNote() {
        return writtenNote;
    }

    public void setWrittenNote(String writtenNote) {
        this.writtenNote = writtenNote;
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

    /** To-one relationship, resolved on first access. */
        public MvLns getVisit() {
                // The cache is used only when the resolved key is non-null and equals visitId. For
                // example, a visit resolved for 2 with visitId now 4 triggers a load of row 4. A
                // detached note in that state throws.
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
                // The relation stays consistent with the given object, so getVisit returns it
                // directly. A null visit clears visitId and the key.
                visitId = visit == null ? null : visit.getId();
                visit__resolvedKey = visitId;
            }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
            public void delete() {
                if (myDao == null) {
                    throw new DaoException("Entity is detached from DAO context");
                }
                // The cast requires this to be an MvLnsWrittenNote, or ClassCastException is
                // thrown.
                myDao.delete((MvLnsWrittenNote) this);
            }

        public void update() {
                if (myDao == null) {
                    throw new DaoException("Entity is detached from DAO context");
                }
                myDao.update((MvLnsWrittenNote) this);
            }

        public void refresh() {
                if (myDao == null) {
                    throw new DaoException("Entity is detached from DAO context");
                }
                myDao.refresh((MvLnsWrittenNote) this);
            }

        public void updateNotNull(MvLnsWrittenNote oldModel) {
                // Each non-null field of oldModel replaces this note's value. Null fields keep the
                // current one; for example, old writtenNote null leaves the text unchanged. A
                // self-merge returns immediately.
                if (this == oldModel) return;

                if (oldModel.id != null) {
                    this.id = oldModel.id;
                }

            	  if (oldModel.visitId != null) {
            	        this.visitId = oldModel.visitId;
            	    }

            	  if (oldModel.writtenNote != null) {
            	        this.writtenNote = oldModel.writtenNote;
            	    }

            	  if (oldModel.timestamp != null) {
            	        this.timestamp = oldModel.timestamp;
            	    }

            	  if (oldModel.isDeleted != null) {
            	        this.isDeleted = oldModel.isDeleted;
            	    }


            	  // getVisit on oldModel throws DaoException if oldModel is detached with an
            	  // unresolved key, so it runs only otherwise; setVisit then overwrites the copied visitId.
            	  if((oldModel.daoSession != null || (oldModel.visit__resolvedKey != null
            	          && oldModel.visit__resolvedKey.equals(oldModel.visitId)))
            	          && oldModel.getVisit() != null) {
            	        // With a non-null visitId this second getVisit call is served from the
            	        // cache set by the first.
            	        this.setVisit(oldModel.getVisit());
            	    }


            }

        public void onBeforeSave() {
            }
}
