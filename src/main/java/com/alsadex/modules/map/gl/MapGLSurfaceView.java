/*
 * Renders a floor plan with OpenGL ES 1.1 and turns touch gestures into camera moves and
 * selections on it. A single camera matrix in mCamera is the view state: pan, zoom, rotate and
 * tilt change it, and its inverse is the view matrix. Cached world-to-screen and screen-to-world
 * matrices are rebuilt from that state whenever mMatricesDirty is set, and redraws are requested
 * through setDrawDirty. Setup runs in order: setMap before the surface exists, then
 * onSurfaceCreated builds tiles and POIs and hands booth building to a background executor, and
 * the EventBus reply from that job marks the map initialized on the GL thread. That step unlocks
 * drawing of booths, path, pins, POIs and flags. Selection lives on the items as a SelectType, and
 * mSelectableList gathers the items once they have been given one.
 */
package com.alsadex.modules.map.gl;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES10;
import android.opengl.GLES11;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alsadex.R;
import com.alsadex.common.animations.SmoothInterpolator;
import com.alsadex.common.geoloc.maps.GeolocProvider;
import com.alsadex.entities.PathFindingPoint;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.Booth;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MapLocation;
import com.alsadex.models.Plan;
import com.alsadex.models.Poi;
import com.alsadex.models.Wall;
import com.alsadex.modules.map.gl.base.GLImage;
import com.alsadex.modules.map.gl.base.GLObject;
import com.alsadex.modules.map.gl.base.TextureManager;
import com.alsadex.modules.map.gl.base.gltext.GEGLText;
import com.alsadex.modules.map.gl.base.gltext.GLText;
import com.alsadex.modules.map.pathfinding.PFNode;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.MathUtils;
import com.alsadex.utils.MeasuresUtils;
import com.alsadex.utils.NumberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import timber.log.Timber;

/**
 * Acts as its own renderer: onSurfaceCreated, onSurfaceChanged and onDrawFrame run on the GL
 * thread, and onEvent and animateBoothsHeight hand their writes to that thread through queueEvent.
 */
public class MapGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {

    /**
     * Static and single-threaded, so booth jobs from every instance and every initMap call run one
     * after another, never in parallel.
     */
    private static final Executor mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Glyph size passed to GLText.load, 20 dp converted to pixels; fTextPad is 0 dp converted and
     * is passed for both padding arguments.
     */
    public static final int fTextSize = MeasuresUtils.DpToPx(20);
    public static final int fTextPad = MeasuresUtils.DpToPx(0);
    private Plan mMap;

    private boolean mFirstDraw;
    private boolean mMap3D;
    private long mLastFrameTime;

    private boolean mIsInitialized;

    private MapDetector mMapDetector;

    private boolean mMemoryAvailable;
    private GLObject mCamera;
    private static final float fZMax = 1000.0f;
    /**
     * Lowest camera height allowed in 3D; fixBounds raises the camera's z translation (matrix
     * element 14) to this after a zoom.
     */
    private static final float fZMin = 100.0f;
    /**
     * Starting camera height in 2D; with orthographic near and far planes of 1 and 7000 it keeps
     * the plan at z = 0 well inside the depth range.
     */
    private static final float fZInit2D = 3900.0f;
    /**
     * Starting camera height above the plan in 3D, before resetView tilts it.
     */
    private static final float fZInit3D = 300.0f;
    /**
     * Near and far clip distances, also used by worldPointFromScreenPoint as the two depths the
     * pick ray is built from.
     */
    private static final float fZNear = 50.0f;
    private static final float fZFar = 7000.0f;
    /**
     * Tolerance in fixBounds so an edge that sits on the screen border up to rounding error is not
     * shifted.
     */
    private static final float fEpsilon = 0.000001f;
    /**
     * Allowed range for the z component of the camera's own z axis (camera matrix element 10);
     * setTilt undoes any step that leaves it, and 1 means the camera looks straight down.
     */
    private static final float fTiltMin = 0.45f;
    private static final float fTiltMax = 1.0f;

    private GLText mGLText;

    /**
     * Items that have been given a selection state; drawFlags asks each entry to draw its flag,
     * and copy-on-write gives that loop a stable snapshot if an entry is added meanwhile.
     */
    private CopyOnWriteArrayList<SelectableItem> mSelectableList;
    /**
     * Plan extent in world units: the larger of the image size and the furthest booth tap box
     * edge, which ResetBoothsJob pushes outward.
     */
    private float mMapSizeX;
    private float mMapSizeY;

    /**
     * One GLTile per 256-unit square of the image, indexed by column then row; built by
     * resetTiles.
     */
    private GLTile[][] mTiles;
    private TextureManager mTextureManager;
    private TextureManager mResourcesTextureManager;
    /**
     * Projection used for the plan itself: a perspective frustum in 3D, a copy of mOrthoMatrix in
     * 2D.
     */
    private float[] mProjMatrix;
    /**
     * Pixel-space projection with x from 0 to width and y from 0 at the top to height at the
     * bottom, used for overlays after the plan is drawn.
     */
    private float[] mOrthoMatrix;
    /**
     * Per-frame copies made by computeTempMatrices; onDrawFrame and getTempMatrix3dTo2d read
     * these, so a later rebuild of the live matrices does not change a frame already being drawn.
     */
    private float[] mTempProjMatrix;
    private float[] mTempOrthoMatrix;

    /**
     * Marks the cached matrix3dTo2d and matrix2dTo3d as stale; onDrawFrame, handleTap and
     * fixBounds set it, and the matrix getters clear it after rebuilding.
     */
    private boolean mMatricesDirty;
    /**
     * World-to-screen transform (inverse ortho times projection times view) and its inverse,
     * mapping plan coordinates to pixel positions and back.
     */
    private float[] mMatrix2dTo3d;
    private float[] mMatrix3dTo2d;
    private float[] mTempMatrix2dTo3d;
    private float[] mTempMatrix3dTo2d;

    /**
     * Resets both texture managers, the one used for tiles and booth icons and the one used for
     * POIs, paths, flags, pins and markers.
     */
    public void resetTextures() {
        mTextureManager.reset();
        mResourcesTextureManager.reset();
    }

    /**
     * Whether drawStartPosition renders mGLStartPosition; drawing also needs that object to exist.
     */
    private boolean mDrawStartPosition;
    /**
     * Set once requestRender has been called and no frame has run since, so a burst of
     * setDrawDirty calls costs one render; onDrawFrame clears it first thing.
     */
    private boolean mRedrawAlreadyAsked;

    /**
     * Surface size in pixels, -1 until the first onSurfaceChanged so the first real size always
     * counts as a change.
     */
    private int mScreenHeight;
    private int mScreenWidth;

    /**
     * Built by resetPOIs in plan order; handleTap walks it from the end, so the POI added last is
     * tested first.
     */
    private LinkedList<GLPOI> mPOIs = new LinkedList<>();
    private List<GLBooth> mBooths = new ArrayList<>();
    /**
     * Visibility switch per POI id; handleTap only selects a POI whose entry is true, and init
     * stores false under the null key so a POI with a null id finds an entry.
     */
    private Map<String, Boolean> mPOIsEnabled;

    /**
     * Vertical scale applied to booths in drawBooths, animated from 0 to 1 so booths rise out of
     * the floor.
     */
    private float mCurrentBoothTranslation;


    /**
     * Screen pixels per world unit at which the whole plan fits, set by resetView; fixBounds
     * overwrites it with its zoom factor when it has to enlarge the plan.
     */
    private float mMinScale;
    /**
     * Height in world units used as the picking plane in handleTap and as the z of pin and booth
     * bubbles; 0 when the plan gives none.
     */
    private float mWallHeight;
    /**
     * While true, onDrawFrame returns before drawing and setDrawDirty requests nothing.
     */
    private boolean mDrawOnPause;
    /**
     * World point on z = 0 that the current tilt gesture pivots around; fixed by the first setTilt
     * of a gesture and cleared by handleEndGesture.
     */
    private PointF mTiltPoint;

    private OnMapMovedListener mOnMapMovedListener;

    /**
     * Grid corners per axis, one more than the tile count, because drawTiles projects every corner
     * to measure tile edges on screen.
     */
    private int mTileMaxX;
    private int mTileMaxY;
    /**
     * Screen position of each grid corner, each corner's pixel distance to the next corner right
     * and below, and each tile's shortest edge; drawTiles allocates them lazily and resetTiles
     * nulls them for a new grid.
     */
    private float[][][] mTiles2D;
    private float[][] mTilesHeight;
    private float[][] mTilesWidth;
    private float[][] mMinSizes;
    private int mTileCountX;
    private int mTileCountY;
    private GLThumb mThumb;
    private List<GLImage> mGLPins = new ArrayList<>();
    private GLStartPosition mGLStartPosition;
    private GLPosition mGLPosition;
    private List<GLBubble> mGLBubbles = new CopyOnWriteArrayList<>();
    private GLPath mGLPath;
    private GLBoothsGroup[] mGLBoothsGroups;
    private OnInitializeEndListener mOnInitializeEndListener;

    /**
     * Degrees given to notifyConfigurationChanged, handed to the position marker each frame.
     */
    private int mCurrentFrameRotation;
    /**
     * Read by ResetBoothsJob at run time; when false no GLBooth is built, so the booth list and
     * groups come out empty.
     */
    private boolean drawBooths = true;


    /**
     * Layout constructor; both constructors share init.
     */
    public MapGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapGLSurfaceView(Context context) {
        super(context);
        init();
    }

