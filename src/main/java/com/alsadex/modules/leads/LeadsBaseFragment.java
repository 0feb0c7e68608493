/*
 * Shared base for leads fragments that read their module ID from arguments built with buildBundle.
 * Each builds its own LeadsModuleProvider for that event and module, and lazily caches the module
 * and its settings from it.
 */
package com.alsadex.modules.leads;

import android.os.Bundle;

import com.alsadex.models.LeadsModule;
import com.alsadex.models.LeadsSettings;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.LeadsModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LeadsModuleProvider;

public abstract class LeadsBaseFragment
        extends GEBasicFragment<LeadsModuleProvider, LeadsModuleDesignProvider>
{

    public static final String BUNDLE_MODULE_ID = "bundle_module_id";

    private LeadsModule mModule;
    private LeadsSettings mLeadsSettings;

    public static Bundle buildBundle(String moduleId){
        Bundle b = new Bundle();
        b.putString(BUNDLE_MODULE_ID, moduleId);
        return b;
    }

    /**
     * Loaded once from the provider and then reused; the provider already holds the module ID, so
     * none is passed here.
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
     * Requires arguments produced by buildBundle, and the value is read on every call rather than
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

    /**
     * Fetches the module by ID on each call instead of using the getModule cache.
     */
    @Override
    protected String getActionBarTitle(){
        return getProvider().getModule(getModuleId()).getName();
    }
}
