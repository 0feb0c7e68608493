/*
 * Styles the "confi" module from its own Design row (module id 19, type 1) when present, and
 * otherwise delegates each styling query to the shared ModuleDesignProvider instance. The
 * constructor sets the inherited event id, context, design and button fields from the current DAO
 * session and decides the fallback once. After that, every override branches on whether mDesign is
 * null. The object is a lazily created singleton; resetSingleton drops it so the next getInstance
 * runs all these lookups again.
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

public class ConfiModuleDesignProvider extends ModuleDesignProvider {

    private static volatile ConfiModuleDesignProvider instance = null;
    /**
     * Non-null only when no module-19 Design row was found; on the other branch the overrides
     * never read it.
     */
    private ModuleDesignProvider mGlobalDesignInstance;

    public static ConfiModuleDesignProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (ConfiModuleDesignProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new ConfiModuleDesignProvider();
                }
            }
        }
        return instance;
    }

    protected ConfiModuleDesignProvider() {
        // Fills inherited state that super's getters rely on; this has to happen in the
        // constructor because the overrides may be called as soon as getInstance returns.
        mEvtId = Application.getInstance().getEventId();
        mContext = Application.getInstance();
        DaoSession daoSession = Application.getInstance().getCurrentDaoSession();

        DesignDao designDAO = daoSession.getDesignDao();
        HomeButtonDao buttonDAO = daoSession.getHomeButtonDao();

        // Module 19, type 1 selects this module's design. unique() gives null on no match and
        // throws if two rows match.
        QueryBuilder<Design> q = designDAO.queryBuilder().where(DesignDao.Properties.Mod_id.eq(19), DesignDao.Properties.Type.eq(1));
        mDesign = q.unique();

        // The fallback is chosen here, before the button lookup. The two lookups are independent,
        // so swapping their order would not change which provider answers.
        if (mDesign == null) {
            mGlobalDesignInstance = ModuleDesignProvider.getInstance();
        }

        // Null when no home button has module "confi"; the design fallback does not depend on this
        // value.
        mButtonModule = buttonDAO.queryBuilder().where(HomeButtonDao.Properties.Module.eq("confi")).unique();
    }

    @Override
    public boolean hasActionBar () {
        // Example: if the module-19 row is missing, hasActionBar returns the global provider's
        // value. The remaining getters use the same two-way choice.
        return (mDesign != null)?super.hasActionBar():mGlobalDesignInstance.hasActionBar();
    }

    @Override
    protected boolean hasActionBarGradient () {
        return (mDesign != null)?super.hasActionBarGradient():mGlobalDesignInstance.hasActionBarGradient();
    }

    @Override
    protected int[] getActionBarGradient () {
        return (mDesign != null)?super.getActionBarGradient():mGlobalDesignInstance.getActionBarGradient();
    }

    @Override
    protected int getActionBarBackgroundColor () {
        return (mDesign != null)?super.getActionBarBackgroundColor():mGlobalDesignInstance.getActionBarBackgroundColor();
    }

    @Override
    public Drawable getActionBarBackgroundDrawable () {
        return (mDesign != null)?super.getActionBarBackgroundDrawable():mGlobalDesignInstance.getActionBarBackgroundDrawable();
    }

    @Override
    public int getActionBarAvgColor () {
        return (mDesign != null)?super.getActionBarAvgColor():mGlobalDesignInstance.getActionBarAvgColor();
    }

    @Override
    public int getActionBarTitleColor () {
        return (mDesign != null)?super.getActionBarTitleColor():mGlobalDesignInstance.getActionBarTitleColor();
    }

    @Override
    public int getTextColor () {
        return (mDesign != null)?super.getTextColor():mGlobalDesignInstance.getTextColor();
    }

    @Override
    public int getListPairColor () {
        return (mDesign != null)?super.getListPairColor():mGlobalDesignInstance.getListPairColor();
    }

    @Override
    public int getListImpairColor () {
        return (mDesign != null)?super.getListImpairColor():mGlobalDesignInstance.getListImpairColor();
    }

    @Override
    public int getListHighlightColor () {
        return (mDesign != null)?super.getListHighlightColor():mGlobalDesignInstance.getListHighlightColor();
    }

    @Override
    public int getListSelectionColor () {
        return (mDesign != null)?super.getListSelectionColor():mGlobalDesignInstance.getListSelectionColor();
    }

    @Override
    public Drawable getTabBgDrawable () {
        return (mDesign != null)?super.getTabBgDrawable():mGlobalDesignInstance.getTabBgDrawable();
    }

    @Override
    public int getTabTxtColor () {
        return (mDesign != null)?super.getTabTxtColor():mGlobalDesignInstance.getTabTxtColor();
    }

    @Override
    public int getTabFooterColor () {
        return (mDesign != null)?super.getTabFooterColor():mGlobalDesignInstance.getTabFooterColor();
    }

    @Override
    public int getTitleBlockBgColor () {
        return (mDesign != null)?super.getTitleBlockBgColor():mGlobalDesignInstance.getTitleBlockBgColor();
    }

    @Override
    public int getTitleBlockTxtColor () {
        return (mDesign != null)?super.getTitleBlockTxtColor():mGlobalDesignInstance.getTitleBlockTxtColor();
    }

    @Override
    public void setViewDrawable(View v, String link) {
        // Routes the whole drawable-setting call, not just a value, to whichever provider owns the
        // design.
        if ( mDesign != null ) {
            super.setViewDrawable(v, link);
        } else {
            mGlobalDesignInstance.setViewDrawable(v, link);
        }
    }

    @Override
    public Drawable getPairListDrawable() {
        return (mDesign != null)?super.getPairListDrawable():mGlobalDesignInstance.getPairListDrawable();
    }

    @Override
    public Drawable getImpairListDrawable() {
        return (mDesign != null)?super.getImpairListDrawable():mGlobalDesignInstance.getImpairListDrawable();
    }

    @Override
    public Drawable getHighlightListDrawable() {
        return (mDesign != null)?super.getHighlightListDrawable():mGlobalDesignInstance.getHighlightListDrawable();
    }

    /**
     * Forces the next getInstance to query the Design and HomeButton tables again.
     */
    public static void resetSingleton() {
        instance = null;
    }
}
