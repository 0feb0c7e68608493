/*
 * Concrete settings entity that adds string constants for social action types and passes every
 * constructor straight through to LnsSettingsBase. The base class holds all fields, the module
 * relation and the DAO calls; this class only declares the constants.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class LnsSettings extends LnsSettingsBase{

    /**
     * String values naming social action types; nothing in this class reads them.
     */
    public static final String SOCIAL_TYPE_LIKE= "like";
    public static final String SOCIAL_TYPE_COMMENT_LIKE = "commentLike";
    public static final String SOCIAL_TYPE_COMMENT_REPORT = "commentReport";
    public static final String SOCIAL_TYPE_CHECKIN = "checkin";
    public static final String SOCIAL_TYPE_SHARE = "share";
    public static final String SOCIAL_TYPE_PHOTO = "img";
    public static final String SOCIAL_TYPE_TEXT = "text";


	public LnsSettings() {
        super();
    }

    public LnsSettings(Long id) {
        super(id);
    }

    public LnsSettings(Long id, String idModule, Boolean socialBarActivated, String socialBarParams, Boolean displayCategoriesCounter, Boolean highlightOnTop, String defaultCat, String filterOperator, String filterName, Integer aloneVersion, Integer version, String filters, Boolean lightStatus) {
        super(id, idModule, socialBarActivated, socialBarParams, displayCategoriesCounter, highlightOnTop, defaultCat, filterOperator, filterName, aloneVersion, version, filters, lightStatus);
    }
}
