/*
 * Concrete action class whose constructors forward to LnsActionBase, plus public constants that
 * callers can compare with its values.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsAction extends LnsActionBase {
	/**
	 * String constants; the inherited type value is a String, so comparisons with these need
	 * equals rather than ==.
	 */
	public static final String TYPE_SHARE = "share2";
	public static final String TYPE_MAP_LOCATION = "mapLoc";
	public static final String TYPE_FIELD = "field";
	public static final String TYPE_ADD_TO_CALENDAR = "addCal";
	public static final String TYPE_GUIDE_ME = "guideMe";
	public static final String TYPE_TABLEOFCONTENTS = "toc";
	public static final String TYPE_FAVOURITE = "fav";
	public static final String TYPE_ADD_TO_CONTACTS = "addCont";
	public static final String TYPE_NOTE = "note";

	/**
	 * int constants 1, 2 and 3; getWhere returns an Integer that may be null, and unboxing null
	 * for a comparison throws NullPointerException.
	 */
	public static final int fWHERE_PRIMARY = 1;
	public static final int fWHERE_SECONDARY = 2;
	public static final int fWHERE_TERTIARY = 3;

	public static final String fTYPE_NOTE_STABILO = "stabilo";

	
	public LnsAction() {
	}

	public LnsAction(Long id) {
		super(id);
	}

	public LnsAction(Long id, String idStructure, String type, String jsonParams, String name, String icon, Integer where, Integer prio) {
		super(id, idStructure, type, jsonParams, name, icon, where, prio);
	}
	
}
