package unnamed;

import java.util.ArrayList;

/**
 * The tracking upload payload: the device, its language and the action log entries.
 */
public class ActionBatch {
    private String deviceuuid;
    private String lang;
    private ArrayList traces;

    public ActionBatch(String deviceuuid, String lang, ArrayList traces) {
        this.deviceuuid = deviceuuid;
        this.lang = lang;
        this.traces = traces;
    }
}
