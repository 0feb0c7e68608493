/*
 * Non-instantiable holder for a shared cubic Bézier interpolator with control points (0.4, 0) and
 * (0.2, 1).
 */
package com.alsadex.common.animations;

import android.view.animation.Interpolator;

/**
 * Interpolators available for AlsaDex
 * 
 */
public class InterpolatorUtils {

	private InterpolatorUtils() {
		super();
	}

	public static final Interpolator FAST_OUT_SLOW_IN_INTERPOLATOR  = new CubicBezierInterpolator(0.4f,0.0f,0.2f,1.0f);
}
