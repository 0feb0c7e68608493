/*
 * Loads images by URL or drawable name into OpenGL ES 1.1 textures and caches them in a map from
 * that string key to the GL texture name. loadTexture is polled from the caller's side. It returns
 * a cached name, or starts a background TextureLoaderTask and returns -1. The task fetches and
 * redraws the bitmap on a single worker thread, then queues setTextureAndRecycleRunnable on the
 * GLSurfaceView so that the upload through uploadTextureAndReturnId runs on the GL thread. The map
 * and the mRunning flag are shared between the caller, the worker and the GL thread.
 */
package com.alsadex.modules.map.gl.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES11;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import com.alsadex.Application;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.utils.MathUtils;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

public class TextureManager {

    /**
     * Key is the URL or drawable name. A value of -1 is a placeholder for a load in progress.
     * Failed loads remove the key so that a later call can try again.
     */
    private ConcurrentHashMap<String, Integer> mIdToTextureName;
    private ExecutorService mThreadPoolExecutor;
    private GLSurfaceView mSurfaceView;

    /**
     * Set on the calling thread before a task is submitted and cleared by the task. While it is
     * true, requests for uncached keys return -1 without queueing anything, so callers must ask
     * again on a later frame.
     */
    private volatile boolean mRunning;

    private static int sAtlasId = 0;

    public TextureManager(Context context, GLSurfaceView parent, boolean skipAtlas) {
        mSurfaceView = parent;
        mRunning = false;

        mIdToTextureName = new ConcurrentHashMap<>();

        // A single thread means that downloads and redraws run one after another.
        mThreadPoolExecutor = Executors.newSingleThreadExecutor();
    }


