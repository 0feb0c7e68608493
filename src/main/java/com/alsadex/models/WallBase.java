/*
 * Holds the stored fields of a wall (a map id, a shape type and a shape-values string) and ties
 * them to a greenDAO session so the entity can load its Plan and delete, update or refresh itself.
 * __setDaoSession must attach a session before any of the three DAO calls, and before getMap has
 * to load a plan; otherwise they throw DaoException. setMap and getMap keep mapId and the cached
 * map in step through map__resolvedKey. Jackson serializes the plain fields and skips the session,
 * DAO and relation fields.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.PlanDao;
import com.alsadex.dao.WallDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class WallBase {

    protected Long id;
    protected String mapId;
    protected Integer shapeType;
    protected String shapeValues;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient WallDao myDao;

    @JsonIgnore
    protected Plan map;
    /**
     * Holds the mapId that the cached map was loaded for. getMap reloads whenever this is null or
     * is not the same String object as mapId.
     */
    @JsonIgnore protected String map__resolvedKey;


    public WallBase() {
    }

    public WallBase(Long id) {
        this.id = id;
    }

    public WallBase(Long id, String mapId, Integer shapeType, String shapeValues) {
        this.id = id;
        this.mapId = mapId;
        this.shapeType = shapeType;
        this.shapeValues = shapeValues;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, and delete, update and refresh
        // then throw.
        myDao = daoSession != null ? daoSession.getWallDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getMapId() {
        return mapId;
    }

    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public Integer getShapeType() {
        return shapeType;
    }

    public void setShapeType(Integer shapeType) {
        this.shapeType = shapeType;
    }

    public String getShapeValues() {
        return shapeValues;
    }

    public void setShapeValues(String shapeValues) {
        this.shapeValues = shapeValues;
    }

    /** To-one relationship, resolved on first access. */
    public Plan getMap() {
        // The != compares references, so a mapId with equal text held in another String object
        // still triggers a fresh load. A null mapId leaves the key null, so every call goes back
        // to the DAO.
        if (map__resolvedKey == null || map__resolvedKey != mapId) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlanDao targetDao = daoSession.getPlanDao();
            map = targetDao.load(mapId);
            map__resolvedKey = mapId;
        }
        return map;
    }

    public void setMap(Plan map) {
        this.map = map;
        // A non-null plan rewrites mapId from it and marks it resolved, so a later getMap returns
        // this object without needing a session. Setting null clears mapId and the key, so the
        // next getMap queries the DAO again.
        mapId = map == null ? null : map.getId();
        map__resolvedKey = mapId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
		myDao.delete((Wall) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
		myDao.update((Wall) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
		myDao.refresh((Wall) this);
    }

    /**
     * Copies only the non-null fields of wall onto this entity. The last step calls wall.getMap(),
     * which may load through wall's own session and throws if wall is detached and its relation is
     * unresolved. A plan found there rewrites mapId again through setMap.
     */
    public void updateNotNull(Wall wall) {
        if (this == wall) return;
        if (wall.id != null) id = wall.id;
        if (wall.mapId != null) mapId = wall.mapId;
        if (wall.shapeType != null) shapeType = wall.shapeType;
        if (wall.shapeValues != null) shapeValues = wall.shapeValues;
        if (wall.getMap() != null) setMap(wall.getMap());
    }

    public void onBeforeSave() {
    }
}
