/*
 * Supplies the colours, drawables and action-bar settings for one module screen, read from the
 * design row with module id 3 and type 1 and from the home button whose module is "info". The
 * constructor loads both once. Each styling override then either runs the inherited logic against
 * that row or, when no such row exists, forwards the same call to the shared ModuleDesignProvider
 * instance. One instance is cached in a static volatile field, built lazily under a class lock and
 * dropped by resetSingleton.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.models.Design;
import com.alsadex.models.HomeButton;

import de.greenrobot.dao.query.QueryBuilder;

public class InfoModuleDesignProvider extends ModuleDesignProvider
{
    /**
     * Assigned only when no module-specific design row is found, and the overrides read it only in
     * that same case, so it can stay null whenever mDesign is set.
     */
    private ModuleDesignProvider mGlobalDesignInstance;
    
    /**
     * Protected, so code outside this package and its subclasses gets the instance through
     * getInstance; each construction runs two database queries on the calling thread.
     */
    protected InfoModuleDesignProvider()
    {
        super();
        // Overwrites the inherited event id and context with the application's current values
        // after the base constructor has run.
        mEvtId = Application.getInstance().getEventId();
        mContext = Application.getInstance();
        DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        DesignDao designDAO = daoSession.getDesignDao();
        HomeButtonDao buttonDAO = daoSession.getHomeButtonDao();
        // unique() returns null when no design has module id 3 and type 1, and that null selects
        // the fallback path below and in every override.
        QueryBuilder<Design> q = designDAO.queryBuilder().where(DesignDao.Properties.Mod_id.eq(3), DesignDao.Properties.Type.eq(1));
        mDesign = q.unique();
        // The button is matched by the module name string, and a missing button leaves
        // mButtonModule null.
        mButtonModule = buttonDAO.queryBuilder().where(HomeButtonDao.Properties.Module.eq("info")).unique();
        // Without a module-specific design, fall back to the global design
        if (mDesign == null)
        {
            mGlobalDesignInstance = ModuleDesignProvider.getInstance();
        }
    }
    
    // ============
    // ActionBar
    // ============
    
    @Override
    public boolean hasActionBar()
    {
        // Every override follows this pattern: with a module row, the inherited logic answers;
        // without one, the global provider answers, so a screen with no design of its own looks
        // like the global design.
        return mDesign != null ? super.hasActionBar() : mGlobalDesignInstance.hasActionBar();
    }
    
    @Override
    protected boolean hasActionBarGradient()
    {
        return mDesign != null ? super.hasActionBarGradient() : mGlobalDesignInstance.hasActionBarGradient();
    }
    
    @Override
    protected int[] getActionBarGradient()
    {
        return mDesign != null ? super.getActionBarGradient() : mGlobalDesignInstance.getActionBarGradient();
    }
    
    @Override
    protected int getActionBarBackgroundColor()
    {
        return mDesign != null ? super.getActionBarBackgroundColor() : mGlobalDesignInstance.getActionBarBackgroundColor();
    }
    
    @Override
    public Drawable getActionBarBackgroundDrawable()
    {
        return mDesign != null ? super.getActionBarBackgroundDrawable() : mGlobalDesignInstance.getActionBarBackgroundDrawable();
    }
    
    @Override
    public int getActionBarAvgColor()
    {
        return mDesign != null ? super.getActionBarAvgColor() : mGlobalDesignInstance.getActionBarAvgColor();
    }
    
    @Override
    public int getActionBarTitleColor()
    {
        return mDesign != null ? super.getActionBarTitleColor() : mGlobalDesignInstance.getActionBarTitleColor();
    }
    
    // ============
    // Global
    // ============
    
    @Override
    public int getTextColor()
    {
        return mDesign != null ? super.getTextColor() : mGlobalDesignInstance.getTextColor();
    }
    
    @Override
    public int getListPairColor()
    {
        return mDesign != null ? super.getListPairColor() : mGlobalDesignInstance.getListPairColor();
    }
    
    @Override
    public int getListImpairColor()
    {
        return mDesign != null ? super.getListImpairColor() : mGlobalDesignInstance.getListImpairColor();
    }
    
    @Override
    public int getListHighlightColor()
    {
        return mDesign != null ? super.getListHighlightColor() : mGlobalDesignInstance.getListHighlightColor();
    }
    
    @Override
    public int getListSelectionColor()
    {
        return mDesign != null ? super.getListSelectionColor() : mGlobalDesignInstance.getListSelectionColor();
    }
    
    @Override
    public Drawable getTabBgDrawable()
    {
        return mDesign != null ? super.getTabBgDrawable() : mGlobalDesignInstance.getTabBgDrawable();
    }
    
    @Override
    public int getTabTxtColor()
    {
        return mDesign != null ? super.getTabTxtColor() : mGlobalDesignInstance.getTabTxtColor();
    }
    
    @Override
    public int getTabFooterColor()
    {
        return mDesign != null ? super.getTabFooterColor() : mGlobalDesignInstance.getTabFooterColor();
    }
    
    @Override
    public int getTitleBlockBgColor()
    {
        return mDesign != null ? super.getTitleBlockBgColor() : mGlobalDesignInstance.getTitleBlockBgColor();
    }
    
    @Override
    public int getTitleBlockTxtColor()
    {
        return mDesign != null ? super.getTitleBlockTxtColor() : mGlobalDesignInstance.getTitleBlockTxtColor();
    }
    
    @Override
    public void setViewDrawable(View v, String link)
    {
        // The same choice as the getters, applied to a side effect: whichever provider owns the
        // design sets the drawable for link on v.
        if (mDesign != null)
        {
            super.setViewDrawable(v, link);
        }
        else
        {
            mGlobalDesignInstance.setViewDrawable(v, link);
        }
    }
    
    @Override
    public Drawable getPairListDrawable()
    {
        return mDesign != null ? super.getPairListDrawable() : mGlobalDesignInstance.getPairListDrawable();
    }
    
    @Override
    public Drawable getImpairListDrawable()
    {
        return mDesign != null ? super.getImpairListDrawable() : mGlobalDesignInstance.getImpairListDrawable();
    }
    
    @Override
    public Drawable getHighlightListDrawable()
    {
        return mDesign != null ? super.getHighlightListDrawable() : mGlobalDesignInstance.getHighlightListDrawable();
    }
    
    @Override
    public int getActionBarEndColor()
    {
        return mDesign != null ? super.getActionBarEndColor() : mGlobalDesignInstance.getActionBarEndColor();
    }
    
    // ============
    // Singleton
    // ============
    
    private static volatile InfoModuleDesignProvider instance = null;
    
    /**
     * Double-checked locking: the outer check skips the lock once a current instance exists, and
     * the inner check stops two threads that both saw a stale value from each building one.
     */
    public static InfoModuleDesignProvider getInstance()
    {
        if (instanceNullOrOld(instance))
        {
            synchronized (InfoModuleDesignProvider.class)
            {
                if (instanceNullOrOld(instance))
                {
                    // Because the field is volatile, no other thread sees this reference before
                    // the constructor and its queries have finished.
                    instance = new InfoModuleDesignProvider();
                }
            }
        }
        return instance;
    }
    
    public static void resetSingleton()
    {
        // Drops the cached instance so a later getInstance call can build a fresh one that re-runs
        // the design and button queries.
        instance = null;
    }
}
