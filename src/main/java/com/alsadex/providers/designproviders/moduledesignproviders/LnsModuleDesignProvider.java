/*
 * Design provider for one module whose string id is given to the constructor; it is not cached as
 * a singleton. It overrides only the button icon and the module title, and it looks each one up in
 * the database on every call.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import com.alsadex.Application;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.models.HomeButton;
import com.alsadex.models.LnsModule;

public class LnsModuleDesignProvider extends ModuleDesignProvider
{
    private String mModuleId;
    
    public LnsModuleDesignProvider(String moduleId)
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
            // A missing button, or any exception thrown by the query, yields an empty string,
            // never null.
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
        LnsModule lnsModule = Application.getInstance().getCurrentDaoSession().getLnsModuleDao().load(mModuleId);
        // load looks the module up by primary key; unlike getButtonIcon, this returns null when no
        // module has this id.
        return lnsModule == null ? null : lnsModule.getName();
    }
}
