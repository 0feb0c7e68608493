package com.alsadex.common.graphics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A PointF that is read back from a Parcel as this class.
 */
public class PointF extends android.graphics.PointF {

    public PointF() {
    }

    public PointF(float x, float y) {
        super(x, y);
    }

    public static final Parcelable.Creator<PointF> CREATOR = new Parcelable.Creator<PointF>() {
        @Override
        public PointF createFromParcel(Parcel in) {
            return new PointF(in.readFloat(), in.readFloat());
        }

        @Override
        public PointF[] newArray(int size) {
            return new PointF[size];
        }
    };
}
