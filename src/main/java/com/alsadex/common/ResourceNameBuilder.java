/*
 * Turns a splash key into a background resource name through UIUtils, either as it comes back or
 * with ratio and scale strings inserted before the file extension.
 */
package com.alsadex.common;

import android.text.TextUtils;

import com.alsadex.utils.FileUtils;
import com.alsadex.utils.UIUtils;

public class ResourceNameBuilder {

    public static String makeSplashBackgroundUrl(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String landscapePortrait = UIUtils.getLandscapePortraitString(key);
        String name = FileUtils.getFileName(landscapePortrait);
        String ext = FileUtils.getFileExt(landscapePortrait);
        // A null or empty key returns null; otherwise the parts join as name, ratio, scale,
        // extension.
        return name + UIUtils.nearestRatioStr() + UIUtils.nearestScaleStr() + ext;
    }

    public static String makeSplashBackgroundUrlWithoutRatio(String input) {
        return TextUtils.isEmpty(input) ? null :
                UIUtils.getLandscapePortraitString(input);
    }
}
