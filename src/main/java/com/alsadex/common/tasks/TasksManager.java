/*
 * Keeps a persistent queue of GETask objects, stored as a JSON array in preferences and reloaded
 * when the singleton is built. add and addFirstAndRemoveSame change the list on a background
 * HandlerThread. executeNextElement runs on the caller's thread: it takes the head of the list, or
 * the first task that needs no wifi, runs it, and by result code removes it, moves it to the end
 * with a retry counted, or moves it and schedules the upload service an hour later. Each change
 * ends with saveList. execute runs one task at the front of the handler queue and reports through
 * Callback without touching the list.
 */
package com.alsadex.common.tasks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.alsadex.Application;
import com.alsadex.services.UploadTaskService;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.JacksonUtils;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import timber.log.Timber;

public class TasksManager {

    /**
     * 3600000 ms, one hour: the delay before UploadTaskService is started again after a network
     * failure.
     */
    private static final int ALARM_MANAGER_TIMER = 3600000;
    private static final String PREFERENCES_UPLOAD_TASKS = "preferences_upload_tasks";

    /**
     * Started in the static initializer, so its looper exists before the constructor builds a
     * Handler on it.
     */
    private static final HandlerThread HANDLER_THREAD = new HandlerThread("tasksManager", Process.THREAD_PRIORITY_BACKGROUND);
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile TasksManager sInstance = null;

    private ObjectMapper mObjectMapper;
    /**
     * refreshList wraps it in Collections.synchronizedList; iteration still needs a synchronized
     * block on the list, as the methods below use.
     */
    private List<GETask> mTasks = null;
    private Handler mHandler;

    static {
        HANDLER_THREAD.start();
    }

    private TasksManager() {
        mObjectMapper = JacksonUtils.buildObjectMapper();
        mHandler = new Handler(HANDLER_THREAD.getLooper());
        refreshList();
    }

    public static TasksManager getInstance() {
        if (sInstance == null) {
            synchronized (TasksManager.class) {
                if (sInstance == null) {
                    sInstance = new TasksManager();
                }
            }
        }
        return sInstance;
    }

    private void refreshList() {
        String json = Application.getInstance().getPreferences().getString(PREFERENCES_UPLOAD_TASKS, null);
        if (mTasks != null) {
            mTasks.clear();
        }
        // A missing or empty preference becomes an empty JSON array, so a fresh install starts
        // with an empty queue.
        if (TextUtils.isEmpty(json)) {
            json = "[]";
        }
        try {
            LinkedList<GETask> list = mObjectMapper.readValue(json, mObjectMapper.getTypeFactory().constructCollectionType(LinkedList.class, GETask.class));
            mTasks = Collections.synchronizedList(list == null ? new LinkedList<GETask>() : list);
        } catch (Exception e) {
            // On a read failure the in-memory queue starts empty.
            Timber.e(e, "Cannot read %s into JSON", json);
            mTasks = Collections.synchronizedList(new LinkedList<GETask>());
        }
    }

    private void saveList() {
        try {
            ObjectWriter writer = mObjectMapper.writerWithType(mObjectMapper.getTypeFactory().constructCollectionType(List.class, GETask.class));
            String json;
            // Serialization iterates the list, so it holds the list's lock.
            synchronized (mTasks) {
                json = writer.writeValueAsString(mTasks);
            }
            // apply stores the value without waiting for the write to disk.
            Application.getInstance().getPreferences().edit()
                    .putString(PREFERENCES_UPLOAD_TASKS, json)
                    .apply();
        } catch (Exception e) {
            Timber.e(e, "Unable to write uploadTasks as JSON");
        }
    }

