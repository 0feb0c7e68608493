/*
 * Holds one boolean, eight int and six float settings, and persists them in a private
 * SharedPreferences file named after the app package plus preferencesKey. save writes every field
 * and sets a saved flag. getFromPreferences builds an instance only while that flag is set and
 * returns null otherwise. reset writes the default values back and clears the flag. The defaults
 * match in all four places that use them: false for the boolean, 0 for the ints and NaN for the
 * floats, so a key missing from the file reads back as its default.
 */
package com.renvotia.CoreEngine.DataManager.bo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class PISAppScanIBeaconSettings {
	/**
	 * Each field is stored under one of these keys, and savedKey records whether save has run
	 * since the last reset. preferencesKey also forms the file name shared by save, reset and
	 * getFromPreferences.
	 */
	protected static String
		preferencesKey         = "pisAppScanIBeaconSettingsPreferencesKey",
		savedKey               = "pisAppScanIBeaconSettingsSavedKey",
		forceScanKey           = "pisAppForceScanBeaconSettingsKey",
		mscanKey			   = "pisAppMscanKey",
		maverageKey	           = "pisAppMaverageKey",
		mlocKey			   	    = "pisAppMlocKey",
		nKey			   	    = "pisAppNKey",
		gKey			   	    = "pisAppGKey",
		beacon1Key				= "pisAppBeacon_1Key",
		control1Key				= "pisAppControl_1Key",
		control2Key				= "pisAppControl_2key",
		ctrl1SeuilKey		    = "pisAppCtrl1_seuilKey",
		ctrl2SeuilKey			= "pisAppCtrl2_seuilKey",
		control3Key				= "pisAppControl_3Key",
		ctrl3SeuilKey 			= "pisAppCtrl3_seuilKey",
		mapmatchingKey          = "pisAppMapmatchingKey",
		matchSeuilKey  			= "pisAppMatch_seuilKey"
		;
	
	
	private boolean 
		forceScanBeaconSettings;
	
	private int
	mscan,maverage,mloc,beacon1,control1,control2,control3,mapmatching;
	
	/**
	 * NaN marks an unset float. Any comparison with NaN, including ==, is false, so a check for an
	 * unset value needs Float.isNaN.
	 */
	private float
	n,g,ctrl1Seuil, ctrl2Seuil, ctrl3Seuil,matchSeuil;
	
	
	
	/**
	 * A new instance holds the defaults, not the stored values; getFromPreferences is what reads
	 * those.
	 */
	public PISAppScanIBeaconSettings() {
		initDefaults();
	}
	
	/**
	 * Returns null unless save has run after the last reset. Each value is read with the same
	 * default that initDefaults uses.
	 */
	public static PISAppScanIBeaconSettings getFromPreferences(Context context)
	{
		PISAppScanIBeaconSettings settings = null;
		// The same file name is built in save and reset, so all three methods work on one store.
		SharedPreferences preferences = context.getSharedPreferences(context.getApplicationInfo().packageName + "." + preferencesKey, Context.MODE_PRIVATE);
		
		boolean saved = preferences.getBoolean(savedKey, false);
		if (saved) {
			settings = new PISAppScanIBeaconSettings();
			settings.set_appForceScanBeaconSettings(preferences.getBoolean(forceScanKey, false));
			settings.set_appMscan(preferences.getInt(mscanKey, 0));
			settings.set_appMaverage(preferences.getInt(maverageKey, 0));
			settings.set_appN(preferences.getFloat(nKey, Float.NaN));
			settings.set_appG(preferences.getFloat(gKey, Float.NaN));
			settings.set_appMloc(preferences.getInt(mlocKey, 0));
			settings.set_appBeacon_1(preferences.getInt(beacon1Key, 0));
			settings.set_appControl_1(preferences.getInt(control1Key, 0));
			settings.set_appControl_2(preferences.getInt(control2Key, 0));
			settings.set_appCtrl1_seuil(preferences.getFloat(ctrl1SeuilKey, Float.NaN));
			settings.set_appCtrl2_seuil(preferences.getFloat(ctrl2SeuilKey, Float.NaN));
			settings.set_appControl_3(preferences.getInt(control3Key, 0));
			settings.set_appCtrl3_seuil(preferences.getFloat(ctrl3SeuilKey, Float.NaN));
			settings.set_appMapmatching(preferences.getInt(mapmatchingKey, 0));
			settings.set_appMatch_seuil(preferences.getFloat(matchSeuilKey, Float.NaN));		
			}

		return settings;
	}

	/**
	 * Writes the defaults instead of removing keys, and clears savedKey, so the next
	 * getFromPreferences returns null. apply updates the in-memory preferences at once and writes
	 * to disk in the background.
	 */
	public static void reset(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences(context.getApplicationInfo().packageName + "." + preferencesKey, Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putBoolean(forceScanKey, false);
		editor.putInt(mscanKey,0);
		editor.putInt(maverageKey,0);
		editor.putInt(mlocKey,0);
		editor.putFloat(nKey, Float.NaN);
		editor.putFloat(gKey, Float.NaN);
		editor.putInt(beacon1Key, 0);
		editor.putInt(control1Key, 0);
		editor.putInt(control2Key, 0);
		editor.putFloat(ctrl1SeuilKey, Float.NaN);
		editor.putFloat(ctrl2SeuilKey, Float.NaN);
		editor.putInt(control3Key, 0);
		editor.putFloat(ctrl3SeuilKey, Float.NaN);
		editor.putInt(mapmatchingKey, 0);
		editor.putFloat(matchSeuilKey, Float.NaN);
		editor.putBoolean(savedKey, false);
		editor.apply();
	}

	
	
	/**
	 * Called from the constructor. It uses the same values that reset writes and that
	 * getFromPreferences falls back to.
	 */
	private void initDefaults() {
		this.set_appForceScanBeaconSettings(false);
		
		
		
		this.set_appMscan(0);
		this.set_appMaverage(0);
		this.set_appN(Float.NaN);
		this.set_appG(Float.NaN);
		this.set_appMloc(0);
		this.set_appBeacon_1(0);
		this.set_appControl_1(0);
		this.set_appControl_2(0);
		this.set_appCtrl1_seuil(Float.NaN);
		this.set_appCtrl2_seuil(Float.NaN);
		this.set_appControl_3(0);
		this.set_appCtrl3_seuil(Float.NaN);
		this.set_appMapmatching(0);
		this.set_appMatch_seuil(Float.NaN);
		
	}

	public int get_appBeacon_1() {
		return beacon1;
	}

	public int get_appControl_1() {
		return control1;
	}

	public int get_appControl_2() {
		return control2;
	}

	public int get_appControl_3() {
		return control3;
	}

	public float get_appCtrl1_seuil() {
		return ctrl1Seuil;
	}

	public float get_appCtrl2_seuil() {
		return ctrl2Seuil;
	}

	public float get_appCtrl3_seuil() {
		return ctrl3Seuil;
	}

	public float get_appG() {
		return g;
	}

	public int get_appMapmatching() {
		return mapmatching;
	}

	public float get_appMatch_seuil() {
		return matchSeuil;
	}

	public int get_appMaverage() {
		return maverage;
	}

	public int get_appMloc() {
		return mloc;
	}

	public int get_appMscan() {
		return mscan;
	}

	public float get_appN() {
		return n;
	}

	public boolean is_appForceScanBeaconSettings() {
		return forceScanBeaconSettings;
	}

	/**
	 * All values and the saved flag go through one Editor and one apply, so they become visible to
	 * getFromPreferences together.
	 */
	public void save(Context context)
	{
		SharedPreferences preferences = context.getSharedPreferences(context.getApplicationInfo().packageName + "." + preferencesKey, Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		editor.putBoolean(forceScanKey, this.is_appForceScanBeaconSettings());
		editor.putInt(mscanKey, this.get_appMscan());
		editor.putInt(maverageKey, this.get_appMaverage());
		editor.putInt(mlocKey, this.get_appMloc());
		editor.putFloat(nKey, this.get_appN());
		editor.putFloat(gKey, this.get_appG());
		editor.putInt(beacon1Key, this.get_appBeacon_1());
		editor.putInt(control1Key, this.get_appControl_1());
		editor.putInt(control2Key, this.get_appControl_2());
		editor.putFloat(ctrl1SeuilKey, this.get_appCtrl1_seuil());
		editor.putFloat(ctrl2SeuilKey, this.get_appCtrl2_seuil());
		editor.putInt(control3Key, this.get_appControl_3());
		editor.putFloat(ctrl3SeuilKey, this.get_appCtrl3_seuil());
		editor.putInt(mapmatchingKey, this.get_appMapmatching());
		editor.putFloat(matchSeuilKey, this.get_appMatch_seuil());
		editor.putBoolean(savedKey, true);
		editor.apply();
	}

	/**
	 * Setters store the value as given, with no range check; any int or float, NaN included, is
	 * saved as is.
	 */
	public void set_appBeacon_1(int mevbeacon_1) {
		this.beacon1 = mevbeacon_1;
	}

	public void set_appControl_1(int mevcontrol_1) {
		this.control1 = mevcontrol_1;
	}

	public void set_appControl_2(int mevcontrol_2) {
		this.control2 = mevcontrol_2;
	}

	public void set_appControl_3(int mevcontrol_3) {
		this.control3 = mevcontrol_3;
	}

	public void set_appCtrl1_seuil(float mevctrl1_seuil) {
		this.ctrl1Seuil = mevctrl1_seuil;
	}

	public void set_appCtrl2_seuil(float mevctrl2_seuil) {
		this.ctrl2Seuil = mevctrl2_seuil;
	}

	public void set_appCtrl3_seuil(float mevctrl3_seuil) {
		this.ctrl3Seuil = mevctrl3_seuil;
	}

	public void set_appForceScanBeaconSettings(boolean forceScanBeaconSettings) {
		this.forceScanBeaconSettings = forceScanBeaconSettings;
	}

	public void set_appG(float g) {
		this.g = g;
	}

	public void set_appMapmatching(int mapmatching) {
		this.mapmatching = mapmatching;
	}

	public void set_appMatch_seuil(float matchSeuil) {
		this.matchSeuil = matchSeuil;
	}

	public void set_appMaverage(int maverage) {
		this.maverage = maverage;
	}

	public void set_appMloc(int mloc) {
		this.mloc = mloc;
	}

	public void set_appMscan(int mscan) {
		this.mscan = mscan;
	}

	public void set_appN(float n) {
		this.n = n;
	}

}
