/*
 * Map design provider bound to one module id passed to the constructor, and not cached. The button
 * icon and the title are queried on each call. The action bar background colour comes from the
 * inherited logic when mDesign is set and from mGlobalDesignInstance otherwise.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import com.alsadex.Application;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.models.HomeButton;
import com.alsadex.models.MapModule;

public class MapModuleDesignProvider extends AllMapsModuleDesignProvider
{
    private String mModuleId;
    
    public MapModuleDesignProvider(String moduleId)
    {
        super();
        mModuleId = moduleId;
    }
    
    @Override
    public String getButtonIcon()
    {
        HomeButtonDao dao = Application.getInstance().getCurrentDaoSession().getHomeButtonDao();
        String s = "";
        try
        {
            HomeButton button = dao.queryBuilder().where(HomeButtonDao.Properties.ModuleId.eq(mModuleId)).unique();
            // A missing button, or any query exception, gives an empty icon string rather than
            // null.
            s = button == null ? "" : button.getIcon();
        }
        catch (Exception e)
        {
            s = "";
        }
        return s;
    }
    
    @Override
    public String getModuleTitle()
    {
        MapModule mapModule = Application.getInstance().getCurrentDaoSession().getMapModuleDao().load(mModuleId);
        // The module is loaded by primary key, and a missing row makes the title null.
        return mapModule == null ? null : mapModule.getName();
    }
    
    @Override
    public int getActionBarBackgroundColor()
    {
        // The provider is picked on each call from whether mDesign is null, so the colour follows
        // the inherited design when present.
        return mDesign != null ? super.getActionBarBackgroundColor() : mGlobalDesignInstance.getActionBarBackgroundColor();
    }
}
