/*
 * Ends a BLE scan for the service: clears the scan-phase flag, stops the platform scan with the
 * callback matching the API level, clears proximity devices, and tears down the timer and its
 * task.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.util.Log;

import com.renvotia.CoreEngine.ScanIBeacon.PISScanIBeaconIService;

public class ScanStopper implements Runnable{

	final PISScanIBeaconIService service;
	
	public ScanStopper(PISScanIBeaconIService service){
		this.service = service;
	}
	
	@Override
	public void run() {
		
		// Clearing the phase first means it reads as over even if stopping the radio scan throws.
		PISScanIBeaconIService.setScanPhase(service, false); // prima faccio il set phase a false
		
		try{
			// API 18 to 20 stop through the adapter's LeScanCallback, API 21 and later through
			// BluetoothLeScanner with the ScanCallback; older versions have no LE scan to stop,
			// and an adapter that is off is skipped.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
				if(PISScanIBeaconIService.getBluetoothAdapter(service) != null){
					if(PISScanIBeaconIService.getLeScanCallback(service) != null){
						if(PISScanIBeaconIService.getBluetoothAdapter(service).getState() != BluetoothAdapter.STATE_OFF){
							PISScanIBeaconIService.getBluetoothAdapter(service).stopLeScan(PISScanIBeaconIService.getLeScanCallback(service));
						}
					}
				}
			}else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
				if(PISScanIBeaconIService.getBluetoothAdapter(service) != null){
					if(PISScanIBeaconIService.getScanCallback(service) != null){
						if(PISScanIBeaconIService.getBluetoothAdapter(service).getState() != BluetoothAdapter.STATE_OFF){
							PISScanIBeaconIService.getBluetoothAdapter(service).getBluetoothLeScanner().stopScan(PISScanIBeaconIService.getScanCallback(service));
						}
					}
				}
			}
			
		}catch(Exception ex){
			
			// Exceptions are logged and swallowed, so the cleanup below always runs.
			Log.e(PISScanIBeaconIService.getTag(),"PIS (intern) Error stop ble Scan:" + ex.getMessage());
		}
			
		PISScanIBeaconIService.clearProximityDevices(service); // quando si fa lo stop occore sempre fare il clear dei devices di prossimita'
		// Timer teardown and onScanStopped happen only while a task exists; since both are then
		// set to null, a repeated stop only clears proximity devices again.
		if(PISScanIBeaconIService.getScanTask(service) != null){
			
			PISScanIBeaconIService.getScanTask(service).cancel();
			
			if(PISScanIBeaconIService.getScanTimer(service) != null){
				
				PISScanIBeaconIService.getScanTimer(service).cancel();
				PISScanIBeaconIService.getScanTimer(service).purge(); // rimuove tutte le notifiche che sono state canellate
			}
			PISScanIBeaconIService.setScanTask(service, null);
			PISScanIBeaconIService.setScanTimer(service, null);
			
			PISScanIBeaconIService.onScanStopped(service); // indico che lo SCAN viene fermato
		}
	}
}
