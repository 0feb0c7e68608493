/*
 * Receives legacy BLE scan results, has the service parse each advertisement into a scan record,
 * and merges it into the service's record list.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.renvotia.CoreEngine.DataManager.bo.PISScanIBeaconScanRecord;
import com.renvotia.CoreEngine.ScanIBeacon.PISScanIBeaconIService;

@SuppressWarnings("deprecation")
public class BleScanCallback implements BluetoothAdapter.LeScanCallback{

	final PISScanIBeaconIService service;
	
	public BleScanCallback(PISScanIBeaconIService service){
		this.service = service;
	}
	
	@Override
	public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
			
		PISScanIBeaconScanRecord scan = PISScanIBeaconIService.parseScanRecord(service, device, rssi, scanRecord);
		
		// Nothing is recorded when parsing yields null or the service has no list yet.
		if(PISScanIBeaconIService.getScanRecords(service) != null && scan != null){
			
			// contains and indexOf rely on the record's equals, so repeated advertisements that
			// compare equal add RSSI samples to the first stored instance instead of adding
			// duplicates.
			if(PISScanIBeaconIService.getScanRecords(service).contains(scan)){
									
				int indexScan = PISScanIBeaconIService.getScanRecords(service).indexOf(scan);
				PISScanIBeaconScanRecord beacon = (PISScanIBeaconScanRecord) PISScanIBeaconIService.getScanRecords(service).get(indexScan); 
				beacon.addRssi((double) rssi); // aggiungo il valore letto!!
			}else{
				
				scan.addRssi((double) rssi); // aggiungo il valore letto!!
				PISScanIBeaconIService.getScanRecords(service).add(scan); 
			}
		}
	}
}
