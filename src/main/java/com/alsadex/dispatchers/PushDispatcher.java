/*
 * Routes a received push notification. The factory's module dispatcher is tried first, then
 * GeneralDispatcher with the same module and target. If both fail, or no module is set, the main
 * activity is opened with a push flag. Only a successful dispatch resets all application providers
 * and returns true.
 */
package com.alsadex.dispatchers;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.dispatchers.modules.AbstractModuleDispatcher;
import com.alsadex.dispatchers.modules.GeneralDispatcher;
import com.alsadex.dispatchers.modules.ModuleDispatcherFactory;
import com.alsadex.models.PushNotification;
import com.alsadex.modules.basic.GEMainActivity;

public class PushDispatcher {

    private Context mContext;
    private long mEventID;

    public PushDispatcher(Context context, long eventID){
        mContext = context;
        mEventID = eventID;
    }

    public boolean dispatch(final PushNotification result){

        boolean retour = false;

        if(result.getModule() != null) {
            AbstractModuleDispatcher d = ModuleDispatcherFactory.build(mContext, result.getModule(), mEventID);
            if(d != null){
                // With this flag set, a notification without a usable target can still open its
                // module.
                d.setLaunchModuleIfNoTarget(true);
                retour = d.tryDispatch(result.getTarget());
            }
            // The general dispatcher is the fallback both when the factory knows the module but
            // the target fails and when the factory returns null.
            if(!retour){
                retour = GeneralDispatcher.tryDispatch(mContext, mEventID, result.getModule(), result.getTarget(), false);

            }
        }

        if(!retour){
            // The fallback launch still returns false, so callers see the notification as not
            // dispatched.
            Intent intent = new Intent(mContext, GEMainActivity.class);
            intent.setAction("key_dispatch_module");
            intent.putExtra("key_dispatch_push", true);
            intent.putExtra("key_event_id", mEventID);
            mContext.startActivity(intent);

        }else{
            // Providers are reset only after a successful dispatch.
            Application.resetAllProviders();
        }

        return retour;
    }



}
