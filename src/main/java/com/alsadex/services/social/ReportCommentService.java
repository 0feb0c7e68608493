/*
 * Reports a single comment on the server and gives the returned comments of the enclosing entity
 * to BasicSocialService, whose stored list leaves out comments with status self_reported and whose
 * events are tagged COMMENT_REPORT.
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

public class ReportCommentService extends BasicSocialService {

    /**
     * comID goes into the entity extra, whose stored comments are replaced; commentID names the
     * comment being reported.
     */
    public static void startService(Context context, long eventID, String moduleID, String comID, String commentID) {
        Intent serviceIntent = new Intent(context, ReportCommentService.class);
        serviceIntent.putExtra(EXTRA_EVENT_ID, eventID);
        serviceIntent.putExtra(EXTRA_ENTITY_ID, comID);
        serviceIntent.putExtra(EXTRA_MODULE_ID, moduleID);
        serviceIntent.putExtra(EXTRA_COMMENT_ID, commentID);

        context.startService(serviceIntent);
    }


    public ReportCommentService() {
        super("ReportCommentService");
    }

    @Override
    protected V4Service.RemoteEntityComments request() throws ExpiredTokenException, WrongCredentialsException, MissingTokenException {
        V4Service.RemoteEntityComments comments;
        // When offline, an error event is posted and null is returned, so the report is not sent
        // and the stored comments stay as they were.
        if (!NetworkUtils.hasNetwork()) {
            comments = null;
            EventBus.getDefault().post(new OnCommentsEvent.Builder(mEventID, mModuleID, mEntityID, getType()).error().message(getString(R.string.err_no_connection)).build());
        } else {
            try {
                // Only the comment ID is sent; the entity ID is used solely for logging, events
                // and local storage.
                comments = Application.getInstance().getJacksonV4Service(mEventID).reportComment(mCommentID);
            } catch (RetrofitError retrofitError) {
                // A Retrofit failure is logged with the entity and event, then reported as a
                // generic error with a null result.
                comments = null;
                Timber.e(retrofitError, "Impossible to report Comment for entity %s, event %d", mEntityID, mEventID);
                EventBus.getDefault().post(new OnCommentsEvent.Builder(mEventID, mModuleID, mEntityID, getType()).error().message(getString(R.string.error_unknown_try_later)).build());
            }
        }
        return comments;
    }

    @Override
    protected OnCommentsEvent.Type getType() {
        // Tags the started, error and success events for this operation.
        return OnCommentsEvent.Type.COMMENT_REPORT;
    }
}
