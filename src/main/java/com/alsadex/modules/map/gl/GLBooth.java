/*
 * Draws one booth of a map as an extruded polygon with an optional icon and name label, and
 * answers selection and listing queries about the entities placed in it. setBooth builds the
 * shape, colours, icon and label state. The owning view then calls fillVerticesBuffer and the
 * fillIBO methods to write the booth's vertices and indices into shared buffers, each at the
 * offset it passes in. The slices kept from those calls let later colour changes rewrite this
 * booth's vertices in place. Text and icon placement is computed lazily in updateMatrices whenever
 * mMatrixDirty is set.
 */
package com.alsadex.modules.map.gl;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES11;
import android.opengl.Matrix;
import android.text.TextUtils;

import com.alsadex.models.Booth;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MapLocation;
import com.alsadex.models.MvLns;
import com.alsadex.models.Plan;
import com.alsadex.modules.map.gl.base.GEGLUtils;
import com.alsadex.modules.map.gl.base.GLImage;
import com.alsadex.modules.map.gl.base.GLObject;
import com.alsadex.modules.map.gl.base.TextureManager;
import com.alsadex.modules.map.gl.base.gltext.GEGLText;
import com.alsadex.modules.map.gl.base.gltext.GLText;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.MathUtils;
import com.alsadex.utils.MeasuresUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class GLBooth extends GLObject implements MapGLSurfaceView.SelectableItem {

    /**
     * Eleven floats per vertex, matching the eleven put calls for each point in fillSlicedBuffer.
     */
    public static final int fVertexSize = 3 + 4 + 4; // 3 position + 4 color (fill) + 4 color (stroke)
    public static float sScale;

    ////////////////////////////
    // Booth icon
    ////////////////////////////

    private static final float[] fIconSpriteVertices = {0, 0,
            1, 0,
            0, 1,
            1, 1};

    /**
     * Texture coordinates for the same four corners, as shorts so they can be passed with
     * GL_SHORT.
     */
    private static final short[] fIconSpriteShortTexCoords = {0, 0,
            1, 0,
            0, 1,
            1, 1};

    private static final int fThresholdIconSize = MeasuresUtils.DpToPx(15);
    private static final int fMaxIconSize = MeasuresUtils.DpToPx(40);
    private static final int fMinPadIconText = MeasuresUtils.DpToPx(0);

    private static FloatBuffer sIconSpriteBuffer;
    private static ShortBuffer sIconSpriteShortTexCoordsBuffer;

    protected static final float fDefaultLineWith = MeasuresUtils.DpToPx(2);

    protected static final int fDefaultColor = Color.BLACK;

    protected static final float fPointsUV[] = {0f, 0f,
            0f, 0f,
            1f, 0f,
            1f, 0f,
            0f, 1f,
            0f, 1f,
            1f, 1f,
            1f, 1f};


    /**
     * Owning view, which supplies colours, wall height, the text atlas and redraw requests.
     */
    private MapGLSurfaceView mMapGLSurfaceView;
    private MapGLSurfaceView.SelectableItem.SelectType mSelectType;

    /**
     * Polygon, triangulation and tap box for the booth; stays null when triangulation is known to
     * have failed.
     */
    private Shape mShape;

    private Booth mBooth;

    private int mCurrentFillColor;
    private int mCurrentTextColor;
    private int mCurrentStrokeColor;

    private boolean mHasIcon;
    /**
     * Set whenever the booth changes; it makes the next updateMatrices call recompute the icon and
     * text matrices.
     */
    private boolean mMatrixDirty;

    private float[] mIconMatrix;
    /**
     * Rotated variants are the same placements turned 180 degrees about their own centre, for
     * drawing when the map is flipped.
     */
    private float[] mIconMatrixRotated;
    private float[] mTextMatrix = new float[16];
    private float[] mTextMatrixRotated;

    /**
     * View into the parent vertex buffer at this booth's offset, kept so recolouring can rewrite
     * only this booth's vertices.
     */
    private FloatBuffer mSlicedBuffer;
    private FloatBuffer mSlicedTextBuffer;
    private FloatBuffer mSlicedRotatedTextBuffer;

    /**
     * -1 means no texture yet; drawIcon keeps retrying the load until it gets a real id.
     */
    private int mIconTextureId = -1;

    private boolean mPinned;

    private String mIcon;

    private String mName;
    private GLImage mGLPin;
    /**
     * Number of text vertices the label contributes, used by fillIBOTexts.
     */
    private int mVBOTextsCount;
    private RectF mBoundingBox;

    private GEGLText mGEGLText;
    private boolean mHasText;

    /**
     * Derived from the booth's entities by updateFavorite; they drive the colour choice in
     * updateColors.
     */
    private boolean mIsVisit;
    private boolean mIsHighlight;

    static {
        // Built once and shared by every booth, since the icon quad never changes.
        sIconSpriteBuffer = GEGLUtils.makeFloatBuffer(fIconSpriteVertices);
        sIconSpriteShortTexCoordsBuffer = GEGLUtils.makeShortBuffer(fIconSpriteShortTexCoords);
    }

    /**
     * A null booth leaves the object without shape or text until setBooth is called.
     */
    public GLBooth(MapGLSurfaceView mapView, Booth booth) {
        mMapGLSurfaceView = mapView;
        mSelectType = MapGLSurfaceView.SelectableItem.SelectType.NONE;
        mPinned = false;
        if (booth != null) {
            setBooth(booth);
        }
    }

    /**
     * Places the icon and label inside the bounding box, recomputing only when dirty. A wide box
     * gives the icon a square of side min(height, width/2) on the left; a tall box gives it one of
     * side min(height/2, width) on top, and the text gets what is left. Example: a 100x40 box
     * gives size min(40, 50) = 40, so the icon sits at the left and the text area becomes 60x40.
     * The text is scaled uniformly to fit that area and centred.
     */
    private void updateMatrices() {
        if (mMatrixDirty) {
            mMatrixDirty = false;
            GLText glText = mMapGLSurfaceView.getGLText();
            float letterWidth = glText.mCharWidth;
            float letterHeight = mHasText ? glText.mCharHeight : 0f;
            float textWidth = mHasText ? letterWidth * mName.length() : 0f;
            RectF rect = new RectF(mBoundingBox);
            float rectWidth = rect.width();
            float rectHeight = rect.height();
            Matrix.setIdentityM(mTextMatrix, 0);
            // Everything is drawn at wall height so it sits on top of the extruded booth.
            Matrix.translateM(mTextMatrix, 0, rect.left, rect.top, mMapGLSurfaceView.getWallHeight());
            if (mHasIcon) {
                mIconMatrix = mTextMatrix.clone();
                float size;
                if (rectWidth > rectHeight) {
                    size = Math.min(rectHeight, rectWidth / 2);
                    Matrix.translateM(mTextMatrix, 0, size, 0, 0);
                    Matrix.translateM(mIconMatrix, 0, 0, (rectHeight - size) / 2, 0);
                    rect.left += size;
                    rectWidth -= size;
                } else {
                    size = Math.min(rectHeight / 2, rectWidth);
                    Matrix.translateM(mTextMatrix, 0, 0, size, 0);
                    Matrix.translateM(mIconMatrix, 0, (rectWidth - size) / 2, 0, 0);
                    rect.top += size;
                    rectHeight -= size;
                }
                mIconMatrixRotated = mIconMatrix.clone();
                // Moving to the centre, rotating and moving back turns the icon about its own
                // centre rather than the box corner.
                Matrix.translateM(mIconMatrixRotated, 0, size / 2, size / 2, 0);
                Matrix.rotateM(mIconMatrixRotated, 0, 180, 0, 0, 1f);
                Matrix.translateM(mIconMatrixRotated, 0, -size / 2, -size / 2, 0);

                // Scaling comes after the rotation setup so the unit quad becomes a size x size
                // square.
                Matrix.scaleM(mIconMatrix, 0, size, size, 1);
                Matrix.scaleM(mIconMatrixRotated, 0, size, size, 1);
            }
            // The smaller ratio keeps the whole label inside the area. Example: a 60x40 area,
            // textWidth 120 and letterHeight 20 give scale min(0.5, 2) = 0.5.
            float scale = Math.min(rectWidth / textWidth, rectHeight / letterHeight);
            // Offsets are in unscaled text units because they are applied after scaleM. In the
            // example, translateX = (60/0.5 - 120)/2 = 0 and translateY = (40/0.5 - 20)/2 = 30.
            float translateX = (rectWidth / scale - textWidth) / 2f;
            float translateY = (rectHeight / scale - letterHeight) / 2f;
            Matrix.scaleM(mTextMatrix, 0, scale, scale, 1);
            Matrix.translateM(mTextMatrix, 0, translateX, translateY, 0);
            mTextMatrixRotated = mTextMatrix.clone();
            Matrix.translateM(mTextMatrixRotated, 0, textWidth / 2, letterHeight / 2, 0);
            Matrix.rotateM(mTextMatrixRotated, 0, 180, 0, 0, 1f);
            Matrix.translateM(mTextMatrixRotated, 0, -textWidth / 2, -letterHeight / 2, 0);
        }
    }

    /**
     * Sets up the GL state drawIcon and drawFlag rely on: vertex and texture-coordinate arrays, 2D
     * texturing and trilinear minification. Call it once before drawing icons and endDrawIcon
     * afterwards.
     */
    public static void startDrawIcon() {
        GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);

        GLES11.glEnable(GLES11.GL_TEXTURE_2D);
        // The magnification filter takes LINEAR, as GL only accepts NEAREST or LINEAR there.
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR);

        // Blending is turned off for the duration of icon drawing.
        GLES11.glDisable(GLES11.GL_BLEND);
    }

    public static void endDrawIcon() {
        GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
        GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glDisable(GLES11.GL_TEXTURE_2D);
    }

    /**
     * Draw the icon with OpenGL
     */
    public void drawIcon(TextureManager textureManager, boolean isRotated) {
        // The texture is loaded on first use; if the manager still returns -1, a redraw is
        // requested so the next frame tries again.
        if (mHasIcon) {
            if (mIconTextureId == -1) {
                mIconTextureId = textureManager.loadTexture(1, mIcon, true);
            }
            if (mIconTextureId != -1) {
                // Matrices must be current before one of them is multiplied onto the stack.
                updateMatrices();
                GLES11.glPushMatrix();
                GLES11.glMultMatrixf(isRotated ? mIconMatrixRotated : mIconMatrix, 0);
                GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, sIconSpriteBuffer);
                GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
                GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, mIconTextureId);
                GLES11.glTexCoordPointer(2, GLES11.GL_SHORT, 0, sIconSpriteShortTexCoordsBuffer);
                GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
                GLES11.glPopMatrix();
            } else {
                mMapGLSurfaceView.setDrawDirty();
            }
        }
    }

    public void setBooth(Booth booth) {
        // The check is by reference, so passing the same Booth instance again does not rebuild
        // anything.
        if (mBooth != booth) {
            mBooth = booth;
            // Colours are set first because initName passes mCurrentTextColor to the label.
            initColors();
            initIcon();
            initName();
            initPoints();
            mBoundingBox = mBooth.getBoundingBox();
            // Without a bounding box there is nowhere to place text or an icon, so both are turned
            // off even if initName or initIcon enabled them.
            if (mBoundingBox == null) {
                mHasText = false;
                mHasIcon = false;
            }
            mMatrixDirty = true;
        }
    }

    /**
     * The booth's triangulation flag has three states: FALSE skips the shape entirely, TRUE reuses
     * the stored index values, and null means it has not been tried yet. In that last case the
     * result is computed, stored on the booth, and saved with update(), so later loads skip the
     * work.
     */
    private void initPoints() {
        if (!Boolean.FALSE.equals(mBooth.getIsTriangulateSuccess())) {
            mShape = new Shape();
            mShape.init(mBooth.getShapeValues(), mBooth.getIboValues());
            if (mBooth.getIsTriangulateSuccess() == null) {
                mBooth.setIsTriangulateSuccess(mShape.isTriangulateSuccess());
                if (mShape.isTriangulateSuccess()) {
                    // The indices are stored as one string joined with the record-separator
                    // character.
                    mBooth.setIboValues(StringUtils.join(mShape.getIBO(), '\u001e'));
                } else {
                    Timber.e("Impossible to triangulate booth %s", mBooth.getLink());
                }
                mBooth.update();
            }
        }
    }

    private void initName() {
        if (!TextUtils.isEmpty(mBooth.getName())) {
            // The name is padded with a space on each side, so "Hall A" is laid out as eight
            // characters; this widens textWidth in updateMatrices.
            mName = " " + mBooth.getName() + " ";
            mGEGLText = new GEGLText(mMapGLSurfaceView.getGLText(), mName, mCurrentTextColor);
            mTextMatrix = new float[16];
            mHasText = true;
        } else {
            mHasText = false;
        }

        if (mHasText) {
            mVBOTextsCount = GEGLText.verticesCountForText(mName);
        }
    }

    private void initColors() {
        updateFavorite(false);
    }

    public void refresh() {
        mBooth.refresh();
        mBooth.resetLnsLocations();
    }

    /**
     * Scans the booth's entities, refreshing each. A favourite visit sets mIsVisit and stops the
     * scan. A highlighted entity only sets mIsHighlight and the scan continues, so a later
     * favourite still wins. Pass fill = true to also rewrite this booth's vertex colours in the
     * shared buffer.
     */
    public void updateFavorite(boolean fill) {
        mIsVisit = false;
        mIsHighlight = false;
        for (MapLocation mapLocation : mBooth.getLnsLocationsList()) {
            LnsEntity lnsEntity = mapLocation.getTargetLns();
            if (lnsEntity == null) {
                continue;
            }
            lnsEntity.refresh();
            MvLns mvLns = lnsEntity.getSingleVisit();
            if (mvLns != null && BooleanUtils.isTrue(mvLns.getFavorite())) {
                mIsVisit = true;
                break;
            } else if (BooleanUtils.isTrue(lnsEntity.getHighlighted())) {
                mIsHighlight = true;
            }
        }

        updateColors();

        if (fill) {
            fillSlicedBuffer();
        }
    }

    /**
     * Priority is selection, then favourite, then highlight. Otherwise each of fill, stroke and
     * text falls back separately to the global colour when the booth has none of its own.
     */
    private void updateColors() {
        if (mSelectType != SelectType.NONE) {
            mCurrentFillColor = mMapGLSurfaceView.getHoverColorFill();
            mCurrentStrokeColor = mMapGLSurfaceView.getHoverColorStroke();
            mCurrentTextColor = mMapGLSurfaceView.getHoverColorText();
        } else if (mIsVisit) {
            mCurrentFillColor = mMapGLSurfaceView.getFavoriteColorFill();
            mCurrentStrokeColor = mMapGLSurfaceView.getFavoriteColorStroke();
            mCurrentTextColor = mMapGLSurfaceView.getFavoriteColorText();
        } else if (mIsHighlight) {
            mCurrentFillColor = mMapGLSurfaceView.getHighlightColorFill();
            mCurrentStrokeColor = mMapGLSurfaceView.getHighlightColorStroke();
            mCurrentTextColor = mMapGLSurfaceView.getHighlightColorText();
        } else {
            mCurrentFillColor = mBooth.getColorFill() != null ? mBooth.getColorFill() : mMapGLSurfaceView.getGlobalColorFill();
            mCurrentStrokeColor = mBooth.getColorStroke() != null ? mBooth.getColorStroke() : mMapGLSurfaceView.getGlobalColorStroke();
            mCurrentTextColor = mBooth.getColorText() != null ? mBooth.getColorText() : mMapGLSurfaceView.getGlobalColorText();
        }
    }

    /**
     * Picks the icon of the first favourite entity and stops there. Otherwise it keeps the icon of
     * the last highlighted entity, or, while none is highlighted, the last plain one. Entities
     * with an empty icon are skipped.
     */
    private void initIcon() {
        mHasIcon = false;
        boolean highlighted = false;
        for (MapLocation mapLocation : mBooth.getLnsLocationsList()) {
            LnsEntity lnsEntity = mapLocation.getTargetLns();
            if (lnsEntity == null || TextUtils.isEmpty(lnsEntity.getIcon())) {
                continue;
            }
            if (lnsEntity.getSingleVisit() != null && BooleanUtils.isTrue(lnsEntity.getSingleVisit().getFavorite())) {
                mIcon = lnsEntity.getIcon();
                mHasIcon = true;
                break;
            } else if (BooleanUtils.isTrue(lnsEntity.getHighlighted())) {
                highlighted = true;
                mIcon = lnsEntity.getIcon();
                mHasIcon = true;
            } else if (!highlighted) {
                mIcon = lnsEntity.getIcon();
                mHasIcon = true;
            }
        }
        if (mHasIcon) {
            mIconMatrix = new float[16];
        }
    }

    public Booth getBooth() {
        return mBooth;
    }

    /**
     * Writes each point twice: first a ring at wall height, then a ring at ground level, so ground
     * vertex i is at index i + nbPoint, which fillIBOWalls relies on. Colours are Android ARGB
     * ints unpacked to RGBA floats in [0, 1]. Example: 0x80FF0000 becomes fill 1, 0, 0, 128/255 =
     * 0.502. It does nothing until fillVerticesBuffer has set the slice, or when there is no
     * triangulated shape.
     */
    private void fillSlicedBuffer() {
        if (mSlicedBuffer != null && mShape != null && mShape.isTriangulateSuccess()) {
            // Rewind buffer
            mSlicedBuffer.position(0);

            PointF points[] = mShape.getPoints();

            // Fill buffer at wall height
            for (PointF point : points) {
                mSlicedBuffer.put(point.x);
                mSlicedBuffer.put(point.y);
                mSlicedBuffer.put(mMapGLSurfaceView.getWallHeight());
                mSlicedBuffer.put(((mCurrentFillColor >> 16) & 0xFF) / 255f);
                mSlicedBuffer.put(((mCurrentFillColor >> 8) & 0xFF) / 255f);
                mSlicedBuffer.put((mCurrentFillColor & 0xFF) / 255f);
                mSlicedBuffer.put(((mCurrentFillColor >> 24) & 0xFF) / 255f);
                mSlicedBuffer.put(((mCurrentStrokeColor >> 16) & 0xFF) / 255f);
                mSlicedBuffer.put(((mCurrentStrokeColor >> 8) & 0xFF) / 255f);
                mSlicedBuffer.put((mCurrentStrokeColor & 0xFF) / 255f);
                mSlicedBuffer.put(((mCurrentStrokeColor >> 24) & 0xFF) / 255f);
            }
            points = mShape.getPoints();

            // Fill buffer at ground level
            for (PointF point : points) {
                mSlicedBuffer.put(point.x);
                mSlicedBuffer.put(point.y);
                mSlicedBuffer.put(0f);
                mSlicedBuffer.put(((mCurrentFillColor >> 16) & 0xFF) / 255f);
                mSlicedBuffer.put(((mCurrentFillColor >> 8) & 0xFF) / 255f);
                mSlicedBuffer.put((mCurrentFillColor & 0xFF) / 255f);
                mSlicedBuffer.put(((mCurrentFillColor >> 24) & 0xFF) / 255f);
                mSlicedBuffer.put(((mCurrentStrokeColor >> 16) & 0xFF) / 255f);
                mSlicedBuffer.put(((mCurrentStrokeColor >> 8) & 0xFF) / 255f);
                mSlicedBuffer.put((mCurrentStrokeColor & 0xFF) / 255f);
                mSlicedBuffer.put(((mCurrentStrokeColor >> 24) & 0xFF) / 255f);
            }
        }
    }

    public void fillVerticesBuffer(FloatBuffer parentVerticesBuffer) {
        // The slice starts at the parent's current position, so this booth writes at the offset
        // reached by earlier booths.
        mSlicedBuffer = parentVerticesBuffer.slice();
        fillSlicedBuffer();
        // Advances the parent past the 2 * nbPoint * 11 floats written, ready for the next booth.
        parentVerticesBuffer.position(parentVerticesBuffer.position() + mSlicedBuffer.position());
    }

    /**
     * nbPointOffset is the index of this booth's first vertex in the shared buffer, added to every
     * local triangle index. The cast to short keeps only the low 16 bits of each index.
     */
    public void fillIBO(ShortBuffer ibo, int nbPointOffset) {
        if (mShape != null && mShape.isTriangulateSuccess()) {
            for (int iboValue : mShape.getIBO()) {
                ibo.put((short) (iboValue + nbPointOffset));
            }
        }
    }

    /**
     * Writes a triangle strip that alternates top vertex i and ground vertex i + nbPoint around
     * the polygon, then repeats the first pair to close it: 2 * nbPoint + 2 indices. Example:
     * nbPoint 4 and offset 10 give 10,14,11,15,12,16,13,17,10,14. When not first and the buffer is
     * at position 0, nothing is written.
     */
    public void fillIBOWalls(ShortBuffer ibo, boolean first, int nbPointOffset) {
        if (mShape != null && mShape.isTriangulateSuccess()) {
            int nbPoint = mShape.getPointsCount();
            if (first) {
                for (int i = nbPointOffset; i < nbPoint + nbPointOffset; i++) {
                    ibo.put((short) i);
                    ibo.put((short) (i + nbPoint));
                }
                ibo.put((short) nbPointOffset);
                ibo.put((short) (nbPoint + nbPointOffset));
            } else if (ibo.position() > 0) {
                // Degenerate triangles to link with the previous strip
                ibo.put(ibo.get(ibo.position() - 1));
                int pos = ibo.position();
                ibo.position(pos + 1);

                for (int i = nbPointOffset; i < nbPoint + nbPointOffset; i++) {
                    ibo.put((short) i);
                    ibo.put((short) (i + nbPoint));
                }
                ibo.put((short) nbPointOffset);
                ibo.put((short) (nbPoint + nbPointOffset));

                // The reserved slot is filled with the index now at pos + 1, the first index of
                // this strip.
                ibo.put(pos, ibo.get(pos + 1));
            }
        }
    }

    /**
     * Emits one index pair per edge, pairing each point with the previous one and wrapping from
     * the first point to the last. Example: nbPoint 3 gives (0,2), (1,0), (2,1), which is 2 *
     * nbPoint indices.
     */
    public void fillIBOBorders(ShortBuffer ibo, int nbPointOffset) {
        if (mShape != null && mShape.isTriangulateSuccess()) {
            int nbPoint = mShape.getPointsCount();
            for (int i = 0, p = nbPoint - 1; i < nbPoint; p = i++) {
                ibo.put((short) (i + nbPointOffset));
                ibo.put((short) (p + nbPointOffset));
            }
        }
    }

    /**
     * Requires a label, since mGEGLText is only created when the booth has a name; check hasName
     * first. The same glyphs are written twice, once with the upright matrix and once with the
     * rotated one, into parallel buffers at the same relative offset.
     */
    public void fillVBOTexts(FloatBuffer parentVBOTextBuffer, FloatBuffer parentVBORotatedTextBuffer) {
        updateMatrices();

        mSlicedTextBuffer = parentVBOTextBuffer.slice();
        mSlicedRotatedTextBuffer = parentVBORotatedTextBuffer.slice();
        mGEGLText.fillVBO(mSlicedTextBuffer, mTextMatrix);
        mGEGLText.fillVBO(mSlicedRotatedTextBuffer, mTextMatrixRotated);
        parentVBOTextBuffer.position(parentVBOTextBuffer.position() + mSlicedTextBuffer.position());
        parentVBORotatedTextBuffer.position(parentVBORotatedTextBuffer.position() + mSlicedRotatedTextBuffer.position());
    }

    /**
     * Uses the same degenerate-triangle joining as fillIBOWalls but without a position check.
     * first must be true when the buffer is at position 0, otherwise get(-1) throws.
     */
    public void fillIBOTexts(ShortBuffer ibo, boolean first, int nbPointOffset) {
        if (first) {
            for (int i = nbPointOffset; i < mVBOTextsCount + nbPointOffset; i++) {
                ibo.put((short) (i));
            }
        } else {
            ibo.put(ibo.get(ibo.position() - 1));
            int pos = ibo.position();
            ibo.position(pos + 1);

            for (int i = nbPointOffset; i < mVBOTextsCount + nbPointOffset; i++) {
                ibo.put((short) (i));
            }
            ibo.put(pos, ibo.get(pos + 1));
        }
    }

    public boolean isTriangulateSuccess() {
        return mShape != null && mShape.isTriangulateSuccess();
    }

    @Override
    public MapGLSurfaceView.SelectableItem.ItemType getItemType() {
        return MapGLSurfaceView.SelectableItem.ItemType.BOOTH;
    }

    @Override
    public String getTitle() {
        return mName;
    }

    @Override
    public boolean isPathFindable() {
        return true;
    }

    /**
     * Returns null when there is no booth or location list. Otherwise it returns the distinct
     * entities sorted by name ignoring case, with the principal entity moved to the front. If
     * several are principal, only the last one seen is kept.
     */
    @Override
    public List<LnsEntity> getLnsList() {
        List<LnsEntity> ret = null;
        if (mBooth != null) {
            List<MapLocation> listMapLns = mBooth.getLnsLocationsList();
            if (listMapLns != null) {
                ret = new ArrayList<LnsEntity>();
                LnsEntity lnsPrincipal = null;
                for (MapLocation mapLocation : listMapLns) {
                    LnsEntity lnsEntity = mapLocation.getTargetLns();
                    if (lnsEntity != null && !ret.contains(lnsEntity)) {
                        if (BooleanUtils.falseIfNull(lnsEntity.getPrincipal())) {
                            lnsPrincipal = lnsEntity;
                        } else {
                            ret.add(lnsEntity);
                        }
                    }
                }
                Collections.sort(ret, new Comparator<LnsEntity>() {
                    @Override
                    public int compare(LnsEntity lhs, LnsEntity rhs) {
                        return lhs.getName().compareToIgnoreCase(rhs.getName());
                    }
                });
                if (lnsPrincipal != null) {
                    ret.add(0, lnsPrincipal);
                }
            }
        }
        return ret;
    }

    @Override
    public List<LnsEntity> getLnsList(String[] lnsIds) {
        List<LnsEntity> ret = null;
        if (mBooth != null) {
            List<MapLocation> listMapLns = mBooth.getLnsLocationsList();
            if (listMapLns != null) {
                ret = new ArrayList<LnsEntity>();
                for (MapLocation mapLocation : listMapLns) {
                    LnsEntity lnsEntity = mapLocation.getTargetLns();
                    if (lnsEntity != null && !ret.contains(lnsEntity)) {
                        if (CollectionsUtils.contains(lnsIds, lnsEntity.getId())) {
                            ret.add(lnsEntity);
                        }
                    }
                }
            }
        }
        return ret;
    }

    @Override
    public String getPrincipalLnsName() {
        String ret = null;
        if (mBooth != null) {
            List<MapLocation> listMapLns = mBooth.getLnsLocationsList();
            if (listMapLns != null) {
                for (MapLocation mapLocation : listMapLns) {
                    LnsEntity lnsEntity = mapLocation.getTargetLns();
                    if (lnsEntity != null && BooleanUtils.falseIfNull(lnsEntity.getPrincipal())) {
                        return lnsEntity.getName();
                    }
                }
                // No principal entity: fall back on the booth name
                return getName();
            }
        }
        return ret;
    }

    @Override
    public List<Plan> getPlansWithoutCurrentMapId(String mapId) {
        List<Plan> ret = null;
        if (mBooth != null) {
            List<MapLocation> listMap = mBooth.getMapsLocationsList();
            if (!CollectionsUtils.isEmpty(listMap)) {
                ret = new ArrayList<Plan>();
                for (MapLocation mapLocation : listMap) {
                    Plan map = mapLocation.getTargetMap();
                    if (!map.getId().equals(mapId) && !ret.contains(map)) {
                        ret.add(map);
                    }
                }
            }
        }
        return ret;
    }

    @Override
    public String getLnsNames(String[] lnsIds) {
        String ret = null;
        if (mBooth != null) {
            List<MapLocation> listMapLns = mBooth.getLnsLocationsList();
            if (listMapLns != null) {
                List<LnsEntity> listOfLns = new ArrayList<LnsEntity>();
                StringBuilder builder = new StringBuilder();
                for (MapLocation mapLocation : listMapLns) {
                    LnsEntity lnsEntity = mapLocation.getTargetLns();
                    if (lnsEntity != null && !listOfLns.contains(lnsEntity)) {
                        if (CollectionsUtils.contains(lnsIds, lnsEntity.getId())) {
                            listOfLns.add(lnsEntity);
                            builder.append(lnsEntity.getTitle()).append('\n');
                        }
                    }
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }
                ret = builder.toString();
            }
        }
        return ret;
    }

    @Override
    public SelectType getSelectType() {
        return mSelectType;
    }

    @Override
    public void setSelectType(SelectType selectType) {
        if (selectType != mSelectType) {
            mSelectType = selectType;

            updateColors();

            fillSlicedBuffer();
            mMapGLSurfaceView.setDrawDirty();
        }
    }

    @Override
    public void drawFlag(TextureManager textureManager, boolean isRotated) {
        if (mShape != null) {
            final int pinId;
            int localTexRes = 0;
            switch (mSelectType) {
                case START:
                    pinId = GLPOI.fPOISize;
                    localTexRes = textureManager.loadTexture(pinId, "ic_greenflag.png", true);
                    break;
                case DESTINATION:
                    pinId = GLPOI.fPOISize;
                    localTexRes = textureManager.loadTexture(pinId, "ic_redflag.png", true);
                    break;
                case NEXT:
                    pinId = GLPOI.fPOISize;
                    localTexRes = textureManager.loadTexture(pinId, "ic_feet.png", true);
                    break;
                case PREVIOUS:
                    pinId = GLPOI.fPOISize;
                    localTexRes = textureManager.loadTexture(pinId, "ic_feet_invert.png", true);
                    break;
                default:
                    return;
            }
            // -1 means the texture is not ready yet, so another frame is requested instead of
            // drawing.
            if (localTexRes == -1) {
                mMapGLSurfaceView.setDrawDirty();
            } else {

                GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
                GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, localTexRes);

                RectF rect = mShape.getTapBox();

                // Projects the tap box centre at wall height to screen coordinates.
                float[] matrix = MathUtils.matrix4MultiplyAndProjectVector3(
                        mMapGLSurfaceView.getTempMatrix3dTo2d(),
                        new float[]{
                                (rect.left + rect.right) / 2f,
                                (rect.top + rect.bottom) / 2f,
                                mMapGLSurfaceView.getWallHeight()
                        });

                GLES11.glPushMatrix();
                // Loading identity draws the flag in screen space, so it keeps a fixed pixel size
                // whatever the map zoom or rotation.
                GLES11.glLoadIdentity();
                // Offsetting by half the size centres the fPOISize square on the projected point.
                GLES11.glTranslatef(matrix[0] - GLPOI.fPOISize / 2, matrix[1] - GLPOI.fPOISize / 2, matrix[2]);
                GLES11.glScalef(GLPOI.fPOISize, GLPOI.fPOISize, 1);
                GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, sIconSpriteBuffer);
                GLES11.glTexCoordPointer(2, GLES11.GL_SHORT, 0, sIconSpriteShortTexCoordsBuffer);
                GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
                GLES11.glPopMatrix();
            }
        }
    }

    public PointF[] getPoints() {
        return mShape == null ? null : mShape.getPoints();
    }

    public int getNbPoints() {
        return mShape == null ? 0 : mShape.getPointsCount();
    }

    public int getIBOBordersCount() {
        return mShape == null ? 0 : mShape.getIBOBordersCount();
    }

    public int getIBOWallsCount() {
        return mShape == null ? 0 : mShape.getIBOWallsCount();
    }

    public int getVBOCount() {
        return mShape == null ? 0 : mShape.getVBOCount();
    }

    public int getIBOCount() {
        return mShape == null ? 0 : mShape.getIBOCount();
    }

    @Override
    public float getX() {
        // Prefers the bounding box centre, falls back to the shape centre, and returns 0 when
        // neither exists.
        return mBoundingBox != null ? mBoundingBox.centerX() : mShape == null ? 0 : mShape.centerX();
    }

    @Override
    public float getY() {
        return mBoundingBox != null ? mBoundingBox.centerY() : mShape == null ? 0 : mShape.centerY();
    }

    @Override
    public String getName() {
        return mBooth != null ? mBooth.getName() : null;
    }

    @Override
    public String getMapId() {
        return mBooth == null ? null : mBooth.getMapId();
    }

    @Override
    public Long getRefId() {
        return mBooth.getId();
    }

    @Override
    public boolean contains(PointF tap) {
        // A hit needs a shape; booths whose triangulation was marked failed never match a tap.
        return mShape != null && mShape.contains(tap.x, tap.y);
    }

    public int getVBOTextsCount() {
        return mVBOTextsCount;
    }

    public boolean hasName() {
        return mHasText;
    }

    public RectF getTapBox() {
        // Returns null when there is no shape.
        return mShape == null ? null : mShape.getTapBox();
    }
}
