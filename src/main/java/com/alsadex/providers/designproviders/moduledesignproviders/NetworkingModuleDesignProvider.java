/*
 * Resolves design values for the networking module from the Design row with module id 0 and type
 * 1, plus the home button whose module is "networking"; both are read once in the constructor.
 * Getters forward to the inherited implementation when that row exists, and otherwise to the
 * global provider fetched at construction. The module title is a fixed string, and
 * getActionBarEndColor is not overridden, so it runs the base-class version even when no row was
 * found.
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

/**
 * This class is used to provide design information to the module
 * basically it gives design information for a specific module or fallback on common design for missing design
 */
public class NetworkingModuleDesignProvider extends ModuleDesignProvider {

    ////////////////////////////////////////////
    // Fields
    ////////////////////////////////////////////

    private static volatile NetworkingModuleDesignProvider instance = null;
    /**
     * Getters reach this only when mDesign is null, which is the same condition under which the
     * constructor assigned it.
     */
    private ModuleDesignProvider mGlobalDesignInstance;

    ////////////////////////////////////////////
    // Singleton
    ////////////////////////////////////////////

    public static NetworkingModuleDesignProvider getInstance() {
        // Lock-free fast path: the class monitor is taken only when instanceNullOrOld returns true
        // for the cached value.
        if (instanceNullOrOld(instance)) {
            synchronized (NetworkingModuleDesignProvider.class) {
                // Re-tested inside the lock, so concurrent first callers create one instance
                // between them.
                if (instanceNullOrOld(instance)) {
                    instance = new NetworkingModuleDesignProvider();
                }
            }
        }
        return instance;
    }

    protected NetworkingModuleDesignProvider() {

        // Set Application related fields

        this.mEvtId = Application.getInstance().getEventId();
        this.mContext = Application.getInstance();

        // Get app theme

        DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        DesignDao designDAO = daoSession.getDesignDao();
        HomeButtonDao buttonDAO = daoSession.getHomeButtonDao();

        // Module id 0 with type 1 is the same filter the search provider uses, so both modules
        // resolve to the same Design row.
        QueryBuilder<Design> q = designDAO.queryBuilder().
                where(DesignDao.Properties.Mod_id.eq(0), DesignDao.Properties.Type.eq(1));

        // Null when no row matches, which selects the global fallback below. More than one match
        // makes unique() throw instead.
        this.mDesign = q.unique();
        // Queried separately from the design, so a missing button does not trigger the fallback.
        this.mButtonModule = buttonDAO.queryBuilder().where(HomeButtonDao.Properties.Module.eq("networking")).unique();

        if (this.mDesign == null)
            this.mGlobalDesignInstance = ModuleDesignProvider.getInstance();
    }

    ////////////////////////////////////////////
    // Design
    ////////////////////////////////////////////

    @Override
    public String getModuleTitle() {
        // A literal rather than a string resource, so the title is the same in every locale.
        return "networking";
    }

    @Override
    public boolean hasActionBar() {
        // The base class decides when the row exists, and the global provider decides otherwise.
        // Each getter below repeats this two-way split.
        return (this.mDesign != null) ? super.hasActionBar() : mGlobalDesignInstance.hasActionBar();
    }

    @Override
    protected boolean hasActionBarGradient() {
        return (this.mDesign != null) ? super.hasActionBarGradient() : mGlobalDesignInstance.hasActionBarGradient();
    }

    @Override
    protected int[] getActionBarGradient() {
        // The array result is handed through unchanged from whichever source answers.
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
        // This method changes the passed view rather than returning a value, so the fallback
        // forwards both arguments untouched.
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
     * Drops the cached provider, so the next getInstance call rebuilds it and repeats both
     * database lookups.
     */
    public static void resetSingleton() {
        instance = null;
    }
}
