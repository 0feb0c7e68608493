/*
 * Picasso transformation that crops an image to the region of the given width and height at its
 * top-left corner.
 */
package com.alsadex.common.picasso;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.squareup.picasso.Transformation;

public class CropTransformation implements Transformation {

	private Rect mRect;

	public CropTransformation(int width, int height) {
		mRect = new Rect(0, 0, width, height);
	}

	@Override
	public Bitmap transform(Bitmap source) {
		// A source that already has the target size is returned untouched. Otherwise it must be at
		// least that wide and tall, or Bitmap.createBitmap throws.
		if (source.getWidth() != mRect.width() || source.getHeight() != mRect.height()) {
			Bitmap ret = Bitmap.createBitmap(source, mRect.left, mRect.top, mRect.width(), mRect.height());
			if (ret != source)
				source.recycle();
			source = ret;
		}
		return source;
	}

	@Override
	public String key() {
		// The key holds every bound of the rectangle, so each crop size is cached separately.
		// Example: a 100 by 50 crop gives "CropTransformation-0-0-100-50".
		return String.format("CropTransformation-%d-%d-%d-%d", mRect.left, mRect.top, mRect.width(), mRect.height());
	}
}
