package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.renvotia.CoreEngine.ScanIBeacon.PISScanIBeaconClass;
import com.renvotia.CoreEngine.ScanIBeacon.PISScanIBeaconIService;

/**
 * When the scan service connects, unwraps its LocalBinder, gives the service instance to the owner
 * and marks it bound; on disconnect only the bound flag is cleared, so the owner keeps its service
 * reference.
 */
public class ScanServiceConnection implements ServiceConnection{

	final PISScanIBeaconClass owner;
	
	public ScanServiceConnection(PISScanIBeaconClass owner){
		this.owner = owner;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service){
		
		PISScanIBeaconIService.LocalBinder binder = (PISScanIBeaconIService.LocalBinder)service;
		PISScanIBeaconClass.setService(owner, binder.getService());
		PISScanIBeaconClass.setBound(owner, true);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		
		PISScanIBeaconClass.setBound(owner, false);
	}	
}
