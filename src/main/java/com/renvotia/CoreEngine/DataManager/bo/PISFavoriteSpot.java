/*
 * A favourite spot: a PISPosition plus a place id, a site id and a type string. It is carried
 * between components in a Parcel and persisted in a private SharedPreferences file named after the
 * app package plus .PISFavoriteSpots. That file holds a single spot: save writes all fields and
 * sets isPrefSet, getFromPreferences returns a spot only while that flag is set, and reset writes
 * defaults and clears it. The column-name constants double as the preference keys. Every
 * constructor runs resetDefaults after the base constructor, so the three own fields start at
 * null, -1 and null before any of them is filled.
 */
package com.renvotia.CoreEngine.DataManager.bo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.FavoriteSpotCreator;

public class PISFavoriteSpot extends PISPosition implements Parcelable {

	// FavoriteSpot Column Names
	public static final String
		_tblFavorite			 	= "FavoriteSpots",
		_col_FavoriteSpots_id_ParkSpot	   = "id_FavoriteSpot",
		_col_FavoriteSpots_GeoCoordX 		= "GeoCoordX",
		_col_FavoriteSpots_GeoCoordY 		= "GeoCoordY",
		_col_FavoriteSpots_GeoCoordZ 		= "GeoCoordZ",
		_col_FavoriteSpots_MapCoordX 		= "MapCoordX",
		_col_FavoriteSpots_MapCoordY 		= "MapCoordY",
		_col_FavoriteSpots_MapCoordZ 		= "MapCoordZ",
		_col_FavoriteSpots_MapFloor 		= "MapFloor",
		_col_FavoriteSpots_MapFloorAlias 	= "MapFloorAlias",
		_col_FavoriteSpots_MapPlaceId 	= "MapPlaceId",
		_col_FavoriteSpots_id_Site	 	= "id_Site",
		_col_FavoriteSpots_Type	= "type",
		_is_PrefSet					= "isPrefSet";

	/**
	 * Parcelable looks up this public static CREATOR field to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new FavoriteSpotCreator();

	/**
	 * null, -1 and null mean not set. reset and getFromPreferences use the same values for missing
	 * data.
	 */
	private String placeId = null;
	private int siteId = -1;
	private String type2 = null;
	
	public PISFavoriteSpot() {
		super();
		resetDefaults();
	}
	
	/**
	 * After the base position is read, the three own fields follow in the order writeToParcel
	 * writes them: site id as an int, then place id and type as strings. Changing the order on one
	 * side without the other mixes up the values.
	 */
	public PISFavoriteSpot(Parcel in) {
		super(in);
		resetDefaults();

		int site_id = in.readInt();
		set_siteId(site_id);

		String place_id = in.readString();
		set_placeId(place_id);

		String type_spot = in.readString();
		set_type(type_spot);
	}
	
	/**
	 * type2 is copied along with placeId and siteId.
	 */
	public PISFavoriteSpot(PISFavoriteSpot spot) {
		super(spot);
		resetDefaults();

		// With a null spot, the three own fields keep the defaults set just above.
		if (spot != null) {
			this.placeId = spot.get_placeId();
			this.siteId = spot.get_siteId();
			this.type2 = spot.get_type();
		}
	}
	
	public PISFavoriteSpot(PISPosition position) {
		// Only the base position is taken over; place id, site id and type stay at their defaults.
		super(position);
		resetDefaults();
	}
	
	private void resetDefaults() {
		this.placeId = null;
		this.siteId = -1;
		this.type2 = null;
		
	}
	
	/**
	 * Returns null unless isPrefSet is true. Missing keys fall back to -1 for ints, NaN for floats
	 * and null for strings.
	 */
	public static PISFavoriteSpot getFromPreferences(Context context)
	{
		PISFavoriteSpot spot = null;
		SharedPreferences preferences = context.getSharedPreferences(context.getApplicationInfo().packageName + ".PISFavoriteSpots", Context.MODE_PRIVATE);
		
		boolean isPrefSet = preferences.getBoolean(_is_PrefSet, false);
		if (isPrefSet) {
			spot = new PISFavoriteSpot();
			
			spot.set_placeId(preferences.getString(_col_FavoriteSpots_MapPlaceId, null));
			spot.set_siteId(preferences.getInt(_col_FavoriteSpots_id_Site, -1));
			spot.set_type(preferences.getString(_col_FavoriteSpots_Type, null));
			spot.set_aliasfloor(preferences.getString(_col_FavoriteSpots_MapFloorAlias, null));

			spot.set_floor(preferences.getInt(_col_FavoriteSpots_MapFloor, -1));

			spot.set_x(preferences.getFloat(_col_FavoriteSpots_MapCoordX, Float.NaN));
			spot.set_y(preferences.getFloat(_col_FavoriteSpots_MapCoordY, Float.NaN));
			spot.set_z(preferences.getFloat(_col_FavoriteSpots_MapCoordZ, Float.NaN));
			
			spot.set_geox(preferences.getFloat(_col_FavoriteSpots_GeoCoordX, Float.NaN));
			spot.set_geoy(preferences.getFloat(_col_FavoriteSpots_GeoCoordY, Float.NaN));
			spot.set_geoz(preferences.getFloat(_col_FavoriteSpots_GeoCoordZ, Float.NaN));
		}

		return spot;
	}

