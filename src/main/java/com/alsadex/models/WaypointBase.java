/*
 * Holds a routing edge between two map locations: source and destination ids, an owning module id
 * and an integer distance, plus lazy to-one links to the MapLocation and MapModule rows those ids
 * name. Each link caches its loaded object together with the key it was loaded for, and reloads
 * from the attached greenDAO session when the id changes. __setDaoSession must come first for
 * loading and for delete, update and refresh, which throw DaoException when detached. Jackson
 * reads the ids from the JSON names source and destination and ignores the session and
 * cached-object fields.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MapLocationDao;
import com.alsadex.dao.MapModuleDao;
import com.alsadex.dao.WaypointDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class WaypointBase {

    protected Long id;
    /**
     * The JSON key "source" fills this id string. The MapLocation field named source is ignored by
     * Jackson, so that relation is only loaded from the database.
     */
    @JsonProperty("source")
    protected String sourceId;
    @JsonProperty("destination")
    protected String destinationId;
    protected String moduleId;
    @JsonProperty("distance")
    protected Integer distance;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient WaypointDao myDao;

    @JsonIgnore
    protected MapLocation source;
    /**
     * getSource and setSource set this to the sourceId that the cached source belongs to.
     */
    @JsonIgnore protected String source__resolvedKey;

    @JsonIgnore
    protected MapLocation destination;
    @JsonIgnore protected String destination__resolvedKey;

    @JsonIgnore
    protected MapModule module;
    @JsonIgnore protected String module__resolvedKey;


    public WaypointBase() {
    }

    public WaypointBase(Long id) {
        this.id = id;
    }

    public WaypointBase(Long id, String sourceId, String destinationId, String moduleId, Integer distance) {
        this.id = id;
        this.sourceId = sourceId;
        this.destinationId = destinationId;
        this.moduleId = moduleId;
        this.distance = distance;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWaypointDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getDestinationId() {
        return destinationId;
    }

    public void setDestinationId(String destinationId) {
        this.destinationId = destinationId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    /** To-one relationship, resolved on first access. */
    public MapLocation getSource() {
        // Reloads when there is no cached key, or when the key is not the same String object as
        // sourceId, since != compares references. A null sourceId keeps the key null, so each such
        // call goes to the DAO.
        if (source__resolvedKey == null || source__resolvedKey != sourceId) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MapLocationDao targetDao = daoSession.getMapLocationDao();
            source = targetDao.load(sourceId);
            source__resolvedKey = sourceId;
        }
        return source;
    }

    /**
     * Updates the id, the cache and the key together. After a non-null setSource, getSource
     * returns the given object even when the entity is detached.
     */
    public void setSource(MapLocation source) {
        this.source = source;
        sourceId = source == null ? null : source.getId();
        source__resolvedKey = sourceId;
    }

    /** To-one relationship, resolved on first access. */
    public MapLocation getDestination() {
        // Follows the same lazy pattern as getSource, with its own cache and key, loading
        // destinationId through the MapLocation DAO.
        if (destination__resolvedKey == null || destination__resolvedKey != destinationId) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MapLocationDao targetDao = daoSession.getMapLocationDao();
            destination = targetDao.load(destinationId);
            destination__resolvedKey = destinationId;
        }
        return destination;
    }

    public void setDestination(MapLocation destination) {
        this.destination = destination;
        destinationId = destination == null ? null : destination.getId();
        destination__resolvedKey = destinationId;
    }

    /** To-one relationship, resolved on first access. */
    public MapModule getModule() {
        // Resolves against the MapModule DAO, not the location DAO.
        if (module__resolvedKey == null || module__resolvedKey != moduleId) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MapModuleDao targetDao = daoSession.getMapModuleDao();
            module = targetDao.load(moduleId);
            module__resolvedKey = moduleId;
        }
        return module;
    }

    public void setModule(MapModule module) {
        this.module = module;
        moduleId = module == null ? null : module.getId();
        module__resolvedKey = moduleId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
		myDao.delete((Waypoint) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
		myDao.update((Waypoint) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
		myDao.refresh((Waypoint) this);
    }

    /**
     * Copies the non-null id and distance fields first, then asks waypoint for its three
     * relations. Each getter may load through waypoint's session and throws if waypoint is
     * detached and the relation is unresolved. Each non-null result rewrites the matching id
     * through its setter. Passing this returns at once.
     */
    public void updateNotNull(Waypoint waypoint) {
        if (this == waypoint) return;
        if (waypoint.id != null) id = waypoint.id;
        if (waypoint.sourceId != null) sourceId = waypoint.sourceId;
        if (waypoint.destinationId != null) destinationId = waypoint.destinationId;
        if (waypoint.moduleId != null) moduleId = waypoint.moduleId;
        if (waypoint.distance != null) distance = waypoint.distance;
        if (waypoint.getSource() != null) setSource(waypoint.getSource());
        if (waypoint.getDestination() != null) setDestination(waypoint.getDestination());
        if (waypoint.getModule() != null) setModule(waypoint.getModule());
    }

    public void onBeforeSave() {
    }
}
