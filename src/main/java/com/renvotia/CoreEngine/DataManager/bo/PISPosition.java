package com.renvotia.CoreEngine.DataManager.bo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.Point3D;
import unnamed.PISPositionCreator;

/**
 * Position entity holding the local coordinates together with the geographic
 * coordinates, the floor reference, the accuracy and the position type.
 */
public class PISPosition extends Point3D implements Parcelable {

	/**
	 * These type strings are public and not final, so any caller can reassign them.
	 * TYPE_NOT_DEFINED is also the default aliasFloor.
	 */
	public static String TYPE_NOT_DEFINED = "NOT DEFINED";
	public static String TYPE_IBEACON = "IBEACON";
	public static String TYPE_GPS = "GPS";

	public static final Parcelable.Creator<PISPosition> CREATOR = new PISPositionCreator();
	
	private double accuracy;
	private int floor;
	private String type;
	private String aliasFloor;
	private int candidateOne;
	private int candidateTwo;
	private int mapMatch;
	private double geoX;
	private double geoY;
	private double geoZ;
	
	/** class constructor */
	public PISPosition() {
		this.resetDefaults();
	}

	/**
	 * Create a 2D position point, the set the default information for the remaining features.
	 * @param x
	 * @param y
	 */
	public PISPosition(double x, double y) {
		super(x, y);
		this.resetDefaults();
	}
	
	/**
	 * Create a 3D position point, the set the default information for the remaining features.
	 * @param x
	 * @param y
	 * @param z
	 */
	public PISPosition(double x, double y, double z) {
		super(x, y, z);
		this.resetDefaults();
	}
	
	/**
	 * Create a 3D position point with floor reference and accuracy.
	 * @param x
	 * @param y
	 * @param z
	 * @param accuracy
	 * @param floor
	 * @param aliasFloor
	 */
	public PISPosition(double x, double y, double z, double accuracy, int floor, String aliasFloor) {
		// resetDefaults sets geoX, geoY, geoZ, c1, c2, mapMatch and type to their defaults before the
		// accuracy, floor and aliasFloor values are applied.
		super(x, y, z);
		this.resetDefaults();
		this.set_accuracy(accuracy);
		this.set_floor(floor);
		this.set_aliasfloor(aliasFloor);
	}

	/**
	 * Create a full fields 3D position point, copying information from the parcel.
	 * For detailed field definition see the class attributes.
	 * @param source
	 */
	public PISPosition(Parcel source) {
		// resetDefaults runs first, so every field has its default before the parcel values overwrite it.
		// The read order x, y, z, geoX, geoY, geoZ, accuracy, floor, aliasFloor, c1, c2, mapMatch,
		// type must match writeToParcel exactly.
		this.resetDefaults();
		this.set_x(source.readDouble());
		this.set_y(source.readDouble());
		this.set_z(source.readDouble());
		this.set_geox(source.readDouble());
		this.set_geoy(source.readDouble());
		this.set_geoz(source.readDouble());

		
		this.set_accuracy(source.readDouble());
		this.set_floor(source.readInt());
		this.set_aliasfloor(source.readString());
		this.set_c1(source.readInt());
		this.set_c2(source.readInt());
		this.set_mapmatch(source.readInt());
		this.set_type(source.readString());
	}
	
	/**
	 * Create a PISPosition instance from the source PISPosition information.
	 * @param source
	 */
	public PISPosition(PISPosition source) {
		// The parent copy happens before the null check. The check only guards copying the extra
		// position fields.
		super(source); // Call the constructor of the parent class
		this.resetDefaults();
		if(source != null) {

			this.set_3Dpt(source.get_x(), source.get_y(), source.get_z());
			this.set_geox(source.get_geox());
			this.set_geoy(source.get_geoy());
			this.set_geoz(source.get_geoz());
			
			this.set_accuracy(source.get_accuracy());
			this.set_floor(source.get_floor());
			this.set_c1(source.get_c1());
			this.set_c2(source.get_c2());
			this.set_mapmatch(source.get_mapmatch());
			this.set_aliasfloor(source.get_aliasfloor());
			this.set_type(source.get_type());
		}
	}

	/**
	 * Construct a PISPosition instance from a base Point3D object.
	 * @param source
	 */
	public PISPosition(Point3D source) {
		super(source);
		this.resetDefaults();
	}

