/*
 * Base for mappers that each read one section of a JSON payload from a Jackson parser and store
 * it. Subclasses share the object mapper, event id, DAO session and update flag set here,
 * implement persist(JsonParser), and may implement map(JsonNode) to build a single entity from a
 * tree. The two-argument persist keeps the step listener in mTask and then delegates to the
 * subclass. notifyProgress turns the parser's byte position into a whole percentage of the
 * expected input size and posts a progress event only when that percentage changes.
 */
package com.alsadex.mappers.v3.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.common.asynctasks.StepByStepListener;
import com.alsadex.common.busevents.initupdate.NotifyInitUpdateProgressEvent;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.libs.compressors.CompressorInputStream;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.JsonMapperException;

import java.io.IOException;
import java.util.TimeZone;

public abstract class AbstractJsonPartsMapper {

    protected long mEvtId;
    protected DaoSession mSession;
    protected ObjectMapper mMapper;
    /**
     * True when existing rows should be replaced rather than inserted fresh; subclasses use it to
     * choose insertOrReplace over insert.
     */
    protected boolean mUpdate;
    /**
     * Expected total input length in bytes; zero or less turns progress reporting off, and the
     * event is built with that flag false.
     */
    private long mInputSize;
    private long mLastProgress;
    protected StepByStepListener mTask;
    /**
     * One event instance is reused for every post, with only its progress value overwritten each
     * time.
     */
    private NotifyInitUpdateProgressEvent mNotifyInitUpdateProgressEvent;
    protected TimeZone mTimeZone;


    public AbstractJsonPartsMapper(ObjectMapper mapper, long evtID, DaoSession session, boolean update, long inputsize, TimeZone timeZone) {
        mMapper = mapper;
        mEvtId = evtID;
        mSession = session;
        mUpdate = update;
        mInputSize = inputsize;
        mLastProgress = 0;
        mNotifyInitUpdateProgressEvent = new NotifyInitUpdateProgressEvent(evtID, inputsize > 0, 0);
        mTimeZone = timeZone;
    }

    public abstract AbstractPojo map(JsonNode jp) throws JsonMapperException;

    /**
     * Persist the parts
     *
     * @param jp input
     * @param task the step by step listener
     * @throws JsonMapperException
     * @throws JsonProcessingException
     * @throws IOException
     */
    public void persist(JsonParser jp, final StepByStepListener task) throws JsonMapperException, JsonProcessingException, IOException {
        mTask = task;
        persist(jp);
    }

    /**
     * Parse and store the parts.
     *
     * @param jp input
     * @throws JsonMapperException
     * @throws JsonProcessingException
     * @throws IOException
     */
    public abstract void persist(JsonParser jp) throws JsonMapperException, JsonProcessingException, IOException;

    protected void notifyProgress(JsonParser jp) {
        if (mInputSize > 0) {
            long currentProgress;
            Object inputSource = jp.getInputSource();
            // For a compressor stream, the stream's own byte count is used instead of the parser's
            // byte offset.
            if (inputSource instanceof CompressorInputStream) {
                // Example: 2,500 bytes read of 10,000 gives 0.25 * 100 = 25; the cast drops any
                // fraction.
                currentProgress = (long) ((float) ((CompressorInputStream) inputSource).getBytesRead() / mInputSize * 100);
            } else {
                currentProgress = (long) ((float) jp.getCurrentLocation().getByteOffset() / mInputSize * 100);
            }
            // Posting only on change means at most one event per whole percent step.
            if (currentProgress != mLastProgress) {
                mLastProgress = (int) currentProgress;
                mNotifyInitUpdateProgressEvent.setProgress((int) mLastProgress);
                EventBus.getDefault().post(mNotifyInitUpdateProgressEvent);
            }
        }
    }
}
