/*
 * Runs on the LocationThread's looper two seconds after that thread starts, and registers the
 * tracker's GPS and network listeners with LocationManager. When stored settings load, each
 * provider is registered or removed by its own flag, using the refresh time in seconds and the
 * distance from the settings. Without settings, both providers fall back to 3000 ms and 3 m. A
 * completed registration marks the tracker as listening.
 */
package unnamed;

import android.location.LocationManager;
import android.os.Handler;
import android.util.Log;

class LocationRegistrar implements Runnable{

	final LocationThread owner;	
	final Handler handler;
	
	LocationRegistrar(LocationThread owner, Handler handler){
		
		this.owner = owner;
		this.handler = handler;
	}
	
	@Override
	public void run(){
		
		// Rechecked because stop or suspend may happen during the 2 s delay; stop clears the
		// tracker's listener thread, so a registration still pending from before it is dropped.
		if(this.owner.owner.listenerThread == this.owner && this.owner.owner.listenerState == 0 && this.owner.owner.suspended == false){
			
			if(this.owner.owner.context != null){
				
				if(this.owner.owner.locationManager != null){
	
					// Settings are reread on every run, so the choice of providers follows the
					// preferences as they are when registration happens.
					PisSettings pisSettings = PisSettings.loadFromPreferences(this.owner.owner.context);
					if(pisSettings != null){
						
						if(pisSettings.getGpsProviderEnabled() == true){// se e' previsto l'avvio del GPS Provider
							
							// The time is converted from seconds to milliseconds: a stored 5 with
							// distance 10 requests updates every 5000 ms and after 10 m of
							// movement.
							this.owner.owner.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, ((long)pisSettings.getGpsTimeRefresh())*1000, pisSettings.getGpsDistanceRefresh(), this.owner.owner.gpsListener);
							Log.d(LocationTracker.CLASS_NAME, "PIS (intern) GPS Provider registered by settings");
						}
						else{
							
							this.owner.owner.locationManager.removeUpdates(this.owner.owner.gpsListener);
							Log.d(LocationTracker.CLASS_NAME, "PIS (intern) GPS Provider removed by settings");
						}
						
						if(pisSettings.getGpsNetworkProvider() == true){ // se c'e' il network provider abilitato
						
							this.owner.owner.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, ((long)pisSettings.getGpsTimeRefresh())*1000, pisSettings.getGpsDistanceRefresh(), this.owner.owner.networkListener);
							Log.d(LocationTracker.CLASS_NAME, "PIS (intern) Network Provider registered by settings");
						}else{
														
							this.owner.owner.locationManager.removeUpdates(this.owner.owner.networkListener);
							Log.d(LocationTracker.CLASS_NAME, "PIS (intern) Network Provider removed by settings");
						}					
					}
					else{
							
						// Default both providers when no settings can be loaded.
						this.owner.owner.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 3, this.owner.owner.gpsListener);
						Log.d(LocationTracker.CLASS_NAME, "PIS (intern) GPS Provider registered by default");
						
						this.owner.owner.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000, 3, this.owner.owner.networkListener);
						Log.d(LocationTracker.CLASS_NAME, "PIS (intern) Network Provider registered by default");
					}
				}
				else{
					
					this.owner.owner.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 3, this.owner.owner.gpsListener);
					Log.d(LocationTracker.CLASS_NAME, "PIS (intern) GPS Provider registered by default");
					
					this.owner.owner.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000, 3, this.owner.owner.networkListener);
					Log.d(LocationTracker.CLASS_NAME, "PIS (intern) Network Provider registered by default");
				}
			}
			else{
				
				this.owner.owner.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 3, this.owner.owner.gpsListener);
				Log.d(LocationTracker.CLASS_NAME, "PIS (intern) GPS Provider registered by default");
				
				this.owner.owner.locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000, 3, this.owner.owner.networkListener);
				Log.d(LocationTracker.CLASS_NAME, "PIS (intern) Network Provider registered by default");
			}
			Log.d(LocationTracker.CLASS_NAME, "PIS (intern) System Location listener registered");
			// Marking state 1 makes start() skip spawning another thread until stop() resets it.
			this.owner.owner.listenerState = 1;
		}
		
		// The runnable is not reposted, so registration happens once per thread; the looper keeps
		// running because LocationManager delivers updates on the registering thread's looper.
		handler.removeCallbacks(this);
	}
}
