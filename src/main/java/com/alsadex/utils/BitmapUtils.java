/*
 * Creates, transforms and stores Android bitmaps: rendering a TextView or a color list to a
 * bitmap, padding bitmaps to power-of-two sizes, decoding images from file, asset, content or
 * plain-path URIs, blurring, merging, saving and testing for few dark pixels. decodeBitmap picks a
 * source by URI scheme and then applies the matrix from MediaUtils. resizeAndCropForBitmap builds
 * on it with a bounds-only pass, a sample size from calculateInSampleSize and a decode retry, then
 * center-crops and scales, recycling each intermediate bitmap.
 */
package com.alsadex.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import hugo.weaving.DebugLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

public class BitmapUtils {

    /**
     * Matched against the first path segment of a file URI to route it to the APK assets instead
     * of the file system.
     */
    public static final String ANDROID_ASSET = "android_asset";
    private static final int ASSET_PREFIX_LENGTH = "file:///android_asset/".length();

    public static Bitmap getBitmapFromTextView(TextView cityNameTv) {
        // The view must already be measured: a zero measured width or height makes createBitmap
        // throw IllegalArgumentException. ARGB_4444 uses half the memory of ARGB_8888, with 4 bits
        // per channel.
        Bitmap ret = Bitmap.createBitmap(cityNameTv.getMeasuredWidth(), cityNameTv.getMeasuredHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(ret);
        cityNameTv.layout(0, 0, canvas.getWidth(), canvas.getHeight());
        cityNameTv.draw(canvas);
        return ret;
    }

    /**
     * Given the bitmap, get a new bitmap whose sizes are the nearest powers of 2
     * of the given bitmap's sizes, with the given bitmap drawn at its bottom middle.
     * The given bitmap is recycled.
     */
    public static Bitmap getBottomMiddleBitmapForTexture(Bitmap bitmap) {
        int sizeX = MathUtils.nearestPowerOf2(bitmap.getWidth());
        int sizeY = MathUtils.nearestPowerOf2(bitmap.getHeight());
        Bitmap ret = Bitmap.createBitmap(sizeX, sizeY, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(ret);
        // Integer halves of the spare width center the image horizontally, and the full spare
        // height pushes it to the bottom; a 100x50 bitmap padded to 128x64 would be drawn at (14,
        // 14).
        canvas.drawBitmap(bitmap, (sizeX - bitmap.getWidth()) / 2, sizeY - bitmap.getHeight(), new Paint());
        bitmap.recycle();
        return ret;
    }

    public static Uri saveTempBitmap(Context context, Bitmap bitmap) {
        Uri uri = null;
        // getExternalCacheDir returns null when external storage is unavailable; then nothing is
        // written and null is returned.
        File dir = context.getExternalCacheDir();
        if (dir != null && dir.exists()) {
            FileOutputStream stream = null;
            try {
                String path = dir.getAbsolutePath() + File.separator + FileUtils.generateFileName("jpg");
                stream = new FileOutputStream(path);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                // Closing before building the Uri ensures the JPEG is fully written when the
                // caller reads it; the finally block closes again for the failure path.
                StreamUtils.closeQuietly(stream);
                uri = Uri.fromFile(new File(path));
            } catch (FileNotFoundException e) {
                Timber.w(e, "Cannot save temp bitmap");
            } finally {
                StreamUtils.closeQuietly(stream);
            }
        }
        return uri;
    }

    public static void saveBitmap(Bitmap bitmap, String fullPathName) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fullPathName);
            // PNG is lossless, so the quality value 90 is ignored; any exception is logged and not
            // rethrown.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
        } catch (Exception e) {
            Timber.e(e, "Error while saving bitmap to %s", fullPathName);
        } finally {
            StreamUtils.closeQuietly(out);
        }
    }

    /**
     * Given the loaded bitmap, returns the right target view height according to
     * the view's measured width
     */
    public static int getTargetHeightForView(View buttonBgView, Bitmap resource) {
        int height = resource.getHeight();
        int width = resource.getWidth();
        int dispWidth = buttonBgView.getMeasuredWidth();
        // Keeps the bitmap's aspect ratio at the view's width: a 200x100 bitmap in a
        // 400-pixel-wide view gives ratio 2.0 and height 200; an unmeasured view gives 0.
        float ratio = (float) dispWidth / width;
        return (int) (height * ratio);
    }

    /**
     * Generates a bitmap for a given comma-separated list of colors
     *
     * @param vertical if true, the generated bitmap is vertical. Otherwise, the
     *                 generated bitmap is horizontal.
     */
    public static Bitmap generateBitmapColorIndicator(String colors, boolean vertical) {
        // Entries are parsed as decimal ints, so colors must be written as signed ARGB values such
        // as -65536, with no spaces; any other text throws NumberFormatException.
        String[] split = colors.split(",");
        int[] icolors = new int[split.length];
        int i = 0;
        for (String s : split) {
            icolors[i++] = Integer.parseInt(s);
        }
        return generateBitmapColorIndicator(icolors, vertical);
    }

    /**
     * Generates a bitmap for a given array of colors
     */
    public static Bitmap generateBitmapColorIndicator(int[] colors, boolean verticalOrientation) {

        Bitmap ret;

        if (verticalOrientation) {
            // One pixel per color, so the bitmap is 1 wide and colors.length tall, and an empty
            // array makes createBitmap throw. DENSITY_NONE stops density scaling, and with
            // anti-aliasing, filtering and dithering off, each drawPoint writes exactly its color
            // into one pixel.
            ret = Bitmap.createBitmap(1, colors.length, Bitmap.Config.ARGB_8888);
            ret.setDensity(Bitmap.DENSITY_NONE);
            Canvas canvas = new Canvas(ret);
            Paint p = new Paint();
            p.setAntiAlias(false);
            p.setFilterBitmap(false);
            p.setDither(false);
            int y = 0;
            for (int color : colors) {
                p.setColor(color);
                canvas.drawPoint(0, y++, p);
            }
        } else {
            ret = Bitmap.createBitmap(colors.length, 1, Bitmap.Config.ARGB_8888);
            ret.setDensity(Bitmap.DENSITY_NONE);
            Canvas canvas = new Canvas(ret);
            Paint p = new Paint();
            p.setAntiAlias(false);
            p.setFilterBitmap(false);
            p.setDither(false);
            int x = 0;
            for (int color : colors) {
                p.setColor(color);
                canvas.drawPoint(x++, 0, p);
            }
        }
        return ret;
    }

    public static Rect getThumbDimensions(ContentResolver contentResolver,
                                          Uri imageUri,
                                          int bound_x,
                                          int bound_y) throws FileNotFoundException {
        final BitmapFactory.Options bitmapoptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight and
        // allocates no pixels; the FileNotFoundException from openInputStream propagates to the
        // caller.
        bitmapoptions.inJustDecodeBounds = true;
        InputStream is = contentResolver.openInputStream(imageUri);
        try {
            BitmapFactory.decodeStream(is, null, bitmapoptions);
        } finally {
            StreamUtils.closeQuietly(is);
        }

        calculateInSampleSize(bitmapoptions, bound_x, bound_y);

        // Holds outWidth and outHeight after the scaling step, which may have shrunk them.
        return new Rect(0, 0, bitmapoptions.outWidth,
                bitmapoptions.outHeight);
    }

    /**
     * Unlike the overloads below, this one sets no inSampleSize; it scales outWidth and outHeight
     * in place and clears inJustDecodeBounds.
     */
    static void calculateInSampleSize(
            BitmapFactory.Options bitmapoptions,
            int bound_x,
            int bound_y) {
        float resizeScale = 1.0f;
        final int height = bitmapoptions.outHeight;
        final int width = bitmapoptions.outWidth;

        if (height > bound_y || width > bound_x) {

            // The larger ratio wins, so the result covers the bounds rather than fitting inside
            // them: 4000x3000 in 1000x1000 gives ratios 0.333 and 0.25, picks 0.333 and yields
            // 1333x1000.
            final float heightRatio = (float) bound_y / height;
            final float widthRatio = (float) bound_x / width;

            // Choose the largest ratio (the highest scale factor).
            resizeScale = heightRatio > widthRatio ? heightRatio
                    : widthRatio;
        }

        // Sizes only shrink: when one side is within bounds its ratio can exceed 1 and win, as for
        // 500x2000 in 1000x1000 (ratios 0.5 and 2), which leaves the sizes unchanged.
        if (resizeScale < 1) {
            bitmapoptions.outHeight = (int) (height * resizeScale);
            bitmapoptions.outWidth = (int) (width * resizeScale);
        }

        bitmapoptions.inJustDecodeBounds = false;
    }

    public static Bitmap blurBitmap(Bitmap bitmap, float blur_X) {
        Bitmap newBitmap = bitmap;

        // A null bitmap or a radius of at most 1 is returned unchanged; the radius is truncated to
        // an int, and on any exception the input bitmap is returned.
        if (!(newBitmap == null || blur_X <= 1)) {
            try {
                StackBlurManager blurManager = new StackBlurManager(newBitmap);
                newBitmap = blurManager.process((int) blur_X);
            } catch (Exception e) {
                Timber.e(e, "Catched stackBlurException");
            }
        }

        return newBitmap;
    }

    public static Bitmap decodeBitmap(Context context, Uri uri, boolean maybeWhite) {
        return decodeBitmap(context, uri, null, maybeWhite);
    }

    public static Bitmap decodeBitmap(Context context, Uri uri, BitmapFactory.Options opts, boolean maybeWhite) {
        Bitmap ret;
        // A URI without a scheme, such as a bare path /sdcard/a.jpg, falls to the last branch and
        // is read with decodeFile.
        String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            if (!uri.getPathSegments().isEmpty()
                    && ANDROID_ASSET.equals(uri.getPathSegments().get(0))) {
                ret = decodeBitmapFromAsset(context, uri, opts);
            } else {
                ret = decodeBitmapFromFile(context, uri, opts);
            }
        } else if ("content".equals(scheme)) {
            ret = decodeBitmapFromContent(context, uri, opts);
        } else {
            ret = BitmapFactory.decodeFile(uri.toString(), opts);
        }

        // When opts asks only for bounds, the decode returns null, so bounds-only passes skip the
        // transform step.
        if (ret != null) {
            try {
                // createBitmap may return the same instance when the matrix changes nothing, so
                // the decoded bitmap is recycled only when a new one was made; an IOException
                // keeps the untransformed bitmap.
                Bitmap tempBitmap = Bitmap.createBitmap(ret, 0, 0, ret.getWidth(), ret.getHeight(), MediaUtils.getTransformationMatrix(context.getContentResolver(), uri, maybeWhite), true);
                if (tempBitmap != ret) {
                    ret.recycle();
                }
                ret = tempBitmap;
            } catch (IOException e) {
                // Ignore it
            }
        }

        return ret;
    }

    private static Bitmap decodeBitmapFromFile(Context context, Uri uri, BitmapFactory.Options opts) {
        Bitmap ret = null;
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            ret = BitmapFactory.decodeStream(is, null, opts);
        } catch (Exception e) {
            Timber.e(e, "Cannot find uri %s in content resolver", uri.toString());
        } finally {
            StreamUtils.closeQuietly(is);
        }
        return ret;
    }

    private static Bitmap decodeBitmapFromAsset(Context context, Uri uri, BitmapFactory.Options opts) {
        Bitmap ret = null;
        String filePath = uri.toString().substring(ASSET_PREFIX_LENGTH);
        InputStream is = null;
        try {
            is = context.getAssets().open(filePath);
            ret = BitmapFactory.decodeStream(is, null, opts);
        } catch (Exception e) {
            Timber.e(e, "Cannot find uri %s in assets", uri.toString());
        } finally {
            StreamUtils.closeQuietly(is);
        }
        return ret;
    }

    private static Bitmap decodeBitmapFromContent(Context context, Uri uri, BitmapFactory.Options opts) {
        return decodeBitmapFromFile(context, uri, opts);
    }

    /**
     * Create a bitmap from an uri, center-cropped to the ratio of the given sizes and scaled to these sizes.
     */
    @DebugLog
    public static Bitmap resizeAndCropForBitmap(Context context, Uri uri, int finalWidth, int finalHeight, boolean maybeWhite) {
        final float layerRatio = (float) finalWidth / (float) finalHeight;

        final Bitmap ret;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only pass: fills options.outWidth and outHeight without decoding pixels;
        // calculateInSampleSize then sets inSampleSize and clears the bounds flag for the real
        // decode.
        decodeBitmap(context, uri, options, maybeWhite);
        calculateInSampleSize(finalWidth, finalHeight, options);
        Bitmap sampleSized;
        try {
            sampleSized = decodeBitmap(context, uri, options, maybeWhite);
        } catch (OutOfMemoryError e) {
            System.gc();
            options.inSampleSize *= 2;
            sampleSized = decodeBitmap(context, uri, options, maybeWhite);
        }
        if (sampleSized == null) {
            ret = null;
        } else {
            int width = sampleSized.getWidth();
            int height = sampleSized.getHeight();
            int newWidth = width;
            int newHeight = height;
            int x = 0;
            int y = 0;
            final float currentBitmapRatio = (float) width / (float) height;
            // Crops around the center to the target ratio: a sampled 1200x900 (ratio 1.33) with an
            // 800x400 target (ratio 2) gets height 600 and y = 150, and the 1200x600 crop is then
            // scaled to 800x400.
            if (layerRatio > currentBitmapRatio) {
                newHeight = (int) (width / layerRatio);
                y = (height - newHeight) / 2;
            } else {
                newWidth = (int) (height * layerRatio);
                x = (width - newWidth) / 2;
            }
            Bitmap cropped = Bitmap.createBitmap(sampleSized, x, y, newWidth, newHeight);
            // createBitmap and createScaledBitmap can return their input unchanged, so each
            // intermediate is recycled only when a new bitmap replaced it.
            if (cropped != sampleSized) {
                sampleSized.recycle();
            }
            ret = Bitmap.createScaledBitmap(cropped, finalWidth, finalHeight, true);
            if (ret != cropped) {
                cropped.recycle();
            }
        }
        return ret;
    }

    public static void calculateInSampleSize(int reqWidth, int reqHeight, BitmapFactory.Options options) {
        calculateInSampleSize(reqWidth, reqHeight, options.outWidth, options.outHeight, options);
    }

    public static void calculateInSampleSize(int reqWidth,
                                             int reqHeight,
                                             int width,
                                             int height,
                                             BitmapFactory.Options options) {
        // Calculate ratios of height and width to requested height and width
        options.inSampleSize = calculateInSampleSize(reqWidth, reqHeight, width, height);
        options.outHeight = 0;
        options.outWidth = 0;
        options.inJustDecodeBounds = false;
    }

    public static int calculateInSampleSize(int reqWidth, int reqHeight, int width, int height) {
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            // For 4000x3000 requested at 1000x1000, the rounded ratios are 3 (height) and 4
            // (width), so inSampleSize is 3; BitmapFactory rounds values that are not powers of
            // two down, here to 2.
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);

            // Choose the smallest ratio as inSampleSize value, this will guarantee a final image
            // with both dimensions larger than or equal to the requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    /**
     * Merges two bitmap. We draw the first one, then the second one. All images
     * are drawn in the first bitmap. The transparency of the bitmaps are preserved.
     *
     * @param bitmap1 the first bitmap.
     * @param bitmap2 the second bitmap. The bitmap must have the same size as the
     *                first one.
     * @return the first bitmap.
     */
    public static Bitmap mergeBitmaps(Bitmap bitmap1, Bitmap bitmap2) {
        // Canvas requires bitmap1 to be mutable; bitmap2 is drawn over it at the origin with
        // normal alpha blending, so its transparent areas leave bitmap1 visible.
        final Canvas canvas = new Canvas(bitmap1);
        canvas.drawBitmap(bitmap1, 0, 0, null);
        canvas.drawBitmap(bitmap2, 0, 0, null);
        return bitmap1;
    }

    public static boolean isImageWhiteTransparent(Bitmap resource) {
        final int pixels[] = new int[resource.getWidth() * resource.getHeight()];
        resource.getPixels(pixels, 0, resource.getWidth(), 0, 0, resource.getWidth(), resource.getHeight());
        int colorsCounter = 0;

        for (int i : pixels) {
            // A pixel counts only when it is visible and dark; transparent or light pixels are
            // ignored here.
            if (Color.alpha(i) > 0 && ColorUtils.getLuminescence(i) < 0.8) {
                colorsCounter++;
                // Stops at the 100th dark visible pixel and reports false; a bitmap with fewer
                // such pixels, including an empty or fully transparent one, returns true.
                if (colorsCounter == 100) {
                    return false;
                }
            }
        }
        return true;
    }
}