	public static void reset(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences(context.getApplicationInfo().packageName + ".PISFavoriteSpots", Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// Passing null to putString removes that key from SharedPreferences, which
		// getFromPreferences then reads as null.
		editor.putString(_col_FavoriteSpots_MapPlaceId, null);

		editor.putInt(_col_FavoriteSpots_id_Site, -1);
		editor.putString(_col_FavoriteSpots_Type, null);
		editor.putString(_col_FavoriteSpots_MapFloorAlias, null);
		editor.putInt(_col_FavoriteSpots_MapFloor, -1);
		editor.putFloat(_col_FavoriteSpots_MapCoordX, Float.NaN);
		editor.putFloat(_col_FavoriteSpots_MapCoordY, Float.NaN);
		editor.putFloat(_col_FavoriteSpots_MapCoordZ, Float.NaN);
		editor.putFloat(_col_FavoriteSpots_GeoCoordX, Float.NaN);
		editor.putFloat(_col_FavoriteSpots_GeoCoordY, Float.NaN);
		editor.putFloat(_col_FavoriteSpots_GeoCoordZ, Float.NaN);
		editor.putBoolean(_is_PrefSet, false);
		editor.apply();
	}

	@Override
	public int describeContents() {
		// Zero declares that the parcelled data holds no file descriptors.
		return 0;
	}

	/**
	 * @return the placeId
	 */
	public String get_placeId() {
		return placeId;
	}

	/**
	 * @return the siteId
	 */
	public int get_siteId() {
		return siteId;
	}

	/**
	 * @return the type
	 */
	@Override
	public String get_type() {
		// Overrides the base accessor, so a caller holding a PISPosition reference gets this
		// class's type2.
		return type2;
	}
	
	

	public void save(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences(context.getApplicationInfo().packageName + ".PISFavoriteSpots", Context.MODE_PRIVATE);

		Editor editor = preferences.edit();

		editor.putString(_col_FavoriteSpots_MapPlaceId, this.get_placeId());
		editor.putInt(_col_FavoriteSpots_id_Site, this.get_siteId());
		editor.putString(_col_FavoriteSpots_Type, this.get_type());
		editor.putString(_col_FavoriteSpots_MapFloorAlias, this.get_aliasfloor());

		editor.putInt(_col_FavoriteSpots_MapFloor, this.get_floor());
		// Coordinates are cast to float because SharedPreferences stores floats, so a spot read
		// back by getFromPreferences has only float precision.
		editor.putFloat(_col_FavoriteSpots_MapCoordX, (float) this.get_x());
		editor.putFloat(_col_FavoriteSpots_MapCoordY, (float) this.get_y());
		editor.putFloat(_col_FavoriteSpots_MapCoordZ, (float) this.get_z());

		editor.putFloat(_col_FavoriteSpots_GeoCoordX, (float) this.get_geox());
		editor.putFloat(_col_FavoriteSpots_GeoCoordY, (float) this.get_geoy());
		editor.putFloat(_col_FavoriteSpots_GeoCoordZ, (float) this.get_geoz());

		// The flag is set in the same Editor, so the single apply publishes all values and the
		// flag together.
		editor.putBoolean(_is_PrefSet, true);
		editor.apply();
	}

	/**
	 * @param placeId the placeId to set
	 */
	public void set_placeId(String placeId) {
		this.placeId = placeId;
	}

	/**
	 * @param siteId the siteId to set
	 */
	public void set_siteId(int siteId) {
		this.siteId = siteId;
	}
	
	/**
	 * @param type the type to set
	 */
	@Override
	public void set_type(String type) {
		this.type2 = type;
	}
	
	@Override
	public void writeToParcel(Parcel parcel, int arg1) {
		// Base fields go first, then siteId, placeId and type, matching the read order in the
		// Parcel constructor.
		super.writeToParcel(parcel, arg1);

		parcel.writeInt(get_siteId());
		parcel.writeString(get_placeId());
		parcel.writeString(get_type());
	}
}
