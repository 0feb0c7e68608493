/*
 * Routes encounter ids to the main activity. An id found in the encounter table opens that
 * encounter; otherwise dispatch returns false, since the module fallback is off by default.
 * tryDispatch accepts null, a Long, or anything whose string form parses as a long.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.EncounterDao;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;

import timber.log.Timber;

/**
 * Dispatch intent for encounter module
 */
public class EncounterDispatcher extends AbstractModuleDispatcher<Long> {

    public static final String fID = "encounter";

    public EncounterDispatcher(Context c, long eventID) {
        super(c, eventID);
    }

    @Override
    protected boolean dispatchToModule() {
        Intent i = new Intent(mContext, GEMainActivity.class);
        i.setAction("key_dispatch_module");
        i.putExtra("key_dispatch_module", NetworkingModuleProvider.menuId());
        startActivity(i);
        return true;
    }

    @Override
    protected boolean dispatchToElement(final Long data) {
        boolean ret;

        // Uses the app's current session rather than the session for getEventID, so the lookup
        // follows the active event.
        DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        EncounterDao dao = daoSession.getEncounterDao();
        if (dao.load(data) != null) {
            Intent i = new Intent(mContext, GEMainActivity.class);
            i.setAction("key_dispatch_encounter");
            i.putExtra("key_encounter_id", data);
            startActivity(i);
            ret = true;
        } else {
            ret = false;
        }

        return ret;
    }

    @Override
    public boolean tryDispatch(Object data) {
        boolean ret = false;
        if (data == null) {
            ret = dispatch(null);
        } else if (data instanceof Long) {
            ret = dispatch((Long) data);
        } else {
            try {
                // A non-numeric value such as "abc" throws NumberFormatException, which leaves ret
                // false without logging; any other failure is logged and also returns false.
                ret = dispatch(Long.parseLong(data.toString()));
            } catch (NumberFormatException e) {
            } catch (Exception e) {
                Timber.e(e, "Error in encounter dispatcher with data=%s", data);
            }
        }
        return ret;
    }
}
