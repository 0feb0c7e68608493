package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alsadex.models.MyAgendaEvent;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.moduleproviders.MyAgendaModuleProvider;

/**
 * Handles agenda entries directly through the dispatcher interface rather than the abstract base
 * used by the other modules.
 */
public class MyAgendaModuleDispatcher implements IModuleDispatcher<MyAgendaEvent> {
    public static final String fID = MyAgendaModuleProvider.menuId();

    private Context mContext;
    private long mEventID;

    public MyAgendaModuleDispatcher(Context c, long id) {
        mContext = c;
        mEventID = id;
    }

    @Override
    public boolean dispatch(MyAgendaEvent event) {
        // Set to true once a url or the home screen has been started; otherwise the agenda
        // fallback below runs.
        boolean ret = false;
        // event has a target: open url or go home
        if (event.getTargettype() != null && event.getTargettype().length() > 0
                && event.getTarget() != null && event.getTarget().length() > 0) {
            String type = event.getTargettype();
            if (type.equals("url")) {
                Uri url = Uri.parse(event.getTarget());
                Intent i = new Intent(Intent.ACTION_VIEW, url);
                mContext.startActivity(i);
                ret = true;
            } else if (type.equals("menu")) {
                Intent intent = new Intent(mContext, GEMainActivity.class);
                intent.setAction("key_dispatch_home");
                intent.putExtra("key_event_id", mEventID);
                // Clear-top with single-top brings back an existing main screen instead of
                // stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(intent);
                ret = true;
            }
        }

        // Runs for any entry not opened as a url or home, including unknown target types.
        if (!ret) {
            // dispatch to myagenda
            Intent intent = new Intent(mContext, GEMainActivity.class);
            intent.setAction("key_dispatch_myagenda");
            intent.putExtra("key_event", event);
            mContext.startActivity(intent);
        }
        // True only when a url or the home screen was opened.
        return ret;
    }

    @Override
    public boolean tryDispatch(Object data) {
        // Anything that is null or not an agenda event is ignored and reported as not dispatched.
        boolean result = false;
        if (data != null) {
            if (data instanceof MyAgendaEvent) {
                result = dispatch((MyAgendaEvent)data);
            }
        }
        return result;
    }
}
