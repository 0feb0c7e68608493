/*
 * Hands a bound local location service to the tracker. On connect it casts the binder to the
 * service's LocalBinder, stores the service on the tracker and sets serviceBound. On disconnect it
 * only clears the flag and leaves the service reference in place.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.renvotia.CoreEngine.LocationManager.PISLocationManagerIService;

/**
 * connexion au service PISLocationManagerIService
 */
class LocationServiceConnection implements ServiceConnection {

    final PositionTracker tracker;

    LocationServiceConnection(PositionTracker tracker) {
        this.tracker = tracker;
    }

    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        PISLocationManagerIService.LocalBinder binder = (PISLocationManagerIService.LocalBinder) iBinder;
        tracker.locationService = binder.getService();
        tracker.serviceBound = true;
    }
    public void onServiceDisconnected(ComponentName componentName) {
        tracker.serviceBound = false;
    }
}
