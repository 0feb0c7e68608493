/*
 * Sends a processed position to receivers in the same app through LocalBroadcastManager. Each call
 * packs a new PISPosition built from the given one into a POSITION_READY intent, together with a
 * type code, three thresholds and the master beacon record. PositionTracker's receiver reads these
 * same extra keys and acts only on type 0.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.renvotia.CoreEngine.DataManager.bo.PISPosition;
import com.renvotia.CoreEngine.DataManager.bo.PISScanIBeaconScanRecord;

/**
 * sender des position vers les receiver
 */
public class PositionBroadcaster
{
    private static final String className = PositionBroadcaster.class.getName();

    private LocalBroadcastManager broadcastManager;

    public PositionBroadcaster(Context applicationContext){
        broadcastManager = broadcastManager.getInstance(applicationContext);
    }
    public void broadcastPosition(PISPosition position, int type_position, double position_accuracy_treshold, double minimum_variation, double position_accuracy_treshold_service, PISScanIBeaconScanRecord masterNodeCoded) {

        PISPosition pos_temp = new PISPosition(position);

        Intent intent = new Intent();
        // DEFAULT is also in PositionTracker's intent filter, and every category an intent carries
        // must be in the filter for the broadcast to match.
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setAction("com.renvotia.CoreEngine.LocationManager.POSITION_READY");
        // The casts select putExtra's Parcelable overload; both objects must implement Parcelable
        // at run time or the cast throws.
        intent.putExtra("com.renvotia.CoreEngine.LocationManager.POINT", (Parcelable)pos_temp);
        intent.putExtra("com.renvotia.CoreEngine.LocationManager.TYPE_POSITION", type_position);
        intent.putExtra("com.renvotia.CoreEngine.LocationManager.THRESHOLD", position_accuracy_treshold);
        intent.putExtra("com.renvotia.CoreEngine.LocationManager.MINTHRESHOLD", minimum_variation);
        intent.putExtra("com.renvotia.CoreEngine.LocationManager.MAPMATCHTHRESHOLD", position_accuracy_treshold_service);
        intent.putExtra("com.renvotia.CoreEngine.LocationManager.MASTERNODECODE", (Parcelable)masterNodeCoded);
        broadcastManager.sendBroadcast(intent);

    }
}
