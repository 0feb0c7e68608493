/*
 * Carries a package name and a float version across Android parcels. Reset marks both unset as
 * null and NaN before a constructor fills them from a parcel or a copy. The parcel holds the name,
 * then the version, and both sides must keep that order.
 */
package com.renvotia.MyPISServicesManager.Bo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.VersionPackageExtCreator;

public class PISVersionPackageExt implements Parcelable {

private String packageName;
	
	private float packageVersion;
	
	public static final Parcelable.Creator CREATOR = new VersionPackageExtCreator();
	
	public PISVersionPackageExt() {
		reset();
	}
	
	
	public PISVersionPackageExt(Parcel in) {
		reset();
		set_packageName(in.readString());
		set_packageVersion(in.readFloat());
		
	}
	
	/**
	 * Needs a non-null source.
	 */
	public PISVersionPackageExt(PISVersionPackageExt source ) {
		reset();
		set_packageName(source.get_packageName());
		set_packageVersion(source.get_packageVersion());
	}
	
	private void reset() {
		set_packageName(null);
		// NaN compares unequal to everything, including itself, so an unset version must be tested
		// with Float.isNaN rather than ==.
		set_packageVersion(Float.NaN);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public String get_packageName() {
		return packageName;
	}


	public float get_packageVersion() {
		return packageVersion;
	}
	
	
	
	public void set_packageName(String packageName) {
		this.packageName = packageName;
	}


	public void set_packageVersion(float packageVersion) {
		this.packageVersion = packageVersion;
	}


	@Override
	public void writeToParcel(Parcel destination, int flags) {
		destination.writeString(get_packageName());
		destination.writeFloat(get_packageVersion());
		
	}
	
	
}
