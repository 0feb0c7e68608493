/*
 * Pairs a date with an item count, and is Parcelable so it can be passed between Android
 * components.
 */
package com.alsadex.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ScheduleDate extends AbstractPojo {
	private Date date;
	private int nbItem;
	
	public ScheduleDate() {
		
	}
	
	public ScheduleDate(Date d, int nb) {
		date = d;
		nbItem = nb;
	}
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public int getNbItem() {
		return nbItem;
	}
	public void setNbItem(int nbItem) {
		this.nbItem = nbItem;
	}

	/**
	 * Throws NullPointerException when date is null, as it is after the no-argument constructor.
	 */
	public long getMilliseconds()
	{
		return date.getTime();
	}

	// Parcelable interface
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The Date goes in as a Serializable value and the count is boxed to Integer; the private
		// constructor reads them back in this order.
		dest.writeValue(this.date);
        dest.writeValue(this.nbItem);
	}

	private ScheduleDate(Parcel in) {
        this.date = (Date)in.readValue(getClass().getClassLoader());
        // Casts to Integer and unboxes, matching the boxed int written above.
        this.nbItem = (Integer)in.readValue(getClass().getClassLoader());
	}

	public static final Parcelable.Creator<ScheduleDate> CREATOR = new Parcelable.Creator<ScheduleDate>() {
		public ScheduleDate createFromParcel(Parcel source) {
			return new ScheduleDate(source);
		}

		public ScheduleDate[] newArray(int size) {
			return new ScheduleDate[size];
		}
	};
}
