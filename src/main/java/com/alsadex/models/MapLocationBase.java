/*
 * Base entity for a location on a map plan, read from JSON by Jackson and persisted through a
 * greenDAO DAO under a String id. It holds the plan, booth and module ids, a target type and id,
 * and x/y coordinates. It resolves relations on demand from the attached session: the Plan and
 * MapModule by their foreign keys, and the waypoints leading to or from this location by its id.
 * Each resolved value is cached, and __setDaoSession must attach a session first, since every lazy
 * getter, delete, update and refresh throws DaoException while detached. updateNotNull merges
 * another location in and keeps only caches that are still valid.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MapLocationDao;
import com.alsadex.dao.MapModuleDao;
import com.alsadex.dao.PlanDao;
import com.alsadex.dao.WaypointDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MapLocationBase {

    @JsonProperty("_id")
    protected String id;
    @JsonProperty("map_id")
    protected String mapId;
    @JsonProperty("booth_id")
    protected String boothId;
    @JsonProperty("mod_id")
    protected String moduleId;
    /**
     * Unlike the annotated fields, targetType and targetId carry no JsonProperty name; MapLocation
     * dispatches its target getters on them.
     */
    protected String targetType;
    protected String targetId;
    @JsonProperty("x")
    protected Integer x;
    @JsonProperty("y")
    protected Integer y;

    /**
     * Cache of waypoints queried by this location's id; null means not loaded yet or reset.
     */
    @JsonIgnore
    protected List<Waypoint> destinationWaypoints;

    @JsonIgnore
    protected List<Waypoint> sourceWaypoints;

    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected transient MapLocationDao myDao;

    /**
     * Plan last loaded or set, valid for the mapId recorded in map__resolvedKey.
     */
    @JsonIgnore
    protected Plan map;
    @JsonIgnore
    protected String map__resolvedKey;

    @JsonIgnore
    protected MapModule module;
    @JsonIgnore
    protected String module__resolvedKey;


    public MapLocationBase() {
    }

    public MapLocationBase(String id) {
        this.id = id;
    }

    public MapLocationBase(String id, String mapId, String boothId, String moduleId, String targetType, String targetId, Integer x, Integer y) {
        this.id = id;
        this.mapId = mapId;
        this.boothId = boothId;
        this.moduleId = moduleId;
        this.targetType = targetType;
        this.targetId = targetId;
        this.x = x;
        this.y = y;
    }


    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also nulls myDao, so delete, update and refresh throw again after the
        // entity is detached.
        myDao = daoSession != null ? daoSession.getMapLocationDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public String getBoothId() {
        return boothId;
    }

    public void setBoothId(String boothId) {
        this.boothId = boothId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public Integer getX() {
        return x;
    }

    public void setX(Integer x) {
        this.x = x;
    }

    public Integer getY() {
        return y;
    }

    public void setY(Integer y) {
        this.y = y;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Plan getMap() {
        if (map__resolvedKey == null || map__resolvedKey != mapId) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlanDao targetDao = daoSession.getPlanDao();
            map = targetDao.load(mapId);
            // Records the key the plan was loaded for; e.g. mapId "m1" loads plan m1 and stores
            // "m1", so later calls with mapId unchanged return the cached plan.
            map__resolvedKey = mapId;
        }
        return map;
    }

    public void setMap(Plan map) {
        this.map = map;
        // Setting the object also rewrites mapId and the resolved key, so getMap returns this plan
        // without a query; passing null clears the plan and its id.
        mapId = map == null ? null : map.getId();
        map__resolvedKey = mapId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public MapModule getModule() {
        if (module__resolvedKey == null || module__resolvedKey != moduleId) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MapModuleDao targetDao = daoSession.getMapModuleDao();
            module = targetDao.load(moduleId);
            // Same caching as the plan: the module stays cached until moduleId changes or
            // setModule replaces it.
            module__resolvedKey = moduleId;
        }
        return module;
    }

    public void setModule(MapModule module) {
        this.module = module;
        moduleId = module == null ? null : module.getId();
        module__resolvedKey = moduleId;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<Waypoint> getDestinationWaypoints() {
        // Get and reset lock the same instance, so a reset waits for a running query, and the next
        // get then queries again.
        if (destinationWaypoints == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WaypointDao targetDao = daoSession.getWaypointDao();
            // Queried by this location's id, so id must be set; the result stays cached until
            // resetDestinationWaypoints is called.
            List<Waypoint> destinationWaypointsNew = targetDao._queryMapLocation_DestinationWaypoints(id);
            destinationWaypoints = destinationWaypointsNew;
        }
        return destinationWaypoints;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetDestinationWaypoints() {
        destinationWaypoints = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<Waypoint> getSourceWaypoints() {
        if (sourceWaypoints == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WaypointDao targetDao = daoSession.getWaypointDao();
            // Cached the same way as the destination list but kept separately, and cleared only by
            // resetSourceWaypoints.
            List<Waypoint> sourceWaypointsNew = targetDao._queryMapLocation_SourceWaypoints(id);
            sourceWaypoints = sourceWaypointsNew;
        }
        return sourceWaypoints;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetSourceWaypoints() {
        sourceWaypoints = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires this instance to be a MapLocation, the type the DAO handles.
        myDao.delete((MapLocation) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MapLocation) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MapLocation) this);
    }

    public void updateNotNull(MapLocation o) {
        // Only non-null values of o overwrite this instance, so a merge never clears a field, and
        // merging an instance with itself does nothing.
        if (this != o) {
            if (o.id != null) {
                id = o.id;
            }
            if (o.mapId != null) {
                mapId = o.mapId;
            }
            if (o.boothId != null) {
                boothId = o.boothId;
            }
            if (o.moduleId != null) {
                moduleId = o.moduleId;
            }
            if (o.targetType != null) {
                targetType = o.targetType;
            }
            if (o.targetId != null) {
                targetId = o.targetId;
            }
            if (o.x != null) {
                x = o.x;
            }
            if (o.y != null) {
                y = o.y;
            }
            // Copies o's plan only when its cache matches o's current mapId, so a stale plan
            // cannot replace the id just copied; setMap then sets mapId and the key again from the
            // plan.
            if (o.map != null && o.map__resolvedKey != null && o.map__resolvedKey.equals(o.mapId)) {
                setMap(o.map);
            }
            // Same rule for the module, checked against o's moduleId.
            if (o.module != null && o.module__resolvedKey != null && o.module__resolvedKey.equals(o.moduleId)) {
                setModule(o.module);
            }
            // The waypoint lists are assigned by reference, so both instances share the same list
            // objects afterwards.
            if (o.destinationWaypoints != null) {
                destinationWaypoints = o.destinationWaypoints;
            }
            if (o.sourceWaypoints != null) {
                sourceWaypoints = o.sourceWaypoints;
            }
        }
    }

    /**
     * Empty hook that subclasses can override.
     */
    public void onBeforeSave() {
    }
}
