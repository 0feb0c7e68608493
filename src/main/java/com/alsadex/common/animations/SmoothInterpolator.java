/*
 * Computes (x-1)^4 by squaring twice, multiplies by (x-1) and adds 1; for example, x = 0.5 gives
 * 0.96875.
 */
package com.alsadex.common.animations;

import android.view.animation.Interpolator;

/**
 * Quintic ease-out interpolator : 1 + (x-1)^5
 * 
 */
public class SmoothInterpolator implements Interpolator {

	@Override
	public float getInterpolation(float x) {
		float ret=x-1;
		ret*=ret;
		ret*=ret;
		ret*=x-1;
		ret+=1;
		return ret;
	}
}
