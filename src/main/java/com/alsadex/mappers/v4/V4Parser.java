/*
 * Base class for the streaming parsers of a sync payload. It holds the shared DAO session, event
 * ID, update-mode flag and Jackson mapper. Subclasses implement parse(JsonParser); the InputStream
 * overload builds a Jackson parser, sets the mapper as its codec and delegates. notifyProgress
 * turns the parser's byte offset into a percentage and posts it on the event bus when the value
 * changes.
 */
package com.alsadex.mappers.v4;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.common.busevents.initupdate.NotifyInitUpdateProgressEvent;
import com.alsadex.dao.DaoSession;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.utils.JacksonUtils;

import java.io.IOException;
import java.io.InputStream;

public abstract class V4Parser {
	protected long mTotalLength;
	protected DaoSession mDaoSession;
	protected long mEventId;
	/**
	 * Last percentage posted, so that the same value is not posted twice.
	 */
	protected long mLastProgress;
	/**
	 * Scratch field holding the current JSON key while a subclass walks the stream.
	 */
	protected String mCurrentName;
	protected boolean mUpdate;
	protected ObjectMapper mObjectMapper;

	/**
	 * A single event object is reused, and only its progress is changed before each post.
	 */
	private NotifyInitUpdateProgressEvent mNotifyUpdateInitProgressEvent;

	public V4Parser(long totalLength, DaoSession daoSession, long eventId, boolean update) {
		mTotalLength = totalLength;
		mDaoSession = daoSession;
		mEventId = eventId;
		// The second argument records whether a total length is known; with 0 or less,
		// notifyProgress never posts.
		mNotifyUpdateInitProgressEvent = new NotifyInitUpdateProgressEvent(eventId, mTotalLength > 0, 0);
		mUpdate = update;
		mObjectMapper = JacksonUtils.buildObjectMapper();
	}

	/**
	 * Copies the configuration only. The copy gets a fresh progress event and mapper, and its
	 * progress count starts again from zero.
	 */
	public V4Parser(V4Parser p) {
		this(p.mTotalLength, p.mDaoSession, p.mEventId, p.mUpdate);
	}

	public Object parse(InputStream src) throws MapperException, V4ServerException {
		try {
			JsonParser jp = new JsonFactory().createParser(src);
			jp.setCodec(mObjectMapper); // Set Jackson object mapper (features compliance)
			return parse(jp);
		} catch (IOException e) {
			throw new MapperException(e);
		}
	}

	public abstract Object parse(JsonParser src) throws MapperException, V4ServerException;

	public void notifyProgress(JsonParser src) {
		if (mTotalLength > 0) {
			// For example, offset 2500 of a total of 10000 gives 25. Float division and truncation
			// keep the value between 0 and 100 while the offset stays within the total.
			long progress = src.getCurrentLocation().getByteOffset();
			progress = (long) (((float) progress / mTotalLength) * 100f);
			if (progress != mLastProgress) {
				mLastProgress = (int) progress;
				mNotifyUpdateInitProgressEvent.setProgress((int) progress);
				EventBus.getDefault().post(mNotifyUpdateInitProgressEvent);
			}
		}
	}
}
