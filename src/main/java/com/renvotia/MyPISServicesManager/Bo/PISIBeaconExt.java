/*
 * Holds one iBeacon reading so it can pass between processes as a Parcelable: the Bluetooth
 * device, UUID, major, minor, RSSI and transmit power. Each constructor first calls reset, which
 * marks fields unset with null, -1 or NaN. It then fills them from a parcel or from another
 * instance. The parcel constructor reads in exactly the order writeToParcel writes: device, uuid,
 * minor, major, rssi, txpower.
 */
package com.renvotia.MyPISServicesManager.Bo;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.IBeaconExtCreator;

public class PISIBeaconExt implements Parcelable{

	private BluetoothDevice device;
	private String uuid;
	private int minor;
	private int major;
	private double rssi;
	private double txpower;
	
	
	public static final Parcelable.Creator CREATOR = new IBeaconExtCreator();
	
	public PISIBeaconExt() {
		reset();
	}
	
	
	public PISIBeaconExt(Parcel in) {
		reset();
		set_device((BluetoothDevice) in.readParcelable( null));
		set_uuid(in.readString());
		set_minor(in.readInt());
		set_major(in.readInt());
		set_rssi(in.readDouble());
		set_txpower(in.readDouble());
	}
	
	/**
	 * A null source leaves the reset values in place. The device reference is shared with the
	 * source, not cloned.
	 */
	public PISIBeaconExt(PISIBeaconExt source ) {
		reset();
		
		if(source!=null) {
			set_device(source.get_device());
			set_uuid(source.get_uuid());
			set_minor(source.get_minor());
			set_major(source.get_major());
			set_rssi(source.get_rssi());
			set_txpower(source.get_txpower());
		}
		
	}
	
	private void reset() {
		set_device(null);
		set_uuid(null);
		set_minor(-1);
		set_major(-1);
		set_rssi(Double.NaN);
		set_txpower(Double.NaN);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	public BluetoothDevice get_device() {
		return device;
	}


	public int get_major() {
		return major;
	}


	public int get_minor() {
		return minor;
	}


	public double get_rssi() {
		return rssi;
	}


	public double get_txpower() {
		return txpower;
	}


	public String get_uuid() {
		return uuid;
	}


	public void set_device(BluetoothDevice device) {
		this.device = device;
	}


	public void set_major(int major) {
		this.major = major;
	}


	public void set_minor(int minor) {
		this.minor = minor;
	}


	public void set_rssi(double rssi) {
		this.rssi = rssi;
	}


	public void set_txpower(double txpower) {
		this.txpower = txpower;
	}


	public void set_uuid(String uuid) {
		this.uuid = uuid;
	}

	
	/**
	 * Gives Object's class-name-and-hash form, with none of the beacon fields.
	 */
	@Override
	public String toString() {
		return super.toString();
	}


	/**
	 * Minor is written before major. Swapping these in only one of the two methods would exchange
	 * the two values on the receiving side.
	 */
	@Override
	public void writeToParcel(Parcel destination, int flags) {
		destination.writeParcelable(get_device(), Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		destination.writeString(get_uuid());
		destination.writeInt(get_minor());
		destination.writeInt(get_major());
		destination.writeDouble(get_rssi());
		destination.writeDouble(get_txpower());		
		
	}
	
}
