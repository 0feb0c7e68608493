package com.alsadex.modules.maphdm.utilities;

import android.util.Log;

/**
 * Short log calls of the HD map module; the one-argument forms log under the tag "L".
 */
public class L {
    private static final String TAG = "L";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
