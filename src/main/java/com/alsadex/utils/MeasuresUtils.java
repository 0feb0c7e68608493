package com.alsadex.utils;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * Conversions on the device's display metrics, usable without a Context.
 */
public class MeasuresUtils {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int DpToPx(int dp) {
        return Math.round(dp * metrics().density);
    }

    public static int SpToPx(int sp) {
        return Math.round(sp * metrics().scaledDensity);
    }

    public static float PxToSp(float px) {
        return px / metrics().scaledDensity;
    }

    public static Point getDeviceWidthHeight() {
        return new Point(metrics().widthPixels, metrics().heightPixels);
    }
}
