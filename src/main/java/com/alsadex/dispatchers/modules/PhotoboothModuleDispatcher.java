/*
 * Opens the photobooth module or a single photobooth by starting GEMainActivity with an action and
 * extras. tryDispatch stringifies its input, or passes null, and hands it to the inherited
 * dispatch. dispatchToElement first loads the photobooth from the event's DAO session and returns
 * false when no row matches.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.Photobooth;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.moduleproviders.PhotoboothModuleProvider;

public class PhotoboothModuleDispatcher extends AbstractModuleDispatcher<String> {
    public static final String fID = PhotoboothModuleProvider.menuId();

    public PhotoboothModuleDispatcher(Context c, long id) {
        super(c, id);
        // Sets the same base-class flag as the visit dispatcher, which the web-link dispatcher
        // leaves untouched.
        setLaunchModuleIfNoTarget(true);
    }

    @Override
    protected boolean dispatchToModule() {
        Intent i = new Intent(mContext, GEMainActivity.class);
        i.setAction("key_dispatch_module");
        i.putExtra("key_dispatch_module", PhotoboothModuleProvider.menuId());
        i.putExtra("key_dispatch_module_id", getModuleID());
        startActivity(i);
        return true;
    }

    @Override
    protected boolean dispatchToElement(String o) {
        DaoSession daoSession = Application.getInstance().getDaoSession(getEventID());
        // The key is whatever string tryDispatch produced; a missing row makes this method return
        // false without starting anything.
        Photobooth photobooth = daoSession.getPhotoboothDao().load(o);
        if(photobooth == null)
            return false;

        Intent i = new Intent(mContext, GEMainActivity.class);
        i.setAction("key_dispatch_photobooth");
        i.putExtra("key_dispatch_module", PhotoboothModuleProvider.menuId());
        // Carries the loaded photobooth's own id, not the module id that dispatchToModule sends.
        i.putExtra("ARGS_MODULE_ID", photobooth.getId());
        startActivity(i);
        return true;
    }

    @Override
    public boolean tryDispatch(Object data) {
        if (data == null) { // no corresponding element, dispatch to module
            return dispatch(null);
        }
        else { // analyse element
            return dispatch(data.toString());
        }
    }
}
