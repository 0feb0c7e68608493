/*
 * Holds one annotation note: a span of text within a field, given by offsetStart and length, plus
 * note, stabilo, timestamp and deletion columns. The visit and field relations are loaded lazily
 * through a DaoSession and cached against the foreign id they were loaded for. __setDaoSession
 * must attach a non-null session before getVisit, getField, delete, update or refresh can work.
 * Otherwise each of these throws DaoException, except getVisit and getField while their cache is
 * still valid. updateNotNull merges another note into this one, copying only its non-null values.
 */
package com.alsadex.models;

import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.MvLnsAnnotationNoteDao;
import com.alsadex.dao.MvLnsDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MvLnsAnnotationNoteBase implements Parcelable {

    protected String id;
    protected Long visitId;
    protected Long fieldId;
    protected String note;
    protected String text;
    protected Integer offsetStart;
    protected Integer length;
    protected Boolean stabilo;
    protected Long timestamp;
    protected Boolean isDeleted;

    /**
     * Transient and JsonIgnore keep the session out of both Java serialization and JSON, so a note
     * rebuilt from either form starts detached.
     */
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected transient DaoSession daoSession;

    @com.fasterxml.jackson.annotation.JsonIgnore
    protected transient MvLnsAnnotationNoteDao myDao;

    /**
     * The cached visit is valid only while visit__resolvedKey equals visitId. After setVisitId(7)
     * on a note resolved for 5, the keys differ and the next getVisit reloads.
     */
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected MvLns visit;
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected Long visit__resolvedKey;

    /**
     * The field cache follows the same rule, keyed by fieldId.
     */
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected LnsField field;
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected Long field__resolvedKey;


    public MvLnsAnnotationNoteBase() {
    }

    public MvLnsAnnotationNoteBase(String id) {
        this.id = id;
    }

    public MvLnsAnnotationNoteBase(String id, Long visitId, Long fieldId, String note, String text, Integer offsetStart, Integer length, Boolean stabilo, Long timestamp, Boolean isDeleted) {
        this.id = id;
        this.visitId = visitId;
        this.fieldId = fieldId;
        this.note = note;
        this.text = text;
        this.offsetStart = offsetStart;
        this.length = length;
        this.stabilo = stabilo;
        this.timestamp = timestamp;
        this.isDeleted = isDeleted;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the note: myDao becomes null, so delete, update and refresh then
        // throw.
        myDao = daoSession != null ? daoSession.getMvLnsAnnotationNoteDao() : null;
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

    public Long getFieldId() {
        return fieldId;
    }

    public void setFieldId(Long fieldId) {
        this.fieldId = fieldId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Integer getOffsetStart() {
        return offsetStart;
    }

    public void setOffsetStart(Integer offsetStart) {
        this.offsetStart = offsetStart;
    }

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public Boolean getStabilo() {
        return stabilo;
    }

    public void setStabilo(Boolean stabilo) {
        this.stabilo = stabilo;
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
        // Equality is checked with equals because the keys are boxed Longs. A null visitId leaves
        // the key null after loading, so every later call goes back to the DAO.
        if (visit__resolvedKey == null || !visit__resolvedKey.equals(visitId)) {
            if (daoSession == null) {
                // A detached note can still return a visit that is already cached. It fails only
                // when a reload is needed.
                throw new DaoException("Entity is detached from DAO context");
            }
            MvLnsDao targetDao = daoSession.getMvLnsDao();
            visit = targetDao.load(visitId);
            // Recording the key makes repeated calls return the cached object until visitId
            // changes.
            visit__resolvedKey = visitId;
        }
        return visit;
    }

    public void setVisit(MvLns visit) {
        this.visit = visit;
        // The foreign key and the resolved key are set together, so getVisit returns this object
        // without a lookup. Passing null, or a visit with a null id, clears visitId, and the next
        // getVisit queries again.
        visitId = visit == null ? null : visit.getId();
        visit__resolvedKey = visitId;
    }

    /** To-one relationship, resolved on first access. */
    public LnsField getField() {
        // Same cache test as getVisit, applied to fieldId and the LnsField DAO.
        if (field__resolvedKey == null || !field__resolvedKey.equals(fieldId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsFieldDao targetDao = daoSession.getLnsFieldDao();
            field = targetDao.load(fieldId);
            field__resolvedKey = fieldId;
        }
        return field;
    }

    public void setField(LnsField field) {
        this.field = field;
        // A null field, or a field whose id is null, leaves fieldId null, so the next getField
        // loads again.
        fieldId = field == null ? null : field.getId();
        field__resolvedKey = fieldId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast needs the runtime class to be MvLnsAnnotationNote. Any other subclass gets a
        // ClassCastException here, and the same holds in update and refresh.
        myDao.delete((MvLnsAnnotationNote)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MvLnsAnnotationNote)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MvLnsAnnotationNote)this);
    }

    // KEEP METHODS - put your custom methods here
    public void updateNotNull(MvLnsAnnotationNote mvLnsAnnotationNote) {
        // Merging a note into itself does nothing, and a null argument fails on the first field
        // access. A field can never be cleared to null this way. For example, an argument with
        // note null and text "x" changes only text.
        if (this != mvLnsAnnotationNote) {
            if (mvLnsAnnotationNote.id != null) this.id = mvLnsAnnotationNote.id;
            if (mvLnsAnnotationNote.visitId != null) this.visitId = mvLnsAnnotationNote.visitId;
            if (mvLnsAnnotationNote.fieldId != null) this.fieldId = mvLnsAnnotationNote.fieldId;
            if (mvLnsAnnotationNote.note != null) this.note = mvLnsAnnotationNote.note;
            if (mvLnsAnnotationNote.text != null) this.text = mvLnsAnnotationNote.text;
            if (mvLnsAnnotationNote.offsetStart != null) this.offsetStart = mvLnsAnnotationNote.offsetStart;
            if (mvLnsAnnotationNote.length != null) this.length = mvLnsAnnotationNote.length;
            if (mvLnsAnnotationNote.stabilo != null) this.stabilo = mvLnsAnnotationNote.stabilo;
            if (mvLnsAnnotationNote.timestamp != null) this.timestamp = mvLnsAnnotationNote.timestamp;
            if (mvLnsAnnotationNote.isDeleted != null) this.isDeleted = mvLnsAnnotationNote.isDeleted;
            // Only relations already resolved for the argument's current ids are taken, so a
            // detached note needs no session. Because they are set after the ids are copied, a
            // non-null relation overrides the copied visitId and fieldId.
            if (mvLnsAnnotationNote.visit != null && mvLnsAnnotationNote.visit__resolvedKey != null
                    && mvLnsAnnotationNote.visit__resolvedKey.equals(mvLnsAnnotationNote.visitId)) {
                // setVisit also resets visitId and the resolved key to the merged visit's id.
                setVisit(mvLnsAnnotationNote.visit);
            }
            if (mvLnsAnnotationNote.field != null && mvLnsAnnotationNote.field__resolvedKey != null
                    && mvLnsAnnotationNote.field__resolvedKey.equals(mvLnsAnnotationNote.fieldId)) {
                setField(mvLnsAnnotationNote.field);
            }
        }
    }

    // KEEP METHODS END

    public void onBeforeSave() {
        // override Me
    }
}
