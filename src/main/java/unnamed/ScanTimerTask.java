/*
 * TimerTask that runs one scan cycle on the service each time the Timer fires, on the Timer's own
 * thread.
 */
package unnamed;

import com.renvotia.CoreEngine.ScanIBeacon.PISScanIBeaconIService;

import java.util.TimerTask;

/**
 * Task di SCAN
 */
public class ScanTimerTask extends TimerTask{
	
	final PISScanIBeaconIService service;
	
	public ScanTimerTask(PISScanIBeaconIService service){
		this.service = service;
	}
	
	@Override
	public void run() {
		
		PISScanIBeaconIService.runScanCycle(service);
	}
}
