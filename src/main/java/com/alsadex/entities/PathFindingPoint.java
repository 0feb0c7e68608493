/*
 * Holds a map point for path finding: coordinates, name, title, description, map id, a point kind
 * and a reference id. getX and getY read from the PointF coords, which are set through the
 * constructors or setCoords. Instances travel between components as Parcelables. writeToParcel and
 * the private Parcel constructor must list fields in the same order, and CREATOR links them.
 */
package com.alsadex.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.common.graphics.PointF;

public class PathFindingPoint extends AbstractGeoloc {
    // kind of element the point refers to
    public enum TypePoint {
        POI,
        BOOTH
    };

    protected TypePoint mTypePoint;
    public TypePoint getTypePoint() {return mTypePoint;}
    public void setTypePoint(TypePoint t) {mTypePoint = t;}

    protected PointF coords;

    protected String name;

    protected String title;
    public String getTitle() {return this.title;}
    public void setTitle(String title) {this.title = title; }

    protected String mapId;
    public String getMapId() { return mapId;}
    public void setMapId(String id) { mapId= id; }
    public String getName() {return name;}
    public void setName(String name) {this.name = name;}

    /**
     * Typed as Object, but the parcel reader casts it to Long, so only a Long or null survives a
     * parcel round trip.
     */
    protected Object mRefID;
	public Object getRefID() { return mRefID;}
	public void setRefID(Object id) { mRefID = id;}

    public PathFindingPoint(float x, float y, String name, String mapId) {
        coords = new PointF(x, y);
        this.name = name;
        this.mapId = mapId;
    }

    /**
     * Leaves name and title null.
     */
    public PathFindingPoint(float x, float y, String mapId) {
        coords = new PointF(x, y);
        this.mapId = mapId;
    }

    /**
     * Stores the given PointF itself and leaves name, title and map id null.
     */
    public PathFindingPoint(PointF coords) {
        this.coords = coords;
    }

	public PointF getCoords() {return coords;}
    public void setCoords(PointF coords) {this.coords = coords;}
    public void setCoords(float x, float y) {this.coords = new PointF(x, y);}

    @Override
    public void setX(Float x) {
    }
    @Override
    public Float getX() {
        // Requires coords to be non-null.
        return this.coords.x;
    }

    @Override
    public void setY(Float y) {
    }
    @Override
    public Float getY() {
        return this.coords.y;
    }

    protected String description;
    @Override
    public void setDescription(String desc) {
        description = desc;
    }
    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This field order is the wire format. The private constructor reads the same eight values
        // in the same order, so a new field must be appended in both places.
        out.writeParcelable(coords, flags);
        out.writeValue(name);
        out.writeValue(title);
        // The Type enum is written as a Serializable and read back with readSerializable.
        out.writeSerializable(type);
        out.writeValue(mapId);
        out.writeValue(description);

        out.writeValue(mTypePoint); 
        out.writeValue(mRefID);
    }

    public static final Parcelable.Creator<PathFindingPoint> CREATOR = new Parcelable.Creator<PathFindingPoint>() {
        @Override
        public PathFindingPoint createFromParcel(Parcel in) {
            return new PathFindingPoint(in);
        }

        @Override
        public PathFindingPoint[] newArray(int size) {
            return new PathFindingPoint[size];
        }
    };

    private PathFindingPoint(Parcel in) {
        // This class's loader is used for the boxed values, while PointF is read with its own
        // loader.
        ClassLoader cl = getClass().getClassLoader();
        coords = in.readParcelable(PointF.class.getClassLoader());
        name = (String)in.readValue(cl);
        title = (String)in.readValue(cl);
        type = (Type)in.readSerializable();
        mapId = (String)in.readValue(cl);
        description = (String)in.readValue(cl);

        mTypePoint = (TypePoint)in.readValue(cl);
        mRefID = (Long)in.readValue(cl);
    }
}
