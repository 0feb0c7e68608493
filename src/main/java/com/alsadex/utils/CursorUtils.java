package com.alsadex.utils;

import android.database.Cursor;
import android.database.MatrixCursor;

import java.util.List;

public class CursorUtils {

    /**
     * An in-memory cursor with one row per entry of rows, its values in column order.
     */
    public static Cursor makeCursor(String[] columns, List<Iterable<Object>> rows) {
        MatrixCursor ret = new MatrixCursor(columns);
        for (Iterable<Object> row : rows) {
            ret.addRow(row);
        }
        return ret;
    }

    public static void quietClose(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        }
    }
}
