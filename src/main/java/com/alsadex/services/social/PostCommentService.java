/*
 * Posts a new comment on an entity and passes the server's reply, with the entity's comments and
 * like count, to BasicSocialService, which replaces the stored comments and posts events tagged
 * POST.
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

public class PostCommentService extends BasicSocialService {

    /**
     * The only helper here that sets the text extra; the base class reads it into mText, which
     * request() then sends.
     */
    public static void startService(Context context, long eventID, String moduleID, String entityID, String text) {
        Intent serviceIntent = new Intent(context, PostCommentService.class);
        serviceIntent.putExtra(EXTRA_EVENT_ID, eventID);
        serviceIntent.putExtra(EXTRA_ENTITY_ID, entityID);
        serviceIntent.putExtra(EXTRA_MODULE_ID, moduleID);
        serviceIntent.putExtra(EXTRA_TEXT, text);

        context.startService(serviceIntent);
    }


    public PostCommentService() {
        super("PostCommentService");
    }

    @Override
    protected V4Service.RemoteEntityComments request() throws ExpiredTokenException, WrongCredentialsException, MissingTokenException {
        V4Service.RemoteEntityComments comments;
        // When offline, an error event is posted and null is returned, so the comment is not sent
        // and the base class stores nothing.
        if (!NetworkUtils.hasNetwork()) {
            comments = null;
            EventBus.getDefault().post(new OnCommentsEvent.Builder(mEventID, mModuleID, mEntityID, getType()).error().message(getString(R.string.err_no_connection)).build());
        } else {
            try {
                // Module ID, entity ID, text and author are passed in that order; the author field
                // is not set from the intent.
                comments = Application.getInstance().getJacksonV4Service(mEventID).postComment(mModuleID, mEntityID, mText, mAuthor);
            } catch (RetrofitError retrofitError) {
                // The failure is logged together with the comment text and turned into an error
                // event and a null result, so the stored comments stay unchanged.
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
        return OnCommentsEvent.Type.POST;
    }
}