    public void addFirstAndRemoveSame(final GETask task) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                while (mTasks.remove(task)) ;
                mTasks.add(0, task);
                saveList();
            }
        });
    }

    public void addIfNotExists(GETask add) {
        add(add, false);
    }

    /**
     * When an equal task is already queued, true moves it to the end and false leaves the list
     * unchanged; addIfNotExists passes false.
     */
    public void add(final GETask add, final boolean addIfNotExists) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Timber.d("Adding task %s", add);
                if (mTasks == null) {
                    mTasks = new LinkedList<>();
                }
                if (!mTasks.contains(add)) {
                    mTasks.add(add);
                    saveList();
                } else if (addIfNotExists) {
                    mTasks.remove(add);
                    mTasks.add(add);
                    saveList();
                }
            }
        });
    }

    public boolean executeNextElement(Context context) {
        return executeNextElement(context, false);
    }

    public boolean executeNextElementWithoutWifi(Context context) {
        return executeNextElement(context, true);
    }

    private boolean executeNextElement(Context context, boolean onlyTasksWithoutWifi) {
        boolean success = false;
        if (canExecuteOneElement()) {
            GETask task = null;

            synchronized (mTasks) {
                if (onlyTasksWithoutWifi) {
                    for (GETask t : mTasks) {
                        // In this mode the first task that needs no wifi is chosen, wherever it
                        // sits in the list.
                        if (!t.needWifi()) {
                            task = t;
                            break;
                        }
                    }
                } else if (!mTasks.isEmpty()) {
                    // The list may have changed since canExecuteOneElement returned true.
                    task = mTasks.get(0);
                }
            }

            if (task != null) {
                // A task that should not retry now is not run; it goes to the end, or is dropped
                // once it has reached its maximum tries.
                if (task.shouldRetry()) {
                    // Runs on the caller's thread, outside the list lock.
                    int result = task.execute(context);
                    switch (result) {
                        case GETask.RESULT_SUCCESS:
                            handleTaskSuccess(task);
                            success = true;
                            break;
                        case GETask.RESULT_FAIL:
                            handleTaskFail(task);
                            break;
                        case GETask.RESULT_FAIL_NETWORK:
                            handleTaskFailNetwork(context, task);
                            break;
                        // RESULT_FAIL_SEVERE drops the task without counting retries. Any other unlisted code
                        // leaves the queue unchanged.
                        case GETask.RESULT_FAIL_SEVERE:
                            handleSevereError(task);
                            break;
                    }
                } else {
                    removeAndAddLastInNeeded(task);
                }
            }
        }
        return success;
    }

    private void handleSevereError(GETask task) {
        mTasks.remove(task);
        saveList();
    }

    private void handleTaskSuccess(GETask task) {
        mTasks.remove(task);
        saveList();
    }

    private void handleTaskFail(GETask task) {
        // Counted before removeAndAddLastInNeeded checks reachedMaxTries, so this failure already
        // counts toward the limit.
        task.incrementRetryCount();
        removeAndAddLastInNeeded(task);
    }

    private void handleTaskFailNetwork(Context context, GETask task) {
        removeAndAddLastInNeeded(task);
        setAlarmManager(context);
    }

    private void setAlarmManager(Context context) {
        Timber.d("Setting alarm manager, launching Uploads in about one hour...");
        // FLAG_ONE_SHOT with request code 0 makes the intent fire once, and ELAPSED_REALTIME does
        // not wake the device.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                UploadTaskService.buildIntent(context), PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + ALARM_MANAGER_TIMER, pendingIntent);
    }

    /**
     * Moves the task to the tail, unless reachedMaxTries is true, in which case it leaves the
     * queue; either way the list is saved.
     */
    private void removeAndAddLastInNeeded(GETask task) {
        mTasks.remove(task);
        if (!task.reachedMaxTries()) {
            mTasks.add(task);
        } else {
            Timber.d("Failed to upload task %s, aborting", task.toString());
        }
        saveList();
    }

    /**
     * True when any queued task reports shouldRetry; a null or empty list gives false.
     */
    public boolean canExecuteOneElement() {
        if (!CollectionsUtils.isEmpty(mTasks)) {
            synchronized (mTasks) {
                for (GETask task : mTasks) {
                    if (task.shouldRetry()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isEmpty() {
        return CollectionsUtils.isEmpty(mTasks);
    }

    public boolean hasElementsWithoutWifi() {
        boolean withoutWifi = false;
        if (!isEmpty()) {
            synchronized (mTasks) {
                for (GETask task : mTasks) {
                    if (!task.needWifi()) {
                        withoutWifi = true;
                        break;
                    }
                }
            }
        }
        return withoutWifi;
    }

    /**
     * Appends tasks that are not already present. This runs on the caller's thread and persists
     * the list.
     */
    public void addAll(List<? extends GETask> tasks) {
        for (GETask task : tasks) {
            // Duplicates are judged with equals, so when an equal task is already queued the new
            // one is skipped.
            if (!mTasks.contains(task)) {
                mTasks.add(task);
            }
        }
        saveList();
    }

    public interface Callback {

        void onStart();

        void onEndSuccess();

        void onEndError(int errorCode);

    }

    /**
     * The application context is passed to the task, so the caller's context is not kept.
     */
    public void execute(Context context, final GETask task, final Callback callback) {
        final Context appContext = context.getApplicationContext();
        // postAtFrontOfQueue runs this before other pending work on the handler thread, and the
        // callbacks run on that thread too.
        mHandler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                int res = task.execute(appContext);
                if (res == GETask.RESULT_SUCCESS) {
                    callback.onEndSuccess();
                } else {
                    // Every code other than RESULT_SUCCESS reaches onEndError, RESULT_FAIL_NETWORK
                    // included, and the queue is not changed.
                    callback.onEndError(res);
                }
            }
        });
    }

}
