/*
 * Reads one row of an LNS list cursor through fixed column positions, turning SQL NULLs into null,
 * 0 or false, and stored longs into Dates.
 */
package com.alsadex.modules.lns.list;

import android.database.Cursor;

import java.util.Date;

public class LnsListCursorHelper {

    /**
     * The positions must match the column order of the query's projection, because every reader
     * uses them instead of looking columns up by name.
     */
    public final static int INDEX_ID = 0;
    public final static int INDEX_NAME = 1;
    public final static int INDEX_DESCRIPTION = 2;
    public final static int INDEX_DESCRIPTION2 = 3;
    public final static int INDEX_START_DATE = 4;
    public final static int INDEX_END_DATE = 5;
    public final static int INDEX_ICON = 6;
    public final static int INDEX_HIGHLIGHTED = 7;
    public final static int INDEX_FAVORITE = 8;
    public final static int INDEX_CHECKED = 9;
    public final static int INDEX_FIELD = 10;
    public final static int INDEX_LIGHTSTATUS = 11;
    public final static int INDEX_COLORS = 12;
    public final static int INDEX_NAME2 = 13;

    /**
     * Only the id is read without a NULL check, so the row is expected to always carry an id.
     */
    public static String getId(Cursor c) {
        return c.getString(INDEX_ID);
    }

    public static String getName(Cursor c) {
        return c.isNull(INDEX_NAME) ? null : c.getString(INDEX_NAME);
    }

    public static String getName2(Cursor c) {
        return c.isNull(INDEX_NAME2) ? null : c.getString(INDEX_NAME2);
    }

    public static String getDescription(Cursor c) {
        return c.isNull(INDEX_DESCRIPTION) ? null : c.getString(INDEX_DESCRIPTION);
    }

    public static String getDescription2(Cursor c) {
        return c.isNull(INDEX_DESCRIPTION2) ? null : c.getString(INDEX_DESCRIPTION2);
    }

    /**
     * The column holds epoch milliseconds; a NULL gives a null Date instead of the 1970 epoch.
     */
    public static Date getStartDate(Cursor c) {
        return c.isNull(INDEX_START_DATE) ? null : new Date(c.getLong(INDEX_START_DATE));
    }

    public static Date getEndDate(Cursor c) {
        return c.isNull(INDEX_END_DATE) ? null : new Date(c.getLong(INDEX_END_DATE));
    }

    public static String getIcon(Cursor c) {
        return c.isNull(INDEX_ICON) ? null : c.getString(INDEX_ICON);
    }

    /**
     * A NULL status reads as 0, which cannot be told apart from a stored 0.
     */
    public static int getLightStatus(Cursor c) {
        return c.isNull(INDEX_LIGHTSTATUS) ? 0 : c.getInt(INDEX_LIGHTSTATUS);
    }

    public static boolean isHighlight(Cursor c) {
        // Flags are stored as integers: any non-zero value is true, and NULL counts as false.
        return c.isNull(INDEX_HIGHLIGHTED) ? false : c.getInt(INDEX_HIGHLIGHTED) != 0;
    }

    public static boolean isFavorite(Cursor c) {
        return c.isNull(INDEX_FAVORITE) ? false : c.getInt(INDEX_FAVORITE) != 0;
    }

    public static boolean isChecked(Cursor c) {
        return c.isNull(INDEX_CHECKED) ? false : c.getInt(INDEX_CHECKED) != 0;
    }

    public static String getFieldValue(Cursor c) {
        return c.isNull(INDEX_FIELD) ? null : c.getString(INDEX_FIELD);
    }

    public static String getColors(Cursor c) {
        return c.isNull(INDEX_COLORS) ? null : c.getString(INDEX_COLORS);
    }

}
