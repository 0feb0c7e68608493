/*
 * Checked exception that carries a title, a message and a display type (popup or toast) for the
 * user interface. Every constructor funnels into the four-argument one, and the type defaults to
 * TYPE_POPUP.
 */
package com.alsadex.exceptions;

public class GoomeoException extends Exception {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Display types stored in mType; the no-argument constructor leaves mType at 0, which equals
	 * TYPE_POPUP.
	 */
	public static final int TYPE_POPUP = 0;
	public static final int TYPE_TOAST = 1;

	private String mTitle;
	private String mMessage;
	private int mType;

	public GoomeoException() {
	}

	public GoomeoException(String title, String detailMessage, Throwable throwable) {
		this(title, detailMessage, throwable, TYPE_POPUP);
	}

	public GoomeoException(String title, String detailMessage, Throwable throwable, int type) {
		super(detailMessage, throwable);
		mTitle = title;
		// The message is kept in its own field because getMessage is overridden to return it.
		mMessage = detailMessage;
		mType = type;
	}

	public GoomeoException(String title, String detailMessage) {
		this(title, detailMessage, null);
	}

	public GoomeoException(String detailMessage) {
		this(null, detailMessage, null);
	}

	public GoomeoException(String detailMessage, Throwable throwable) {
		this(null, detailMessage, throwable);
	}

	public String getTitle() {
		return mTitle;
	}

	/**
	 * Returns the stored message rather than deriving it from the cause, so it is null when built
	 * with no message.
	 */
	@Override
	public String getMessage() {
		return mMessage;
	}

	public int getType() {
		return mType;
	}

}
