/*
 * Animates a view's layout height over 500 ms: showing grows it from 0 to a target height, hiding
 * shrinks it from its current height to 0, and each frame requests a new layout.
 */
package com.alsadex.common.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animation for advert
 */
public class AdvertAnimation extends Animation {

	private View mViewAdvert;
	private int mTargetHeight;
	private boolean mIn;
	
	public AdvertAnimation (View v, boolean visible) {
		mViewAdvert=v;
		setDuration (500);
		// When showing, the height is zeroed at once and mTargetHeight stays 0 until
		// setTargetHeight is called, so the caller must set it before starting.
		if (visible){
			mViewAdvert.getLayoutParams().height=0;
		} else {
			mTargetHeight=v.getHeight();
		}
		
		mIn=visible;
	}

	public void setTargetHeight(int targetHeight) {
		mTargetHeight = targetHeight;
	}
	
	@Override
	protected void applyTransformation (float interpolatedTime, Transformation t) {
		int nHeight;
		if (mIn){
		    // With a target of 200 at interpolatedTime 0.25, showing gives 50 and hiding gives
		    // 150.
		    nHeight=(int)(mTargetHeight * interpolatedTime);
		} else {
			nHeight=(int)(mTargetHeight * (1-interpolatedTime));
		}
	    mViewAdvert.getLayoutParams().height = nHeight;
	    mViewAdvert.requestLayout();
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
