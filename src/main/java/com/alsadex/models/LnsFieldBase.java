/*
 * Holds one field value of an entity, with typed slots for date, string, string array, int,
 * double, boolean and two dup strings, and links to its entity and field description by string
 * ids. Once __setDaoSession attaches a session, the relation getters load the entity, description,
 * annotations and file objects through that session's DAOs and cache them, and delete, update and
 * refresh go through myDao. While detached, any of these calls that needs the session throws
 * DaoException. The to-one setters keep the id field and cached key in step, and updateNotNull
 * merges non-null values from another field into this one.
 */
package com.alsadex.models;

import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.FileObjectDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.LnsFieldDescriptionDao;
import com.alsadex.dao.MvLnsAnnotationNoteDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Unknown JSON properties are skipped rather than failing deserialization; as the class is
 * abstract, the Parcelable methods must come from subclasses.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LnsFieldBase implements Parcelable {

    /**
     * Numeric row key; the annotation and file object queries pass it as their argument.
     */
    protected Long id;
    /**
     * String key of the owning entity; getLnsEntity loads by it and setLnsEntity overwrites it.
     */
    protected String idEntity;
    protected String idFieldDescription;
    protected java.util.Date dateValue;
    protected String stringValue;
    protected String stringArrayValue;
    protected Integer intValue;
    protected Double doubleValue;
    protected Boolean booleanValue;
    /**
     * Read and written in JSON under the name dup rather than the field name.
     */
    @JsonProperty("dup")
    protected String dupValue;
    protected String dupCatValue;
    /**
     * Transient and ignored by JSON, so the session is never serialized; null means the object is
     * detached.
     */
    @JsonIgnore
    /** Used to resolve relations */
    protected transient DaoSession daoSession;

    @JsonIgnore
    /** Used for active entity operations. */
    protected transient LnsFieldDao myDao;

    /**
     * Cached result of getLnsEntity, reused while its resolved key still matches idEntity.
     */
    @JsonIgnore
    protected LnsEntity lnsEntity;
    /**
     * The idEntity value lnsEntity was last loaded or set for; null forces a load on the next get.
     */
    @JsonIgnore
    protected String lnsEntity__resolvedKey;

    @JsonIgnore
    protected LnsFieldDescription lnsFieldDescription;
    @JsonIgnore
    protected String lnsFieldDescription__resolvedKey;

    /**
     * Filled by getAnnotations; null means not loaded yet or reset.
     */
    @JsonIgnore
    protected List<MvLnsAnnotationNote> annotations;

    @JsonIgnore
    protected List<FileObject> fileObjectList;

    /**
     * Leaves every field null and the object detached.
     */
    public LnsFieldBase() {
    }

    public LnsFieldBase(Long id) {
        this.id = id;
    }

    /**
     * Fills every column field at once; relations and session stay unset until __setDaoSession
     * runs.
     */
    public LnsFieldBase(Long id, String idEntity, String idFieldDescription, java.util.Date dateValue, String stringValue, String stringArrayValue, Integer intValue, Double doubleValue, Boolean booleanValue, String dupValue, String dupCatValue) {
        this.id = id;
        this.idEntity = idEntity;
        this.idFieldDescription = idFieldDescription;
        this.dateValue = dateValue;
        this.stringValue = stringValue;
        this.stringArrayValue = stringArrayValue;
        this.intValue = intValue;
        this.doubleValue = doubleValue;
        this.booleanValue = booleanValue;
        this.dupValue = dupValue;
        this.dupCatValue = dupCatValue;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the object: myDao becomes null as well, so delete, update and
        // refresh throw.
        myDao = daoSession != null ? daoSession.getLnsFieldDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdEntity() {
        return idEntity;
    }

    /**
     * Changing idEntity directly leaves the cached lnsEntity in place until the key check in
     * getLnsEntity sees the new value.
     */
    public void setIdEntity(String idEntity) {
        this.idEntity = idEntity;
    }

    public String getIdFieldDescription() {
        return idFieldDescription;
    }

    public void setIdFieldDescription(String idFieldDescription) {
        this.idFieldDescription = idFieldDescription;
    }

    public java.util.Date getDateValue() {
        return dateValue;
    }

    public void setDateValue(java.util.Date dateValue) {
        this.dateValue = dateValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getStringArrayValue() {
        return stringArrayValue;
    }

    public void setStringArrayValue(String stringArrayValue) {
        this.stringArrayValue = stringArrayValue;
    }

    public Integer getIntValue() {
        return intValue;
    }

    public void setIntValue(Integer intValue) {
        this.intValue = intValue;
    }

    public Double getDoubleValue() {
        return doubleValue;
    }

    public void setDoubleValue(Double doubleValue) {
        this.doubleValue = doubleValue;
    }

    public Boolean getBooleanValue() {
        return booleanValue;
    }

    public void setBooleanValue(Boolean booleanValue) {
        this.booleanValue = booleanValue;
    }

    public String getDupValue() {
        return dupValue;
    }

    public void setDupValue(String dupValue) {
        this.dupValue = dupValue;
    }

    public String getDupCatValue() {
        return dupCatValue;
    }

    public void setDupCatValue(String dupCatValue) {
        this.dupCatValue = dupCatValue;
    }

    /** To-one relationship, resolved on first access. */
    public LnsEntity getLnsEntity() {
        if (lnsEntity__resolvedKey == null || lnsEntity__resolvedKey != idEntity) {
            // Only reached when a load is needed; a relation already resolved, or given through
            // setLnsEntity, is returned even while detached.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsEntityDao targetDao = daoSession.getLnsEntityDao();
            // Saves the loaded row together with the key, so repeated calls skip the query while
            // idEntity is unchanged.
            lnsEntity = targetDao.load(idEntity);
            lnsEntity__resolvedKey = idEntity;
        }
        return lnsEntity;
    }

    public void setLnsEntity(LnsEntity lnsEntity) {
        this.lnsEntity = lnsEntity;

        // Passing null clears idEntity and the resolved key too, so the next getLnsEntity call
        // loads again from the session.
        idEntity = lnsEntity == null ? null : lnsEntity.getId();
        lnsEntity__resolvedKey = idEntity;
    }

    /** To-one relationship, resolved on first access. */
    public LnsFieldDescription getLnsFieldDescription() {
        if (lnsFieldDescription__resolvedKey == null || lnsFieldDescription__resolvedKey != idFieldDescription) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsFieldDescriptionDao targetDao = daoSession.getLnsFieldDescriptionDao();
            // Same pattern as the entity relation, keyed by idFieldDescription.
            lnsFieldDescription = targetDao.load(idFieldDescription);
            lnsFieldDescription__resolvedKey = idFieldDescription;
        }
        return lnsFieldDescription;
    }

    public void setLnsFieldDescription(LnsFieldDescription lnsFieldDescription) {
        this.lnsFieldDescription = lnsFieldDescription;

        idFieldDescription = lnsFieldDescription == null ? null : lnsFieldDescription.getId();
        lnsFieldDescription__resolvedKey = idFieldDescription;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<MvLnsAnnotationNote> getAnnotations() {
        // Loaded once and cached until resetAnnotations; synchronized with the reset so two
        // threads cannot run the query at once or clear the list mid-load.
        if (annotations == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MvLnsAnnotationNoteDao targetDao = daoSession.getMvLnsAnnotationNoteDao();
            annotations = targetDao._queryLnsField_Annotations(id);
        }
        return annotations;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAnnotations() {
        // The next getAnnotations call queries again; callers holding the old list keep their copy
        // of the reference.
        annotations = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<FileObject> getFileObjectList() {
        if (fileObjectList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FileObjectDao targetDao = daoSession.getFileObjectDao();
            // Same lazy pattern as annotations, cleared by resetFileObjectList.
            fileObjectList = targetDao._queryLnsField_FileObjectList(id);
        }
        return fileObjectList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetFileObjectList() {
        fileObjectList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Checks myDao, which __setDaoSession sets together with daoSession.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The DAO works on LnsField, so the runtime object must be an LnsField or the cast throws
        // ClassCastException.
        myDao.delete((LnsField) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LnsField) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LnsField) this);
    }

    @SuppressWarnings("completion")
    public void updateNotNull(LnsField lnsFieldBase) {
        // Merging an object into itself does nothing.
        if (this != lnsFieldBase) {
            // Each column is copied only when the source value is non-null, so nulls never clear
            // data here; a source with only stringValue set replaces just stringValue.
            if (lnsFieldBase.id != null) {
                id = lnsFieldBase.id;
            }
            if (lnsFieldBase.idEntity != null) {
                idEntity = lnsFieldBase.idEntity;
            }
            if (lnsFieldBase.idFieldDescription != null) {
                idFieldDescription = lnsFieldBase.idFieldDescription;
            }
            if (lnsFieldBase.dateValue != null) {
                dateValue = lnsFieldBase.dateValue;
            }
            if (lnsFieldBase.stringValue != null) {
                stringValue = lnsFieldBase.stringValue;
            }
            if (lnsFieldBase.stringArrayValue != null) {
                stringArrayValue = lnsFieldBase.stringArrayValue;
            }
            if (lnsFieldBase.intValue != null) {
                intValue = lnsFieldBase.intValue;
            }
            if (lnsFieldBase.doubleValue != null) {
                doubleValue = lnsFieldBase.doubleValue;
            }
            if (lnsFieldBase.booleanValue != null) {
                booleanValue = lnsFieldBase.booleanValue;
            }
            if (lnsFieldBase.dupValue != null) {
                dupValue = lnsFieldBase.dupValue;
            }
            if (lnsFieldBase.dupCatValue != null) {
                dupCatValue = lnsFieldBase.dupCatValue;
            }
            // These relation getters run on the source only when it is attached to a session;
            // each getter is also called twice and may query twice.
            if (lnsFieldBase.daoSession != null && lnsFieldBase.getLnsEntity() != null) {
                // setLnsEntity also rewrites idEntity and its key, so the entity's own id replaces
                // any idEntity copied above.
                setLnsEntity(lnsFieldBase.getLnsEntity());
            }
            if (lnsFieldBase.daoSession != null && lnsFieldBase.getLnsFieldDescription() != null) {
                setLnsFieldDescription(lnsFieldBase.getLnsFieldDescription());
            }
            if (lnsFieldBase.daoSession != null && lnsFieldBase.getAnnotations() != null) {
                // The list reference is shared, not copied, so later changes to it show in both
                // objects.
                annotations = lnsFieldBase.getAnnotations();
            }
            if (lnsFieldBase.daoSession != null && lnsFieldBase.getFileObjectList() != null) {
                fileObjectList = lnsFieldBase.getFileObjectList();
            }
        }
    }

    /**
     * Does nothing here; subclasses may override it.
     */
    public void onBeforeSave() {
    }

}
