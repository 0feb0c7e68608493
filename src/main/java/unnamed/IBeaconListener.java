/*
 * Receives lists of scanned beacon data, once processed and once raw.
 */
package unnamed;

import java.util.ArrayList;

public interface IBeaconListener {
	public void notifyIBeaconFound(ArrayList scanIBeaconDatas); 
	public void notifyRawIBeaconFound(ArrayList scanIBeaconDatas); 
}
