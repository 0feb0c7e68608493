/*
 * Callback contract for PositionTracker's consumers: one method each for a processed beacon
 * position with its record, the arbitrated current position, and the raw system location.
 */
package unnamed;

import com.renvotia.CoreEngine.DataManager.bo.PISPosition;
import com.renvotia.CoreEngine.DataManager.bo.PISScanIBeaconScanRecord;

public interface PositionListener {
    void notifyNewIBeaconPosition(PISPosition pisPosition, PISScanIBeaconScanRecord pisScanIBeaconScanRecord);
    void notifyNewPosition(PISPosition pisPosition);
    void notifyNewSystemPosition(PISPosition pisPosition);
}
