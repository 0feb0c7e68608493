/*
 * Map plan entity that adds named type constants, identity by id, its name as its text form, and
 * checks for pathfinding data and for the global plan type. The fields themselves come from
 * PlanBase and are read here through its accessors and protected fields.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.utils.NumberUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Plan extends PlanBase {
    /**
     * Named geolocation type strings; of the constants in this class, only TYPE_GLOBAL is read
     * here, by isGlobal.
     */
    public static final String GEOLOC_TYPE_INSITEO = "INSITEO";
    public static final String GEOLOC_TYPE_POLESTAR = "POLESTAR";
    public static final String GEOLOC_TYPE_PLANET_INTUS = "PLANET_INTUS";
    public static final String GEOLOC_TYPE_GPS = "GPS";
    public static final String TYPE_GLOBAL = "global";

    public Plan(String id, String moduleId, String name, String type, String hall, Boolean is3dDefaultEnabled,
            Integer sort, Float wallHeight, Float echelle, String imageUrl, Integer lod, Integer imageWidth,
            Integer imageHeight, String thumbUrl, Integer colorGlobalFill, Integer colorGlobalStroke,
            Integer colorGlobalText, Integer colorHoverFill, Integer colorHoverStroke, Integer colorHoverText,
            Integer colorHighlightFill, Integer colorHighlightStroke, Integer colorHighlightText,
            Integer colorFavoriteFill, Integer colorFavoriteStroke, Integer colorFavoriteText, Double latLonBoxNorth,
            Double latLonBoxSouth, Double latLonBoxEast, Double latLonBoxWest, Double latLonBoxRotation,
            Double latLonBoxAltitude, Float pathfindingScale, Integer pathfindingX, Integer pathfindingY,
            Integer pathfindingWidth, Integer pathfindingHeight, String geolocType) {
        super(id, moduleId, name, type, hall, is3dDefaultEnabled, sort, wallHeight, echelle, imageUrl, lod, imageWidth,
                imageHeight, thumbUrl, colorGlobalFill, colorGlobalStroke, colorGlobalText, colorHoverFill,
                colorHoverStroke, colorHoverText, colorHighlightFill, colorHighlightStroke, colorHighlightText,
                colorFavoriteFill, colorFavoriteStroke, colorFavoriteText, latLonBoxNorth, latLonBoxSouth, latLonBoxEast,
                latLonBoxWest, latLonBoxRotation, latLonBoxAltitude, pathfindingScale, pathfindingX, pathfindingY,
                pathfindingWidth, pathfindingHeight, geolocType);
    }

    public Plan() {
    }


    public Plan(String id) {
        super(id);
    }

    /**
     * Two plans are equal only by id; for example, two instances with id "p1" are equal whatever
     * their other fields hold.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (!(o instanceof Plan))
            return false;
        Plan plan = (Plan) o;
        // Returns false when the other plan has a null id, and hashCode is not
        // overridden, so equal plans can land in different hash buckets.
        return plan.getId() != null && plan.getId().equals(this.id);
    }

    /**
     * Printing a plan shows its name, not its field values.
     */
    @Override
    public String toString() {
        return getName();
    }

    /**
     * Both pathfinding height and width must pass NumberUtils.isPositive; the scale and the x and
     * y offsets are not checked.
     */
    public boolean hasPF() {
        return NumberUtils.isPositive(this.pathfindingHeight) && NumberUtils.isPositive(this.pathfindingWidth);
    }

    /**
     * A case-sensitive match against "global"; a null type gives false, because the constant is
     * the receiver of equals.
     */
    public boolean isGlobal() {
        return TYPE_GLOBAL.equals(getType());
    }
}
