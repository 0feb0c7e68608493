/*
 * Parses a map zone polygon from a string and prepares it for indexed drawing. Points become
 * PointF objects and grow a bounding tap box. The triangle index list is then either parsed from
 * the given string or computed by MathUtils.triangulate. Before init runs, the getters return null
 * or zero and contains returns false, and the derived counts are set only when an index array is
 * obtained.
 */
package com.alsadex.modules.map.gl;

import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;

import com.alsadex.utils.MathUtils;
import com.alsadex.utils.StringUtils;

public class Shape {

	protected PointF[] mPoints;
	protected RectF mTapBox;
	protected int[] mIBO;
	protected int mPointsCount;
	protected int mIBOCount;
	protected int mVBOCount;
	protected int mIBOWallsCount;
	protected int mIBOBordersCount;
	protected boolean mTriangulateSuccess;

	public boolean init(String mapZone, String mapZoneTriangulated) {
		if (TextUtils.isEmpty(mapZone)) {
			return false;
		}

		final String[] pointsSplit = mapZone.split(String.valueOf('\u001d'));
		mPointsCount = pointsSplit.length;
		mTriangulateSuccess = false;

		if (mPointsCount > 0) {
			
			// Parse the points and grow the tap box around them
			mTapBox = new RectF(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);
			mPoints = new PointF[mPointsCount];
			int index = 0;
			for (String point : pointsSplit) {
				final float[] floatPoint = StringUtils.convertStringArraytoFloatArray(point.split(String.valueOf('\u001e')));
				mPoints[index++] = new PointF(floatPoint[0], floatPoint[1]);

				mTapBox.left = Math.min(mTapBox.left, floatPoint[0]);
				mTapBox.top = Math.min(mTapBox.top, floatPoint[1]);
				mTapBox.right = Math.max(mTapBox.right, floatPoint[0]);
				mTapBox.bottom = Math.max(mTapBox.bottom, floatPoint[1]);
			}

			// Compute IBO
			if (TextUtils.isEmpty(mapZoneTriangulated)) {
				// Compute the IBO only if it's necessary
				mIBO = MathUtils.triangulate(mPoints);
			} else {
				// The IBO is already given. Use it.
				final String[] indicesSplit = mapZoneTriangulated.split(String.valueOf('\u001e'));
				mIBO = StringUtils.convertStringArraytoIntArray(indicesSplit);
			}


			if (mIBO != null) {
				mTriangulateSuccess  = true;
				mIBOCount = mIBO.length;
				// Two floats per point, so 4 points give 8.
				mVBOCount = mPoints.length * 2;
				// For n points there are 2n+2 wall indices and 2n border indices, for example 10
				// and 8 for a square.
				mIBOWallsCount = mPoints.length * 2 + 2;
				mIBOBordersCount = mPoints.length * 2;
			}
		} 

		
		return mTriangulateSuccess;
	}

	public boolean isTriangulateSuccess() {
		return mTriangulateSuccess;
	}

	public int getPointsCount() {
		return mPointsCount;
	}

	public RectF getTapBox() {
		return mTapBox;
	}

	public PointF[] getPoints() {
		return mPoints;
	}

	public int[] getIBO() {
		return mIBO;
	}

	public int getIBOCount() {
		return mIBOCount;
	}

	public int getVBOCount() {
		return mVBOCount;
	}

	public int getIBOWallsCount() {
		return mIBOWallsCount;
	}

	public int getIBOBordersCount() {
		return mIBOBordersCount;
	}

	public boolean contains(float x, float y) {
		// A bounding-box test, not a polygon test, so a tap inside a concave notch still counts.
		return mTapBox == null ? false : mTapBox.contains(x, y);
	}

	public float centerX() {
		return mTapBox == null ? 0 : mTapBox.centerX();
	}

	public float centerY() {
		return mTapBox == null ? 0 : mTapBox.centerY();
	}

}
