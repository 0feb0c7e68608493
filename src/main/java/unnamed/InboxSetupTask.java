/*
 * Timer task that, when the manager has an app context, logs and hands that context to
 * forwardExtractCoreEngine to set up the package in the inbox folder. With no context it logs an
 * error, marks the manager uninitialized, then reports state -1 through forwardServicesState.
 */
package unnamed;

import android.util.Log;

import com.renvotia.MyPISServicesManager.MyPISLocatorServicesManager;

import java.util.TimerTask;

public class InboxSetupTask extends TimerTask {
    final MyPISLocatorServicesManager manager;

    public InboxSetupTask(MyPISLocatorServicesManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        if (MyPISLocatorServicesManager.getAppContext(this.manager) != null) {
            Log.i(MyPISLocatorServicesManager.getTag(), "PIS (intern) setup Package at inbox folder");
            MyPISLocatorServicesManager.forwardExtractCoreEngine(this.manager, MyPISLocatorServicesManager.getAppContext(this.manager));
        } else {
            Log.e(MyPISLocatorServicesManager.getTag(), "PIS (intern) Context not initialized");
            MyPISLocatorServicesManager.setInitialized(this.manager, false);
            MyPISLocatorServicesManager.forwardServicesState(this.manager, -1);
        }
    }
}