	/**
	 * Setup the PISPosition default values. This method should not reset the PISPosition x, y, z coordinates.
	 */
	private void resetDefaults() {
		this.set_geox(Double.NaN);
		this.set_geoy(Double.NaN);
		this.set_geoz(Double.NaN);
		this.set_accuracy(Double.NaN);
		this.set_floor(0);
		this.set_aliasfloor(TYPE_NOT_DEFINED);
		this.set_c1(-1);
		this.set_c2(-1);
		this.set_mapmatch(-1);
		this.set_type(TYPE_NOT_DEFINED);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * @return the accuracy
	 */
	public double get_accuracy() {
		return this.accuracy;
	}


	/**
	 * @return the aliasfloor
	 */
	public String get_aliasfloor() {
		return this.aliasFloor;
	}


	/**
	 * @return the c1
	 */
	public int get_c1() {
		return this.candidateOne;
	}


	/**
	 * @return the c2
	 */
	public int get_c2() {
		return this.candidateTwo;
	}


	/**
	 * @return the floor
	 */
	public int get_floor() {
		return this.floor;
	}


	/**
	 * @return the geox
	 */
	public double get_geox() {
		return this.geoX;
	}


	/**
	 * @return the geoy
	 */
	public double get_geoy() {
		return this.geoY;
	}


	/**
	 * @return the geoz
	 */
	public double get_geoz() {
		return this.geoZ;
	}


	/**
	 * @return the mapmatch
	 */
	public int get_mapmatch() {
		return this.mapMatch;
	}


	/**
	 * @return the type
	 */
	public String get_type() {
		return this.type;
	}
			
	/**
	 * A point counts as empty only when the parent reports empty and geoX or geoY is NaN or
	 * infinite. For example, an empty base with geoX 2.35 and geoY 48.85 is not empty.
	 */
	@Override
	public boolean isEmpty() {
		boolean status = super.isEmpty();
		if(status) {
			// A valid geographic position makes the point non-empty
			status = ( Double.isNaN(this.geoX) || Double.isNaN(this.geoY) || Double.isInfinite(this.geoX) || Double.isInfinite(this.geoY) );
			status = super.isEmpty() && status;
		}
		return status;
	}
	

	/**
	 * @param accuracy the accuracy to set
	 */
	public void set_accuracy(double accuracy) {
		this.accuracy = accuracy;
	}

	/**
	 * @param aliasfloor the aliasfloor to set
	 */
	public void set_aliasfloor(String aliasfloor) {
		this.aliasFloor = aliasfloor;
	}

	/**
	 * @param c1 the c1 to set
	 */
	public void set_c1(int c1) {
		this.candidateOne = c1;
	}

	/**
	 * @param c2 the c2 to set
	 */
	public void set_c2(int c2) {
		this.candidateTwo = c2;
	}

	/**
	 * @param floor the floor to set
	 */
	public void set_floor(int floor) {
		this.floor = floor;
	}

	/**
	 * @param geox the geox to set
	 */
	public void set_geox(double geox) {
		this.geoX = geox;
	}

	/**
	 * @param geoy the geoy to set
	 */
	public void set_geoy(double geoy) {
		this.geoY = geoy;
	}

	/**
	 * @param geoz the geoz to set
	 */
	public void set_geoz(double geoz) {
		this.geoZ = geoz;
	}

	/**
	 * @param mapmatch the mapmatch to set
	 */
	public void set_mapmatch(int mapmatch) {
		this.mapMatch = mapmatch;
	}

	/**
	 * @param type the type to set
	 */
	public void set_type(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// geoY is labelled as latitude and geoX as longitude.
		return super.toString() + " Lat:" + this.geoY + " Long:" + this.geoX + " acc:" + this.accuracy + " floor:" + this.floor + " type:" + this.type;
	}
	
	/**
	 * The write order must mirror the Parcel constructor field for field. Adding a field means
	 * adding it at the same position on both sides.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(this.get_x());
		dest.writeDouble(this.get_y());
		dest.writeDouble(this.get_z());
		dest.writeDouble(this.get_geox());
		dest.writeDouble(this.get_geoy());
		dest.writeDouble(this.get_geoz());
		dest.writeDouble(this.accuracy);
		dest.writeInt(this.floor);
		dest.writeString(this.aliasFloor);
		dest.writeInt(this.candidateOne);
		dest.writeInt(this.candidateTwo);
		dest.writeInt(this.mapMatch);
		
		dest.writeString(this.get_type());
	}
	
}
