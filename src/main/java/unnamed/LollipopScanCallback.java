/*
 * Handles BLE scan results on API 21 and later: parses each result's raw advertisement bytes
 * through the service and merges the record into the service's list, appending the RSSI to an
 * equal record already stored or seeding and adding a new one.
 */
package unnamed;

import android.annotation.TargetApi;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Build;

import com.renvotia.CoreEngine.DataManager.bo.PISScanIBeaconScanRecord;
import com.renvotia.CoreEngine.ScanIBeacon.PISScanIBeaconIService;

public class LollipopScanCallback extends ScanCallback {

	final PISScanIBeaconIService service; 
	
	public LollipopScanCallback(PISScanIBeaconIService service){
		super();
		this.service = service;
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void onScanResult(int callbackType, ScanResult result) {
		super.onScanResult(callbackType, result);
		
		int rssi = result.getRssi();
		// A result without a scan record has no advertisement bytes to parse, so it is dropped.
		if (result.getScanRecord() == null) {
			return;
		}
		PISScanIBeaconScanRecord record = PISScanIBeaconIService.parseScanRecord(service, result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());

		if(PISScanIBeaconIService.getScanRecords(service) != null && record != null){

			// Matching uses the record's equals, so repeated advertisements accumulate samples on
			// the first stored instance.
			if(PISScanIBeaconIService.getScanRecords(service).contains(record)){

				int indexScan = PISScanIBeaconIService.getScanRecords(service).indexOf(record);
				PISScanIBeaconScanRecord beacon = (PISScanIBeaconScanRecord) PISScanIBeaconIService.getScanRecords(service).get(indexScan); 
				beacon.addRssi((double) rssi); // aggiungo il valore letto!!
			}else{

				record.addRssi((double) rssi); // aggiungo il valore letto!!
				PISScanIBeaconIService.getScanRecords(service).add(record); 
			}
		}
	}
}
