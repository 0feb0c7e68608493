/*
 * Maps the app's ge_ design resource ids to colors, color drawables and font paths taken from one
 * GEDesignConfig. Every other id is signalled by throwing NotFoundException, so the caller can
 * fall back to packaged resources. Drawables are built on demand as ColorDrawables of a configured
 * color and kept in a weak cache keyed by resource id. Colors and texts are read straight from the
 * config on each call. The config never changes after construction; a new event design is a new
 * instance.
 */
package com.alsadex.ui;

import android.content.res.Resources.NotFoundException;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

import com.alsadex.R;
import com.alsadex.models.AuthDesignProfile;
import com.alsadex.models.Design;
import com.alsadex.models.MenuTemplate;

import java.lang.ref.WeakReference;

/**
 * Class for handle theme of Activity
 */
public class GEDesign {

    /**
     * Drawables held weakly, keyed by resource id. An entry whose drawable was collected is
     * rebuilt on the next request.
     */
    private SparseArray<WeakReference<Drawable>> caches;
    private GEDesignConfig mConfig;

    public GEDesign(GEDesignConfig config) {
        caches = new SparseArray<WeakReference<Drawable>>();
        mConfig = config;
    }

    /**
     * Intercept a drawable from a res id
     *
     * @param resId the drawable id
     * @return the drawable
     * @throws NotFoundException
     */
    public Drawable interceptDrawable(int resId) throws NotFoundException {
        Drawable ret;
        WeakReference<Drawable> cache = caches.get(resId);
        Drawable cached = cache != null ? cache.get() : null;
        if (cached != null) {
            // Returns a new instance built from the cached drawable's constant state rather than
            // the cached object itself, so each caller gets its own Drawable.
            ret = cached.getConstantState().newDrawable();
        } else {
            // The menu and action bar background ids, and the accent alpha drawable, map to their
            // configured colors. The _reference id and the plain id of the menu background give
            // the same color.
            switch (resId) {
                case R.drawable.ge_menu_background_reference:
                case R.drawable.ge_menu_background:
                    ret = new ColorDrawable(mConfig.getMenuBackgroundColor());
                    break;
                case R.drawable.ge_accent_color_alpha_reference:
                    ret = new ColorDrawable(mConfig.getAccentAlphaColor());
                    break;
                case R.drawable.ge_actionbar_background_dark_reference:
                    ret = new ColorDrawable(mConfig.getActionbarBackgroundDarkColor());
                    break;
                case R.drawable.ge_actionbar_background_reference:
                    ret = new ColorDrawable(mConfig.getActionbarBackgroundColor());
                    break;
                // Any other id is tried as a color id, so getDrawable on a mapped ge_ color gives
                // a ColorDrawable of that color. Unmapped ids throw from interceptColor before the
                // cache is written, so misses are never cached.
                default:
                    ret = new ColorDrawable(interceptColor(resId));
                    break;
            }
            caches.put(resId, new WeakReference<Drawable>(ret));
        }
        return ret;
    }

