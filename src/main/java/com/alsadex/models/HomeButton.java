/*
 * A home-screen button entity that extends HomeButtonBase and can be sent as a Parcel. Its Bundle
 * of extras is held only in memory. Parceling writes five base fields, and the private constructor
 * reads them back in the same order.
 */
package com.alsadex.models;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeButton extends HomeButtonBase {

	public static final String DISPLAY_LOCK = "lock";
	
    public static final Parcelable.Creator<HomeButton> CREATOR = new Parcelable.Creator<HomeButton>() {  
	    public HomeButton createFromParcel(Parcel in) {  
	        return new HomeButton(in);  
	    }  
		
	    public HomeButton[] newArray(int size) {  
	        return new HomeButton[size];  
	    }
	};
	
	/**
	 * Extras are set and read through the accessors and are not included in writeToParcel.
	 */
	private Bundle                 mExtras;

	public HomeButton() {
	}

	public HomeButton(Long id) {
		super(id);
	}

	public HomeButton(Long id, Long evt_id, String title, String display, String icon, String module, String module_id, Integer colors, Integer prio, String subtitle, Boolean isVisible) {
		super(id, evt_id, title, display, icon, module, module_id, colors, prio, subtitle, isVisible);
	}
	
	public void setExtras(Bundle extras) {
		this.mExtras = extras;
	}
	
	public Bundle getExtras() {
		return mExtras;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
        // Only id, evt_id, title, icon and module are written, in the order the Parcel constructor
        // reads them. All other fields come back null after unparceling.
        out.writeValue(id);
        out.writeValue(evt_id);
        out.writeValue(title);
        out.writeValue(icon);
        out.writeValue(module);
	}
	
	 private HomeButton(Parcel in) {
		final ClassLoader cl = this.getClass().getClassLoader();
		id = (Long) in.readValue(cl);  
		evt_id = (Long) in.readValue(cl);  
		title = (String) in.readValue(cl);  
		icon = (String) in.readValue(cl);  
		module = (String) in.readValue(cl);  
	}
}
