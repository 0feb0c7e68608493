package com.alsadex.mappers.v3;

import com.fasterxml.jackson.core.JsonParser;
import com.alsadex.common.busevents.initupdate.NotifyInitUpdateProgressEvent;
import com.alsadex.entities.UpdateMessage;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.libs.compressors.CompressorInputStream;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.providers.ImageRessourceProvider;

import java.io.InputStream;
import java.util.List;

/**
 * Base for stream mappers; tracks parse progress and posts it on the event bus as a percentage of
 * the expected input size.
 */
public abstract class AbstractMapper {

    protected MapperFactory.Part mPart;

    protected ImageRessourceProvider mImageLoader;

    private long mMaxProgress;
    private int mLastProgress;
    private NotifyInitUpdateProgressEvent mNotifyUpdateInitProgressEvent;

    /**
     * A totalLength of zero or less makes the progress event indeterminate, and notifyProgress
     * then posts nothing.
     */
    public AbstractMapper(MapperFactory.Part part, long totalLength) {
        mPart = part;
        mMaxProgress = totalLength;
        mLastProgress = 0;
        mNotifyUpdateInitProgressEvent = new NotifyInitUpdateProgressEvent(0, totalLength > 0, 0);
    }

    /**
     * Map an integer from an input stream
     *
     * @param flux     an InputStream @wbrief readable from file or through an internet
     *                 connexion
     * @param evtId    the id of the event
     * @return         the version read from the stream
     * @throws MapperException  an exception that is thrown if an error occurs during the json parsing
     * @throws GoomeoException  an exception thrown when an error occurs while managing Goomeo resources
     */
    public int map(InputStream flux, long evtId, boolean deleteOldItems) throws MapperException, GoomeoException {
        // Passes -1 as the input size, which initMap turns into indeterminate progress with no
        // updates.
        return map(flux, evtId, deleteOldItems, -1);
    }

    /**
     * Map an integer from an input stream
     *
     * @param flux      an InputStream @wbrief readable from file or through an internet
     *                  connexion
     * @param evtId     the id of the event
     * @param inputSize The size or the input
     * @return          the version read from the stream
     * @throws MapperException  an exception that is thrown if an error occurs during the json parsing
     * @throws GoomeoException  an exception thrown when an error occurs while managing Goomeo resources
     */
    public abstract int map(InputStream flux, long evtId, boolean deleteOldItems, long inputSize) throws MapperException, GoomeoException;

    /**
     * Map a list of elements from an input stream
     *
     * @param flux an InputStream @wbrief readable from file or through an internet
     *             connexion
     * @return the mapped elements
     * @throws MapperException an exception that is thrown if an error occurs during the json parsing
     */
    public abstract List<?> map(InputStream flux) throws MapperException;

    /**
     *
     * Map an UpdateMessage from an input stream
     *
     * @param flux the InputStream
     * @return UpdateMessage the message
     * @throws   MapperException an exception that is thrown if an error occurs during the json parsing
     */
    public abstract UpdateMessage mapUpdateMessage(InputStream flux, long evtId) throws MapperException;

    /**
     * Only a positive maximum enables percentage reporting; zero or negative switches the event to
     * indeterminate.
     */
    public void setMaxProgress(long maxProgress) {
        mMaxProgress = maxProgress;

        mNotifyUpdateInitProgressEvent.setIsDeterminate(maxProgress > 0);
    }

    /**
     * Replaces the constructor's total length with the size of this input.
     */
    protected void initMap(long evtId, long inputSize) {
        mNotifyUpdateInitProgressEvent.setEventId(evtId);

        setMaxProgress(inputSize);
    }

    public void setImageRessourceLoader(ImageRessourceProvider loader) {
        mImageLoader = loader;
    }

    /**
     * Posts only when the whole percentage changes, to avoid flooding the bus. For a compressed
     * source the offset is the compressed bytes read; otherwise it is the parser's character
     * offset. Example: 2,500 of 10,000 gives 25. The result is capped at 100 because the offset
     * can exceed the given size.
     */
    public void notifyProgress(JsonParser jp) {
        if (mMaxProgress > 0) {

            long charOffset;
            if(jp.getInputSource() instanceof  CompressorInputStream){
                CompressorInputStream inputStream = (CompressorInputStream)jp.getInputSource();
                charOffset =  inputStream.getBytesRead();
            }else {
                charOffset = jp.getCurrentLocation().getCharOffset();
            }

            long progress = Math.min(100, (long)(charOffset / (float)mMaxProgress * 100f));
            if (progress != mLastProgress) {
                mLastProgress = (int)progress;
                mNotifyUpdateInitProgressEvent.setProgress((int)progress);
                // The same event object is reused and mutated, so subscribers see later values if
                // they keep a reference.
                EventBus.getDefault().post(mNotifyUpdateInitProgressEvent);
            }
        }
    }
}
