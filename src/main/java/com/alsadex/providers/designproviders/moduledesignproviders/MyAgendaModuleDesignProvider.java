/*
 * Design provider for the module whose home button is "myagenda": it loads the Design row with
 * Mod_id 18 and Type 1 and that button's title and icon. When that row is missing, the overridden
 * getters, apart from getActionBarTitle, forward to the shared ModuleDesignProvider instead of
 * returning the fixed fallback colors, so agenda screens use the general module design. Each
 * getter tests mDesign on every call to choose between the parent code and the general provider.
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

public class MyAgendaModuleDesignProvider extends ModuleDesignProvider {

    /**
     * General module provider used when the agenda has no design row of its own; null otherwise.
     */
    private ModuleDesignProvider mGlobalDesignInstance;

    // singletons
    private static volatile MyAgendaModuleDesignProvider instance = null;

    /**
     * Locks on this class rather than on DesignProvider.class as the parent does, so its creation
     * and the parent's use different monitors.
     */
    public static MyAgendaModuleDesignProvider getInstance(){
        if(instanceNullOrOld(instance)){
            synchronized (MyAgendaModuleDesignProvider.class){
                if (instanceNullOrOld(instance)) {
                    instance = new MyAgendaModuleDesignProvider();
                }
            }
        }
        return instance;
    }

    /**
     * The implicit super() call has already run initData for the module-0 design; the fields set
     * here replace those values.
     */
    protected MyAgendaModuleDesignProvider() {
        mEvtId = Application.getInstance().getEventId();
        mContext = Application.getInstance();

        DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        DesignDao designDAO = daoSession.getDesignDao();
        HomeButtonDao buttonDAO = daoSession.getHomeButtonDao();
        // Same query as initData but for Mod_id 18; unique() leaves null when the row is absent.
        QueryBuilder<Design> q = designDAO.queryBuilder()
                .where(DesignDao.Properties.Mod_id.eq(18),
                        DesignDao.Properties.Type.eq(1));
        mDesign = q.unique();

        // Button row whose module key is "myagenda"; it may be null, and its title feeds
        // getActionBarTitle and getModuleTitle through the parent.
        mButtonModule = buttonDAO.queryBuilder().where(HomeButtonDao.Properties.Module.eq("myagenda")).unique();

        // Fetched only in this case, so mGlobalDesignInstance is null whenever a design row was
        // found at construction.
        if(mDesign == null)
            mGlobalDesignInstance = ModuleDesignProvider.getInstance();
    }

    // Home Methods

    @Override
    public String getActionBarTitle() {
        // Runs the parent lookup, which prefers the agenda button title; it never forwards to
        // mGlobalDesignInstance.
        return super.getActionBarTitle();
    }

    // Header Bg
    @Override
    public boolean hasActionBar() {
        // With a row, the parent code runs on this design; otherwise the general provider answers
        // from its own design.
        return mDesign != null ? super.hasActionBar() : mGlobalDesignInstance.hasActionBar();
    }

    @Override
    protected boolean hasActionBarGradient(){
        return mDesign != null ? super.hasActionBarGradient() : mGlobalDesignInstance.hasActionBarGradient();
    }

    @Override
    protected int[] getActionBarGradient() {
        return mDesign != null ? super.getActionBarGradient() : mGlobalDesignInstance.getActionBarGradient();
    }

    @Override
    protected int getActionBarBackgroundColor() {
        return mDesign != null ? super.getActionBarBackgroundColor() : mGlobalDesignInstance.getActionBarBackgroundColor();
    }

    @Override
    public Drawable getActionBarBackgroundDrawable() {
        return mDesign != null ? super.getActionBarBackgroundDrawable() : mGlobalDesignInstance.getActionBarBackgroundDrawable();
    }

    @Override
    public int getActionBarAvgColor() {
        return mDesign != null ? super.getActionBarAvgColor() : mGlobalDesignInstance.getActionBarAvgColor();
    }

    // Header title & text
    @Override
    public int getActionBarTitleColor() {
        return mDesign != null ? super.getActionBarTitleColor() : mGlobalDesignInstance.getActionBarTitleColor();
    }

    // Content Text
    @Override
    public int getTextColor() {
        return mDesign != null ? super.getTextColor() : mGlobalDesignInstance.getTextColor();
    }

    // List Items
    @Override
    public int getListPairColor() {
        return mDesign != null ? super.getListPairColor() : mGlobalDesignInstance.getListPairColor();
    }

    @Override
    public int getListImpairColor() {
        return mDesign != null ? super.getListImpairColor() : mGlobalDesignInstance.getListImpairColor();
    }

    @Override
    public int getListHighlightColor() {
        return mDesign != null ? super.getListHighlightColor() : mGlobalDesignInstance.getListHighlightColor();
    }

    @Override
    public int getListSelectionColor() {
        return mDesign != null ? super.getListSelectionColor() : mGlobalDesignInstance.getListSelectionColor();
    }

    // Tabbed pager
    @Override
    public Drawable getTabBgDrawable() {
        return mDesign != null ? super.getTabBgDrawable() : mGlobalDesignInstance.getTabBgDrawable();
    }

    @Override
    public int getTabTxtColor() {
        return mDesign != null ? super.getTabTxtColor() : mGlobalDesignInstance.getTabTxtColor();
    }

    @Override
    public int getTabFooterColor() {
        return mDesign != null ? super.getTabFooterColor() : mGlobalDesignInstance.getTabFooterColor();
    }

    @Override
    public int getTitleBlockBgColor() {
        return mDesign != null ? super.getTitleBlockBgColor() : mGlobalDesignInstance.getTitleBlockBgColor();
    }

    @Override
    public int getTitleBlockTxtColor() {
        return mDesign != null ? super.getTitleBlockTxtColor() : mGlobalDesignInstance.getTitleBlockTxtColor();
    }

    @Override
    public void setViewDrawable(View view, String url) {
        if(mDesign != null){
            super.setViewDrawable(view, url);
        }
        else{
            mGlobalDesignInstance.setViewDrawable(view, url);
        }
    }

    // Drawables
    @Override
    public Drawable getPairListDrawable() {
        // Delegating uses the general provider's cached list colors; with its own design, this
        // instance fills its own cache fields.
        return mDesign != null ? super.getPairListDrawable() : mGlobalDesignInstance.getPairListDrawable();
    }

    @Override
    public Drawable getImpairListDrawable() {
        return mDesign != null ? super.getImpairListDrawable() : mGlobalDesignInstance.getImpairListDrawable();
    }

    @Override
    public Drawable getHighlightListDrawable() {
        return mDesign != null ? super.getHighlightListDrawable() : mGlobalDesignInstance.getHighlightListDrawable();
    }

    /**
     * Clears only this class's instance; the parent's singleton has its own resetSingleton.
     */
    public static void resetSingleton() {
        instance = null;
    }
}
