/*
 * Draws a start flag sprite at a map point and exposes it as a selectable item for hit testing.
 * draw projects the world point at wall height into 2D, then resets the matrix and draws a fixed
 * fSIZE quad centred there, so the flag does not follow the map's zoom. contains repeats that
 * projection and tests a touch point against the same square. Most other item queries return null
 * or false, while the display names come from a string resource.
 */
package com.alsadex.modules.map.gl;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES10;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.Plan;
import com.alsadex.modules.map.gl.MapGLSurfaceView.SelectableItem;
import com.alsadex.modules.map.gl.base.GEGLUtils;
import com.alsadex.modules.map.gl.base.GLObject;
import com.alsadex.modules.map.gl.base.TextureManager;
import com.alsadex.utils.MathUtils;
import com.alsadex.utils.MeasuresUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.List;

public class GLStartPosition extends GLObject implements SelectableItem {
	public static final int fSIZE = MeasuresUtils.DpToPx(40);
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

	private SelectType mSelectType;
	private MapGLSurfaceView mMapGLSurfaceView;
	private FloatBuffer mFloatBufferVertices;
	private ShortBuffer mShortBufferTexCoords;
	private PointF mPosition;

	private Plan mMap;

	public GLStartPosition(MapGLSurfaceView mapGLSurfaceView, Plan map) {
		mMapGLSurfaceView = mapGLSurfaceView;
		mFloatBufferVertices = GEGLUtils.makeFloatBuffer(fSpriteVertices);
		mShortBufferTexCoords = GEGLUtils.makeShortBuffer(fSpriteShortTexCoords);
		// Starts unselected.
		mSelectType = SelectType.NONE;
		mMap = map;
	}

	public void draw(TextureManager textureManager, boolean is3dMode, boolean rotated) {
		int textureFlagId = textureManager.loadTexture(fSIZE, "ic_greenflag.png", true);

		if (textureFlagId == -1) {
			mMapGLSurfaceView.setDrawDirty();
		} else {
			GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);

			GLES10.glEnableClientState(GLES10.GL_VERTEX_ARRAY);
			GLES10.glEnableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);

			GLES10.glEnable(GLES10.GL_TEXTURE_2D);
			GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR_MIPMAP_LINEAR);
			GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR);
			GLES10.glEnable(GLES10.GL_BLEND);
			GLES10.glDisable(GLES10.GL_DEPTH_TEST);

			// Projects the world point at wall height through the view's temporary 3D-to-2D matrix
			// to get the flag's 2D anchor.
			float[] pos = MathUtils.matrix4MultiplyAndProjectVector3(mMapGLSurfaceView.getTempMatrix3dTo2d(),
					new float[] { getX(), getY(), mMapGLSurfaceView.getWallHeight() });

			// Flag
			GLES10.glActiveTexture(GLES10.GL_TEXTURE0);
			GLES10.glBindTexture(GLES10.GL_TEXTURE_2D, textureFlagId);

			GLES10.glPushMatrix();
			// Identity replaces the map transform, so the quad is placed directly in projected
			// coordinates and stays fSIZE wide regardless of zoom or rotation.
			GLES10.glLoadIdentity();

			// Centres the flag on the anchor and keeps the projected depth; fSIZE / 2 is integer
			// division, so an odd size such as 41 gives an offset of 20.
			GLES10.glTranslatef(pos[0] - fSIZE / 2, pos[1] - fSIZE / 2, pos[2]);
			GLES10.glScalef(fSIZE, fSIZE, 1);

			GLES10.glVertexPointer(2, GLES10.GL_FLOAT, 0, mFloatBufferVertices);
			GLES10.glTexCoordPointer(2, GLES10.GL_SHORT, 0, mShortBufferTexCoords);
			GLES10.glDrawArrays(GLES10.GL_TRIANGLE_STRIP, 0, 4);

			GLES10.glPopMatrix();

			// Restore default states
			GLES10.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
			GLES10.glDisableClientState(GLES10.GL_VERTEX_ARRAY);
			GLES10.glDisable(GLES10.GL_TEXTURE_2D);
			GLES10.glDisable(GLES10.GL_BLEND);

			// Depth testing is restored only in 3D mode.
			if (is3dMode) {
				GLES10.glEnable(GLES10.GL_DEPTH_TEST);
			}
		}
	}

	public void setNewPosition(PointF newPosition) {
		this.mPosition = newPosition;
	}

	public PointF getNewPosition() {
		return mPosition;
	}

	@Override
	public List<Plan> getPlansWithoutCurrentMapId(String exceptId) {
		return null;
	}

	@Override
	public ItemType getItemType() {
		return ItemType.CURRENT_POS;
	}

	@Override
	public List<LnsEntity> getLnsList() {
		return null;
	}

	@Override
	public List<LnsEntity> getLnsList(String[] exceptIds) {
		return null;
	}

	@Override
	public String getPrincipalLnsName() {
		// Same resource string that getName returns.
		return Application.getInstance().getResources().getString(R.string.map_current_position);
	}

	@Override
	public String getLnsNames(String[] exceptIds) {
		return null;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public boolean isPathFindable() {
		return false;
	}

	@Override
	public SelectType getSelectType() {
		return mSelectType;
	}

	@Override
	public void setSelectType(SelectType selectType) {
		mSelectType = selectType;
	}

	@Override
	public void drawFlag(TextureManager textureManager, boolean rotated) {
	}

	@Override
	public float getX() {
		// getX and getY need setNewPosition first; a null position throws here and therefore in
		// draw and contains.
		return mPosition.x;
	}

	@Override
	public float getY() {
		return mPosition.y;
	}

	@Override
	public String getName() {
		return Application.getInstance().getResources().getString(R.string.map_current_position);
	}

	@Override
	public String getMapId() {
		return mMap != null ? mMap.getId() : null;
	}

	@Override
	public Object getRefId() {
		// Constant reference id, the same for every instance.
		return "0";
	}

	@Override
	public boolean contains(PointF point) {
		// Projects the point with matrix3dTo2d() and checks the touch point against an fSIZE
		// square centred on the result, the same square draw fills.
		float[] pos = MathUtils.matrix4MultiplyAndProjectVector3(mMapGLSurfaceView.matrix3dTo2d(),
				new float[] { getX(), getY(), mMapGLSurfaceView.getWallHeight() });
		RectF rect = new RectF(pos[0] - fSIZE / 2, pos[1] - fSIZE / 2, pos[0] + fSIZE / 2, pos[1] + fSIZE / 2);
		return rect != null && rect.contains(point.x, point.y);
	}
}
