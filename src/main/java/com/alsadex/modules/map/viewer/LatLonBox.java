/*
 * Holds a box's north, south, east and west edges together with its rotation and altitude, filled
 * from a Plan's optional values.
 */
package com.alsadex.modules.map.viewer;

import com.alsadex.models.Plan;

public class LatLonBox {
    public double east, north, south, west, rotation, altitude;

    /**
     * Returns null unless all four edges are set. A null rotation or altitude is taken as 0.
     */
    public static LatLonBox buildLatLonBox(final Plan aPlan) {
        LatLonBox latLonBox = null;
        Double east, west, north, south, rotation, altitude;

        east = aPlan.getLatLonBoxEast();
        west = aPlan.getLatLonBoxWest();
        north = aPlan.getLatLonBoxNorth();
        south = aPlan.getLatLonBoxSouth();
        rotation = aPlan.getLatLonBoxRotation();
        altitude = aPlan.getLatLonBoxAltitude();

        if(east != null && west != null && north != null && south != null) {
            // The constructor takes north, south, east, west in that order, which differs from the
            // field order, so arguments must follow the parameter list.
            latLonBox = new LatLonBox(north, south, east, west, rotation != null ? rotation : 0d, altitude != null ? altitude : 0d);
        }

        return latLonBox;
    }

    public LatLonBox(final double pNorth, final double pSouth, final double pEast, final double pWest, final double pRotation, final double pAltitude) {
        east = pEast;
        north = pNorth;
        south = pSouth;
        west = pWest;
        rotation = pRotation;
        altitude = pAltitude;
    }
}
