package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.BadgeStructureDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsActionDao;
import com.alsadex.dao.LnsModuleDao;
import com.alsadex.dao.LnsSectionDao;
import com.alsadex.dao.LnsStructureDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Jackson skips unknown JSON keys, so server fields without a matching property here do not fail
 * parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LnsStructureBase {

    @JsonProperty("_id")
    protected String id;
    @JsonProperty("unik")
    protected String unik;
    @JsonProperty("name")
    protected String name;
    @JsonProperty("profilEditable")
    protected Boolean profilEditable;
    @JsonProperty("photoEditable")
    protected Boolean photoEditable;
    @JsonProperty("emailField")
    protected String emailField;
    /**
     * Foreign key to LnsModule. It is not mapped to JSON, so it is filled by the DAO or by
     * setLnsModule, not by parsing.
     */
    protected String idModule;
    /**
     * Foreign key to BadgeStructure. Like idModule, it has no JSON mapping.
     */
    protected Long idBadgeStructure;

    /**
     * Used to resolve relations
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    @JsonIgnore
    protected transient LnsStructureDao myDao;

    /**
     * Cached to-one target. It is valid only while lnsModule__resolvedKey matches idModule.
     */
    @JsonIgnore
    protected LnsModule lnsModule;
    @JsonIgnore
    protected String lnsModule__resolvedKey;

    /**
     * Cached to-one target. It is reloaded when badgeStructure__resolvedKey no longer equals
     * idBadgeStructure.
     */
    @JsonIgnore
    protected BadgeStructure badgeStructure;
    @JsonIgnore
    protected Long badgeStructure__resolvedKey;

    /**
     * Null means not yet loaded. The getter queries on first access, and the reset method sets it
     * back to null.
     */
    @JsonIgnore
    protected List<LnsAction> lnsActionList;

    @JsonIgnore
    protected List<LnsSection> lnsSectionList;

    public LnsStructureBase() {
    }

    public LnsStructureBase(String id) {
        this.id = id;
    }

    /**
     * Full constructor. Relations stay unresolved until their getters run with a DAO session
     * attached.
     */
    public LnsStructureBase(String id, String unik, String name, Boolean profilEditable, Boolean photoEditable, String emailField, String idModule, Long idBadgeStructure) {
        this.id = id;
        this.unik = unik;
        this.name = name;
        this.profilEditable = profilEditable;
        this.photoEditable = photoEditable;
        this.emailField = emailField;
        this.idModule = idModule;
        this.idBadgeStructure = idBadgeStructure;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Clearing the session also clears myDao, so delete, update and refresh throw afterwards.
        myDao = daoSession != null ? daoSession.getLnsStructureDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUnik() {
        return unik;
    }

    public void setUnik(String unik) {
        this.unik = unik;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getProfilEditable() {
        return profilEditable;
    }

    public void setProfilEditable(Boolean profilEditable) {
        this.profilEditable = profilEditable;
    }

    public Boolean getPhotoEditable() {
        return photoEditable;
    }

    public void setPhotoEditable(Boolean photoEditable) {
        this.photoEditable = photoEditable;
    }

    public String getEmailField() {
        return emailField;
    }

    public void setEmailField(String emailField) {
        this.emailField = emailField;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public Long getIdBadgeStructure() {
        return idBadgeStructure;
    }

    public void setIdBadgeStructure(Long idBadgeStructure) {
        this.idBadgeStructure = idBadgeStructure;
    }

    /** To-one relationship, resolved on first access. */
    public LnsModule getLnsModule() {
        // A reload happens when nothing was resolved yet or when idModule changed since the last
        // load. A null idModule is looked up again on every call.
        if (lnsModule__resolvedKey == null || lnsModule__resolvedKey != idModule) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsModuleDao targetDao = daoSession.getLnsModuleDao();
            // The result can be null when no row has this key. The resolved key is still recorded,
            // so that miss is cached.
            lnsModule = targetDao.load(idModule);
            lnsModule__resolvedKey = idModule;
        }
        return lnsModule;
    }

    public void setLnsModule(LnsModule lnsModule) {
        // This keeps the object, the foreign key and the resolved key in step, so the getter
        // returns the given object without a load. A null module clears idModule.
        this.lnsModule = lnsModule;
        idModule = lnsModule == null ? null : lnsModule.getId();
        lnsModule__resolvedKey = idModule;
    }

    /** To-one relationship, resolved on first access. */
    public BadgeStructure getBadgeStructure() {
        // equals on the Long key, so the same numeric value counts as resolved. A null
        // idBadgeStructure forces a lookup on each call.
        if (badgeStructure__resolvedKey == null || !badgeStructure__resolvedKey.equals(idBadgeStructure)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BadgeStructureDao targetDao = daoSession.getBadgeStructureDao();
            badgeStructure = targetDao.load(idBadgeStructure);
            badgeStructure__resolvedKey = idBadgeStructure;
        }
        return badgeStructure;
    }

    public void setBadgeStructure(BadgeStructure badgeStructure) {
        this.badgeStructure = badgeStructure;
        // The foreign key follows the object's id. If the object has no id yet, the key becomes
        // null and the next getter call loads again.
        idBadgeStructure = badgeStructure == null ? null : badgeStructure.getId();
        badgeStructure__resolvedKey = idBadgeStructure;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<LnsAction> getLnsActionList() {
        if (lnsActionList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsActionDao targetDao = daoSession.getLnsActionDao();
            // The query filters on this entity's id. With a null id it runs against a null key.
            lnsActionList = targetDao._queryLnsStructure_LnsActionList(id);
        }
        return lnsActionList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLnsActionList() {
        // The next getLnsActionList call queries again. Do this after inserting or deleting
        // LnsAction rows for this structure.
        lnsActionList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<LnsSection> getLnsSectionList() {
        if (lnsSectionList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsSectionDao targetDao = daoSession.getLnsSectionDao();
            // Same lazy rule as the action list: loaded once per reset, keyed on id.
            lnsSectionList = targetDao._queryLnsStructure_LnsSectionList(id);
        }
        return lnsSectionList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLnsSectionList() {
        lnsSectionList = null;
    }

    /**
     * Deletes this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast assumes every instance is the concrete LnsStructure subclass, because the DAO
        // works only on that type.
        myDao.delete((LnsStructure) this);
    }

    /**
     * Updates this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LnsStructure) this);
    }

    /**
     * Reloads this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LnsStructure) this);
    }

	/**
	 * Copies all non null fields and relations of the given entity into this one.
	 */
    public void updateNotNull(LnsStructure entity) {
		// Copying from itself would only trigger needless relation loads, so it returns early.
		if (this == entity) {
			return;
		}
		if (entity.id != null) {
			this.id = entity.id;
		}
		if (entity.unik != null) {
			this.unik = entity.unik;
		}
		if (entity.name != null) {
			this.name = entity.name;
		}
		if (entity.profilEditable != null) {
			this.profilEditable = entity.profilEditable;
		}
		if (entity.photoEditable != null) {
			this.photoEditable = entity.photoEditable;
		}
		if (entity.emailField != null) {
			this.emailField = entity.emailField;
		}
		// idModule and idBadgeStructure are copied before the relation getters run below, and
		// those getters may then replace them with the source's resolved ids.
		if (entity.idModule != null) {
			this.idModule = entity.idModule;
		}
		if (entity.idBadgeStructure != null) {
			this.idBadgeStructure = entity.idBadgeStructure;
		}
		// The getters below load from the database, so the source entity must be attached to a
		// session or DaoException is thrown. The to-many getters never return null, so both lists
		// are always taken from the source.
		if (entity.getLnsModule() != null) {
			setLnsModule(entity.getLnsModule());
		}
		if (entity.getBadgeStructure() != null) {
			setBadgeStructure(entity.getBadgeStructure());
		}
		if (entity.getLnsActionList() != null) {
			// The list reference is shared with the source entity, not copied.
			this.lnsActionList = entity.getLnsActionList();
		}
		if (entity.getLnsSectionList() != null) {
			this.lnsSectionList = entity.getLnsSectionList();
		}
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onBeforeSave() {
    	
    }
}
