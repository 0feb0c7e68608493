/*
 * Clears cached data for a batch of events on a worker thread and reports progress on the
 * EventBus. Every id first gets a STARTED event. Then each id is cleared in turn and gets ENDED,
 * so listeners hear about the whole batch before any removal begins.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Intent;

import com.alsadex.common.busevents.cache.CacheClearedEvent;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.providers.InitProvider;

public class ClearCacheService extends IntentService {

    // To call service, put extra long array to the intent with key : KEY_EVENTS_IDS
    public static final String KEY_EVENTS_IDS = "key_events_ids";
    
    public ClearCacheService() {
        super("ClearCache");
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra gives null, and then the service posts nothing and does nothing.
        long eventids[] = intent.getLongArrayExtra(KEY_EVENTS_IDS);
        if(eventids != null) {
            for(long eventid : eventids) {
                EventBus.getDefault().post(new CacheClearedEvent(eventid, CacheClearedEvent.State.STARTED));
            }
            for(long eventid : eventids) {
                // An event that was never initialized still gets ENDED, with no cache removal.
                if(InitProvider.getInstance().isInitialized(eventid)) {
                    InitProvider.getInstance().removeCache(eventid);
                }
                EventBus.getDefault().post(new CacheClearedEvent(eventid, CacheClearedEvent.State.ENDED));
            }
        }
    }

}
