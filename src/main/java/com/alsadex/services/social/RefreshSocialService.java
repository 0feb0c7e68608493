/*
 * Fetches the current comments and like count of an entity without changing anything on the
 * server, so BasicSocialService can replace the local copy and post events tagged REFRESH.
 */
package com.alsadex.services.social;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.busevents.social.OnCommentsEvent;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.MissingTokenException;
import com.alsadex.exceptions.WrongCredentialsException;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.requesters.v4.V4Service;
import com.alsadex.utils.NetworkUtils;

import retrofit.RetrofitError;

import timber.log.Timber;

public class RefreshSocialService extends BasicSocialService {

    public RefreshSocialService() {
        // The worker thread is named after the fully qualified class name, unlike the literal
        // names the other services use.
        super(RefreshSocialService.class.getName());
    }

    /**
     * Only the event, module and entity extras are needed, since the request sends nothing but the
     * module and entity IDs.
     */
    public static void startService(Context context, long eventID, String moduleID, String entityID) {
        Intent serviceIntent = new Intent(context, RefreshSocialService.class);
        serviceIntent.putExtra(EXTRA_EVENT_ID, eventID);
        serviceIntent.putExtra(EXTRA_ENTITY_ID, entityID);
        serviceIntent.putExtra(EXTRA_MODULE_ID, moduleID);

        context.startService(serviceIntent);
    }

    @Override
    protected V4Service.RemoteEntityComments request() throws ExpiredTokenException, WrongCredentialsException, MissingTokenException {
        V4Service.RemoteEntityComments comments;
        // When offline, an error event is posted and null is returned, which leaves the comments
        // already stored in place.
        if (!NetworkUtils.hasNetwork()) {
            comments = null;
            EventBus.getDefault().post(new OnCommentsEvent.Builder(mEventID, mModuleID, mEntityID, getType()).error().message(getString(R.string.err_no_connection)).build());
        } else {
            try {
                // Same reply type as the write operations, so the base class stores it and
                // broadcasts it the same way.
                comments = Application.getInstance().getJacksonV4Service(mEventID).getComments(mModuleID, mEntityID);
            } catch (RetrofitError retrofitError) {
                // Any Retrofit failure leaves the stored comments untouched and sends an error
                // event with a generic message.
                comments = null;
                Timber.e(retrofitError, "Impossible to fetch Comments for entity %s, event %d", mEntityID, mEventID);
                EventBus.getDefault().post(new OnCommentsEvent.Builder(mEventID, mModuleID, mEntityID, getType()).error().message(getString(R.string.error_unknown_try_later)).build());
            }
        }
        return comments;
    }

    @Override
    protected OnCommentsEvent.Type getType() {
        // Tags the started, error and success events for this operation.
        return OnCommentsEvent.Type.REFRESH;
    }

}
