package com.alsadex.utils;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public class ColorUtils {

    /**
     * Parses "RRGGBB", "AARRGGBB" or the same with a leading '#'; null, empty or malformed gives
     * the default.
     */
    public static int parseColor(String color, int defaultColor) {
        return parseColor(color, defaultColor, true);
    }

    /**
     * With keepAlpha false the colour is made fully opaque.
     */
    public static int parseColor(String color, int defaultColor, boolean keepAlpha) {
        if (TextUtils.isEmpty(color)) {
            return defaultColor;
        }
        try {
            int ret = Color.parseColor(color.charAt(0) == '#' ? color : "#" + color);
            return keepAlpha ? ret : ret | 0xFF000000;
        } catch (IllegalArgumentException e) {
            return defaultColor;
        }
    }

    public static int darkenColor(int color) {
        return darkenColor(color, 0.8f);
    }

    /**
     * Multiplies the brightness by factor (below 1 darkens).
     */
    public static int darkenColor(int color, float factor) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= factor;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }

    /**
     * Moves each channel towards white by (1 - factor): 0.8 keeps 80 % of the colour.
     */
    public static int lightenColor(int color, float factor) {
        return Color.argb(Color.alpha(color),
                (int) (255 - (255 - Color.red(color)) * factor),
                (int) (255 - (255 - Color.green(color)) * factor),
                (int) (255 - (255 - Color.blue(color)) * factor));
    }

    /**
     * Perceived luminance from 0 (black) to 1 (white).
     */
    public static double getLuminescence(int color) {
        return (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
    }

    public static boolean isColorLight(int color) {
        return getLuminescence(color) > 0.5;
    }

    public static boolean isLighter(int color, int other) {
        return getLuminescence(color) > getLuminescence(other);
    }

    public static int getAVGColor(int color1, int color2) {
        return Color.argb((Color.alpha(color1) + Color.alpha(color2)) / 2,
                (Color.red(color1) + Color.red(color2)) / 2,
                (Color.green(color1) + Color.green(color2)) / 2,
                (Color.blue(color1) + Color.blue(color2)) / 2);
    }

    public static void setColorToDrawable(Drawable drawable, int color) {
        if (drawable != null) {
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }
}
