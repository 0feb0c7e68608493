/*
 * Opens the home screen. Element dispatch always fails and the constructor enables the module
 * fallback. tryDispatch ignores its data and dispatches null, so it launches the home action
 * whenever that fallback stays enabled.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;

import com.alsadex.modules.basic.GEMainActivity;

/**
 * Dispatch intent for home module
 */
public class HomeDispatcher extends AbstractModuleDispatcher<String> {

    public HomeDispatcher(Context c, long eventID) {
        super(c, eventID);
        // Without this, dispatch(null) would return false instead of opening home.
        setLaunchModuleIfNoTarget(true);
    }

    @Override
    protected boolean dispatchToModule() {
        Intent i = new Intent(mContext, GEMainActivity.class);
        i.setAction("key_dispatch_home");
        startActivity(i);
        return true;
    }

    @Override
    protected boolean dispatchToElement(String data) {
        return false;
    }

    @Override
    public boolean tryDispatch(Object data) {
        return dispatch(null);
    }

}
