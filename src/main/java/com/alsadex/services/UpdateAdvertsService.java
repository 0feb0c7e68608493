/*
 * Refreshes the adverts of one event on a worker thread: it downloads them, maps the JSON response
 * with the adverts mapper, and posts AdvertsUpdateEnded saying whether the adverts version in
 * Application went up.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.common.busevents.initupdate.AdvertsUpdateEnded;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v3.MapperFactory;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.v3.old.UpdateAdvertsRequester;

import java.io.InputStream;

import timber.log.Timber;

public class UpdateAdvertsService extends IntentService {

    public UpdateAdvertsService() {
        super(UpdateAdvertsService.class.getName());
    }

    /**
     * Puts the event id under "key_event_id", the key onHandleIntent reads.
     */
    public static void launchService(Context context, long eventId) {
        Intent service = new Intent(context, UpdateAdvertsService.class);
        service.putExtra("key_event_id", eventId);
        context.startService(service);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The long id is narrowed to int. An id of 0 or below, including the 0 default when the
        // extra is missing, skips the update and posts nothing.
        int eventid = (int) intent.getLongExtra("key_event_id", 0L);
        if (eventid > 0) {
            boolean newversion = false;
            Timber.d("UpdateAdvertsService started with event " + eventid);
            UpdateAdvertsRequester requester = new UpdateAdvertsRequester();
            try {
                // Compare the adverts version before and after mapping
                // to tell whether anything new came in
                int prevVersion = Application.getInstance().getAdvertsVersion(eventid);
                InputStream response = requester.request(eventid);
                new MapperFactory().factory("json", MapperFactory.Part.ADVERTS, 0L).map(response, eventid, true);
                // Example: version 3 before and 4 after gives true. If mapping throws, this line
                // is skipped; if the version stays 3, it gives false.
                newversion = Application.getInstance().getAdvertsVersion(eventid) > prevVersion;
            } catch (NetworkException e) {
            } catch (MapperException e) {
                Timber.e(e, "MapperException while parsing updates for event %d", eventid);
            } catch (Exception ex) {
            	Timber.w(ex,ex.getMessage());
            }
            Timber.d("UpdateAdvertsService ended with event " + eventid);
            // Posted after success and after any caught failure, so listeners always get an end
            // event for a positive id.
            EventBus.getDefault().post(new AdvertsUpdateEnded(eventid, newversion));
        }
    }

    
}
