/*
 * Process-wide singleton that tracks location through LocationManager's GPS and network providers
 * and passes each accepted fix to registered callbacks. start() keeps the context, creates the
 * manager and two ProviderListener instances on first use, and, unless already listening or
 * suspended, spawns a LocationThread whose delayed LocationRegistrar registers them. stop()
 * removes both listeners and resets the thread and state so a later start() registers again. The
 * volatile fields are shared with that registration thread.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;

public class LocationTracker{
	
	private static LocationTracker INSTANCE = new LocationTracker();
	public static String CLASS_NAME = LocationTracker.class.getName();

    LocationManager locationManager = null;
    
    LocationListener gpsListener = null;
    LocationListener networkListener = null;
   
    private Location lastLocation = null;
    /**
     * Only read here: while true, start() and LocationRegistrar both decline to register.
     */
    public volatile boolean suspended = false;
    /**
     * Identifies the thread whose pending registrar may still register; replacing or clearing it
     * makes that registrar skip its work.
     */
    volatile Thread listenerThread = null;
    
    /**
     * Parallel lists: callbacks.get(i) was added with callbackKeys.get(i); a repeated key is
     * ignored and the first callback kept.
     */
    private ArrayList<LocationCallback> callbacks = new ArrayList<LocationCallback>();
    private ArrayList<String> callbackKeys = new ArrayList<String>();
    
    volatile int listenerState = 0; // 0 non in ascolto, 1 in ascolto
    
    Context context;
    
    /**
     * Both statuses start OUT_OF_SERVICE, so if GPS reports unavailable before the network
     * provider ever reports, both count as down and callbacks get null.
     */
    private int gpsStatus;
    private int networkStatus;
    
    /** 
     * Costruttore comportamento default
     */
    private LocationTracker(){
    	
    	this.suspended = false;
    	this.context = null;
    	this.gpsStatus = LocationProvider.OUT_OF_SERVICE;
    	this.networkStatus = LocationProvider.OUT_OF_SERVICE;
    }
    
    public static LocationTracker getInstance(){
    	
    	return INSTANCE;
    }
 
    
    /**
     * Calls callbacks in the order they were added, on the thread that delivered the event, which
     * for provider events is the LocationThread's looper.
     */
    private void notifyListeners(Location location){
    	
    	for(int i = 0; i<callbacks.size(); i++){
    		
    		callbacks.get(i).onLocation(location);
    	}
    }
    
    private boolean equalsNullSafe(String s1, String s2){
    	
    	return s1 == null ? s2 == null : s1.equals(s2);
    }
    
	private void startListenerThread(){
		
		listenerThread = new LocationThread(this);
		listenerThread.start();
	}   
	
    /**
     * Each call replaces the context, but the manager and both listeners are created once, so
     * stop() removes the same objects that were registered.
     */
    public void start(Context context){
    	
    	this.context = context;
    	
    	if(locationManager == null){
    		
    		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    	}
    	if(gpsListener == null){
    		
    		gpsListener = new ProviderListener();
    	}
    	if(networkListener == null){
    		
    		networkListener = new ProviderListener();
    	}
    	// listenerState turns 1 only after the delayed registration, so a second start() within
    	// those 2 s spawns another thread; the first registrar then sees listenerThread changed
    	// and does nothing.
    	if(listenerState == 0 && suspended == false){
    		
    		startListenerThread(); // faccio partire il thread
    		Log.d(CLASS_NAME, "PIS (intern) System Location listening started");
    	}
    }

    public void addCallback(LocationCallback callback, String key){
    	
    	if(!this.callbackKeys.contains(key)){
    		
	    	this.callbacks.add(callback);
	    	this.callbackKeys.add(key);
    	}
    }
    
    /** 
     * Checks whether the new location is better than the current best one.
     * */
    protected boolean isBetterLocation(Location location, Location currentBestLocation) {

    	boolean result = true;
    	
        if (currentBestLocation != null) {
        	
            // get how much old the location is
            final long ONE_MINUTE = 1000 * 60;
            long timeDelta = location.getTime() - currentBestLocation.getTime();
            boolean isSignificantlyNewer = timeDelta > ONE_MINUTE;
            boolean isSignificantlyOlder = timeDelta < -ONE_MINUTE;
            boolean isNewer = timeDelta > 0;

            // if it's significantly newer it should be a more accurate
            // signicant older gives less accuracy
            if (isSignificantlyNewer) {
            	
            	result = true;
            }
            else if (isSignificantlyOlder) {
            	
            	result = false;
            }
            else{
            	
            	//  we have a new location so chehck which is the better
            	// Check whether the new location fix is more or less accurate
                int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
                boolean isLessAccurate = accuracyDelta > 0;
                boolean isMoreAccurate = accuracyDelta < 0;
                boolean isSignificantlyLessAccurate = accuracyDelta > 200;

                // Check if the old and new location are from the same provider
                boolean isFromSameProvider = this.equalsNullSafe(location.getProvider(),currentBestLocation.getProvider());

                // Determine location quality using a combination of timeliness and accuracy
                if (isMoreAccurate) {
                	
                    result = true;
                } else if (isNewer && !isLessAccurate) {
                	
                    result = true;
                } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
                	
                    result = true;
                }
                else{
                	
                	result = false;
                }
            }
        }

        return result;
    }
    
	class ProviderListener implements LocationListener{
		
		private ProviderListener(){}
		
		// Called when a new location is found by a location provider.
	    public void onLocationChanged(Location location) {
	    	
	    	// Settings are reloaded on each fix; the filter applies only when they load and enable
	    	// it, otherwise every fix replaces lastLocation and is forwarded.
	    	if(context != null){
	    		
		    	PisSettings pisSettings = PisSettings.loadFromPreferences(context);
		    	if(pisSettings != null){
		    		
		    		if(pisSettings.getGpsBetterLocationCtrl() == true){ // controllo se la nuova posizione e' migliore
			    		
		    			if(isBetterLocation(location, lastLocation)){
		    			
				    		lastLocation = location;
				    		notifyListeners(lastLocation); // delego le azioni in event listener al chiamante		    			
		    			}
			    	}
			    	else{
			    		
			    		lastLocation = location; 
			    		notifyListeners(lastLocation); // delego le azioni in event listener al chiamante
			    	}
		    	}
		    	else{
		    		
		    		lastLocation = location;
		    		notifyListeners(lastLocation);
		    	}
	    	}
	    	else{
	    		
	    		lastLocation = location;
	    		notifyListeners(lastLocation);
	    	}
	    }

	    public void onStatusChanged(String provider, int status, Bundle extras) {
	    	
	    	if(LocationManager.GPS_PROVIDER.equals(provider)){
	    		
	    		gpsStatus = status;
	    		// Null is sent only when this provider and the other's last status are both
	    		// unavailable; clearing lastLocation also lets the next fix pass isBetterLocation.
	    		if((status == LocationProvider.TEMPORARILY_UNAVAILABLE || status == LocationProvider.OUT_OF_SERVICE)
	    		 && (networkStatus == LocationProvider.TEMPORARILY_UNAVAILABLE || networkStatus == LocationProvider.OUT_OF_SERVICE)){
	    			
	    			lastLocation = null;
		    		notifyListeners(lastLocation);
	    		}
	    	}
	    	else if(LocationManager.NETWORK_PROVIDER.equals(provider)){
	    		
	    		networkStatus = status;
	    		if((status == LocationProvider.TEMPORARILY_UNAVAILABLE || status == LocationProvider.OUT_OF_SERVICE)
	    		&& (gpsStatus == LocationProvider.TEMPORARILY_UNAVAILABLE || gpsStatus == LocationProvider.OUT_OF_SERVICE)){
	    			
	    			lastLocation = null;
		    		notifyListeners(lastLocation);
	    		}
	    	}
	    }

	    public void onProviderEnabled(String provider) {
	    }

	    public void onProviderDisabled(String provider) {
	    }
	}

	/**
	 * Nothing happens when start() never created the manager; clearing listenerThread stops a
	 * registrar that is still waiting from registering.
	 */
	public void stop(){
		
		if(locationManager != null){
			
			if(gpsListener != null){
				
				locationManager.removeUpdates(gpsListener);
				Log.d(CLASS_NAME, "PIS (intern) GPS Provider removed");
			}
			if(networkListener != null){
				
				locationManager.removeUpdates(networkListener);
				Log.d(CLASS_NAME, "PIS (intern) Network Provider removed");
			}
		
			listenerState = 0;
			listenerThread = null;
			Log.d(CLASS_NAME, "PIS (intern) System Location listening stopped");
		}
	}
}
