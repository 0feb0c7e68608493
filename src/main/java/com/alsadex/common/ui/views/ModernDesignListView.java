/*
 * Draws a list over a bitmap delivered through Picasso's Target callbacks, with a solid color
 * layer between the bitmap and the rows; the opacity of both grows as the list scrolls up. A blank
 * header, sized in onMeasure to the view height divided by 1.67, pushes the first row down.
 * dispatchDraw takes that row's top as the offset, clips everything above it and maps the offset
 * to alphas within the bounds given to setup. All alphas start at 0, so only the rows show until
 * setup runs.
 */
package com.alsadex.common.ui.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.alsadex.R;
import com.alsadex.utils.InformationsContent;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ModernDesignListView extends ListView implements Target {
	
	public interface OnSizeChangedListener {
		public void onSizeChanged();
	}
	
	private static final int [] MASK_COLORS = new int [] { 0XFF000000, 0xFF000000, 0x00, 0x00 };
	private final float[] MASK_POSITION = new float [] {0.0f, 0.0f, 1.0f, 1.0f };
	
	private OnSizeChangedListener mListener;
	
	private Paint mBlurredPaint;
	private Paint mMaskPaint;
	private Drawable mBottomLayerDrawable;
	
	private int mOldWidth;
	private int mOldHeight;
	private View mHeaderView;
	
	// scroll offset of the first item below which the layers are fully opaque
	private int mMaxOffset;
	
	private final Rect fDestRect = new Rect ();
	private final Rect fSrcRect  = new Rect ();
	private Bitmap mBlurredBitmap;
	private Shader mShader;
	
	private int mMinLayerAlpha;
	private int mMaxLayerAlpha;
	private int mMinBlurAlpha;
	private int mMaxBlurAlpha;
	
	public ModernDesignListView(Context context) {
		this(context, null);
	}
	
	public ModernDesignListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	

	public ModernDesignListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		setCacheColorHint(Color.TRANSPARENT);
		
		mBlurredPaint = new Paint ();
		mBlurredPaint.setDither(true);
        mBlurredPaint.setFilterBitmap(true);
                
        mBottomLayerDrawable = new ColorDrawable (Color.TRANSPARENT);
        
        mMaskPaint = new Paint ();
	    mMaskPaint.setAntiAlias(true);
	    mMaskPaint.setColor(0xFFFF0000);
	    mMaskPaint.setStrokeWidth (0);
	    mMaskPaint.setXfermode(new PorterDuffXfermode( PorterDuff.Mode.DST_IN ));
	    
        mHeaderView = new View (context);

        addHeaderView(mHeaderView);
	}

	/**
	 * Fractions from 0 to 1 are truncated onto 0 to 255, so 0.5 becomes 127. OR-ing 0xFF000000
	 * makes the color opaque, so the drawable's alpha alone sets the layer's transparency.
	 */
	public void setup(float minLayerAlpha, float maxLayerAlpha, float minBlurAlpha, float maxBlurAlpha) {
		mBottomLayerDrawable = new ColorDrawable (0xFF000000 | getResources().getColor(R.color.ge_menu_layer_color));
		mMinLayerAlpha = (int)(255 * minLayerAlpha);
		mMaxLayerAlpha = (int)(255 * maxLayerAlpha);
        mMinBlurAlpha  = (int)(255 * minBlurAlpha);
        mMaxBlurAlpha  = (int)(255 * maxBlurAlpha);
        
        
		invalidate();
	}
	
	@TargetApi(11)
	private Drawable createSelectorWithColor (final int color) {        
	    final StateListDrawable selector = new StateListDrawable();
	    if (InformationsContent.isICS())
	    	selector.setExitFadeDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
	    selector.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(color));
	    selector.addState(new int[] {}, new ColorDrawable(Color.TRANSPARENT));
	    return selector;
	}
	
	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		mListener = listener;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Comparing with the header's measured height means mMaxOffset and the minimum height
		// change only when the value differs. A 1000 px list gets padding (int)(1000/1.67) = 598
		// and mMaxOffset 299.
		int oldPadding = mHeaderView.getMeasuredHeight();
        int padding = (int)(getMeasuredHeight()/1.67f);
        if ( padding != oldPadding ) {        	
            mMaxOffset  = padding / 2;
        	mHeaderView.setMinimumHeight(padding);
        }
        
        final int newWidth = getMeasuredWidth();
        final int newHeight = getMeasuredHeight();
        // Only a positive size that differs from the last reported one calls the listener. Both
        // fields start at 0, so the first positive measure always does.
        if (newWidth > 0 && newHeight > 0 && (newWidth != mOldWidth || newHeight != mOldHeight)) {        
	        mOldHeight = newHeight;
	        mOldWidth  = newWidth;
	         
	        if (mListener != null)
	        	mListener.onSizeChanged();
        }
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The destination rect is in the view's own coordinates, and the blurred bitmap is scaled
		// into it.
		fDestRect.top = 0;
		fDestRect.right = r - l;
		fDestRect.bottom = b - t;
		fDestRect.left = 0;
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		// With at most one child the method returns before super.dispatchDraw, so nothing at all
		// is drawn.
		if (getChildCount() == 0 || getChildCount() == 1)
			return;		
		
		int offset = 0;
		int firstVisiblePosition = getFirstVisiblePosition();
		if (firstVisiblePosition > 0) {
			mBlurredPaint.setAlpha(mMaxBlurAlpha);
			mBottomLayerDrawable.setAlpha(mMaxLayerAlpha);
		} else {
			// The offset is the first real row's top, which is the part of the header still on
			// screen.
			if (getChildAt(0) == mHeaderView)
				offset = getChildAt(1).getTop();
							
			if (offset <= mMaxOffset) {
				mBlurredPaint.setAlpha(mMaxBlurAlpha);
				mBottomLayerDrawable.setAlpha(mMaxLayerAlpha);
			} else {
				// Beyond mMaxOffset the alphas fall linearly to their minimum, which they reach at
				// twice mMaxOffset. With mMaxOffset 299 and offset 448 the ratio is 149/299 ≈
				// 0.4983, so a 0 to 255 range gives (int)(255 × 0.5017) = 127. While mMaxOffset is
				// 0 the ratio is infinite and clamps to 1.
				float alphaPourc = (float)(offset - mMaxOffset) / (float)mMaxOffset; 
				alphaPourc = Math.max(0, Math.min(1.0f, alphaPourc));
				
				final int oldBlurredAlpha = (int)((float)(mMaxBlurAlpha - mMinBlurAlpha) * (1.0f-alphaPourc));
				// The cap holds the result at the maximum even if setup got a minimum above it.
				final int newBlurredAlpha = Math.min(mMaxBlurAlpha, mMinBlurAlpha + oldBlurredAlpha);
				
				final int oldLayerAlpha = (int)((float)(mMaxLayerAlpha - mMinLayerAlpha) * (1.0f-alphaPourc));
				final int newLayerAlpha = Math.min(mMaxLayerAlpha, mMinLayerAlpha + oldLayerAlpha);
				mBlurredPaint.setAlpha(newBlurredAlpha);
				mBottomLayerDrawable.setAlpha(newLayerAlpha);
			}
		}
		// Clipping from the offset leaves the header's area unpainted, so whatever lies behind the
		// view shows above the first row.
		canvas.clipRect(0, offset, getMeasuredWidth(), getMeasuredHeight());

		if (mBlurredBitmap != null && mBlurredPaint.getAlpha() > 0) {
			canvas.drawBitmap (mBlurredBitmap, fSrcRect, fDestRect, mBlurredPaint);
		}
		
		// Because it is drawn after the bitmap and before the rows, the layer tints the bitmap but
		// not the rows.
		mBottomLayerDrawable.setBounds(0, offset, getMeasuredWidth(), getMeasuredHeight());
		mBottomLayerDrawable.draw(canvas);
		
		super.dispatchDraw(canvas);
	}

	@Override
	public void onPrepareLoad(Drawable drawable) {
		
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
		mBlurredBitmap = bitmap;
		fSrcRect.top= 0;
		fSrcRect.left = 0;
		fSrcRect.bottom = bitmap.getHeight();
		fSrcRect.right = bitmap.getWidth();
		invalidate();
	}
	
	@Override
	public void onBitmapFailed(Drawable drawable) {
		// Without a bitmap, dispatchDraw draws only the color layer under the rows.
		mBlurredBitmap = null;
		invalidate();
	}

}
