/*
 * A SurfaceView that shows a Camera preview and picks its preview and picture sizes.
 * surfaceChanged, and setCamera once the surface exists, both go through doSurfaceChanged. It
 * stops the preview, picks the preview size whose aspect ratio is closest to the surface's and a
 * picture size of matching ratio, applies orientation and sizes, then restarts the preview and
 * notifies PreviewReadyCallback. If startPreview fails, the failed size is removed and
 * configuration runs again through surfaceChanged until no sizes remain. setCamera may come before
 * or after the surface exists, because the surface size is remembered.
 */
package com.alsadex.modules.photobooth;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.alsadex.utils.InformationsContent;

import hugo.weaving.DebugLog;

import java.io.IOException;
import java.util.List;

import timber.log.Timber;

public class CameraPreview extends SurfaceView
        implements SurfaceHolder.Callback {

    /**
     * Called after each configuration pass that has a camera, including the pass that gives up
     * because every preview size failed.
     */
    public interface PreviewReadyCallback {
        public void onPreviewReady();
    }

    private static final String LOG_TAG = "CameraPreviewSample";
    private static final String CAMERA_PARAM_ORIENTATION = "orientation";
    private static final String CAMERA_PARAM_LANDSCAPE = "landscape";
    private static final String CAMERA_PARAM_PORTRAIT = "portrait";

    private SurfaceHolder mHolder;
    /**
     * Set by setCamera; set to null by stop, or released and set to null when setPreviewDisplay
     * fails. Every method that uses it checks for null except setCamera.
     */
    protected Camera mCamera;
    /**
     * Taken from the camera parameters in setCamera; doSurfaceChanged removes preview sizes that
     * fail to start, so this list shrinks across retries.
     */
    protected List<Camera.Size> mPreviewSizeList;
    protected List<Camera.Size> mPictureSizeList;
    protected Camera.Size mPreviewSize;
    protected Camera.Size mPictureSize;
    private boolean mSurfaceCreated;
    private int mCurrentOrientation;
    /**
     * The last surface size, kept so a camera set after surfaceChanged can be configured at once.
     */
    private int mCurrentSurfaceWidth;
    private int mCurrentSurfaceHeight;
    private boolean mIsFrontCamera;
    private int mCameraId;

    private int mCenterPosX = -1;
    private int mCenterPosY;

    private Rect mBounds;

    /**
     * Counts nested surfaceChanged calls; each retry after a failed preview start adds one level.
     */
    private int mSurfaceChangedCallDepth = 0;
    private LayoutMode mLayoutMode;

    PreviewReadyCallback mPreviewReadyCallback = null;

    private static boolean DEBUGGING = true;
    /**
     * When true, doSurfaceChanged keeps the current mPreviewSize and mPictureSize instead of
     * choosing new ones; it is reset to false after every configuration.
     */
    protected boolean mSurfaceConfiguring = false;

    public enum LayoutMode {
        FitToParent,
        NoBlank
    };

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mSurfaceCreated = false;
        mLayoutMode = LayoutMode.FitToParent;
        mHolder = this.getHolder();
        mHolder.addCallback(this);
        // Push buffers are needed for camera preview on old API levels; later levels ignore the
        // call.
        mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @DebugLog
    public void setCamera(Camera camera, int id) {
        // Changing to a different camera stops and releases the old one; passing the same instance
        // again keeps it open and only reloads its size lists.
        if (mCamera != null && mCamera != camera) {
            mCamera.stopPreview();
            mCamera.release();
        }

        mCameraId = id;
        mCamera = camera;

        // The camera must not be null here, because getParameters is called without a check.
        Camera.Parameters cameraParams = mCamera.getParameters();
        mPreviewSizeList = cameraParams.getSupportedPreviewSizes();
        mPictureSizeList = cameraParams.getSupportedPictureSizes();

        // If the surface isn't there yet, surfaceCreated attaches the display and surfaceChanged
        // does the configuring later.
        if (mSurfaceCreated) {
            setPreviewDisplay();

            if (mCurrentSurfaceWidth > 0 && mCurrentSurfaceHeight > 0) {
                doSurfaceChanged(mCurrentSurfaceWidth, mCurrentSurfaceHeight);
            }
        }
    }

    @DebugLog
    private void setPreviewDisplay() {
        if (mCamera != null) {
            try {
                mCamera.setPreviewDisplay(mHolder);
            } catch (IOException e) {
                // On failure the camera is released and set to null, so later configuring and
                // callback setters do nothing.
                mCamera.release();
                mCamera = null;
            }
        }
    }

    @DebugLog
    public void setNewBounds(Rect rect) {
        mBounds = rect;
        this.invalidate();
    }

    public void setCenterPosition(int defaultPosX, int defaultPosY) {
        if (defaultPosX != mCenterPosX || defaultPosY != mCenterPosY) {
            mCenterPosX = defaultPosX;
            mCenterPosY = defaultPosY;
        }
    }

    @Override
    @DebugLog
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceCreated = true;
        // SurfaceView skips drawing by default; turning it on lets the clipping in draw take
        // effect.
        setWillNotDraw(false);
        setPreviewDisplay();
    }

    @Override
    @DebugLog
    public void surfaceChanged(SurfaceHolder holder, int format,
                               int width, int height) {
        mCurrentSurfaceWidth = width;
        mCurrentSurfaceHeight = height;
        mSurfaceChangedCallDepth++;
        doSurfaceChanged(width, height);
        mSurfaceChangedCallDepth--;
    }

    @Override
    @DebugLog
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @DebugLog
    public void stop() {
        if (mCamera != null) {
            // Only the reference is dropped: the Camera is not stopped or released here, and later
            // calls to this view no longer reach it.
            mCamera = null;
        }
    }

    @Override
    @DebugLog
    public void draw(Canvas canvas) {
        canvas.save();
        if (mBounds != null) {
            // The clip is centred: a 1080-high canvas with 960-high bounds gives 60 at top and
            // bottom. For 961, 119/2 = 59.5 rounds up to 60, so the clip is 960. Bounds larger
            // than the canvas give negative margins and no clipping.
            int topBottomMargin = (int) Math.ceil((canvas.getHeight() - mBounds.height()) / 2.f);
            int leftRightMargin = (int) Math.ceil((canvas.getWidth() - mBounds.width()) / 2.f);
            canvas.clipRect(leftRightMargin, topBottomMargin, canvas.getWidth() - leftRightMargin,
                    canvas.getHeight() - topBottomMargin);
        }
        super.draw(canvas);
        canvas.restore();
    }

    @DebugLog
    private void doSurfaceChanged(int width, int height) {
        if (mCamera != null) {
            // The preview is stopped first because preview size cannot be changed while it runs.
            mCamera.stopPreview();

            Camera.Parameters cameraParams = mCamera.getParameters();
            boolean portrait = isPortrait();

            if (!mSurfaceConfiguring) {
                Camera.Size previewSize = determinePreviewSize(portrait, width, height);
                Camera.Size pictureSize = determinePictureSize(previewSize);
                Timber.d("Desired Preview Size - w: " + width + ", h: " + height);
                mPreviewSize = previewSize;
                mPictureSize = pictureSize;
            }
            // Whether sizes were chosen anew or kept, configureCameraParameters requires both to
            // be non-null.
            configureCameraParameters(cameraParams, portrait);
            mSurfaceConfiguring = false;

            try {
                mCamera.startPreview();
            } catch (Exception e) {
                Timber.e(e, "Failed to start preview: " + e.getMessage());

                /*
                 * Remove failed size
                 */
                mPreviewSizeList.remove(mPreviewSize);
                // mSurfaceConfiguring was already reset, so the retry chooses again from the
                // shortened list.
                mPreviewSize = null;

                /*
                 * Start again with camera configuring
                 */
                if (mPreviewSizeList.size() > 0) { // prevent infinite loop
                    // Each retry removes one size, so the recursion ends. The return keeps the
                    // outer call from firing the callback a second time, so it fires once, from
                    // the innermost call.
                    surfaceChanged(null, 0, width, height);
                    return;
                } else {
                    // After giving up, control falls through and the ready callback still fires.
                    Toast.makeText(getContext(), "Can't start preview", Toast.LENGTH_LONG).show();
                    Timber.w("Gave up starting preview");
                }
            }

            if (null != mPreviewReadyCallback) {
                mPreviewReadyCallback.onPreviewReady();
            }
        }
    }

    @DebugLog
    protected Camera.Size determinePreviewSize(boolean portrait, int reqWidth, int reqHeight) {
        // Meaning of width and height is switched for preview when portrait,
        // while it is the same as user's view for surface and metrics.
        // That is, width must always be larger than height for setPreviewSize.
        int reqPreviewWidth; // requested width in terms of camera hardware
        int reqPreviewHeight; // requested height in terms of camera hardware
        // In portrait the camera reports sizes in landscape terms, so the surface's width and
        // height are swapped before comparing ratios.
        if (portrait) {
            reqPreviewWidth = reqHeight;
            reqPreviewHeight = reqWidth;
        } else {
            reqPreviewWidth = reqWidth;
            reqPreviewHeight = reqHeight;
        }

        // DEBUGGING is always true, so every call logs both size lists.
        if (DEBUGGING) {
            Timber.d("Listing all supported preview sizes");
            for (Camera.Size size : mPreviewSizeList) {
                Timber.d("  w: " + size.width + ", h: " + size.height);
            }
            Timber.d("Listing all supported picture sizes");
            for (Camera.Size size : mPictureSizeList) {
                Timber.d("  w: " + size.width + ", h: " + size.height);
            }
        }

        // A zero surface height gives an infinite or NaN ratio; no delta is then less than
        // MAX_VALUE, and the method returns null.
        float reqRatio = ((float) reqPreviewWidth) / reqPreviewHeight;
        float curRatio, deltaRatio;
        float deltaRatioMin = Float.MAX_VALUE;
        Camera.Size retSize = null;
        // Keeps the first size with the smallest ratio difference; for example, a 1080x1920
        // portrait surface becomes 1920x1080 (1.778), and 1280x720 (1.778) beats 640x480 (1.333).
        // An empty list returns null.
        for (Camera.Size size : mPreviewSizeList) {
            curRatio = ((float) size.width) / size.height;
            deltaRatio = Math.abs(reqRatio - curRatio);
            if (deltaRatio < deltaRatioMin) {
                deltaRatioMin = deltaRatio;
                retSize = size;
            }
        }

        return retSize;
    }

    @DebugLog
    protected Camera.Size determinePictureSize(Camera.Size previewSize) {
        Camera.Size retSize = null;
        // previewSize must not be null. For a 1.778 preview, a 4096x2304 picture matches at
        // tolerance 0, while 4:3 sizes (1.333) never fall within the widest band.
        float previewRatio = ((float) previewSize.width) / previewSize.height;
        // Widen the accepted ratio difference step by step and take the first picture size that fits
        for (float ratioMin = 0.f; ratioMin < 0.1f; ratioMin += 0.005f) {
            // Within one tolerance the list order decides, not the picture's size.
            for (Camera.Size size : mPictureSizeList) {
                float pictureRatio = ((float) size.width) / size.height;
                if (Math.abs(previewRatio - pictureRatio) <= ratioMin) {
                    return size;
                }
            }
        }

        if (DEBUGGING) {
            Timber.d("Same picture size not found.");
        }

        // if no picture size has a close enough ratio, take the closest one
        float reqRatio = ((float) previewSize.width) / previewSize.height;
        float curRatio, deltaRatio;
        float deltaRatioMin = Float.MAX_VALUE;
        for (Camera.Size size : mPictureSizeList) {
            curRatio = ((float) size.width) / size.height;
            deltaRatio = Math.abs(reqRatio - curRatio);
            if (deltaRatio < deltaRatioMin) {
                deltaRatioMin = deltaRatio;
                retSize = size;
            }
        }

        return retSize;
    }

    protected void configureCameraParameters(Camera.Parameters cameraParams,
                                             boolean portrait) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // The context must be an Activity, and the frame rotation is used as degrees in the sums
        // below.
        Camera.getCameraInfo(mCameraId, info);

        mCurrentOrientation = InformationsContent.getFrameRotation((Activity) getContext());
        Timber.d("angle: " + mCurrentOrientation);

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mIsFrontCamera = true;
            // For example, a front camera mounted at 270 with rotation 0 gives 270, and the mirror
            // step turns it into 90.
            mCurrentOrientation = (info.orientation + mCurrentOrientation) % 360;
            mCurrentOrientation = (360 - mCurrentOrientation) % 360;  // compensate the mirror
        } else { // back-facing
            mIsFrontCamera = false;
            // For example, a back camera mounted at 90 gives 90 at rotation 0 and 0 at rotation
            // 90; adding 360 keeps the result from going negative.
            mCurrentOrientation = (info.orientation - mCurrentOrientation + 360) % 360;
        }
        mCamera.setDisplayOrientation(mCurrentOrientation);

        if (portrait) {
            // The orientation key is set only in portrait; in landscape it is left as the camera
            // reports it.
            cameraParams.set(CAMERA_PARAM_ORIENTATION, CAMERA_PARAM_PORTRAIT);
        }
        cameraParams.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
        cameraParams.setPictureSize(mPictureSize.width, mPictureSize.height);

        Timber.d("All preview sizes: %s", mPreviewSizeList);

        Timber.d("Preview Actual Size - w: " + mPreviewSize.width +
                ", h: " + mPreviewSize.height);
        Timber.d("Picture Actual Size - w: " + mPictureSize.width +
                ", h: " + mPictureSize.height);
        mCamera.setParameters(cameraParams);
    }

    @DebugLog
    public boolean isPortrait() {
        return (getContext().getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * Each of these callback setters does nothing while no camera is set.
     */
    public void setOneShotPreviewCallback(Camera.PreviewCallback callback) {
        if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(callback);
        }
    }

    @DebugLog
    public void setPreviewCallback(Camera.PreviewCallback callback) {
        if (mCamera != null) {
            mCamera.setPreviewCallback(callback);
        }
    }

    public void setPreviewCallbackWithBuffer(Camera.PreviewCallback callback) {
        if (mCamera != null) {
            mCamera.setPreviewCallbackWithBuffer(callback);
        }
    }

    public boolean isFrontCamera() {
        return mIsFrontCamera;
    }

    /**
     * The display orientation, in degrees, from the last configuration pass.
     */
    public int getCurrentOrientation() {
        return mCurrentOrientation;
    }

    public Camera.Size getPreviewSize() {
        return mPreviewSize;
    }

    public Camera.Size getPictureSize() {
        return mPictureSize;
    }

    public void setOnPreviewReady(PreviewReadyCallback cb) {
        mPreviewReadyCallback = cb;
    }
}
