/*
 * Holds a booth's persisted fields, with map, link, name and colour values named for JSON plus
 * local shape data, and links each booth to a Plan through the mapId string. __setDaoSession must
 * attach a session before getMap, delete, update or refresh, or they throw DaoException; passing
 * null detaches again. The Plan is cached with the key it was loaded for, and setMap writes the
 * object, mapId and key together. updateNotNull merges another booth's non-null values, including
 * its map relation, and the casts to Booth throw ClassCastException for any other subclass.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.BoothDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.PlanDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BoothBase{

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient BoothDao myDao;

    /**
     * Numeric primary key; the location queries in Booth use link rather than this value.
     */
    protected Long id;

    @JsonProperty("map_id")
    protected String mapId;


    /**
     * Booth.getLnsLocationsList and getMapsLocationsList match MapLocation.BoothId against this
     * value.
     */
    @JsonProperty("link")
    protected String link;

    @JsonProperty("name")
    protected String name;

    /**
     * Colours are Integer values read from the JSON "fill", "stroke" and "text" properties.
     */
    @JsonProperty("fill")
    protected Integer colorFill;

    @JsonProperty("stroke")
    protected Integer colorStroke;

    @JsonProperty("text")
    protected Integer colorText;

    protected Integer shapeType;

    protected String shapeValues;

    protected String iboValues;

    protected Boolean isTriangulateSuccess;

    /**
     * Read by Booth.getBoundingBox, which turns this string into a RectF through ShapeUtils.
     */
    protected String innerBox;

    /**
     * Cached Plan for the key in map__resolvedKey; never read from or written to JSON.
     */
    @JsonIgnore
    protected Plan map;


    /**
     * Key the cached map was resolved for; while it is null, the next getMap goes to the DAO.
     */
    @JsonIgnore
    protected String map__resolvedKey;

    public BoothBase() {}

    public BoothBase(Long id) {
        this.id = id;
    }

    public BoothBase(Long id, String mapId, String link, String name, Integer colorFill, Integer colorStroke, Integer colorText, Integer shapeType, String shapeValues, String iboValues, Boolean isTriangulateSuccess, String innerBox) {
        this.id = id;
        this.mapId = mapId;
        this.link = link;
        this.name = name;
        this.colorFill = colorFill;
        this.colorStroke = colorStroke;
        this.colorText = colorText;
        this.shapeType = shapeType;
        this.shapeValues = shapeValues;
        this.iboValues = iboValues;
        this.isTriangulateSuccess = isTriangulateSuccess;
        this.innerBox = innerBox;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Keeps myDao in step with the session: a null session clears both.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getBoothDao() : null;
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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getColorFill() {
        return colorFill;
    }

    public void setColorFill(Integer colorFill) {
        this.colorFill = colorFill;
    }

    public Integer getColorStroke() {
        return colorStroke;
    }

    public void setColorStroke(Integer colorStroke) {
        this.colorStroke = colorStroke;
    }

    public Integer getColorText() {
        return colorText;
    }

    public void setColorText(Integer colorText) {
        this.colorText = colorText;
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

    public String getIboValues() {
        return iboValues;
    }

    public void setIboValues(String iboValues) {
        this.iboValues = iboValues;
    }

    public Boolean getIsTriangulateSuccess() {
        return isTriangulateSuccess;
    }

    public void setIsTriangulateSuccess(Boolean isTriangulateSuccess) {
        this.isTriangulateSuccess = isTriangulateSuccess;
    }

    public String getInnerBox() {
        return innerBox;
    }

    public void setInnerBox(String innerBox) {
        this.innerBox = innerBox;
    }

    /** To-one relationship, resolved on first access. */
    public Plan getMap() {
        // Reuses the cached Plan unless no key is cached or it does not match mapId; with mapId
        // null the key stays null after loading, so every call takes the load branch again.
        if (map__resolvedKey == null
                || map__resolvedKey != mapId) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PlanDao targetDao = daoSession.getPlanDao();
            // A missing row yields null from load, which is cached under the key just like a found
            // Plan.
            map = targetDao.load(mapId);
            map__resolvedKey = mapId;
        }
        return map;
    }

    /**
     * Sets the Plan, its id and the key together so getMap returns this instance without a query;
     * passing null clears mapId and the key, so the next getMap loads again.
     */
    public void setMap(Plan map) {
        this.map = map;
        mapId = map == null ? null : map.getId();
        map__resolvedKey = mapId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast relies on this object being a Booth, the type BoothDao handles.
        myDao.delete((Booth) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Booth) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Booth) this);
    }

    /**
     * Copies every non-null field of obj onto this booth, leaving fields that obj holds as null
     * untouched; merging a booth with itself returns at once.
     */
    public void updateNotNull(Booth obj) {
        if (this == obj)
            return;
        if (obj.id != null) {
            this.id = obj.id;
        }
        if (obj.mapId != null) {
            this.mapId = obj.mapId;
        }
        if (obj.link != null) {
            this.link = obj.link;
        }
        if (obj.name != null) {
            this.name = obj.name;
        }
        if (obj.colorFill != null) {
            this.colorFill = obj.colorFill;
        }
        if (obj.colorStroke != null) {
            this.colorStroke = obj.colorStroke;
        }
        if (obj.colorText != null) {
            this.colorText = obj.colorText;
        }
        if (obj.shapeType != null) {
            this.shapeType = obj.shapeType;
        }
        if (obj.shapeValues != null) {
            this.shapeValues = obj.shapeValues;
        }
        if (obj.iboValues != null) {
            this.iboValues = obj.iboValues;
        }
        if (obj.isTriangulateSuccess != null) {
            this.isTriangulateSuccess = obj.isTriangulateSuccess;
        }
        if (obj.innerBox != null) {
            this.innerBox = obj.innerBox;
        }
        // Unlike the plain fields, this resolves obj's relation through obj.getMap(), so a
        // detached obj with no cached Plan throws DaoException and an attached one may run a
        // database load; a found Plan also overwrites mapId through setMap.
        if(obj.getMap() != null) {
            this.setMap(obj.getMap());
        }
    }

    /**
     * Does nothing here; a subclass may override it.
     */
    public void onBeforeSave() {}
}
