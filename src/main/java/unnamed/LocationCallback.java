/*
 * Receives each location from LocationTracker, or null when both providers are down.
 */
package unnamed;

import android.location.Location;

public interface LocationCallback {
	
	public void onLocation(Location location);
}
