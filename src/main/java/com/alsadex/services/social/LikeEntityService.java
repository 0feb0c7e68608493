/*
 * Likes an entity on the server and hands its returned comments and like count to
 * BasicSocialService, which stores them and posts events tagged ENTITY_LIKE.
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

public class LikeEntityService extends BasicSocialService {

    /**
     * Only the event, module and entity extras are set, so the comment ID and text fields stay
     * null during handling.
     */
    public static void startService(Context context, long eventID, String moduleID, String entityID) {
        Intent serviceIntent = new Intent(context, LikeEntityService.class);
        serviceIntent.putExtra(EXTRA_EVENT_ID, eventID);
        serviceIntent.putExtra(EXTRA_ENTITY_ID, entityID);
        serviceIntent.putExtra(EXTRA_MODULE_ID, moduleID);

        context.startService(serviceIntent);
    }


    public LikeEntityService() {
        super("LikeEntityService");
    }

    @Override
    protected V4Service.RemoteEntityComments request() throws ExpiredTokenException, WrongCredentialsException, MissingTokenException {
        V4Service.RemoteEntityComments comments;
        // When offline, an error event is posted and null is returned without any server call, so
        // the base class skips storage and the success event.
        if (!NetworkUtils.hasNetwork()) {
            comments = null;
            EventBus.getDefault().post(new OnCommentsEvent.Builder(mEventID, mModuleID, mEntityID, getType()).error().message(getString(R.string.err_no_connection)).build());
        } else {
            // The entity ID alone identifies the target, and the response carries the updated like
            // count that the base class writes to the stored entity.
            try {
                comments = Application.getInstance().getJacksonV4Service(mEventID).likeEntity(mEntityID);
            } catch (RetrofitError retrofitError) {
                comments = null;
                Timber.e(retrofitError, "Impossible to post Comment for entity %s, event %d, with message %s", mEntityID, mEventID, mText);
                EventBus.getDefault().post(new OnCommentsEvent.Builder(mEventID, mModuleID, mEntityID, getType()).error().message(getString(R.string.error_unknown_try_later)).build());
            }
        }
        return comments;
    }

    @Override
    protected OnCommentsEvent.Type getType() {
        // Tags the started, error and success events for this operation.
        return OnCommentsEvent.Type.ENTITY_LIKE;
    }

}
