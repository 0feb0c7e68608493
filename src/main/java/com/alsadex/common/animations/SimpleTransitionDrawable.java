/*
 * Cross-fades between drawables by drawing the old drawable opaque and the new one on top, with an
 * alpha driven by a linear 0–255 ValueAnimator. transitionTo starts a fade, and onAnimationUpdate
 * sets the new layer's alpha and redraws. When the animator ends or is cancelled, the new drawable
 * becomes the old one at full alpha. Both layers are drawn at this drawable's bounds.
 */
package com.alsadex.common.animations;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

public class SimpleTransitionDrawable extends Drawable implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener{

    private Drawable mOldDrawable;
    private Drawable mNewDrawable;
    private ValueAnimator mValueAnimator;
    /**
     * ValueAnimator.cancel calls onAnimationCancel and then onAnimationEnd; this flag stops the
     * end callback from swapping again, which would otherwise set the old layer to the
     * already-cleared null.
     */
    private boolean mAnimationCancelled;
    
    public SimpleTransitionDrawable(Drawable d)
    {
    	mOldDrawable = d;
    }

    /*
     * Overriders
     */  
    @Override
    public void draw(Canvas canvas)
    {
    	if (mOldDrawable != null)
        {
            mOldDrawable.setBounds(getBounds());
            // The old layer is forced opaque because it may be a former new layer that was faded.
            mOldDrawable.setAlpha(255);
            mOldDrawable.draw(canvas);
        }
        if (mNewDrawable != null)
        {
            mNewDrawable.setBounds(getBounds());
            mNewDrawable.draw(canvas);
        }
    }

    /**
     * Alpha and colour filter on the wrapper are ignored; only the animator controls the layers'
     * alpha.
     */
    @Override
    public void setAlpha(int alpha){}

    @Override
    public void setColorFilter(ColorFilter cf){}

    @Override
    public int getOpacity(){
        // Transparent with no layers, the single layer's opacity with one, otherwise both
        // opacities combined by resolveOpacity.
        return mNewDrawable == null
               ? (mOldDrawable == null
                  ? PixelFormat.TRANSPARENT
                  : mOldDrawable.getOpacity())
               : (mOldDrawable == null
                  ? mNewDrawable.getOpacity()
                  : Drawable.resolveOpacity(mOldDrawable.getOpacity(), mNewDrawable.getOpacity()));
    }

    /**
     * Transit to new drawable.
     * 
     * @param drawable
     * @param duration
     */
    public void transitionTo(Drawable drawable, int duration){
    	// A running fade to the same drawable object just continues. Any other running fade is
    	// cancelled, which promotes its target to the old layer. The listeners are then removed so
    	// the previous animator no longer drives this drawable.
    	if (mValueAnimator != null){
	    	if (mValueAnimator.isRunning()) {
	    		if (mNewDrawable == drawable) {
	    			return;
	    		} else {
	    			mValueAnimator.cancel();
	    		}
	    	}
    		mValueAnimator.removeAllUpdateListeners();
    		mValueAnimator.removeAllListeners();
    	}
    	
    	// A target that shows the same object or the same bitmap as the old layer starts no fade.
    	if (mValueAnimator == null || !mValueAnimator.isRunning()) {
    		if (sameBitmap(mOldDrawable, drawable)) {
    			return;
    		}
    	} else {
    		if (sameBitmap(mNewDrawable, drawable)) {
    			return;
    		} else if (sameBitmap(mOldDrawable, drawable)) {
    			mValueAnimator.cancel();
    			return;
    		} else {
    			mValueAnimator.cancel();
    		}
    	}
    	
    	mNewDrawable = drawable;
        mValueAnimator = ValueAnimator.ofInt(0 , 255).setDuration(duration);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.addUpdateListener(this);
        mValueAnimator.addListener(this);
        mValueAnimator.start();
    }

    /**
     * Two BitmapDrawables count as the same when they wrap the same Bitmap instance; pixels are
     * not compared.
     */
    private boolean sameBitmap(Drawable d1, Drawable d2){
        return (d1 == d2
               || (d1 instanceof BitmapDrawable
                   && d2 instanceof BitmapDrawable
                   && ((BitmapDrawable)d1).getBitmap() == ((BitmapDrawable)d2).getBitmap()));
    }

    /*
     * Action listeners
     */
	@Override
    public void onAnimationUpdate(ValueAnimator animation){
		if (mNewDrawable != null){
	        // With the linear interpolator, halfway through the duration the alpha is about 127.
	        mNewDrawable.setAlpha((Integer)animation.getAnimatedValue());
	        invalidateSelf();
		}
    }

	@Override
	public void onAnimationStart(Animator animation) {
		mAnimationCancelled = false;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
        if(!mAnimationCancelled){
	        // After a natural end, the faded-in drawable becomes the opaque base and the top layer
	        // is cleared.
	        mOldDrawable = mNewDrawable;
	        mNewDrawable = null;
            if (mOldDrawable != null){
                mOldDrawable.setAlpha(255);
            }
            invalidateSelf();
        }
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// The swap happens here on cancel, so a fade cut short still leaves its target fully
		// shown.
		mAnimationCancelled = true;
        mOldDrawable = mNewDrawable;
        mNewDrawable = null;
        if (mOldDrawable != null){
            mOldDrawable.setAlpha(255);
        }
        invalidateSelf();
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		mAnimationCancelled = false;
	}
}
