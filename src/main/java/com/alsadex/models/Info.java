/*
 * Makes the info entity Parcelable for Android. writeToParcel writes all seven fields with
 * writeValue, and the private Parcel constructor reads them back in the same order, casting each
 * to its declared type. A field added to one list must be added to the other at the same position.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Info extends InfoBase
{

	public Info() {
	}

	public Info(Long id) {
		super(id);
	}

	public Info(Long id, Long evt_id, String desc, String access, String descname, String accessname, String partnersname) {
		super(id, evt_id, desc, access, descname, accessname, partnersname);
	}

	// KEEP METHODS - put your custom methods here
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// writeValue records each value's type along with it, so null ids and strings come back as
		// null after the round trip.
		out.writeValue(this.id);
		out.writeValue(this.evt_id);
		out.writeValue(this.desc);
		out.writeValue(this.access);
		out.writeValue(this.descname);
		out.writeValue(this.accessname);
		out.writeValue(this.partnersname);
	}

	/**
	 * Retrieving Info object from Parcel object
	 * @param in Parcel object
	 */
	private Info(Parcel in) {
		ClassLoader loader = getClass().getClassLoader();
		this.id = (Long) in.readValue(loader);
		this.evt_id = (Long) in.readValue(loader);
		this.desc = (String) in.readValue(loader);
		this.access = (String) in.readValue(loader);
		this.descname = (String) in.readValue(loader);
		this.accessname = (String) in.readValue(loader);
		this.partnersname = (String) in.readValue(loader);
	}

	/**
	 * Android uses this public static CREATOR to rebuild Info objects; newArray only allocates an
	 * array of null slots.
	 */
	public static final Parcelable.Creator<Info> CREATOR = new Parcelable.Creator<Info>() {
		@Override
		public Info createFromParcel(Parcel in) {
			return new Info(in);
		}

		@Override
		public Info[] newArray(int size) {
			return new Info[size];
		}
	};
	// KEEP METHODS END
}
