/*
 * Base for drawable GL objects: it holds a bounding box, a hidden flag and a 4x4 transform kept
 * alongside its inverse. Both start as identity. When one is flagged dirty, its getter recomputes
 * it on the next read by inverting the other.
 */
package com.alsadex.modules.map.gl.base;

import android.graphics.RectF;
import android.opengl.Matrix;

public class GLObject {
	protected RectF mBbox;
	protected boolean mHidden;
	protected float[] mInvMatrix;
	protected float[] mMatrix;
	protected boolean mMatrixDirty;
	protected boolean mInvMatrixDirty;

	public GLObject() {
		mMatrix = new float[16];
		mInvMatrix = new float[16];
		Matrix.setIdentityM(mMatrix, 0);
		Matrix.setIdentityM(mInvMatrix, 0);		
	}

	/**
	 * Empty hook for subclasses.
	 */
	protected void subDraw() {}

	public float[] invMatrix() {
		if (mInvMatrixDirty) {
			Matrix.invertM(mInvMatrix, 0, mMatrix, 0);
			mInvMatrixDirty = false;
		}
		return mInvMatrix;
	}

	public float[] matrix() {
		if (mMatrixDirty) {
			Matrix.invertM(mMatrix, 0, mInvMatrix, 0);
			mMatrixDirty = false;
		}
		return mMatrix;
	}

	public RectF getBbox() {
		return mBbox;
	}

	public void setBbox(RectF bbox) {
		mBbox = bbox;
	}



	public boolean isHidden() {
		return mHidden;
	}

	public void setHidden(boolean hidden) {
		this.mHidden = hidden;
	}

	public void setMatrixDirty(boolean dirty) {
		mMatrixDirty = true;
	}

	public void setInvMatrixDirty(boolean dirty) {
		mInvMatrixDirty = true;
	}
	
	public void setMatrix(float[] matrix) {
		mMatrix = matrix;
	}
}
