/*
 * Draws three things over its children: a shutter mask, an autofocus square and a spinning
 * progress drawable. startAnimation drives the mask scale to 1 over 500 ms. dispatchDraw paints
 * black outside a shrinking circle and stops drawing the children once the scale reaches 1. Beyond
 * 0.9, a white circular progress drawable starts. startAutoFocus shrinks a centered rounded square
 * from twice its size to its normal size while fading it in. stopAutoFocus recolors the square and
 * hides it 1.5 s later through a main-looper Handler.
 */
package com.alsadex.modules.photobooth;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Property;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.alsadex.R;
import com.alsadex.utils.MeasuresUtils;

import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

/**
 * View that displays the shutter effect (one uniformly shrinking circle) on top of its children.
 * The circle starts at its maximal size and reduces to nothing in half a second.
 */
public class ShutterLayerView extends FrameLayout {

    private static final int ANIM_TIME = 500;

    private static final Interpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator(2f);

    /**
     * Multiplier on the SIZE_AUTOFOCUS dp side length. 0 hides the square.
     */
    private float mCurrentAutoFocusScale;

    private CircularProgressDrawable mDrawable;

    private final Paint fBlackPaint = new Paint();

    private final Paint fAutoFocusPaint = new Paint();

    private int mAutoFocusColorFail;

    private int mAutoFocusColorSuccess;

    private final Path fPath = new Path();

    /**
     * Side length of the autofocus square in dp at scale 1.
     */
    public static final int SIZE_AUTOFOCUS = 42;

    private Path mAutoFocusPath;

    /**
     * Bound to the main looper, so the delayed hide runs on the UI thread. startAutoFocus can
     * cancel a pending hide through it.
     */
    private Handler mHandler;

    /**
     * Lets ObjectAnimator drive the autofocus scale through the setter, which also rebuilds the
     * path and invalidates the view.
     */
    private static final Property<ShutterLayerView, Float> AUTOFOCUS_SCALE_PROPERTY = new Property<ShutterLayerView, Float>(
            Float.class, "autofocus_scale") {

        @Override
        public void set(ShutterLayerView object, Float value) {
            object.setCurrentAutoFocusScale(value);
        }

        @Override
        public Float get(ShutterLayerView object) {
            return object.getCurrentAutoFocusScale();
        }
    };

    private static final Property<ShutterLayerView, Float> MASK_CIRCLE_PROPERTY = new Property<ShutterLayerView, Float>(
            Float.class, "maskScale") {

        @Override
        public void set(ShutterLayerView object, Float value) {
            object.setCurrentMaskScale(value);
        }

        @Override
        public Float get(ShutterLayerView object) {
            return object.getCurrentMaskScale();
        }
    };
    /**
     * 0 means no mask is drawn. 1 means the view is fully black and the children are not drawn.
     */
    private float mCurrentMaskScaleValue = 0;

    private final RectF fAutoFocusRect = new RectF();

    public ShutterLayerView(Context context) {
        this(context, null);
    }

    public ShutterLayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShutterLayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private void init(Context context) {
        mHandler = new Handler(Looper.getMainLooper());

        mAutoFocusPath = new Path();

        fAutoFocusPaint.setStrokeWidth(MeasuresUtils.DpToPx(1));
        fAutoFocusPaint.setStyle(Paint.Style.STROKE);
        fAutoFocusPaint.setColor(Color.BLACK);

        fBlackPaint.setColor(0xFF101010);
        fBlackPaint.setStyle(Paint.Style.FILL);
        fBlackPaint.setAntiAlias(true);

        // Inverse fill type: drawing this path fills everything outside the circle added in
        // dispatchDraw.
        fPath.toggleInverseFillType();

        mAutoFocusColorFail = context.getResources().getColor(R.color.autofocus_fail);
        mAutoFocusColorSuccess = context.getResources().getColor(R.color.autofocus_success);
    }

    private void refreshAutoFocusPath() {

        mAutoFocusPath.reset();
        int radius = MeasuresUtils.DpToPx(1);
        // For example, scale 2 gives an 84dp square. The cast truncates, and a size of 0 leaves
        // the path empty.
        int size = (int) (MeasuresUtils.DpToPx(SIZE_AUTOFOCUS) * mCurrentAutoFocusScale);
        if (size > 0) {
            // Centered on the measured size using integer division, so an odd leftover pixel is
            // dropped.
            fAutoFocusRect.set(
                    (getMeasuredWidth() - size) / 2,
                    (getMeasuredHeight() - size) / 2,
                    (getMeasuredWidth() + size) / 2,
                    (getMeasuredHeight() + size) / 2
            );

            mAutoFocusPath.addRoundRect(
                    fAutoFocusRect,
                    radius,
                    radius,
                    Path.Direction.CW
            );
            mAutoFocusPath.close();
        }
    }

