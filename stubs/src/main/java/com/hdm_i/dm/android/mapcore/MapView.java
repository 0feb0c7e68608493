// Stand-in for the com.hdm_i.dm indoor map SDK (not served): a plain renderer view. It draws the scene's objects
// of the current level as boxes seen from above (highlighted ones in the spot light colour), the lines and points
// created on it, keeps a camera (centre in map units, scale 1 = whole map in view) moved by the calls or by
// dragging and pinching, runs the visibility delegate and reports taps with the objects under them.
package com.hdm_i.dm.android.mapcore;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapView extends View {

    public static class Vec2 {
        private final float mX;
        private final float mY;

        public Vec2(float x, float y) {
            mX = x;
            mY = y;
        }

        public float getX() {
            return mX;
        }

        public float getY() {
            return mY;
        }

        @Override
        public String toString() {
            return "(" + mX + ", " + mY + ")";
        }
    }

    public static class Vec3 {
        private final float mX;
        private final float mY;
        private final float mZ;

        public Vec3(float x, float y, float z) {
            mX = x;
            mY = y;
            mZ = z;
        }

        public Vec3(Vec2 xy, float z) {
            this(xy.getX(), xy.getY(), z);
        }

        public float getX() {
            return mX;
        }

        public float getY() {
            return mY;
        }

        public float getZ() {
            return mZ;
        }

        public Vec2 getXY() {
            return new Vec2(mX, mY);
        }

        @Override
        public String toString() {
            return "(" + mX + ", " + mY + ", " + mZ + ")";
        }
    }

    public static class Point {
        final Vec3 position;

        public Point(int layer, int type, int subtype, Vec3 position) {
            this.position = position;
        }
    }

    public interface TapDelegate {
        void onSingleTap(long[] objects, long[] visibleObjects, Vec3[] points);
    }

    public interface CameraDelegate {
        void onCameraChanged();
    }

    public interface LoadDelegate {
        void onStartLoad();

        void onFinishLoad();
    }

    public class Camera {
        /** Above the view centre, at the height from which a 60 degree view shows what the view shows. */
        public Vec3 getEye() {
            float visibleHeight = (getHeight() > 0 ? getHeight() : 1) / pixelsPerUnit();
            return new Vec3(mCenterX, mCenterY, mLevel * Scene.LEVEL_HEIGHT + visibleHeight * 0.866f);
        }
    }

    private static final float MAX_SCALE = 50f;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Camera mCamera = new Camera();
    private final GestureDetector mGestureDetector;
    private final ScaleGestureDetector mScaleGestureDetector;

    private Scene mScene;
    private TapDelegate mTapDelegate;
    private CameraDelegate mCameraDelegate;
    private LoadDelegate mLoadDelegate;
    private com.hdm_i.dm.android.mapcore.Visibility.Delegate mVisibilityDelegate;

    private float mLeft, mRight, mBottom, mTop;
    private float mCenterX, mCenterY;
    private float mScale = 1f;
    private boolean mCameraSet;
    private int mLevel;
    private int[] mVisibility = new int[0];
    private final Set<Long> mHighlighted = new HashSet<Long>();
    private long mSelected = -1;
    private int mSpotLightColor = 0x80FF8800;
    private final Map<Long, Vec3[]> mPoints = new LinkedHashMap<Long, Vec3[]>();
    private final Map<Long, Vec3[]> mLines = new LinkedHashMap<Long, Vec3[]>();
    private long mNextId = 1;

    private final Runnable mNotifyCameraChanged = new Runnable() {
        @Override
        public void run() {
            if (mCameraDelegate != null) {
                mCameraDelegate.onCameraChanged();
            }
        }
    };

    public MapView(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                tap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                moveCamera(mCenterX + distanceX / pixelsPerUnit(), mCenterY - distanceY / pixelsPerUnit(), mScale);
                return true;
            }
        });
        mScaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                moveCamera(mCenterX, mCenterY, mScale * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void dispose() {
        mHandler.removeCallbacksAndMessages(null);
        mPoints.clear();
        mLines.clear();
        mHighlighted.clear();
        mScene = null;
    }

    public void setScene(Scene scene) {
        mScene = scene;
        if (scene == null) {
            invalidate();
            return;
        }
        mLeft = mBottom = Float.MAX_VALUE;
        mRight = mTop = -Float.MAX_VALUE;
        for (int i = 0; i < scene.count; i++) {
            mLeft = Math.min(mLeft, scene.minX[i]);
            mRight = Math.max(mRight, scene.maxX[i]);
            mBottom = Math.min(mBottom, scene.minY[i]);
            mTop = Math.max(mTop, scene.maxY[i]);
        }
        if (scene.count == 0) {
            mLeft = mRight = mBottom = mTop = 0;
        }
        mVisibility = new int[scene.count];
        Arrays.fill(mVisibility, 31);
        if (!mCameraSet) {
            mCenterX = (mLeft + mRight) / 2;
            mCenterY = (mBottom + mTop) / 2;
        }
        updateVisibility();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadDelegate != null) {
                    mLoadDelegate.onStartLoad();
                }
                if (mLoadDelegate != null) {
                    mLoadDelegate.onFinishLoad();
                }
            }
        });
    }

    public Scene getScene() {
        return mScene;
    }

    public void setTapDelegate(TapDelegate delegate) {
        mTapDelegate = delegate;
    }

    public void setCameraDelegate(CameraDelegate delegate) {
        mCameraDelegate = delegate;
    }

    public CameraDelegate getCameraDelegate() {
        return mCameraDelegate;
    }

    public void setLoadDelegate(LoadDelegate delegate) {
        mLoadDelegate = delegate;
    }

    public void setVisibilityDelegate(com.hdm_i.dm.android.mapcore.Visibility.Delegate delegate) {
        mVisibilityDelegate = delegate;
        updateVisibility();
    }

    public void invalidateVisibility() {
        updateVisibility();
    }

    public void setLevel(int level) {
        mLevel = level;
        updateVisibility();
    }

    public int getLevel() {
        return mLevel;
    }

    public MapViewState getState() {
        return new MapViewState(mCenterX, mCenterY, mScale, mLevel);
    }

    public void setState(MapViewState state) {
        if (state != null) {
            mLevel = state.level;
            moveCamera(state.centerX, state.centerY, state.scale);
        }
    }

    public Camera getCamera() {
        return mCamera;
    }

    public void setRotateYTop(float angle, boolean animated) {
    }

    public void setRotateYBottom(float angle, boolean animated) {
    }

    public void setSpotLightColor(float r, float g, float b, float a) {
        mSpotLightColor = Color.argb((int) (a * 255), (int) (r * 255), (int) (g * 255), (int) (b * 255));
        invalidate();
    }

    public void setSpotLightParams(int a, int b, int c, float d) {
    }

    public void moveToPositionAtScale(float x, float y, float scale, boolean animated) {
        moveCamera(x, y, scale);
    }

    public void moveToPositionAtScale(Vec2 position, float scale, boolean animated) {
        moveCamera(position.getX(), position.getY(), scale);
    }

    public void moveToScale(float scale, boolean animated) {
        moveCamera(mCenterX, mCenterY, scale);
    }

    public void moveToObject(long id) {
        moveToObjects(new long[]{id});
    }

    public void moveToObject(long id, boolean animated) {
        moveToObjects(new long[]{id});
    }

    public void moveToObjects(long[] ids, boolean animated) {
        moveToObjects(ids);
    }

    /** Centres the objects and zooms so that they fill most of the view. */
    public void moveToObjects(long[] ids) {
        if (mScene == null) {
            return;
        }
        float left = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = Float.MAX_VALUE, top = -Float.MAX_VALUE;
        for (long id : ids) {
            int i = mScene.indexOf(id);
            if (i >= 0) {
                left = Math.min(left, mScene.minX[i]);
                right = Math.max(right, mScene.maxX[i]);
                bottom = Math.min(bottom, mScene.minY[i]);
                top = Math.max(top, mScene.maxY[i]);
            }
        }
        if (left <= right) {
            float scale = 0.8f * Math.min((mRight - mLeft) / Math.max(right - left, 1e-3f), (mTop - mBottom) / Math.max(top - bottom, 1e-3f));
            moveCamera((left + right) / 2, (bottom + top) / 2, scale);
        }
    }

    public void setObjectHighlighted(long id, boolean highlighted) {
        setObjectsHighlighted(new long[]{id}, highlighted);
    }

    public void setObjectHighlighted(long id, boolean highlighted, boolean animated) {
        setObjectsHighlighted(new long[]{id}, highlighted);
    }

    public void setObjectsHighlighted(long[] ids, boolean highlighted, boolean animated) {
        setObjectsHighlighted(ids, highlighted);
    }

    public void setObjectsHighlighted(long[] ids, boolean highlighted) {
        for (long id : ids) {
            if (highlighted) {
                mHighlighted.add(id);
            } else {
                mHighlighted.remove(id);
            }
        }
        invalidate();
    }

    public void selectObject(long id) {
        mSelected = id;
        invalidate();
    }

    /** Replaces each point by its position on the view: x, y in pixels and z its depth below the eye. */
    public void projectPoints(Vec3[] points) {
        float eyeZ = mCamera.getEye().getZ();
        for (int i = 0; i < points.length; i++) {
            Vec3 p = points[i];
            points[i] = new Vec3(toScreenX(p.getX()), toScreenY(p.getY()), eyeZ - p.getZ());
        }
    }

    public long createPoints(int[] layers, int[] types, int[] subtypes, Vec3[] positions) {
        long id = mNextId++;
        mPoints.put(id, positions.clone());
        invalidate();
        return id;
    }

    public long createPoints(Point[] points) {
        Vec3[] positions = new Vec3[points.length];
        for (int i = 0; i < points.length; i++) {
            positions[i] = points[i].position;
        }
        return createPoints(null, null, null, positions);
    }

    public void deletePoints(long id) {
        mPoints.remove(id);
        invalidate();
    }

    public long createLine(int layer, int type, int subtype, Vec3[] points) {
        long id = mNextId++;
        mLines.put(id, points.clone());
        invalidate();
        return id;
    }

    public void deleteLine(long id) {
        mLines.remove(id);
        invalidate();
    }

    private float pixelsPerUnit() {
        float fit = 1f;
        if (getWidth() > 0 && getHeight() > 0 && mRight > mLeft && mTop > mBottom) {
            fit = Math.min(getWidth() / (mRight - mLeft), getHeight() / (mTop - mBottom));
        }
        return fit * mScale;
    }

    private float toScreenX(float x) {
        return getWidth() / 2f + (x - mCenterX) * pixelsPerUnit();
    }

    private float toScreenY(float y) {
        return getHeight() / 2f - (y - mCenterY) * pixelsPerUnit();
    }

    private void moveCamera(float x, float y, float scale) {
        mCenterX = x;
        mCenterY = y;
        mScale = Math.max(0.1f, Math.min(MAX_SCALE, scale));
        mCameraSet = true;
        updateVisibility();
        mHandler.removeCallbacks(mNotifyCameraChanged);
        mHandler.post(mNotifyCameraChanged);
    }

    private void updateVisibility() {
        Scene scene = mScene;
        com.hdm_i.dm.android.mapcore.Visibility.Delegate delegate = mVisibilityDelegate;
        if (scene != null && delegate != null) {
            com.hdm_i.dm.android.mapcore.Visibility.Objects objects = new com.hdm_i.dm.android.mapcore.Visibility.Objects(scene.count);
            Vec3 eye = mCamera.getEye();
            for (int i = 0; i < scene.count; i++) {
                objects.id[i] = scene.ids[i];
                objects.level[i] = scene.levels[i];
                objects.type[i] = scene.types[i];
                objects.subtype[i] = scene.subtypes[i];
                objects.visibility[i] = mVisibility[i];
                float dx = (scene.minX[i] + scene.maxX[i]) / 2 - eye.getX();
                float dy = (scene.minY[i] + scene.maxY[i]) / 2 - eye.getY();
                float dz = scene.levels[i] * Scene.LEVEL_HEIGHT - eye.getZ();
                objects.distanceSqr[i] = dx * dx + dy * dy + dz * dz;
            }
            com.hdm_i.dm.android.mapcore.Visibility.ObjectsQuery query = new com.hdm_i.dm.android.mapcore.Visibility.ObjectsQuery(new com.hdm_i.dm.android.mapcore.Visibility.World(mLevel), objects);
            delegate.beforeStart(query);
            try {
                delegate.process(query);
            } finally {
                delegate.afterFinish(query);
            }
            System.arraycopy(objects.visibility, 0, mVisibility, 0, scene.count);
        }
        invalidate();
    }

    private boolean isShown(int i) {
        return mScene.levels[i] <= mLevel && mVisibility[i] != 0;
    }

    private void tap(float screenX, float screenY) {
        if (mTapDelegate == null || mScene == null) {
            return;
        }
        float x = mCenterX + (screenX - getWidth() / 2f) / pixelsPerUnit();
        float y = mCenterY - (screenY - getHeight() / 2f) / pixelsPerUnit();
        List<Long> all = new ArrayList<Long>();
        List<Long> visible = new ArrayList<Long>();
        List<Vec3> points = new ArrayList<Vec3>();
        for (int i : mScene.objectsAt(x, y)) {
            if (mScene.levels[i] <= mLevel) {
                all.add(mScene.ids[i]);
                points.add(new Vec3(x, y, mScene.levels[i] * Scene.LEVEL_HEIGHT));
                if (mVisibility[i] != 0) {
                    visible.add(mScene.ids[i]);
                }
            }
        }
        mTapDelegate.onSingleTap(toArray(all), toArray(visible), points.toArray(new Vec3[points.size()]));
    }

    private static long[] toArray(List<Long> list) {
        long[] array = new long[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleGestureDetector.onTouchEvent(event);
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Scene scene = mScene;
        if (scene == null) {
            return;
        }
        for (int level = 0; level <= mLevel; level++) {
            for (int i = 0; i < scene.count; i++) {
                if (scene.levels[i] == level && isShown(i)) {
                    boolean highlighted = mHighlighted.contains(scene.ids[i]) || scene.ids[i] == mSelected;
                    float l = toScreenX(scene.minX[i]), r = toScreenX(scene.maxX[i]);
                    float t = toScreenY(scene.maxY[i]), b = toScreenY(scene.minY[i]);
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(level == mLevel ? Color.WHITE : 0xFFE0E0E0);
                    canvas.drawRect(l, t, r, b, mPaint);
                    if (highlighted) {
                        mPaint.setColor(mSpotLightColor);
                        canvas.drawRect(l, t, r, b, mPaint);
                    }
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(1f);
                    mPaint.setColor(Color.GRAY);
                    canvas.drawRect(l, t, r, b, mPaint);
                }
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4f);
        mPaint.setColor(0xFF1E88E5);
        for (Vec3[] line : mLines.values()) {
            Path path = new Path();
            for (int i = 0; i < line.length; i++) {
                if (i == 0) {
                    path.moveTo(toScreenX(line[i].getX()), toScreenY(line[i].getY()));
                } else {
                    path.lineTo(toScreenX(line[i].getX()), toScreenY(line[i].getY()));
                }
            }
            canvas.drawPath(path, mPaint);
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFFE53935);
        for (Vec3[] points : mPoints.values()) {
            for (Vec3 p : points) {
                canvas.drawCircle(toScreenX(p.getX()), toScreenY(p.getY()), 8f, mPaint);
            }
        }
    }
}
