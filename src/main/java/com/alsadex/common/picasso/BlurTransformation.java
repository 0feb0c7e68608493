/*
 * Picasso transformation that shrinks the image, blurs the smaller copy and recycles every bitmap
 * it does not return.
 */
package com.alsadex.common.picasso;

import android.graphics.Bitmap;

import com.alsadex.utils.BitmapUtils;
import com.alsadex.utils.MeasuresUtils;
import com.squareup.picasso.Transformation;

public class BlurTransformation implements Transformation {
	@Override
	public Bitmap transform(Bitmap source) {
		// The shrink factor is 2dp in pixels. Example: on a screen of density 2 the factor is 4,
		// so a 400x200 source becomes 100x50.
		int downScale = MeasuresUtils.DpToPx(2);
		// The radius is capped at 25 pixels.
		float radius = Math.min(25, MeasuresUtils.DpToPx(8));
		Bitmap downscaled = Bitmap.createScaledBitmap(source, source.getWidth() / downScale, source.getHeight() / downScale, true);
		Bitmap ret = BitmapUtils.blurBitmap(downscaled, radius);
		// Only bitmaps that were not returned are recycled, because the result may be the same
		// object as an input.
		if (ret != downscaled)
			downscaled.recycle();
		if (ret != source)
			source.recycle();
		return ret;
	}

	@Override
	public String key() {
		// Constant key, so every blurred image of the same source shares one cache entry.
		return "blur()";
	}
}
