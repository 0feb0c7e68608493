package com.renvotia.CoreEngine.ExchangeManager;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.renvotia.CoreEngine.DataManager.ba.PISTrackingDB;
import com.renvotia.CoreEngine.PhoneManager.PISPhoneManager;

import java.util.ArrayList;
import java.util.Locale;

import unnamed.BackupRequest;
import unnamed.TrackingEndpoints;

/**
 * Sends the stored tracking rows to the UPLOAD_URL of the ACTION_TRACKING_SEND intent and deletes
 * them once the server has taken them.
 */
public class PISExchangeManagerIService extends IntentService {
	private static final String TAG = PISExchangeManagerIService.class.getSimpleName();

	public PISExchangeManagerIService() {
		super("PISExchangeManagerIService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if ("com.renvotia.CoreEngine.ExchangeManager.ACTION_TRACKING_SEND".equals(intent.getAction())) {
			TrackingEndpoints.trackingUrl = intent.getStringExtra("com.renvotia.CoreEngine.ExchangeManager.UPLOAD_URL");
			final PISTrackingDB tracking = PISTrackingDB.getInstance();
			final int last = tracking.getMaxIdTracking();
			ArrayList traces = tracking.getArrListTracking(last);
			if (TrackingEndpoints.trackingUrl != null && !traces.isEmpty()) {
				final RequestQueue queue = Volley.newRequestQueue(this);
				queue.add(new BackupRequest(PISPhoneManager.getInstance().getAndroidId(), Locale.getDefault().getLanguage(), traces,
						new Response.Listener() {
							@Override
							public void onResponse(Object response) {
								tracking.deleteTracking(last);
								queue.stop();
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError error) {
								Log.e(TAG, "PIS (intern) tracking not sent:" + error);
								queue.stop();
							}
						}));
			}
		}
	}
}
