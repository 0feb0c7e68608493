package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.ALnsEntityCategoryDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsCategoryDao;
import com.alsadex.dao.LnsEntityDao;

import de.greenrobot.dao.DaoException;

/**
 * Link row between an LnsEntity and an LnsCategory, keyed by their string ids.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class ALnsEntityCategoryBase {

    /**
     * Class used to represent the many2many table.
     */

    protected Long id;
    /**
     * Foreign key of the LnsEntity; getLnsEntity() loads by this value.
     */
    protected String idEntity;
    /**
     * Foreign key of the LnsCategory; getLnsCategory() loads by this value.
     */
    protected String idCategory;

    /**
     * Cached target of idEntity. It is kept out of JSON so only the key is exchanged.
     */
    @JsonIgnore
    protected LnsEntity lnsEntity;
    /**
     * Key that lnsEntity was last loaded for. Null means nothing is cached yet.
     */
    @JsonIgnore
    protected String lnsEntity__resolvedKey;

    /**
     * Cached target of idCategory. It is kept out of JSON.
     */
    @JsonIgnore
    protected LnsCategory lnsCategory;
    /**
     * Key that lnsCategory was last loaded for. Null means nothing is cached yet.
     */
    @JsonIgnore
    protected String lnsCategory__resolvedKey;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient ALnsEntityCategoryDao myDao;

    public ALnsEntityCategoryBase() {
    }

    public ALnsEntityCategoryBase(Long id) {
        this.id = id;
    }

    public ALnsEntityCategoryBase(Long id, String idEntity, String idCategory) {
        this.id = id;
        this.idEntity = idEntity;
        this.idCategory = idCategory;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Detaching with a null session also clears myDao, so delete, update and refresh then
        // throw.
        myDao = daoSession != null ? daoSession.getALnsEntityCategoryDao() : null;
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

    public void setIdEntity(String idEntity) {
        this.idEntity = idEntity;
    }

    public String getIdCategory() {
        return idCategory;
    }

    public void setIdCategory(String idCategory) {
        this.idCategory = idCategory;
    }

    /** To-one relationship, resolved on first access. */
    public LnsEntity getLnsEntity() {
        // Reloads when nothing is cached or the key no longer matches idEntity. The cached key is
        // compared by reference.
        if (lnsEntity__resolvedKey == null || lnsEntity__resolvedKey != idEntity) {
            // A detached row cannot resolve its relation, even when idEntity is set.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsEntityDao targetDao = daoSession.getLnsEntityDao();
            lnsEntity = targetDao.load(idEntity);
            // Records the key used, so later calls return the cached result, including a null
            // result.
            lnsEntity__resolvedKey = idEntity;
        }
        return lnsEntity;
    }

    public void setLnsEntity(LnsEntity lnsEntity) {
        this.lnsEntity = lnsEntity;
        // Keeps the foreign key in step with the object. Passing null clears both.
        idEntity = lnsEntity == null ? null : lnsEntity.getId();
        // Marks the new object as already resolved, so no load follows.
        lnsEntity__resolvedKey = idEntity;
    }

    /** To-one relationship, resolved on first access. */
    public LnsCategory getLnsCategory() {
        // Same reload rule as getLnsEntity(), applied to idCategory.
        if (lnsCategory__resolvedKey == null || lnsCategory__resolvedKey != idCategory) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsCategoryDao targetDao = daoSession.getLnsCategoryDao();
            lnsCategory = targetDao.load(idCategory);
            lnsCategory__resolvedKey = idCategory;
        }
        return lnsCategory;
    }

    public void setLnsCategory(LnsCategory lnsCategory) {
        this.lnsCategory = lnsCategory;
        // Keeps idCategory in step with the object. Passing null clears both.
        idCategory = lnsCategory == null ? null : lnsCategory.getId();
        lnsCategory__resolvedKey = idCategory;
    }

    /** Convenient call for active entity operations. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((ALnsEntityCategory) this);
    }

    /** Convenient call for active entity operations. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((ALnsEntityCategory) this);
    }

    /** Convenient call for active entity operations. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((ALnsEntityCategory) this);
    }

    /**Used to update only NOT NULL field.*/
    public void updateNotNull(ALnsEntityCategory other) {
        // Merging into itself would change nothing.
        if (this == other) {
            return;
        }
        // Only non-null values overwrite, so a partial update keeps the existing data.
        if (other.id != null) {
            this.id = other.id;
        }
        if (other.idEntity != null) {
            this.idEntity = other.idEntity;
        }
        if (other.idCategory != null) {
            this.idCategory = other.idCategory;
        }
        // Reads only other's cached objects that match its current keys, so nothing is loaded
        // through other's session.
        if (other.lnsEntity != null && other.lnsEntity__resolvedKey == other.idEntity) {
            // setLnsEntity() overwrites idEntity with the linked entity's id.
            this.setLnsEntity(other.lnsEntity);
        }

        if (other.lnsCategory != null && other.lnsCategory__resolvedKey == other.idCategory) {
            this.setLnsCategory(other.lnsCategory);
        }
    }

    @JsonIgnore
    protected transient DaoSession daoSession; /** Used by Active Entity pattern */

    /**
     * Method called before save. Can be implemented by subclass
     */
    public void onBeforeSave() {
    }



}
