package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MapHDMobilMapJsonMapDao;
import com.alsadex.dao.MapHDMobilMapJsonRootDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Root of the map JSON tree. Unknown keys are ignored, and id is not read from JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MapHDMobilMapJsonRootBase {

    protected Long id;
    @JsonProperty("instance")
    protected String instance;
    @JsonProperty("customer_name")
    protected String customer_name;

    /**
     * Used to resolve relations
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    @JsonIgnore
    protected transient MapHDMobilMapJsonRootDao myDao;

    /**
     * Child maps whose idMapJsonRoot equals this id. Null until first access or after reset.
     */
    @JsonIgnore
    protected List<MapHDMobilMapJsonMap> mapHDMobilMapJsonMapList;

    public MapHDMobilMapJsonRootBase() {
    }

    public MapHDMobilMapJsonRootBase(Long id) {
        this.id = id;
    }

    public MapHDMobilMapJsonRootBase(Long id, String instance, String customer_name) {
        this.id = id;
        this.instance = instance;
        this.customer_name = customer_name;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Without a session, myDao stays null and delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getMapHDMobilMapJsonRootDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getInstance() {
        return instance;
    }

    public void setInstance(String instance) {
        this.instance = instance;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<MapHDMobilMapJsonMap> getMapHDMobilMapJsonMapList() {
        if (mapHDMobilMapJsonMapList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MapHDMobilMapJsonMapDao targetDao = daoSession.getMapHDMobilMapJsonMapDao();
            // The query is keyed on id. A root that is not yet saved, with a null id, finds no
            // children.
            mapHDMobilMapJsonMapList = targetDao._queryMapHDMobilMapJsonRoot_MapHDMobilMapJsonMapList(id);
        }
        return mapHDMobilMapJsonMapList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMapHDMobilMapJsonMapList() {
        // The next getter call runs the query again. Use this after child maps are inserted or
        // removed.
        mapHDMobilMapJsonMapList = null;
    }

    /**
     * Deletes this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // This works only when the runtime type is MapHDMobilMapJsonRoot.
        myDao.delete((MapHDMobilMapJsonRoot) this);
    }

    /**
     * Updates this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MapHDMobilMapJsonRoot) this);
    }

    /**
     * Reloads this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MapHDMobilMapJsonRoot) this);
    }

	/**
	 * Copies all non null fields and relations of the given entity into this one.
	 */
    public void updateNotNull(MapHDMobilMapJsonRoot entity) {
		// Merging into itself is a no-op, which avoids a needless list query.
		if (this == entity) {
			return;
		}
		if (entity.id != null) {
			this.id = entity.id;
		}
		if (entity.instance != null) {
			this.instance = entity.instance;
		}
		if (entity.customer_name != null) {
			this.customer_name = entity.customer_name;
		}
		// The source must be attached, because this getter queries and otherwise throws. The list
		// reference is shared, not copied.
		if (entity.getMapHDMobilMapJsonMapList() != null) {
			this.mapHDMobilMapJsonMapList = entity.getMapHDMobilMapJsonMapList();
		}
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onBeforeSave() {
    	
    }
}
