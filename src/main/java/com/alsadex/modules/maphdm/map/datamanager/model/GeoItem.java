/*
 * Describes one map location for JSON through Gson: a numeric geo id, a string legacy id, a title,
 * a floor level and x and y coordinates. The string constants hold the same key names the fields
 * are bound to.
 */
package com.alsadex.modules.maphdm.map.datamanager.model;

import com.google.gson.annotations.SerializedName;

public class GeoItem {

	@SerializedName("geo_id")
	public long geoID;

	@SerializedName("legacy_id")
	public String legacyID;

	@SerializedName("title")
	public String title;

	@SerializedName("level")
	public int floor;

	@SerializedName("x")
	public double x;

	@SerializedName("y")
	public double y;

	public static final String LEVEL = "level";
	public static final String GEO_ID = "geo_id";
	public static final String TITLE = "title";
	public static final String X = "x";
	public static final String Y = "y";
	public static final String LEGACY_ID = "legacy_id";

	/**
	 * The float x and y are widened to the double fields, and floor is the value read from the
	 * JSON key level.
	 */
	public GeoItem(long geo_Id, String legacy_Id, String title, float x, float y, int floor) {
		this.geoID = geo_Id;
		this.legacyID = legacy_Id;
		this.floor = floor;
		this.title = title;
		this.x = x;
		this.y = y;
	}
}
