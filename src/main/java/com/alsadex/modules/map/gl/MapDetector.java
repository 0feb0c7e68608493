/*
 * Turns touch events on the map surface into map changes. One-finger scroll, tap and double-tap
 * come from a GestureDetector, and pinch comes from a ScaleGestureDetector. Two-finger rotate and
 * vertical-drag tilt come from a small state machine in onTouch. When a second finger lands, a
 * candidate mode is chosen; CAN_TILT only measures twist and drift until one crosses its threshold
 * and the gesture commits to TILT or ROTATE. Every event first marks the view's matrices dirty,
 * and all results are sent to MapGLSurfaceView calls.
 */
package com.alsadex.modules.map.gl;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.alsadex.utils.MeasuresUtils;

public class MapDetector implements View.OnTouchListener {

	/**
	 * Summed pinch amount (1 minus each scale factor) above which an undecided CAN_TILT gesture
	 * becomes ROTATE.
	 */
	private static final float fThresholdDeltaScale = 0.15f;
	/**
	 * Vertical drift of the two fingers' mean y, 30dp in pixels, that commits CAN_TILT to TILT.
	 */
	private static final float fThresholdDeltaTilt  = MeasuresUtils.DpToPx(30);
	/**
	 * Half of 360/24 degrees, that is 7.5 degrees in radians, of twist that commits CAN_TILT to
	 * ROTATE.
	 */
	private static final float fThresholdDeltaRotate = (float) Math.toRadians((360f/24f/2f));

	private ScaleGestureDetector mScaleGestureDetector;	
    private MapGLSurfaceView mMapGLSurfaceView;    

	/**
	 * NONE until a second finger lands; CAN_TILT means still undecided between tilt and rotate.
	 */
	private enum Mode {
		NONE,
		ROTATE,
		TILT,
		CAN_TILT
	} 
	
	private Mode mMode;
	private boolean mMode3D;
	private float mCurrentRotate;
	private float mCurrentTilt;
	/**
	 * Angle of the line between pointers 0 and 1, used as the baseline that the next rotation step
	 * is measured from.
	 */
	private double oldRad;
	/**
	 * Mean y of pointers 0 and 1, used as the tilt baseline.
	 */
	private float oldTilt;
	private float mCurrentScale;
	private GestureDetector mSimpleGestureListener;
	
	public MapDetector(MapGLSurfaceView mapGLSurfaceView) {
		mMapGLSurfaceView = mapGLSurfaceView;
		mScaleGestureDetector = new ScaleGestureDetector(mapGLSurfaceView.getContext(), new ScaleListener());
		mSimpleGestureListener = new GestureDetector(mapGLSurfaceView.getContext(), new SimpleGestureListener());
		mMode = Mode.NONE;
	}	
	
