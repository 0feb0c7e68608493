package com.renvotia.pisapplication.UpdateManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.renvotia.pisapplication.Interfaces.PISUpdateManagerListener;

import java.util.ArrayList;

/**
 * Singleton driving the data-package update through PISUpdateManagerIService: check, then download,
 * each asked once the step before is done. The service's broadcasts are relayed to the listeners.
 */
public class PISUpdateManagerClass {

	private static final int FINISHED = 0, CHECKING = 1, CHECKED = 2, DOWNLOADING = 3, DOWNLOADED = 4;
	private static PISUpdateManagerClass instance = new PISUpdateManagerClass();
	private Context context;
	private int state = FINISHED;
	private UpdateReceiver receiver;
	private ArrayList<PISUpdateManagerListener> listeners = new ArrayList<PISUpdateManagerListener>();
	private ArrayList<String> listenerNames = new ArrayList<String>();

	private PISUpdateManagerClass() {}

	public static PISUpdateManagerClass getInstance() {
		return instance;
	}

	public void initialize(PISUpdateManagerListener listener, Context context) {
		this.context = context.getApplicationContext();
		if (listener != null) Add_DataUpdateListener(listener, listener.getClass().getName());
		if (receiver == null) {
			receiver = new UpdateReceiver();
			LocalBroadcastManager.getInstance(this.context).registerReceiver(receiver, PISUpdateManagerIService.makeUpdateManagerIntentFilter());
		}
	}

	/**
	 * A listener added again under the same name replaces the former one.
	 */
	public void Add_DataUpdateListener(PISUpdateManagerListener listener, String name) {
		int index = listenerNames.indexOf(name);
		if (index >= 0) {
			listeners.set(index, listener);
		} else {
			listenerNames.add(name);
			listeners.add(listener);
		}
	}

	public void requestCheckUpdate() {
		if (context != null && state == FINISHED) {
			state = CHECKING;
			context.startService(new Intent(context, PISUpdateManagerIService.class).setAction(PISUpdateManagerIService.ACTION_CHECK));
		}
	}

	public void requestDownloadUpdate() {
		if (context != null && state == CHECKED) {
			state = DOWNLOADING;
			context.startService(new Intent(context, PISUpdateManagerIService.class).setAction(PISUpdateManagerIService.ACTION_DOWNLOAD));
		}
	}

	public void set_checked() { state = CHECKED; }
	public void set_downloaded() { state = DOWNLOADED; }
	public void set_finished() { state = FINISHED; }

	class UpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (PISUpdateManagerIService.ACTION_UPDATETODOWNLOAD.equals(intent.getAction())) {
				ArrayList<CharSequence> packages = intent.getCharSequenceArrayListExtra(PISUpdateManagerIService.EXTRA_LISTFILETOUPDATE);
				for (int i = 0; i < listeners.size(); i++) listeners.get(i).notifyDataAvailableToDownload(1, packages);
			}
			if (PISUpdateManagerIService.ACTION_UPDATEDOWNLOADED.equals(intent.getAction())) {
				set_downloaded();
				for (int i = 0; i < listeners.size(); i++) listeners.get(i).notifyDataAvailableToInstall(1);
			}
		}
	}
}
