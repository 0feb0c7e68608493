/*
 * Holds one map record: four string fields that Jackson fills from matching JSON keys, ignoring
 * unknown ones, plus links to a parent root record and to a list of version records stored through
 * greenDAO. A DaoSession must be attached through __setDaoSession before the relations are read or
 * delete, update or refresh is called; until then those methods throw DaoException. The parent
 * root is cached together with the key it was loaded for, and it is reloaded when idMapJsonRoot no
 * longer matches. The versions list stays cached until it is reset. updateNotNull merges another
 * entity's non-null values into this one.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MapHDMobilMapJsonMapDao;
import com.alsadex.dao.MapHDMobilMapJsonRootDao;
import com.alsadex.dao.MapHDMobilMapJsonVersionsDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MapHDMobilMapJsonMapBase {

    /**
     * Key passed to the versions query. Unlike the four string fields below, it carries no
     * JsonProperty annotation.
     */
    protected Long id;
    /**
     * Foreign key to the parent root. The root getter compares it with the cached key to decide
     * whether to reload, and the root setter overwrites it.
     */
    protected Long idMapJsonRoot;
    @JsonProperty("current_map_file")
    protected String current_map_file;
    @JsonProperty("project_name")
    protected String project_name;
    @JsonProperty("current_map_updated")
    protected String current_map_updated;
    @JsonProperty("current_map_comment")
    protected String current_map_comment;

    /**
     * Used to resolve relations
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    @JsonIgnore
    protected transient MapHDMobilMapJsonMapDao myDao;

    @JsonIgnore
    protected MapHDMobilMapJsonRoot mapHDMobilMapJsonRoot;
    /**
     * Value of idMapJsonRoot when the cached root was loaded or set. Null means nothing has been
     * resolved yet, so the next getter call queries.
     */
    @JsonIgnore
    protected Long mapHDMobilMapJsonRoot__resolvedKey;

    /**
     * Null until first read or after reset; the getter then fills it by querying with id.
     */
    @JsonIgnore
    protected List<MapHDMobilMapJsonVersions> mapHDMobilMapJsonVersionsList;

    public MapHDMobilMapJsonMapBase() {
    }

    public MapHDMobilMapJsonMapBase(Long id) {
        this.id = id;
    }

    public MapHDMobilMapJsonMapBase(Long id, Long idMapJsonRoot, String current_map_file, String project_name, String current_map_updated, String current_map_comment) {
        this.id = id;
        this.idMapJsonRoot = idMapJsonRoot;
        this.current_map_file = current_map_file;
        this.project_name = project_name;
        this.current_map_updated = current_map_updated;
        this.current_map_comment = current_map_comment;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears myDao too, so delete, update and refresh throw afterwards.
        myDao = daoSession != null ? daoSession.getMapHDMobilMapJsonMapDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdMapJsonRoot() {
        return idMapJsonRoot;
    }

    public void setIdMapJsonRoot(Long idMapJsonRoot) {
        this.idMapJsonRoot = idMapJsonRoot;
    }

    public String getCurrent_map_file() {
        return current_map_file;
    }

    public void setCurrent_map_file(String current_map_file) {
        this.current_map_file = current_map_file;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getCurrent_map_updated() {
        return current_map_updated;
    }

    public void setCurrent_map_updated(String current_map_updated) {
        this.current_map_updated = current_map_updated;
    }

    public String getCurrent_map_comment() {
        return current_map_comment;
    }

    public void setCurrent_map_comment(String current_map_comment) {
        this.current_map_comment = current_map_comment;
    }

    /** To-one relationship, resolved on first access. */
    public MapHDMobilMapJsonRoot getMapHDMobilMapJsonRoot() {
        // Example: a root loaded for key 5 is cached with resolved key 5. After
        // setIdMapJsonRoot(7), equals fails and the root is loaded again for 7. equals compares
        // Long values, not references.
        if (mapHDMobilMapJsonRoot__resolvedKey == null || !mapHDMobilMapJsonRoot__resolvedKey.equals(idMapJsonRoot)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MapHDMobilMapJsonRootDao targetDao = daoSession.getMapHDMobilMapJsonRootDao();
            // Whatever load returns is cached, including null, until the key changes.
            mapHDMobilMapJsonRoot = targetDao.load(idMapJsonRoot);
            mapHDMobilMapJsonRoot__resolvedKey = idMapJsonRoot;
        }
        return mapHDMobilMapJsonRoot;
    }

    public void setMapHDMobilMapJsonRoot(MapHDMobilMapJsonRoot mapHDMobilMapJsonRoot) {
        this.mapHDMobilMapJsonRoot = mapHDMobilMapJsonRoot;
        // Keeps the foreign key and the cache key in step with the given object, so the next
        // getter call returns it without a query. Passing null clears both keys.
        idMapJsonRoot = mapHDMobilMapJsonRoot == null ? null : mapHDMobilMapJsonRoot.getId();
        mapHDMobilMapJsonRoot__resolvedKey = idMapJsonRoot;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<MapHDMobilMapJsonVersions> getMapHDMobilMapJsonVersionsList() {
        // Once filled, the list is returned as it is even if rows change later; call the reset
        // method to force a new query.
        if (mapHDMobilMapJsonVersionsList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MapHDMobilMapJsonVersionsDao targetDao = daoSession.getMapHDMobilMapJsonVersionsDao();
            // Uses this entity's id at the moment of the first call; changing id afterwards does
            // not refresh the list.
            mapHDMobilMapJsonVersionsList = targetDao._queryMapHDMobilMapJsonMap_MapHDMobilMapJsonVersionsList(id);
        }
        return mapHDMobilMapJsonVersionsList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMapHDMobilMapJsonVersionsList() {
        mapHDMobilMapJsonVersionsList = null;
    }

    /**
     * Deletes this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires this object to be a MapHDMobilMapJsonMap; any other subclass would
        // throw ClassCastException.
        myDao.delete((MapHDMobilMapJsonMap) this);
    }

    /**
     * Updates this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MapHDMobilMapJsonMap) this);
    }

    /**
     * Reloads this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MapHDMobilMapJsonMap) this);
    }

	/**
	 * Copies all non null fields and relations of the given entity into this one.
	 */
    public void updateNotNull(MapHDMobilMapJsonMap entity) {
		// Merging into itself is skipped, since every copy would change nothing.
		if (this == entity) {
			return;
		}
		// A non-null source id overwrites this id, so a later versions query on this entity uses
		// the source's key.
		if (entity.id != null) {
			this.id = entity.id;
		}
		if (entity.idMapJsonRoot != null) {
			this.idMapJsonRoot = entity.idMapJsonRoot;
		}
		if (entity.current_map_file != null) {
			this.current_map_file = entity.current_map_file;
		}
		if (entity.project_name != null) {
			this.project_name = entity.project_name;
		}
		if (entity.current_map_updated != null) {
			this.current_map_updated = entity.current_map_updated;
		}
		if (entity.current_map_comment != null) {
			this.current_map_comment = entity.current_map_comment;
		}
		// Reading the source's root can run a load through the source's session and throws
		// DaoException if the source is detached. Setting it also replaces idMapJsonRoot,
		// overriding the copy made above.
		if (entity.getMapHDMobilMapJsonRoot() != null) {
			setMapHDMobilMapJsonRoot(entity.getMapHDMobilMapJsonRoot());
		}
		// The source's list object itself is assigned, so changes made through one entity show in
		// the other. The getter throws if the source is detached and its list is not yet loaded.
		if (entity.getMapHDMobilMapJsonVersionsList() != null) {
			this.mapHDMobilMapJsonVersionsList = entity.getMapHDMobilMapJsonVersionsList();
		}
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onBeforeSave() {
    	
    }
}
