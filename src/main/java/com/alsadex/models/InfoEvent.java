/*
 * Describes an event that Jackson reads from JSON and that can travel between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must list the same fields in the same
 * order; isDemo is carried only by that parcel pair. Getters format the location for display:
 * getPlacesScreen builds "city (country)" and getCompleteAddress joins venue and address.
 * isMooBoxActivated tests one bit of flags.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.entities.Authenticable;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InfoEvent extends InfoEventBase implements Authenticable
{
	public static final String ORDER_ORDER = "order";
	public static final String ORDER_RANDOM = "random";
	public static final String ORDER_RANDOM_ORDER = "randomOrder";

	/**
	 * Mask for the lowest bit of flags, which isMooBoxActivated tests.
	 */
	private static final int FLAG_MOOBOX = 1;

	// KEEP FIELDS - put your custom fields here
	private boolean isDemo;
	// KEEP FIELDS END

	public InfoEvent() {
	}

	public InfoEvent(Long id) {
		super(id);
	}

	public InfoEvent(Long id, String lang, String type, String icon, String splash, String plang, List<String> langs, String spimg, Integer sptime, String splink, Boolean spreload, String timezone, String name, Date start, Date end, String password, String distitle, String discontent, String venue, String address, String country, String city, Float lat, Float lgt, Integer flags, String splashSponsorOrder, Boolean splashSponsorReload, Boolean authRequired, String authLoginHint, String authPasswordHint, Boolean auth_v2, Long idAuthRoot) {
		super(id, lang, type, icon, splash, plang, langs, spimg, sptime, splink, spreload, timezone, name, start, end, password, distitle, discontent, venue, address, country, city, lat, lgt, flags, splashSponsorOrder, splashSponsorReload, authRequired, authLoginHint, authPasswordHint, auth_v2, idAuthRoot);
	}

	// KEEP METHODS - put your custom methods here
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Primitive writes flatten nulls: a null sptime, lat or lgt is written as 0, and a null or
	 * false spreload or splashSponsorReload as byte 0. These come back as 0 or false, not null.
	 * The writeValue fields (id, start, end, authRequired, auth_v2, idAuthRoot) keep null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order must match the reading order in InfoEvent(Parcel)
		dest.writeValue(this.id);
		// Order must match InfoEvent(Parcel) exactly.
		dest.writeString(this.lang);
		dest.writeString(this.type);
		dest.writeString(this.icon);
		dest.writeString(this.splash);
		dest.writeString(this.spimg);
		dest.writeInt(this.sptime == null ? 0 : this.sptime);
		dest.writeString(this.splink);
		dest.writeByte((byte) (Boolean.TRUE.equals(this.spreload) ? 1 : 0));
		dest.writeString(this.timezone);
		dest.writeString(this.name);
		dest.writeString(this.password);
		dest.writeString(this.distitle);
		dest.writeString(this.discontent);
		dest.writeString(this.venue);
		dest.writeString(this.address);
		dest.writeString(this.country);
		dest.writeString(this.city);
		dest.writeFloat(this.lat == null ? 0 : this.lat);
		dest.writeFloat(this.lgt == null ? 0 : this.lgt);
		// Null flags is written as 0, which isMooBoxActivated also treats as not activated.
		dest.writeInt(this.flags == null ? 0 : this.flags);
		dest.writeValue(this.start);
		dest.writeValue(this.end);
		dest.writeString(this.splashSponsorOrder);
		dest.writeByte((byte) (Boolean.TRUE.equals(this.splashSponsorReload) ? 1 : 0));
		dest.writeString(this.plang);
		dest.writeStringList(this.langs);
		dest.writeValue(this.authRequired);
		dest.writeString(this.authLoginHint);
		dest.writeString(this.authPasswordHint);
		dest.writeValue(this.auth_v2);
		dest.writeValue(this.idAuthRoot);
		// isDemo is not a constructor parameter, so this trailing byte is how the flag survives
		// being parcelled.
		dest.writeByte((byte) (this.isDemo ? 1 : 0));
	}

	/**
	 * readInt, readFloat and readByte are boxed into the nullable fields, so sptime, lat, lgt,
	 * flags, spreload and splashSponsorReload are never null after unparcelling.
	 */
	protected InfoEvent(Parcel in) {
		this.id = (Long) in.readValue(getClass().getClassLoader());
		this.lang = in.readString();
		this.type = in.readString();
		this.icon = in.readString();
		this.splash = in.readString();
		this.spimg = in.readString();
		this.sptime = in.readInt();
		this.splink = in.readString();
		this.spreload = in.readByte() != 0;
		this.timezone = in.readString();
		this.name = in.readString();
		this.password = in.readString();
		this.distitle = in.readString();
		this.discontent = in.readString();
		this.venue = in.readString();
		this.address = in.readString();
		this.country = in.readString();
		this.city = in.readString();
		this.lat = in.readFloat();
		this.lgt = in.readFloat();
		this.flags = in.readInt();
		this.start = (Date) in.readValue(getClass().getClassLoader());
		this.end = (Date) in.readValue(getClass().getClassLoader());
		this.splashSponsorOrder = in.readString();
		this.splashSponsorReload = in.readByte() != 0;
		this.plang = in.readString();
		// Pairs with writeStringList: a null langs list is written with length -1 and read back as
		// null.
		this.langs = in.createStringArrayList();
		this.authRequired = (Boolean) in.readValue(getClass().getClassLoader());
		this.authLoginHint = in.readString();
		this.authPasswordHint = in.readString();
		this.auth_v2 = (Boolean) in.readValue(getClass().getClassLoader());
		this.idAuthRoot = (Long) in.readValue(getClass().getClassLoader());
		this.isDemo = in.readByte() != 0;
	}

	public static final Parcelable.Creator<InfoEvent> CREATOR = new Parcelable.Creator<InfoEvent>() {
		@Override
		public InfoEvent createFromParcel(Parcel source) {
			return new InfoEvent(source);
		}

		@Override
		public InfoEvent[] newArray(int size) {
			return new InfoEvent[size];
		}
	};

	public boolean isDemo() {
		return isDemo;
	}

	public void setDemo(boolean demo) {
		isDemo = demo;
	}

	/**
	 * Builds a place label that puts the country in parentheses only when both parts are
	 * non-empty. For example, city "Lyon" and country "France" give "Lyon (France)", only city
	 * gives "Lyon", only country gives "France", and neither gives "".
	 */
	public String getPlacesScreen() {
		String retour = "";

		if(getCity() != null && getCity().length() > 0) {
			retour += getCity();
		}

		// The same both-present test opens the parenthesis here and closes it below, so the
		// brackets always come in pairs.
		if(getCity() != null && getCity().length() > 0 &&
				getCountry() != null && getCountry().length() > 0) {
			retour += " (";
		}

		if(getCountry() != null && getCountry().length() > 0) {
			retour += getCountry();
		}

		if(getCity() != null && getCity().length() > 0 &&
				getCountry() != null && getCountry().length() > 0) {
			retour += ")";
		}

		return retour;
	}

	/**
	 * Appends each non-null part followed by a space. For example, venue "Hall A" and address "1
	 * Main St" give "Hall A 1 Main St " with a trailing space. An empty but non-null part still
	 * adds a space, and both null give "".
	 */
	public String getCompleteAddress() {
		String address = "";

		if(getVenue() != null) {
			address += getVenue() + " ";
		}

		if(getAddress() != null) {
			address += getAddress() + " ";
		}

		return address;
	}

	/**
	 * Tests the lowest bit. For example, flags 5 gives 5&1 = 1, so true; flags 4 gives 0, so
	 * false; null flags gives false.
	 */
	public boolean isMooBoxActivated() {
		return flags != null && (flags&FLAG_MOOBOX) != 0;
	}
	// KEEP METHODS END

}
