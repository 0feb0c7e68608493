/*
 * Base fragment for screens of one module, identified by a module id passed in the arguments
 * bundle. The id is read lazily and cached. The id builds the data and design providers, loads the
 * module once on first use, and gives the module's name as the action bar title.
 */
package com.alsadex.modules.lns.base;

import android.os.Bundle;

import com.alsadex.models.LnsModule;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.LnsModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;

public abstract class GELnsBasicFragment extends GEBasicFragment<LnsModuleProvider, LnsModuleDesignProvider> {
    public static final String KEY_LNS_MODULE_ID = "key_lns_module_id";

    /**
     * Callers use this to fill the bundle they later pass to setArguments, which supplies the id
     * that getModuleId reads.
     */
    public static void collectArguments(String moduleId, Bundle bundle) {
        bundle.putString(KEY_LNS_MODULE_ID, moduleId);
    }

    private LnsModule mLnsModule;
    private String mModuleId;

    public GELnsBasicFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // check extras
        if (getArguments() == null) {
            // A fragment created without an arguments bundle fails here, early, rather than later
            // in getModuleId.
            throw new RuntimeException("You need to pass the module id as an argument");
        } else {
            getArguments().getString(KEY_LNS_MODULE_ID);
        }
    }

    @Override
    public LnsModuleProvider initProvider() {
        return new LnsModuleProvider(getEventID(), getModuleId());
    }

    @Override
    public LnsModuleDesignProvider initDesignProvider() {
        return new LnsModuleDesignProvider(getModuleId());
    }

    /**
     * Loaded on first use and then cached; while the provider returns null, each call asks the
     * provider again.
     */
    protected LnsModule getModule() {
        if (mLnsModule == null)
            mLnsModule = getProvider().getModule(getModuleId());

        return mLnsModule;
    }

    protected String getModuleId() {
        if (mModuleId == null)
            mModuleId = getArguments().getString(KEY_LNS_MODULE_ID);

        return mModuleId;
    }

    @Override
    protected String getActionBarTitle() {
        // With no module found the title is null.
        return getModule() != null ? getModule().getName() : null;
    }
}
