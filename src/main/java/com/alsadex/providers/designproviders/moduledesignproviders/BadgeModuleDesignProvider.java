/*
 * Styles the badge module from its own Design row when one exists, and otherwise forwards every
 * styling query to the shared ModuleDesignProvider instance. The constructor reads two rows from
 * the current event's DAO session: the Design with module id 0 and type 1, and the home button
 * whose module is "visit". Each override checks mDesign for null. If it is set, the override calls
 * super, which reads that row; if not, it calls mGlobalDesignInstance. Instances live as a lazily
 * built singleton that resetSingleton discards.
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

public class BadgeModuleDesignProvider extends ModuleDesignProvider {

    private static volatile BadgeModuleDesignProvider instance = null;
    /**
     * Assigned only when no badge Design row exists. Whenever mDesign is non-null this stays null,
     * and the overrides read it only on the mDesign == null branch.
     */
    private ModuleDesignProvider mGlobalDesignInstance;

    public static BadgeModuleDesignProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (BadgeModuleDesignProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new BadgeModuleDesignProvider();
                }
            }
        }
        return instance;
    }
    protected BadgeModuleDesignProvider() {
        // The inherited state fields are filled here, before any getter can run, because the
        // overrides read mDesign right away.
        mEvtId = Application.getInstance().getEventId();
        mContext = Application.getInstance();
        DaoSession daoSession = Application.getInstance().getCurrentDaoSession();

        DesignDao designDAO = daoSession.getDesignDao();
        HomeButtonDao buttonDAO = daoSession.getHomeButtonDao();

        // greenDAO's unique() returns null when no row matches and throws when more than one
        // matches.
        QueryBuilder<Design> q = designDAO.queryBuilder().where(DesignDao.Properties.Mod_id.eq(0), DesignDao.Properties.Type.eq(1));
        mDesign = q.unique();

        // A missing "visit" button leaves mButtonModule null. This lookup does not affect the
        // fallback choice, which depends on mDesign alone.
        mButtonModule = buttonDAO.queryBuilder().where(HomeButtonDao.Properties.Module.eq("visit")).unique();

        // The fallback reference is captured once. This object keeps that instance until the badge
        // singleton itself is rebuilt.
        if (mDesign == null) {
            mGlobalDesignInstance = ModuleDesignProvider.getInstance();
        }
    }

    @Override
    public String getModuleTitle() {
        // Fixed key identifying this module, whether or not a Design row was found.
        return "badge";
    }

    @Override
    public boolean hasActionBar () {
        // With no badge row, the result is whatever the global module provider answers; with a
        // row, super evaluates it against mDesign. Every getter below follows the same rule.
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
        // Either super applies the link's drawable using the badge design, or the whole call is
        // handed to the global provider.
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
     * The next getInstance call reruns the constructor, so both database lookups and the fallback
     * choice are repeated.
     */
    public static void resetSingleton() {
        instance = null;
    }
}
