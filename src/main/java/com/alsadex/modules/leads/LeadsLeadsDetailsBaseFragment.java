/*
 * Base for leads detail fragments that read an ID from their arguments and build a
 * LeadsModuleProvider for the event and that ID. The module, its settings and a QR code are each
 * fetched lazily from that provider and cached.
 */
package com.alsadex.modules.leads;

import android.os.Bundle;

import com.alsadex.models.LeadsModule;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsSettings;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.LeadsModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LeadsModuleProvider;

public abstract class LeadsLeadsDetailsBaseFragment
        extends GEBasicFragment<LeadsModuleProvider, LeadsModuleDesignProvider>
{

    public static final String BUNDLE_MODULE_ID = "bundle_module_id";

    private LeadsModule mModule;
    private LeadsSettings mLeadsSettings;
    private LeadsQRCode mLeadsQRCode;

    /**
     * Stores the given ID under this class's key, and initProvider later passes it to the provider
     * as the module ID.
     */
    public static Bundle buildBundle(String moduleId){
        Bundle b = new Bundle();
        b.putString(BUNDLE_MODULE_ID, moduleId);
        return b;
    }

    protected LeadsModule getModule()
    {
        if ( mModule == null ) {
            mModule = getProvider().getModule();
        }

        return mModule;
    }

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

    protected LeadsSettings getLeadsSettings()
    {
        if ( mLeadsSettings == null ) {
            mLeadsSettings = getProvider().getLeadsSettings();
        }

        return mLeadsSettings;
    }

    /**
     * Fetched once from the provider, then reused for the life of this fragment instance.
     */
    protected LeadsQRCode getLeadsQRCode()
    {
        if ( mLeadsQRCode == null ) {
            mLeadsQRCode = getProvider().getLeadsQRCode();
        }

        return mLeadsQRCode;
    }
}
