package unnamed;

import android.content.Context;
import android.util.Log;

import com.renvotia.CoreEngine.DataManager.bo.PISPosition;
import com.renvotia.CoreEngine.DataManager.bo.PISScanIBeaconScanRecord;
import com.renvotia.CoreEngine.PhoneManager.PISPhoneManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Collects the ranged beacons (one toRecordString line each) and the user positions into files of
 * the sendIBeaconScan and sendIBPosition folders, while the settings and the app settings enable it,
 * and posts each file as text to its upload URL every upload interval; a file is deleted once sent.
 */
public class PISDataCollector implements IBeaconListener, PositionListener {
    private static final String TAG = PISDataCollector.class.getSimpleName();
    private static PISDataCollector instance = new PISDataCollector();
    private Context context;
    private Timer timer;

    private PISDataCollector() {}

    public static PISDataCollector getInstance() {
        return instance;
    }

    public void start(Context context) {
        init(context);
    }

    public void init(Context context) {
        this.context = context;
        PisSettings settings = PisSettings.loadFromPreferences(context);
        if (timer != null || settings == null) return;
        timer = new Timer();
        schedule(scanFile(), settings.getRangingDataUploadUrl(), settings.getRangingDataUploadInterval());
        schedule(positionFile(), settings.getUserLocationDataUploadUrl(), settings.getUserLocationDataUploadInterval());
    }

    public void release(Context context) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private File scanFile() {
        return new File(context.getExternalFilesDir(null) + "/renvotia/sendIBeaconScan/ranging.txt");
    }

    private File positionFile() {
        return new File(context.getExternalFilesDir(null) + "/renvotia/sendIBPosition/positions.txt");
    }

    private void schedule(final File file, final String url, float seconds) {
        if (url == null || seconds <= 0) return;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                upload(file, url);
            }
        }, (long) (seconds * 1000), (long) (seconds * 1000));
    }

    private synchronized void append(File file, String lines) {
        try {
            file.getParentFile().mkdirs();
            FileWriter writer = new FileWriter(file, true);
            try {
                writer.write(lines);
            } finally {
                writer.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "PIS (intern) data not stored:" + e.getMessage());
        }
    }

    /**
     * The file is taken out under the lock and put back if the server does not answer 200.
     */
    private void upload(File file, String url) {
        byte[] data;
        try {
            synchronized (this) {
                if (!file.exists()) return;
                data = new byte[(int) file.length()];
                FileInputStream in = new FileInputStream(file);
                try {
                    in.read(data);
                } finally {
                    in.close();
                }
                file.delete();
            }
        } catch (IOException e) {
            Log.e(TAG, "PIS (intern) data not read:" + e.getMessage());
            return;
        }
        int code = -1;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(data);
            out.close();
            code = connection.getResponseCode();
            connection.disconnect();
        } catch (IOException e) {
            Log.e(TAG, "PIS (intern) upload failed:" + e.getMessage());
        }
        if (code != HttpURLConnection.HTTP_OK) append(file, new String(data));
    }

    @Override
    public void notifyIBeaconFound(ArrayList scanIBeaconDatas) {
    }

    @Override
    public void notifyRawIBeaconFound(ArrayList records) {
        PisSettings settings = context == null ? null : PisSettings.loadFromPreferences(context);
        if (settings == null || !settings.getRangingDataCollectionEnabled() || !AppSettings.load(context).getRangingDataCollectionEnabled()) return;
        PISPhoneManager phone = PISPhoneManager.getInstance();
        String millis = String.valueOf(System.currentTimeMillis());
        StringBuilder lines = new StringBuilder();
        for (Object record : records) {
            lines.append(((PISScanIBeaconScanRecord) record).toRecordString(null, millis, phone.getAndroidId(), phone.getAdvertisingId())).append('\n');
        }
        append(scanFile(), lines.toString());
    }

    @Override
    public void notifyNewPosition(PISPosition position) {
        PisSettings settings = context == null ? null : PisSettings.loadFromPreferences(context);
        if (position == null || position.isEmpty() || settings == null || !settings.getUserLocationDataCollectionEnabled()
                || !AppSettings.load(context).getUserLocationDataCollectionEnabled()) return;
        append(positionFile(), System.currentTimeMillis() + ";" + position.get_geoy() + ";" + position.get_geox() + ";" + position.get_x() + ";"
                + position.get_y() + ";" + position.get_aliasfloor() + ";" + position.get_accuracy() + ";" + position.get_type() + ";"
                + PISPhoneManager.getInstance().getAndroidId() + "\n");
    }

    @Override
    public void notifyNewIBeaconPosition(PISPosition position, PISScanIBeaconScanRecord record) {
    }

    @Override
    public void notifyNewSystemPosition(PISPosition position) {
    }
}