    public void setCurrentMaskScale(float scale) {

        mCurrentMaskScaleValue = scale;
        // Every update above 0.9 calls startDrawableAnimation again. The drawable is created on
        // the first such call.
        if (mCurrentMaskScaleValue > 0.9f) {
            startDrawableAnimation();
        }
        invalidate();
    }

    public float getCurrentMaskScale() {

        return mCurrentMaskScaleValue;
    }

    public void startAnimation() {
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(this, MASK_CIRCLE_PROPERTY, 1);
        animator.setDuration(ANIM_TIME);
        animator.setInterpolator(DECELERATE_INTERPOLATOR);
        animator.start();
    }

    private void startDrawableAnimation() {
        if (mDrawable != null) {
            mDrawable.start();
        } else {
            mDrawable = new CircularProgressDrawable.Builder(getContext())
                    .color(Color.WHITE)
                    .build();
            // Bounds come from the view size at the first start and are never updated afterwards.
            mDrawable.setBounds(0, 0, getWidth(), getHeight());
            // The callback routes the drawable's invalidations to this view. verifyDrawable must
            // accept the drawable for its frames to redraw.
            mDrawable.setCallback(this);
            mDrawable.start();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // Half the diagonal, so at scale 0 the circle reaches the corners. For 1080x1920:
        // sqrt(1166400+3686400) / 2 ≈ 1101.4. At scale 0.5, currentRadius ≈ 550.7.
        float radius = (float) Math.sqrt(width * width + height * height) / 2.f;
        float currentRadius = radius * (1 - mCurrentMaskScaleValue);

        if (mCurrentMaskScaleValue != 0) {
            // Fills black first, then clips the children to the square around the circle. The
            // inverse circle drawn later rounds off the corners of that square.
            canvas.drawPaint(fBlackPaint);
            canvas.save();
            if (mCurrentMaskScaleValue != 1) {
                canvas.clipRect(
                        (width / 2) - currentRadius,
                        (height / 2) - currentRadius,
                        (width / 2) + currentRadius,
                        (height / 2) + currentRadius
                );
            }

        }

        // At scale 1 the children are skipped entirely, leaving only the black fill.
        if (mCurrentMaskScaleValue != 1) {
            super.dispatchDraw(canvas);
        }

        // The focus square is drawn only while the mask is less than half closed.
        if (mCurrentMaskScaleValue < 0.5f) {
            if (mCurrentAutoFocusScale != 0.f) {
                if (mAutoFocusPath != null) {
                    canvas.drawPath(mAutoFocusPath, fAutoFocusPaint);
                }
            }
        }

        // Restores the square clip, then paints black outside the circle so the visible hole is
        // round.
        if (mCurrentMaskScaleValue != 0 && mCurrentMaskScaleValue != 1) {
            canvas.restore();

            fPath.reset();
            fPath.addCircle(
                    width / 2,
                    height / 2,
                    currentRadius,
                    Path.Direction.CW
            );

            canvas.drawPath(fPath, fBlackPaint);
        }


        if (mDrawable != null && mDrawable.isRunning()) {
            // Limits drawing to the drawable's bounds before it renders.
            canvas.clipRect(mDrawable.getBounds());
            mDrawable.draw(canvas);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return super.verifyDrawable(who) || who == mDrawable;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (mDrawable != null) {
            mDrawable.jumpToCurrentState();
        }
    }

    public void startAutoFocus() {
        // Cancels a pending hide from an earlier stopAutoFocus, so it cannot clear this new focus
        // square.
        mHandler.removeCallbacksAndMessages(null);
        fAutoFocusPaint.setColor(Color.BLACK);
        ObjectAnimator animator = ObjectAnimator
                .ofFloat(this, AUTOFOCUS_SCALE_PROPERTY, 2, 1);
        animator.setDuration(getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime));
        animator.setInterpolator(new DecelerateInterpolator());

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Alpha ramps 1.5 times faster than the animation and caps at 255 from about two
                // thirds through. For example, fraction 0.5 gives 191.
                fAutoFocusPaint.setAlpha((int) Math.min(255, (animation.getAnimatedFraction() * 255 * 1.5)));
            }
        });

        animator.start();
    }

    public void stopAutoFocus(boolean success) {
        // The color changes at once, while the square stays visible for another 1500 ms.
        fAutoFocusPaint.setColor(success ? mAutoFocusColorSuccess : mAutoFocusColorFail);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // Scale 0 makes dispatchDraw skip the square even though the old path is kept.
                mCurrentAutoFocusScale = 0;
                invalidate();
            }
        }, 1500);
    }

    public float getCurrentAutoFocusScale() {

        return mCurrentAutoFocusScale;
    }

    public void setCurrentAutoFocusScale(float currentAutoFocusScale) {
        // Skips rebuilding the path and redrawing when the value is unchanged.
        if (mCurrentAutoFocusScale != currentAutoFocusScale) {
            mCurrentAutoFocusScale = currentAutoFocusScale;
            refreshAutoFocusPath();
            invalidate();
        }
    }
}
