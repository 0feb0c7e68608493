/*
 * Shows a Picasso-loaded bitmap as the view's background instead of its image content. Dithering,
 * bitmap filtering and anti-aliasing are all turned off, so a stretched indicator bitmap keeps
 * hard, unblended pixel edges.
 */
package com.alsadex.common.ui.views.imageviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.squareup.picasso.Picasso;

public class ColorsIndicatorImageView extends BackgroundTargetableImageView {
	public ColorsIndicatorImageView(Context context) {
		super(context);
	}

	public ColorsIndicatorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColorsIndicatorImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
		// The Resources argument gives the drawable the screen's density, so the bitmap is sized
		// for the display.
		BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
		bitmapDrawable.setDither(false);
		bitmapDrawable.setFilterBitmap(false);
		bitmapDrawable.setAntiAlias(false);
		setBackgroundDrawable(bitmapDrawable);
	}
}
