/*
 * Reads map-wide facts: the source projection from mapmetainfo, the highest level and overall
 * bounding box from the polygons table, and filter definitions from filters.json in the map's
 * storage folder. Each query reads only the first row of its result, and each method returns a
 * fixed fallback when there is nothing to read.
 */
package com.alsadex.modules.maphdm.map.datamanager.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.alsadex.modules.maphdm.map.ExternalStorageMapUtil;
import com.alsadex.modules.maphdm.map.MapView;
import com.alsadex.modules.maphdm.map.datamanager.model.FilterItem;
import com.alsadex.modules.maphdm.utilities.L;
import com.alsadex.modules.maphdm.utilities.Utils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class MapDao extends BaseDao
{
    public MapDao(SQLiteDatabase db, Context context)
    {
        super(db, context);
    }

    /**
     * Returns the sourceprojection text of the first mapmetainfo row, or an empty string when the
     * table has no rows.
     */
    public String getProjection()
    {
        String str = "";
        String query = "SELECT * from mapmetainfo";
        Cursor rs = db.rawQuery(query, null);
        if (rs != null && rs.getCount() > 0)
        {
            rs.moveToFirst();

            int projectionColumnIndex = rs.getColumnIndex("sourceprojection");
            str = rs.getString(projectionColumnIndex);
        }

        if (rs != null && !rs.isClosed())
        {
            rs.close();
        }

        return str;
    }

    /**
     * The aggregate's level is read as a float and rounded to the nearest int, so 2.4 gives 2 and
     * 2.5 gives 3; 0 is returned when no row comes back.
     */
    public int getMaxFloor()
    {
        int max_floor = 0;
        String query = "SELECT max(level) as level from polygons";
        Cursor rs = db.rawQuery(query, null);
        if (rs != null && rs.getCount() > 0)
        {
            rs.moveToFirst();
            int levelColumnIndex = rs.getColumnIndex("level");
            float level = rs.getFloat(levelColumnIndex);

            if (!rs.isClosed())
            {
                rs.close();
            }

            max_floor = Math.round(level);
        }

        return max_floor;
    }

    /**
     * Folds every polygon's a_minX..a_maxX and a_minY..a_maxY box into one enclosing rectangle,
     * left and bottom as minima and right and top as maxima, together with the highest level; null
     * when no row comes back.
     */
    public MapView.MapBounds getMapBounds()
    {
        MapView.MapBounds bounds = null;
        String query = "SELECT min(a_minX) as bound_left, max(a_maxX) as bound_right, min(a_minY) as bound_bottom, max(a_maxY) as bound_top, max(level) as level from polygons";
        Cursor rs = db.rawQuery(query, null);
        if (rs != null && rs.getCount() > 0)
        {
            rs.moveToFirst();

            int bound_topColumnIndex = rs.getColumnIndex("bound_top");
            double bound_top = rs.getDouble(bound_topColumnIndex);

            int bound_bottomColumnIndex = rs.getColumnIndex("bound_bottom");
            double bound_bottom = rs.getDouble(bound_bottomColumnIndex);

            int bound_leftColumnIndex = rs.getColumnIndex("bound_left");
            double bound_left = rs.getDouble(bound_leftColumnIndex);

            int bound_rightColumnIndex = rs.getColumnIndex("bound_right");
            double bound_right = rs.getDouble(bound_rightColumnIndex);

            int levelColumnIndex = rs.getColumnIndex("level");
            int level = rs.getInt(levelColumnIndex);

            if (!rs.isClosed())
            {
                rs.close();
            }

            // Argument order is top, bottom, left, right, level.
            bounds = new MapView.MapBounds(bound_top, bound_bottom, bound_left, bound_right, level);
        }

        return bounds;
    }

    /**
     * Only the filters array of the file's top-level object is used, turned back into text so Gson
     * can map it onto FilterItem. Returns null when the file is absent or anything fails,
     * otherwise a fixed-size list backed by the parsed array.
     */
    public List<FilterItem> getFilterList() {
        List<FilterItem> result = null;
        try {
            if(ExternalStorageMapUtil.checkFileInAssetSubFolder(context, "filters.json")) {
                InputStream is = new FileInputStream(ExternalStorageMapUtil.getMapFile("filters.json"));
                JSONObject json = Utils.convertStreamToJson(is);

                Gson gson = new Gson();
                FilterItem[] items = gson.fromJson(json.getJSONArray("filters")
                        .toString(), FilterItem[].class);
                if(items != null)
                    result = Arrays.asList(items);
            }
            else {
                L.i(TAG, "no filters.json found");
            }
        }
        catch(Exception e) {
            L.e(TAG, "error loading filters.json " + e.toString());
        }

        return result;
    }
}
