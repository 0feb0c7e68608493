/*
 * Turns orientation sensor readings into a smoothed compass heading in radians and passes it to
 * one callback. The constructor looks up the orientation, accelerometer and magnetic sensors.
 * registerListener stores the callback and subscribes this object to each sensor the device has,
 * at UI rate. onSensorChanged keeps the last MAX_COUNT headings as cosine and sine values and,
 * once that window is full, reports the direction of their mean. Averaging on the unit circle
 * keeps readings near 359 and 0 degrees from cancelling out. unregisterListener clears the
 * callback and stops all updates.
 */
package com.alsadex.common.hardware;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class CompassManager implements SensorEventListener {
    /**
     * One full turn in radians, used to move results with a negative mean sine into the PI..2PI
     * range.
     */
    private static final float PI2 = (float) (2.0d * Math.PI);
    /**
     * Size of the averaging window. No heading is reported until this many orientation events have
     * arrived.
     */
    private static final int MAX_COUNT = 10;

    private Context mContext;
    private SensorManager mSensorManager;
    private Sensor mOrientationSensor;
    private Sensor mAccelerometerSensor;
    private Sensor mMagneticSensor;
    float[] mGravity;
    float[] mGeomagnetic;
    /**
     * Copy of the latest orientation event values. Index 0 is the azimuth in degrees.
     */
    private float[] mCurrentOrientationValues;

    public interface OnCompassDirectionChangedListener {
        void onCompassDirectionChanged(float direction);
    }

    private OnCompassDirectionChangedListener mListener;

    public void setOnCompassDirectionChangedListener(
            OnCompassDirectionChangedListener l) {
        mListener = l;
    }

    public CompassManager(Context context) {
        mContext = context;
        mSensorManager = (SensorManager) mContext
                .getSystemService(Context.SENSOR_SERVICE);
        if (mSensorManager != null) {
            mOrientationSensor = mSensorManager
                    .getDefaultSensor(Sensor.TYPE_ORIENTATION);
            mAccelerometerSensor = mSensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            mMagneticSensor = mSensorManager
                    .getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
    }

    /**
     * Replaces any earlier callback. Sensors missing on the device are skipped. Only orientation
     * events lead to callbacks, so without an orientation sensor no heading is ever reported.
     */
    public void registerListener(OnCompassDirectionChangedListener l) {
        setOnCompassDirectionChangedListener(l);
        if (mSensorManager != null) {
            if (mOrientationSensor != null) {
                mSensorManager.registerListener(this, mOrientationSensor,
                        SensorManager.SENSOR_DELAY_UI);
            }
            if (mAccelerometerSensor != null) {
                mSensorManager.registerListener(this, mAccelerometerSensor,
                        SensorManager.SENSOR_DELAY_UI);
            }
            if (mMagneticSensor != null) {
                mSensorManager.registerListener(this, mMagneticSensor,
                        SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public void unregisterListener() {
        setOnCompassDirectionChangedListener(null);
        mSensorManager.unregisterListener(this);
    }

    private float mCosMedium = 0;
    private float mSinMedium = 0;
    /**
     * Ring slot overwritten by the current sample once the window is full.
     */
    private int currentindex = 0;
    /**
     * Ring buffers of the last MAX_COUNT samples, kept as cosine and sine rather than angles.
     */
    private float[] mCosValues = new float[MAX_COUNT];
    private float[] mSinValues = new float[MAX_COUNT];
    /**
     * Running sums of the buffers. They are updated on each sample, so no loop over the window is
     * needed.
     */
    private float mCosTotal;
    private float mSinTotal;
    /**
     * Number of orientation events handled since construction. While it is below MAX_COUNT, it
     * also indexes the next free slot.
     */
    private int mCount = 0;

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            mGravity = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            mGeomagnetic = event.values;
        }

        if (mGravity != null && mGeomagnetic != null) {
            float R[] = new float[9];
            float I[] = new float[9];
            boolean success = SensorManager.getRotationMatrix(R, I, mGravity,
                    mGeomagnetic);
            if (success) {
                float orientation[] = new float[3];
                SensorManager.getOrientation(R, orientation);
                float azimuth = orientation[0]; // orientation contains: azimuth,
                // pitch and roll
            }
        }

        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            mCurrentOrientationValues = event.values.clone();
        }
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION
                && mCurrentOrientationValues != null) {
            // The azimuth is negated before conversion. Example: 90 degrees becomes -PI/2, so its
            // cosine is 0 and its sine is -1, and the heading is later reported as 3PI/2.
            float radianDirection = (float) Math
                    .toRadians(-mCurrentOrientationValues[0]);
            boolean onresult = false;
            // Filling phase: samples are added to the totals, but nothing is reported yet.
            if (mCount < MAX_COUNT) {
                mCosValues[mCount] = (float) Math.cos(radianDirection);
                mSinValues[mCount] = (float) Math.sin(radianDirection);
                mCosTotal += mCosValues[mCount];
                mSinTotal += mSinValues[mCount];
            } else {
                // Once the buffers are full, slot mCount % MAX_COUNT holds the oldest sample. Its
                // values are subtracted, then the new ones are stored and added, so the totals
                // always cover the last MAX_COUNT samples. Example: mCount 13 replaces slot 3.
                currentindex = mCount % MAX_COUNT;
                mCosTotal -= mCosValues[currentindex];
                mSinTotal -= mSinValues[currentindex];
                mCosValues[currentindex] = (float) Math.cos(radianDirection);
                mSinValues[currentindex] = (float) Math.sin(radianDirection);
                mCosTotal += mCosValues[currentindex];
                mSinTotal += mSinValues[currentindex];
                // Dividing by the window size gives the mean vector. Its direction matches that of
                // the totals, and its parts stay within -1..1.
                mCosMedium = mCosTotal / MAX_COUNT;
                mSinMedium = mSinTotal / MAX_COUNT;

                onresult = true;
            }
            mCount++;
            if (mListener != null && onresult) {
                // |atan2| gives 0..PI; a negative mean sine maps it into PI..2PI. Example: a mean
                // of cos 0, sin -1 gives PI/2, then 2PI - PI/2 = 3PI/2.
                double acos = Math.abs(Math.atan2(mSinMedium, mCosMedium));
                if (mSinMedium < 0) {
                    acos = PI2 - acos;
                }
                // The reported value lies in 0..2PI radians.
                mListener.onCompassDirectionChanged((float) acos);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

}
