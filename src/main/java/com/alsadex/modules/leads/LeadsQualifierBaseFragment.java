/*
 * Base for the leads qualifier screens. It keeps the module id in the fragment arguments and
 * builds a LeadsModuleProvider from the event and module id. It also caches the module and leads
 * settings taken from that provider on first use.
 */
package com.alsadex.modules.leads;

import android.os.Bundle;

import com.alsadex.models.LeadsModule;
import com.alsadex.models.LeadsSettings;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.LeadsModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LeadsModuleProvider;

public abstract class LeadsQualifierBaseFragment extends GEBasicFragment<
        LeadsModuleProvider,
        LeadsModuleDesignProvider> {

    private static final String BUNDLE_MODULE_ID = "bundle_module_id";

    private LeadsModule mModule;

    private LeadsSettings mLeadsSettings;

    /**
     * Arguments must come from here, since getModuleId reads the same private key.
     */
    public static Bundle buildBundle(String moduleId) {
        Bundle b = new Bundle();
        b.putString(BUNDLE_MODULE_ID, moduleId);
        return b;
    }

    @Override
    protected String getActionBarTitle() {
        return getModule().getName();
    }

    /**
     * Fetched from the provider on the first call and cached afterwards, so later changes are not
     * picked up.
     */
    protected LeadsModule getModule() {
        if (mModule == null)
            mModule = getProvider().getModule();
        return mModule;
    }

    protected LeadsSettings getLeadsSettings() {
        if (mLeadsSettings == null)
            mLeadsSettings = getProvider().getLeadsSettings();
        return mLeadsSettings;
    }

    protected String getModuleId() {
        return getArguments().getString(BUNDLE_MODULE_ID);
    }

    @Override
    public LeadsModuleDesignProvider initDesignProvider() {
        return LeadsModuleDesignProvider.getInstance();
    }

    @Override
    public LeadsModuleProvider initProvider() {
        // Reads the module id from the arguments, so they must be set before the provider is
        // created.
        return new LeadsModuleProvider(getEventID(), getModuleId());
    }

}
