/*
 * Menu template entity that turns the raw values kept by MenuTemplateBase into values ready for
 * use. Each accessor substitutes a class constant when the stored value is absent. A null or
 * zero-length type becomes TYPE_MODERN, and null blur and opacity bounds become the fixed
 * defaults. A color string that fails to parse falls back to a preset color after an error is
 * logged.
 */
package com.alsadex.models;

import android.graphics.Color;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.utils.ColorUtils;

import timber.log.Timber;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MenuTemplate extends MenuTemplateBase {

    public static final String TYPE_CLASSIC = "classic", TYPE_MODERN = "modern";
    public static final String TYPE_DEFAULT = TYPE_MODERN;
    public static final float DEFAULT_OPACITY_MIN = 0.20f, DEFAULT_OPACITY_MAX = 0.35f;
    public static final float DEFAULT_BLUR_MIN = 0.0f, DEFAULT_BLUR_MAX = 1.0f;

    public static final int DEFAULT_LAYER_COLOR = Color.TRANSPARENT;
    public static final int DEFAULT_SELECTED_COLOR = 0x77333333;

    public MenuTemplate() {
    }

    public MenuTemplate(Long id) {
        super(id);
    }

    public MenuTemplate(Long id, String type, String bgImage, String bgColor, String textColor, String selectedColor, String layerColor, Float opacityMin, Float opacityMax, Float blurMin, Float blurMax, Integer linesCount) {
        super(id, type, bgImage, bgColor, textColor, selectedColor, layerColor, opacityMin, opacityMax, blurMin, blurMax, linesCount);
    }

    public String getTemplateType() {
        // TextUtils.isEmpty covers both null and zero-length strings, so either yields
        // TYPE_DEFAULT, which is TYPE_MODERN.
        return TextUtils.isEmpty(type) ? TYPE_DEFAULT : type;
    }

    public int getParsedLayerColor() {
        int color = DEFAULT_LAYER_COLOR;
        try {
            // color is preset to the same default passed to ColorUtils, so if parsing throws
            // IllegalArgumentException the method still returns a usable value instead of
            // propagating the error.
            color = ColorUtils.parseColor(layerColor, DEFAULT_LAYER_COLOR);
        } catch (IllegalArgumentException ex) {
            Timber.e(ex, "Bad layer color %s", layerColor);
        }
        return color;
    }

    public int getParsedSelectedColor() {
        int color = DEFAULT_SELECTED_COLOR;
        try {
            color = ColorUtils.parseColor(selectedColor, DEFAULT_SELECTED_COLOR);
        } catch (IllegalArgumentException ex) {
            Timber.e(ex, "Bad selected color %s", selectedColor);
        }

        return color;
    }

    public float getBlurMinOrDefault() {
        // Unboxing happens only on the non-null branch, so a missing value never throws; the other
        // three OrDefault getters work the same way.
        return blurMin == null ? DEFAULT_BLUR_MIN : blurMin;
    }

    public float getBlurMaxOrDefault() {
        return blurMax == null ? DEFAULT_BLUR_MAX : blurMax;
    }

    public float getOpacityMinOrDefault() {
        return opacityMin == null ? DEFAULT_OPACITY_MIN : opacityMin;
    }

    public float getOpacityMaxOrDefault() {
        return opacityMax == null ? DEFAULT_OPACITY_MAX : opacityMax;
    }
}
