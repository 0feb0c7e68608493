/*
 * Likes a single comment on the server, and BasicSocialService stores the returned comments and
 * like count of the enclosing entity, tagged COMMENT_LIKE.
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

public class LikeCommentService extends BasicSocialService {

    /**
     * comID goes into the entity extra, whose stored comments the base class replaces; commentID
     * names the comment being liked. No text is sent.
     */
    public static void startService(Context context, long eventID, String moduleID, String comID, String commentID) {
        Intent serviceIntent = new Intent(context, LikeCommentService.class);
        serviceIntent.putExtra(EXTRA_EVENT_ID, eventID);
        serviceIntent.putExtra(EXTRA_ENTITY_ID, comID);
        serviceIntent.putExtra(EXTRA_MODULE_ID, moduleID);
        serviceIntent.putExtra(EXTRA_COMMENT_ID, commentID);

        context.startService(serviceIntent);
    }


    public LikeCommentService() {
        super("LikeCommentService");
    }

    @Override
    protected V4Service.RemoteEntityComments request() throws ExpiredTokenException, WrongCredentialsException, MissingTokenException {
        V4Service.RemoteEntityComments comments;
        // When offline, an error event is posted and null is returned, so no call is made and the
        // base class stores nothing.
        if (!NetworkUtils.hasNetwork()) {
            comments = null;
            EventBus.getDefault().post(new OnCommentsEvent.Builder(mEventID, mModuleID, mEntityID, getType()).error().message(getString(R.string.err_no_connection)).build());
        } else {
            try {
                comments = Application.getInstance().getJacksonV4Service(mEventID).likeComment(mCommentID);
            } catch (RetrofitError retrofitError) {
                comments = null;
                Timber.e(retrofitError, "Impossible to like Comment for entity %s, event %d", mEntityID, mEventID);
                EventBus.getDefault().post(new OnCommentsEvent.Builder(mEventID, mModuleID, mEntityID, getType()).error().message(getString(R.string.error_unknown_try_later)).build());
            }
        }
        return comments;
    }

    @Override
    protected OnCommentsEvent.Type getType() {
        // Tags the started, error and success events for this operation.
        return OnCommentsEvent.Type.COMMENT_LIKE;
    }

}
