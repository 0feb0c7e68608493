package com.alsadex.common.sensors;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Keeps the last angle reported by the system so callers can read it between callbacks; the value
 * is whatever onOrientationChanged last received, including
 * OrientationEventListener.ORIENTATION_UNKNOWN.
 */
public class GEOrientationListener extends OrientationEventListener {

	private int mCurrentOrientation;

	public GEOrientationListener(Context context) {
		super(context);
	}

	/**
	 * Returns the current orientation
	 * 
	 * @return an int corresponding to one of the legal orientation
	 * @see {@link OrientationEventListener}
	 */
	public int getCurrentOrientation() {
		return mCurrentOrientation;
	}

	public void setCurrentOrientation(int currentOrientation) {
		this.mCurrentOrientation = currentOrientation;
	}

	@Override
	public void onOrientationChanged(int orientation) {
		mCurrentOrientation = orientation;
	}
}
