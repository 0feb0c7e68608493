/*
 * Draws one bitmap at the view's top-left and, each time setImage1 is called, turns it about its
 * bottom-right corner from 0 to 10 degrees over about a second, easing out. setImage1 resets the
 * start time and posts mAnimator1. That runnable computes the angle through updateAnimations,
 * reposts itself every 15 ms while less than 1000 ms have passed, and invalidates so that onDraw
 * applies the angle.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

public class ThreeImageDisplayerView extends View {
	
	private Bitmap mImage1;
	private Bitmap mImage2;
	private Bitmap mImage3;
	
	private Paint  mPaint;
	
	private float mAngle1;
	
	// animation time at which the current image 1 animation started
	private long mAnimationStart1;
	
	private DecelerateInterpolator mInterpolator = new DecelerateInterpolator ();
	private Runnable mAnimator1 = new Runnable () {

		@Override
		public void run() {
			long millisInPeriod = AnimationUtils.currentAnimationTimeMillis() - mAnimationStart1;
			updateAnimations (millisInPeriod);
			if (millisInPeriod < 1000) {
				postDelayed (this, 15L);
			}
			invalidate ();
		}
		
	};
	
	public ThreeImageDisplayerView(Context context) {
		super(context);
		init (context);
	}
	
	public ThreeImageDisplayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init (context);
	}
	
	public ThreeImageDisplayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init (context);
	}
	
	private void init (Context context) {
		mPaint = new Paint ();
		mPaint.setDither(true);
	}
	
	public void setImage1 (Bitmap bitmap) {
		mImage1 = bitmap;
		animateImage1 ();
	}
	
	private void animateImage1 () {
		mAnimationStart1 = AnimationUtils.currentAnimationTimeMillis();
		post (mAnimator1);
	}
	
	private void updateAnimations (long millisInPeriod) {
		// The default DecelerateInterpolator gives 1 - (1 - t)², so at 500 ms the angle is 0.75 ×
		// 10 = 7.5 degrees.
		mAngle1 = mInterpolator.getInterpolation (millisInPeriod / 1000.0f) * 10.0f;
	}
	
	@Override
	protected void onDraw (Canvas canvas) {
		super.onDraw(canvas);
		
		if (mImage1 != null) {
			canvas.save();
			// The bitmap is drawn at the origin, so pivoting on its width and height turns it
			// about its bottom-right corner.
			canvas.rotate(mAngle1, mImage1.getWidth(), mImage1.getHeight());
			canvas.drawBitmap(mImage1, 0, 0, mPaint);
			canvas.restore();			
		}
	}

}
