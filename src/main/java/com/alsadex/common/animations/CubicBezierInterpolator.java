package com.alsadex.common.animations;

import android.view.animation.Interpolator;

/**
 * The cubic Bezier easing curve from (0,0) to (1,1) through control points (x1,y1) and (x2,y2).
 */
public class CubicBezierInterpolator implements Interpolator {

    private final float mX1, mY1, mX2, mY2;

    public CubicBezierInterpolator(float x1, float y1, float x2, float y2) {
        mX1 = x1;
        mY1 = y1;
        mX2 = x2;
        mY2 = y2;
    }

    private static float bezier(float t, float p1, float p2) {
        float u = 1 - t;
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }

    @Override
    public float getInterpolation(float input) {
        float low = 0, high = 1, t = input;
        for (int i = 0; i < 30; i++) {
            t = (low + high) / 2;
            if (bezier(t, mX1, mX2) < input) {
                low = t;
            } else {
                high = t;
            }
        }
        return bezier(t, mY1, mY2);
    }
}
