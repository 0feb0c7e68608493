/*
 * Represents one 256-unit map tile at a column and row, with texture paths indexed by depth. The
 * constructor bakes the tile's placement into its model matrix. draw tries the depth-0 texture
 * first and falls back through deeper entries, sampling the matching sub-square of each, until one
 * is loaded or the list runs out. startDraw and endDraw bracket a batch, and generateTileUrl
 * builds the tile image paths.
 */
package com.alsadex.modules.map.gl;

import android.opengl.GLES11;
import android.opengl.Matrix;

import com.alsadex.modules.map.gl.base.GEGLUtils;
import com.alsadex.modules.map.gl.base.GLObject;
import com.alsadex.modules.map.gl.base.TextureManager;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Locale;

public class GLTile extends GLObject {

	public static final int fTileSize = 256;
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

	private static FloatBuffer sSpriteBuffer = GEGLUtils.makeFloatBuffer(fSpriteVertices);
	private static ShortBuffer sSpriteShortTexCoordsBuffer = GEGLUtils.makeShortBuffer(fSpriteShortTexCoords);

	private MapGLSurfaceView mMapGLSurfaceView;
	private String[] mTextures;
	private int mRow, mCol;

	private FloatBuffer[] mFloatBuffers;

	/**
	 * Applied to a vertex, the matrix first adds (col, row), then scales by 256, then lifts z by
	 * 1, so corner (0,0) lands at (256·col, 256·row, 1). mFloatBuffers holds one coordinate cache
	 * for each depth above 0.
	 */
	public GLTile(MapGLSurfaceView surfaceView, int col, int row, int depth) {
		mMapGLSurfaceView = surfaceView;
		mCol = col;
		mRow = row;
		Matrix.setIdentityM(matrix(), 0);
		Matrix.translateM(matrix(), 0, 0, 0, 1);
		Matrix.scaleM(matrix(), 0, GLTile.fTileSize, GLTile.fTileSize, 1);
		Matrix.translateM(matrix(), 0, mCol, mRow, 0);

		mFloatBuffers = new FloatBuffer[depth];
	}

	public void setTextures(String[] textures) {
		mTextures = textures;
	}

	/**
	 * Opens a batch: tiles set no client arrays or texturing themselves, so call this before
	 * drawing and endDraw after. No blending is enabled.
	 */
	public static void startDraw() {
		// Texture
		GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
		GLES11.glEnable(GLES11.GL_TEXTURE_2D);
		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR);
	}

	public static void endDraw() {
		// Restore default states
		GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
		GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glDisable(GLES11.GL_TEXTURE_2D);
	}

	public void draw(TextureManager manager) {
		draw(manager, 0);
	}

	public void draw(TextureManager manager, int depth) {
		GLES11.glPushMatrix();
		{
			GLES11.glMultMatrixf(mMatrix, 0);

			draw(manager, depth, mCol, mRow);

		}
		GLES11.glPopMatrix();
	}

	public void draw(TextureManager manager, int depth, int col, int row) {
		// Recursion stops once depth passes the last texture, leaving the tile undrawn;
		// setTextures must have run before any draw.
		if (depth < mTextures.length) {
			if (mTextures[depth] != null) {
				int texture = manager.loadTexture(GLTile.fTileSize, mTextures[depth], false);
				if (texture != -1) {
					GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, sSpriteBuffer);
					GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
					GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, texture);
					// The depth-0 texture covers this tile alone and uses the full image.
					if (depth == 0) {
						GLES11.glTexCoordPointer(2, GLES11.GL_SHORT, 0, sSpriteShortTexCoordsBuffer);
					} else {
						FloatBuffer floatBuffer = mFloatBuffers[depth - 1];
						if (floatBuffer == null) {
							// At depth d one texture spans a 2^d by 2^d block of tiles and this
							// tile samples its own cell. E.g. depth 2, col 5, row 2: nb 4,
							// interval 0.25, subcol 0.25, subrow 0.5, so it reads
							// [0.25,0.5]×[0.5,0.75].
							int nb = 1 << depth; // pow(2, depth);
							float[] texCoords = new float[8];
							float interval = 1 / (float) (nb);
							float subcol = interval * (col % nb);
							float subrow = interval * (row % nb);
							texCoords[0] = subcol;
							texCoords[1] = subrow;
							texCoords[2] = subcol + interval;
							texCoords[3] = subrow;
							texCoords[4] = subcol;
							texCoords[5] = subrow + interval;
							texCoords[6] = subcol + interval;
							texCoords[7] = subrow + interval;

							floatBuffer = GEGLUtils.makeFloatBuffer(texCoords);
							// Cached by depth only, so later calls at this depth reuse it whatever
							// col and row they pass.
							mFloatBuffers[depth - 1] = floatBuffer;
						}
						GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 0, floatBuffer);
					}

					GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
				} else {
					// Unloaded texture: request a redraw and try the next depth meanwhile.
					mMapGLSurfaceView.setDrawDirty();
					draw(manager, depth + 1, col, row);
				}
			} else {
				mMapGLSurfaceView.setDrawDirty();
				draw(manager, depth + 1, col, row);
			}
		}
	}

	public static String generateTileUrl(String mPlanPath, String extension, float scale, int col, int row) {
		// Scale becomes truncated thousandths; e.g. ("a/images/p", ".png", 0.5, 3, 7) gives
		// "a/maps/p_500_3_7.png". Locale.US keeps the digits ASCII, and every "/images/" is
		// replaced.
		return String.format(Locale.US, "%s_%d_%d_%d%s", mPlanPath, (int) (scale * 1000), col, row, extension).replace("/images/", "/maps/");
	}

	public int getRow() {
		return mRow;
	}

	public int getCol() {
		return mCol;
	}
}
