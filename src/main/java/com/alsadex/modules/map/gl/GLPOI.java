/*
 * Draws one point of interest as a textured square sprite on the map, and lets the map view
 * hit-test it, select it and route to it. setPoi must run first, because it fills the icon names,
 * the 3D anchor and the quad buffers that draw, drawFlag and contains read. startDraw sets the GL
 * state that draw and drawFlag rely on, and stopDraw undoes it. draw and drawFlag both project the
 * anchor to 2D and place the same quad there, so a flag covers its icon exactly. mSelectType picks
 * which icon and which flag appear.
 */
package com.alsadex.modules.map.gl;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES11;
import android.opengl.Matrix;
import android.text.TextUtils;

import com.alsadex.models.LnsEntity;
import com.alsadex.models.MapLocation;
import com.alsadex.models.Plan;
import com.alsadex.models.Poi;
import com.alsadex.models.Waypoint;
import com.alsadex.modules.map.gl.base.GEGLUtils;
import com.alsadex.modules.map.gl.base.GLObject;
import com.alsadex.modules.map.gl.base.TextureManager;
import com.alsadex.utils.MathUtils;
import com.alsadex.utils.MeasuresUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

public class GLPOI extends GLObject implements MapGLSurfaceView.SelectableItem {
	private MapGLSurfaceView	mMapGLSurfaceView;
	private String				mNormalImage;
	private String				mSelectedImage;
	private Poi					mPoi;
	private MapLocation			mLocation;
	/**
	 * The anchor point is the location's x and y truncated to whole numbers, with z at the view's
	 * wall height.
	 */
	private float[]				mPositions;
	private float[]				mMatrixRotated;
	private FloatBuffer			mFloatBufferVertices;
	private ShortBuffer			mShortBufferTexCoords;
	/**
	 * Because this is an int, fPOISize / 2 truncates: with a size of 81 the tap square spans 40 on
	 * each side of the centre, while the drawn quad runs from centre-40 to centre+41.
	 */
	public final static int		fPOISize			= MeasuresUtils.DpToPx(40);
	private SelectType			mSelectType;
	private RectF				mTapRect;

	private static final float[]	fSpriteVertices			= {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f, };
	private static final short[]	fSpriteShortTexCoords	= {0, 0, 1, 0, 0, 1, 1, 1, };
	
	public GLPOI(final MapGLSurfaceView pMapGLSurfaceView) {
		mMapGLSurfaceView = pMapGLSurfaceView;
		mSelectType = SelectType.NONE;
	}

	public void setPoi(final Poi poi, final MapLocation location) {
		mPoi = poi;
		mLocation = location;
		mNormalImage = mPoi.getIcon();
		if (!TextUtils.isEmpty(mPoi.getIconSelected()))
			mSelectedImage = mPoi.getIconSelected();
		else
			mSelectedImage = mNormalImage;
		mPositions = new float[] { mLocation.getX().intValue(), mLocation.getY().intValue(), mMapGLSurfaceView.getWallHeight() };
		mFloatBufferVertices = GEGLUtils.makeFloatBuffer(fSpriteVertices);
		mShortBufferTexCoords = GEGLUtils.makeShortBuffer(fSpriteShortTexCoords);
		mTapRect = new RectF(mLocation.getX().intValue() - fPOISize / 2, mLocation.getY().intValue() - fPOISize / 2, mLocation.getX().intValue() + fPOISize / 2, mLocation.getY().intValue() + fPOISize / 2);
		
		Matrix.setIdentityM(mMatrix, 0);
		// The unit quad is placed with its origin corner half a sprite from the location on both
		// axes, so after scaling it is centred on the point.
		Matrix.translateM(mMatrix, 0, mLocation.getX().intValue() - fPOISize / 2, mLocation.getY().intValue() - fPOISize / 2, mMapGLSurfaceView.getWallHeight());

		// This matrix starts from the same placement, moves to the sprite's centre, turns 180
		// degrees about z and moves back, giving the same square flipped about its own centre.
		mMatrixRotated = mMatrix.clone();
		Matrix.translateM(mMatrixRotated, 0, fPOISize / 2, fPOISize / 2, mMapGLSurfaceView.getWallHeight());
		Matrix.rotateM(mMatrixRotated, 0, 180, 0, 0, 1);
		Matrix.translateM(mMatrixRotated, 0, -fPOISize / 2, -fPOISize / 2, -mMapGLSurfaceView.getWallHeight());
		

		Matrix.scaleM(mMatrix, 0, fPOISize, fPOISize, 1.0f);
		Matrix.scaleM(mMatrixRotated, 0, fPOISize, fPOISize, 1.0f);

	}