    /**
     * Sets defaults before any surface exists: matrices start dirty, the surface size is unknown,
     * and mFirstDraw keeps setMode3D from calling resetView until onSurfaceChanged has run.
     * MapDetector becomes the touch listener and gets this view to drive gestures.
     */
    private void init() {
        ActivityManager activityManager =
                (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Memory class is in megabytes; 48 or more sets mMemoryAvailable.
        int memoryClass = activityManager.getMemoryClass();
        mMemoryAvailable = memoryClass >= 48;
        mPOIsEnabled = new HashMap<>();
        mDrawOnPause = false;
        mTiltPoint = null;
        mScreenHeight = -1;
        mScreenWidth = -1;
        mMatricesDirty = true;
        mPOIsEnabled.clear();
        mPOIsEnabled.put(null, false);
        mIsInitialized = false;
        mFirstDraw = true;

        mCamera = new GLObject();
        mProjMatrix = new float[16];
        mOrthoMatrix = new float[16];
        mSelectableList = new CopyOnWriteArrayList<>();
        // The two managers differ in their boolean flag; tiles and booth icons use the first,
        // POIs, path, flags, pins and markers the second.
        mTextureManager = new TextureManager(getContext(), this, true);
        mResourcesTextureManager = new TextureManager(getContext(), this, false);
        mMapDetector = new MapDetector(this);
        setOnTouchListener(mMapDetector);
        this.setMode3D(false);
    }


    /**
     * Runs on the GL thread for each new EGL context, so the text atlas and tile, booth and POI
     * objects are built again for it. mMap must be set before this runs, because initMap
     * dereferences it.
     */
    @Override
    public void onSurfaceCreated(GL10 unused, EGLConfig config) {
        mLastFrameTime = System.currentTimeMillis();
        mGLText = new GLText(getContext().getAssets());
        mGLText.load(null, fTextSize, fTextPad, fTextPad);
        // Published through a static field, so GEGLText users get the text object of the most
        // recently created surface.
        GEGLText.sGLText = mGLText;
        GLES11.glShadeModel(GLES11.GL_SMOOTH);

        this.initMap();
    }

    /**
     * Reached on the GL thread after ResetBoothsJob for the current map has reported back; from
     * now on onDrawFrame also draws booths, path, pins, POIs and flags. Booth height restarts at 0
     * and grows through animateBoothsHeight, and OnDrawBoothEnded is posted for other EventBus
     * subscribers.
     */
    public void setMapInitialized() {
        mIsInitialized = true;
        if (mOnInitializeEndListener!=null) {
            mOnInitializeEndListener.onInitializeEnd();
        }
        mCurrentBoothTranslation = 0;
        animateBoothsHeight();
        this.setDrawDirty();

        EventBus.getDefault().post(new OnDrawBoothEnded());
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        if (height == 0) height = 1; // window won't have 0 height anyways

        // This holds when either dimension changes. A rotation from 1080x1920 to 1920x1080
        // counts as a first draw and resets the view, and so does a change in height alone.
        mFirstDraw = mScreenWidth != width || mScreenHeight != height;

        mScreenWidth = width;
        mScreenHeight = height;

        // Viewport follows the new surface even when the camera is kept.
        GLES11.glViewport(0, 0, width, height);
        if (mFirstDraw) {
            resetView(width, height);
        } else {
            // Size unchanged: the camera is kept and only clamped back onto the plan.
            fixBounds();
        }


        // Cleared so later setMode3D calls know a surface size exists and may call resetView.
        mFirstDraw = false;
    }

    /**
     * Rebuilds projection and camera for a surface of width by height pixels. Example: a 2000 by
     * 1500 plan on a 1080 by 1920 surface gives mMinScale = min(0.54, 1.28) = 0.54, so in 2D the
     * plan starts 1080 pixels wide and 810 tall, and fixBounds then centres it vertically.
     */
    private void resetView(int width, int height) {
        //initial state
        mMapSizeX = mMap.getImageWidth() != null ?  Math.max(mMap.getImageWidth(), mMapSizeX) : mMapSizeX;
        mMapSizeY = mMap.getImageHeight() != null ? Math.max(mMap.getImageHeight(), mMapSizeY) : mMapSizeY;
        // Both sizes are divisors below; with an empty plan the method leaves projection and
        // camera untouched.
        if (mMapSizeX == 0 || mMapSizeY == 0)  return;

        mMinScale = Math.min((float)width / mMapSizeX, (float)height / mMapSizeY);

        // for image 2D make ortho correct
        //for 3d make perspective correct

        if (mMap3D) {
            float fovy = 60;
            float aspect = width / (float) height;
            float zNear = fZNear;

            // Half-height of the near plane for a 60 degree vertical field of view: 50 times
            // tan(30 degrees) is about 28.9, and the sides follow from the aspect ratio.
            float top = zNear * (float) Math.tan(fovy * (Math.PI / 360));
            float bottom = -top;
            float left = bottom * aspect;
            float right = top * aspect;

            // Overlay projection in 3D: pixel coordinates with y down and a depth range from -7000
            // to 0.
            Matrix.orthoM(mOrthoMatrix, 0, 0, width, height, 0, -fZFar, 0);
            // Bottom and top are passed swapped so that y grows downward, matching the overlay
            // projection and screen coordinates.
            Matrix.frustumM(mProjMatrix, 0, left, right, -bottom, -top, zNear, fZFar);
        } else {
            // This branch runs with mMap3D false, so the near plane is 1 and the plan and overlays
            // share one pixel-unit orthographic projection.
            Matrix.orthoM(mOrthoMatrix, 0, 0, width, height, 0, mMap3D ? 50 : 1, fZFar);
            mProjMatrix = mOrthoMatrix.clone();
        }


        // The camera matrix maps camera space to world space; drawing uses its inverse as the view
        // matrix.
        Matrix.setIdentityM(mCamera.matrix(), 0);

        if (mMap3D) {
            // 3D start: the camera sits above the middle of the plan's bottom edge at height 300,
            // then turns about its x axis by the given radian angle, converted to degrees for
            // rotateM.
            Matrix.translateM(mCamera.matrix(), 0, mMapSizeX / 2, mMapSizeY, fZInit3D);

            Matrix.rotateM(mCamera.matrix(), 0, (float) Math.toDegrees(-0.8975979010256552), 1, 0, 0);
            mCamera.setInvMatrixDirty(true);
        } else {
            // Scaling the camera by 1/mMinScale makes its inverse shrink the world by mMinScale so
            // the whole plan fits; the z offset comes after the scale, and with z unscaled it
            // places the camera 3900 units above the plan.
            Matrix.scaleM(mCamera.matrix(), 0, 1 / mMinScale, 1 / mMinScale, 1);
            Matrix.translateM(mCamera.matrix(), 0, 0, 0, fZInit2D);
            mCamera.setInvMatrixDirty(true);
            fixBounds();
        }
        mCamera.setInvMatrixDirty(true);
        setDrawDirty();

        if (mOnMapMovedListener != null) mOnMapMovedListener.onMapMoved();
    }

    /**
     * Draws one frame on the GL thread: the plan with the projection and view matrices, then
     * overlays with the pixel-space matrix. Matrices are marked dirty and snapshotted before
     * anything is drawn, so every object in the frame reads the same transforms.
     */
    @Override
    public void onDrawFrame(GL10 unused) {
        // Cleared first so any setDrawDirty made during this frame schedules another one.
        mRedrawAlreadyAsked = false;
        mMatricesDirty = true;

        long frameTime = System.currentTimeMillis();
        float deltatime = (frameTime - mLastFrameTime) / 1000.0f;
        mLastFrameTime = frameTime;

        if (mDrawOnPause) {
            return;
        }
        // The snapshot runs even without a plan; the getters it calls rebuild the caches because
        // the dirty flag was just set.
        computeTempMatrices();

        if (mMap == null) {
            return;
        }

        GLES11.glClearColor(0, 0, 0, 0);
        GLES11.glClear(GLES11.GL_COLOR_BUFFER_BIT | GLES11.GL_DEPTH_BUFFER_BIT);

        GLES11.glMatrixMode(GLES11.GL_PROJECTION);
        GLES11.glLoadMatrixf(mTempProjMatrix, 0);
        GLES11.glMatrixMode(GLES11.GL_MODELVIEW);
        // Modelview is the camera inverse, so world coordinates go straight to eye space.
        GLES11.glLoadMatrixf(mCamera.invMatrix(), 0);


        if (mMap3D) {
            GLES11.glEnable(GLES11.GL_DEPTH_TEST);
        }
        boolean isRotated = isRotated();

        drawTiles();
        // Booths, path, pins, POIs and flags wait for setMapInitialized; tiles, the position
        // marker, bubbles and the start marker are drawn before that too.
        if (mIsInitialized) {
            drawBooths(isRotated);
        }
        if (mIsInitialized) {
            drawPF(isRotated);
        }
        if (mIsInitialized) {
            drawPins(isRotated);
        }
        drawPosition();

        // Overlays drawn from here get the pixel-space projection; the modelview loaded above is
        // left in place.
        GLES11.glMatrixMode(GLES11.GL_PROJECTION);
        GLES11.glLoadMatrixf(mTempOrthoMatrix, 0);

        GLES11.glMatrixMode(GLES11.GL_MODELVIEW);

        //set matrix to orthographic mode for text rendering
        if (mIsInitialized) {
            drawPOIs(isRotated);
        }
        if (mIsInitialized) {
            drawFlags(isRotated);
        }
        drawBubbles();
        drawStartPosition();

        // Depth testing is left off between frames.
        GLES11.glDisable(GLES11.GL_DEPTH_TEST);
    }

    /**
     * Draws the thumbnail, then every tile at a detail level chosen from how big it appears. Level
     * = floor(128 / shortest on-screen edge of the tile), capped at lod - 1: a tile shown 256
     * pixels wide gets level 0, one shown 60 pixels wide gets 2, which a lod of 2 caps to 1. Depth
     * test is off while tiles draw, so they write no depth and cannot hide later geometry; it is
     * switched on afterwards in both modes.
     */
    private void drawTiles() {
        GLES11.glDisable(GLES11.GL_DEPTH_TEST);

        if (mThumb!=null) {
            GLThumb.startDraw();
            mThumb.draw(mTextureManager);
            GLThumb.stopDraw();
        }

        if (mTileMaxX>0 && mTileMaxY>0 && mTiles != null) {
            // Lazy allocation; resetTiles nulls these so the next frame sizes them for the new
            // grid, and mMinSizes has one entry per tile, one fewer than corners on each axis.
            if (mTiles2D==null) mTiles2D = new float[mTileMaxX][mTileMaxY][3];
            if (mMinSizes==null) mMinSizes = new float[mTileMaxX-1][mTileMaxY-1];
            if (mTilesHeight==null) mTilesHeight = new float[mTileMaxX][mTileMaxY];
            if (mTilesWidth==null) mTilesWidth = new float[mTileMaxX][mTileMaxY];

            for (int x = 0; x < mTileMaxX; ++x) {
                for (int y = 0; y < mTileMaxY; ++y) {
                    // Grid corners are 256 world units apart; projecting one gives its pixel
                    // position for this frame.
                    mTiles2D[x][y] = screenVectorFromWorldVector(new float[]{x * 256, y * 256, 0});
                }
            }

            for (int x = 0; x < mTileMaxX; ++x) {
                for (int y = 0; y < mTileMaxY; ++y) {
                    float w = 0;
                    float h = 0;
                    // Edges are measured as pixel distances, so rotation and tilt still yield the
                    // drawn length; the last column and row have no next corner and keep 0.
                    if (x < mTileMaxX - 1) {
                        PointF dim = new PointF(mTiles2D[x][y][0] - mTiles2D[x + 1][y][0], mTiles2D[x][y][1] - mTiles2D[x + 1][y][1]);
                        w = (float) Math.sqrt(dim.x * dim.x + dim.y * dim.y);
                    }
                    if (y < mTileMaxY - 1) {
                        PointF dim = new PointF(mTiles2D[x][y][0] - mTiles2D[x][y + 1][0], mTiles2D[x][y][1] - mTiles2D[x][y + 1][1]);
                        h = (float) Math.sqrt(dim.x * dim.x + dim.y * dim.y);
                    }
                    mTilesWidth[x][y] = w;
                    mTilesHeight[x][y] = h;
                }
            }

            for (int x = 0; x < mTileMaxX - 1; ++x) {
                for (int y = 0; y < mTileMaxY - 1; ++y) {
                    // A tile's shortest side among top, left, right and bottom decides, so a tile
                    // squashed by tilt drops to a coarser level as soon as any side shrinks.
                    mMinSizes[x][y] = Math.min(mTilesWidth[x][y], mTilesHeight[x][y]);
                    mMinSizes[x][y] = Math.min(mMinSizes[x][y], mTilesHeight[x + 1][y]);
                    mMinSizes[x][y] = Math.min(mMinSizes[x][y], mTilesWidth[x][y + 1]);
                }
            }

            GLTile.startDraw();

            for (GLTile[] tiles : mTiles) {
                if (tiles != null) {
                    for (GLTile tile : tiles) {
                        // A zero edge makes the quotient infinite; the int cast then yields
                        // Integer.MAX_VALUE and the cap below brings it down to lod - 1.
                        int level = (int) Math.floor(128.f / mMinSizes[tile.getCol()][tile.getRow()]);
                        level = Math.min(level, mMap.getLod() - 1);
                        tile.draw(mTextureManager, level);
                    }
                }
            }

            GLTile.endDraw();
        }

        GLES11.glEnable(GLES11.GL_DEPTH_TEST);
    }

    /**
     * Scales z by mCurrentBoothTranslation so extruded booths grow from flat to full height during
     * the animation; push and pop keep that scale away from later draws. Booth shapes are drawn in
     * groups of up to 250, then each booth icon on its own.
     */
    private void drawBooths(boolean isRotated) {
        GLES10.glPushMatrix();
        GLES10.glScalef(1, 1, mCurrentBoothTranslation);
        if (!CollectionsUtils.isEmpty(mGLBoothsGroups)) {
            GLBoothsGroup.startDraw();
            for (GLBoothsGroup boothsGroup : mGLBoothsGroups) {
                boothsGroup.draw(mMap3D, isRotated);
            }
            GLBoothsGroup.endDraw();
        }

        if (mBooths!=null) {
            GLBooth.startDrawIcon();
            for (GLBooth booth : mBooths) {
                booth.drawIcon(mTextureManager, isRotated);
            }
            GLBooth.endDrawIcon();
        }
        GLES10.glPopMatrix();
    }

    private void drawPOIs(boolean isRotated) {
        if (!CollectionsUtils.isEmpty(mPOIs)) {
            GLPOI.startDraw();
            for (GLPOI poi : mPOIs) {
                poi.draw(mResourcesTextureManager, isRotated);
            }
            GLPOI.stopDraw(mMap3D);
        }
    }

    private void drawPF(boolean isRotated) {
        if (mGLPath != null) {
            GLPath.startDraw();
            mGLPath.draw(mResourcesTextureManager);
            GLPath.stopDraw(mMap3D);
        }
    }

    /**
     * Every entry in mSelectableList is asked to draw its flag, whatever its state.
     */
    private void drawFlags(boolean isRotated) {
        if (mSelectableList != null && !mSelectableList.isEmpty()) {
            startDrawFlags();
            for (SelectableItem item : mSelectableList) {
                item.drawFlag(mResourcesTextureManager, isRotated);
            }
            stopDrawFlags(mMap3D);
        }
    }

    /**
     * Sets state for textured, alpha-blended quads from client arrays, with mipmapped
     * minification, and turns depth test off so flags are drawn over the plan.
     */
    private static void startDrawFlags() {
        GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
        GLES11.glEnable(GLES11.GL_TEXTURE_2D);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR);

        GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);

