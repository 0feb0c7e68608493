/*
 * Opens the leads module, or one leads entry, in the main activity. A string id found in the leads
 * table of the dispatcher's event session opens that entry. By default an unknown id or null falls
 * back to the module view, because the constructor enables the fallback. tryDispatch turns any
 * non-null value into its string form.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.LeadsModule;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.moduleproviders.LeadsModuleProvider;

/**
 * Dispatch intent for leads module
 */
public class LeadsModuleDispatcher extends AbstractModuleDispatcher<String> {

    public static final String fID = LeadsModuleProvider.menuId();

    public LeadsModuleDispatcher(Context c, long eventID) {
        super(c, eventID);
        setLaunchModuleIfNoTarget(true);
    }

    @Override
    protected boolean dispatchToModule() {
        Intent i = new Intent(mContext, GEMainActivity.class);
        i.setAction("key_dispatch_module");

        i.putExtra("key_dispatch_module", LeadsModuleProvider.menuId());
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
        LeadsModule lm = daoSession.getLeadsModuleDao().load(data);
        if (lm == null) {
            ret = false;
        } else {
            Intent i = new Intent(mContext, GEMainActivity.class);
            i.setAction("key_dispatch_leads");

            i.putExtra("key_dispatch_module", LeadsModuleProvider.menuId());
            // Sends the loaded row's id rather than the raw input string.
            i.putExtra("bundle_module_id", lm.getId());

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
