/*
 * Helpers for fixed-function GL drawing. They wrap arrays in direct, native-order NIO buffers that
 * GL pointer calls can read, and they build a filled circle's interleaved vertex data and matching
 * index list.
 */
package com.alsadex.modules.map.gl.base;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GEGLUtils {
	
	public static FloatBuffer makeFloatBuffer(float[] arr) {
		// Four bytes per float, direct and in native order so GL reads the values as written. The
		// position is reset to 0 after filling so readers start at the first value.
		ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 32 / 8);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		fb.put(arr);
		((Buffer) fb).position(0);
		return fb;
	}
	
	public static ShortBuffer makeShortBuffer(short[] arr) {
		ByteBuffer bb = ByteBuffer.allocateDirect(arr.length * 16 / 8);
		bb.order(ByteOrder.nativeOrder());
		ShortBuffer fb = bb.asShortBuffer();
		fb.put(arr);
		((Buffer) fb).position(0);
		return fb;
	}
	
	/**
	 * Each vertex holds 10 floats: x, y, the center color as RGBA and the edge color as RGBA, each
	 * channel 0..1. The order is the center, then nbSegments rim points, then (radius, 0) again to
	 * close the ring, nbSegments + 2 vertices in all; for example, 4 segments give 60 floats.
	 */
	public static float[] makeCircle(float radius, int nbSegments, int colorCenter, int colorEdge) {
		int count = 0;
		float[] ret = new float[(2 + 8) * (nbSegments + 2)];

		// Rim points come from repeatedly rotating (x, y) by theta, so 4 segments visit (r,0),
		// (0,r), (-r,0), (0,-r).
		float theta = 2f * 3.1415926f / nbSegments; 
		float cosTheta = (float)Math.cos(theta);
		float sinTheta = (float)Math.sin(theta);
		
		float x = radius;
		float y = 0;
		
		ret[count++] = 0;
		ret[count++] = 0;
		// From the ARGB int, shift 16 is red, 8 green, 0 blue and 24 alpha, stored here in RGBA
		// order.
		ret[count++] = (float)((colorCenter >> 16) & 0xff) / 255.f; 
		ret[count++] = (float)((colorCenter >> 8) & 0xff) / 255.f; 
		ret[count++] = (float)((colorCenter >> 0) & 0xff) / 255.f; 
		ret[count++] = (float)((colorCenter >> 24) & 0xff) / 255.f; 
		ret[count++] = (float)((colorEdge >> 16) & 0xff) / 255.f;
		ret[count++] = (float)((colorEdge >> 8) & 0xff) / 255.f;
		ret[count++] = (float)((colorEdge >> 0) & 0xff) / 255.f;
		ret[count++] = (float)((colorEdge >> 24) & 0xff) / 255.f;
		
		for (int i = 0; i < nbSegments; ++i) {
			ret[count++] = x;
			ret[count++] = y;
			ret[count++] = (float)((colorCenter >> 16) & 0xff) / 255.f; 
			ret[count++] = (float)((colorCenter >> 8) & 0xff) / 255.f; 
			ret[count++] = (float)((colorCenter >> 0) & 0xff) / 255.f; 
			ret[count++] = (float)((colorCenter >> 24) & 0xff) / 255.f; 
			ret[count++] = (float)((colorEdge >> 16) & 0xff) / 255.f;
			ret[count++] = (float)((colorEdge >> 8) & 0xff) / 255.f;
			ret[count++] = (float)((colorEdge >> 0) & 0xff) / 255.f;
			ret[count++] = (float)((colorEdge >> 24) & 0xff) / 255.f;

			float temp = x;
			x = (cosTheta * x - sinTheta * y);
			y = (sinTheta * temp + cosTheta * y);	
		}
		
		ret[count++] = radius;
		ret[count++] = 0;
		ret[count++] = (float)((colorCenter >> 16) & 0xff) / 255.f; 
		ret[count++] = (float)((colorCenter >> 8) & 0xff) / 255.f; 
		ret[count++] = (float)((colorCenter >> 0) & 0xff) / 255.f; 
		ret[count++] = (float)((colorCenter >> 24) & 0xff) / 255.f; 
		ret[count++] = (float)((colorEdge >> 16) & 0xff) / 255.f;
		ret[count++] = (float)((colorEdge >> 8) & 0xff) / 255.f;
		ret[count++] = (float)((colorEdge >> 0) & 0xff) / 255.f;
		ret[count++] = (float)((colorEdge >> 24) & 0xff) / 255.f;
		
		return ret;
	}
	
	/**
	 * Indices 0 through n+1 in vertex order, matching the n+2 vertices makeCircle produces for the
	 * same segment count.
	 */
	public static short[] makeCircleIndices(final int fNbSegmentsInCircle) {
		
		short[] ret = new short[fNbSegmentsInCircle + 2];
		
		for (short i = 0; i < fNbSegmentsInCircle + 2; ++i) {
			ret[i] = i;
		}
		
		return ret;
	}
}
