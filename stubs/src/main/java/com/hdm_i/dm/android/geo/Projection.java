// Stand-in for the com.hdm_i.dm indoor map SDK (not served): map coordinates <-> WGS84 (x = longitude, y = latitude,
// degrees) for a "+proj=utm +zone=N [+south]" definition on the WGS84 ellipsoid (Snyder's UTM series); any other
// definition leaves coordinates as they are. With a map data file, the definition in its table mapmetainfo
// (column sourceprojection) is used when there is one.
package com.hdm_i.dm.android.geo;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Projection {

    private static final double A = 6378137.0;
    private static final double F = 1 / 298.257223563;
    private static final double E2 = F * (2 - F);
    private static final double EP2 = E2 / (1 - E2);
    private static final double K0 = 0.9996;
    private static final double FALSE_EASTING = 500000.0;
    private static final double FALSE_NORTHING_SOUTH = 10000000.0;

    private int mZone;
    private boolean mSouth;

    public Projection(String definition) {
        parse(definition);
    }

    public Projection(String definition, String dataPath) {
        String fromData = null;
        SQLiteDatabase db = null;
        try {
            db = SQLiteDatabase.openDatabase(dataPath, null, SQLiteDatabase.OPEN_READONLY);
            Cursor c = db.rawQuery("SELECT sourceprojection FROM mapmetainfo LIMIT 1", null);
            if (c.moveToFirst()) {
                fromData = c.getString(0);
            }
            c.close();
        } catch (SQLiteException e) {
            fromData = null;
        } finally {
            if (db != null) {
                db.close();
            }
        }
        parse(TextUtils.isEmpty(fromData) ? definition : fromData);
    }

    private void parse(String definition) {
        mZone = 0;
        if (definition != null && definition.contains("+proj=utm")) {
            Matcher m = Pattern.compile("\\+zone=(\\d+)").matcher(definition);
            if (m.find()) {
                mZone = Integer.parseInt(m.group(1));
            }
            mSouth = definition.contains("+south");
        }
    }

    public void dispose() {
    }

    private double centralMeridian() {
        return Math.toRadians(mZone * 6 - 183);
    }

    private static double meridianArc(double phi) {
        double e4 = E2 * E2, e6 = e4 * E2;
        return A * ((1 - E2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * phi
                - (3 * E2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * phi)
                + (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * phi)
                - (35 * e6 / 3072) * Math.sin(6 * phi));
    }

    /** data: {easting, northing} in metres, replaced by {longitude, latitude} in degrees. */
    public void transformToWGS84(double[] data) {
        if (mZone == 0) {
            return;
        }
        double e4 = E2 * E2, e6 = e4 * E2;
        double m = (data[1] - (mSouth ? FALSE_NORTHING_SOUTH : 0)) / K0;
        double mu = m / (A * (1 - E2 / 4 - 3 * e4 / 64 - 5 * e6 / 256));
        double e1 = (1 - Math.sqrt(1 - E2)) / (1 + Math.sqrt(1 - E2));
        double phi1 = mu + (3 * e1 / 2 - 27 * Math.pow(e1, 3) / 32) * Math.sin(2 * mu)
                + (21 * e1 * e1 / 16 - 55 * Math.pow(e1, 4) / 32) * Math.sin(4 * mu)
                + (151 * Math.pow(e1, 3) / 96) * Math.sin(6 * mu)
                + (1097 * Math.pow(e1, 4) / 512) * Math.sin(8 * mu);
        double sin = Math.sin(phi1), cos = Math.cos(phi1), tan = Math.tan(phi1);
        double c1 = EP2 * cos * cos;
        double t1 = tan * tan;
        double n1 = A / Math.sqrt(1 - E2 * sin * sin);
        double r1 = A * (1 - E2) / Math.pow(1 - E2 * sin * sin, 1.5);
        double d = (data[0] - FALSE_EASTING) / (n1 * K0);
        double lat = phi1 - (n1 * tan / r1) * (d * d / 2
                - (5 + 3 * t1 + 10 * c1 - 4 * c1 * c1 - 9 * EP2) * Math.pow(d, 4) / 24
                + (61 + 90 * t1 + 298 * c1 + 45 * t1 * t1 - 252 * EP2 - 3 * c1 * c1) * Math.pow(d, 6) / 720);
        double lon = centralMeridian() + (d - (1 + 2 * t1 + c1) * Math.pow(d, 3) / 6
                + (5 - 2 * c1 + 28 * t1 - 3 * c1 * c1 + 8 * EP2 + 24 * t1 * t1) * Math.pow(d, 5) / 120) / cos;
        data[0] = Math.toDegrees(lon);
        data[1] = Math.toDegrees(lat);
    }

    /** data: {longitude, latitude} in degrees, replaced by {easting, northing} in metres. */
    public void transformFromWGS84(double[] data) {
        if (mZone == 0) {
            return;
        }
        double phi = Math.toRadians(data[1]);
        double sin = Math.sin(phi), cos = Math.cos(phi), tan = Math.tan(phi);
        double n = A / Math.sqrt(1 - E2 * sin * sin);
        double t = tan * tan;
        double c = EP2 * cos * cos;
        double a = cos * (Math.toRadians(data[0]) - centralMeridian());
        double x = K0 * n * (a + (1 - t + c) * Math.pow(a, 3) / 6
                + (5 - 18 * t + t * t + 72 * c - 58 * EP2) * Math.pow(a, 5) / 120) + FALSE_EASTING;
        double y = K0 * (meridianArc(phi) + n * tan * (a * a / 2
                + (5 - t + 9 * c + 4 * c * c) * Math.pow(a, 4) / 24
                + (61 - 58 * t + t * t + 600 * c - 330 * EP2) * Math.pow(a, 6) / 720));
        data[0] = x;
        data[1] = mSouth ? y + FALSE_NORTHING_SOUTH : y;
    }
}
