/*
 * Opens the HD map module, or a geo location on it. A string target must parse as a long geo id,
 * and the module row for getModuleID must exist. dispatch(long, boolean) then either starts the
 * map activity or returns the same intent as a result and finishes the current activity, depending
 * on the flag from QrCodeActivity.getFromMapHD(). A null target returns false unless
 * setLaunchModuleIfNoTarget(true) was called.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MapHDMobilModuleDao;
import com.alsadex.models.MapHDMobilModule;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.alsadex.providers.moduleproviders.MapHDMobilModuleProvider;

import timber.log.Timber;

/**
 * Dispatch intent for maphd module
 */
public class MapHDModuleDispatcher extends AbstractModuleDispatcher<String> {

    public static final String fID = MapHDMobilModuleProvider.menuId();

    public MapHDModuleDispatcher(Context c, long eventID) {
        super(c, eventID);
    }

    @Override
    protected boolean dispatchToModule() {
        Intent i = new Intent(mContext, GEMainActivity.class);
        i.setAction("key_dispatch_module");

        i.putExtra("key_dispatch_module", fID);
        i.putExtra("key_dispatch_module_id", getModuleID());

        startActivity(i);
        return true;
    }

    @Override
    protected boolean dispatchToElement(final String data) {
        boolean ret = false;

        try {
            // A value such as "12a" throws NumberFormatException, which is caught below, so ret
            // stays false.
            long geoId = Long.parseLong(data);

            Application app = Application.getInstance();
            DaoSession daoSession = app.getDaoSession(getEventID());
            MapHDMobilModule mod = daoSession.getMapHDMobilModuleDao().queryBuilder().where(MapHDMobilModuleDao.Properties.Id.eq(getModuleID())).unique();

            if (mod != null) {
                // When the flag is true, finishActivity casts the context to Activity, so this
                // path needs an Activity context.
                ret = dispatch(geoId, QrCodeActivity.getFromMapHD());
            }

        } catch (Exception e) {
            Timber.e(e, "Error in mapHD dispatcher with data=%s", data);
        }

        return ret;
    }

    @Override
    public boolean tryDispatch(Object data) {
        return data == null ? dispatch(null) : dispatch(data.toString());
    }

    /**
     * Both branches build the same intent and differ only in whether it is started or delivered as
     * the current activity's result; the method returns true either way.
     */
    public boolean dispatch(long geoId, boolean fromMapHD) {
        if (fromMapHD) {
            Intent i = new Intent(mContext, GEMainActivity.class);
            i.setAction("key_dispatch_maphd");
            i.putExtra("key_dispatch_module_id", getModuleID());
            i.putExtra("key_geo_id", geoId);
            finishActivity(i);
        } else {
            Intent i = new Intent(mContext, GEMainActivity.class);
            i.setAction("key_dispatch_maphd");
            i.putExtra("key_dispatch_module_id", getModuleID());
            i.putExtra("key_geo_id", geoId);
            startActivity(i);
        }

        return true;
    }

}
