/*
 * Opens the visit module, or checks that a given visit exists, by starting GEMainActivity with an
 * action and extras. tryDispatch turns its input into a key string, or passes null, and hands it
 * to the inherited dispatch. The two protected overrides supply the module launch and the element
 * launch.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.Visit;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;

public class MyVisitModuleDispatcher extends AbstractModuleDispatcher<String> {
    public static final String fID = MyVisitModuleProvider.menuId();

    public MyVisitModuleDispatcher(Context c, long id) {
        super(c, id);
        // Turns on the base-class flag set through setLaunchModuleIfNoTarget;
        // WebLinkModuleDispatcher never calls it.
        setLaunchModuleIfNoTarget(true);
    }

    @Override
    protected boolean dispatchToModule() {
        Intent i = new Intent(mContext, GEMainActivity.class);
        i.setAction("key_dispatch_module");
        i.putExtra("key_dispatch_module", MyVisitModuleProvider.menuId());
        i.putExtra("key_dispatch_module_id", getModuleID());
        startActivity(i);
        return true;
    }

    @Override
    protected boolean dispatchToElement(String o) {
        // The visit is looked up in the session of this dispatcher's event. It serves only as an
        // existence check, since the intent below carries just the module menu id.
        DaoSession daoSession = Application.getInstance().getDaoSession(getEventID());
        Visit visit = daoSession.getVisitDao().load(o);
        if(visit == null)
            return false;

        Intent i = new Intent(mContext, GEMainActivity.class);
        i.setAction("key_dispatch_myvisit");
        i.putExtra("key_dispatch_module", MyVisitModuleProvider.menuId());
        startActivity(i);
        return true;
    }

    @Override
    public boolean tryDispatch(Object data) {
        if (data == null) { // no corresponding element, dispatch to module
            return dispatch(null);
        }
        else { // analyse element
            // Any non-null input is stringified to form the key, so a Long 42 becomes "42".
            return dispatch(data.toString());
        }
    }
}
