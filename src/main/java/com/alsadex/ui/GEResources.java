/*
 * Resources subclass that answers drawable, color and text lookups from the current GEDesign
 * first. It falls back to the packaged resources when the design throws NotFoundException. The
 * owning context can swap the design and its event id at any time, and later lookups use the new
 * design.
 */
package com.alsadex.ui;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Resources decorator that applies the event design
 */
public class GEResources extends Resources {

    private GEDesign mGEDesign;
    private Resources mBase;
    private long mEventId;

    public GEResources(Resources base, long eventId, GEDesign geDesign) {
        // Shares the base's assets, display metrics and configuration, so fallbacks resolve as the
        // base would. The base is also kept for color fallbacks.
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        mGEDesign = geDesign;
        mEventId = eventId;
        mBase = base;
    }

    public long getEventId() {
        return mEventId;
    }

    /**
     * Replacing the design also drops the old design's drawable cache.
     */
    public void setNewDesign(long eventId, GEDesign geDesign) {
        mEventId = eventId;
        mGEDesign = geDesign;
    }

    /**
     * All four drawable variants ignore density and theme for design ids; only the fallback
     * receives them.
     */
    @Override
    public Drawable getDrawable(int id) throws NotFoundException {
        try {
            return mGEDesign.interceptDrawable(id);
        } catch (NotFoundException e) {
            return super.getDrawable(id);
        }
    }

    @Override
    public Drawable getDrawable(int id, Theme theme) throws NotFoundException {
        try {
            return mGEDesign.interceptDrawable(id);
        } catch (NotFoundException e) {
            return super.getDrawable(id, theme);
        }
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density) throws NotFoundException {
        try {
            return mGEDesign.interceptDrawable(id);
        } catch (NotFoundException e) {
            return super.getDrawableForDensity(id, density);
        }
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density, Theme theme) {
        try {
            return mGEDesign.interceptDrawable(id);
        } catch (NotFoundException e) {
            return super.getDrawableForDensity(id, density, theme);
        }
    }

    @Override
    public int getColor(int id) throws NotFoundException {
        try {
            return mGEDesign.interceptColor(id);
        } catch (NotFoundException e) {
            // Color misses go to the base Resources rather than to super.
            return mBase.getColor(id);
        }
    }

    @Override
    public CharSequence getText(int id) throws NotFoundException {
        try {
            CharSequence charSequence = mGEDesign.interceptText(id);
            // A design font left unset comes back null and is returned as an empty string, so
            // installCalligraphy sets no default font.
            charSequence = charSequence == null ? "" : charSequence;
            return charSequence;
        } catch (NotFoundException e) {
            return super.getText(id);
        }
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        try {
            CharSequence charSequence = mGEDesign.interceptText(id);
            charSequence = charSequence == null ? "" : charSequence;
            return charSequence;
        } catch (NotFoundException e) {
            // When the packaged resource is also missing, Resources returns def here instead of
            // throwing.
            return super.getText(id, def);
        }
    }
}
