/*
 * Opens the live module screen in the main activity. Element dispatch ignores its data and
 * launches the same intent as dispatchToModule, so any non-null value returns true. Null returns
 * false by default, because the fallback stays off.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;

import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.moduleproviders.LiveModuleProvider;

/**
 * Dispatch intent for live module
 */
public class LiveModuleDispatcher extends AbstractModuleDispatcher<String> {

    public static final String fID = LiveModuleProvider.menuId();

    public LiveModuleDispatcher(Context c, long eventID) {
        super(c, eventID);
    }

    @Override
    protected boolean dispatchToModule() {
        Intent i = new Intent(mContext, GEMainActivity.class);
        i.setAction("key_dispatch_module");
        i.putExtra("key_dispatch_module", LiveModuleProvider.menuId());

        startActivity(i);
        return true;
    }

    @Override
    protected boolean dispatchToElement(final String data) {
        Intent i = new Intent(mContext, GEMainActivity.class);
        i.setAction("key_dispatch_module");
        i.putExtra("key_dispatch_module", LiveModuleProvider.menuId());

        startActivity(i);
        return true;
    }

    @Override
    public boolean tryDispatch(Object data) {
        // Any object is turned into its string form; its content never changes the result.
        return data == null ? dispatch(null) : dispatch(data.toString());
    }

}
