/*
 * Adds point parsing to the wall entity; the constructors only pass their arguments to WallBase.
 */
package com.alsadex.models;

import android.graphics.PointF;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Wall extends WallBase {

    public Wall() {
    }

    public Wall(Long id) {
        super(id);
    }

    public Wall(Long id, String mapId, Integer shapeType, String shapeValues) {
        super(id, mapId, shapeType, shapeValues);
    }

    public PointF[] getPoints() {

        String strPoints = getShapeValues();
        // Points are separated by char 29 and each point's x and y by char 30. So "1.5" + char 30
        // + "2" + char 29 + "3" + char 30 + "4" gives (1.5, 2) and (3, 4), and empty or null input
        // gives a zero-length array, never null.
        PointF[] ret = TextUtils.isEmpty(strPoints) ? new PointF[0] : new PointF[strPoints.split(String.valueOf((char)29)).length];
        int retCtr = 0;

        if (!TextUtils.isEmpty(strPoints)) {

            for (String strPoint : strPoints.split(String.valueOf((char)29))) {

                String[] strCoordinate = strPoint.split(String.valueOf((char)30));
                // A point missing its y value throws ArrayIndexOutOfBoundsException, and a
                // non-numeric value throws NumberFormatException. Values after the second are
                // ignored.
                ret[retCtr++] = new PointF(Float.parseFloat(strCoordinate[0]), Float.parseFloat(strCoordinate[1]));
            }
        }

        return ret;
    }
}
