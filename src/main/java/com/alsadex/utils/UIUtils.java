/*
 * Maps the application's screen ratio and scale, read from the Application singleton, to suffix
 * strings such as "_066". Two static concurrent maps are seeded with known values and also act as
 * caches, since each computed result is stored under the exact float requested.
 * getLandscapePortraitString picks one part of a comma-separated string based on the current
 * screen orientation.
 */
package com.alsadex.utils;

import android.text.TextUtils;

import com.alsadex.Application;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Utilitaire appliqué à l'interface
 * 
 */
public class UIUtils {
    /**
     * Keys are exact float literals, so a computed ratio hits only when bitwise equal. The map
     * grows by one entry for each new ratio resolved by nearestRatioStr.
     */
    private static Map<Float, String> ratiosmap = new ConcurrentHashMap<Float, String>() {
        {
            put(0.56F, "_056");
            put(0.60F, "_060");
            put(0.66F, "_066");
            put(0.75F, "_075");
            put(1.33F, "_133");
            put(1.60F, "_160");
            put(1.77F, "_177");
        }
    };

    private static Map<Float, String> scalesmap = new ConcurrentHashMap<Float, String>() {
        {
            put(0.4F, "_040");
            put(0.5F, "_050");
            put(0.6F, "_060");
            put(0.7F, "_070");
            put(0.8F, "_080");
            put(0.9F, "_090");
        }
    };

    public static String nearestRatioStrWithExactRatio(float ratio) {
        // Returns null for any ratio not already seeded or cached by nearestRatioStr.
        return ratiosmap.get(ratio);
    }

    public static String nearestRatioStr(float ratio) {
        String ret = ratiosmap.get(ratio);

        if (ret == null) {
            // Each threshold is the midpoint between neighbouring keys: 0.58, 0.63, 0.705 and so
            // on. For example, 0.7 is not below 0.63 but is below 0.705, so it gives "_066".
            if (ratio < (0.56F + 0.6F) / 2) {
                ret = "_056";
            }
            else if (ratio < (0.6F + 0.66F) / 2) {
                ret = "_060";
            }
            else if (ratio < (0.66F + 0.75F) / 2F) {
                ret = "_066";
            }
            else if (ratio < (0.75F + 1.33F) / 2) {
                ret = "_075";
            }
            else if (ratio < (1.33F + 1.60F) / 2) {
                ret = "_133";
            }
            else if (ratio < (1.60F + 1.77f) / 2) {
                ret = "_160";
            }
            else {
                ret = "_177";
            }

            // Caches the result so the next call with this exact ratio skips the comparisons.
            ratiosmap.put(ratio, ret);
        }

        return ret;
    }

    public static String nearestRatioStr() {
        final float ratio = Application.getInstance().getRatio();
        return nearestRatioStr(ratio);
    }

    public static String nearestScaleStr() {
        final float scale = Application.getInstance().getScale();
        return nearestScaleStr(scale);
    }

    public static String nearestScaleStr(float scale) {
        String ret = scalesmap.get(scale);

        if (ret == null) {

            // Takes the entry with the smallest key that exceeds the scale.
            // That result is cached.
            Set set = scalesmap.entrySet();
            Iterator iterator = set.iterator();
            boolean found = false;
            Float bestKey = null;
            while (iterator.hasNext()) {
                Map.Entry mentry = (Map.Entry) iterator.next();
                Float key = (Float) mentry.getKey();

                // Keeps the smallest key strictly above the scale; for example, 0.55 gives 0.6 and
                // "_060". Cached scales also become keys for later searches.
                if (scale < key && (bestKey == null || key < bestKey)) {
                    bestKey = key;
                    found = true;
                    ret = (String) mentry.getValue();
                }
            }
            if (found) {
                scalesmap.put(scale, ret);
            }
            if (!found) {
                // A scale at or above every key, such as 0.95, gives "" and is not cached, so the
                // search repeats on each call.
                return "";
            }
        }

        return ret;
    }

    /**
     * This method will detect if we want to use landscape or portrait view on this device.
     * @param imagePath an image coordinate string supposedly for landscape then portrait
     * @return str the good coordinate string for this case
     */
    public static String getLandscapePortraitString(String imagePath) {
        String str = imagePath;

        if (!TextUtils.isEmpty(imagePath)) {
            final String[] lpStr = imagePath.split(",");

            // With no comma the whole string is used. Because split drops trailing empty pieces,
            // "a," also yields one part.
            if (lpStr.length == 1) {
                str = lpStr[0];
            }
            else {
                // Landscape takes the second part and any other orientation takes the first; parts
                // beyond the second are ignored. For example, "a,b" gives "b" in landscape.
                if (InformationsContent.getScreenOrientation().equals(InformationsContent.Orientation.Landscape)) {
                    str = lpStr[1];
                }
                else {
                    str = lpStr[0];
                }
            }

        }
        return str;
    }
}
