/*
 * Timer task that starts the manager's services through forwardStartServices once an app context
 * exists. Without one it logs the missing context, clears the initialized flag and reports
 * services state -1 via forwardServicesState, exactly as LocatorScanTask does.
 */
package unnamed;

import android.util.Log;

import com.renvotia.MyPISServicesManager.MyPISLocatorServicesManager;

import java.util.TimerTask;

public class LocatorStartTask extends TimerTask {
    final MyPISLocatorServicesManager manager;

    public LocatorStartTask(MyPISLocatorServicesManager manager) {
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
