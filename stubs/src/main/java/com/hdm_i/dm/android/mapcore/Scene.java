// Stand-in for the com.hdm_i.dm indoor map SDK (not served): the map objects of the map data file (table
// polygons: geo_id, level, a_minX/a_maxX/a_minY/a_maxY; feature type and subtype from geo_mapping), each kept as its
// bounding box. Materials, font and textures are kept only by name: the stand-in renderer draws plain boxes.
package com.hdm_i.dm.android.mapcore;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Scene {

    /** Height of one level in map units. */
    static final float LEVEL_HEIGHT = 10f;

    private static final String QUERY_OBJECTS = "SELECT p.geo_id, p.level, p.a_minX, p.a_maxX, p.a_minY, p.a_maxY,"
            + " (SELECT m.featuretype FROM geo_mapping m WHERE m.geo_id = p.geo_id LIMIT 1),"
            + " (SELECT m.featuresubtype FROM geo_mapping m WHERE m.geo_id = p.geo_id LIMIT 1) FROM polygons p";

    public static class RawData {
        final String database;

        public RawData(String lang, String database, String extrude) {
            this.database = database;
        }
    }

    public static class Materials {
        public Materials(String materials, String icons) {
        }
    }

    public static class Font {
        public Font(String plist, String texture) {
        }
    }

    public static class Textures {
        public Textures(String plist, String[] textures) {
        }
    }

    public static class PointInfo {
        private final int mLevel;
        private final float mZ;
        private final int mType;
        private final long mGeoId;

        PointInfo(int level, float z, int type, long geoId) {
            mLevel = level;
            mZ = z;
            mType = type;
            mGeoId = geoId;
        }

        public int getLevel() {
            return mLevel;
        }

        public float getZ() {
            return mZ;
        }

        public int getType() {
            return mType;
        }

        public long getGeoId() {
            return mGeoId;
        }

        @Override
        public String toString() {
            return "PointInfo(geoId " + mGeoId + ", type " + mType + ", level " + mLevel + ", z " + mZ + ")";
        }
    }

    int count;
    long[] ids = new long[0];
    int[] levels = new int[0];
    short[] types = new short[0];
    short[] subtypes = new short[0];
    float[] minX = new float[0];
    float[] maxX = new float[0];
    float[] minY = new float[0];
    float[] maxY = new float[0];

    public Scene(AssetsManager assetsManager, RawData rawData, Materials materials, Font font, Textures textures) {
        String path = assetsManager.getResourcePath(rawData.database);
        if (path != null) {
            load(path);
        }
    }

    private void load(String path) {
        SQLiteDatabase db = null;
        Cursor c = null;
        try {
            db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
            c = db.rawQuery(QUERY_OBJECTS, null);
            int n = c.getCount();
            ids = new long[n];
            levels = new int[n];
            types = new short[n];
            subtypes = new short[n];
            minX = new float[n];
            maxX = new float[n];
            minY = new float[n];
            maxY = new float[n];
            for (int i = 0; c.moveToNext(); i++) {
                ids[i] = c.getLong(0);
                levels[i] = c.getInt(1);
                minX[i] = c.getFloat(2);
                maxX[i] = c.getFloat(3);
                minY[i] = c.getFloat(4);
                maxY[i] = c.getFloat(5);
                types[i] = (short) c.getInt(6);
                subtypes[i] = (short) c.getInt(7);
            }
            count = n;
        } catch (SQLiteException e) {
            Log.e("Scene", "Cannot read map objects from " + path, e);
        } finally {
            if (c != null) {
                c.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }

    public void dispose() {
    }

    int indexOf(long id) {
        for (int i = 0; i < count; i++) {
            if (ids[i] == id) {
                return i;
            }
        }
        return -1;
    }

    /** Indexes of the objects over the point, top level first, then the smallest first. */
    List<Integer> objectsAt(float x, float y) {
        List<Integer> hits = new ArrayList<Integer>();
        for (int i = 0; i < count; i++) {
            if (x >= minX[i] && x <= maxX[i] && y >= minY[i] && y <= maxY[i]) {
                hits.add(i);
            }
        }
        Collections.sort(hits, new Comparator<Integer>() {
            @Override
            public int compare(Integer a, Integer b) {
                if (levels[a] != levels[b]) {
                    return levels[b] - levels[a];
                }
                return Float.compare(area(a), area(b));
            }
        });
        return hits;
    }

    private float area(int i) {
        return (maxX[i] - minX[i]) * (maxY[i] - minY[i]);
    }

    public PointInfo[] traceVerticalRay(float x, float y) {
        List<Integer> hits = objectsAt(x, y);
        PointInfo[] infos = new PointInfo[hits.size()];
        for (int i = 0; i < infos.length; i++) {
            int o = hits.get(i);
            infos[i] = new PointInfo(levels[o], levels[o] * LEVEL_HEIGHT, types[o], ids[o]);
        }
        return infos;
    }
}
