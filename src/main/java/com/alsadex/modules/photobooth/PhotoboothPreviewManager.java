/*
 * Turns raw NV21 camera preview frames into downsampled, optionally rotated bitmaps and sets one
 * as the background of every child of an attached container. It can also add image views loaded
 * from URLs to that container. Decoding options are created only once the preview size and the
 * image size are both nonzero; until then, every frame is dropped. attach must be called before
 * frames can be drawn and before addImage is used.
 */
package com.alsadex.modules.photobooth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.utils.BitmapUtils;

import java.io.ByteArrayOutputStream;

public class PhotoboothPreviewManager {

    private int mPreviewWidth;
    private int mPreviewHeight;
    /**
     * Crop rectangle for JPEG compression. Left and top stay 0, so it covers the whole preview
     * surface.
     */
    private final Rect fRect = new Rect();

    /**
     * Stays null until updateSampleSize runs with all four sizes known. onPreviewCallback treats
     * null as "not ready yet".
     */
    private BitmapFactory.Options mOptions;

    private int mImageWidth;
    private int mImageHeight;
    private ViewGroup mContainer;
    private Matrix mTransformationMatrix;
    private Context mContext;

    public PhotoboothPreviewManager(Context context) {

        mContext = context;

        init(context);
    }

    private void init(Context context) {
        mOptions = null;
    }

    public void setParentSurfaceSize(int width, int height) {

        // Only setImageSize recomputes the sample size. So the surface size must be set before the
        // image size, or the image size must be set again afterwards, for the options to exist.
        if (width != mPreviewWidth || height != mPreviewHeight) {
            mPreviewWidth = width;
            mPreviewHeight = height;

            fRect.right = mPreviewWidth;
            fRect.bottom = mPreviewHeight;
        }
    }

    /**
     * @param width  Final image width
     * @param height Final image height
     */
    public void setImageSize(int width, int height) {

        if (width != mImageWidth || height != mImageHeight) {
            mImageWidth = width;
            mImageHeight = height;

            updateSampleSize();
        }
    }

    /**
     * Zero clears the matrix, so frames skip the extra bitmap copy. Any other angle becomes a
     * rotation that createBitmap applies to each frame; for example, 90 turns a 640x480 frame into
     * 480x640.
     */
    public void setOrientation(int degree) {
        if (degree == 0) {
            mTransformationMatrix = null;
        } else {
            mTransformationMatrix = new Matrix();
            mTransformationMatrix.preRotate(degree);
        }
    }

    private void updateSampleSize() {
        // If any dimension is still zero, mOptions may stay null and onPreviewCallback keeps
        // ignoring frames.
        if (mImageWidth == 0 || mImageHeight == 0 || mPreviewWidth == 0 || mPreviewHeight == 0) {
            return;
        }

        if (mOptions == null) {
            mOptions = new BitmapFactory.Options();
        }
        // The same options object is filled from the image and preview sizes and then reused by
        // every later frame decode.
        BitmapUtils.calculateInSampleSize(mImageWidth, mImageHeight, mPreviewWidth, mPreviewHeight, mOptions);
    }

    public void attach(ViewGroup container) {

        mContainer = container;
    }

    public void onPreviewCallback(byte[] data) {

        if (mOptions == null || mContainer == null || mContainer.getChildCount() == 0 || data == null || data.length == 0) {
            return;
        }

        // Assumes the frame is NV21 with exactly the stored preview dimensions. JPEG quality 0
        // keeps the intermediate buffer small, since the result is downsampled on decode anyway.
        YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, mPreviewWidth, mPreviewHeight, null);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(fRect, 0, bos);
        byte[] b = bos.toByteArray();

        Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length, mOptions);
        BitmapDrawable d = null;
        if (bitmap != null) {
            if (mTransformationMatrix != null) {
                Bitmap old = bitmap;
                bitmap = Bitmap.createBitmap(old, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mTransformationMatrix, false);
                // createBitmap can return the same instance. Recycling only a distinct source
                // avoids recycling the bitmap about to be shown.
                if (old != bitmap) {
                    old.recycle();
                }
            }
            // If decoding failed, d stays null and the loop below clears every child's background.
            d = new BitmapDrawable(mContext.getResources(), bitmap);
        }

        for (int i = 0; i < mContainer.getChildCount(); i++) {
            View view = mContainer.getChildAt(i);
            // All children share one drawable, so they show the same frame.
            view.setBackgroundDrawable(d);
        }
    }

    public void addImage(Context context, String url) {

        // Sized to the final image dimensions. Picasso resizes the image and centerInside scales
        // it to fit without cropping. mContainer must already be attached.
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(mImageWidth, mImageHeight));

        mContainer.addView(imageView);

        GEPicasso.with(context)
                .load(url)
                .resize(mImageWidth, mImageHeight)
                .centerInside()
                .into(imageView);

    }
}
