// Stand-in for the com.hdm_i.dm indoor map SDK (not served): a MapView's camera and level, to save and restore.
package com.hdm_i.dm.android.mapcore;

import android.os.Parcel;
import android.os.Parcelable;

public class MapViewState implements Parcelable {

    final float centerX;
    final float centerY;
    final float scale;
    final int level;

    MapViewState(float centerX, float centerY, float scale, int level) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.scale = scale;
        this.level = level;
    }

    public void dispose() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(centerX);
        dest.writeFloat(centerY);
        dest.writeFloat(scale);
        dest.writeInt(level);
    }

    public static final Creator<MapViewState> CREATOR = new Creator<MapViewState>() {
        @Override
        public MapViewState createFromParcel(Parcel in) {
            return new MapViewState(in.readFloat(), in.readFloat(), in.readFloat(), in.readInt());
        }

        @Override
        public MapViewState[] newArray(int size) {
            return new MapViewState[size];
        }
    };

    @Override
    public String toString() {
        return "MapViewState(" + centerX + ", " + centerY + ", scale " + scale + ", level " + level + ")";
    }
}
