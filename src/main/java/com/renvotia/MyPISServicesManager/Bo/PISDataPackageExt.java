/*
 * Carries a package name and an integer size across Android parcels. It can be filled from a
 * parcel, from a copy of another instance, or from a "name:size" string. Unset fields hold null
 * and -1. The parcel holds the name first, then the size.
 */
package com.renvotia.MyPISServicesManager.Bo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.DataPackageExtCreator;

public class PISDataPackageExt  implements Parcelable {
	private String packageName;
	private int size;
	
	public static final Parcelable.Creator CREATOR = new DataPackageExtCreator();
	
	
	public PISDataPackageExt() {
		reset();
	}
	
	
	public PISDataPackageExt(Parcel in) {
		reset();
		set_packageName(in.readString());
		set_size(in.readInt());
		
	}
	
	/**
	 * Needs a non-null source; both fields are copied as they are.
	 */
	public PISDataPackageExt(PISDataPackageExt source ) {
		reset();
		set_packageName(source.get_packageName());
		set_size(source.get_size());
	}
	
	private void reset() {
		set_packageName(null);
		set_size(-1);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public String get_packageName() {
		return packageName;
	}


	public int get_size() {
		return size;
	}
	
	
	public void set_packageName(String packageName) {
		this.packageName = packageName;
	}

	public void set_size(int size) {
		this.size = size;
	}

	@Override
	public void writeToParcel(Parcel destination, int flags) {
		destination.writeString(get_packageName());
		destination.writeInt(get_size());
	}


	/**
	 * Splits on every colon. "maps:42" gives name "maps" and size 42. "maps:" or "maps:x" keeps
	 * the name but sets size 0, because the index or the parse fails. Null, or text without a
	 * colon, leaves the object unchanged.
	 */
	public void parsePakageString(String packageString){
		if(packageString!=null) {
			if(packageString.indexOf(":")>-1){
				String[] packageStringParts = packageString.split(":");
				set_packageName(packageStringParts[0]);
				try {
					set_size(Integer.valueOf(packageStringParts[1]));
				} catch(Exception e) {
					set_size(0);
				}
			}
		}
	}
	
}
