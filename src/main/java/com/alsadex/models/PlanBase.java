/*
 * Holds the data fields of a plan entity that Jackson fills from JSON and that a greenDAO session
 * links to related records. Jackson ignores unknown keys and the DAO fields stay out of JSON.
 * After __setDaoSession attaches a session, getModule loads the linked MapModule by moduleId. The
 * location, wall and booth getters query by this entity's id and cache each list until it is
 * reset. delete, update and refresh hand this instance, cast to Plan, to the plan DAO, and
 * updateNotNull folds another Plan's non-null values and loaded relations into this one.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.BoothDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MapLocationDao;
import com.alsadex.dao.MapModuleDao;
import com.alsadex.dao.PlanDao;
import com.alsadex.dao.WallDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Unknown JSON keys are skipped instead of raising a deserialization error, so extra fields in the
 * input do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class PlanBase {

    /**
     * Primary key, read from the JSON key _id; the three list getters pass it to their DAO
     * queries, so it must be set before they run.
     */
    @JsonProperty("_id")
    protected String id;

    /**
     * Foreign key read from mod_id; getModule loads the MapModule by this value, and setModule
     * overwrites it with the module's own id.
     */
    @JsonProperty("mod_id")
    protected String moduleId;

    @JsonProperty("name")
    protected String name;

    @JsonProperty("type")
    protected String type;

    @JsonProperty("hall")
    protected String hall;

    @JsonProperty("is3dDefaultEnabled")
    protected Boolean is3dDefaultEnabled;

    @JsonProperty("sort")
    protected Integer sort;

    @JsonProperty("wallHeight")
    protected Float wallHeight;

    @JsonProperty("echelle")
    protected Float echelle;

    protected String imageUrl;

    protected Integer lod;

    protected Integer imageWidth;

    protected Integer imageHeight;

    /**
     * The Java name is thumbUrl but the JSON key is thumb; Jackson applies the rename to the
     * matching getter and setter as well.
     */
    @JsonProperty("thumb")
    protected String thumbUrl;

    /**
     * Twelve nullable Integer colours follow, a fill, stroke and text value for each of the groups
     * named global, hover, highlight and favorite; nothing here converts or checks them.
     */
    protected Integer colorGlobalFill;

    protected Integer colorGlobalStroke;

    protected Integer colorGlobalText;

    protected Integer colorHoverFill;

    protected Integer colorHoverStroke;

    protected Integer colorHoverText;

    protected Integer colorHighlightFill;

    protected Integer colorHighlightStroke;

    protected Integer colorHighlightText;

    protected Integer colorFavoriteFill;

    protected Integer colorFavoriteStroke;

    protected Integer colorFavoriteText;

    /**
     * Six nullable Double values for the lat/lon box: four edges, then rotation and altitude; none
     * are checked against each other.
     */
    protected Double latLonBoxNorth;

    protected Double latLonBoxSouth;

    protected Double latLonBoxEast;

    protected Double latLonBoxWest;

    protected Double latLonBoxRotation;

    protected Double latLonBoxAltitude;

    /**
     * Pathfinding scale and rectangle values, kept exactly as given with no range checks.
     */
    protected Float pathfindingScale;

    protected Integer pathfindingX;

    protected Integer pathfindingY;

    protected Integer pathfindingWidth;

    protected Integer pathfindingHeight;

    protected String geolocType;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient PlanDao myDao;

    /**
     * The moduleId value that module was last loaded or set for; getModule compares it with
     * moduleId to decide whether the cached module is stale.
     */
    @JsonIgnore
    protected String module__resolvedKey;

    /**
     * Cached to-one target; it is only current while module__resolvedKey still matches moduleId.
     */
    @JsonIgnore
    protected MapModule module;

    /**
     * Lazy to-many caches: null means not yet loaded or reset, and the matching getter fills the
     * list on its next call; JSON never reads or writes these lists.
     */
    @JsonIgnore
    protected List<MapLocation> locations;

    @JsonIgnore
    protected List<Wall> walls;

    @JsonIgnore
    protected List<Booth> booths;

    /**
     * Leaves every field null, daoSession included, so the entity stays detached until
     * __setDaoSession is called, and the relation getters throw until then unless a value is
     * already cached.
     */
    public PlanBase() {
    }

    /**
     * Sets only the key; every other field stays null.
     */
    public PlanBase(String id) {
        this.id = id;
    }

    /**
     * Sets all 38 data fields in the order given. The DAO session, relation caches and
     * module__resolvedKey stay null, so relations resolve on first access.
     */
    public PlanBase(String id, String moduleId, String name, String type, String hall, Boolean is3dDefaultEnabled, Integer sort, Float wallHeight, Float echelle, String imageUrl, Integer lod, Integer imageWidth, Integer imageHeight, String thumbUrl, Integer colorGlobalFill, Integer colorGlobalStroke, Integer colorGlobalText, Integer colorHoverFill, Integer colorHoverStroke, Integer colorHoverText, Integer colorHighlightFill, Integer colorHighlightStroke, Integer colorHighlightText, Integer colorFavoriteFill, Integer colorFavoriteStroke, Integer colorFavoriteText, Double latLonBoxNorth, Double latLonBoxSouth, Double latLonBoxEast, Double latLonBoxWest, Double latLonBoxRotation, Double latLonBoxAltitude, Float pathfindingScale, Integer pathfindingX, Integer pathfindingY, Integer pathfindingWidth, Integer pathfindingHeight, String geolocType) {
        this.id = id;
        this.moduleId = moduleId;
        this.name = name;
        this.type = type;
        this.hall = hall;
        this.is3dDefaultEnabled = is3dDefaultEnabled;
        this.sort = sort;
        this.wallHeight = wallHeight;
        this.echelle = echelle;
        this.imageUrl = imageUrl;
        this.lod = lod;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.thumbUrl = thumbUrl;
        this.colorGlobalFill = colorGlobalFill;
        this.colorGlobalStroke = colorGlobalStroke;
        this.colorGlobalText = colorGlobalText;
        this.colorHoverFill = colorHoverFill;
        this.colorHoverStroke = colorHoverStroke;
        this.colorHoverText = colorHoverText;
        this.colorHighlightFill = colorHighlightFill;
        this.colorHighlightStroke = colorHighlightStroke;
        this.colorHighlightText = colorHighlightText;
        this.colorFavoriteFill = colorFavoriteFill;
        this.colorFavoriteStroke = colorFavoriteStroke;
        this.colorFavoriteText = colorFavoriteText;
        this.latLonBoxNorth = latLonBoxNorth;
        this.latLonBoxSouth = latLonBoxSouth;
        this.latLonBoxEast = latLonBoxEast;
        this.latLonBoxWest = latLonBoxWest;
        this.latLonBoxRotation = latLonBoxRotation;
        this.latLonBoxAltitude = latLonBoxAltitude;
        this.pathfindingScale = pathfindingScale;
        this.pathfindingX = pathfindingX;
        this.pathfindingY = pathfindingY;
        this.pathfindingWidth = pathfindingWidth;
        this.pathfindingHeight = pathfindingHeight;
        this.geolocType = geolocType;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Attaching a session also fetches the plan DAO used by delete, update and refresh.
        // Passing null clears both, so those calls and any relation getter that has to query throw
        // DaoException.
        myDao = daoSession != null ? daoSession.getPlanDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        // Changing the id does not clear the cached locations, walls or booths; they still hold
        // results for the old id until the reset methods are called.
        this.id = id;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        // Leaves the cached module in place, but a new value no longer matches
        // module__resolvedKey, so the next getModule reloads.
        this.moduleId = moduleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHall() {
        return hall;
    }

    public void setHall(String hall) {
        this.hall = hall;
    }

    public Boolean getIs3dDefaultEnabled() {
        return is3dDefaultEnabled;
    }

    public void setIs3dDefaultEnabled(Boolean is3dDefaultEnabled) {
        this.is3dDefaultEnabled = is3dDefaultEnabled;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Float getWallHeight() {
        return wallHeight;
    }

    public void setWallHeight(Float wallHeight) {
        this.wallHeight = wallHeight;
    }

    public Float getEchelle() {
        return echelle;
    }

    public void setEchelle(Float echelle) {
        this.echelle = echelle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getLod() {
        return lod;
    }

    public void setLod(Integer lod) {
        this.lod = lod;
    }

    public Integer getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(Integer imageWidth) {
        this.imageWidth = imageWidth;
    }

    public Integer getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(Integer imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public Integer getColorGlobalFill() {
        return colorGlobalFill;
    }

    public void setColorGlobalFill(Integer colorGlobalFill) {
        this.colorGlobalFill = colorGlobalFill;
    }

    public Integer getColorGlobalStroke() {
        return colorGlobalStroke;
    }

    public void setColorGlobalStroke(Integer colorGlobalStroke) {
        this.colorGlobalStroke = colorGlobalStroke;
    }

    public Integer getColorGlobalText() {
        return colorGlobalText;
    }

    public void setColorGlobalText(Integer colorGlobalText) {
        this.colorGlobalText = colorGlobalText;
    }

    public Integer getColorHoverFill() {
        return colorHoverFill;
    }

    public void setColorHoverFill(Integer colorHoverFill) {
        this.colorHoverFill = colorHoverFill;
    }

    public Integer getColorHoverStroke() {
        return colorHoverStroke;
    }

    public void setColorHoverStroke(Integer colorHoverStroke) {
        this.colorHoverStroke = colorHoverStroke;
    }

    public Integer getColorHoverText() {
        return colorHoverText;
    }

    public void setColorHoverText(Integer colorHoverText) {
        this.colorHoverText = colorHoverText;
    }

    public Integer getColorHighlightFill() {
        return colorHighlightFill;
    }

    public void setColorHighlightFill(Integer colorHighlightFill) {
        this.colorHighlightFill = colorHighlightFill;
    }

    public Integer getColorHighlightStroke() {
        return colorHighlightStroke;
    }

    public void setColorHighlightStroke(Integer colorHighlightStroke) {
        this.colorHighlightStroke = colorHighlightStroke;
    }

    public Integer getColorHighlightText() {
        return colorHighlightText;
    }

    public void setColorHighlightText(Integer colorHighlightText) {
        this.colorHighlightText = colorHighlightText;
    }

    public Integer getColorFavoriteFill() {
        return colorFavoriteFill;
    }

    public void setColorFavoriteFill(Integer colorFavoriteFill) {
        this.colorFavoriteFill = colorFavoriteFill;
    }

    public Integer getColorFavoriteStroke() {
        return colorFavoriteStroke;
    }

    public void setColorFavoriteStroke(Integer colorFavoriteStroke) {
        this.colorFavoriteStroke = colorFavoriteStroke;
    }

    public Integer getColorFavoriteText() {
        return colorFavoriteText;
    }

    public void setColorFavoriteText(Integer colorFavoriteText) {
        this.colorFavoriteText = colorFavoriteText;
    }

    public Double getLatLonBoxNorth() {
        return latLonBoxNorth;
    }

    public void setLatLonBoxNorth(Double latLonBoxNorth) {
        this.latLonBoxNorth = latLonBoxNorth;
    }

    public Double getLatLonBoxSouth() {
        return latLonBoxSouth;
    }

    public void setLatLonBoxSouth(Double latLonBoxSouth) {
        this.latLonBoxSouth = latLonBoxSouth;
    }

    public Double getLatLonBoxEast() {
        return latLonBoxEast;
    }

    public void setLatLonBoxEast(Double latLonBoxEast) {
        this.latLonBoxEast = latLonBoxEast;
    }

    public Double getLatLonBoxWest() {
        return latLonBoxWest;
    }

    public void setLatLonBoxWest(Double latLonBoxWest) {
        this.latLonBoxWest = latLonBoxWest;
    }

    public Double getLatLonBoxRotation() {
        return latLonBoxRotation;
    }

    public void setLatLonBoxRotation(Double latLonBoxRotation) {
        this.latLonBoxRotation = latLonBoxRotation;
    }

    public Double getLatLonBoxAltitude() {
        return latLonBoxAltitude;
    }

    public void setLatLonBoxAltitude(Double latLonBoxAltitude) {
        this.latLonBoxAltitude = latLonBoxAltitude;
    }

    public Float getPathfindingScale() {
        return pathfindingScale;
    }

    public void setPathfindingScale(Float pathfindingScale) {
        this.pathfindingScale = pathfindingScale;
    }

    public Integer getPathfindingX() {
        return pathfindingX;
    }

    public void setPathfindingX(Integer pathfindingX) {
        this.pathfindingX = pathfindingX;
    }

    public Integer getPathfindingY() {
        return pathfindingY;
    }

    public void setPathfindingY(Integer pathfindingY) {
        this.pathfindingY = pathfindingY;
    }

    public Integer getPathfindingWidth() {
        return pathfindingWidth;
    }

    public void setPathfindingWidth(Integer pathfindingWidth) {
        this.pathfindingWidth = pathfindingWidth;
    }

    public Integer getPathfindingHeight() {
        return pathfindingHeight;
    }

    public void setPathfindingHeight(Integer pathfindingHeight) {
        this.pathfindingHeight = pathfindingHeight;
    }

    public String getGeolocType() {
        return geolocType;
    }

    public void setGeolocType(String geolocType) {
        this.geolocType = geolocType;
    }

    /** To-one relationship, resolved on first access. */
    public MapModule getModule() {
        // Reloads when nothing has been resolved yet or when moduleId has changed since the last
        // load. The strings are compared with !=, by reference, so an equal but separate String
        // object also causes a reload.
        if (module__resolvedKey == null || module__resolvedKey != moduleId) {
            // Only a reload needs the session; a cached module is returned even while detached.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MapModuleDao targetDao = daoSession.getMapModuleDao();
            // Loads by the current moduleId and records that key, so later calls return the cached
            // module until moduleId changes.
            module = targetDao.load(moduleId);
            module__resolvedKey = moduleId;
        }
        return module;
    }

    public void setModule(MapModule module) {
        this.module = module;
        // Keeps moduleId and the resolved key in step with the given module. Passing null clears
        // both, so a later getModule queries again and needs an attached session.
        moduleId = module == null ? null : module.getId();
        module__resolvedKey = moduleId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<MapLocation> getLocations() {
        // Queries once by this entity's id and caches the result; later calls return the same list
        // object until resetLocations sets it back to null. Because the method is synchronized,
        // two threads cannot run the query at the same moment on one instance.
        if (locations == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MapLocationDao targetDao = daoSession.getMapLocationDao();
            // Passes id, not moduleId, to the query.
            locations = targetDao._queryPlan_Locations(id);
        }
        return locations;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLocations() {
        // Drops only the in-memory list and changes nothing in the database; the next getLocations
        // then needs an attached session.
        locations = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<Wall> getWalls() {
        // Same lazy pattern as getLocations, here using the wall DAO's query by this entity's id.
        if (walls == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WallDao targetDao = daoSession.getWallDao();
            walls = targetDao._queryPlan_Walls(id);
        }
        return walls;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetWalls() {
        // Clears only the cached walls; the next getWalls queries again.
        walls = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<Booth> getBooths() {
        // Same lazy pattern as getLocations, here using the booth DAO's query by this entity's id.
        if (booths == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BoothDao targetDao = daoSession.getBoothDao();
            booths = targetDao._queryPlan_Booths(id);
        }
        return booths;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetBooths() {
        // Clears only the cached booths; the next getBooths queries again.
        booths = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Checks myDao rather than daoSession, so only __setDaoSession can enable this call. The
        // cast to Plan throws ClassCastException if this instance is some other subclass.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((Plan) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        // Writes the current field values through the plan DAO, with the same attached-session and
        // Plan-instance requirements as delete.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Plan) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        // Reloads this entity's fields from the database through the plan DAO, with the same
        // requirements as delete.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Plan) this);
    }

    /**
     * Copies each data field from mergeObj only when mergeObj's value is non-null, so a null there
     * never clears a value here. For example, if this.name is "Hall A" and mergeObj.name is null,
     * name stays "Hall A", while a mergeObj.sort of 3 replaces any sort. Passing this itself
     * changes nothing, and a null mergeObj throws NullPointerException.
     */
    public void updateNotNull(Plan mergeObj) {
        if(this != mergeObj) {
            // Even the id is replaced when mergeObj has one, which changes the key that later list
            // queries use.
            if(mergeObj.id != null) {
                this.id = mergeObj.id;
            }
            if(mergeObj.moduleId != null) {
                this.moduleId = mergeObj.moduleId;
            }
            if(mergeObj.name != null) {
                this.name = mergeObj.name;
            }
            if(mergeObj.type != null) {
                this.type = mergeObj.type;
            }
            if(mergeObj.hall != null) {
                this.hall = mergeObj.hall;
            }
            if(mergeObj.is3dDefaultEnabled != null) {
                this.is3dDefaultEnabled = mergeObj.is3dDefaultEnabled;
            }
            if(mergeObj.sort != null) {
                this.sort = mergeObj.sort;
            }
            if(mergeObj.wallHeight != null) {
                this.wallHeight = mergeObj.wallHeight;
            }
            if(mergeObj.echelle != null) {
                this.echelle = mergeObj.echelle;
            }
            if(mergeObj.imageUrl != null) {
                this.imageUrl = mergeObj.imageUrl;
            }
            if(mergeObj.lod != null) {
                this.lod = mergeObj.lod;
            }
            if(mergeObj.imageWidth != null) {
                this.imageWidth = mergeObj.imageWidth;
            }
            if(mergeObj.imageHeight != null) {
                this.imageHeight = mergeObj.imageHeight;
            }
            if(mergeObj.thumbUrl != null) {
                this.thumbUrl = mergeObj.thumbUrl;
            }
            if(mergeObj.colorGlobalFill != null) {
                this.colorGlobalFill = mergeObj.colorGlobalFill;
            }
            if(mergeObj.colorGlobalStroke != null) {
                this.colorGlobalStroke = mergeObj.colorGlobalStroke;
            }
            if(mergeObj.colorGlobalText != null) {
                this.colorGlobalText = mergeObj.colorGlobalText;
            }
            if(mergeObj.colorHoverFill != null) {
                this.colorHoverFill = mergeObj.colorHoverFill;
            }
            if(mergeObj.colorHoverStroke != null) {
                this.colorHoverStroke = mergeObj.colorHoverStroke;
            }
            if(mergeObj.colorHoverText != null) {
                this.colorHoverText = mergeObj.colorHoverText;
            }
            if(mergeObj.colorHighlightFill != null) {
                this.colorHighlightFill = mergeObj.colorHighlightFill;
            }
            if(mergeObj.colorHighlightStroke != null) {
                this.colorHighlightStroke = mergeObj.colorHighlightStroke;
            }
            if(mergeObj.colorHighlightText != null) {
                this.colorHighlightText = mergeObj.colorHighlightText;
            }
            if(mergeObj.colorFavoriteFill != null) {
                this.colorFavoriteFill = mergeObj.colorFavoriteFill;
            }
            if(mergeObj.colorFavoriteStroke != null) {
                this.colorFavoriteStroke = mergeObj.colorFavoriteStroke;
            }
            if(mergeObj.colorFavoriteText != null) {
                this.colorFavoriteText = mergeObj.colorFavoriteText;
            }
            if(mergeObj.latLonBoxNorth != null) {
                this.latLonBoxNorth = mergeObj.latLonBoxNorth;
            }
            if(mergeObj.latLonBoxSouth != null) {
                this.latLonBoxSouth = mergeObj.latLonBoxSouth;
            }
            if(mergeObj.latLonBoxEast != null) {
                this.latLonBoxEast = mergeObj.latLonBoxEast;
            }
            if(mergeObj.latLonBoxWest != null) {
                this.latLonBoxWest = mergeObj.latLonBoxWest;
            }
            if(mergeObj.latLonBoxRotation != null) {
                this.latLonBoxRotation = mergeObj.latLonBoxRotation;
            }
            if(mergeObj.latLonBoxAltitude != null) {
                this.latLonBoxAltitude = mergeObj.latLonBoxAltitude;
            }
            if(mergeObj.pathfindingScale != null) {
                this.pathfindingScale = mergeObj.pathfindingScale;
            }
            if(mergeObj.pathfindingX != null) {
                this.pathfindingX = mergeObj.pathfindingX;
            }
            if(mergeObj.pathfindingY != null) {
                this.pathfindingY = mergeObj.pathfindingY;
            }
            if(mergeObj.pathfindingWidth != null) {
                this.pathfindingWidth = mergeObj.pathfindingWidth;
            }
            if(mergeObj.pathfindingHeight != null) {
                this.pathfindingHeight = mergeObj.pathfindingHeight;
            }
            if(mergeObj.geolocType != null) {
                this.geolocType = mergeObj.geolocType;
            }
            // Runs after moduleId was copied, and setModule then resets moduleId to the module's
            // own id and updates the resolved key. mergeObj.getModule may query, and it throws
            // DaoException if mergeObj is detached with no module resolved for its current
            // moduleId.
            if(mergeObj.getModule() != null) {
                this.setModule(mergeObj.getModule());
            }
            // These getters query when mergeObj's list is not yet cached, and they throw
            // DaoException if mergeObj is detached. The assigned list is the same object mergeObj
            // holds, so changes to it show up in both entities.
            if(mergeObj.getLocations() != null) {
                this.locations = mergeObj.getLocations();
            }
            if(mergeObj.getWalls() != null) {
                this.walls = mergeObj.getWalls();
            }
            if(mergeObj.getBooths() != null) {
                this.booths = mergeObj.getBooths();
            }
        }
    }

    /**
     * Has no body here, so it changes nothing unless a subclass overrides it.
     */
    public void onBeforeSave() {
    }
}
