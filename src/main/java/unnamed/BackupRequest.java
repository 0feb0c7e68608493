/*
 * Builds a Volley form request that uploads tracking traces. The device id, language and trace
 * list are serialized to JSON with Gson and put under the single form parameter "data" of a POST
 * to the tracking URL. A second constructor rebuilds a request from an existing one, keeping its
 * method, URL and parameter map but taking new listeners.
 */
package unnamed;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * classe pour backup sur l'exterieur
 * les traces sont converties en chaine et envoyees dans le parametre "data"
 */
public class BackupRequest extends FormStringRequest {
    public final static String EMPTY_TAG = null;
    private static final String logTag = BackupRequest.class.getSimpleName();

    /**
     * Assigns the source request's params map itself rather than rebuilding it, so both requests
     * hold the same payload map.
     */
    public BackupRequest(BackupRequest request, Response.Listener listener,  Response.ErrorListener errorListener) {
        super(request.getMethod(), request.getUrl(), listener, errorListener);
        this.params= request.params;
    }
    public BackupRequest( String deviceuuid, String lang, ArrayList traces,  Response.Listener listener,  Response.ErrorListener listenererror) {
        super(Method.POST, TrackingEndpoints.trackingUrl , listener, listenererror);
Log.e(logTag,"1");
        params = buildPayload(createBackupData(deviceuuid, lang,traces));

    }

    protected Response parseNetworkResponse(NetworkResponse response) {
        return super.parseNetworkResponse(response);
    }
    private String createBackupData(String deviceuuid, String lang, ArrayList traces)
    {
        // Stays null if Gson throws; the error is logged and the map then holds null under "data".
        String dataSaveBackupString=null;
        try{
            //creat json string
            Gson gson = new Gson();
            Log.e(logTag,"2");
            dataSaveBackupString = gson.toJson(new ActionBatch(deviceuuid,lang,traces));
        }
        catch(Exception e){
            Log.e(logTag,"erreur createDataSaveBackup" + e.toString());
        }
        return dataSaveBackupString;
    }
    private Map buildPayload(String data){
        Map myMap = new HashMap();
        myMap.put("data",data);
        return myMap;
    }

}
