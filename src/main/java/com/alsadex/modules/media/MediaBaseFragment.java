/*
 * Shared base for the media screens: a module ID travels in the fragment arguments made by
 * buildBundle, the provider is built from that ID and the event ID, and the module the provider
 * returns is cached for the action-bar title and for subclasses.
 */
package com.alsadex.modules.media;

import android.os.Bundle;

import com.alsadex.models.MediaModule;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.MediaModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MediaModuleProvider;

public abstract class MediaBaseFragment extends GEBasicFragment<MediaModuleProvider, MediaModuleDesignProvider> {

    public static final String BUNDLE_MODULE_ID = "bundle_module_id";
    private MediaModule mModule;

    public static Bundle buildBundle(String moduleId) {
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_MODULE_ID, moduleId);
        return bundle;
    }

    protected MediaModule getModule() {
        // The module is fetched from the provider on first call and kept, so later calls skip the
        // provider.
        if (mModule == null) {
            mModule = getProvider().getModule();
        }
        return mModule;
    }

    protected String getModuleId() {
        // Needs arguments built with buildBundle; a fragment created without setArguments has null
        // arguments here.
        return getArguments().getString(BUNDLE_MODULE_ID);
    }

    @Override
    protected MediaModuleDesignProvider initDesignProvider() {
        return MediaModuleDesignProvider.getInstance();
    }

    @Override
    protected MediaModuleProvider initProvider() {
        // Reads the module ID from the arguments, so they must be set before the provider is first
        // requested.
        return new MediaModuleProvider(getEventID(), getModuleId());
    }

    @Override
    protected String getActionBarTitle() {
        return getModule().getName();
    }

}
