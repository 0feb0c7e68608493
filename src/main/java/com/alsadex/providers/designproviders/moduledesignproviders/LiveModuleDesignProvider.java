/*
 * Provides styling for the "live" module screen. The constructor reads the design row with module
 * id 4 and type 1 plus the home button whose module is "live". Each override then answers from
 * that row through the inherited code, or passes the same call to the shared ModuleDesignProvider
 * instance when the row is absent. The choice is made on every call from mDesign, which the
 * constructor sets once. One instance is cached in a volatile static field, created lazily under
 * the class lock and cleared by resetSingleton.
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

public class LiveModuleDesignProvider extends ModuleDesignProvider
{
    /**
     * Non-null only when the constructor found no design row; each override dereferences it only
     * in the mDesign == null branch.
     */
    private ModuleDesignProvider mGlobalDesignInstance;
    
    protected LiveModuleDesignProvider()
    {
        super();
        // Replaces the inherited event id and context with the application's current values once
        // the base constructor is done.
        mEvtId = Application.getInstance().getEventId();
        mContext = Application.getInstance();
        DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        DesignDao designDAO = daoSession.getDesignDao();
        HomeButtonDao buttonDAO = daoSession.getHomeButtonDao();
        // unique() gives null when no design has module id 4 and type 1, and that null drives the
        // fallback below and in every override.
        QueryBuilder<Design> q = designDAO.queryBuilder().where(DesignDao.Properties.Mod_id.eq(4), DesignDao.Properties.Type.eq(1));
        mDesign = q.unique();
        // A missing "live" button leaves mButtonModule null, and nothing in this class checks it.
        mButtonModule = buttonDAO.queryBuilder().where(HomeButtonDao.Properties.Module.eq("live")).unique();
        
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
        // Example: if there is no design row for module 4, hasActionBar returns whatever the
        // global provider returns, so this screen matches the global look.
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
        // Applies the drawable for link to v through the inherited code or the global provider,
        // chosen the same way as in the getters.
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
    
    private static volatile LiveModuleDesignProvider instance = null;
    
    /**
     * The first null-or-old check avoids the lock on the common path, and the second, inside the
     * synchronized block, stops two racing threads from both constructing.
     */
    public static LiveModuleDesignProvider getInstance()
    {
        if (instanceNullOrOld(instance))
        {
            synchronized (LiveModuleDesignProvider.class)
            {
                if (instanceNullOrOld(instance))
                {
                    // Writing the volatile field publishes the fully built provider, so no thread
                    // sees an instance whose queries have not finished.
                    instance = new LiveModuleDesignProvider();
                }
            }
        }
        return instance;
    }
    
    public static void resetSingleton()
    {
        // Clearing the field lets the next getInstance call construct a new provider and re-run
        // both queries.
        instance = null;
    }
}
