/*
 * Runs initialization or update jobs for several events in parallel on a pool of five threads,
 * with at most one job per event at a time. Each start intent carries an event id and an init
 * flag. onStart marks the id in a synchronized SparseBooleanArray and queues an InitRunnable,
 * which clears the mark when it ends. A start with no positive id is a shutdown request, and it
 * stops the service only when no job is active or queued. Each job runs a v4 step, then a v1 step
 * through InitProvider or UpdateProvider, and reports through bus events.
 */
package com.alsadex.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.SparseBooleanArray;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.auth.ProfileAuthHelper;
import com.alsadex.common.busevents.initupdate.InitUpdateEndedEvent;
import com.alsadex.common.busevents.initupdate.NotifyInitUpdateProgressEvent;
import com.alsadex.common.busevents.initupdate.UpdateSuccessEvent;
import com.alsadex.common.busevents.social.OnNeedAuthEvent;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.exceptions.MissingTokenException;
import com.alsadex.exceptions.UnknownEventException;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.providers.InitProvider;
import com.alsadex.providers.UpdateProvider;
import com.alsadex.requesters.exceptions.NetworkException;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit.RetrofitError;

import timber.log.Timber;

public class MultipleInitUpdateIntentService extends Service {

  public static final String fKEY_ISINIT = "key_isinit";
  private volatile ThreadPoolExecutor mThreadPoolExecutor;
  /**
   * Maps the event id, cast to int, to true while a job for it is queued or running. Every access
   * shown holds the array's own lock.
   */
  private volatile SparseBooleanArray mEventRunning;

  /**
   * Static and limited to 20 waiting jobs. With five threads busy and 20 jobs waiting, execute
   * throws RejectedExecutionException. Every executor built in onCreate shares this queue.
   */
  private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<Runnable>(20);
  private static final ThreadFactory sThreadFactory = new ThreadFactory() {

    private final AtomicInteger mCount = new AtomicInteger(1);

    public Thread newThread(Runnable r) {
      return new Thread(r, "IntentService #" + mCount.getAndIncrement());
    }
  };

  public static Intent buildIntent(Context context, long eventid, boolean isInit) {
    Intent intent = new Intent(context, MultipleInitUpdateIntentService.class);
    intent.putExtra("key_event_id", eventid);
    intent.putExtra(fKEY_ISINIT, isInit);
    return intent;
  }

  @Override
  public void onCreate() {
    if (Application.isLog()) {
      Timber.d("Service created");
    }
    super.onCreate();
    mEventRunning = new SparseBooleanArray();
    // Core and maximum size are both five, so the one-hour keep-alive does not end core threads by
    // default. Extra jobs wait in the shared queue.
    mThreadPoolExecutor = new ThreadPoolExecutor(5, 5, 1, TimeUnit.HOURS, sPoolWorkQueue, sThreadFactory);
  }

  @Override
  public void onStart(Intent intent, int startid) {
    // Cast to int because SparseBooleanArray keys are ints.
    int eventid = (int) intent.getLongExtra("key_event_id", 0);
    boolean isSessionExpired = intent.getBooleanExtra("key_is_session_expired", false);

    Timber.d("Service started with ID " + eventid);

    if (eventid > 0) {
      synchronized (mEventRunning) {
        // A second start for an event that is already marked is dropped without a log, and so is
        // one flagged as session expired.
        if(!mEventRunning.get(eventid, false)
            && !isSessionExpired) {
          mEventRunning.put(eventid, true);
          try {
            // The init flag defaults to true when absent.
            mThreadPoolExecutor.execute(new InitRunnable(eventid,
                  intent.getBooleanExtra(fKEY_ISINIT, true)));
          } catch (RejectedExecutionException e) {
            // A rejected job must clear its mark, or later starts for this event would always be
            // dropped.
            mEventRunning.delete(eventid);
            Timber.d("Job for event " + eventid + " rejected");
          }
        }
      }
    }
    else if(mThreadPoolExecutor.getActiveCount() == 0 && mThreadPoolExecutor.getQueue().isEmpty()) {
      // Only a start without a positive id can stop the service, and only when the pool is idle;
      // otherwise the request does nothing.
      mThreadPoolExecutor.shutdown();
      stopSelf(startid);
    }
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    onStart(intent, startId);
    // Not sticky, so the system does not restart the service after killing its process, and
    // onStart never gets a null intent from such a restart.
    return START_NOT_STICKY;
  }

