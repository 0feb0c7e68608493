/*
 * Opens the map module, a plan, or a point on a plan. Element data is either a plain plan id or
 * "mapId|x|y", and in both forms the plan must exist in the event's session. Parse or lookup
 * failures are logged and return false. Null returns false unless the module fallback was enabled.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.models.Plan;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.moduleproviders.MapModuleProvider;

import timber.log.Timber;

/**
 * Dispatch intent for map module
 */
public class MapModuleDispatcher extends AbstractModuleDispatcher<String> {

    public static final String fID = MapModuleProvider.menuId();

    public MapModuleDispatcher(Context c, long eventID) {
        super(c, eventID);
    }

    @Override
    protected boolean dispatchToModule() {
        Intent i = new Intent(mContext, GEMainActivity.class);
        i.setAction("key_dispatch_module");

        i.putExtra("key_dispatch_module", MapModuleProvider.menuId());
        i.putExtra("key_dispatch_module_id", getModuleID());
        startActivity(i);
        return true;
    }

    @Override
    protected boolean dispatchToElement(final String data) {
        boolean ret = false;

        try {
            // Either "mapId|x|y" or a plain map id
            String[] infos = data.split("\\|");
            // Example: "p1|10|20" splits into three parts, so x=10 and y=20 are parsed and point
            // (10, 20) on plan p1 opens if that plan exists. A two-part value such as "p1|10"
            // takes the plain-id branch, where the whole string is used as the id.
            if (infos.length > 2) {
                String mapId = infos[0];

                // Non-numeric coordinates throw NumberFormatException, which is caught below.
                long x = Long.parseLong(infos[1]);
                long y = Long.parseLong(infos[2]);

                Plan plan = Application.getInstance().getDaoSession(getEventID()).getPlanDao().load(mapId);
                if (plan != null) {
                    // The long coordinates widen to float for dispatch(String, float, float).
                    ret = dispatch(mapId, x, y);
                }
            } else {
                Plan plan = Application.getInstance().getDaoSession(getEventID()).getPlanDao().load(data);
                if (plan != null) {
                    Intent i = new Intent(mContext, GEMainActivity.class);
                    i.setAction("key_dispatch_map");
                    // The plain-id path takes the module id from the plan row, while the
                    // coordinate path uses getModuleID.
                    i.putExtra("key_dispatch_module_id", plan.getModuleId());
                    i.putExtra("module_key", plan.getId());
                    startActivity(i);
                    ret = true;
                }
            }
        } catch (Exception e) {
            Timber.e(e, "Error in map dispatcher with data=%s", data);
        }

        return ret;
    }

    @Override
    public boolean tryDispatch(Object data) {
        return data == null ? dispatch(null) : dispatch(data.toString());
    }

    public boolean dispatch(String mapId, float x, float y) {
        Intent i = new Intent(mContext, GEMainActivity.class);
        i.setAction("key_dispatch_map");
        i.putExtra("key_dispatch_module_id", getModuleID());
        i.putExtra("module_key", mapId);
        // Joins the coordinates with a semicolon; since both are floats, x=10 and y=20 give
        // "10.0;20.0".
        i.putExtra("location", x + ";" + y);
        startActivity(i);
        return true;
    }

}
