/*
 * Concrete booth entity that adds two lazily queried lists of MapLocation rows and a bounding box
 * on top of BoothBase. Both lists match on the booth's link value, not its numeric id, and are
 * split by target type. Each list is queried once through the attached session and then cached
 * until its reset method clears it.
 */
package com.alsadex.models;

import android.graphics.RectF;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.common.shapes.ShapeUtils;
import com.alsadex.dao.MapLocationDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Booth extends BoothBase {
    /**
     * Caches for the two location queries; null means not queried yet.
     */
    private List<MapLocation> mLnsEntitiesLocations;
    private List<MapLocation> mMapsLocations;

    public Booth() {
    }

    public Booth(Long id) {
        super(id);
    }

    public Booth(Long id, String mapId, String link, String name, Integer colorFill, Integer colorStroke, Integer colorText, Integer shapeType, String shapeValues, String iboValues, Boolean isTriangulateSuccess, String innerBox) {
        super(id, mapId, link, name, colorFill, colorStroke, colorText, shapeType, shapeValues, iboValues, isTriangulateSuccess, innerBox);
    }

    /**
     * Queries MapLocation rows whose BoothId equals this booth's link and whose TargetType is
     * TARGET_TYPE_LNS; throws DaoException if detached and not yet cached, and a changed link is
     * not seen until resetLnsLocations.
     */
    public List<MapLocation> getLnsLocationsList() {
        if (mLnsEntitiesLocations == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MapLocationDao targetDao = daoSession.getMapLocationDao();
            mLnsEntitiesLocations = targetDao.queryBuilder()
                    .where(MapLocationDao.Properties.BoothId.eq(getLink()),
                            MapLocationDao.Properties.TargetType.eq(MapLocation.TARGET_TYPE_LNS))
                    .list();
        }

        return mLnsEntitiesLocations;
    }

    /**
     * Clears the cache so the next getLnsLocationsList call queries again.
     */
    public void resetLnsLocations() {
        mLnsEntitiesLocations = null;
    }

    /**
     * Same query as getLnsLocationsList but for TARGET_TYPE_MAP rows, with its own cache.
     */
    public List<MapLocation> getMapsLocationsList() {
        if (mMapsLocations == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MapLocationDao targetDao = daoSession.getMapLocationDao();
            mMapsLocations = targetDao.queryBuilder()
                    .where(MapLocationDao.Properties.BoothId.eq(getLink()),
                            MapLocationDao.Properties.TargetType.eq(MapLocation.TARGET_TYPE_MAP))
                    .list();
        }

        return mMapsLocations;
    }

    public void resetMapsLocations() {
        mMapsLocations = null;
    }

    /**
     * Derived on each call from the innerBox string through ShapeUtils.getOuterBox; nothing is
     * cached.
     */
    public RectF getBoundingBox() {
        return ShapeUtils.getOuterBox(getInnerBox());
    }
}
