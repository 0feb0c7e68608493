/*
 * A `TimerTask` whose every run, on the owning `Timer`'s thread, makes the given tracker send its
 * tracking data.
 */
package unnamed;

import com.renvotia.CoreEngine.DataManager.ba.PISTrackingDB;

import java.util.TimerTask;

public class TrackingTask extends TimerTask {
    final PISTrackingDB tracker;

    public TrackingTask(PISTrackingDB tracker) {
        this.tracker =tracker;
    }

    @Override
    public void run() {
        tracker.sendTracking();
    }

}
