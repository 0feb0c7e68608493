/*
 * Draws an image texture stretched to mSizeX by mSizeY from the current matrix origin. startDraw
 * sets client arrays, texturing and blending once, then draw runs for each thumb, then stopDraw
 * undoes those states. draw changes none of these states itself. A texture that is not yet loaded
 * flags the view dirty so the thumb is retried on a later frame.
 */
package com.alsadex.modules.map.gl;

import android.opengl.GLES11;

import com.alsadex.modules.map.gl.base.GEGLUtils;
import com.alsadex.modules.map.gl.base.GLObject;
import com.alsadex.modules.map.gl.base.TextureManager;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GLThumb extends GLObject {
	private static final float[] fIconSpriteVertices =
	{ 0, 0,
		1, 0,
		0, 1,
		1, 1 };
	private static final short[] fIconSpriteShortTexCoords =
	{ 0, 0,
		1, 0,
		0, 1,
		1, 1 };
	/**
	 * Shared by all thumbs: a unit quad and full-image coordinates in triangle-strip order.
	 */
	private static FloatBuffer sIconSpriteBuffer = GEGLUtils.makeFloatBuffer(fIconSpriteVertices);
	private static ShortBuffer sIconSpriteShortTexCoordsBuffer = GEGLUtils.makeShortBuffer(fIconSpriteShortTexCoords);

	private MapGLSurfaceView mMapGLSurfaceView;
	private String mImage;
	private int mSizeX, mSizeY;

	public GLThumb(MapGLSurfaceView mapGLSurfaceView, String image, int sizeX, int sizeY) {
		mImage = image;
		mMapGLSurfaceView = mapGLSurfaceView;
		mSizeX = sizeX;
		mSizeY = sizeY;
	}

	public void draw(TextureManager textureManager) {
		// A null image draws nothing and requests no redraw.
		if (mImage != null) {
			int textureId = textureManager.loadTexture(1, 1, mImage, true);
			if (textureId == -1) {
				mMapGLSurfaceView.setDrawDirty();
			} else {
				// Bind texture
				GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
				GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, textureId);

				// Apply transformations
				GLES11.glPushMatrix();

				// Stretches the unit quad to mSizeX by mSizeY from the current origin; the caller
				// positions it beforehand.
				GLES11.glScalef(mSizeX, mSizeY, 1);

				// Draw
				GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, sIconSpriteBuffer);
				GLES11.glTexCoordPointer(2, GLES11.GL_SHORT, 0, sIconSpriteShortTexCoordsBuffer);
				GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);

				GLES11.glPopMatrix();
			}
		}
	}

	/**
	 * Must run before a batch of draw calls.
	 */
	public static void startDraw() {
		GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
		GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
		GLES11.glEnable(GLES11.GL_TEXTURE_2D);
		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR);
		GLES11.glEnable(GLES11.GL_BLEND);
	}

	/**
	 * Undoes startDraw's states after the batch.
	 */
	public static void stopDraw() {
		GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
		GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glDisable(GLES11.GL_TEXTURE_2D);
		GLES11.glDisable(GLES11.GL_BLEND);
	}
}
