/*
 * Supplies the colors and drawables that module screens use, read from one Design row loaded
 * through greenDAO. initData fetches the row with module id 0 and type 1. The design color getters
 * then parse a stored hex string with a leading # added, and fall back to a fixed color when no
 * row was found. Header and content background values may hold two comma-separated colors, which
 * become top-to-bottom gradients. The accent and list colors are cached in fields that reloadData
 * clears after re-reading the row, and instances come from getInstance, which builds a new one
 * when instanceNullOrOld rejects the stored one.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.ResourceNameBuilder;
import com.alsadex.common.asynctasks.ImageRessourceLoader;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.statedrawables.StateDrawable;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.models.Design;
import com.alsadex.models.HomeButton;
import com.alsadex.providers.ImageRessourceProvider;
import com.alsadex.providers.designproviders.DesignProvider;
import com.alsadex.utils.ColorUtils;
import com.squareup.picasso.Target;

import de.greenrobot.dao.query.QueryBuilder;

import timber.log.Timber;

public class ModuleDesignProvider extends DesignProvider {

    /**
     * Background kinds returned by getBackgroundType. BCG_UNI is 0, which is also where
     * getBackgroundType starts, so a design that is neither image nor gradient counts as a flat
     * color.
     */
    public static final int BCG_UNI = 0;
    public static final int BCG_GRADIANT = 1;
    public static final int BCG_IMG = 2;

    /**
     * Design row for the module, or null when the query found none; null switches the getters to
     * their fixed fallback colors.
     */
    protected Design mDesign;
    protected long mEvtId;
    protected Context mContext;
    /**
     * Home button whose title and icon this provider reports; this class never assigns it, only
     * subclasses do, so here the title getters fall back to the inherited title.
     */
    protected HomeButton mButtonModule;
    /**
     * List colors filled by the list drawable builders from the getters; -1 marks a color not read
     * yet, and reloadData sets all six back to -1.
     */
    protected int mPairSelectedColor = -1, mPairColor = -1, mImpairColor = -1, mImpairSelectedColor = -1, mHighlightColor = -1, mHighlightSelectedColor = -1;
    /**
     * Result of getAccentColor; null until first computed and again after reloadData.
     */
    protected Integer mAccentColor = null;

    /**
     * Loads the design as soon as an instance is built; subclass constructors run after this, so
     * they start with the module-0 design already in mDesign.
     */
    protected ModuleDesignProvider() {
        initData();
    }

    // singletons
    private static volatile ModuleDesignProvider instance = null;

    /**
     * Double-checked creation: the volatile field is tested without a lock, then again inside the
     * lock so that two threads which both saw a null or old instance build only one.
     */
    public static ModuleDesignProvider getInstance(){
        if(instanceNullOrOld(instance)){
            synchronized (DesignProvider.class){
                if (instanceNullOrOld(instance)) {
                    instance = new ModuleDesignProvider();
                }
            }
        }
        return instance;
    }

    public String getButtonIcon() {
        return mButtonModule == null ? null : mButtonModule.getIcon();
    }

    @Override
    public void initData() {
        mEvtId = Application.getInstance().getEventId();
        mContext = Application.getInstance();
        
        DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        DesignDao designDAO = daoSession.getDesignDao();
        // Matches the row with Mod_id 0 and Type 1; unique() yields null when no row matches,
        // which leaves mDesign null and makes the getters use fallbacks.
        QueryBuilder<Design> q = designDAO.queryBuilder()
                .where(DesignDao.Properties.Mod_id.eq(0),
                        DesignDao.Properties.Type.eq(1));
        mDesign = q.unique();

    }

    /**
     * Takes the header title color when ColorUtils does not judge it light, otherwise the bottom
     * header color; the choice is computed once under the lock and kept until reloadData.
     */
    public int getAccentColor(){
        if(mAccentColor == null){
            synchronized (this){
                if(mAccentColor == null){
                    int textColor = getActionBarTitleColor();
                    if(!ColorUtils.isColorLight(textColor)){
                        mAccentColor = textColor;
                    }
                    else{
                        mAccentColor = getActionBarEndColor();
                    }
                }
            }
        }

        return mAccentColor;
    }
    // Home Methods

    @Override
    public String getActionBarTitle() {
        return mButtonModule != null ? mButtonModule.getTitle() : super.getActionBarTitle();
    }

    public String getModuleTitle() {
        return mButtonModule != null ? mButtonModule.getTitle() : super.getActionBarTitle();
    }

    // Header Bg
    @Override
    public boolean hasActionBar() {
        return true;
    }

    @Override
    protected boolean hasActionBarGradient() {
        // A gradient needs at least two comma-separated parts: "112233,445566" splits into two and
        // gives true, "112233" gives false.
        return mDesign != null && mDesign.getHbgColor() != null && mDesign.getHbgColor().split(",").length > 1;
    }

    @Override
    protected int[] getActionBarGradient(){
        // Stays null without a gradient, so callers use it only after hasActionBarGradient
        // returned true; parts past the second are ignored.
        int[] gradien = null;
        if (mDesign != null && mDesign.getHbgColor() != null && mDesign.getHbgColor().split(",").length > 1) {
            String[] colors = mDesign.getHbgColor().split(",");
            gradien = new int[]{Color.parseColor("#" + colors[0]), Color.parseColor("#" + colors[1])};
        }
        return gradien;
    }

    @Override
    protected int getActionBarBackgroundColor() {
        // Flat header color; red is the fallback when no design row exists.
        return mDesign != null ? Color.parseColor("#" + mDesign.getHbgColor()) : Color.RED;
    }

    /**
     * Lower color of the header: the second gradient color, the flat color, or the
     * actionbar_background resource when there is no design.
     */
    public int getActionBarEndColor() {
        int color;
        if (mDesign != null) {
            if (hasActionBarGradient()) {
                String[] colors = mDesign.getHbgColor().split(",");
                color = Color.parseColor("#" + colors[1]);
            } else {
                color = getActionBarBackgroundColor();
            }
        } else {
            color = Application.getInstance().getResources().getColor(R.color.actionbar_background);
        }
        return color;
    }

    @Override
    public Drawable getActionBarBackgroundDrawable() {
        Drawable out;
    	if (hasActionBarGradient()) {
            // TOP_BOTTOM puts the first color at the top, matching getActionBarEndColor taking the
            // second as the bottom one; dithering softens banding.
            out = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, getActionBarGradient());
            ((GradientDrawable) out).setDither(true);
        } else {
            out = new ColorDrawable(getActionBarBackgroundColor());
        }
    	return out;
    }

    /**
     * Middle color of the header, also used for the tab footer; a true hasActionBarGradient
     * guarantees mDesign is non-null before the split.
     */
    public int getActionBarAvgColor() {
    	int color;
        if (hasActionBarGradient()) {
            String[] colors = mDesign.getHbgColor().split(",");
            color = ColorUtils.getAVGColor(Color.parseColor("#" + colors[0]), Color.parseColor("#" + colors[1]));
        } else {
            color = getActionBarBackgroundColor();
        }
        return color;
    }

    // Header title & text
    @Override
    public int getActionBarTitleColor() {
        // Without a design this returns -1, which as an ARGB int is opaque white.
        return mDesign != null ? Color.parseColor("#" + mDesign.getHtxtColor()) : -1;
    }

    // Content Text
    @Override
    public int getTextColor() {
        return mDesign != null ? Color.parseColor("#" + mDesign.getCtxtColor()) : Color.BLACK;
    }

    // List Items
    public int getListPairColor() {
        // Pair rows take the design's even color, impair rows the odd color below; white and gray
        // are the fallbacks.
        return mDesign != null ? Color.parseColor("#" + mDesign.getCevenColor()) : Color.WHITE;
    }

    public int getListImpairColor() {
        return mDesign != null ? Color.parseColor("#" + mDesign.getCoddColor()) : Color.GRAY;
    }

    public int getListHighlightColor() {
        return mDesign != null ? Color.parseColor("#" + mDesign.getChColor()) : Color.LTGRAY;
    }

    /**
     * Shared by all three list drawables for their selected and pressed states.
     */
    public int getListSelectionColor() {
        return mDesign != null ? Color.parseColor("#" + mDesign.getCselColor()) : Color.YELLOW;
    }

    // Tabbed pager
    public Drawable getTabBgDrawable() {
        // A single white layer wrapped in StateDrawable; it does not read the design row.
        return new StateDrawable(new Drawable[]{new ColorDrawable(Color.WHITE)});
    }

    public int getTabTxtColor() {
        return Color.BLACK;
    }

    public int getTabFooterColor() {
        return getActionBarAvgColor();
    }

    // BACKGROUNDS

    public int getBackgroundType() {

        // Retries the query when no design was loaded, so a design stored after construction is
        // picked up here.
        if (mDesign == null)
            initData();

        int ret = 0;
        // An image name wins over any color. Example: empty CbgImage with CbgColor "FFFFFF,000000"
        // splits into two parts and gives BCG_GRADIANT, while "FFFFFF" stays BCG_UNI.
        if (mDesign != null && mDesign.getCbgImage() != null && mDesign.getCbgImage().length() > 0) {
            ret = BCG_IMG;
        } else if (mDesign != null && mDesign.getCbgColor() != null && mDesign.getCbgColor().length() > 0) {
            String[] colors = mDesign.getCbgColor().split(",");
            if (colors.length > 1)
                ret = BCG_GRADIANT;
        }

        return ret;

    }

    protected int getBackgroundUni() {
        // Flat content background; #E3E3E3 is used when there is no design or the color string is
        // empty.
        return mDesign != null && mDesign.getCbgColor() != null && mDesign.getCbgColor().length() > 0 ? Color.parseColor("#" + mDesign.getCbgColor()) : Color.parseColor("#E3E3E3");
    }

    @Override
    public int[] getBackgroundGradient() {
        // Precondition: getBackgroundType returned BCG_GRADIANT, so mDesign and CbgColor are
        // non-null and hold at least two parts; only the first two are used.
        String[] colors = mDesign.getCbgColor().split(",");
        return new int[]{Color.parseColor("#" + colors[0]), Color.parseColor("#" + colors[1])};
    }

    /**
     * Loads the image resized to the view and center-cropped into the caller's target, which must
     * apply the result. If the view has no measured width or height yet, nothing is loaded and the
     * view keeps its current background.
     */
    protected void setBackgroundImage(View back, Context context, Target target) {
        Timber.d("setBackgroundImage");
        String url = getImageBackground();
        if (url == null) {
            setDrawableRessource(back, new ColorDrawable(getBackgroundUni()));
        } else {
            if (back.getHeight() > 0 && back.getWidth() > 0)
                GEPicasso.loadWithPlaceHolder(context, url)
                        .resize(back.getWidth(), back.getHeight())
                        .centerCrop()
                        .into(target);
        }
    }

    public String getImageBackground(){
        return ResourceNameBuilder.makeSplashBackgroundUrlWithoutRatio(mDesign.getCbgImage());
    }

    public int getTitleBlockBgColor() {
        return getActionBarEndColor();
    }

    public int getTitleBlockTxtColor() {
        return getActionBarTitleColor();
    }

    public boolean canHaveBackground() {
        return true;
    }

    @Override
    public void setBackgroundDrawable(View back, Context context, Target target) {

        if (mDesign == null)
            initData();

        // Flat color and gradient are applied at once; the image case goes through
        // setBackgroundImage and may finish later through the target.
        int backType = getBackgroundType();

        if (backType == BCG_UNI) {
            Timber.d("setBackgroundDrawable new ColorDrawable");
            setDrawableRessource(back, new ColorDrawable(getBackgroundUni()));
        } else if (backType == BCG_GRADIANT) {
            Timber.d("setBackgroundDrawable new GradientDrawable");
            GradientDrawable gradDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, getBackgroundGradient());
            gradDrawable.setDither(true);
            setDrawableRessource(back, gradDrawable);
        } else {
            setBackgroundImage(back, context, target);
        }
    }

    public void setViewDrawable(View view, String url) {
        // A new loader is created and started for each call.
        ImageRessourceLoader loader = new ImageRessourceLoader();
        loader.start(view, url);
    }

    public void setViewDrawable(View view, String url, ImageRessourceProvider.ResType type) {
        ImageRessourceLoader loader = new ImageRessourceLoader();
        loader.start(view, url, type);
    }


    // Drawables
    public Drawable getPairListDrawable() {
        ShapeDrawable defaultBg = new ShapeDrawable(new RectShape());
        ShapeDrawable selectedBg = new ShapeDrawable(new RectShape());

        // Colors come through the getters, so a subclass that overrides them supplies these
        // values; a negative field triggers the read.
        if (mPairSelectedColor < 0)
            mPairSelectedColor = getListSelectionColor();
        if (mPairColor < 0)
            mPairColor = getListPairColor();

        selectedBg.getPaint().setColor(mPairSelectedColor);
        defaultBg.getPaint().setColor(mPairColor);

        StateListDrawable states = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so the empty state set must stay
        // last as the catch-all; selected and pressed share one background.
        states.addState(new int[]{android.R.attr.state_selected}, selectedBg);
        states.addState(new int[]{android.R.attr.state_pressed}, selectedBg);
        states.addState(new int[]{}, defaultBg);
        // setExitFadeDuration exists from API 11, hence the version check; the 400 ms fade runs
        // when a row leaves the selected or pressed state.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            states.setExitFadeDuration(400);
        }
        return states;
    }

    public Drawable getImpairListDrawable() {
        ShapeDrawable defaultBg = new ShapeDrawable(new RectShape());
        ShapeDrawable selectedBg = new ShapeDrawable(new RectShape());

        // Same construction as getPairListDrawable, with the impair row color as the default.
        if (mImpairSelectedColor < 0)
            mImpairSelectedColor = getListSelectionColor();
        if (mImpairColor < 0)
            mImpairColor = getListImpairColor();

        selectedBg.getPaint().setColor(mImpairSelectedColor);
        defaultBg.getPaint().setColor(mImpairColor);

        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_selected}, selectedBg);
        states.addState(new int[]{android.R.attr.state_pressed}, selectedBg);
        states.addState(new int[]{}, defaultBg);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            states.setExitFadeDuration(400);
        }
        return states;
    }

    public Drawable getHighlightListDrawable() {
        ShapeDrawable defaultBg = new ShapeDrawable(new RectShape());
        ShapeDrawable selectedBg = new ShapeDrawable(new RectShape());

        // Same construction again, with the highlight color as the default.
        if (mHighlightSelectedColor < 0)
            mHighlightSelectedColor = getListSelectionColor();
        if (mHighlightColor < 0)
            mHighlightColor = getListHighlightColor();

        selectedBg.getPaint().setColor(mHighlightSelectedColor);
        defaultBg.getPaint().setColor(mHighlightColor);

        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_selected}, selectedBg);
        states.addState(new int[]{android.R.attr.state_pressed}, selectedBg);
        states.addState(new int[]{}, defaultBg);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            states.setExitFadeDuration(400);
        }
        return states;
    }

    public Drawable getDefaultDrawable() {
        // Fixed app icon, independent of the design row.
        return ContextCompat.getDrawable(Application.getInstance(), R.drawable.icon);
    }

    /**
     * The next getInstance call then builds a fresh instance and runs the query again.
     */
    public static void resetSingleton() {
        instance = null;
    }

    @Override
    public void reloadData() {
        // Re-query first, then clear every cached color so the next getter call recomputes from
        // the new row.
        initData();
        mPairSelectedColor = mPairColor = mImpairColor = mImpairSelectedColor = mHighlightColor = mHighlightSelectedColor = -1;
        mAccentColor = null;
    }
}
