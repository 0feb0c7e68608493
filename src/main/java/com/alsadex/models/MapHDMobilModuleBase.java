/*
 * Describes one downloadable map module as an entity that Jackson reads from JSON and a greenDAO
 * DAO stores under a String key. The module carries a type, name, availability, URL, download
 * readiness, list string, zoom, floor and route flag. Every property is a nullable wrapper, so a
 * value absent from the JSON stays null rather than false or zero. __setDaoSession must attach a
 * session before delete, update or refresh, since each throws DaoException while the entity is
 * detached. updateNotNull merges the non-null properties of another module into this one.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MapHDMobilModuleDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MapHDMobilModuleBase {

    @JsonProperty("id")
    protected String id;
    /**
     * Stored in the type property, but read from and written to JSON under the short key tp.
     */
    @JsonProperty("tp")
    protected String type;
    @JsonProperty("name")
    protected String name;
    @JsonProperty("isAvailable")
    protected Boolean isAvailable;
    @JsonProperty("url")
    protected String url;
    @JsonProperty("readyToDownload")
    protected Boolean readyToDownload;
    @JsonProperty("list")
    protected String list;
    @JsonProperty("zoom")
    protected Integer zoom;
    @JsonProperty("floor")
    protected Integer floor;
    @JsonProperty("route")
    protected Boolean route;

    /**
     * Ignored by Jackson and skipped by Java serialization; only __setDaoSession assigns it.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected transient MapHDMobilModuleDao myDao;


    public MapHDMobilModuleBase() {
    }

    public MapHDMobilModuleBase(String id) {
        this.id = id;
    }

    /**
     * Assigns all ten properties; the subclass constructor forwards its arguments in this same
     * order.
     */
    public MapHDMobilModuleBase(String id, String type, String name, Boolean isAvailable, String url, Boolean readyToDownload, String list, Integer zoom, Integer floor, Boolean route) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.isAvailable = isAvailable;
        this.url = url;
        this.readyToDownload = readyToDownload;
        this.list = list;
        this.zoom = zoom;
        this.floor = floor;
        this.route = route;
    }


    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also nulls myDao, which is the value the detached checks in delete,
        // update and refresh test.
        myDao = daoSession != null ? daoSession.getMapHDMobilModuleDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the wrapper, so callers must handle null before unboxing it to a boolean.
     */
    public Boolean getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(Boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Boolean getReadyToDownload() {
        return readyToDownload;
    }

    public void setReadyToDownload(Boolean readyToDownload) {
        this.readyToDownload = readyToDownload;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }

    public Integer getZoom() {
        return zoom;
    }

    public void setZoom(Integer zoom) {
        this.zoom = zoom;
    }

    public Integer getFloor() {
        return floor;
    }

    public void setFloor(Integer floor) {
        this.floor = floor;
    }

    /**
     * Like the other flags, this can be null when the JSON had no route value.
     */
    public Boolean getRoute() {
        return route;
    }

    public void setRoute(Boolean route) {
        this.route = route;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires this instance to be a MapHDMobilModule, the type the DAO handles.
        myDao.delete((MapHDMobilModule)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MapHDMobilModule)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MapHDMobilModule)this);
    }

    public void updateNotNull(MapHDMobilModule o) {
        // Copies only values that o has set, so a null in o never clears a value here; e.g. an o
        // with only isAvailable = true changes just that flag. Merging an instance with itself
        // does nothing.
        if (this != o) {
            if (o.id != null) {
                id = o.id;
            }
            if (o.type != null) {
                type = o.type;
            }
            if (o.name != null) {
                name = o.name;
            }
            if (o.isAvailable != null) {
                isAvailable = o.isAvailable;
            }
            if (o.url != null) {
                url = o.url;
            }
            if (o.readyToDownload != null) {
                readyToDownload = o.readyToDownload;
            }
            if (o.list != null) {
                list = o.list;
            }
            if (o.zoom != null) {
                zoom = o.zoom;
            }
            if (o.floor != null) {
                floor = o.floor;
            }
            if (o.route != null) {
                route = o.route;
            }
        }
    }

    /**
     * Empty hook that subclasses can override.
     */
    public void onBeforeSave() {}
}