    public void reset() {
        // Texture deletion needs the GL context, so it is queued to the GL thread.
        mSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {

                if(mIdToTextureName != null){

                    for(int textureName : mIdToTextureName.values()){
                        // Skips -1 placeholders, which own no GL texture.
                        if(textureName >= 0){
                            int textures[] = {textureName};
                            GLES11.glDeleteTextures(1, textures, 0);
                        }
                    }
                }
                mIdToTextureName = new ConcurrentHashMap<>();

            }
        });
    }


    /**
     * Runs on the GL thread and overwrites the -1 placeholder with the real texture name.
     */
    private String addTextureId(Bitmap bitmap, String where) {
        int texName = uploadTextureAndReturnId(bitmap);
        mIdToTextureName.put(where, texName);
        return where;
    }

    /**
     * Calls GL directly, so it must be called on the GL thread.
     */
    public void deleteTexture(String where) {
        if(mIdToTextureName.containsKey(where)) {
            final int texName = mIdToTextureName.get(where);
            int textures[] = {texName};
            GLES11.glDeleteTextures(1, textures, 0);

            mIdToTextureName.remove(where);
        }
    }

    /**
     * Requires a current GL context. GL_GENERATE_MIPMAP makes GL build the mip chain from level 0.
     * The new texture stays bound to GL_TEXTURE_2D when this returns.
     */
    public int uploadTextureAndReturnId(Bitmap bitmap) {
        final int[] textureHandle = new int[1];

        GLES11.glGenTextures(1, textureHandle, 0);
        final int textureName = textureHandle[0];
        GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, textureName);

        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_GENERATE_MIPMAP, GLES11.GL_TRUE);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_WRAP_S, GLES11.GL_CLAMP_TO_EDGE);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_WRAP_T, GLES11.GL_CLAMP_TO_EDGE);

        GLUtils.texImage2D(GLES11.GL_TEXTURE_2D, 0, bitmap, 0);

        return textureName;
    }


    ///////////////////////// Reader /////////////////////////

    public int getGlTextureId(String textureId) {
        // Returns -1 both for unknown keys and for keys whose load has not finished.
        return mIdToTextureName.containsKey(textureId) ? mIdToTextureName.get(textureId) : -1;
    }

    public int loadTexture(int size, String url, boolean keepRatio) {
        return loadTexture(size, size, url, keepRatio);
    }

    /**
     * A cached key returns its stored value, which is still -1 while loading. Otherwise a task is
     * started only if none is running, and -1 is returned either way.
     */
    public int loadTexture(int sizeX, int sizeY, String url, boolean keepRatio) {
        if (null == url) {
            return -1;
        }
        if (null == mIdToTextureName) {
            mIdToTextureName = new ConcurrentHashMap<>();
        }
        if (mIdToTextureName.containsKey(url)) {
            int id = -1;
            try {
                id = mIdToTextureName.get(url);
            } catch (Exception e) {
            }
            return id;
        } else {
            try {
                if (!mRunning) {
                    mRunning = true;
                    mThreadPoolExecutor.execute(new TextureLoaderTask(sizeX, sizeY, keepRatio, url));
                }
            } catch (Exception e) {
                // If submission throws, the flag stays true and the key is cleared.
                mIdToTextureName.remove(url);
            }
            return -1;
        }
    }

    class TextureLoaderTask implements Runnable {

        private int mSizeX, mSizeY;
        private String mUrl;
        private boolean mScale;

        public TextureLoaderTask(int sizeX, int sizeY, boolean keepRatio, String url) {
            // Used only when keepRatio is false, as the target canvas size.
            mSizeX = MathUtils.nearestPowerOf2(sizeX);
            mSizeY = MathUtils.nearestPowerOf2(sizeY);
            mScale = keepRatio;
            mUrl = url;
        }

        @Override
        public void run() {

            final String url = mUrl;

            // The key may have been cached or claimed since loadTexture checked it. Otherwise -1
            // claims it before the slow fetch.
            if (mIdToTextureName.containsKey(url)){
                mRunning = false;
                return;
            }
            else
                mIdToTextureName.put(url, -1);

            try {
            Bitmap b = null;
            try {
                // A string with no scheme is looked up as a drawable resource name. An unknown
                // name leaves b null.
                if (!url.contains("://")) {
                    int resId = 0;
                    String drawableName = url.replaceAll("\\.(.*)", ""); // Strip everything from the first dot on
                    resId = Application.getInstance().getResources().getIdentifier(drawableName, "drawable", Application.getInstance().getPackageName());
                    if (resId != 0) {
                        b =  GEPicasso.with(Application.getInstance()).load(resId).get();
                    }
                } else {
                    b =  GEPicasso.with(Application.getInstance()).load(url).get();
                }
            } catch (IOException e) {
                Timber.w(e, "TextureManager error while getting %s", url);
            }
            if (null == b) {
                mIdToTextureName.remove(url);
            } else {
                Bitmap textureBitmap = null;
                // keepRatio true stretches the whole source to its own power-of-two width and
                // height. Otherwise the source is drawn unscaled at the top-left of an mSizeX by
                // mSizeY canvas, where it is cropped or padded with transparent pixels.
                if (mScale) {

                    int width = b.getWidth();
                    int height = b.getHeight();
                    int newWidth = MathUtils.nearestPowerOf2(width);
                    int newHeight = MathUtils.nearestPowerOf2(height);

                    textureBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_4444);
                    Canvas c = new Canvas(textureBitmap);
                    c.drawBitmap(b, new Rect(0, 0, width, height), new Rect(0, 0, newWidth, newHeight), new Paint());

                } else {
                    textureBitmap = Bitmap.createBitmap(mSizeX, mSizeY, Bitmap.Config.ARGB_4444);
                    Canvas c = new Canvas(textureBitmap);
                    c.drawBitmap(b, 0, 0, new Paint());
                }
                if (null != textureBitmap) {
                    // The GL upload must run on the render thread, so the bitmap is handed over.
                    mSurfaceView.queueEvent(new setTextureAndRecycleRunnable(textureBitmap, url));
                }
                else
                    mIdToTextureName.remove(url);
            }

            } catch (RuntimeException | OutOfMemoryError e) {
                Timber.w(e, "TextureManager error while loading %s", url);
                mIdToTextureName.remove(url);
            } finally {
                // Clears the gate on every path after the early return, including caught errors.
                mRunning = false;
            }
        }
    }

    /**
     * Executed on the GL thread by queueEvent.
     */
    class setTextureAndRecycleRunnable implements Runnable {

        private Bitmap mBitmap;
        private String mUrl;

        public setTextureAndRecycleRunnable(Bitmap bitmap, String url) {
            mBitmap = bitmap;
            mUrl = url;
        }

        @Override
        public void run() {
            TextureManager.this.addTextureId(mBitmap, mUrl);
            mBitmap = null;
        }
    }
}
