package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.MvLnsAnnotationNoteDao;
import com.alsadex.dao.MvLnsAudioNoteDao;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.dao.MvLnsPhotoNoteDao;
import com.alsadex.dao.MvLnsVideoNoteDao;
import com.alsadex.dao.MvLnsWrittenNoteDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * A visit to an entity, holding the favourite, checked and rating state with their timestamps,
 * plus lazily loaded lists of attached notes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MvLnsBase {

    protected Long id;
    protected String entId;
    protected Boolean favorite;
    protected Boolean checked;
    protected Integer note5;
    protected Long timestampFavorite;
    protected Long timestampChecked;
    protected Long timestampNote5;

    @com.fasterxml.jackson.annotation.JsonIgnore
    protected transient DaoSession daoSession;

    @com.fasterxml.jackson.annotation.JsonIgnore
    protected transient MvLnsDao myDao;

    @com.fasterxml.jackson.annotation.JsonIgnore
    protected LnsEntity lnsEntity;
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected String lnsEntity__resolvedKey;

    /**
     * Each list is null until first read, and null again after its reset. Changes to these lists
     * are not saved.
     */
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected List<MvLnsAudioNote> audioNotes;
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected List<MvLnsWrittenNote> writtenNotes;
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected List<MvLnsAnnotationNote> annotations;
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected List<MvLnsVideoNote> videos;
    @com.fasterxml.jackson.annotation.JsonIgnore
    protected List<MvLnsPhotoNote> photos;


    public MvLnsBase() {
    }

    public MvLnsBase(Long id) {
        this.id = id;
    }

    public MvLnsBase(Long id, String entId, Boolean favorite, Boolean checked, Integer note5, Long timestampFavorite, Long timestampChecked, Long timestampNote5) {
        this.id = id;
        this.entId = entId;
        this.favorite = favorite;
        this.checked = checked;
        this.note5 = note5;
        this.timestampFavorite = timestampFavorite;
        this.timestampChecked = timestampChecked;
        this.timestampNote5 = timestampNote5;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMvLnsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public Boolean getChecked() {
        return checked;
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public Integer getNote5() {
        return note5;
    }

    public void setNote5(Integer note5) {
        this.note5 = note5;
    }

    public Long getTimestampFavorite() {
        return timestampFavorite;
    }

    public void setTimestampFavorite(Long timestampFavorite) {
        this.timestampFavorite = timestampFavorite;
    }

    public Long getTimestampChecked() {
        return timestampChecked;
    }

    public void setTimestampChecked(Long timestampChecked) {
        this.timestampChecked = timestampChecked;
    }

    public Long getTimestampNote5() {
        return timestampNote5;
    }

    public void setTimestampNote5(Long timestampNote5) {
        this.timestampNote5 = timestampNote5;
    }

    /** To-one relationship, resolved on first access. */
    public LnsEntity getLnsEntity() {
        if (lnsEntity__resolvedKey == null || lnsEntity__resolvedKey != entId) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsEntityDao targetDao = daoSession.getLnsEntityDao();
            // A null entId or an unknown id leaves lnsEntity null.
            lnsEntity = targetDao.load(entId);
            lnsEntity__resolvedKey = entId;
        }
        return lnsEntity;
    }

    /**
     * Sets the entity, entId and the resolved key together, so the next get returns this object
     * without a load.
     */
    public void setLnsEntity(LnsEntity lnsEntity) {
        this.lnsEntity = lnsEntity;
        entId = lnsEntity == null ? null : lnsEntity.getId();
        lnsEntity__resolvedKey = entId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<MvLnsAudioNote> getAudioNotes() {
        if (audioNotes == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MvLnsAudioNoteDao targetDao = daoSession.getMvLnsAudioNoteDao();
            // Queries by this visit's id. The result is cached until reset, so notes saved later
            // do not appear.
            audioNotes = targetDao._queryMvLns_AudioNotes(id);
        }
        return audioNotes;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAudioNotes() {
        audioNotes = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<MvLnsWrittenNote> getWrittenNotes() {
        if (writtenNotes == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MvLnsWrittenNoteDao targetDao = daoSession.getMvLnsWrittenNoteDao();
            writtenNotes = targetDao._queryMvLns_WrittenNotes(id);
        }
        return writtenNotes;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetWrittenNotes() {
        writtenNotes = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<MvLnsAnnotationNote> getAnnotations() {
        if (annotations == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MvLnsAnnotationNoteDao targetDao = daoSession.getMvLnsAnnotationNoteDao();
            annotations = targetDao._queryMvLns_Annotations(id);
        }
        return annotations;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAnnotations() {
        annotations = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<MvLnsVideoNote> getVideos() {
        if (videos == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MvLnsVideoNoteDao targetDao = daoSession.getMvLnsVideoNoteDao();
            videos = targetDao._queryMvLns_Videos(id);
        }
        return videos;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetVideos() {
        videos = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<MvLnsPhotoNote> getPhotos() {
        if (photos == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MvLnsPhotoNoteDao targetDao = daoSession.getMvLnsPhotoNoteDao();
            photos = targetDao._queryMvLns_Photos(id);
        }
        return photos;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPhotos() {
        photos = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires this object to be an MvLns, since the DAO is typed on that class.
        myDao.delete((MvLns)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MvLns)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MvLns)this);
    }

    // KEEP METHODS - put your custom methods here
    public void updateNotNull(MvLns mvLns) {
        if (this != mvLns) {
            if (mvLns.id != null) this.id = mvLns.id;
            if (mvLns.entId != null) this.entId = mvLns.entId;
            if (mvLns.favorite != null) this.favorite = mvLns.favorite;
            if (mvLns.checked != null) this.checked = mvLns.checked;
            if (mvLns.note5 != null) this.note5 = mvLns.note5;
            if (mvLns.timestampFavorite != null) this.timestampFavorite = mvLns.timestampFavorite;
            if (mvLns.timestampChecked != null) this.timestampChecked = mvLns.timestampChecked;
            if (mvLns.timestampNote5 != null) this.timestampNote5 = mvLns.timestampNote5;
            // This goes through the argument's session. If that visit is detached and its relation
            // has not been loaded yet, a DaoException is thrown.
            if (mvLns.getLnsEntity() != null) {
                setLnsEntity(mvLns.getLnsEntity());
            }
            // Each getter on the argument can trigger a query in its session. Its lists are then
            // shared by reference with this visit, not copied.
            if (mvLns.getAudioNotes() != null) {
                this.audioNotes = mvLns.getAudioNotes();
            }
            if (mvLns.getWrittenNotes() != null) {
                this.writtenNotes = mvLns.getWrittenNotes();
            }
            if (mvLns.getAnnotations() != null) {
                this.annotations = mvLns.getAnnotations();
            }
            if (mvLns.getVideos() != null) {
                this.videos = mvLns.getVideos();
            }
            if (mvLns.getPhotos() != null) {
                this.photos = mvLns.getPhotos();
            }
        }
    }

    // KEEP METHODS END

    public void onBeforeSave() {
        // override Me
    }
}
