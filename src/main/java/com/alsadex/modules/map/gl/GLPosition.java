/*
 * Draws the user's location marker: a translucent accuracy disc, a dot sprite and, once a heading
 * is known, a rotated arrow sprite, all placed at mPosition at the view's wall height. Callers
 * feed state through setNewPosition, setAccuracy and setRotation, then call draw each frame. If
 * either sprite texture is not loaded yet, draw does nothing except flag the view dirty so a later
 * frame tries again. computeScale keeps the sprites a constant size on screen by comparing the
 * projected size of an fSIZE square with fDIAGONAL.
 */
package com.alsadex.modules.map.gl;

import android.graphics.PointF;
import android.opengl.GLES11;

import com.alsadex.modules.map.gl.base.GEGLUtils;
import com.alsadex.modules.map.gl.base.GLObject;
import com.alsadex.modules.map.gl.base.TextureManager;
import com.alsadex.utils.MeasuresUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GLPosition extends GLObject {

	public static final int fSIZE = MeasuresUtils.DpToPx(48);
	/**
	 * Diagonal of an fSIZE square, the screen distance computeScale aims for between two opposite
	 * corners; e.g. fSIZE 96 gives about 135.76.
	 */
	public static final float fDIAGONAL = (float) Math.sqrt(fSIZE * fSIZE + fSIZE * fSIZE);
	private static final int fDefaultLineWith = 4;
	private static final int fNbSegmentsInCircle = 100;
	private static final int fDefaultCircleRadius = 1;

	/**
	 * Unit square in triangle-strip order; the texture coordinates below name the same corners as
	 * shorts, so each sprite shows its whole image.
	 */
	private static final float[] fSpriteVertices =
	{ 0, 0,
		1, 0,
		0, 1,
		1, 1 };
	private static final short[] fSpriteShortTexCoords =
	{ 0, 0,
		1, 0,
		0, 1,
		1, 1 };
	private static final float[] mCircle;
	private static final short[] mCircleIndices;

	static {
		// Built once and shared by every instance with radius 1, so the scale applied at draw time
		// equals the disc radius in world units.
		mCircle = GEGLUtils.makeCircle(fDefaultCircleRadius, fNbSegmentsInCircle, 0x5533b5e5, 0xff0099cc);
		mCircleIndices = GEGLUtils.makeCircleIndices(fNbSegmentsInCircle);
	}

	private MapGLSurfaceView mMapGLSurfaceView;
	private FloatBuffer mFloatBufferVertices;
	private ShortBuffer mShortBufferTexCoords;
	private PointF mPosition;
	/**
	 * Boxed so null can mean no heading yet; the arrow is drawn only after setRotation has been
	 * called.
	 */
	private Float mRotation;

	private float mAccuracy;
	private FloatBuffer mAccuracyFloatBufferVertices;
	private ShortBuffer mAccuracyIndices;
	private float mAccuracyScale;

	public GLPosition(MapGLSurfaceView mapGLSurfaceView) {
		mMapGLSurfaceView = mapGLSurfaceView;
		mFloatBufferVertices = GEGLUtils.makeFloatBuffer(fSpriteVertices);
		mShortBufferTexCoords = GEGLUtils.makeShortBuffer(fSpriteShortTexCoords);
		mAccuracyFloatBufferVertices = GEGLUtils.makeFloatBuffer(mCircle);
		mAccuracyIndices = GEGLUtils.makeShortBuffer(mCircleIndices);
		mRotation = null;
	}

	public void setAccuracy(float values) {
		this.mAccuracy = values;
		// The scale is fixed here; a later change in diagonalSize() has no effect until
		// setAccuracy is called again.
		mAccuracyScale = mAccuracy * mMapGLSurfaceView.diagonalSize();
	}

	public void setNewPosition(PointF newPosition) {
		this.mPosition = newPosition;
	}

	public PointF getNewPosition() {
		return mPosition;
	}

	public void setRotation(float azsimuthDegree) {
		mRotation = azsimuthDegree;
	}

	public void draw(TextureManager textureManager, boolean ismode3d, int currentFrameRotation) {
		int textureArrowId = textureManager.loadTexture(fSIZE, "location_arrow.png", true);
		int textureDotId = textureManager.loadTexture(fSIZE, "location_dot.png", true);

		// Both textures must be loaded before anything is drawn, and mPosition must be set by then
		// or the translations below fail.
		if (textureArrowId != -1 && textureDotId != -1) {
			// Discs whose scale is at most 1 are skipped.
			if (mAccuracyScale > 1.0) {
				drawAccuracy();
			}

			GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
			GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);

			GLES11.glEnable(GLES11.GL_TEXTURE_2D);
			GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
			GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR);
			GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
			GLES11.glEnable(GLES11.GL_BLEND);
			// The negative polygon offset pulls the sprites toward the viewer, and depth testing
			// is off so walls cannot hide the marker.
			GLES11.glEnable(GLES11.GL_POLYGON_OFFSET_FILL);
			GLES11.glPolygonOffset(-1, -1);
			GLES11.glDisable(GLES11.GL_DEPTH_TEST);

			GLES11.glActiveTexture(GLES11.GL_TEXTURE0);

			// Dot
			GLES11.glPushMatrix();
			float scale = computeScale();
			float size = fSIZE * scale;
			// Shifts by half the scaled size so the unit quad is centred on the position.
			GLES11.glTranslatef(mPosition.x - size / 2, mPosition.y - size / 2, mMapGLSurfaceView.getWallHeight());
			GLES11.glScalef(size, size, 1);

			GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, textureDotId);
			GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, mFloatBufferVertices);
			GLES11.glTexCoordPointer(2, GLES11.GL_SHORT, 0, mShortBufferTexCoords);
			GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4); // Rect
			GLES11.glPopMatrix();

			// Arrow
			if (mRotation != null) {
				GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, textureArrowId);

				GLES11.glPushMatrix();

				GLES11.glTranslatef(mPosition.x, mPosition.y, mMapGLSurfaceView.getWallHeight());

				// Rotates about the position, which is the origin at this point, by heading plus
				// frame rotation; the half-size shift comes after so the arrow spins around its
				// centre, not a corner.
				GLES11.glRotatef(mRotation + currentFrameRotation, 0, 0, 1);
				GLES11.glTranslatef(-size / 2, -size / 2, 0);
				GLES11.glScalef(size, size, 1);

				GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, mFloatBufferVertices);
				GLES11.glTexCoordPointer(2, GLES11.GL_SHORT, 0, mShortBufferTexCoords);
				GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4); // Rect
				GLES11.glPopMatrix();
			}
			// Restore default states
			GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
			GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
			GLES11.glDisable(GLES11.GL_TEXTURE_2D);
			GLES11.glDisable(GLES11.GL_BLEND);
			GLES11.glDisable(GLES11.GL_POLYGON_OFFSET_FILL);

			// Depth testing is switched back on only in 3D mode; 2D rendering is left with it off.
			if (ismode3d) {
				GLES11.glEnable(GLES11.GL_DEPTH_TEST);
			}
		} else {
			mMapGLSurfaceView.setDrawDirty();
		}
	}

	private void drawAccuracy() {
		GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);

		// Color
		GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glEnableClientState(GLES11.GL_COLOR_ARRAY);

		GLES11.glHint(GLES11.GL_LINE_SMOOTH_HINT, GLES11.GL_NICEST);
		GLES11.glLineWidth(fDefaultLineWith);

		GLES11.glEnable(GLES11.GL_LINE_SMOOTH);
		GLES11.glEnable(GLES11.GL_BLEND);

		GLES11.glPushMatrix();
		{
			// Apply transformations
			GLES11.glTranslatef(mPosition.x, mPosition.y, mMapGLSurfaceView.getWallHeight());
			GLES11.glScalef(mAccuracyScale, mAccuracyScale, 1);

			mAccuracyFloatBufferVertices.position(0);
			// The 40-byte stride is ten floats per vertex. The buffer position at call time sets
			// where reading starts, so positions begin at float 0 and colours at float 2, and each
			// pointer call must follow its own position call.
			GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 40, mAccuracyFloatBufferVertices);

			mAccuracyFloatBufferVertices.position(2);
			GLES11.glColorPointer(4, GLES11.GL_FLOAT, 40, mAccuracyFloatBufferVertices);

			// Draw
			mAccuracyIndices.position(0);
			// Fan over all circle indices; the index buffer is rewound first because drawing
			// starts at its current position.
			GLES11.glDrawElements(GLES11.GL_TRIANGLE_FAN, mCircleIndices.length, GLES11.GL_UNSIGNED_SHORT, mAccuracyIndices);
		}
		GLES11.glPopMatrix();

		// Restore default states
		GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glDisableClientState(GLES11.GL_COLOR_ARRAY);
		GLES11.glDisable(GLES11.GL_BLEND);
	}

	/**
	 * Projects two opposite corners of an fSIZE square centred on the position and divides
	 * fDIAGONAL by their screen distance. E.g. with fSIZE 96, corners 67.9 px apart give a scale
	 * of about 2, so a 192-unit sprite projects to about 96 px. fSIZE / 2 is integer division.
	 */
	private float computeScale() {
		float[] screenVectorLeft = mMapGLSurfaceView.screenVectorFromWorldVector(new float[] { mPosition.x - fSIZE / 2, mPosition.y - fSIZE / 2, mMapGLSurfaceView.getWallHeight() });
		float[] screenVectorRight = mMapGLSurfaceView.screenVectorFromWorldVector(new float[] { mPosition.x + fSIZE / 2, mPosition.y + fSIZE / 2, mMapGLSurfaceView.getWallHeight() });

		float deltax = screenVectorLeft[0] - screenVectorRight[0];
		float deltay = screenVectorLeft[1] - screenVectorRight[1];
		float dist = (float) Math.sqrt(deltax * deltax + deltay * deltay);

		// If both corners project to the same point the distance is zero and the float division
		// yields an infinite scale.
		float scale = fDIAGONAL / dist;

		return scale;
	}
}
