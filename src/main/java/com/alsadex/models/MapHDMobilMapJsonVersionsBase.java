/*
 * Holds one version record of a map JSON entry (comment, update string and file name) that Jackson
 * fills from JSON and a greenDAO DAO persists. Each record links to a parent MapHDMobilMapJsonMap
 * through the idMapJsonMap foreign key. __setDaoSession must attach a session first, because
 * getMapHDMobilMapJsonMap, delete, update and refresh each throw DaoException while the entity is
 * detached. The parent is cached together with the key it was loaded for, so changing idMapJsonMap
 * makes the next getter call reload it. updateNotNull merges another instance into this one field
 * by field.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MapHDMobilMapJsonMapDao;
import com.alsadex.dao.MapHDMobilMapJsonVersionsDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MapHDMobilMapJsonVersionsBase {

    protected Long id;
    /**
     * Foreign key to the parent map entry, which getMapHDMobilMapJsonMap compares with the
     * resolved key to decide whether its cache still holds.
     */
    protected Long idMapJsonMap;
    @JsonProperty("map_comment")
    protected String map_comment;
    @JsonProperty("map_updated")
    protected String map_updated;
    @JsonProperty("map_file")
    protected String map_file;

    /**
     * Ignored by Jackson and skipped by Java serialization; only __setDaoSession assigns it.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected transient MapHDMobilMapJsonVersionsDao myDao;

    @JsonIgnore
    protected MapHDMobilMapJsonMap mapHDMobilMapJsonMap;
    /**
     * Value of idMapJsonMap when mapHDMobilMapJsonMap was loaded or set; null means nothing has
     * been resolved yet.
     */
    @JsonIgnore
    protected Long mapHDMobilMapJsonMap__resolvedKey;


    public MapHDMobilMapJsonVersionsBase() {
    }

    public MapHDMobilMapJsonVersionsBase(Long id) {
        this.id = id;
    }

    public MapHDMobilMapJsonVersionsBase(Long id, Long idMapJsonMap, String map_comment, String map_updated, String map_file) {
        this.id = id;
        this.idMapJsonMap = idMapJsonMap;
        this.map_comment = map_comment;
        this.map_updated = map_updated;
        this.map_file = map_file;
    }


    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing a null session also nulls myDao, so delete, update and refresh throw again after
        // the entity is detached.
        myDao = daoSession != null ? daoSession.getMapHDMobilMapJsonVersionsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdMapJsonMap() {
        return idMapJsonMap;
    }

    public void setIdMapJsonMap(Long idMapJsonMap) {
        this.idMapJsonMap = idMapJsonMap;
    }

    public String getMap_comment() {
        return map_comment;
    }

    public void setMap_comment(String map_comment) {
        this.map_comment = map_comment;
    }

    public String getMap_updated() {
        return map_updated;
    }

    public void setMap_updated(String map_updated) {
        this.map_updated = map_updated;
    }

    public String getMap_file() {
        return map_file;
    }

    public void setMap_file(String map_file) {
        this.map_file = map_file;
    }

    /** To-one relationship, resolved on first access. */
    public MapHDMobilMapJsonMap getMapHDMobilMapJsonMap() {
        // Reloads when nothing has been resolved or the foreign key changed since the last load;
        // e.g. resolved key 7 with idMapJsonMap changed to 9 loads entry 9 and records 9.
        if (mapHDMobilMapJsonMap__resolvedKey == null || !mapHDMobilMapJsonMap__resolvedKey.equals(idMapJsonMap)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MapHDMobilMapJsonMapDao targetDao = daoSession.getMapHDMobilMapJsonMapDao();
            mapHDMobilMapJsonMap = targetDao.load(idMapJsonMap);
            mapHDMobilMapJsonMap__resolvedKey = idMapJsonMap;
        }
        return mapHDMobilMapJsonMap;
    }

    public void setMapHDMobilMapJsonMap(MapHDMobilMapJsonMap mapHDMobilMapJsonMap) {
        this.mapHDMobilMapJsonMap = mapHDMobilMapJsonMap;
        // Keeping the key in step with the object lets the next getter call return this object
        // without a query; passing null clears both and leaves the key unresolved.
        idMapJsonMap = mapHDMobilMapJsonMap == null ? null : mapHDMobilMapJsonMap.getId();
        mapHDMobilMapJsonMap__resolvedKey = idMapJsonMap;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires this instance to be a MapHDMobilMapJsonVersions, the type the DAO
        // handles.
        myDao.delete((MapHDMobilMapJsonVersions)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MapHDMobilMapJsonVersions)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MapHDMobilMapJsonVersions)this);
    }

    public void updateNotNull(MapHDMobilMapJsonVersions o) {
        // Only non-null values of o overwrite this instance, so a merge can never clear a field,
        // and merging an instance with itself does nothing.
        if (this != o) {
            if (o.id != null) {
                id = o.id;
            }
            if (o.idMapJsonMap != null) {
                idMapJsonMap = o.idMapJsonMap;
            }
            if (o.map_comment != null) {
                map_comment = o.map_comment;
            }
            if (o.map_updated != null) {
                map_updated = o.map_updated;
            }
            if (o.map_file != null) {
                map_file = o.map_file;
            }
            // Reads o's parent through its getter, so o may load the parent from its own session
            // here; a detached o with no resolved parent throws DaoException.
            if (o.getMapHDMobilMapJsonMap() != null) {
                setMapHDMobilMapJsonMap(o.getMapHDMobilMapJsonMap());
            }
        }
    }
    
    /**
     * Empty hook that subclasses can override.
     */
    public void onBeforeSave() {}
}
