/*
 * Reveal container that paints a filled circle behind its children, centered on the point given to
 * setCenter. The radius is the current ratio times the largest getDist from that center to any of
 * the view's four corners. Animating the ratio, for example with ObjectAnimator through
 * CIRCULAR_PROPERTY, grows the circle and its opacity together, because each
 * setCurrentCircularRatio recomputes the paint color and invalidates the view. During a view
 * animation the layout switches to a hardware layer, then returns to the layer type captured at
 * construction.
 */
package com.alsadex.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Property;
import android.widget.FrameLayout;

import com.alsadex.R;
import com.alsadex.utils.MathUtils;

public class CircularRevealLayout extends FrameLayout {

	public static final Property<CircularRevealLayout, Float> CIRCULAR_PROPERTY =
		new Property<CircularRevealLayout, Float>(Float.class, "circular_ratio") {
		@Override
		public Float get(CircularRevealLayout object) {
			return object.getCurrentCircularRatio();
		}

		@Override
		public void set(CircularRevealLayout object, Float value) {
			object.setCurrentCircularRatio(value);
		}
	};
	
	private float mCenterX,mCenterY;
	private float mCurrentCircularRatio;
	
	private Paint mCirclePaint;
	
	private int mFinalCircleColor;
	private int mOriginalLayerType;
	
    public CircularRevealLayout(Context context) {
    	super(context);
        init(context);
    }

    public CircularRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircularRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CircularRevealLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
    
    private void init(Context context) {
    	mCirclePaint = new Paint();
        mFinalCircleColor = context.getResources().getColor(R.color.background_material_light);
        refreshCurrentColor();
        mCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        
        // Captured only once here, so any layer type set later is replaced by
        // setLayerStopAnimation when an animation ends.
        mOriginalLayerType = getLayerType();
    }
    
    private void refreshCurrentColor() {
    	// Alpha grows from 160 to 255 as the reveal progresses
    	int diffAlpha = (int) (mCurrentCircularRatio * 95f) + 160;
        // Keeps the final color's RGB and replaces its alpha; at ratio 0.5, alpha is (int) 47.5 +
        // 160 = 207.
        int currentCircleColor = (mFinalCircleColor) & 0x00FFFFFF | (diffAlpha << 24);
        mCirclePaint.setColor(currentCircleColor);
    }
    
    @Override
    protected void onAnimationStart() {
    	setLayerStartAnimation();
    	super.onAnimationStart();
    }
    
    @Override
    protected void onAnimationEnd() {
    	super.onAnimationEnd();
    	setLayerStopAnimation();
    }
    
    public void setLayerStartAnimation() {
    	int currentType = getLayerType();
    	if(LAYER_TYPE_HARDWARE != currentType) {
    		setLayerType(LAYER_TYPE_HARDWARE, null);
    	}
    }
    
    public void setLayerStopAnimation() {
    	setLayerType(mOriginalLayerType, null);
    }
    
    public void setCenter(float x, float y) {
    	mCenterX = x;
    	mCenterY = y;
    }

    public float getCurrentCircularRatio() {
    	return mCurrentCircularRatio;
    }
    
    public void setCurrentCircularRatio(float currentCircularRatio) {
    	this.mCurrentCircularRatio = currentCircularRatio;
    	refreshCurrentColor();
    	// Invalidating triggers dispatchDraw, which reads the new ratio.
    	invalidate();
    }
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
    	
    	float ratio = getCurrentCircularRatio();
    	
    	float radiusMax = MathUtils.max(
        		MathUtils.getDist(0, 0, mCenterX, mCenterY),
        		MathUtils.getDist(getWidth(), 0, mCenterX, mCenterY),
        		MathUtils.getDist(0, getHeight(), mCenterX, mCenterY),
        		MathUtils.getDist(getWidth(), getHeight(), mCenterX, mCenterY));
        
    	// Drawn before super.dispatchDraw so the children appear on top; at ratio 0 the radius is
    	// 0, and at ratio 1 the circle reaches the farthest corner.
    	canvas.drawCircle(mCenterX, mCenterY, ratio * radiusMax, mCirclePaint);
    	
    	super.dispatchDraw(canvas);
    }
}
