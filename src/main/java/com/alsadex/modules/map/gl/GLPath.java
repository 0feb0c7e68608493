/*
 * Builds and draws a pathfinding route as a textured ribbon whose texture scrolls along it.
 * setPath turns each segment into a quad of two triangles, stores interleaved x, y, s, t vertices
 * with their indices, and sums the route length into the static mPathLength. draw applies the
 * origin and scale and shifts the texture by the static fTranslation, which each startDraw call
 * advances. It then marks the view dirty again, so frames keep coming.
 */
package com.alsadex.modules.map.gl;

import android.graphics.Point;
import android.opengl.GLES11;

import com.alsadex.modules.map.gl.base.GEGLUtils;
import com.alsadex.modules.map.gl.base.GLObject;
import com.alsadex.modules.map.gl.base.TextureManager;
import com.alsadex.modules.map.pathfinding.PFNode;
import com.alsadex.utils.MeasuresUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

public class GLPath extends GLObject {
	private MapGLSurfaceView mMapGLSurfaceView;
	private float mOriginX;
	private float mOriginY;

	private static float fPfSize = MeasuresUtils.DpToPx(7);
	private static float fTranslation = 0;
	private float mScale;
	private ArrayList<PFNode> mPath;
	private short mIndices[];
	private float mVertices[];
	private FloatBuffer mFloatBuffer;
	private ShortBuffer mIndicesBuffer;
	/**
	 * Because this is static, it holds the length from the latest setPath or computePath of any
	 * instance, measured in node units.
	 */
	private static float mPathLength;

	public GLPath(MapGLSurfaceView pMapGLSurfaceView, final float originX, final float originY, final float scale) {
		mMapGLSurfaceView = pMapGLSurfaceView;
		mOriginX = originX;
		mOriginY = originY;
		mScale = scale;
	}

	/**
	 * The path needs at least one node: a single node yields empty arrays, and an empty list gives
	 * a negative array size and throws. Passing the same list object again skips the rebuild, even
	 * if its contents changed.
	 */
	public void setPath(final ArrayList<PFNode> path) {

		if (path == mPath)
			return;
		// Node coordinates are scaled by mScale, so the half-width is scaled up here; the 1/mScale
		// in draw then brings the ribbon back to fPfSize on each side.
		final float pfSize = fPfSize * mScale;

		mPath = path;
		final int nbPoints = path.size();
		mIndices = new short[(nbPoints - 1) * 6];
		mVertices = new float[(nbPoints - 1) * 4 * 4];
		int i = 0;
		int j = 0;
		Point pos1 = null;
		boolean first = true;
		float[] vect = new float[2];

		for (final PFNode node : mPath) {
			if (first) {
				pos1 = node.position;
				mPathLength = 0;
				first = false;
			} else {
				final Point pos2 = node.position;
				// This is the segment direction turned a quarter turn, so its length equals the
				// segment's. From (0,0) to (30,40) it is (-40, 30), length 50; with pfSize 10 it
				// normalises to (-8, 6).
				vect[0] = pos1.y - pos2.y;
				vect[1] = pos2.x - pos1.x;
				final float length = (float) Math.sqrt(vect[0] * vect[0] + vect[1] * vect[1]);
				mPathLength += length;
				pos1 = pos2;
			}
		}
		
		first = true;
		for (final PFNode node : mPath) {
			if (first) {
				first = false;
				pos1 = node.position;
			} else {
				final Point pos2 = node.position;
				vect[0] = pos1.y - pos2.y;
				vect[1] = pos2.x - pos1.x;

				final float length = (float) Math.sqrt(vect[0] * vect[0] + vect[1] * vect[1]);
				vect[0] *= pfSize / length;
				vect[1] *= pfSize / length;

				// j is already incremented on the right-hand side, so j - 5 is the same coordinate of the previous vertex
				mIndices[i++] = (short) (j / 4); // indices assignés dans le sens contraire des aiguilles d'une montre (sens positif d'openGL)
				// s is 0 on one edge of the ribbon and 1 on the other, and t runs along the route.
				// This vertex copies the previous segment's last t, or 0 for the first segment, so
				// the texture continues across joints.
				mVertices[j++] = pos1.x + vect[0];
				mVertices[j++] = pos1.y + vect[1];
				mVertices[j++] = 0;
				mVertices[j++] = j - 5 < 0 ? 0 : mVertices[j - 5];

				mIndices[i++] = (short) (j / 4);
				mVertices[j++] = pos1.x - vect[0];
				mVertices[j++] = pos1.y - vect[1];
				mVertices[j++] = 1;
				mVertices[j++] = mVertices[j - 5];

				mIndices[i++] = (short) (j / 4);
				mVertices[j++] = pos2.x + vect[0];
				mVertices[j++] = pos2.y + vect[1];
				mVertices[j++] = 0;
				// t advances by the length divided by the ribbon width, so the texture repeats
				// once per square of ribbon: a length of 50 with pfSize 10 adds 2.5.
				mVertices[j++] = mVertices[j - 5] + length / (2.0f * pfSize);

				mIndices[i++] = (short) (j / 4);
				mVertices[j++] = pos2.x - vect[0];
				mVertices[j++] = pos2.y - vect[1];
				mVertices[j++] = 1;
				mVertices[j++] = mVertices[j - 5];

				// After the four vertices, j / 4 points one past them, so the segment's triangles
				// are (v0, v1, v2) and (v3, v2, v1).
				mIndices[i++] = (short) (j / 4 - 2);
				mIndices[i++] = (short) (j / 4 - 3);
				pos1 = pos2;
			}
		}
		mIndicesBuffer = GEGLUtils.makeShortBuffer(mIndices);
		mFloatBuffer = GEGLUtils.makeFloatBuffer(mVertices);

		mMapGLSurfaceView.setDrawDirty();
		
	}

