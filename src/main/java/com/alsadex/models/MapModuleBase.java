package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MapLocationDao;
import com.alsadex.dao.MapModuleDao;
import com.alsadex.dao.PlanDao;
import com.alsadex.dao.PoiDao;
import com.alsadex.dao.WaypointDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity base.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MapModuleBase {

    /**
     * Primary key of the module; the to-many getters below use it to query their child rows.
     */
    @JsonProperty("id")
    protected String id;

    @JsonProperty("name")
    protected String name;

    /**
     * The JSON key "isAvailable" is mapped onto isEnabled, so the field and JSON names differ on
     * purpose.
     */
    @JsonProperty("isAvailable")
    protected Boolean isEnabled;

    /**
     * Not read from JSON; filled lazily from the database by getPois() and cleared by resetPois().
     */
    @JsonIgnore
    protected List<Poi> pois;


    @JsonIgnore
    protected List<MapLocation> locations;


    @JsonIgnore
    protected List<Plan> maps;

    @JsonIgnore
    protected List<Waypoint> waypoints;
    /**
     * Transient and ignored by Jackson, so a deserialized or serialized entity never carries a
     * session and stays detached until __setDaoSession is called.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient MapModuleDao myDao;


    public MapModuleBase() {
    }

    public MapModuleBase(String id) {
        this.id = id;
    }

    public MapModuleBase(String id, String name, Boolean isEnabled) {
        this.id = id;
        this.name = name;
        this.isEnabled = isEnabled;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, so delete, update and refresh then throw instead of
        // using a stale DAO.
        myDao = daoSession != null ? daoSession.getMapModuleDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(Boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target
     * entity.
     */
    public synchronized List<Poi> getPois() {
        if (pois == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PoiDao targetDao = daoSession.getPoiDao();
            pois = targetDao._queryMapModule_Pois(id);
        }
        return pois;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetPois() {
        pois = null;
    }


    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target
     * entity.
     */
    public synchronized List<MapLocation> getLocations() {
        if (locations == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MapLocationDao targetDao = daoSession.getMapLocationDao();
            locations = targetDao._queryMapModule_Locations(id);
        }
        return locations;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetLocations() {
        locations = null;
    }


    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target
     * entity.
     */
    public synchronized List<Plan> getMaps() {
        if (maps == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlanDao targetDao = daoSession.getPlanDao();
            maps = targetDao._queryMapModule_Maps(id);
        }
        return maps;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetMaps() {
        maps = null;
    }


    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target
     * entity.
     */
    public synchronized List<Waypoint> getWaypoints() {
        if (waypoints == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WaypointDao targetDao = daoSession.getWaypointDao();
            waypoints = targetDao._queryMapModule_Waypoints(id);
        }
        return waypoints;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetWaypoints() {
        waypoints = null;
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((MapModule) this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MapModule) this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MapModule) this);
    }

    /**
     * copy non null value from the entity. This is useful to save a new entity while preserving constants properties.
     */
    public void updateNotNull(MapModule entity) {
        if (this == entity) {
            return;
        }
        if (entity.id != null) {
            this.id = entity.id;
        }
        if (entity.name != null) {
            this.name = entity.name;
        }
        if (entity.isEnabled != null) {
            this.isEnabled = entity.isEnabled;
        }

        // Calling the getters, not the fields, can start a query on entity. If entity is detached
        // and a list is not yet loaded, this throws DaoException. A list copied here is shared
        // with entity, not duplicated.
        if (entity.getPois() != null) {
            pois = entity.getPois();
        }
        if (entity.getLocations() != null) {
            locations = entity.getLocations();
        }
        if (entity.getMaps() != null) {
            maps = entity.getMaps();
        }
        if (entity.getWaypoints() != null) {
            waypoints = entity.getWaypoints();
        }
    }

    /**
     * Hook run before saving; empty here, so subclasses may override it.
     */
    public void onBeforeSave() {
    }
}
