/*
 * Map design provider for the module named "maphdmobil", cached as a lazily built singleton even
 * though its constructor is public. The constructor loads the design row with module id 3 and type
 * 1 and the matching home button. Only the action bar background colour is overridden: it takes
 * the inherited value when that row exists and the shared global provider's value otherwise.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.models.Design;
import com.alsadex.models.HomeButton;

import de.greenrobot.dao.query.QueryBuilder;

public class MapHDMobilModuleDesignProvider extends AllMapsModuleDesignProvider
{
    /**
     * Set only when the design row is missing, which is the only case in which
     * getActionBarBackgroundColor reads it.
     */
    private ModuleDesignProvider mGlobalDesignInstance;
    
    public MapHDMobilModuleDesignProvider()
    {
        super();
        mEvtId = Application.getInstance().getEventId();
        mContext = Application.getInstance();
        DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        DesignDao designDAO = daoSession.getDesignDao();
        HomeButtonDao buttonDAO = daoSession.getHomeButtonDao();
        QueryBuilder<Design> q = designDAO.queryBuilder().where(DesignDao.Properties.Mod_id.eq(3), DesignDao.Properties.Type.eq(1));
        mDesign = q.unique();
        // Matched by the module name string, and mButtonModule is left null if no button has it.
        mButtonModule = buttonDAO.queryBuilder().where(HomeButtonDao.Properties.Module.eq("maphdmobil")).unique();
        // Without a module-specific design, fall back to the global design
        if (mDesign == null)
        {
            mGlobalDesignInstance = ModuleDesignProvider.getInstance();
        }
    }
    
    // ============
    // Singleton
    // ============
    
    private static volatile MapHDMobilModuleDesignProvider instance = null;
    
    /**
     * Double-checked locking under the class monitor; because the constructor is public, callers
     * can still create instances outside this cache.
     */
    public static MapHDMobilModuleDesignProvider getInstance()
    {
        if (instanceNullOrOld(instance))
        {
            synchronized (MapHDMobilModuleDesignProvider.class)
            {
                if (instanceNullOrOld(instance))
                {
                    instance = new MapHDMobilModuleDesignProvider();
                }
            }
        }
        return instance;
    }
    
    public static void resetSingleton()
    {
        instance = null;
    }
    
    @Override
    public int getActionBarBackgroundColor()
    {
        return mDesign != null ? super.getActionBarBackgroundColor() : mGlobalDesignInstance.getActionBarBackgroundColor();
    }
    
}
