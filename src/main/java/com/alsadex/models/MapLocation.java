/*
 * Extends the stored map location with a lazily loaded target and a computed display point.
 * targetType picks which of three DAOs, for Poi, LnsEntity or Plan, the matching getter uses to
 * load targetId. All three getters share one cached target plus the type and id it was loaded for.
 * getCoords returns the stored x and y or, when those are missing, the centre of a matching booth
 * on the same map, and caches the result.
 */
package com.alsadex.models;

import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;
import com.alsadex.dao.BoothDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.PlanDao;
import com.alsadex.dao.PoiDao;
import com.alsadex.utils.CollectionsUtils;

import de.greenrobot.dao.DaoException;

import java.util.Iterator;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MapLocation extends MapLocationBase {
	
	public static final String	TARGET_TYPE_POI		= "poi";
	public static final String	TARGET_TYPE_LNS		= "lns";
	public static final String	TARGET_TYPE_MAP		= "map";

	/**
	 * Shared cache for whichever target getter ran last; isTargetStale checks it against
	 * targetObjectType and targetObjectId.
	 */
	@JsonIgnore
	private transient Object targetObject;

	@JsonIgnore
	private transient String targetObjectType;

	@JsonIgnore
	private transient String targetObjectId;

	private Point coords;

	public MapLocation() {
	}

	public MapLocation(String id) {
		super(id);
	}

	public MapLocation(String id, String mapId, String boothId, String moduleId, String targetType, String targetId, Integer x, Integer y) {
		super(id, mapId, boothId, moduleId, targetType, targetId, x, y);
	}

	/**
	 * To-one relationship, resolved on first access.
	 */
	public Poi getTargetPoi() {
		// A getter for a type other than targetType returns null without touching the cache.
		if(!TARGET_TYPE_POI.equals(targetType)){
			return null;
		}
		// E.g. after poi target p1 is loaded, setTargetId("p2") makes the ids differ, so this call
		// loads p2. A missing row leaves the cache null, so each later call queries again.
		if (isTargetStale(TARGET_TYPE_POI)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			PoiDao targetDao = daoSession.getPoiDao();
			final Poi targetObject = targetDao.load(this.targetId);
			this.targetObject = targetObject;
			this.targetObjectType = TARGET_TYPE_POI;
			this.targetObjectId = this.targetId;
		}
		return (Poi) targetObject;
	}

	/**
	 * To-one relationship, resolved on first access.
	 */
	public LnsEntity getTargetLns() {
		if(!TARGET_TYPE_LNS.equals(targetType)){
			return null;
		}
		if (isTargetStale(TARGET_TYPE_LNS)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			LnsEntityDao targetDao = daoSession.getLnsEntityDao();
			final LnsEntity targetObject = targetDao.load(this.targetId);
			this.targetObject = targetObject;
			this.targetObjectType = TARGET_TYPE_LNS;
			this.targetObjectId = this.targetId;
		}
		return (LnsEntity) targetObject;
	}

	public Plan getTargetMap() {
		if(!TARGET_TYPE_MAP.equals(targetType)){
			return null;
		}
		if (isTargetStale(TARGET_TYPE_MAP)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			PlanDao targetDao = daoSession.getPlanDao();
			final Plan targetObject = targetDao.load(this.targetId);
			this.targetObject = targetObject;
			this.targetObjectType = TARGET_TYPE_MAP;
			this.targetObjectId = this.targetId;
		}
		return (Plan) targetObject;
	}

	public Point getCoords(long eventId) {
		if (coords == null) {
			// Only checked while coords is null, so once a point is cached, later changes to x, y
			// or the booth do not alter it.
			if (x != null && y != null) {
				coords = new Point(x, y);
			} else {
				// Fall back to the center of the first booth on this map that has a bounding box
				if (!TextUtils.isEmpty(getBoothId())) {
					// Uses the session for eventId taken from the application instead of this
					// entity's own session, so it works while the entity is detached; it matches
					// booths whose link equals boothId on this location's map.
					List<Booth> booths = Application.getInstance().getDaoSession(eventId).getBoothDao().queryBuilder().where(BoothDao.Properties.Link.eq(boothId), BoothDao.Properties.MapId.eq(mapId)).list();
					if (!CollectionsUtils.isEmpty(booths)) {
						for (Booth b : booths) {
							RectF bbox = b.getBoundingBox();
							if (bbox != null) {
								// The centre is truncated to int: a box from 10 to 31 gives
								// centreX 20.5 and x 20.
								coords = new Point((int) bbox.centerX(), (int) bbox.centerY());
								break;
							}
						}
					}
				}
			}
		}
		// Null when there are no coordinates and no matching booth with a bounding box, in which
		// case the query runs again on the next call.
		return coords;
	}

	/**
	 * Clears the cached target so the next getter loads it again.
     */
	public void resetTarget() {
		// A null cache counts as stale, so the next getter for the current type reloads from its
		// DAO.
		targetObject = null;
	}

	private boolean isTargetStale(String type) {
		return targetObject == null || !type.equals(targetObjectType) || !TextUtils.equals(targetId, targetObjectId);
	}

}
