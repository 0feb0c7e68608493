package com.renvotia.CoreEngine.GeoCoreNotification;

import android.content.Context;
import android.util.Log;

import com.renvotia.CoreEngine.DataManager.bo.PISScanIBeaconScanRecord;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;

import unnamed.AppSettings;
import unnamed.IBeaconListener;
import unnamed.NotificationHelper;
import unnamed.NotificationTimerTask;
import unnamed.PisSettings;
import unnamed.PushNotification;

/**
 * Shows the geo notifications of renvotia/notifications.json when a beacon of their list ("ALL" for
 * any) is in range on the floor of the strongest beacon, while local notifications are enabled.
 * The file is read again every notificationsUpdateInterval seconds; trigger times are kept.
 */
public class PISGeoCoreNotificationSingleton implements IBeaconListener {
	private static final String TAG = PISGeoCoreNotificationSingleton.class.getSimpleName();
	private static PISGeoCoreNotificationSingleton instance = new PISGeoCoreNotificationSingleton();
	private Context context;
	private Timer timer;
	private ArrayList<PushNotification> notifications = new ArrayList<PushNotification>();

	private PISGeoCoreNotificationSingleton() {}

	public static PISGeoCoreNotificationSingleton getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		this.context = context;
		refresh();
		PisSettings settings = PisSettings.loadFromPreferences(context);
		if (timer == null && settings != null && settings.getNotificationsUpdateInterval() > 0) {
			timer = new Timer();
			long period = settings.getNotificationsUpdateInterval() * 1000L;
			timer.scheduleAtFixedRate(new NotificationTimerTask(this), period, period);
		}
	}

	public synchronized void refresh() {
		HashMap<String, Date> triggered = new HashMap<String, Date>();
		for (PushNotification notif : notifications) triggered.put(notif.getNotificationId(), notif.getTriggerDate());
		ArrayList<PushNotification> list = new ArrayList<PushNotification>();
		try {
			File file = new File(context.getExternalFilesDir(null) + "/renvotia/notifications.json");
			byte[] data = new byte[(int) file.length()];
			FileInputStream in = new FileInputStream(file);
			try {
				in.read(data);
			} finally {
				in.close();
			}
			JSONArray array = new JSONArray(new String(data, "UTF-8"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				PushNotification notif = new PushNotification(o.optString("ID_NOTIF"), o.optString("DATEHH_DEBUT"), o.optString("DATEHH_FIN"),
						o.optString("LISTE_BEACONS"), null, o.optInt("DELAIS_REAFFICH", -1), o.optDouble("DIST_NOTIF", Double.NaN),
						o.optString("URL_NOTIF_LOCAL"), false, false, o.optString("TITRE_NOTIF"), o.optString("TITRE_NOTIF_LOCAL"),
						o.optString("TEXTE_NOTIF"), o.optString("TEXT_NOTIF_LOCAL"), o.optString("IMAGE_NOTIF"), null, null, -1, null, null, null, i + 1);
				notif.setTriggerDate(triggered.get(notif.getNotificationId()));
				list.add(notif);
			}
		} catch (Exception e) {
			Log.e(TAG, "PIS (intern) notifications not read:" + e.getMessage());
			return;
		}
		notifications = list;
	}

	@Override
	public void notifyIBeaconFound(ArrayList scanIBeaconDatas) {
	}

	@Override
	public synchronized void notifyRawIBeaconFound(ArrayList records) {
		if (context == null || records.isEmpty() || !AppSettings.load(context).getLocalNotificationEnabled()) return;
		int floor = ((PISScanIBeaconScanRecord) records.get(0)).getMapFloor();
		for (Object item : records) {
			PISScanIBeaconScanRecord record = (PISScanIBeaconScanRecord) item;
			for (PushNotification notif : notifications) {
				if (record.isMapped() && record.getMapFloor() == floor && notif.getBeaconList() != null
						&& (notif.getBeaconList().contains("ALL") || notif.getBeaconList().contains(record.getMapLabel()))
						&& notif.isTriggeredNow(record.computeDistance())) {
					notif.setTriggerDate(new Date());
					notif.setDisplayed(true);
					NotificationHelper.showNotification(context, notif.getExtra1(), notif);
				}
			}
		}
	}
}
