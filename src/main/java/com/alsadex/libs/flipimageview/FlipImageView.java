package com.alsadex.libs.flipimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.alsadex.R;

/**
 * An ImageView with two faces: the image of android:src and, flipped, the one of flipDrawable.
 * A click turns it over with a rotation on the enabled axes.
 */
public class FlipImageView extends ImageView implements View.OnClickListener, Animation.AnimationListener {

    public interface OnFlipListener {
        void onClick(boolean isFlipped);

        void onFlipStart();

        void onFlipEnd();
    }

    private Drawable mDrawable;
    private Drawable mFlippedDrawable;
    private boolean mIsFlipped;
    private boolean mRotationX = true;
    private boolean mRotationY;
    private boolean mRotationZ;
    private final FlipAnimator mAnimation = new FlipAnimator();
    private OnFlipListener mListener;

    public FlipImageView(Context context) {
        this(context, null);
    }

    public FlipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlipImageView);
        mFlippedDrawable = a.getDrawable(R.styleable.FlipImageView_flipDrawable);
        a.recycle();
        mDrawable = getDrawable();
        mAnimation.setDuration(300);
        mAnimation.setAnimationListener(this);
        setOnClickListener(this);
    }

    public void setFlippedBitmap(Bitmap bitmap) {
        mFlippedDrawable = new BitmapDrawable(getResources(), bitmap);
        if (mIsFlipped) {
            setImageDrawable(mFlippedDrawable);
        }
    }

    public void setNonFlippedBitmap(Bitmap bitmap) {
        mDrawable = new BitmapDrawable(getResources(), bitmap);
        if (!mIsFlipped) {
            setImageDrawable(mDrawable);
        }
    }

    public boolean isFlipped() {
        return mIsFlipped;
    }

    public void setFlipped(boolean flipped, boolean animated) {
        if (flipped == mIsFlipped) {
            return;
        }
        mIsFlipped = flipped;
        setImageDrawable(flipped ? mFlippedDrawable : mDrawable);
        if (animated) {
            startAnimation(mAnimation);
        }
    }

    public void toggleFlip() {
        setFlipped(!mIsFlipped, true);
    }

    public void setDuration(int duration) {
        mAnimation.setDuration(duration);
    }

    public void setInterpolator(Interpolator interpolator) {
        mAnimation.setInterpolator(interpolator);
    }

    public void setRotationXEnabled(boolean enabled) {
        mRotationX = enabled;
    }

    public void setRotationYEnabled(boolean enabled) {
        mRotationY = enabled;
    }

    public void setRotationZEnabled(boolean enabled) {
        mRotationZ = enabled;
    }

    public void setOnFlipListener(OnFlipListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        toggleFlip();
        if (mListener != null) {
            mListener.onClick(mIsFlipped);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (mListener != null) {
            mListener.onFlipStart();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (mListener != null) {
            mListener.onFlipEnd();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Turns the new face in by a quarter turn on the enabled axes.
     */
    private class FlipAnimator extends Animation {
        private final Camera mCamera = new Camera();

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            float degrees = 90 * (interpolatedTime - 1);
            Matrix matrix = t.getMatrix();
            mCamera.save();
            mCamera.rotateX(mRotationX ? degrees : 0);
            mCamera.rotateY(mRotationY ? degrees : 0);
            mCamera.rotateZ(mRotationZ ? degrees : 0);
            mCamera.getMatrix(matrix);
            mCamera.restore();
            matrix.preTranslate(-getWidth() / 2f, -getHeight() / 2f);
            matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        }
    }
}
