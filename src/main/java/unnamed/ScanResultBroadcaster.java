/*
 * Publishes beacon scan lists as in-process broadcasts through LocalBroadcastManager, one action
 * for processed results and one for raw results, both carrying the list under the same extra key.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;

public class ScanResultBroadcaster {

	private static final String TAG = ScanResultBroadcaster.class.getSimpleName();
	
	private LocalBroadcastManager broadcastManager;
	
	public ScanResultBroadcaster(Context context){
		broadcastManager = LocalBroadcastManager.getInstance(context);
	}
	
	public void broadcastScanReady(ArrayList scanIBeaconDatas){
			
		// A shallow copy is attached because LocalBroadcastManager delivers later on the main
		// thread; the elements themselves stay shared and must be Parcelable.
		ArrayList list = new ArrayList<>(scanIBeaconDatas);
				
		Intent intent = new Intent();
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setAction("com.renvotia.CoreEngine.ScanIBeacon.SCAN_READY");
		intent.putParcelableArrayListExtra("com.renvotia.CoreEngine.ScanIBeacon.LIST_SCAN", list);
		broadcastManager.sendBroadcast(intent);
	}
	
	public void broadcastRawScanReady(ArrayList scanIBeaconDatas){
		
		ArrayList list = new ArrayList<>(scanIBeaconDatas);
				
		Intent intent = new Intent();
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setAction("com.renvotia.CoreEngine.ScanIBeacon.RAWSCAN_READY");
		intent.putParcelableArrayListExtra("com.renvotia.CoreEngine.ScanIBeacon.LIST_SCAN", list);
		broadcastManager.sendBroadcast(intent);
	}
}
