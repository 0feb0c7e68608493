/*
 * Carries one position across Android parcels: projected x/y, geographic x/y, altitude, accuracy,
 * floor, timestamp and type. Constructors start from reset, so unset numbers are NaN, floor is
 * null, type is the PISPosition undefined marker and the timestamp is the current time in seconds.
 * isEmpty decides whether the reading is usable. toString gives a rounded, multi-line summary for
 * display.
 */
package com.renvotia.MyPISServicesManager.Bo;

import android.os.Parcel;
import android.os.Parcelable;

import com.renvotia.CoreEngine.DataManager.bo.PISPosition;

import unnamed.PositionExtCreator;

public class PISPositionExt implements Parcelable {

		
	private double projx;
	private double projy;
	private double geox;
	private double geoy;
	private double altitude;
	private double accuracy;
	private double timeStamp;
		
	private String floor;
	private String type;
	
	
	public static final Parcelable.Creator CREATOR = new PositionExtCreator();
	
	public PISPositionExt() {
		reset();
	}
	
	
	/**
	 * Floor is read before the timestamp, mirroring writeToParcel. The nine reads must stay in
	 * exactly this order.
	 */
	public PISPositionExt(Parcel in) {
		reset();
		set_projx(in.readDouble());
		set_projy(in.readDouble());
		set_geox(in.readDouble());
		set_geoy(in.readDouble());
		set_altitude(in.readDouble());
		set_accuracy(in.readDouble());
		set_floor(in.readString());
		set_timeStamp(in.readDouble());
		set_type(in.readString());
	}
	
	public PISPositionExt(PISPositionExt source ) {
		reset();
		
		// A null source keeps the reset defaults, including a freshly taken timestamp.
		if(source!=null) {
			set_projx(source.get_projx());
			set_projy(source.get_projy());
			set_geox(source.get_geox());
			set_geoy(source.get_geoy());
			set_altitude(source.get_altitude());
			set_accuracy(source.get_accuracy());
			set_floor(source.get_floor());
			set_timeStamp(source.get_timeStamp());
			set_type(source.get_type());
		}
		
	}
	
	private void reset() {
		set_projx(Double.NaN);
		set_projy(Double.NaN);
		set_geox(Double.NaN);
		set_geoy(Double.NaN);
		set_altitude(Double.NaN);
		set_accuracy(Double.NaN);
		set_floor(null);
		// Milliseconds become rounded whole seconds, stored as a double. For example, 1234567 ms
		// gives 1234.567, which rounds to 1235.
		set_timeStamp(Math.round((double)System.currentTimeMillis()/1000));
		set_type(PISPosition.TYPE_NOT_DEFINED);
	}
	@Override
	public int describeContents() {
		return 0;
	}
	
	
	public double get_accuracy() {
		return accuracy;
	}


	public double get_altitude() {
		return altitude;
	}


	public String get_floor() {
		return floor;
	}


	public double get_geox() {
		return geox;
	}


	public double get_geoy() {
		return geoy;
	}


	public double get_projx() {
		return projx;
	}


	public double get_projy() {
		return projy;
	}


	public double get_timeStamp() {
		return timeStamp;
	}


	public String get_type() {
		return type;
	}

	
		
	/** 
	 * metodo che indica se la posizione non è valida in base ai parametri inseriti.
	 * Una posizione è valida se ha o le variaibli geo[lat e long] o proj[x,y] correttamente impostate . oltre a queste la posizione deve essere impostata sul piano(floor).
	 * */
	public boolean isEmpty(){
		// True when neither coordinate pair is fully finite, or when floor is null or empty; a
		// missing floor is enough on its own. For example, geox 9.1, geoy 45.4, proj NaN and floor
		// "2" gives false. The same values with floor "" give true.
		return ((Double.isNaN(get_geox()) || Double.isInfinite(get_geox()) || Double.isNaN(get_geoy()) || Double.isInfinite(get_geoy())) 
				&& (Double.isNaN(get_projx()) || Double.isInfinite(get_projx()) || Double.isNaN(get_projy()) || Double.isInfinite(get_projy())) )  || 
				(
						floor == null  ||
						floor.isEmpty() 
				);
	}


	public void set_accuracy(double accuracy) {
		this.accuracy = accuracy;
	}


	public void set_altitude(double altitude) {
		this.altitude = altitude;
	}


	public void set_floor(String floor) {
		this.floor = floor;
	}


	public void set_geox(double geox) {
		this.geox = geox;
	}


	public void set_geoy(double geoy) {
		this.geoy = geoy;
	}


	public void set_projx(double projx) {
		this.projx = projx;
	}


	public void set_projy(double projy) {
		this.projy = projy;
	}


	public void set_timeStamp(double timeStamp) {
		this.timeStamp = timeStamp;
	}


	public void set_type(String type) {
		this.type = type;
	}
	
	
	
	@Override
	public String toString() {
		// Projected values, altitude and accuracy are rounded to two decimals: 3.14159 times 100
		// rounds to 314, and divided by 100 gives 3.14. Geographic values are rounded to six
		// decimals. Lat shows geoy and Long shows geox. Timestamp and type are not shown.
		String retval = "[x:" + Math.round(projx*100.0)/100.0 + ";y:" + Math.round(projy*100.0)/100.0 
				+ "]\n[lat:" + Math.round(geoy*1E06)/1E06 + ";Long:" + Math.round(geox*1E06)/1E06 
				+ "]\n altitude:" + Math.round(altitude*100.0)/100.0
				+ "\nFloor:" + floor + "\n Accuracy:" + Math.round(accuracy*100.0)/100.0;

		return retval;
	}
	
	


	@Override
	public void writeToParcel(Parcel destination, int flags) {
		destination.writeDouble(get_projx());
		destination.writeDouble(get_projy());
		destination.writeDouble(get_geox());
		destination.writeDouble(get_geoy());
		destination.writeDouble(get_altitude());
		destination.writeDouble(get_accuracy());
		destination.writeString(get_floor());
		destination.writeDouble(get_timeStamp());
		destination.writeString(get_type());
		
	}
	
		
}