        GLES11.glEnable(GLES11.GL_BLEND);

        GLES11.glEnable(GLES11.GL_POLYGON_OFFSET_FILL);
        GLES11.glPolygonOffset(-1, -1);
        GLES11.glDisable(GLES11.GL_DEPTH_TEST);
    }

    /**
     * Reverses startDrawFlags; depth test comes back only in 3D, so in 2D it stays off for the
     * bubbles and start marker drawn next.
     */
    private static void stopDrawFlags(boolean is3dMode) {
        GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
        GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);

        GLES11.glDisable(GLES11.GL_TEXTURE_2D);
        GLES11.glDisable(GLES11.GL_BLEND);
        GLES11.glDisable(GLES11.GL_POLYGON_OFFSET_FILL);


        if (is3dMode) {
            GLES11.glEnable(GLES11.GL_DEPTH_TEST);
        }
    }


    /**
     * In 3D the pins are sorted in place by their natural order before drawing, so draw order
     * follows GLImage's comparison; in 2D insertion order is kept.
     */
    private void drawPins(boolean isRotated) {
        if (mGLPins != null && !mGLPins.isEmpty()) {
            if (mMap3D) {
                Collections.sort(mGLPins);
            }
            GLImage.startDraw();
            for (GLImage item : mGLPins) {
                item.draw(mResourcesTextureManager, mMap3D);
            }
            GLImage.stopDraw();
        }
    }

    private void drawPosition() {
        if (mGLPosition != null) {
            mGLPosition.draw(mResourcesTextureManager, mMap3D, mCurrentFrameRotation);
        }
    }

    private void drawStartPosition() {
        if (mDrawStartPosition && mGLStartPosition != null) {
            mGLStartPosition.draw(mResourcesTextureManager, mMap3D, isRotated());
        }
    }

    public void setDrawStartPosition(boolean drawStartPosition) {
        mDrawStartPosition = drawStartPosition;
    }

    public boolean getDrawStartPosition() {
        return mDrawStartPosition;
    }

    /**
     * Sorts a copy and leaves mGLBubbles in insertion order; handleTap applies the same sort and
     * walks it backwards, so the bubble drawn last is tested first.
     */
    private void drawBubbles() {
        if (mGLBubbles != null && !mGLBubbles.isEmpty()) {
            List<GLBubble> bubbles = new ArrayList<>(mGLBubbles);
            Collections.sort(bubbles);
            GLBubble.startDraw();
            for (GLBubble item : bubbles) {
                item.draw();
            }
            GLBubble.stopDraw();
        }
    }

    public GLText getGLText() {
        return mGLText;
    }


    /**
     * Only a real change does anything. Entering 3D zeroes booth height, rebuilds projection and
     * camera once a surface size is known, then animates booths up; leaving 3D rebuilds the 2D
     * view and leaves booth height as it is.
     */
    public void setMode3D(boolean m) {
        if (mMap3D != m) {
            mMap3D = m;
            mMapDetector.setMode3D(mMap3D);
            if (isMode3D()) {
                mCurrentBoothTranslation = 0;
            }
            if (!mFirstDraw) {
                resetView(mScreenWidth, mScreenHeight);
            }
            if (isMode3D()) {
                animateBoothsHeight();
            }
        }
    }


    public boolean isPOIEnabled(Poi poi) {
        return BooleanUtils.isTrue(mPOIsEnabled.get(poi.getId()));
    }

    /**
     * Takes effect on the next tap, since handleTap only selects POIs whose entry is true; a
     * redraw is requested as well.
     */
    public void setPOIEnabled(Poi poi, boolean checked) {
        mPOIsEnabled.put(poi.getId(), checked);

        this.setDrawDirty();
    }

    public float getCurrentSizeX() {
        return mMapSizeX;
    }

    public float getCurrentSizeY() {
        return mMapSizeY;
    }

    public void setCurrentSizeX(float size) {
        mMapSizeX = size;
    }

    public void setCurrentSizeY(float size) {
        mMapSizeY = size;
    }

    /**
     * The same instance is ignored. Only the plan and its wall height are stored; tiles, booths
     * and POIs are built from it by initMap, whose only caller here is onSurfaceCreated.
     */
    public void setMap(Plan map) {
        if (map == mMap) return;

        mWallHeight = map.getWallHeight() == null ? 0 : map.getWallHeight();

        mMap = map;
    }

    public void notifyConfigurationChanged(int degreeAngle) {
        mCurrentFrameRotation = degreeAngle;
    }

    /**
     * Drops both markers so they stop drawing; getGLPosition and getGLStartPosition create fresh
     * ones on next use.
     */
    public void notifyGeolocStopped() {
        if (mGLPosition != null) {
            mGLPosition = null;
        }
        if (mGLStartPosition!=null) {
            mGLStartPosition = null;
        }
        setDrawDirty();
    }

    /**
     * Adds a bubble at plan point p on the floor, z 0, while pin and booth bubbles sit at wall
     * height. Each call adds another bubble; nothing in this class removes bubbles.
     */
    public void notifyYouAreHere(PointF p) {
        GLBubble displayView = new GLBubble(this,getContext(),getContext().getString(R.string.you_are_here),mResourcesTextureManager,p.x,p.y,0);

        if (mGLBubbles==null) {
            mGLBubbles = new CopyOnWriteArrayList<>();
        }
        mGLBubbles.add(displayView);
        setDrawDirty();
    }

    /**
     * Null or empty lists are ignored; each pin is handled by notifyPin.
     */
    public void notifyPins(List<MapLocation> pins) {
        if (!CollectionsUtils.isEmpty(pins)) {
            for (MapLocation pin : pins) {
                notifyPin(pin);
            }
        }
    }

    /**
     * Only pins with both coordinates and a target LNS entity become bubbles, and a click hands
     * that entity to the selection listener. No redraw is requested here.
     */
    private void notifyPin(MapLocation pin) {
        if (pin==null || pin.getX() == null || pin.getY() == null) {
            return;
        }
        final LnsEntity lnsEntity = pin.getTargetLns();
        if (lnsEntity!=null) {
            GLBubble pinBubble = new GLBubble(this,getContext(),lnsEntity.getTitle(),mTextureManager,pin.getX().intValue(),pin.getY().intValue(),getWallHeight());
            pinBubble.setOnBubbleClickListener(new GLBubble.OnBubbleClickListener() {
                @Override
                public void onBubbleClick(GLBubble item) {
                    mOnSelectableItemSelectedListener.onLnsBubbleClick(lnsEntity);
                }
            });
            mGLBubbles.add(pinBubble);
        }
    }

    /**
     * Adds one bubble per booth whose names match any of the given ids, placed on the booth at
     * wall height. A click fetches the matching entities again: exactly one is passed to
     * onLnsBubbleClick, several select the booth instead.
     */
    public void notifyLnsPinned(final String[] notificationLnsIds) {
        if (CollectionsUtils.isEmpty(notificationLnsIds)) {
            return;
        }
        if (CollectionsUtils.isEmpty(mBooths)) {
            return;
        }
        for (final GLBooth booth:mBooths) {
            final String txt = booth.getLnsNames(notificationLnsIds);
            if (!TextUtils.isEmpty(txt)) {
                GLBubble bubble = new GLBubble(this,getContext(),txt,mResourcesTextureManager,booth.getX(),booth.getY(),getWallHeight());
                bubble.setOnBubbleClickListener(new GLBubble.OnBubbleClickListener() {
                    @Override
                    public void onBubbleClick(GLBubble item) {
                        List<LnsEntity> lnsList = booth.getLnsList(notificationLnsIds);
                        if (!CollectionsUtils.isEmpty(lnsList)) {
                            if (lnsList.size() == 1) {
                                if (mOnSelectableItemSelectedListener != null) {
                                    mOnSelectableItemSelectedListener.onLnsBubbleClick(lnsList.get(0));
                                }
                            } else {
                                // Added without a contains check, so each such click lists the
                                // booth again; its state is raised only from NONE, so a path role
                                // is kept.
                                mSelectableList.add(booth);
                                if (booth.getSelectType() == SelectableItem.SelectType.NONE) {
                                    booth.setSelectType(SelectableItem.SelectType.SELECTED);
                                }
                                if (mOnSelectableItemSelectedListener != null) {
                                    mOnSelectableItemSelectedListener.onSelectableItemSelected(booth);
                                }
                            }
                        }
                    }
                });
                mGLBubbles.add(bubble);
            }
        }
    }

    /**
     * Marks every POI or booth whose reference id equals the point's with the role the point plays
     * in the step. Each item enters mSelectableList once; a point type other than the four handled
     * leaves the state unchanged.
     */
    private void setPathFindingStepPoint(PathFindingPoint pfPoint) {
        if (pfPoint.getTypePoint() == PathFindingPoint.TypePoint.POI) {
            for (GLPOI item : mPOIs) {
                if (item.getRefId().equals(pfPoint.getRefID())) {
                    if (!mSelectableList.contains(item)) {
                        mSelectableList.add(item);
                    }
                    switch (pfPoint.getType()) {
                        case nextStep:
                            item.setSelectType(SelectableItem.SelectType.NEXT);
                            break;
                        case prevStep:
                            item.setSelectType(SelectableItem.SelectType.PREVIOUS);
                            break;
                        case start:
                            item.setSelectType(SelectableItem.SelectType.START);
                            break;
                        case end:
                            item.setSelectType(SelectableItem.SelectType.DESTINATION);
                            break;
                    }
                }
            }
        } else if (pfPoint.getTypePoint() == PathFindingPoint.TypePoint.BOOTH) {
            for (GLBooth item : mBooths) {
                if (item.getRefId().equals(pfPoint.getRefID())) {
                    if (!mSelectableList.contains(item)) {
                        mSelectableList.add(item);
                    }
                    switch (pfPoint.getType()) {
                        case nextStep:
                            item.setSelectType(SelectableItem.SelectType.NEXT);
                            break;
                        case prevStep:
                            item.setSelectType(SelectableItem.SelectType.PREVIOUS);
                            break;
                        case start:
                            item.setSelectType(SelectableItem.SelectType.START);
                            break;
                        case end:
                            item.setSelectType(SelectableItem.SelectType.DESTINATION);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Marks the step's start and end items; earlier roles stay until removePrevNextStart,
     * removePrevNextDest or clearSelection resets them.
     */
    public void setPathFindingStep(PathFindingStep step) {
        setPathFindingStepPoint(step.getStart());
        setPathFindingStepPoint(step.getEnd());
    }

    /**
     * Builds a new GLPath in the plan's path-finding frame, with origin and scale from the plan,
     * and gives it the nodes as a path; computePathFinding differs only in passing them to
     * computePath.
     */
    public void setPathFinding(ArrayList<PFNode> nodes) {
        mGLPath = new GLPath(this, mMap.getPathfindingX().intValue(), mMap.getPathfindingY().intValue(), mMap.getPathfindingScale());
        mGLPath.setPath(nodes);
    }

    public void computePathFinding(ArrayList<PFNode> nodes) {
        mGLPath = new GLPath(this, mMap.getPathfindingX().intValue(), mMap.getPathfindingY().intValue(), mMap.getPathfindingScale());
        mGLPath.computePath(nodes);
    }

    /**
     * Read from a static on GLPath, not from mGLPath, so it holds whatever GLPath last stored
     * there.
     */
    public float getPathLength() {
        return GLPath.getPathLength();
    }

    /**
     * Marks the matching booth or POI, or the start marker for CURRENT_POS, as START; CURRENT_POS
     * is skipped until getGLStartPosition has created the marker. Other items keep their roles, so
     * an earlier START stays until cleared.
     */
    public void setStart(SelectableItem se) {
        if (se.getItemType() == SelectableItem.ItemType.BOOTH) {
            for (GLBooth item : mBooths) {
                if (item.getRefId().equals(se.getRefId())) {
                    if (!mSelectableList.contains(item)) {
                        mSelectableList.add(item);
                    }
                    item.setSelectType(SelectableItem.SelectType.START);
                }
            }
        } else if (se.getItemType().equals(SelectableItem.ItemType.POI)) {
            for (GLPOI item : mPOIs) {
                if (item.getRefId().equals(se.getRefId())) {
                    if (!mSelectableList.contains(item)) {
                        mSelectableList.add(item);
                    }
                    item.setSelectType(SelectableItem.SelectType.START);
                }
            }
        } else if (se.getItemType() == SelectableItem.ItemType.CURRENT_POS && mGLStartPosition !=null){
            if (!mSelectableList.contains(mGLStartPosition)) {
                mSelectableList.add(mGLStartPosition);
            }
            mGLStartPosition.setSelectType(SelectableItem.SelectType.START);
        }
    }

    /**
     * Same matching as setStart but marks DESTINATION; there is no current-position case.
     */
    public void setDestination(SelectableItem se) {
        if (se.getItemType() == SelectableItem.ItemType.BOOTH) {
            for (GLBooth item : mBooths) {
                if (item.getRefId().equals(se.getRefId())) {
                    if (!mSelectableList.contains(item)) {
                        mSelectableList.add(item);
                    }
                    item.setSelectType(SelectableItem.SelectType.DESTINATION);
                }
            }
        } else if (se.getItemType() == SelectableItem.ItemType.POI) {
            for (GLPOI item : mPOIs) {
                if (item.getRefId().equals(se.getRefId())) {
                    if (!mSelectableList.contains(item)) {
                        mSelectableList.add(item);
                    }
                    item.setSelectType(SelectableItem.SelectType.DESTINATION);
                }
            }
        }
    }

    /**
     * Resets PREVIOUS, NEXT and START but keeps DESTINATION, and drops the drawn path;
     * removePrevNextDest is the mirror image and keeps START.
     */
    public void removePrevNextStart() {
        for (SelectableItem item : mSelectableList) {
            if (item.getSelectType() == SelectableItem.SelectType.PREVIOUS ||
                    item.getSelectType() == SelectableItem.SelectType.NEXT ||
                    item.getSelectType() == SelectableItem.SelectType.START) {
                item.setSelectType(SelectableItem.SelectType.NONE);
            }
        }
        this.mGLPath = null;
    }

    public void removePrevNextDest() {
        for (SelectableItem item : mSelectableList) {
            if (item.getSelectType() == SelectableItem.SelectType.PREVIOUS ||
                    item.getSelectType() == SelectableItem.SelectType.NEXT ||
                    item.getSelectType() == SelectableItem.SelectType.DESTINATION) {
                item.setSelectType(SelectableItem.SelectType.NONE);
            }
        }
        this.mGLPath = null;
    }

    /**
     * Clears the initialized flag first, so booth-dependent layers stop drawing until the new
     * ResetBoothsJob reports back.
     */
    private void initMap() {
        mIsInitialized = false;
        resetTiles();
        resetBooths();
        resetPOIs();
        setDrawDirty();
    }

    /**
     * Builds the tile grid only when the plan has an image URL and a positive size; otherwise the
     * previous grid stays. Example: a 1000 by 600 image gives 4 by 3 tiles and 5 by 4 corners.
     */
    private void resetTiles() {
        if (!TextUtils.isEmpty(mMap.getImageUrl()) &&
                NumberUtils.isPositive(mMap.getImageWidth()) &&
                NumberUtils.isPositive(mMap.getImageHeight())) {
            int sizeX = mMap.getImageWidth();
            int sizeY = mMap.getImageHeight();

            // A plan without a thumb URL clears the thumbnail; with one, mThumb is left as it was.
            if (TextUtils.isEmpty(mMap.getThumbUrl())) {
                mThumb = null;
            }

            if (sizeX > 0 && sizeY > 0) {
                mTileMaxX = (sizeX - 1) / 256 + 2;
                mTileMaxY = (sizeY - 1) / 256 + 2;
                mTiles2D = null;
                mMinSizes = null;
                mTilesHeight = null;
                mTilesWidth = null;

                mTileCountX = (sizeX - 1) / 256 + 1;
                mTileCountY = (sizeY - 1) / 256 + 1;

                String imageUrl = mMap.getImageUrl();
                // Splits at the last dot so tile names keep the extension: a URL ending in
                // plan.png gives a base ending in plan and extension .png; with no dot, or a dot
                // at index 0, the extension is empty.
                int dotIndex = imageUrl.lastIndexOf(".");
                String extension;
                String base;
                if (dotIndex > 0) {
                    extension = imageUrl.substring(dotIndex);
                    base = imageUrl.substring(0, dotIndex);
                } else {
                    base = imageUrl;
                    extension = "";
                }

                mTiles = new GLTile[mTileCountX][mTileCountY];

                int lodmax = mMap.getLod();
                for (int i = 0; i < mTileCountX; ++i) {
                    for (int j = 0; j < mTileCountY; ++j) {
                        GLTile tile = new GLTile(this, i, j, lodmax);
                        int div = 1;
                        String[] urls = new String[lodmax];
                        // Level k shrinks by 2 to the k, so one image at that level covers a block
                        // of 2^k by 2^k base tiles: tile (5, 3) at level 2 gets scale 0.25 and
                        // index (1, 0).
                        for (int k = 0; k < lodmax; ++k) {
                            urls[k] = GLTile.generateTileUrl(base, extension, 1.0f / (float) div, i / div, j / div);
                            div *= 2;
                        }

                        tile.setTextures(urls);
                        mTiles[i][j] = tile;
                    }
                }
            }
        }
    }

    /**
     * Booth objects are built off the GL thread; the job's EventBus reply completes
     * initialization.
     */
    private void resetBooths() {
        mExecutor.execute(new ResetBoothsJob(mMap.getId()));
    }

    /**
     * Carries the id of the map the job was started for, so onEvent can drop replies for a map
     * that has since been replaced.
     */
    public static class OnResetBoothEnded {
        public String mapId;

        public OnResetBoothEnded(String mapId) {
            this.mapId = mapId;
        }
    }

    /**
     * Runs on mExecutor. It reads mMap when it runs, not the map whose id it was given, and widens
     * mMapSizeX and mMapSizeY to cover every booth tap box.
     */
    private class ResetBoothsJob implements Runnable {

        private String mMapId;

        protected ResetBoothsJob(String mapID) {
            this.mMapId = mapID;
        }

        @Override
        public void run() {
            // A null list leaves mBooths and the groups as they were, and the end event is still
            // posted.
            List<Booth> boothsList = mMap.getBooths();
            if (boothsList != null) {
                // A fresh list, so a draw loop holding the old reference is unaffected, and
                // copy-on-write keeps iteration stable while booths are added.
                mBooths = new CopyOnWriteArrayList<>();
                for (Booth b : boothsList) {

                    if (drawBooths) {
                        GLBooth glbooth = new GLBooth(MapGLSurfaceView.this, b);

                        mBooths.add(glbooth);
                        if (glbooth.getTapBox() != null) {
                            if (glbooth.getTapBox().right > mMapSizeX) {
                                mMapSizeX = glbooth.getTapBox().right;
                            }
                            if (glbooth.getTapBox().bottom > mMapSizeY) {
                                mMapSizeY = glbooth.getTapBox().bottom;
                            }
                        } else {
                            Timber.e("Booth without tap box: %s", b.getLink());
                        }
                    }
                }
                // Batches of at most 250: 600 booths give ceil(2.4) = 3 groups holding 250, 250
                // and 100; no booths give no groups.
                int boothsGroupsNeeded = (int) Math.ceil(mBooths.size() / 250.f);
                mGLBoothsGroups = new GLBoothsGroup[boothsGroupsNeeded];
                int remainingBooths = mBooths.size();
                for (int i = 0; i < boothsGroupsNeeded; i++) {
                    mGLBoothsGroups[i] = new GLBoothsGroup();
                    int boothsOnThisGroup = Math.min(250, remainingBooths);
                    // subList returns views backed by mBooths, not copies.
                    mGLBoothsGroups[i].setBooths(mBooths.subList(i * 250, i * 250 + boothsOnThisGroup));
                    remainingBooths -= boothsOnThisGroup;
                }
            }
            EventBus.getDefault().post(new OnResetBoothEnded(mMapId));
        }
    }

    /**
     * Builds one GLPOI per location that targets a POI and has both coordinates. An empty or
     * missing location list keeps the previous mPOIs.
     */
    private void resetPOIs() {
        List<MapLocation> locList = mMap.getLocations();
        if (!CollectionsUtils.isEmpty(locList)) {
            mPOIs = new LinkedList<>();
            for (MapLocation loc : locList) {
                Poi poi = loc.getTargetPoi();
                if (poi!=null) {
                    if (loc.getY() == null || loc.getX() == null) {
                        Timber.e("POI without location id %s",loc.getId());
                        continue;
                    }
                    GLPOI glpoi = new GLPOI(this);
                    glpoi.setPoi(poi, loc);
                    mPOIs.add(glpoi);
                }
            }
        }
    }

    /**
     * Only requests a redraw; the event itself is not read.
     */
    public void handleDoubleTap(MotionEvent e) {
        this.setDrawDirty();
    }

    /**
     * Resolves a tap in fixed priority: bubbles, then items holding a path role, then enabled
     * POIs, then booths, and otherwise reports a cleared selection. Bubbles and POIs are tested in
     * screen pixels, booths and other selectables against the tap projected onto the plane at wall
     * height. At most one item is picked per tap.
     */
    public void handleTap(MotionEvent e) {
        PointF p = new PointF(e.getX(), e.getY());
        // Forces fresh matrices, since pan, zoom and rotate change the camera without marking them
        // dirty.
        this.setMatricesDirty();
        PointF p2 = worldPointFromScreenPoint(p,getWallHeight());


        // Resets NONE and SELECTED items only; path roles survive so they can still be hit below.
        this.clearSelection(false, false, false);

        boolean hasbeenselected = false;

        if (mGLBubbles != null && !mGLBubbles.isEmpty()) {
            List<GLBubble> bubbles = new ArrayList<>(mGLBubbles);
            Collections.sort(bubbles);
            // Backwards through the sorted copy, the reverse of the order drawBubbles paints them
            // in.
            ListIterator<GLBubble> it = bubbles.listIterator(bubbles.size());
            GLBubble item;
            while (it.hasPrevious()) {
                item = it.previous();
                if (item.contains(p)) {
                    hasbeenselected = true;
                    item.onClick();
                    break;
                }
            }
        }

        // Only items holding a path role are tested here; POIs use the screen point, everything
        // else the plane point.
        if (!hasbeenselected && mSelectableList != null) {
            for (SelectableItem item : mSelectableList) {
                if (item.getSelectType() != SelectableItem.SelectType.NONE &&
                        item.getSelectType() != SelectableItem.SelectType.SELECTED) {
                    if (item instanceof GLPOI) {
                        if (item.contains(p)) {
                            this.performPFClick(item);
                            hasbeenselected = true;
                            break;
                        }
                    } else {
                        if (item.contains(p2)) {
                            this.performPFClick(item);
                            hasbeenselected = true;
                            break;
                        }
                    }
                }
            }
        }

        if (!hasbeenselected) {
            if (!CollectionsUtils.isEmpty(mPOIs)) {
                // POI added last is tested first; a hit on a disabled POI is skipped and the
                // search goes on.
                Iterator<GLPOI> it = mPOIs.descendingIterator();
                GLPOI item;
                while (it.hasNext()) {
                    item = it.next();
                    if (item.contains(p)) {
                        if (isPOIEnabled(item.getPoi())) {

                            if (item.getSelectType() == SelectableItem.SelectType.NONE) {
                                item.setSelectType(SelectableItem.SelectType.SELECTED);
                            }
                            this.mSelectableList.add(item);
                            hasbeenselected = true;
                            if (mOnSelectableItemSelectedListener!=null) {
                                mOnSelectableItemSelectedListener.onSelectableItemSelected(item);
                            }
                            break;
                        }
                    }
                }
            }
        }

        if (!hasbeenselected && mBooths != null) {
            for (GLBooth b : mBooths) {
                // The booth outline string is parsed again on each tap; its points are in plan
                // units, so it is tested against p2.
                PointF[] pts = shapeValuesToPointFArray(b.getBooth().getShapeValues());
                if (IsPointInPolygon(p2, pts)) {
                    mSelectableList.add(b);
                    if (b.getSelectType() == SelectableItem.SelectType.NONE) {
                        b.setSelectType(SelectableItem.SelectType.SELECTED);
                    }
                    hasbeenselected = true;

                    // On a global plan, a booth linked to exactly one location asks the listener
                    // to switch to that location's map before the selection is reported.
                    if (mMap.isGlobal()) {
                        List<MapLocation> boothLocations = b.getBooth().getMapsLocationsList();
                        if (!CollectionsUtils.isEmpty(boothLocations) && boothLocations.size()==1) {
                            Plan target = boothLocations.get(0).getTargetMap();
                            if (target!=null && mOnSelectableItemSelectedListener!=null) {
                                mOnSelectableItemSelectedListener.changeMap(target.getId());
                            }
                        }
                    }
                    if (mOnSelectableItemSelectedListener!=null) {
                        mOnSelectableItemSelectedListener.onSelectableItemSelected(b);
                    }

                    break;
                }
            }
        }

        if (!hasbeenselected && mOnSelectableItemSelectedListener!=null) {
            mOnSelectableItemSelectedListener.onClearSelection();
        }

        this.setDrawDirty();
    }

    /**
     * Reports only items holding a path role; NONE and SELECTED are ignored.
     */
    private void performPFClick(SelectableItem item) {
        switch (item.getSelectType()) {
            case PREVIOUS:
            case NEXT:
            case START:
            case DESTINATION:
                if (mOnSelectableItemSelectedListener!=null) {
                    mOnSelectableItemSelectedListener.onSelectableItemSelected(item);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Moves the camera by the world distance between the finger's current and previous positions,
     * both projected onto z = 0; at a zoom where one pixel spans 2 world units, a 10 pixel drag
     * moves it 20 units. Multiplying on the left applies the move along world axes whatever the
     * rotation, and the clone is needed because multiplyMM must not write over one of its inputs.
     */
    public void setPan(MotionEvent me, float deltaX, float deltaY) {
        PointF p1 = worldPointFromScreenPoint(new PointF(me.getX(), me.getY()), 0);
        PointF p2 = worldPointFromScreenPoint(new PointF(me.getX() - deltaX, me.getY() - deltaY), 0);
        float[] mm = new float[16];
        Matrix.setIdentityM(mm, 0);
        Matrix.translateM(mm, 0, p1.x - p2.x, p1.y - p2.y, 0);
        Matrix.multiplyMM(mCamera.matrix(), 0, mm, 0, mCamera.matrix().clone(), 0);
        mCamera.setInvMatrixDirty(true);
        this.setDrawDirty();

        if (mOnMapMovedListener != null) {
            mOnMapMovedListener.onMapMoved();
        }
    }

    /**
     * In 3D the camera moves along its own z axis: s = 1.1 gives a step of -90, s = 0.9 about
     * +100, and fixBounds then keeps it at least 100 above the plan. In 2D the camera is scaled by
     * 1/s about c; under the orthographic projection camera x and y are screen pixels, so the plan
     * point under c stays put. 2D is not clamped here; handleEndGesture calls fixBounds.
     */
    public void setScale(PointF c, float s) {
        if (mMap3D) {
            float fCoef = 900f;

            float delta;
            if (s > 1) {
                delta = (1 - s) * fCoef;
            } else {
                delta = -(1 - 1 / s) * fCoef;
            }

            Matrix.translateM(mCamera.matrix(), 0, 0, 0, delta);
            mCamera.setInvMatrixDirty(true);

            fixBounds();
        } else {
            float[] mm = mCamera.matrix().clone();
            Matrix.translateM(mCamera.matrix(), 0, c.x, c.y, 0);
            Matrix.scaleM(mCamera.matrix(), 0, 1 / s, 1 / s, 1);
            Matrix.translateM(mCamera.matrix(), 0, -c.x, -c.y, 0);
            mCamera.setInvMatrixDirty(true);
        }
        this.setDrawDirty();
    }

    /**
     * Rotates the camera about the world z axis through the plan point under c, by a radians with
     * the sign reversed, multiplied on the left as in setPan.
     */
    public void setRotate(PointF c, double a) {
        PointF p = worldPointFromScreenPoint(new PointF(c.x, c.y), 0);

        float[] mm = new float[16];
        Matrix.setIdentityM(mm, 0);
        Matrix.translateM(mm, 0, p.x, p.y, 0);
        Matrix.rotateM(mm, 0, (float) -Math.toDegrees(a), 0, 0, 1);
        Matrix.translateM(mm, 0, -p.x, -p.y, 0);
        Matrix.multiplyMM(mCamera.matrix(), 0, mm, 0, mCamera.matrix().clone(), 0);
        mCamera.setInvMatrixDirty(true);
        this.setDrawDirty();
    }

    /**
     * Tilts the camera about its own x axis, the first column of the camera matrix, around
     * mTiltPoint. The angle is 360 * diffMvp / (2 * plan height in camera units) degrees: 50 on a
     * plan 1000 tall gives 9 degrees. A step is undone when the camera's y axis gains a positive z
     * or its z axis leaves the fTiltMin to fTiltMax range.
     */
    public void setTilt(float diffMvp) {
        float[] tiltMatrix = new float[16];
        Matrix.setIdentityM(tiltMatrix, 0);

        if (mTiltPoint == null) {
            // Pivot is the plan point shown 80 percent of the way down the screen, on z = 0.
            PointF p = new PointF(mScreenWidth / 2.f, mScreenHeight / 1.25f);
            mTiltPoint = worldPointFromScreenPoint(p, 0);
        }

        float[] last = mCamera.matrix().clone();

        float delta = diffMvp / mapBounds().height() / 2.f;

        Matrix.translateM(tiltMatrix, 0, mTiltPoint.x, mTiltPoint.y, 0);
        Matrix.rotateM(tiltMatrix, 0, 360.f * delta, mCamera.matrix()[0], mCamera.matrix()[1], mCamera.matrix()[2]);
        Matrix.translateM(tiltMatrix, 0, -mTiltPoint.x, -mTiltPoint.y, 0);
        Matrix.multiplyMM(mCamera.matrix(), 0, tiltMatrix, 0, mCamera.matrix().clone(), 0);
        mCamera.setInvMatrixDirty(true);
        if (mCamera.matrix()[6] > 0 || mCamera.matrix()[10] > fTiltMax || mCamera.matrix()[10] < fTiltMin) {
            mCamera.setMatrix(last);
            mCamera.setInvMatrixDirty(true);
        }
        this.setDrawDirty();

        if (mOnMapMovedListener != null) {
            mOnMapMovedListener.onMapMoved();
        }
    }

    /**
     * Axis-aligned box around the four plan corners after the view matrix, in camera units; under
     * the 2D orthographic projection these are screen pixels.
     */
    private RectF mapBounds() {
        float[] p0 = {0, 0, 0};
        float[] p1 = {mMapSizeX, 0, 0};
        float[] p2 = {0, mMapSizeY, 0};
        float[] p3 = {mMapSizeX, mMapSizeY, 0};

        p0 = MathUtils.matrix4MultiplyAndProjectVector3(viewMatrix(), p0);
        p1 = MathUtils.matrix4MultiplyAndProjectVector3(viewMatrix(), p1);
        p2 = MathUtils.matrix4MultiplyAndProjectVector3(viewMatrix(), p2);
        p3 = MathUtils.matrix4MultiplyAndProjectVector3(viewMatrix(), p3);

        return new RectF(Math.min(Math.min(p0[0], p1[0]), Math.min(p2[0], p3[0])), Math.min(Math.min(p0[1], p1[1]), Math.min(p2[1], p3[1])), Math.max(Math.max(p0[0], p1[0]), Math.max(p2[0], p3[0])), Math.max(Math.max(p0[1], p1[1]), Math.max(p2[1], p3[1])));
    }

    /**
     * Coalesces redraw requests until onDrawFrame clears the flag; nothing is requested while
     * paused, and an exception from requestRender is dropped.
     */
    public void setDrawDirty() {
        if (!mDrawOnPause && !mRedrawAlreadyAsked) {
            mRedrawAlreadyAsked = true;
            try {
                requestRender();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * EventBus delivers to onEvent only between onResume and onPause, so the reply of a booth job
     * that ends while paused is not received.
     */
    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Stops drawing and redraw requests until setDrawOnResume, which also requests a frame.
     */
    public void setDrawOnPause() {
        mDrawOnPause = true;
    }

    public void setDrawOnResume() {
        mDrawOnPause = false;
        this.setDrawDirty();
    }

    public void setMatricesDirty() {
        mMatricesDirty = true;
    }

    public void handleStartGesture() {
    }

    /**
     * Drops the tilt pivot so the next tilt gesture picks its own, then clamps the camera.
     */
    public void handleEndGesture() {
        mTiltPoint = null;
        fixBounds();
    }

    /**
     * In 3D only the camera height is clamped. In 2D the plan is first zoomed about the screen
     * centre when it is smaller than the screen on both axes, then shifted: an axis shorter than
     * the screen is centred, otherwise a gap at its start or end edge is closed. Example: bounds
     * 540 by 800 on a 1080 by 1920 screen give a factor of min(2, 2.4) = 2, leaving the plan 1080
     * by 1600 and centred vertically.
     */
    public void fixBounds() {
        if (mMap3D) {
            if (mCamera.matrix()[14] < fZMin) mCamera.matrix()[14] = fZMin;

        } else {
            RectF mapbounds = mapBounds();
            RectF screenbounds = new RectF(0, 0, mScreenWidth, mScreenHeight);
            float minScreenBoundsOverMinMapBounds = Math.min(screenbounds.width() / mapbounds.width(), screenbounds.height() / mapbounds.height());
            if (minScreenBoundsOverMinMapBounds > 1) {
                PointF center = new PointF(mScreenWidth / 2f, mScreenHeight / 2f);

                Matrix.translateM(mCamera.matrix(), 0, center.x, center.y, 0);
                Matrix.scaleM(mCamera.matrix(), 0, 1 / minScreenBoundsOverMinMapBounds, 1 / minScreenBoundsOverMinMapBounds, 1);
                Matrix.translateM(mCamera.matrix(), 0, -center.x, -center.y, 0);

                mCamera.setInvMatrixDirty(true);
                mapbounds = mapBounds();
                mMinScale = minScreenBoundsOverMinMapBounds;
            }

            if (mapbounds.width() < mScreenWidth) {
                float[] delta = {mapbounds.left - ((mScreenWidth - mapbounds.width()) / 2.0f), 0, 0};
                mCamera.setMatrix(MathUtils.matrix4TranslateWithVector3(mCamera.matrix(), delta));
            } else {
                if (mapbounds.left > fEpsilon) {
                    float[] delta = {mapbounds.left, 0, 0};
                    mCamera.setMatrix(MathUtils.matrix4TranslateWithVector3(mCamera.matrix(), delta));
                } else {
                    if (mapbounds.left + mapbounds.width() < mScreenWidth - fEpsilon) {
                        float[] delta = {mapbounds.left + mapbounds.width() - mScreenWidth, 0, 0};
                        mCamera.setMatrix(MathUtils.matrix4TranslateWithVector3(mCamera.matrix(), delta));
                    }
                }
            }

            if (mapbounds.height() < mScreenHeight) {
                float[] delta = {0, mapbounds.top - ((mScreenHeight - mapbounds.height()) / 2.0f), 0};
                mCamera.setMatrix(MathUtils.matrix4TranslateWithVector3(mCamera.matrix(), delta));
            } else {
                if (mapbounds.top > fEpsilon) {
                    float[] delta = {0, mapbounds.top, 0};
                    mCamera.setMatrix(MathUtils.matrix4TranslateWithVector3(mCamera.matrix(), delta));
                } else {
                    if (mapbounds.top + mapbounds.height() < mScreenHeight - fEpsilon) {
                        float[] delta = {0, mapbounds.top + mapbounds.height() - mScreenHeight, 0};
                        mCamera.setMatrix(MathUtils.matrix4TranslateWithVector3(mCamera.matrix(), delta));
                    }
                }
            }
        }
        setMatricesDirty();
        mCamera.setInvMatrixDirty(true);
        // Rebuilds the inverse now rather than at the next draw.
        mCamera.invMatrix();

        // need to ask opengl a render after these changes ...
        // Otherwise opengl render is called only when changes are made to the surface ...
        setDrawDirty();
        if (mOnMapMovedListener != null) {
            mOnMapMovedListener.onMapMoved();
        }
    }

    /**
     * Passes the unit y vector through the view matrix and reports whether its y comes out
     * negative; draw calls receive the result.
     */
    public boolean isRotated() {
        float[] vect = {0, 1, 0};
        vect = MathUtils.matrix4MultiplyVector3(viewMatrix(), vect);
        return vect[1] < 0;
    }

    /**
     * Colour getters read mMap directly, so they need a plan to be set.
     */
    public int getHoverColorFill() {
        return mMap.getColorHoverFill();
    }

    public int getHoverColorStroke() {
        return mMap.getColorHoverStroke();
    }

    public int getHoverColorText() {
        return mMap.getColorHoverText();
    }

    public int getFavoriteColorFill() {
        return mMap.getColorFavoriteFill();
    }

    public int getFavoriteColorStroke() {
        return mMap.getColorFavoriteStroke();
    }

    public int getFavoriteColorText() {
        return mMap.getColorFavoriteText();
    }

    public int getHighlightColorFill() {
        return mMap.getColorHighlightFill();
    }

    public int getHighlightColorStroke() {
        return mMap.getColorHighlightStroke();
    }

    public int getHighlightColorText() {
        return mMap.getColorHighlightText();
    }

    public int getGlobalColorFill() {
        return mMap.getColorGlobalFill();
    }

    public int getGlobalColorStroke() {
        return mMap.getColorGlobalStroke();
    }

    public int getGlobalColorText() {
        return mMap.getColorGlobalText();
    }

    public boolean isMode3D() {
        return mMap3D;
    }

    public Plan getMap() {
        return mMap;
    }

    public float getWallHeight() {
        return mWallHeight;
    }

    /**
     * Holds until the next setMap with a different plan replaces it.
     */
    public void setWallHeight(float wallHeight) {
        mWallHeight = wallHeight;
    }

    /**
     * Resets states in place; items stay in mSelectableList. NONE and SELECTED are reset on every
     * call, NEXT and PREVIOUS only with clearsteps, START and DESTINATION only when forced;
     * clearsteps also drops the drawn path, and the listener is told only when asked.
     */
    public void clearSelection(boolean onClearSelectionIsCalled, boolean forceclearselection, boolean clearsteps) {
        if (mSelectableList != null) {

            Iterator<SelectableItem> i = mSelectableList.iterator();
            while (i.hasNext()) {
                SelectableItem item = i.next();
                if (forceclearselection || item.getSelectType() == SelectableItem.SelectType.NONE || item.getSelectType() == SelectableItem.SelectType.SELECTED || ((item.getSelectType() == SelectableItem.SelectType.NEXT || item.getSelectType() == SelectableItem.SelectType.PREVIOUS) && clearsteps)) {
                    item.setSelectType(SelectableItem.SelectType.NONE);
                }
            }
        }

        if (onClearSelectionIsCalled && mOnSelectableItemSelectedListener!=null) {
            mOnSelectableItemSelectedListener.onClearSelection();
        }

        if (clearsteps) {
            this.mGLPath = null;
        }
        this.setDrawDirty();
    }

    /**
     * Full reset: every state, the path, and a listener notification.
     */
    public void clearSelectionAndPF() {
        this.clearSelection(true, true, true);
    }

    /**
     * Plan diagonal rounded down: 3000 by 4000 gives 5000.
     */
    public int diagonalSize() {
        return (int) Math.sqrt(mMapSizeX * mMapSizeX + mMapSizeY * mMapSizeY);
    }

    /**
     * mGLPosition must exist, created through getGLPosition, or this throws.
     */
    public void setNewRelativePosition(GeolocProvider.LocationPoint newLocation) {
        PointF position = calculatePointFromRelative(newLocation.relativePositionX,
                newLocation.relativePositionY);
        this.mGLPosition.setNewPosition(position);
        mGLPosition.setAccuracy(newLocation.accuracy);

        setDrawDirty();
    }

    /**
     * Relative values are fractions of the plan size: 0.5 and 0.25 on a 2000 by 1600 plan give
     * (1000, 400).
     */
    private PointF calculatePointFromRelative(double relativePositionX, double relativePositionY) {
        return new PointF((float) relativePositionX * mMapSizeX, (float) relativePositionY * mMapSizeY);
    }

    public void setNewLocationDirection(float angle) {
        if (mGLPosition != null) {
            mGLPosition.setRotation(angle);
            this.setDrawDirty();
        }
    }

    /**
     * Created on first request; notifyGeolocStopped discards it.
     */
    public GLPosition getGLPosition() {
        if (mGLPosition == null) {
            mGLPosition = new GLPosition(this);
        }
        return mGLPosition;
    }

    public PointF getGLPointPosition() {
        return mGLPosition == null ? null : mGLPosition.getNewPosition();
    }

    /**
     * Created on first request from the current plan; each call copies the live position into it
     * when there is one.
     */
    public SelectableItem getGLStartPosition() {
        if (mGLStartPosition==null) {
            mGLStartPosition = new GLStartPosition(this, mMap);
        }
        if (mGLPosition!=null) {
            mGLStartPosition.setNewPosition(mGLPosition.getNewPosition());
        }
        return mGLStartPosition;
    }

    /**
     * Order matters: matrix2dTo3d rebuilds matrix3dTo2d before inverting it, so mMatrix3dTo2d is
     * allocated and current when the next line clones it.
     */
    private void computeTempMatrices() {
        mTempMatrix2dTo3d = matrix2dTo3d().clone();
        mTempMatrix3dTo2d = mMatrix3dTo2d.clone();
        mTempProjMatrix = mProjMatrix.clone();
        mTempOrthoMatrix = mOrthoMatrix.clone();
    }

    public float[] getTempMatrix3dTo2d() {
        return mTempMatrix3dTo2d;
    }

    /**
     * Inverse of matrix3dTo2d, cached until mMatricesDirty is set; it calls matrix3dTo2d while the
     * flag is still set, so both caches are rebuilt together.
     */
    public float[] matrix2dTo3d() {
        if (mMatricesDirty || mMatrix2dTo3d==null) {
            if (mMatrix2dTo3d==null) {
                mMatrix2dTo3d = new float[16];
            }
            Matrix.invertM(mMatrix2dTo3d, 0, matrix3dTo2d(), 0);
            mMatricesDirty = false;
        }
        return mMatrix2dTo3d;
    }

    /**
     * Projection times view gives clip coordinates, and the inverse orthographic matrix turns them
     * back into pixel x and y; it shares mMatricesDirty with matrix2dTo3d and clears it.
     */
    public float[] matrix3dTo2d() {
        if (mMatricesDirty || mMatrix3dTo2d==null) {
            if (mMatrix3dTo2d==null) {
                mMatrix3dTo2d = new float[16];
            }
            Matrix.multiplyMM(mMatrix3dTo2d, 0, invOrthoMatrix(), 0, projViewMatrix(), 0);
            mMatricesDirty = false;
        }
        return mMatrix3dTo2d;
    }

    public float[] cameraMatrix() {
        return mCamera.matrix();
    }

    public float[] invOrthoMatrix() {
        float[] invMatrix = new float[16];
        Matrix.invertM(invMatrix, 0, mOrthoMatrix, 0);
        return invMatrix;
    }

    public float[] projViewMatrix() {
        float[] mat = new float[16];
        Matrix.multiplyMM(mat, 0, mProjMatrix, 0, viewMatrix(), 0);
        return mat;
    }

    /**
     * Camera inverse; every camera change in this class marks it dirty.
     */
    public float[] viewMatrix() {
        return mCamera.invMatrix();
    }

    /**
     * Length of the view matrix's first column, the number of eye units one world unit spans along
     * x; in 2D right after resetView this equals mMinScale.
     */
    public float scale() {
        float[] viewm = viewMatrix();
        return (float) Math.sqrt(viewm[0] * viewm[0] + viewm[1] * viewm[1] + viewm[2] * viewm[2]);
    }

    public float[] screenVectorFromWorldVector(float[] v) {
        return MathUtils.matrix4MultiplyAndProjectVector3(matrix3dTo2d(), v);
    }

    /**
     * Unprojects the pixel at depths 50 and 7000 and intersects the line through them with the
     * plane at height z: s = (z - p1.z) / (p2.z - p1.z), and the result is p1 plus s times the
     * direction. A line parallel to that plane divides by zero and gives infinite or NaN
     * coordinates. Reads the cached matrix, so a changed camera needs the matrices marked dirty
     * first, as handleTap does.
     */
    public PointF worldPointFromScreenPoint(PointF p, float z) {
        float[] p1 = {p.x, p.y, fZNear};
        float[] p2 = {p.x, p.y, fZFar};

        p1 = MathUtils.matrix4MultiplyAndProjectVector3(matrix2dTo3d(), p1);
        p2 = MathUtils.matrix4MultiplyAndProjectVector3(matrix2dTo3d(), p2);

        float[] dirVector = {p2[0] - p1[0], p2[1] - p1[1], p2[2] - p1[2]};
        float s = (z - p1[2]) / dirVector[2];

        float pointX = dirVector[0] * s + p1[0];
        float pointY = dirVector[1] * s + p1[1];

        return new PointF(pointX, pointY);
    }

    /**
     * ValueAnimator needs a Looper thread, so it starts on the main thread; each value then goes
     * through queueEvent so mCurrentBoothTranslation changes on the GL thread between frames. Runs
     * from 0 to 1 over 750 ms.
     */
    private void animateBoothsHeight() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(750);
                animator.setInterpolator(new SmoothInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        final Float value = (Float) animation.getAnimatedValue();

                        queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                mCurrentBoothTranslation = value;
                                setDrawDirty();
                            }
                        });
                    }
                });
                animator.start();
            }
        });
    }

    public void setOnMapMovedListener(OnMapMovedListener l) {
        mOnMapMovedListener = l;
    }

    public interface OnMapMovedListener {
        void onMapMoved();
    }
    private MapGLSurfaceView.OnSelectableItemSelectedListener mOnSelectableItemSelectedListener;

    public void setOnSelectableItemSelectedListener(OnSelectableItemSelectedListener listener) {
        mOnSelectableItemSelectedListener = listener;
    }

    public void setOnInitializeEndListener(OnInitializeEndListener onInitializeEndListener) {
        this.mOnInitializeEndListener = onInitializeEndListener;
    }

    public interface OnInitializeEndListener {
        void onInitializeEnd();
    }
    public interface OnSelectableItemSelectedListener {
        void onSelectableItemSelected(SelectableItem selectedItem);
        void onClearSelection();
        void changeMap(String mapId);
        void onLnsBubbleClick(LnsEntity lnsEntity);
    }

    /**
     * Draws an obstacle image for path finding: white background with black filled outlines of
     * booths and walls, in the plan's path-finding frame where pixel = (point - origin) * scale.
     * Example: origin (100, 50), scale 0.5 and point (300, 250) give pixel (100, 100). Booths
     * holding a path role or containing either end point are left white. Returns null when scale,
     * width or height is 0.
     */
    public Bitmap GeneratePFBitmap(PointF ptstart, PointF ptend) {
        Bitmap pfBitmap = null;
        PointF offset;
        float scale;
        int width;
        int height;

        offset = new PointF(mMap.getPathfindingX().intValue(), mMap.getPathfindingY().intValue());
        scale = mMap.getPathfindingScale();

        // Size is truncated after scaling: 801 by 600 at scale 0.5 gives 400 by 300.
        width = (int) (mMap.getPathfindingWidth().intValue() * scale);
        height = (int) (mMap.getPathfindingHeight().intValue() * scale);
        if ((scale != 0) && (width != 0) && (height != 0)) {
            pfBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas c = new Canvas(pfBitmap);
            Path path = new Path();
            Paint paint = new Paint();
            paint.setColor(Color.BLACK);
            c.drawColor(Color.WHITE);
            for (GLBooth b : mBooths) {
                if ((b.getSelectType() != SelectableItem.SelectType.DESTINATION) &&
                        (b.getSelectType() != SelectableItem.SelectType.START) &&
                        (b.getSelectType() != SelectableItem.SelectType.NEXT) &&
                        (b.getSelectType() != SelectableItem.SelectType.PREVIOUS) &&
                        (!b.contains(ptstart)) && (!b.contains(ptend))) {
                    path.reset();
                    boolean firstPoint = true;
                    final PointF[] points = b.getPoints();
                    if (!CollectionsUtils.isEmpty(points)) {
                        for (PointF p: points) {
                            if (firstPoint) {
                                path.moveTo((p.x - offset.x) * scale, (p.y - offset.y) * scale) ;
                                firstPoint = false;
                            }
                            else
                                path.lineTo((p.x - offset.x) * scale, (p.y - offset.y) * scale);
                        }
                        path.close();
                        c.drawPath(path, paint);

                    }
                }
            }
            // Walls are filled and stroked with a 1 pixel line, so even a wall of no area leaves a
            // line; booths above use the default fill only.
            paint.setStrokeWidth(1);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            List<Wall> lwall = mMap.getWalls();
            if (lwall != null) {
                for (Wall w: lwall) {
                    path.reset();
                    boolean firstPoint = true;
                    final PointF[] points = w.getPoints();
                    if (!CollectionsUtils.isEmpty(points)) {
                        for (PointF p: points) {
                            if (firstPoint) {
                                path.moveTo((p.x - offset.x) * scale, (p.y - offset.y) * scale) ;
                                firstPoint = false;
                            }
                            else
                                path.lineTo((p.x - offset.x) * scale, (p.y - offset.y) * scale);
                        }
                        path.close();
                        c.drawPath(path, paint);

                    }
                }
            }

        }

        return pfBitmap;
    }

    public void setDrawBooths(boolean drawBooths) {
        this.drawBooths = drawBooths;
    }

    /**
     * EventBus calls this on the posting thread, here the executor; the id check drops replies for
     * a map replaced since the job started, and queueEvent moves initialization onto the GL
     * thread.
     */
    public void onEvent(OnResetBoothEnded event) {
        if (mMap != null && mMap.getId().equals(event.mapId)) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    setMapInitialized();
                }
            });
        }
    }

    /**
     * Parses one vertex written as x, record separator U+001E, y; text 10.5 RS 20 gives (10.5,
     * 20). Fewer than two parts or a non-number throws.
     */
    private PointF valuesToPointF(String values) {
        String[] pXpY = values.split(String.valueOf('\u001e'));
        float pX = Float.parseFloat(pXpY[0]);
        float pY = Float.parseFloat(pXpY[1]);
        return new PointF(pX, pY);
    }

    private PointF[] stringArrayToPointFArray(String[] values) {
        PointF[] shapePointArray = new PointF[values.length];
        for(int i = 0; i < shapePointArray.length; i++) {
            shapePointArray[i] = valuesToPointF(values[i]);
        }
        return shapePointArray;
    }

    /**
     * Example: 0 RS 0 GS 10 RS 0 GS 10 RS 10 becomes (0, 0), (10, 0), (10, 10).
     */
    private PointF[] shapeValuesToPointFArray(String shapeValues) {
        // values are split by 'group separator control character'
        String[] values = shapeValues.split(String.valueOf('\u001D'));
        return stringArrayToPointFArray(values);
    }

    /**
     * Rejects points outside the bounding box first, then counts crossings of a ray running right
     * from p. Square (0,0) (10,0) (10,10) (0,10) and p (5,5): only the edge at x = 10 straddles y
     * = 5 to the right of p, one crossing, so inside. An empty array throws.
     */
    public boolean IsPointInPolygon(PointF p, PointF[] polygon)
    {
        float minX = polygon[0].x;
        float maxX = polygon[0].x;
        float minY = polygon[0].y;
        float maxY = polygon[0].y;
        for (int i = 1; i < polygon.length; i++)
        {
            PointF q = polygon[i];
            minX = Math.min(q.x, minX);
            maxX = Math.max(q.x, maxX);
            minY = Math.min(q.y, minY);
            maxY = Math.max(q.y, maxY);
        }

        if (p.x < minX || p.x > maxX || p.y < minY || p.y > maxY)
        {
            return false;
        }

        // even-odd ray casting test
        boolean inside = false;
        int i = 0, j = polygon.length - 1;
        for (; i < polygon.length; j = i++)
        {
            // The straddle test guarantees the two y values differ, so the division never divides
            // by zero.
            if ((polygon[i].y > p.y) != (polygon[j].y > p.y) &&
                    p.x < (polygon[j].x - polygon[i].x) * (p.y - polygon[i].y) / (polygon[j].y - polygon[i].y) + polygon[i].x)
            {
                inside = !inside;
            }
        }

        return inside;
    }

    /**
     * Posted by setMapInitialized once booths are built and ready to draw.
     */
    public static class OnDrawBoothEnded {
    }

    /**
     * Common face of POIs, booths and the start marker for selection and path finding; handleTap
     * passes contains screen pixels for POIs and plan coordinates for the others.
     */
    public interface SelectableItem {
        /**
         * NONE and SELECTED are tap states that clearSelection resets on every call; START and
         * DESTINATION survive anything but a forced clear, PREVIOUS and NEXT anything but a clear
         * with clearsteps.
         */
        enum SelectType {NONE, SELECTED, START, DESTINATION, PREVIOUS, NEXT}
        enum ItemType {POI, BOOTH, CURRENT_POS}

        boolean contains(PointF p);

        String getLnsNames(String[] lnsIds);

        List<LnsEntity> getLnsList();

        List<LnsEntity> getLnsList(String[] lnsIds);

        void setSelectType(SelectType type);

        SelectType getSelectType();

        String getPrincipalLnsName();

        void drawFlag(TextureManager textureManager, boolean isRotated);

        Object getRefId();

        String getName();
        String getTitle();
        float getX();
        float getY();
        String getMapId();

        boolean isPathFindable();
        ItemType getItemType();
        List<Plan> getPlansWithoutCurrentMapId(String currentMapId);
    }
}
