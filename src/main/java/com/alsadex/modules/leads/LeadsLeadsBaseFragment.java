/*
 * Base for leads fragments that take a module ID through arguments built by buildBundle. Each
 * builds its own LeadsModuleProvider for the event and module, and lazily caches the module and
 * settings.
 */
package com.alsadex.modules.leads;

import android.os.Bundle;

import com.alsadex.models.LeadsModule;
import com.alsadex.models.LeadsSettings;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.LeadsModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LeadsModuleProvider;

public abstract class LeadsLeadsBaseFragment
        extends GEBasicFragment<LeadsModuleProvider, LeadsModuleDesignProvider>
{

    /**
     * Same literal as the LeadsBaseFragment key, so bundles from either class's buildBundle are
     * read correctly by both. Here the key is private, so callers must use buildBundle.
     */
    private static final String BUNDLE_MODULE_ID = "bundle_module_id";

    private LeadsModule mModule;
    private LeadsSettings mLeadsSettings;

    public static Bundle buildBundle(String moduleId){
        Bundle b = new Bundle();
        b.putString(BUNDLE_MODULE_ID, moduleId);
        return b;
    }

    /**
     * Cached after the first provider lookup, and the action bar title reuses this cache.
     */
    protected LeadsModule getModule()
    {
        if ( mModule == null ) {
            mModule = getProvider().getModule();
        }

        return mModule;
    }

    protected LeadsSettings getLeadsSettings()
    {
        if ( mLeadsSettings == null ) {
            mLeadsSettings = getProvider().getLeadsSettings();
        }

        return mLeadsSettings;
    }


    /**
     * Requires arguments set through buildBundle, and the value is read on every call rather than
     * cached.
     */
    protected String getModuleId(){
        return getArguments().getString(BUNDLE_MODULE_ID);
    }

    @Override
    public LeadsModuleDesignProvider initDesignProvider()
    {
        return LeadsModuleDesignProvider.getInstance();
    }

    @Override
    public LeadsModuleProvider initProvider()
    {
        return new LeadsModuleProvider(getEventID(), getModuleId());
    }

    @Override
    protected String getActionBarTitle(){
        return getModule().getName();
    }

}
