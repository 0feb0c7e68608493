package com.renvotia.pisapplication.UpdateManager;

import android.app.IntentService;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import unnamed.DataVersions;
import unnamed.MapConfigReader;
import unnamed.PisSettings;

/**
 * Checks the settings' bundleUpdateURL for a newer core engine package (its version.json), and
 * downloads coreengine.zip and version.json into the box folder, where the install picks them up.
 * Results go out as local broadcasts; a check without update, or a failure, ends the update cycle.
 */
public class PISUpdateManagerIService extends IntentService {
	private static final String TAG = PISUpdateManagerIService.class.getSimpleName();
	public static final String ACTION_CHECK = "com.renvotia.pisapplication.UpdateManager.action.CHECK";
	public static final String ACTION_DOWNLOAD = "com.renvotia.pisapplication.UpdateManager.action.DOWNLOAD";
	public static final String ACTION_UPDATETODOWNLOAD = "com.renvotia.pisapplication.UpdateManager.action.UPDATETODOWNLOAD";
	public static final String ACTION_UPDATEDOWNLOADED = "com.renvotia.pisapplication.UpdateManager.action.UPDATEDOWNLOADED";
	public static final String EXTRA_LISTFILETOUPDATE = "com.renvotia.pisapplication.UpdateManager.extra.LISTFILETOUPDATE";

	public PISUpdateManagerIService() {
		super("PISUpdateManagerIService");
	}

	public static IntentFilter makeUpdateManagerIntentFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_UPDATETODOWNLOAD);
		filter.addAction(ACTION_UPDATEDOWNLOADED);
		return filter;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		PisSettings settings = PisSettings.loadFromPreferences(this);
		boolean ended = true;
		try {
			if (settings != null && settings.getBundleUpdateUrl() != null) {
				String base = settings.getBundleUpdateUrl();
				byte[] version = download(base + "/version.json");
				if (ACTION_CHECK.equals(intent.getAction())) {
					MapConfigReader reader = new MapConfigReader();
					reader.parseDataVersions(new ByteArrayInputStream(version));
					DataVersions installed = DataVersions.loadFromPreferences(this);
					if (installed == null || reader.getDataVersions().getCoreEngineVersion() > installed.getCoreEngineVersion()) {
						HttpURLConnection connection = (HttpURLConnection) new URL(base + "/coreengine.zip").openConnection();
						connection.setRequestMethod("HEAD");
						ArrayList<CharSequence> packages = new ArrayList<CharSequence>();
						packages.add("coreengine:" + connection.getContentLength());
						connection.disconnect();
						LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_UPDATETODOWNLOAD).putCharSequenceArrayListExtra(EXTRA_LISTFILETOUPDATE, packages));
						ended = false;
					}
				} else if (ACTION_DOWNLOAD.equals(intent.getAction())) {
					File box = new File(getExternalFilesDir(null) + "/renvotia/box");
					box.mkdirs();
					write(new File(box, "coreengine.zip"), download(base + "/coreengine.zip"));
					write(new File(box, "version.json"), version);
					LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_UPDATEDOWNLOADED));
					ended = false;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "PIS (intern) update error:" + e.getMessage());
		}
		if (ended) PISUpdateManagerClass.getInstance().set_finished();
	}

	private static byte[] download(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) throw new IOException(url + ": " + connection.getResponseCode());
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
			in.close();
			return out.toByteArray();
		} finally {
			connection.disconnect();
		}
	}

	private static void write(File file, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
