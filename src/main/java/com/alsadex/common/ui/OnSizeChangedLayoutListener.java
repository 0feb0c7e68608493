package com.alsadex.common.ui;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Listener which can alert if a view size has changed in it's OnGlobalLayoutListener
 */
public class OnSizeChangedLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
	public interface Callback {
		void onSizeChanged(int oldWidth, int oldHeight, int newWidth, int newHeight);
	}

	/**
	 * These start from the view's size at construction, which is 0 before the first layout.
	 */
	private int mCurrentWidth = 0;
	private int mCurrentHeight = 0;
	/**
	 * If true the listener remove itself (is called only the first time)
	 */
	private boolean mRemoveFirst;
	private View mView;
	private Callback mCallback;

	/**
	 * Constructor
	 * @param callback A callback that will be called when the listener detect a size change
	 */
	public OnSizeChangedLayoutListener(View view, Callback callback, boolean removeFirst) {
		mView = view;
		mCallback = callback;
		mRemoveFirst = removeFirst;
		//Initialize with current sizes
		mCurrentWidth = mView.getWidth();
		mCurrentHeight = mView.getHeight();
	}

	@Override
	public void onGlobalLayout() {
		// A size with either side at 0 is ignored, so a view still unmeasured never reports a
		// change.
		final int newHeight = mView.getHeight();
		final int newWidth = mView.getWidth();
		if (newHeight != 0 && newWidth != 0 &&
				(newHeight != mCurrentHeight || newWidth != mCurrentWidth)) {
			final int oldWidth = mCurrentWidth;
			final int oldHeight = mCurrentHeight;
			mCurrentWidth = newWidth;
			mCurrentHeight = newHeight;
			// The listener is removed before the callback runs, so with removeFirst only one
			// change is ever reported.
			if(mRemoveFirst)
				mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			// The callback may be null; the stored size is still updated.
			if(mCallback != null)
				mCallback.onSizeChanged(oldWidth, oldHeight, newWidth, newHeight);
		}
	}
}
