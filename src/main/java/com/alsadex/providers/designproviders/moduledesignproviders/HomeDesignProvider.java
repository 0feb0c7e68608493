/*
 * Computes the home screen's design values. Each value comes first from the event's single
 * MenuTemplate row, then from the type-0 Design row, and finally from fixed defaults. initData,
 * run by the constructor, reads the event id, the context, an icon resource provider and both rows
 * from the current DAO session. The getters then choose among template, design and defaults using
 * null and empty checks. The home screen shows no action bar and no title. The instance is a
 * lazily built singleton that resetSingleton clears.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.common.ResourceNameBuilder;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.models.Design;
import com.alsadex.models.MenuTemplate;
import com.alsadex.providers.ImageRessourceProvider;
import com.alsadex.utils.InformationsContent;

import de.greenrobot.dao.query.QueryBuilder;

public class HomeDesignProvider extends ModuleDesignProvider {

    private static volatile HomeDesignProvider instance = null;

    public static HomeDesignProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (HomeDesignProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new HomeDesignProvider();
                }
            }
        }
        return instance;
    }
    protected HomeDesignProvider() {
        // Both rows are read once per instance; only a rebuilt singleton, after resetSingleton,
        // reads them again.
        initData();
    }

    /**
     * Hides the inherited mContext that other module providers assign; the assignment in initData
     * targets this field.
     */
    private Context mContext;
    private ImageRessourceProvider mResIconProvider;
    private MenuTemplate mMenuTemplate;

    @Override
    public void initData() {
        mEvtId = Application.getInstance().getEventId();
        mContext = Application.getInstance();
        mResIconProvider = new ImageRessourceProvider(mContext, ImageRessourceProvider.ResType.Icon, Application.getInstance().getEventId());
        DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        // Unfiltered query, so the table holds at most one template; the result is null when it is
        // empty and greenDAO throws when it has several rows.
        mMenuTemplate = daoSession.getMenuTemplateDao()
                .queryBuilder()
                .unique();

        DesignDao designDAO = daoSession.getDesignDao();
        // Filters on type 0 alone with no module id, unlike the module providers, which query type
        // 1 with a Mod_id.
        QueryBuilder<Design> q = designDAO.queryBuilder().where(DesignDao.Properties.Type.eq(0));
        mDesign = q.unique();

    }

    public Drawable loadHomeBarButtonIcon (String url) {
        Bitmap icon = mResIconProvider.getRessource(url);
        // Wrapping with the app's Resources gives the bitmap the display density used for scaling.
        return new BitmapDrawable(Application.getInstance().getResources(), icon);
    }

    @Override
    public String getActionBarTitle () {
        return null;
    }

    @Override
    public boolean hasActionBar () {
        return false;
    }

    @Override
    public int getBackgroundType() {
        // Image is checked before color. For example, a template with bgImage "a.png" and bgColor
        // "FFFFFF" returns 2, a color-only template returns 0, and no template defers to the
        // parent.
        if( mMenuTemplate != null) {
            if (!TextUtils.isEmpty(mMenuTemplate.getBgImage())) {
                return 2;
            }

            if (!TextUtils.isEmpty(mMenuTemplate.getBgColor()))
                return 0;
        }

        return super.getBackgroundType();
    }

    @Override
    public String getImageBackground () {
        // The URL is built from the template's image name only when one is set; otherwise the
        // parent's image is used.
        return (mMenuTemplate != null && !TextUtils.isEmpty(mMenuTemplate.getBgImage()))?ResourceNameBuilder.makeSplashBackgroundUrlWithoutRatio(mMenuTemplate.getBgImage()):super.getImageBackground();
    }

    @Override
    protected int getBackgroundUni() {
        // Colors are stored without "#". For example, "FF0000" becomes "#FF0000", which parses to
        // opaque red; parseColor accepts six or eight hex digits.
        return (mMenuTemplate != null && !TextUtils.isEmpty(mMenuTemplate.getBgColor()))?android.graphics.Color.parseColor("#" + mMenuTemplate.getBgColor()):super.getBackgroundUni();
    }

    public int getHomeButtonsTxtColor() {

        // A template always wins. Without one, a ctxtColor of "333333" gives 0xFF333333, and a
        // missing color gives 0 (fully transparent).
        return ( mMenuTemplate != null )?Color.parseColor("#" + mMenuTemplate.getTextColor()) : ( (mDesign != null && mDesign.getCtxtColor() != null )? Color.parseColor("#" + mDesign.getCtxtColor()) : 0x00);
    }

    public int getCircleFlowIndicatorFillColor () {

        // Without a template, a color of six characters or fewer is parsed as is, and longer
        // values drop their first two characters. For example, "80FF0000" becomes "FF0000", which
        // is opaque red. With no Design row the result is black.
        return ( mMenuTemplate != null )? getHomeButtonsTxtColor() : ( (mDesign != null && mDesign.getCtxtColor() != null )? (mDesign.getCtxtColor().length() <= 6)?Color.parseColor("#" + mDesign.getCtxtColor()):Color.parseColor("#" + mDesign.getCtxtColor().substring(2)) : Color.BLACK);
    }

    public int getCircleFlowIndicatorStrokeColor () {
        return getCircleFlowIndicatorFillColor();
    }

    /**
     * Landscape always gives 1. In portrait the template's count is returned directly; without a
     * template the count comes from the preference "evt_<id>_menu_lines" with a default of 1. That
     * count is forced to 1 on screens of density "120" no larger than 240×432.
     */
    public int getHomeButtonsNbLines() {
        int lines = 1;

        if( InformationsContent.getScreenOrientation() != InformationsContent.Orientation.Landscape ) {
            if (mMenuTemplate != null) {
                return mMenuTemplate.getLinesCount();
            } else {
                SharedPreferences prefs = Application.getInstance().getPreferences();
                lines = prefs.getInt("evt_" + Application.getInstance().getEventId() + "_menu_lines", 1);

                if (InformationsContent.getScreenDensity().equals("120") && InformationsContent.getScreenWidth() <= 240 && InformationsContent.getScreenHeight() <= 432) {
                    lines = 1;
                }

                if( InformationsContent.getScreenOrientation() == InformationsContent.Orientation.Landscape ) {
                    lines = 1;
                }
            }
        }

        return lines;
    }

    public static void resetSingleton() {
        instance = null;
    }

    public String getMenuTemplateType() {
        // Defaults used when there is no template: "modern" type, layer 0, selected color
        // 0x77333333 (dark gray at alpha 0x77, about 47%), blur from 0 to 1, and opacity from 0.2
        // to 0.35.
        return ( mMenuTemplate == null ) ? "modern" : mMenuTemplate.getTemplateType() ;
    }

    public int getLayerColor() { return ( mMenuTemplate == null ) ? 0 : mMenuTemplate.getParsedLayerColor(); }

    public int getSelectedColor() { return ( mMenuTemplate == null ) ? 0x77333333 : mMenuTemplate.getParsedSelectedColor(); }

    public float getBlurMin() { return ( mMenuTemplate == null ) ? 0.0f : mMenuTemplate.getBlurMinOrDefault(); }

    public float getBlurMax() { return ( mMenuTemplate == null ) ? 1.0f : mMenuTemplate.getBlurMaxOrDefault(); }

    public float getOpacityMin() { return ( mMenuTemplate == null ) ? 0.2f : mMenuTemplate.getOpacityMinOrDefault(); }

    public float getOpacityMax() { return ( mMenuTemplate == null ) ? 0.35f : mMenuTemplate.getOpacityMaxOrDefault(); }

}