    /**
     * Intercept a color from a res id
     *
     * @param resId the color id
     * @return the color
     * @throws NotFoundException
     */
    public int interceptColor(int resId) throws NotFoundException {
        int ret;
        // Where a color has both a _reference id and a plain id, both resolve to the same config
        // value; the profile colors only have a _reference id. A color whose source model was null
        // comes back as 0, which is fully transparent.
        switch (resId) {
            case R.color.ge_accent_color_reference:
            case R.color.ge_accent_color:
                ret = mConfig.getAccentColor();
                break;
            case R.color.ge_accent2_color_reference:
            case R.color.ge_accent2_color:
                ret = mConfig.getAccent2Color();
                break;
            case R.color.ge_accent_color_alpha_reference:
                ret = mConfig.getAccentAlphaColor();
                break;
            case R.color.ge_actionbar_background_dark_color_reference:
            case R.color.ge_actionbar_background_dark_color:
                ret = mConfig.getActionbarBackgroundDarkColor();
                break;
            case R.color.ge_actionbar_background_color_reference:
            case R.color.ge_actionbar_background_color:
                ret = mConfig.getActionbarBackgroundColor();
                break;
            case R.color.ge_actionbar_text_color_reference:
            case R.color.ge_actionbar_text_color:
                ret = mConfig.getActionbarTextColor();
                break;
            case R.color.ge_list_even_color_reference:
            case R.color.ge_list_even_color:
                ret = mConfig.getListEvenColor();
                break;
            case R.color.ge_list_highlight_color_reference:
            case R.color.ge_list_highlight_color:
                ret = mConfig.getListHighlightColor();
                break;
            case R.color.ge_list_odd_color_reference:
            case R.color.ge_list_odd_color:
                ret = mConfig.getListOddColor();
                break;
            case R.color.ge_menu_layer_color_reference:
            case R.color.ge_menu_layer_color:
                ret = mConfig.getMenuLayerColor();
                break;
            case R.color.ge_menu_selected_color_reference:
            case R.color.ge_menu_selected_color:
                ret = mConfig.getMenuSelectedColor();
                break;
            case R.color.ge_menu_text_color_reference:
            case R.color.ge_menu_text_color:
                ret = mConfig.getMenuTextColor();
                break;
            case R.color.ge_list_selected_color_reference:
            case R.color.ge_list_selected_color:
                ret = mConfig.getListSelectedColor();
                break;

            // Profile colors below all come from the auth design profile, with the fallbacks
            // chosen in GEDesignConfig.
            case R.color.ge_profile_background_content_reference:
                ret = mConfig.getBackgroundContent();
                break;

            case R.color.ge_profile_background_header_color_reference:
                ret = mConfig.getBackgroundHeader();
                break;

            case R.color.ge_profile_background_button_content_reference:
                ret = mConfig.getButtonContent();
                break;

            case R.color.ge_profile_text_button_content_reference:
                ret = mConfig.getTextButtonContent();
                break;

            case R.color.ge_profile_icon_button_content_reference:
                ret = mConfig.getIconButtonContent();
                break;

            case R.color.ge_profile_text_header_color_reference:
                ret = mConfig.getTextHeader();
                break;

            case R.color.ge_profile_background_button_header_reference:
                ret = mConfig.getButtonHeader();
                break;

            case R.color.ge_profile_text_button_header_reference:
                ret = mConfig.getTextButtonHeader();
                break;

            case R.color.ge_profile_myvisit_background_color_reference:
                ret = mConfig.getMyVisitBackground();
                break;

            case R.color.ge_profile_text_myvisit_color_reference:
                ret = mConfig.getTextMyVisit();
                break;

            case R.color.ge_profile_button_myvisit_background_color_reference:
                ret = mConfig.getButtonMyVisit();
                break;

            case R.color.ge_profile_text_button_myvisit_text_color_reference:
                ret = mConfig.getTextButtonMyVisit();
                break;

            case R.color.ge_profile_button_form_color_reference:
                ret = mConfig.getButtonForm();
                break;

            case R.color.ge_profile_text_button_form_color_reference:
                ret = mConfig.getTextButtonForm();
                break;

            case R.color.ge_profile_input_form_color_reference:
                ret = mConfig.getInputForm();
                break;

            case R.color.ge_profile_text_input_form_color_placeholder_reference:
                ret = mConfig.getPlaceholderInputForm();
                break;

            case R.color.ge_profile_text_input_form_color_reference:
                ret = mConfig.getTextInputForm();
                break;

            case R.color.ge_profile_text_content_color_reference:
                ret = mConfig.getTextContent();
                break;


            // GEResources catches this and serves the packaged resource instead.
            default:
                throw new NotFoundException(String.format("Resource %d not found in acme design", resId));
        }
        return ret;
    }

    /**
     * Intercept text from an id
     *
     * @param resId text id
     * @return the text
     * @throws NotFoundException
     */
    public CharSequence interceptText(int resId) throws NotFoundException {
        // Font texts are asset paths such as fonts/lato.ttf, or null when the design gives none;
        // GEResources turns null into an empty string.
        String ret;
        switch (resId) {
            case R.string.ge_font_default:
                ret = mConfig.getDefaultFont();
                break;
            case R.string.ge_font_header:
                ret = mConfig.getHeaderFont();
                break;
            case R.string.ge_font_menu:
                ret = mConfig.getMenuFont();
                break;
            case R.string.ge_font_section:
                ret = mConfig.getSectionFont();
                break;
            default:
                // Any string id other than the four font ids throws, which sends ordinary app
                // strings to the packaged resources.
                throw new NotFoundException(String.format("Resource %d not found in acme design", resId));
        }
        return ret;
    }

    /**
     * Any of the models may be null. Passing all three as null gives the empty design, with every
     * color 0 and every font null.
     */
    public static GEDesign from(Design design, MenuTemplate menuTemplate, AuthDesignProfile authDesignProfile) {
        return new GEDesign(new GEDesignConfig(design, menuTemplate, authDesignProfile));
    }

}
