/*
 * Timer task that passes the manager's app context to forwardStartServices when one is available.
 * Otherwise it logs an error, sets the manager as not initialized and reports services state -1
 * through forwardServicesState, the same steps LocatorStartTask runs.
 */
package unnamed;

import android.util.Log;

import com.renvotia.MyPISServicesManager.MyPISLocatorServicesManager;

import java.util.TimerTask;

public class LocatorScanTask extends TimerTask {
    final MyPISLocatorServicesManager manager;

    public LocatorScanTask(MyPISLocatorServicesManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (MyPISLocatorServicesManager.getAppContext(this.manager) != null) {
            MyPISLocatorServicesManager.forwardStartServices(this.manager, MyPISLocatorServicesManager.getAppContext(this.manager));
        } else {
            Log.e(MyPISLocatorServicesManager.getTag(), "Context not initialized");
            MyPISLocatorServicesManager.setInitialized(this.manager, false);
            MyPISLocatorServicesManager.forwardServicesState(this.manager, -1);
        }
    }
}
