/*
 * Routes a tapped advert campaign by its target type. A module dispatcher from the factory takes
 * precedence, and only when the factory returns none are the literal types "url" and "menu"
 * handled. dispatch returns true when the campaign was routed, and false for a null campaign, a
 * null type or an unknown type.
 */
package com.alsadex.dispatchers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alsadex.Application;
import com.alsadex.dispatchers.modules.AbstractModuleDispatcher;
import com.alsadex.dispatchers.modules.ModuleDispatcherFactory;
import com.alsadex.models.AdvertCampaign;
import com.alsadex.modules.basic.GEMainActivity;

public class AdvertDispatcher {

    private Context mContext;
    private long mEventID;

    public AdvertDispatcher(Context context, long eventID){
        mContext = context;
        mEventID = eventID;
    }

    public boolean dispatch(AdvertCampaign campaign){

        boolean retour = false;


        if(campaign != null){
            String type = campaign.getTargetType();
            if(type != null) {
                AbstractModuleDispatcher<?> abstractModuleDispatcher = ModuleDispatcherFactory.build(mContext, type, mEventID);
                if(abstractModuleDispatcher != null) {
                    retour = abstractModuleDispatcher.tryDispatch(campaign.getTarget());
                }
                else if(type.equals("url")){
                    // The target is parsed as-is and sent to whichever activity handles
                    // ACTION_VIEW for it; startActivity throws if none can.
                    Uri url = Uri.parse(campaign.getTarget());
                    Intent viewIntent =
                            new Intent("android.intent.action.VIEW", url);
                    mContext.startActivity(viewIntent);
                    retour = true;
                }
                else if(type.equals("menu")){
                    Intent intent = new Intent(mContext, GEMainActivity.class);
                    intent.setAction("key_dispatch_home");
                    // Unlike the module path, this event id comes from the application instance,
                    // not from the id given to the constructor.
                    intent.putExtra("key_event_id", Application.getInstance().getEventId());
                    // CLEAR_TOP with SINGLE_TOP closes screens above an existing main activity and
                    // delivers the intent to it rather than creating a new instance.
                    intent.addFlags(  Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The "menu" branch opens the home screen and reports it as dispatched.
                    mContext.startActivity(intent);
                    retour = true;
                }

            }
        }
        return retour;
    }

}
