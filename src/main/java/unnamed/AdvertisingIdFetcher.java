/*
 * Looks up the device's advertising ID with AdvertisingIdClient, using the manager's context, and
 * stores it on the manager; getAdvertisingIdInfo blocks, so run() belongs on a worker thread.
 */
package unnamed;

import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.renvotia.CoreEngine.PhoneManager.PISPhoneManager;

public class AdvertisingIdFetcher implements Runnable {
    final PISPhoneManager manager;

    public AdvertisingIdFetcher(PISPhoneManager pISPhoneManager) {
        this.manager = pISPhoneManager;
    }

    @Override
    public void run() {
        try {
            AdvertisingIdClient.Info advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(PISPhoneManager.getContext(this.manager));
            PISPhoneManager.setAdvertisingId(this.manager, advertisingIdInfo.getId());
        } catch (Exception e) {
            Log.e(PISPhoneManager.getTag(), "PIS (intern) error get AAID:" + e.getMessage());
            e.fillInStackTrace();
            // Any failure, such as a missing Play services or a lookup error, stores an empty
            // string, so the manager receives a value on both paths.
            PISPhoneManager.setAdvertisingId(this.manager, "");
        }
    }
}
