/*
 * Holds a point of interest's name, icon and legacy id under Gson JSON names. The constants repeat
 * those key names, and only the default constructor exists.
 */
package com.alsadex.modules.maphdm.map.datamanager.model;

import com.google.gson.annotations.SerializedName;

public class Poi {

	@SerializedName("name")
	public String name;

	@SerializedName("icon")
	public String icon;

	@SerializedName("legacy_id")
	public String legacy_id;

	public static final String NAME = "name";
	public static final String ICON = "icon";
	public static final String LEGACY_ID = "legacy_id";

}
