/*
 * Pairs a start and an end PathFindingPoint as one leg of a route, with Parcelable support that
 * nests both points. The writer and the private Parcel constructor both handle start before end.
 * Each point goes through PathFindingPoint's own parcel code.
 */
package com.alsadex.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PathFindingStep extends AbstractPojo {
    protected PathFindingPoint mStart;
    protected PathFindingPoint mEnd;

    public PathFindingStep() {}
    public void setStart(PathFindingPoint start) { mStart = start; }
    public void setEnd(PathFindingPoint end) { mEnd = end; }
    public PathFindingPoint getStart() { return mStart; }
    public PathFindingPoint getEnd() { return mEnd; }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Either point may be null; writeParcelable records the null and readParcelable returns
        // null for it.
        out.writeParcelable(mStart, flags);
        out.writeParcelable(mEnd, flags);
    }

    public static final Parcelable.Creator<PathFindingStep> CREATOR = new Parcelable.Creator<PathFindingStep>() {
        @Override
        public PathFindingStep createFromParcel(Parcel in) {
            return new PathFindingStep(in);
        }

        @Override
        public PathFindingStep[] newArray(int size) {
            return new PathFindingStep[size];
        }
    };

    private PathFindingStep(Parcel in) {
        // PathFindingPoint's class loader is needed to find its CREATOR on read.
        mStart = in.readParcelable(PathFindingPoint.class.getClassLoader());
        mEnd = in.readParcelable(PathFindingPoint.class.getClassLoader());
    }
}
