/*
 * Design provider for one events-launcher module instance, created with `new` for each module id
 * rather than held as a singleton. The constructor only looks up the home button for this module
 * type and id; all design values are inherited.
 */
package com.alsadex.providers.designproviders.moduledesignproviders;

import com.alsadex.Application;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.providers.moduleproviders.EventsLauncherModuleProvider;

public class EventsLauncherModuleDesignProvider extends ModuleDesignProvider {

    private String mModuleID;

    public EventsLauncherModuleDesignProvider(String moduleID) {
        mModuleID = moduleID;
        // Matches both the launcher menu id and this module id. unique() yields null on no match
        // and throws when several buttons share both keys.
        mButtonModule = Application.getInstance().getCurrentDaoSession().getHomeButtonDao().queryBuilder()
                .where(HomeButtonDao.Properties.Module.eq(EventsLauncherModuleProvider.menuId()),
                        HomeButtonDao.Properties.ModuleId.eq(mModuleID)
                ).unique();
    }

}