	public static void startDraw() {
		GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
		GLES11.glEnable(GLES11.GL_BLEND);
		GLES11.glEnable(GLES11.GL_TEXTURE_2D);
		GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR);
		GLES11.glColor4f(1f, 1f, 1f, 1.0f);

		fTranslation += 0.05f;

		GLES11.glDisable(GLES11.GL_DEPTH_TEST);
	}

	public void draw(TextureManager textureManager) {
		if (mFloatBuffer == null || mIndices == null)
			return;


		final int textureName = textureManager.loadTexture(16, "texture_path.png", true);
		if (textureName == -1)
			mMapGLSurfaceView.setDrawDirty();
		else {
			GLES11.glPushMatrix();

			GLES11.glTranslatef(mOriginX, mOriginY, mMapGLSurfaceView.getWallHeight());
			GLES11.glScalef(1.0f / mScale, 1.0f / mScale, 1.0f);

			// The texture matrix is saved, reset and shifted along t; it must be popped and the
			// mode returned to GL_MODELVIEW before the final pop, which matches the modelview push
			// above.
			GLES11.glMatrixMode(GLES11.GL_TEXTURE);
			GLES11.glPushMatrix();
			GLES11.glLoadIdentity();
			GLES11.glTranslatef(0.0f, fTranslation, 0.0f);

			GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
			GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, textureName);
			GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_WRAP_S, GLES11.GL_REPEAT);
			GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_WRAP_T, GLES11.GL_REPEAT);

			mFloatBuffer.position(0); //vertex
			GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 4 * 4, mFloatBuffer);

			mFloatBuffer.position(2);
			GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 4 * 4, mFloatBuffer);

			GLES11.glDrawElements(GLES11.GL_TRIANGLES, mIndices.length, GLES11.GL_UNSIGNED_SHORT, mIndicesBuffer);

			GLES11.glPopMatrix();

			GLES11.glMatrixMode(GLES11.GL_MODELVIEW);
			GLES11.glPopMatrix();

			mMapGLSurfaceView.setDrawDirty();
		}
	}

	public static void stopDraw(final boolean ismode3d) {
		GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
		GLES11.glDisable(GLES11.GL_TEXTURE_2D);
		GLES11.glDisable(GLES11.GL_BLEND);


		GLES11.glColor4f(1f, 1f, 1f, 1.0f);

		if (ismode3d)
			GLES11.glEnable(GLES11.GL_DEPTH_TEST);
	}

	public static float getPathLength() {
		return mPathLength;
	}

	/**
	 * Repeats only the length pass of setPath: it stores the list and allocates arrays but builds
	 * no buffers. Because mPath is stored, a later setPath with the same list returns early.
	 */
	public void computePath(final ArrayList<PFNode> path) {
		if (path == mPath)
			return;
		mPath = path;
		final int nbPoints = path.size();
		mIndices = new short[(nbPoints - 1) * 6];
		mVertices = new float[(nbPoints - 1) * 4 * 4];
		Point pos1 = null;
		boolean first = true;
		float[] vect = new float[2];

		for (final PFNode node : mPath) {
			if (first) {
				pos1 = node.position;
				mPathLength = 0;
				first = false;
			} else {
				final Point pos2 = node.position;
				vect[0] = pos1.y - pos2.y;
				vect[1] = pos2.x - pos1.x;
				final float length = (float) Math.sqrt(vect[0] * vect[0] + vect[1] * vect[1]);
				mPathLength += length;
				pos1 = pos2;
			}
		}
	}
}
