/*
 * Base for queued background jobs that are stored as JSON and run with retries. Subclasses
 * implement internalExecute and return one of the RESULT_ codes. execute wraps it and stamps the
 * finish time, and shouldRetry compares that time with minRetryInterval and the tries counter with
 * maxTries. The counter moves only through incrementRetryCount or setTriesCount, so whoever runs
 * the task must advance it.
 */
package com.alsadex.common.tasks;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

@JsonSubTypes({
        @JsonSubTypes.Type(name = "sendmyvisit", value = SendMyVisitTask.class),
        @JsonSubTypes.Type(name = "photobooth", value = PhotoboothPictureUploadTask.class),
        @JsonSubTypes.Type(name = "syncLeads", value = LeadsLicenceTask.class),
        @JsonSubTypes.Type(name = "uploadNote", value = UploadNoteFileTask.class),
        @JsonSubTypes.Type(name="downloadNote", value = DownloadNoteFileTask.class)
})
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, property = "@class", use = JsonTypeInfo.Id.NAME)
public abstract class GETask implements Serializable {

    // Result codes returned by internalExecute; RESULT_FAIL_NETWORK marks connectivity errors and
    // RESULT_FAIL_SEVERE cases such as a download task whose note is gone.
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAIL = 2;
    public static final int RESULT_FAIL_NETWORK = 3;
    public static final int RESULT_FAIL_SEVERE = 4;

    @JsonProperty("triesCount")
    private int mTriesCount = 0;
    // Default limit of five attempts; shouldRetry and reachedMaxTries compare mTriesCount against
    // it.
    @JsonProperty("maxTries")
    private int mMaxTries = 5;
    @JsonProperty("eventId")
    private long mEventId;
    @JsonProperty("needWifi")
    private boolean mNeedWifi;
    @JsonProperty("timestamp")
    private long mTimestamp;

    protected GETask() {
    }

    protected GETask(long eventId, boolean needWifi) {
        mEventId = eventId;
        mNeedWifi = needWifi;
    }

    public int getMaxTries() {
        return mMaxTries;
    }

    public void setMaxTries(int maxTries) {
        mMaxTries = maxTries;
    }

    public int getTriesCount() {
        return mTriesCount;
    }

    public void setTriesCount(int triesCount) {
        mTriesCount = triesCount;
    }

    public long getEventId() {
        return mEventId;
    }

    public void setEventId(long eventId) {
        mEventId = eventId;
    }

    public boolean needWifi() {
        return mNeedWifi;
    }

    public void setNeedWifi(boolean needWifi) {
        mNeedWifi = needWifi;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(long timestamp) {
        mTimestamp = timestamp;
    }

    public void incrementRetryCount() {
        ++mTriesCount;
    }

    public final int execute(Context context) {
        int successCode = internalExecute(context);
        // The timestamp is taken after the work ends, whatever the result, so the retry interval
        // counts from completion.
        mTimestamp = System.currentTimeMillis();
        return successCode;
    }

    protected abstract int internalExecute(Context context);

    // A task that has never run has timestamp 0, so only the tries limit applies. Example: with
    // the one-hour default, 2 of 5 tries used and the last run 30 minutes ago, this returns false;
    // after 60 minutes it returns true.
    public boolean shouldRetry() {
        long t = System.currentTimeMillis();
        long diff = t - getTimestamp();
        return diff >= minRetryInterval() && mTriesCount < mMaxTries;
    }

    protected long minRetryInterval() {
        return TimeUnit.HOURS.toMillis(1);
    }

    public boolean reachedMaxTries() {
        return mTriesCount >= mMaxTries;
    }

    @Override
    public String toString() {
        return "GEUploadTask{" +
                "mEventId=" + mEventId +
                ", mTriesCount=" + mTriesCount +
                ", mMaxTries=" + mMaxTries +
                ", mNeedWifi=" + mNeedWifi +
                ", mTimestamp=" + mTimestamp +
                '}';
    }
}
