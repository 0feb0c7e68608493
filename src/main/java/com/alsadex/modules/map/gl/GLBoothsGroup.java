package com.alsadex.modules.map.gl;

import android.opengl.GLES11;

import com.alsadex.modules.map.gl.base.gltext.GEGLText;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.List;

/**
 * Packs the triangulated booths of one group into shared vertex and index buffers, so each layer
 * is drawn with one glDrawElements call.
 */
public class GLBoothsGroup {
	private static final int fStride = (3 + 4 + 4) * 4; // VBO Stride in bytes
	// Point properties offsets in bytes
	// x,y,z (position) VBO offset = 0
	// r,g,b,a (color) VBO offset = 3 x 4 = 12
	// r,g,b,a (border color) VBO offset = 7 x 4 = 28
	
	public static final int fMaxBoothCount = 250;

	
	private FloatBuffer mVBO, mVBOTexts, mVBOTextsRotated;
	private ShortBuffer mIBO, mIBOWalls, mIBOBorders, mIBOTexts, mIBOTextsTest;
	private int mIBOCount, mIBOWallsCount, mIBOBordersCount, mIBOTextsCount, mVBOTextsCount;

	/**
	 * Creates an array of booths with shared vertices buffer
	 */
	public void setBooths(List<GLBooth> glBooths) {
		// Compute array dimensions
		mIBOCount = 0;
		mIBOWallsCount = 0;
		mIBOBordersCount = 0;
		mIBOTextsCount = 0;
		mVBOTextsCount = 0;
		int ptsCount = 0;
		for(GLBooth glBooth : glBooths){
			// Surface indices are counted even for booths whose triangulation failed, but only
			// successful booths fill the buffer below, so part of it may be left unwritten.
			mIBOCount += glBooth.getIBOCount();
			
			if(glBooth.isTriangulateSuccess()) {
				int nbPoints = glBooth.getNbPoints();

				ptsCount += nbPoints;
				// Every booth after the first adds two indices that make degenerate triangles
				// joining its strip to the previous one, e.g. walls of 10 and 12 indices give 10 +
				// 12 + 2 = 24.
				if (mIBOWallsCount == 0)
					mIBOWallsCount += glBooth.getIBOWallsCount();
				else {
					mIBOWallsCount += glBooth.getIBOWallsCount() + 2;
					// For drawing a degenerated triangles (2) between two booths.
				}


				mIBOBordersCount += glBooth.getIBOBordersCount();

				mVBOTextsCount += glBooth.getVBOTextsCount();
				// The text strip takes the same two-index bridge between booths, which the first
				// booth does not need.
				if (mIBOTextsCount != 0)
					mIBOTextsCount += glBooth.getVBOTextsCount() + 2;
				else
					mIBOTextsCount += glBooth.getVBOTextsCount();
			}
		}
		// With no points the buffers stay as they were, and draw() returns early while mVBO is
		// null.
		if(ptsCount == 0)
			return;
		
		// Indices are unsigned shorts, and each booth point gives two vertices (the allocation
		// below is doubled), so ptsCount * 2 must fit in 65536 indices.
		if((ptsCount * 2) > 0x10000)
			throw new IllegalArgumentException("Error: One glBoothsGroup can only have less than 65536 points");
		
		// Create the buffers
		ByteBuffer vbb = ByteBuffer.allocateDirect(ptsCount * (3+4+4) * 2 * 32/8);
		vbb.order(ByteOrder.nativeOrder()); // Use native byte order
		mVBO = vbb.asFloatBuffer(); // Convert from byte to float
		
		ByteBuffer ibb = ByteBuffer.allocateDirect(mIBOCount * 16/8);
		ibb.order(ByteOrder.nativeOrder());
		mIBO = ibb.asShortBuffer();
		
		ibb = ByteBuffer.allocateDirect(mIBOWallsCount * 16/8);
		ibb.order(ByteOrder.nativeOrder());
		mIBOWalls = ibb.asShortBuffer();
		
		// The buffer is doubled because each border edge is stored as a separate GL_LINES pair
		// (0-1, 1-2, 2-0) instead of a line loop.
		ibb = ByteBuffer.allocateDirect((mIBOBordersCount * 2) * 16/8);
		// (*2) to create GLES11.GL_LINES from GL_LINE_LOOP
		// ordering buffer : 0-1, 1-2, 2-0 
		ibb.order(ByteOrder.nativeOrder());
		mIBOBorders = ibb.asShortBuffer();
		
		mVBO.position(0);
		mIBO.position(0);
		mIBOWalls.position(0);
		mIBOBorders.position(0);
		
		boolean firstTriangulate = true;
		int offsetPts = 0;
		
		for(GLBooth glBooth : glBooths){
			
			if(!glBooth.isTriangulateSuccess())
				continue;

			glBooth.fillVerticesBuffer(mVBO);
			glBooth.fillIBO(mIBO, offsetPts);
			glBooth.fillIBOWalls(mIBOWalls, firstTriangulate, offsetPts);
			glBooth.fillIBOBorders(mIBOBorders, offsetPts);
			
			// Indices of later booths are shifted by the vertices already written, so every booth
			// refers to its own part of the shared VBO.
			offsetPts += glBooth.getVBOCount();
			
			if (firstTriangulate)
				firstTriangulate = false;
		}

        if(mVBOTextsCount > 0 && mIBOTextsCount > 0){

            // Each text vertex is 9 floats (position 3, color 4, texcoord 2), which is 36 bytes,
            // matching the stride used in draw().
            vbb = ByteBuffer.allocateDirect((mVBOTextsCount * 36) * 32/8);
            vbb.order(ByteOrder.nativeOrder()); // Use native byte order
            mVBOTexts = vbb.asFloatBuffer(); // Convert from byte to float

            vbb = ByteBuffer.allocateDirect((mVBOTextsCount * 36) * 32/8);
            vbb.order(ByteOrder.nativeOrder()); // Use native byte order
            mVBOTextsRotated = vbb.asFloatBuffer(); // Convert from byte to float

            ibb = ByteBuffer.allocateDirect((mIBOTextsCount) * 16/8);
            ibb.order(ByteOrder.nativeOrder());
            mIBOTexts = ibb.asShortBuffer();

            mVBOTextsRotated.position(0);
            mVBOTexts.position(0);
            mIBOTexts.position(0);

            int offsetPtsText = 0;
            for(GLBooth glBooth : glBooths){

                if(!glBooth.isTriangulateSuccess())
                    continue;

                if(!glBooth.hasName()) {
                    continue;
                }

                glBooth.fillVBOTexts(mVBOTexts, mVBOTextsRotated);
                // Only the first named booth starts the strip without a degenerate bridge.
                glBooth.fillIBOTexts(mIBOTexts, (offsetPtsText == 0 ? true : false), offsetPtsText);

                offsetPtsText += glBooth.getVBOTextsCount();
            }

        }
	}
	
