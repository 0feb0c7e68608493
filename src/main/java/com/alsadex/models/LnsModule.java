/*
 * Adds module type constants and convenience reads over the module's settings and structure, built
 * on the lazy relation getters of LnsModuleBase, which throw DaoException when a load is needed
 * while detached.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.utils.BooleanUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsModule extends LnsModuleBase {

    /**
     * Possible values of the type field, which JSON maps from tp.
     */
    public static final String TYPE_NEWS = "news";
    public static final String TYPE_ABSTRACT = "abstract";
    public static final String TYPE_EXHIBITOR = "exhibitor";
    public static final String TYPE_INFO = "info";
    public static final String TYPE_SCHEDULE = "scheduler";
    public static final String TYPE_SOCIAL_MEDIA = "social_media";
    public static final String TYPE_SOCIAL_FEED = "social-feed";

    /**
     * Caches hasTableOfContents; null until the first call.
     */
    private Boolean mTableOfContents;

    public LnsModule() {
    }

    public LnsModule(String id) {
        super(id);
    }

    public LnsModule(String id, String display, String name, String type, Long idSettings, String idStructure, Boolean isEnabled, Boolean isSubModule) {
        super(id, display, name, type, idSettings, idStructure, isEnabled, isSubModule);
    }

    public boolean hasTableOfContents() {
        if (mTableOfContents == null) {
            // The structure is asked only once, so later changes to it or to idStructure are not
            // seen by this object.
            mTableOfContents = getLnsStructure().hasTableOfContents();
        }

        return Boolean.TRUE.equals(mTableOfContents);
    }

    public boolean isSocialBarActivated() {
        boolean isSocialBarActivated = false;

        // With no settings row, the default false is returned.
        LnsSettings lnsSettings = getLnsSettings();
        if (lnsSettings != null) {
            isSocialBarActivated = BooleanUtils.isTrue(lnsSettings.getSocialBarActivated());
        }

        return isSocialBarActivated;
    }

    public String getSocialBarParams() {
        String isSocialBarParams = null;

        // Null when there are no settings, otherwise the settings' value as is.
        LnsSettings lnsSettings = getLnsSettings();
        if (lnsSettings != null) {
            isSocialBarParams = lnsSettings.getSocialBarParams();
        }

        return isSocialBarParams;
    }

    public boolean areHighlightsFirst() {
        boolean areHighlightsFirst = false;

        // Same rule as isSocialBarActivated, reading the highlight-on-top flag instead.
        LnsSettings lnsSettings = getLnsSettings();
        if (lnsSettings != null) {
            areHighlightsFirst = BooleanUtils.isTrue(lnsSettings.getHighlightOnTop());
        }

        return areHighlightsFirst;
    }

}
