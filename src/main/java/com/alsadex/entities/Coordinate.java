package com.alsadex.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A latitude and longitude pair that can travel in an intent.
 */
public class Coordinate implements Parcelable {

    public static final Parcelable.Creator<Coordinate> CREATOR = new Parcelable.Creator<Coordinate>() {
        @Override
        public Coordinate createFromParcel(Parcel in) {
            return new Coordinate(in.readDouble(), in.readDouble());
        }

        @Override
        public Coordinate[] newArray(int size) {
            return new Coordinate[size];
        }
    };

    private double mLatitude;
    private double mLongitude;

    public Coordinate(double latitude, double longitude) {
        mLatitude = latitude;
        mLongitude = longitude;
    }

    public static Coordinate[] from(Parcelable[] parcelables) {
        Coordinate[] ret = new Coordinate[parcelables == null ? 0 : parcelables.length];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = (Coordinate) parcelables[i];
        }
        return ret;
    }

    /**
     * Each entry is a {latitude, longitude} pair of decimal strings.
     */
    public static Coordinate[] from(String[][] coords) {
        Coordinate[] ret = new Coordinate[coords == null ? 0 : coords.length];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = new Coordinate(Double.parseDouble(coords[i][0]), Double.parseDouble(coords[i][1]));
        }
        return ret;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mLatitude);
        dest.writeDouble(mLongitude);
    }
}