	/**
	 * Turning this off makes the next move drop CAN_TILT or TILT back to ROTATE.
	 */
	public void setMode3D(boolean mode3DEnabled) {
		mMode3D = mode3DEnabled; 
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		mMapGLSurfaceView.setMatricesDirty();
		
	 	// getAction keeps the pointer index bits, so adding 0x100 matches the same action for
	 	// pointer index 1.
	 	switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
        		mMode = Mode.NONE;
        		mMapGLSurfaceView.handleStartGesture();
	            break;
	            
	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_POINTER_UP:
	        case MotionEvent.ACTION_POINTER_UP + 0x100:
        		// The count still includes the finger being lifted. Going from two fingers to one
        		// ends the two-finger mode, and lifting the last finger ends the gesture.
        		if (event.getPointerCount() == 2) {
        			mMode = Mode.NONE;
        		} else if (event.getPointerCount() == 1) {
        			mMapGLSurfaceView.handleEndGesture();
        		}
	            break;
	            
	        case MotionEvent.ACTION_POINTER_DOWN:
	        case MotionEvent.ACTION_POINTER_DOWN + 0x100:
	        	// second finger down: reset the accumulators and pick the candidate gesture
	        	if (mMode == Mode.NONE) {
	        		mCurrentRotate = 0f;
	        		mCurrentTilt = 0f;
	        		mCurrentScale = 0f;
			        final double delta_x = (event.getX(0) - event.getX(1));
			        final double delta_y = (event.getY(0) - event.getY(1));

			        // The fingers count as side by side when the horizontal gap is more than twice
			        // the vertical one. For example, dx 200 and dy 80 give 100 > 80 and CAN_TILT,
			        // while dx 100 and dy 80 give ROTATE.
			        if (mMode3D && Math.abs(delta_x) / 2f > Math.abs(delta_y)) {
	        			mMode = Mode.CAN_TILT;
	        			oldTilt = ((event.getY(0) + event.getY(1)) / 2.0f) ;
	        			oldRad = Math.atan2(delta_y, delta_x);
	        		} else {
		        		mMode = Mode.ROTATE;
		        		oldRad = Math.atan2(delta_y, delta_x);
	        		}	        		
	        	}
	            break;
	            
	        case MotionEvent.ACTION_MOVE:
	        	if (mMode == Mode.CAN_TILT && !mMode3D) {
	        		mMode = Mode.ROTATE;
	        	}
	        	
	        	if (mMode == Mode.CAN_TILT) {
			        final double delta_x = (event.getX(0) - event.getX(1));
			        final double delta_y = (event.getY(0) - event.getY(1));
			        final double radians = Math.atan2(delta_y, delta_x);				
					// Rotation and vertical drift since the gesture began are only measured here,
					// not applied, until one of them crosses its threshold.
					mCurrentRotate = (float) (oldRad - radians);

			        // Dragging both fingers up lowers the mean y, so the drift oldTilt - curTilt
			        // is positive.
			        final float curTilt = ((event.getY(0) + event.getY(1)) / 2.0f);
			        mCurrentTilt = oldTilt - curTilt;
			        
			        // mode tilt confirmed
			        if (Math.abs(mCurrentTilt) > fThresholdDeltaTilt) {
			        	// The baseline is reset on commit, so the first applied step starts from
			        	// here rather than from where the fingers landed.
			        	mMode = Mode.TILT;
			        	oldTilt = curTilt;
			        	
			        // mode rotate confirmed
			        } else if (Math.abs(mCurrentRotate) > fThresholdDeltaRotate || Math.abs(mCurrentScale) > fThresholdDeltaScale) {
			        	// mCurrentScale is accumulated by ScaleListener, which keeps receiving
			        	// events while the mode is undecided.
			        	mMode = Mode.ROTATE;
			        	oldRad = radians;
			        }
	        	} else {
			        if (mMode == Mode.ROTATE) {
			        	final double delta_x = (event.getX(0) - event.getX(1));
				        final double delta_y = (event.getY(0) - event.getY(1));
				        final double radians = Math.atan2(delta_y, delta_x);
				        // Rotates about the fingers' midpoint by the change in angle since the
				        // last move, then moves the baseline so each move applies only its own
				        // increment.
				        mMapGLSurfaceView.setRotate(new PointF((event.getX(0) + event.getX(1)) / 2, 
				        		   							   (event.getY(0) + event.getY(1)) / 2), 
				        			radians - oldRad);
						oldRad = radians;
				        
				    } else if (mMode == Mode.TILT) {
				    	// 3D mode was switched off during a tilt, so the gesture restarts as a
				    	// rotation from the current finger angle.
				    	if (!mMode3D) {
				    		mMode = Mode.ROTATE;
				    		final double delta_x = (event.getX(0) - event.getX(1));
					        final double delta_y = (event.getY(0) - event.getY(1));
					        oldRad = Math.atan2(delta_y, delta_x);
				    	} else {
				    		final float curTilt = ((event.getY(0) + event.getY(1)) / 2.0f);
				    		mMapGLSurfaceView.setTilt(oldTilt - curTilt);
				    		oldTilt = curTilt;
				    	}
				    }
	        	}
	            break;
	    }
	 	
	 	
	 	// While tilting, pinch, pan and taps are withheld from the detectors so they can't act
	 	// alongside the tilt.
	 	if (mMode != Mode.TILT) {
	 		mScaleGestureDetector.onTouchEvent(event);
	 		mSimpleGestureListener.onTouchEvent(event);
	 	}


		// Every event is consumed.
		return true;
	}

	class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// A factor above 1 subtracts, so spreading and pinching partly cancel; only the
			// magnitude is compared to the threshold.
			mCurrentScale += (1 - detector.getScaleFactor());
			mMapGLSurfaceView.setScale(new PointF(detector.getFocusX(), detector.getFocusY()), detector.getScaleFactor());
			return true;
		}
	
	    @Override
	    public boolean onScaleBegin(ScaleGestureDetector detector) {
			return super.onScaleBegin(detector);
	    }
	
	    @Override
	    public void onScaleEnd(ScaleGestureDetector detector) {
	        super.onScaleEnd(detector);
	    }
	}
	
	class SimpleGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			return super.onDown(e);
		}
		
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			mMapGLSurfaceView.handleDoubleTap(e);
			return true;
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// distanceX and distanceY are the scroll step since the previous onScroll call.
			mMapGLSurfaceView.setPan(e2, distanceX, distanceY);
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			mMapGLSurfaceView.handleTap(e);
			return true;
		}
	};	

}