	public static void startDraw() {
		GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);

		GLES11.glEnable(GLES11.GL_TEXTURE_2D);
		// Mipmap filtering applies to minification only; magnification uses linear filtering.
		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR);
		GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
		GLES11.glEnable(GLES11.GL_BLEND);

		GLES11.glEnable(GLES11.GL_POLYGON_OFFSET_FILL);

		// The negative offset pulls filled polygons toward the viewer, and depth testing is then
		// switched off so icons are not hidden by depth already written; stopDraw turns depth
		// testing back on only in 3D mode.
		GLES11.glPolygonOffset(-1, -1);

		GLES11.glDisable(GLES11.GL_DEPTH_TEST);
	}

	public void draw(TextureManager textureManager, final boolean ismode3d) {
		String imageName = mSelectType != SelectType.NONE ? mSelectedImage : mNormalImage;
		if (imageName == null)
			return;
		final int textureName = textureManager.loadTexture(fPOISize, imageName, true);
		// A result of -1 means the texture is not ready yet, and marking the view dirty asks for
		// another frame in which loading is tried again. The enabled check comes after loading, so
		// a disabled POI still has its texture loaded.
		if (textureName == -1)
			mMapGLSurfaceView.setDrawDirty();
		else if (mMapGLSurfaceView.isPOIEnabled(mPoi)) {
			GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
			GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, textureName);

			GLES11.glPushMatrix();
			// The anchor is projected, and then the modelview is reset to identity, so the quad
			// sits directly at the projected coordinates and keeps the projected z as its depth.
			final float[] pos = MathUtils.matrix4MultiplyAndProjectVector3(mMapGLSurfaceView.getTempMatrix3dTo2d(), mPositions);
			GLES11.glLoadIdentity();
			GLES11.glTranslatef(pos[0] - fPOISize / 2, pos[1] - fPOISize / 2, pos[2]);
			GLES11.glScalef(fPOISize, fPOISize, 1.0f);

			GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, mFloatBufferVertices);
			GLES11.glTexCoordPointer(2, GLES11.GL_SHORT, 0, mShortBufferTexCoords);

			GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);

			GLES11.glPopMatrix();
		}

	}

	public static void stopDraw(final boolean ismode3d) {
		GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
		GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);

		GLES11.glDisable(GLES11.GL_TEXTURE_2D);
		GLES11.glDisable(GLES11.GL_BLEND);

		GLES11.glDisable(GLES11.GL_POLYGON_OFFSET_FILL);

		if (ismode3d)
			GLES11.glEnable(GLES11.GL_DEPTH_TEST);
	}

	public Poi getPoi() {
		return mPoi;
	}

	@Override
	public boolean contains(final PointF pPointF) {
		// Hit-testing uses matrix3dTo2d, not the temporary matrix used for drawing. For example, a
		// projection at (100, 200) with size 80 accepts x from 60 to 140 and y from 160 to 240.
		final float[] pos = MathUtils.matrix4MultiplyAndProjectVector3(mMapGLSurfaceView.matrix3dTo2d(), mPositions);

		final RectF rect = new RectF(pos[0] - fPOISize / 2, pos[1] - fPOISize / 2, pos[0] + fPOISize / 2, pos[1] + fPOISize / 2);
		return rect != null && rect.contains(pPointF.x, pPointF.y);
	}

	@Override
	public String getTitle() {
		return mPoi.getName();
	}

	@Override
	public boolean isPathFindable() {
		return true;
	}

	@Override
	public SelectType getSelectType() {
		return mSelectType;
	}

	@Override
	public void setSelectType(SelectType pSelectType) {
		mSelectType = pSelectType;
		mMapGLSurfaceView.setDrawDirty();
	}

	/**
	 * Draws the route marker for the current selection type: START, DESTINATION, NEXT and PREVIOUS
	 * each have their own image, and any other type draws nothing. Unlike draw, this does not
	 * check isPOIEnabled.
	 */
	@Override
	public void drawFlag(TextureManager textureManager, final boolean ismode3d) {
		int textureName;

		switch (mSelectType) {
			case NONE:
				return;
			case START:
				textureName = textureManager.loadTexture(fPOISize, "ic_greenflag.png", true);
				break;
			case DESTINATION:
				textureName = textureManager.loadTexture(fPOISize, "ic_redflag.png", true);
				break;
			case NEXT:
				textureName = textureManager.loadTexture(fPOISize, "ic_feet.png", true);
				break;
			case PREVIOUS:
				textureName = textureManager.loadTexture(fPOISize, "ic_feet_invert.png", true);
				break;
			default:
				return;
		}

		if (textureName == -1)
			mMapGLSurfaceView.setDrawDirty();
		else {
			GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
			GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, textureName);

			GLES11.glPushMatrix();
			final float[] pos = MathUtils.matrix4MultiplyAndProjectVector3(mMapGLSurfaceView.getTempMatrix3dTo2d(), mPositions);
			GLES11.glLoadIdentity();
			GLES11.glTranslatef(pos[0] - fPOISize / 2, pos[1] - fPOISize / 2, pos[2]);
			GLES11.glScalef(fPOISize, fPOISize, 1.0f);

			GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, mFloatBufferVertices);
			GLES11.glTexCoordPointer(2, GLES11.GL_SHORT, 0, mShortBufferTexCoords);
			GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);

			GLES11.glPopMatrix();
		}
	}

	@Override
	public ItemType getItemType() {
		return ItemType.POI;
	}

	@Override
	public float getX() {
		return mLocation.getX().intValue();
	}

	@Override
	public float getY() {
		return mLocation.getY().intValue();
	}

	@Override
	public String getName() {
		return mPoi.getName();
	}

	@Override
	public String getMapId() {
		return mLocation.getMapId();
	}

	@Override
	public String getRefId() {
		return mLocation.getId();
	}

	@Override
	public List<LnsEntity> getLnsList() {
		return null;
	}
	
	@Override
	public List<LnsEntity> getLnsList(final String[] pUserTags) {
		return null;
	}

	@Override
	public String getLnsNames(final String[] pUserTags) {
		return null;
	}

	@Override
	public String getPrincipalLnsName() {
		return null;
	}

	/**
	 * Returns null when there is no location or no waypoint list. Otherwise it returns a list,
	 * possibly empty, of the plans of destinations on maps other than pSelectedMapId, each listed
	 * once and in first-seen order.
	 */
	@Override
	public List<Plan> getPlansWithoutCurrentMapId(final String pSelectedMapId) {
		List<Plan> listPlans = null;
		if (mLocation != null) {
			List<Waypoint> listWaypoint = mLocation.getDestinationWaypoints();
			if (listWaypoint != null) {
				listPlans = new ArrayList<Plan>();
				for (Waypoint waypoint : listWaypoint) {
					MapLocation ml = waypoint.getDestination();
					if (ml != null && !TextUtils.equals(ml.getMapId(), pSelectedMapId)) {
						Plan plan = ml.getMap();
						if (plan != null && !listPlans.contains(plan)) {
							listPlans.add(plan);
						}
					}
				}
			}
		}

		return listPlans;
	}
}
