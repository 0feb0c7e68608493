/*
 * Draws a square textured marker at a world position with fixed-function GLES 1.1 and orders
 * markers by screen depth. All instances share one unit quad and one texture-coordinate buffer.
 * Each draw binds its texture, pushes a matrix, moves and scales the quad to the marker size, then
 * pops. startDraw sets the blend, array and texture state the draws rely on, and stopDraw turns it
 * off, so draws belong between them.
 */
package com.alsadex.modules.map.gl.base;

import android.opengl.GLES11;

import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.utils.MeasuresUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class GLImage extends GLObject implements Comparable<GLImage> {

	public static final int fMarkerSize = MeasuresUtils.DpToPx(56);
	
	/**
	 * Unit square in triangle-strip order; (0,0), (1,0), (0,1), (1,1) form two triangles.
	 */
	private static final float[] fIconSpriteVertices = {
        0,0,
        1,0,
        0,1,
        1,1};
	
	private static final short fIconSpriteShortTexCoords[] = {
	    0, 0,
	    1, 0,
	    0, 1,
	    1, 1};

	private static FloatBuffer sIconSpriteBuffer = GEGLUtils.makeFloatBuffer(fIconSpriteVertices);
	private static ShortBuffer sIconSpriteShortTexCoordsBuffer = GEGLUtils.makeShortBuffer(fIconSpriteShortTexCoords);

	private String mImage;
	private float mX;
	private float mY;
	private float mZ;
	private int mSize;
	
	private MapGLSurfaceView mMapGLSurfaceView;
	
	public GLImage(MapGLSurfaceView mapGLSurfaceView, float x, float y, float z, String imageUrl, int size) {
		mX = x;
		mY = y;
		mZ = z;
		mImage = imageUrl;
		mMapGLSurfaceView = mapGLSurfaceView;
		mSize = size;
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
	
	public void draw(TextureManager textureManager, boolean mode3D) {
		if (mImage == null) {
			return;
		}
		
		// A texture of -1 means none is available yet; the surface is marked for redraw so a later
		// frame tries again.
		final int texture = textureManager.loadTexture(mSize, mImage, true);
		if (texture == -1) {
			mMapGLSurfaceView.setDrawDirty();
			return;
		}
		
		GLES11.glActiveTexture(GL11.GL_TEXTURE0);
	    // Bind the image texture
	    GLES11.glBindTexture(GL11.GL_TEXTURE_2D, texture);

		// Push and pop keep this marker's translate and scale from affecting the next one.
		GLES11.glPushMatrix();
	    
		// In 3D the quad is rotated -90 degrees about x before the translation, so world y and z
		// trade places in the offsets. In 2D it is centred vertically on y; for example, size 56
		// spans y-28 to y+28 and x to x+56.
		if (mode3D) {
			GLES11.glRotatef(-90,1,0,0);
			GLES11.glTranslatef(mX, -mSize - mZ, mY + mSize / 2);
			GLES11.glScalef(mSize, mSize, 1);
		} else {
			GLES11.glTranslatef(mX, mY - mSize / 2, mZ);
			GLES11.glScalef(mSize, mSize, 1);
		}		
		
		GLES11.glVertexPointer(2, GL11.GL_FLOAT, 0, sIconSpriteBuffer);
		GLES11.glTexCoordPointer(2, GL11.GL_SHORT, 0, sIconSpriteShortTexCoordsBuffer);
		GLES11.glDrawArrays (GL11.GL_TRIANGLE_STRIP, 0, 4);
		
		GLES11.glPopMatrix();
	}
	
	public static void startDraw() {
		GLES11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA); 
		GLES11.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		GLES11.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		GLES11.glEnable(GL11.GL_TEXTURE_2D);
		GLES11.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR_MIPMAP_LINEAR);
		GLES11.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

		GLES11.glEnable(GL11.GL_BLEND);
		// With depth testing off, overlap between markers follows draw order, which compareTo can
		// supply.
		GLES11.glDisable(GL11.GL_DEPTH_TEST);
	}
	
	public static void stopDraw() {
	    GLES11.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
	    GLES11.glDisableClientState(GL11.GL_VERTEX_ARRAY);
	    // Depth testing is not re-enabled here.
	    GLES11.glDisable(GL11.GL_TEXTURE_2D);
	    GLES11.glDisable(GL11.GL_BLEND);
	}

	@Override
	public int compareTo(GLImage another) {
		// Orders by the third component of the projected positions, and each comparison projects
		// both points.
		float[] pivot1 = mMapGLSurfaceView.screenVectorFromWorldVector(new float[] { mX, mY, mZ });
		float[] pivot2 = mMapGLSurfaceView.screenVectorFromWorldVector(new float[] { another.getX(), another.getY(), another.getZ() });
		
		float res = pivot1[2] - pivot2[2];
		return (res < 0) ? -1 : ((res > 0) ? 1 : 0); 
	}

}
