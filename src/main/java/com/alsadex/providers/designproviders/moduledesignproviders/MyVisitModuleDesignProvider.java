/*
 * Supplies colors, drawables and action bar settings for the visit module. The constructor runs
 * two lookups once: the Design row with module id 7 and type 1, and the home button whose module
 * is "visit". Each design getter then asks the inherited implementation when that row exists, and
 * otherwise makes the same call on the shared global provider. Because the lookups happen only at
 * construction, database changes reach this provider only after resetSingleton, or when
 * getInstance builds a new instance.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.models.Design;

import de.greenrobot.dao.query.QueryBuilder;

public class MyVisitModuleDesignProvider extends ModuleDesignProvider {

    ////////////////////////////////////////////
    // Fields
    ////////////////////////////////////////////

    private static volatile MyVisitModuleDesignProvider instance = null;
    /**
     * Set only when no module Design row was found and left null otherwise, which is why every
     * getter tests mDesign before using it.
     */
    private ModuleDesignProvider mGlobalDesignInstance;

    ////////////////////////////////////////////
    // Singleton
    ////////////////////////////////////////////

    public static MyVisitModuleDesignProvider getInstance() {
        // This unsynchronized first check keeps the common path lock-free, and the volatile field
        // makes a fully built instance visible to other threads.
        if (instanceNullOrOld(instance)) {
            synchronized (MyVisitModuleDesignProvider.class) {
                // Checked again under the class lock, so a thread that waited here does not build
                // a second provider after another thread has already replaced it.
                if (instanceNullOrOld(instance)) {
                    instance = new MyVisitModuleDesignProvider();
                }
            }
        }
        return instance;
    }

    protected MyVisitModuleDesignProvider() {

        // Set Application related fields

        this.mEvtId = Application.getInstance().getEventId();
        this.mContext = Application.getInstance();

        // Get app theme

        DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        DesignDao designDAO = daoSession.getDesignDao();
        HomeButtonDao buttonDAO = daoSession.getHomeButtonDao();

        // greenDAO joins the two conditions with AND. unique() yields null when no row matches and
        // throws when several match, so duplicate Design rows for this module make construction
        // fail.
        QueryBuilder<Design> q = designDAO.queryBuilder().
                where(DesignDao.Properties.Mod_id.eq(7), DesignDao.Properties.Type.eq(1));

        this.mDesign = q.unique();
        // Looked up independently of the design row, so it can be null while mDesign is set, and
        // the reverse.
        this.mButtonModule = buttonDAO.queryBuilder().where(HomeButtonDao.Properties.Module.eq("visit")).unique();

        // Without a module specific design, fall back on the global design
        if (this.mDesign == null)
        	this.mGlobalDesignInstance = ModuleDesignProvider.getInstance();
    }

    ////////////////////////////////////////////
    // Design
    ////////////////////////////////////////////

    @Override
    public boolean hasActionBar() {
        // Every override below follows this pattern. The test runs on each call, but this class
        // assigns mDesign only in the constructor, so one instance keeps answering from the same
        // source.
        return (this.mDesign != null) ? super.hasActionBar() : mGlobalDesignInstance.hasActionBar();
    }

    @Override
    protected boolean hasActionBarGradient() {
        return (this.mDesign != null) ? super.hasActionBarGradient() : mGlobalDesignInstance.hasActionBarGradient();
    }

    @Override
    protected int[] getActionBarGradient() {
        // The array is passed through as the chosen source returns it, with no copy made here.
        return (this.mDesign != null) ? super.getActionBarGradient() : mGlobalDesignInstance.getActionBarGradient();
    }

    @Override
    protected int getActionBarBackgroundColor() {
        return (this.mDesign != null) ? super.getActionBarBackgroundColor() : mGlobalDesignInstance.getActionBarBackgroundColor();
    }

    @Override
    public Drawable getActionBarBackgroundDrawable() {
        return (this.mDesign != null) ? super.getActionBarBackgroundDrawable() : mGlobalDesignInstance.getActionBarBackgroundDrawable();
    }

    @Override
    public int getActionBarAvgColor() {
        return (this.mDesign != null) ? super.getActionBarAvgColor() : mGlobalDesignInstance.getActionBarAvgColor();
    }

    @Override
    public int getActionBarEndColor() {
        // The networking and search providers leave this getter to the base class; here the end
        // color follows the same fallback as the other action bar colors.
        return (this.mDesign != null) ? super.getActionBarEndColor() : mGlobalDesignInstance.getActionBarEndColor();
    }

    @Override
    public int getActionBarTitleColor() {
        return (this.mDesign != null) ? super.getActionBarTitleColor() : mGlobalDesignInstance.getActionBarTitleColor();
    }

    @Override
    public int getTextColor() {
        return (this.mDesign != null) ? super.getTextColor() : mGlobalDesignInstance.getTextColor();
    }

    @Override
    public int getListPairColor() {
        return (this.mDesign != null) ? super.getListPairColor() : mGlobalDesignInstance.getListPairColor();
    }

    @Override
    public int getListImpairColor() {
        return (this.mDesign != null) ? super.getListImpairColor() : mGlobalDesignInstance.getListImpairColor();
    }

    @Override
    public int getListHighlightColor() {
        return (this.mDesign != null) ? super.getListHighlightColor() : mGlobalDesignInstance.getListHighlightColor();
    }

    @Override
    public int getListSelectionColor() {
        return (this.mDesign != null) ? super.getListSelectionColor() : mGlobalDesignInstance.getListSelectionColor();
    }

    @Override
    public Drawable getTabBgDrawable() {
        return (this.mDesign != null) ? super.getTabBgDrawable() : mGlobalDesignInstance.getTabBgDrawable();
    }

    @Override
    public int getTabTxtColor() {
        return (this.mDesign != null) ? super.getTabTxtColor() : mGlobalDesignInstance.getTabTxtColor();
    }

    @Override
    public int getTabFooterColor() {
        return (this.mDesign != null) ? super.getTabFooterColor() : mGlobalDesignInstance.getTabFooterColor();
    }

    @Override
    public int getTitleBlockBgColor() {
        return (this.mDesign != null) ? super.getTitleBlockBgColor() : mGlobalDesignInstance.getTitleBlockBgColor();
    }

    @Override
    public int getTitleBlockTxtColor() {
        return (this.mDesign != null) ? super.getTitleBlockTxtColor() : mGlobalDesignInstance.getTitleBlockTxtColor();
    }

    @Override
    public void setViewDrawable(View v, String link) {
        // The view is styled in place and nothing is returned, so the fallback must forward the
        // same view and link to the global provider.
        if (this.mDesign != null) super.setViewDrawable(v, link);
        else mGlobalDesignInstance.setViewDrawable(v, link);
    }

    @Override
    public Drawable getPairListDrawable() {
        return (this.mDesign != null) ? super.getPairListDrawable() : mGlobalDesignInstance.getPairListDrawable();
    }

    @Override
    public Drawable getImpairListDrawable() {
        return (this.mDesign != null) ? super.getImpairListDrawable() : mGlobalDesignInstance.getImpairListDrawable();
    }

    @Override
    public Drawable getHighlightListDrawable() {
        return (this.mDesign != null) ? super.getHighlightListDrawable() : mGlobalDesignInstance.getHighlightListDrawable();
    }

    /**
     * Clears the cached instance without taking the class lock. The next getInstance call re-runs
     * the constructor and both database queries.
     */
    public static void resetSingleton() {
        instance = null;
    }
}
