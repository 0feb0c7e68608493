/*
 * Opens the media module, or one media entry, in the main activity. A string id found in the media
 * table of the event's session opens that entry. By default an unknown id or null opens the module
 * view instead, because the constructor enables the fallback. tryDispatch passes non-null values
 * on as strings.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.MediaModule;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.moduleproviders.MediaModuleProvider;

/**
 * Dispatch intent for media module
 */
public class MediaModuleDispatcher extends AbstractModuleDispatcher<String> {

    public static final String fID = MediaModuleProvider.menuId();

    public MediaModuleDispatcher(Context c, long eventID) {
        super(c, eventID);
        // Makes a null or unmatched id open the media module rather than return false.
        setLaunchModuleIfNoTarget(true);
    }

    @Override
    protected boolean dispatchToModule() {
        Intent i = new Intent(mContext, GEMainActivity.class);
        i.setAction("key_dispatch_module");

        i.putExtra("key_dispatch_module", MediaModuleProvider.menuId());
        i.putExtra("key_dispatch_module_id", getModuleID());

        startActivity(i);
        return true;
    }

    @Override
    protected boolean dispatchToElement(final String data) {
        Application app = Application.getInstance();

        boolean ret;

        // Queries the session for getEventID, so the entry must exist in that event's data.
        DaoSession daoSession = app.getDaoSession(getEventID());
        MediaModule mm = daoSession.getMediaModuleDao().load(data);
        if (mm == null) {
            ret = false;
        } else {
            Intent i = new Intent(mContext, GEMainActivity.class);
            i.setAction("key_dispatch_media");

            i.putExtra("key_dispatch_module", MediaModuleProvider.menuId());
            // Sends the loaded row's id as the bundle module id.
            i.putExtra("bundle_module_id", mm.getId());

            startActivity(i);
            ret = true;
        }

        return ret;
    }

    @Override
    public boolean tryDispatch(Object data) {
        return data == null ? dispatch(null) : dispatch(data.toString());
    }

}
