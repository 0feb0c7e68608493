/*
 * Runs one social request for each intent on the IntentService worker thread. It copies the intent
 * extras into fields, posts a started event, and lets the subclass's request() fetch the entity's
 * comments and like count. It then replaces the stored comments for that entity and posts a
 * success event with them. Subclasses supply only request(), which reads the fields set here, and
 * getType(), which tags every event. An expired token is invalidated and the handling runs once
 * more, while a missing token or an unconfirmed email is posted as its own event carrying the
 * original intent.
 */
package com.alsadex.services.social;

import android.app.IntentService;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.auth.AuthHelper;
import com.alsadex.common.busevents.social.OnCommentsEvent;
import com.alsadex.common.busevents.social.OnEmailNotConfirmedEvent;
import com.alsadex.common.busevents.social.OnNeedAuthEvent;
import com.alsadex.dao.CommentDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.exceptions.EmailNotConfirmedException;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.MissingTokenException;
import com.alsadex.exceptions.WrongCredentialsException;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.Comment;
import com.alsadex.models.LnsEntity;
import com.alsadex.requesters.v4.V4Service;
import com.alsadex.utils.CollectionsUtils;

import java.util.List;

import timber.log.Timber;

public abstract class BasicSocialService extends IntentService {

    /**
     * Keys shared by the subclasses' startService helpers and read back in onHandleIntent, so the
     * two sides must use the same constants.
     */
    protected static final String EXTRA_EVENT_ID = "extra_event_id";
    protected static final String EXTRA_ENTITY_ID = "extra_entity_id";
    protected static final String EXTRA_MODULE_ID = "extra_module_id";
    protected static final String EXTRA_COMMENT_ID = "extra_comment_id";
    protected static final String EXTRA_TEXT = "extra_text";

    /**
     * Per-intent state: it is overwritten at the start of each handling and read by request() in
     * the subclasses.
     */
    protected long mEventID;
    protected String mEntityID;
    protected String mModuleID;
    protected String mCommentID;
    protected String mText;
    protected String mAuthor;
    protected String mAuthToken;
    /**
     * Allows only one retry after an expired token; it is true only while the recursive call runs.
     */
    private boolean mRetrying;

    public BasicSocialService(String name) {
        super(name);
    }

    @Override
    protected final void onHandleIntent(Intent intent) {
        if (intent != null) {
            mEntityID   =    intent.getStringExtra(EXTRA_ENTITY_ID);
            mModuleID   =    intent.getStringExtra(EXTRA_MODULE_ID);
            // A missing event ID reads as 0, which is then used for the token lookup and the
            // database session.
            mEventID    =    intent.getLongExtra(EXTRA_EVENT_ID, 0);
            mCommentID  =    intent.getStringExtra(EXTRA_COMMENT_ID);
            mText       =    intent.getStringExtra(EXTRA_TEXT);
            // Looked up per event and may be null; if it is, request() is expected to throw
            // MissingTokenException.
            mAuthToken  =    AuthHelper.getAuthTokenOrNull(this, mEventID);
            
            EventBus.getDefault().post(new OnCommentsEvent.Builder(mEventID, mModuleID, mEntityID, getType()).started().build());

            // Stays null when request() throws, or when a subclass returns null after posting its
            // own error event; either way nothing is stored and no success event is posted.
            V4Service.RemoteEntityComments comments = null;
            try {
                comments = request();
            } catch (ExpiredTokenException e) {
                Timber.w(e, "ExpiredTokenException error");
                AuthHelper.invalidateToken(this, mAuthToken);
                // Recursion restarts the whole handling, including a second started event; it
                // runs once, so a token rejected again ends the handling.
                if (!mRetrying) {
                    mRetrying = true;
                    onHandleIntent(intent);
                    mRetrying = false;
                }
            } catch (WrongCredentialsException e) {
                Timber.w(e, "WrongCredentialsException error");
            } catch (MissingTokenException e) {
                // The original intent goes with the event so that the same request can be started
                // again after authentication.
                EventBus.getDefault().post(new OnNeedAuthEvent(mEventID, intent));
            } catch (EmailNotConfirmedException e) {
                Timber.w(e, "EmailNotConfirmedException error");
                EventBus.getDefault().post(new OnEmailNotConfirmedEvent(mEventID, intent));
            } catch (Exception e) {
                Timber.e(e, "Unknown error");
            }

            if (comments != null) {
                DaoSession daoSession = Application.getInstance().getDaoSession(mEventID);

                // Every stored comment of the entity is removed first, so the received list
                // replaces the local one instead of adding duplicates beside it.
                daoSession.getCommentDao()
                        .queryBuilder()
                        .where(CommentDao.Properties.IdLnsEntity.eq(mEntityID))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                // load returns null when the entity is not stored for this event, in which case
                // the like count is not stored.
                LnsEntity lnsEntity = daoSession.getLnsEntityDao().load(mEntityID);
                if (lnsEntity != null) {
                    lnsEntity.setLikeCount(comments.likeCount);
                    daoSession.getLnsEntityDao().update(lnsEntity);
                }

                // Link each received comment to its entity before storing it
                if (!CollectionsUtils.isEmpty(comments.comments)) {
                    for (Comment comment : comments.comments) {
                        comment.setIdLnsEntity(mEntityID);
                    }
                    daoSession.getCommentDao().insertInTx(comments.comments);
                }

                // Re-read from the database rather than taken from the response, leaving out rows
                // whose status is self_reported and ordered newest first.
                List<Comment> sortedComments = daoSession.getCommentDao().queryBuilder()
                        .where(CommentDao.Properties.IdLnsEntity.eq(mEntityID), CommentDao.Properties.Status.notLike("self_reported"))
                        .orderDesc(CommentDao.Properties.Date)
                        .listLazy();

                // The like count comes straight from the response, even when no entity row was
                // found to update.
                EventBus.getDefault().post(new OnCommentsEvent.Builder(mEventID, mModuleID, mEntityID, getType()).success().comments(sortedComments).likeCount(comments.likeCount).build());
            }
        }

    }

    /**
     * Implementations read the fields set in onHandleIntent and may return null after posting
     * their own error event.
     */
    protected abstract V4Service.RemoteEntityComments request() throws
            ExpiredTokenException, WrongCredentialsException, MissingTokenException;

    /**
     * Tag carried by every event this handling posts, so listeners can tell the operations apart.
     */
    protected abstract OnCommentsEvent.Type getType();

}