	 /**
     * Sets up the GL state shared by all booth groups before drawing.
     */
	public static void startDraw(){
		// Set blending parameters
        GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
		// Enable things we will use
        GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glEnableClientState(GLES11.GL_COLOR_ARRAY);
        GLES11.glFrontFace(GLES11.GL_CW);
        GLES11.glEnable(GLES11.GL_BLEND);
        GLES11.glHint (GLES11.GL_LINE_SMOOTH_HINT, GLES11.GL_NICEST);
		GLES11.glLineWidth(GLBooth.fDefaultLineWith);
		GLES11.glEnable(GLES11.GL_MULTISAMPLE);
	}
	
	/**
	 * Needs startDraw() first for blending and client states. The same VBO is read with two
	 * different color offsets, for fills and for borders.
	 */
	public void draw(boolean is3dMode, boolean textsRotated) {

        if(mVBO == null || mIBO == null)
            return;

        // Enable the POLYGON_OFFSET_FILL for correct wall grid drawing.
        // For correct FILL TRIANGLES instead of LINES.
        GLES11.glEnable(GLES11.GL_POLYGON_OFFSET_FILL);
        // Pushes the filled surfaces and walls back in depth so the border lines drawn over them
        // stay visible.
        GLES11.glPolygonOffset(1.0f, 1.0f);


        // Specify where the vertices are.
        mVBO.position(0);
        GLES11.glVertexPointer(3, GLES11.GL_FLOAT, fStride, mVBO);
		// -----
        mVBO.position(3);
        GLES11.glColorPointer(4, GLES11.GL_FLOAT, fStride, mVBO);

        // Render booth surfaces
        mIBO.position(0);
        GLES11.glDrawElements(GLES11.GL_TRIANGLES, mIBOCount,
                GLES11.GL_UNSIGNED_SHORT, mIBO);

        // Render booth walls only if 3D mode is enabled.
        if(is3dMode) {
            mIBOWalls.position(0);
            GLES11.glDrawElements(GLES11.GL_TRIANGLE_STRIP, mIBOWallsCount,
                    GLES11.GL_UNSIGNED_SHORT, mIBOWalls);
		}

		GLES11.glDisable(GLES11.GL_POLYGON_OFFSET_FILL);
      

        // Render booth borders

        // Pointer to color array is still within the vbo buffer
        mVBO.position(7);
        GLES11.glColorPointer(4, GLES11.GL_FLOAT, fStride, mVBO);

        mIBOBorders.position(0);
        GLES11.glDrawElements(GLES11.GL_LINES, mIBOBordersCount,
                GLES11.GL_UNSIGNED_SHORT, mIBOBorders);



        // Render booth titles

        if(mVBOTexts != null && mIBOTexts != null){

            // Switch the blend function for text rendering.
            GLES11.glBlendFunc(GLES11.GL_ONE, GLES11.GL_ONE_MINUS_SRC_ALPHA);

			if(is3dMode){
				// Titles are drawn over the walls without a depth test, which is turned back on
				// afterwards.
				GLES11.glDisable(GLES11.GL_DEPTH_TEST);
			}


            FloatBuffer buffer = null;
            if(textsRotated){
                buffer = mVBOTextsRotated;
            } else{
                buffer = mVBOTexts;
            }


            // Using textures
            GLES11.glEnable(GLES11.GL_TEXTURE_2D);
            GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);

            // Currently Bound Texture Activate Texture Unit 0
            GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
            // Bind Texture To Unit 0
            GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, GEGLText.sGLText.textureId);
            GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
            GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D, GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR);


            // Specify where the vertices are.
            buffer.position(0);
            GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 36, buffer);

            // Pointer to color array is within the vbo buffer
            buffer.position(3);
            GLES11.glColorPointer(4, GLES11.GL_FLOAT, 36, buffer);

            buffer.position(7);
            GLES11.glTexCoordPointer(2, GLES11.GL_FLOAT, 36, buffer);

            mIBOTexts.position(0);
            GLES11.glDrawElements(GLES11.GL_TRIANGLE_STRIP, mIBOTextsCount, GLES11.GL_UNSIGNED_SHORT, mIBOTexts);

            GLES11.glDisable(GLES11.GL_TEXTURE_2D);
            GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
            GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);

            if(is3dMode){
				GLES11.glEnable(GLES11.GL_DEPTH_TEST);
			}
        }

	}
	
	/**
     * Disable vertex array buffers
     */
	public static void endDraw(){
		GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
        GLES11.glDisableClientState(GLES11.GL_COLOR_ARRAY);
        GLES11.glDisable(GLES11.GL_BLEND);
	}

}
