package com.alsadex.providers;

import com.alsadex.Application;

/**
 * Base of the providers. A provider belongs to the event that was current when it was built;
 * singletons are built again once another event is current.
 */
public abstract class BasicProvider {

    private final long mCurrentId = Application.getInstance().getEventId();

    protected static boolean instanceNullOrOld(BasicProvider instance) {
        return instance == null || instance.mCurrentId != Application.getInstance().getEventId();
    }

    /**
     * Loads the provider's data; providers with data to load override it.
     */
    public void initData() {
    }

    public long getCurrentId() {
        return mCurrentId;
    }
}