  @Override
  public void onDestroy() {
    Timber.d("Service shutdown");
    // Interrupts running jobs. Their marks go away with this instance, because onCreate builds a
    // new array.
    mThreadPoolExecutor.shutdownNow();
    super.onDestroy();
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  /**
   * Posts a new intent for the same event and mode inside OnNeedAuthEvent, as a plain post rather
   * than a sticky one.
   */
  private void catchNeedAuth(long eventid, boolean isInit) {
    Intent intent = MultipleInitUpdateIntentService.buildIntent(
        MultipleInitUpdateIntentService.this, eventid, isInit);
    OnNeedAuthEvent event = new OnNeedAuthEvent(eventid, intent);
    EventBus.getDefault().post(event);
  }

  private void removeEvent(long eventid) {
    synchronized (mEventRunning) {
      mEventRunning.delete((int) eventid);
    }
  }

  private class InitRunnable implements Runnable {

    private long mEventid;
    private boolean mIsInit;

    public InitRunnable(long eventid, boolean isinit) {
      mEventid = eventid;
      mIsInit = isinit;
    }

    public void run() {
      Timber.d("Init for event " + mEventid + " running");
      boolean success = true;
      String error = null;
      // Read before the job starts, so invalidation after ExpiredTokenException targets the token
      // held at that moment.
      String token = Application.getInstance().getAccessToken(mEventid);
      if (mIsInit) {
        EventBus.getDefault().post(new NotifyInitUpdateProgressEvent(mEventid, false, 0));
        try {
          // Any existing database is removed first, so initialization starts from empty.
          InitProvider.getInstance().removeDatabase(mEventid);
          // In case of token expired exception in v4, we re-try one single time
          try {
            // A first RetrofitError sets success false unless its status is a 4xx. A network error
            // with no response is retried once here, and success turns true only if that retry
            // returns. A RetrofitError from the retry goes to the outer catch.
            try {
              InitProvider.getInstance().launchInitializationV4(mEventid);
            } catch (RetrofitError e) {
              if (e.getResponse() == null || e.getResponse().getStatus() < 400 || e.getResponse().getStatus() >= 500) {
                success = false;
              }
              // Network error without response: try a second time
              if (e.isNetworkError() && e.getResponse() == null) {
                InitProvider.getInstance().launchInitializationV4(mEventid);
                success = true;
              }
            }
          } catch (RetrofitError e) {
            // Example: two network failures in a row end here, and a third attempt's return value
            // decides success. The network message is still set as error even if that attempt
            // succeeds; a throw from it falls to catch (Exception).
            if (e.getResponse() == null || e.getResponse().getStatus() < 400 || e.getResponse().getStatus() >= 500) {
              success = InitProvider.getInstance().launchInitializationV4(mEventid);
            }
            if (e.isNetworkError() && e.getResponse() == null) {
              error = getString(R.string.error_network_small);
            }
          } catch (V4ServerException | UnknownEventException e) {
            // ignored, the v1 initialization still runs
          } catch (MissingTokenException e) {
            catchNeedAuth(mEventid, mIsInit);
            removeEvent(mEventid);
            return;
          } catch (ExpiredTokenException e) {
            // After the token is invalidated, the v4 step runs once more, and a failure there
            // falls to the outer catches.
            ProfileAuthHelper.invalidateToken(MultipleInitUpdateIntentService.this, token);
            InitProvider.getInstance().launchInitializationV4(mEventid);
          }
          // The v1 step runs only if the v4 step left success true, and its return value becomes
          // the result.
          if (success) success = InitProvider.getInstance().launchInitialization(mEventid);
        } catch (GoomeoException e) {
          success = false;
          error = e.getMessage();
        } catch (NetworkException e) {
          success = false;
          error = getString(R.string.error_network_small);
        } catch (Exception e) {
          success = false;
        }
        // A failed init leaves no partial database behind before the end event reports success and
        // error.
        if (!success) InitProvider.getInstance().removeDatabase(mEventid);
        EventBus.getDefault().post(new InitUpdateEndedEvent(mEventid, success, error, false));
      } else {
        try {
          // Marked not ready before any work and marked ready again only on success, so a failed
          // update stays not ready.
          Application.getInstance().setUpdateReady(mEventid, false);
          Application.getInstance().copyDatabaseForUpdateIfNeeded(mEventid);
          try {
            UpdateProvider.getInstance(mEventid).launchUpdateV4(mEventid);
          } catch (RetrofitError e) {
            // Unlike init, the v4 update is never retried on a network error. A 4xx status keeps
            // success true, so the v1 update still runs.
            if (e.getResponse() == null || e.getResponse().getStatus() < 400 || e.getResponse().getStatus() >= 500) {
              success = false;
            }
            if (e.isNetworkError() && e.getResponse() == null) {
              error = getString(R.string.error_network_small);
            }
          } catch (V4ServerException | UnknownEventException e) {
            // ignored, the v1 update still runs
          } catch (MissingTokenException e) {
            catchNeedAuth(mEventid, mIsInit);
            removeEvent(mEventid);
            return;
          } catch (ExpiredTokenException e) {
            ProfileAuthHelper.invalidateToken(MultipleInitUpdateIntentService.this, token);
            // After an expired token during an update, the v4 update is retried.
            UpdateProvider.getInstance(mEventid).launchUpdateV4(mEventid);
          }
          if (success) {
            success = UpdateProvider.getInstance(mEventid).launchUpdate(mEventid);
          }
        } catch (GoomeoException e) {
          success = false;
          error = e.getMessage();
        } catch (NetworkException e) {
          success = false;
          error = getString(R.string.error_network_small);
        } catch (Exception e) {
          success = false;
        }
        // A failed update posts no event; only the log line below records it.
        if (success) {
          Application.getInstance().setUpdateReady(mEventid, true);
          EventBus.getDefault().post(new UpdateSuccessEvent(mEventid));
        }
      }
      Timber.d((mIsInit ? "Init " : "Update ") + (success ? "SUCCEEDED" : "FAILED") + " with id "
          + mEventid);
      // Clears the mark so the event can be started again. The MissingTokenException paths clear
      // it themselves before returning.
      removeEvent(mEventid);
    }

  }

}
