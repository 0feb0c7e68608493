/*
 * Fuses beacon-derived and system locations into one current position and pushes it to registered
 * PositionListener objects. Beacon scans enter through notifyIBeaconFound, which keeps the first
 * record and hands the list to the location service. POSITION_READY local broadcasts of type 0
 * then come back through the inner receiver: handlePositionIntent and computePosition filter the
 * point (floor hysteresis, small-move suppression, map snapping, outlier muting), convert it to
 * latitude and longitude and pass it to updatePosition as origin 0. System locations enter through
 * onLocation as origin 1, and updatePosition arbitrates between the two sources using the beacon's
 * distance, map flags and a shared stability counter. start must run first, since it sets the
 * context, registers the receiver and initialises the counters and floor names.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.Location;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.renvotia.CoreEngine.DataManager.bo.PISAppScanIBeaconSettings;
import com.renvotia.CoreEngine.DataManager.bo.PISPosition;
import com.renvotia.CoreEngine.DataManager.bo.PISScanIBeaconScanRecord;
import com.renvotia.CoreEngine.LocationManager.PISLocationManagerIService;

import java.util.ArrayList;

public class PositionTracker implements IBeaconListener, LocationCallback {

    /**
     * Acts only on POSITION_READY intents whose type extra is 0; an intent without the type extra
     * reads as -1 and is ignored.
     */
    class PositionReadyReceiver extends BroadcastReceiver{

        private PositionReadyReceiver() {
        }

        @Override
        public void onReceive(Context receivecontext, Intent receiveIntent) {

            String receiveaction = receiveIntent.getAction();

            if ("com.renvotia.CoreEngine.LocationManager.POSITION_READY".equals(receiveaction)) {
                switch (receiveIntent.getIntExtra("com.renvotia.CoreEngine.LocationManager.TYPE_POSITION", -1 )) {
                    case 0:
                        // handlePositionIntent nulls both beaconPosition and beaconRecord when
                        // computePosition returns nothing, so the checks below then skip both the
                        // notification and the update.
                        handlePositionIntent(receiveIntent);
                        if ((beaconPosition != null) && (beaconRecord != null)) {
                            notifyBeaconPosition();
                        }
                        if ((beaconRecord != null) && (beaconPosition != null)) {
                            // The processed beacon point enters source arbitration as origin 0
                            // only after the beacon listeners have received it.
                            updatePosition(beaconPosition, 0);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public static String className  = PositionTracker.class.getName();
    private BeaconDatabase database = null;
    private BeaconDao positionStore = null;
    private boolean isRunning = false;
    private GeoMath distanceCalculator = null;
    private PISPosition currentPosition = null;
    private PISPosition candidatePosition = null;
    private PISPosition beaconPosition = null;
    private PISPosition systemPosition = null;
    /**
     * locationService and serviceBound are written by LocationServiceConnection's callbacks, which
     * is why they are package-private.
     */
    PISLocationManagerIService locationService;
    boolean serviceBound = false;
    private ServiceConnection serviceConnection = new LocationServiceConnection(this);
    /**
     * listeners and listenerKeys are parallel lists: the key at an index belongs to the listener
     * at the same index.
     */
    private ArrayList listeners;
    private ArrayList listenerKeys;
    private String buildingKey;
    private PISScanIBeaconScanRecord beaconRecord;

    /**
     * outlierCount is only ever 0 or 1 (see applyThreshold); stableCount is shared by both origins
     * in updatePosition; floorStableCount counts repeated readings of candidateFloor.
     */
    private int outlierCount;
    private int stableCount;
    private int floorStableCount;
    /**
     * The literal "NOT DEFINED" marks an unset floor; start must set both fields before
     * computePosition, which passes them to contentEquals and would fail on null.
     */
    private String floorName;
    private Context context;
    private String candidateFloor;

    private PositionReadyReceiver positionReceiver;
    private boolean beaconEnabled;
    private boolean filterEnabled;
    private boolean mapMatchEnabled;
    /**
     * threshold drives applyThreshold, minThreshold filterJumpPosition and mapMatchThreshold
     * snapToMap; each is NaN when the last POSITION_READY intent lacked it, and NaN disables that
     * check.
     */
    private double threshold;
    private double minThreshold;
    private double mapMatchThreshold;
    /**
     * Created eagerly at class load; the constructor sets no context, so settings lookups fall
     * back to defaults until start runs.
     */
    private static PositionTracker instance = new PositionTracker();

    private PositionTracker(){
        listeners = new ArrayList();
        listenerKeys = new ArrayList();
        distanceCalculator = new GeoMath();


    }

    /**
     * Suppresses small moves: with jump filtering on, a minimum set and a non-empty current
     * position, a candidate closer than minThreshold returns null and clears outlierCount.
     * computePosition then republishes the current position. With minThreshold 1.5, a candidate
     * 0.8 away is dropped and one 2.0 away passes unchanged.
     */
    private PISPosition filterJumpPosition(PISPosition poscandidate1){
        PISPosition poscandidate2 = new PISPosition(poscandidate1);
        if((isBeaconEnabled()) && (!Double.isNaN(minThreshold))){
            if((currentPosition !=null) && (currentPosition.isEmpty() == false)){
                double distance = distanceCalculator.distance(poscandidate2, currentPosition);
                if(distance < minThreshold){
                    poscandidate2 = null;
                    outlierCount = 0;
                }
            }
        }

        return poscandidate2;
    }
    public static PositionTracker getInstance(){
        return instance;
    }
    private void setThreshold(double newthreshold){
        threshold = newthreshold;
    }
    /**
     * Origin 0 is a beacon point and origin 1 a system location. A source switch can be delayed by
     * stableCount: while it is below the InOut cycle count the point is ignored and the count
     * grows, and once reached the point is taken and the count resets. With a count of 3, the
     * fourth qualifying point is taken. Without context or settings the count is 0 and switches
     * happen at once.
     */
    private void updatePosition(PISPosition newposition, int origin){
        // calculus part for beacon confidence algorithm

        int nmax_stable_count=0;
        PisSettings settings;

        if((context != null ) && ((settings = PisSettings.loadFromPreferences(context))!=null)){

            nmax_stable_count = settings.getNbCycleTransInOut();
        }

        // update current position if necessary
        if(origin == 0) {
            // On beacon loss the current position is replaced and listeners are told only when no
            // system location is held, so an available system position stays current.
            if(newposition == null) {
                // no GPS informer if no beacons available
                if(systemPosition == null) {
                    stableCount = 0;
                    currentPosition = new PISPosition(newposition);
                    notifyPositionListeners();
                }
            }
            else {
                PISPosition match_point = new PISPosition(newposition);

                if(beaconRecord == null) {
                    stableCount = 0;
                    currentPosition = new PISPosition((PISPosition)null);
                    notifyPositionListeners();
                }
                else if(currentPosition == null) {
                    stableCount = 0;
                    currentPosition = match_point;
                    notifyPositionListeners();
                }
                else if(currentPosition.get_type() != PISPosition.TYPE_GPS){
                    // Map order 1, or a current position of beacon type, lets the beacon point
                    // replace it immediately; otherwise it waits on stableCount.
                    if (beaconRecord.getMapOrder()==1 || (currentPosition.get_type()).contentEquals(PISPosition.TYPE_IBEACON)){
                        // match post immediately
                        stableCount = 0;
                        currentPosition = match_point;
                        notifyPositionListeners();
                    } else if (stableCount < nmax_stable_count) {
                        // increment internal count
                        stableCount += 1 ;
                    } else {
                        // update the geographic to try to match map, whatever the confidence
                        stableCount = 0;
                        currentPosition = match_point;
                        notifyPositionListeners();
                    }

                }
                else {
                    // Here a beacon point is considered only when the beacon's computed distance
                    // is a number below the record's map gamma; a farther or NaN distance leaves
                    // the current position in place.
                    double rssi_gamma = beaconRecord.computeDistance();
                    if((rssi_gamma < beaconRecord.getMapGamma()) && (!Double.isNaN(rssi_gamma))) {
                        if(currentPosition != null) {
                            if (beaconRecord.getMapOrder() == 1 || (currentPosition.get_type()).contentEquals(PISPosition.TYPE_IBEACON)) {
                                // match post immediately
                                stableCount = 0;
                                currentPosition = match_point;
                                notifyPositionListeners();
                            } else if (stableCount < nmax_stable_count) {
                                // increment internal count
                                ++stableCount;
                            } else {
                                // update the geographic to try to match map, whatever the confidence
                                stableCount = 0;
                                currentPosition = match_point;
                                notifyPositionListeners();
                            }
                        }
                        else {
                            stableCount = 0;
                            currentPosition = match_point;
                            notifyPositionListeners();
                        }
                    }
                }
            }
        }
        if(origin==1){
            // A missing system location clears the current position only when no beacon record
            // exists; otherwise the beacon side keeps control.
            if(newposition == null) {
                if(beaconRecord == null) {
                    stableCount = 0;
                    currentPosition = new PISPosition(newposition);
                    notifyPositionListeners();
                }
            }
            else if(beaconRecord == null) {
                    currentPosition = new PISPosition(newposition);
                    notifyPositionListeners();
            }
            else{
                // beaconRecord != null
                double rssi_gamma = beaconRecord.computeDistance();
                // The beacon distance decides the outcome. NaN means no usable beacon, and the
                // system location is taken. At or beyond map gamma it is taken at once if map
                // order is 1 or the current position is already GPS, otherwise after the
                // stableCount wait. Below map gamma it is ignored. With gamma 5, a distance of 7
                // lets the system location through and a distance of 3 keeps the beacon position.
                if(!Double.isNaN(rssi_gamma)){
                    if ((rssi_gamma >= beaconRecord.getMapGamma()))
                    {
                        if(currentPosition != null) {
                            if ((beaconRecord.getMapOrder()==1)||(currentPosition.get_type()).contentEquals(PISPosition.TYPE_GPS)) {
                                // match to notify immediately (update current GPS position)
                                stableCount = 0;
                                currentPosition = new PISPosition(newposition);
                                notifyPositionListeners();
                            }
                            else
                            if (stableCount < nmax_stable_count) {
                                // increment internal count
                                ++stableCount;
                            }
                            else {
                                // update the geographic to try to match map, whatever the confidence
                                stableCount = 0;
                                currentPosition = new PISPosition(newposition);
                                notifyPositionListeners();
                            }
                        }
                        else {
                            stableCount = 0;
                            currentPosition = new PISPosition(newposition);
                            notifyPositionListeners();
                        }
                    }
                }
                else {
                    //no beacon in sight
                    currentPosition = new PISPosition(newposition);
                    notifyPositionListeners();

                }
            }
        }

    }
    private void setBuildingKey(String newbuildingid){
        buildingKey = newbuildingid;
    }
    private void setMapMatchEnabled(boolean isEnabled){
        mapMatchEnabled =isEnabled;
    }
    /**
     * Snaps to the nearest graph node of the current building. A linear scan seeded by the first
     * node keeps the node with the smallest distance. Within mapMatchThreshold the copy takes that
     * node's x and y and mapmatch 1; otherwise it keeps its coordinates with mapmatch 0. An empty
     * node list or any disabled precondition returns the copy untouched. With a threshold of 3, a
     * node 2.1 away snaps and one 4 away only sets the flag to 0.
     */
    private PISPosition snapToMap(PISPosition position){
        PISPosition match_pos = new PISPosition(position);
        if ((isMapMatchEnabled()) && (!Double.isNaN(mapMatchThreshold)) && (getBuildingKey()!=null) && positionStore != null) {
            if (getBuildingKey()!= null) {
                ArrayList graph_nodes = new ArrayList(positionStore.getNodePositions(getBuildingKey()));
                PISPosition closest_node = null;
                double closest_distance = 0.0;

                for (int i=0; i<graph_nodes.size(); ++i) {

                    double distance = distanceCalculator.distance((PISPosition) graph_nodes.get(i), match_pos);

                    if (i == 0) {
                        closest_node = (PISPosition) graph_nodes.get(i);
                        closest_distance = distance;
                    }
                    else if (distance < closest_distance) {
                        closest_node = (PISPosition) graph_nodes.get(i);
                        closest_distance = distance;
                    }
                }
                if (closest_node != null) {
                    if (closest_distance < mapMatchThreshold)
                    {
                        match_pos.set_2Dpt(closest_node.get_x(), closest_node.get_y());

                        match_pos.set_mapmatch(1);
                    }
                    else {
                        match_pos.set_mapmatch(0);
                    }
                }
            }
        }
        return match_pos;
    }
    private void setMinThreshold(double newthreshold){
        minThreshold = newthreshold;
    }
    private void setBeaconEnabled(boolean isEnabled){
        beaconEnabled = isEnabled;
    }
    /**
     * Mutes a single outlier. With filtering on and a threshold set, a copy farther than threshold
     * from the current position gets c1 = 1; if the previous point was not muted, it becomes null
     * and outlierCount becomes 1, while the next far point is accepted and the count reset. With
     * threshold 10 and two readings 15 away, the first is muted and the second published with c1
     * 1. Near or uncomparable points get c1 0.
     */
    private PISPosition applyThreshold(PISPosition position){
        PISPosition thpos= new PISPosition(position);
        if(isFilterEnabled() == true){


            if(Double.isNaN(threshold)==false){
                if((currentPosition != null) && (currentPosition.isEmpty()== false) && (thpos.isEmpty() == false)){
                    double distance = distanceCalculator.distance(thpos, currentPosition);
                    if(distance > threshold){
                        // set status geo confidence < threshold
                        thpos.set_c1(1);
                        if(outlierCount > 0) {
                            // displays the position evenif
                            // the distance is > then threshold
                            outlierCount = 0;
                        }
                        else {
                            // mute position
                            outlierCount += 1;
                            thpos = null;
                        }
                    }
                    else {
                        // set status geo confidence > threshold
                        thpos.set_c1(0);
                        outlierCount = 0;
                    }
                }
                else {
                    // set status geo confidence != 0 (by default)
                    thpos.set_c1(0);
                    outlierCount = 0;
                }


            }
            else {
                // set status geo confidence != 0 (by default)
                thpos.set_c1(0);
                outlierCount = 0;
            }
        }
        else {
            // reset count when no more beacon
            outlierCount = 0;
        }

        return thpos;
    }
    private void setMapMatchThreshold(double newthreshold){
        mapMatchThreshold = newthreshold;
    }
    private void setContext(Context newcontext){
        context = newcontext;
    }
    private void setFilterEnabled(boolean isenabled){
        filterEnabled = isenabled;
    }
    private Context getContext(){
        return context;
    }
    /**
     * Returns the position to publish as a beacon point, or null. Floor hysteresis runs first
     * unless the record's floor mode is 1, and an unconfirmed floor change holds the current
     * position. Otherwise the jump filter, map snapping and outlier muting run in turn, falling
     * back to the current position whenever a stage drops the point.
     */
    private PISPosition computePosition(PISPosition newposition){

        PISPosition result=null;
        PisSettings settings;
        // Defaults to 1 without settings, so a new floor is then accepted on its second
        // consecutive reading.
        int n_floor_trans = 1;

        if((context != null ) && ((settings = PisSettings.loadFromPreferences(context))!=null)){

            n_floor_trans = settings.getNbCycleTransUpDown();
        }

        if (beaconRecord != null) {
            // With a cycle count of 2 and floorName A, readings B, B, B give counts 0, 1, 2. The
            // first two hold the old position, and the third resets the count, adopts B and clears
            // candidateFloor. A reading of A in between sets the count to the cycle count, which
            // re-confirms A at once and drops the candidate.
            if (beaconRecord.getMapFloorMode() != 1) {
                // check if the floor has changed (n times in a row)
                if((beaconRecord.getMapName()).contentEquals(candidateFloor))
                    // floor change is confirmed
                    ++floorStableCount;
                else if(!(beaconRecord.getMapName()).contentEquals(floorName)) {
                    // first beacon measure of a new floor
                    floorStableCount = 0;
                    candidateFloor = beaconRecord.getMapName();

                    // With no floor known yet the first floor seen is adopted directly, while the
                    // candidate still goes through the count check below.
                    if (floorName.contentEquals("NOT DEFINED")) {
                        floorName = beaconRecord.getMapName();
                    }
                }
                else
                    // back to initial floor (false positive)
                    floorStableCount = n_floor_trans;


                // With no non-empty current position, result stays null here, so an unconfirmed
                // floor never blocks the first point.
                if(floorStableCount < n_floor_trans) {
                    if ((currentPosition == null) || (currentPosition.isEmpty()))
                        result = null;
                    else
                        result = new PISPosition(currentPosition);
                }
                else {
                    floorStableCount = 0;
                    floorName = beaconRecord.getMapName();
                    candidateFloor = "NOT DEFINED";
                }
            }
        }
        if(result == null) {

            PISPosition candidate_temp = filterJumpPosition(newposition);
            // A null from the jump filter means the point barely moved; the current position is
            // republished instead.
            if ((candidate_temp == null) && (currentPosition != null) && (!currentPosition.isEmpty()))
                result = new PISPosition(currentPosition);
            else {
                candidate_temp = snapToMap(candidate_temp);
                result = applyThreshold(candidate_temp);
                if ((result == null) && (currentPosition != null) && (!currentPosition.isEmpty()))
                    result = new PISPosition(currentPosition);
            }
        }


        return result;
    }

    /**
     * Sends each non-null listener a new PISPosition built from currentPosition, and resyncs
     * floorName from that position's alias floor, which feeds the floor check in computePosition.
     */
    private void notifyPositionListeners() {
        PISPosition position = new PISPosition(currentPosition);
        floorName = position.get_aliasfloor();
        Log.d(className,"PIS (intern) New Position lat:" + position.get_geoy() + ":long:" +position.get_geox());
        for(int i = 0; i<listeners.size(); ++i) {

            if (listeners.get(i) != null) {
                ((PositionListener)listeners.get(i)).notifyNewPosition(position);
            }
        }

    }
    private void notifyBeaconPosition() {
        PISPosition position = new PISPosition(beaconPosition);
        PISScanIBeaconScanRecord beaconrec = beaconRecord;
        Log.d(className,"PIS (intern) New Beacon Position Processed lat:" + position.get_geoy() + ":long:" +position.get_geox());
        for(int i = 0; i<listeners.size(); ++i) {

            if (listeners.get(i) != null) {
                ((PositionListener)listeners.get(i)).notifyNewIBeaconPosition(position, beaconrec);
            }
        }

    }
    private void notifySystemPosition() {
        PISPosition position = new PISPosition(systemPosition);
        Log.d(className,"PIS (intern) New System Position Processed lat:" + position.get_geoy() + ":long:" +position.get_geox());
        for(int i = 0; i<listeners.size(); ++i) {

            if (listeners.get(i) != null) {
                ((PositionListener)listeners.get(i)).notifyNewSystemPosition(position);
            }
        }

    }

    private boolean isMapMatchEnabled() {
        return mapMatchEnabled;
    }
    private String getBuildingKey(){
        return buildingKey;
    }
    private boolean isFilterEnabled(){
        return filterEnabled;
    }
    /**
     * Registers three actions and two categories; the receiver itself acts only on POSITION_READY.
     */
    private static IntentFilter createIntentFilter(){
        IntentFilter receivefilter = new IntentFilter();

        receivefilter.addCategory(Intent.CATEGORY_DEFAULT);
        receivefilter.addCategory("com.renvotia.CoreEngine.LocationManager.LOCATIONMANAGER_PROCESS");
        receivefilter.addAction("com.renvotia.CoreEngine.LocationManager.INIT_PROCESS");
        receivefilter.addAction("com.renvotia.CoreEngine.LocationManager.POSITION_READY");
        receivefilter.addAction("com.renvotia.CoreEngine.LocationManager.START_PROCESS");
        return receivefilter;
    }

    /**
     * Reads a POSITION_READY intent, refreshes the filters' switches and thresholds and runs
     * computePosition. The accepted point is marked as beacon type, converted from UTM to latitude
     * and longitude, and stored as beaconPosition. A null result clears beaconPosition and
     * beaconRecord, so the receiver publishes nothing.
     */
    public void handlePositionIntent(Intent intentpos){
        PISPosition pos = (PISPosition)intentpos.getParcelableExtra("com.renvotia.CoreEngine.LocationManager.POINT");

       setThreshold(Double.NaN);
       setMinThreshold(Double.NaN);
       setMapMatchThreshold(Double.NaN);
       setBuildingKey(null);

        // Missing extras come back as NaN, which disables outlier muting, small-move suppression
        // or map snapping respectively.
        double th_accuracy_beacon = intentpos.getDoubleExtra("com.renvotia.CoreEngine.LocationManager.THRESHOLD", Double.NaN);
        double th_minimum = intentpos.getDoubleExtra("com.renvotia.CoreEngine.LocationManager.MINTHRESHOLD", Double.NaN);
        double th_accuracy_gps = intentpos.getDoubleExtra("com.renvotia.CoreEngine.LocationManager.MAPMATCHTHRESHOLD", Double.NaN);
        PISScanIBeaconScanRecord masterrecord = (PISScanIBeaconScanRecord)intentpos.getParcelableExtra("com.renvotia.CoreEngine.LocationManager.MASTERNODECODE");

        // Each switch is on only when its record field equals 1; without a beacon record the
        // switches keep their previous values.
        if (beaconRecord != null) {
            setFilterEnabled(beaconRecord.getMapCellIndex() == 1);
            setBeaconEnabled(beaconRecord.getMapZone() == 1);
            setMapMatchEnabled(beaconRecord.getMapState() == 1);
        }

        setThreshold(th_accuracy_beacon);
        setMinThreshold(th_minimum);
        setMapMatchThreshold(th_accuracy_gps);
        // masterrecord must be present in the intent; its map label selects the building whose
        // graph nodes snapToMap uses.
        setBuildingKey(masterrecord.getMapLabel());
        PISAppScanIBeaconSettings.getFromPreferences(context);
        PISPosition convertedpos = null;
        convertedpos = computePosition(pos);
        if(convertedpos != null) {
            convertedpos.set_type(PISPosition.TYPE_IBEACON);

            if (beaconRecord != null) {
                PisSettings settings = PisSettings.loadFromPreferences(getContext());
                // Conversion runs only with settings available and finite beacon coordinates; the
                // accuracy then becomes the beacon's distance to the converted point.
                if((settings != null) && ((Double.isInfinite(beaconRecord.getLongitude())==false) && (Double.isInfinite(beaconRecord.getLatitude())==false) &&
                        (Double.isNaN(beaconRecord.getLongitude())==false) && (Double.isNaN(beaconRecord.getLatitude())==false))) {
                    double useless = 1;
                    // The UTM zone comes from the settings' map zone, passed as a double to
                    // convertUtmToGeo.
                    double UTMZone = useless *  settings.getMapZone();
                    CoordinateConverter.convertUtmToGeo(UTMZone, convertedpos);
                    double precision_beacon = beaconRecord.distanceTo(convertedpos.get_geoy(), convertedpos.get_geox());
                    convertedpos.set_accuracy(precision_beacon);
                }
            }
            else {
                Log.d(className, "PIS (intern) no current Beacon detected.");
            }
            beaconPosition = new PISPosition(convertedpos);
        }
        else {
            beaconPosition = null;
            beaconRecord = null;
        }
    }

    /**
     * Wraps a system location as a GPS-type position with geographic fields and altitude set but
     * projected x and y NaN, then arbitrates it as origin 1. System listeners are notified
     * afterwards, even when the location is null.
     */
    @Override
    public void onLocation(Location location) {
        String debuglocationdata="";
        if(location != null) {
            debuglocationdata = "Location from system:" + location.toString();
            Log.d(className, "PIS (intern) " + debuglocationdata);
            systemPosition = new PISPosition();
            systemPosition.set_geoy(Double.valueOf(location.getLatitude()));
            systemPosition.set_geox(Double.valueOf(location.getLongitude()));
            systemPosition.set_geoz(Double.valueOf(location.getAltitude()));
            systemPosition.set_y(Double.NaN);
            systemPosition.set_x(Double.NaN);
            systemPosition.set_z(Double.valueOf(location.getAltitude()));
            systemPosition.set_accuracy(Double.valueOf(location.getAccuracy()));
            systemPosition.set_type(PISPosition.TYPE_GPS);
            updatePosition(systemPosition, 1);
        }
        else {
            Log.d(className, "PIS (intern) Location from system unavailable");
            systemPosition = null;
            updatePosition(null, 1);

        }
        notifySystemPosition();
    }
    /**
     * Keys deduplicate registrations: a second add with an existing key is ignored, even with a
     * different listener.
     */
    public void addListener(PositionListener listener, String listenerKey) {
        if(!listenerKeys.contains(listenerKey)) {
            listenerKeys.add(listenerKey);
            listeners.add(listener);
        }
    }
    /**
     * The database, DAO and receiver are created only once, but each call resets the counters and
     * floor names; start must run before any beacon or location input. It returns false in every
     * case.
     */
    public boolean start(Context applicationcontext){
        instance.setContext(applicationcontext);
        if(database== null) {
            database = BeaconDatabase.getInstance(applicationcontext);
            if (database != null) {
                if (positionStore == null) {
                    positionStore = new BeaconDao(database);
                }
            }
        }
        if (positionReceiver == null) {
            positionReceiver = new PositionReadyReceiver();
            LocalBroadcastManager.getInstance(applicationcontext).registerReceiver(positionReceiver, createIntentFilter());
        }
        outlierCount = 0;
        floorStableCount = 0;
        stableCount = 0;
        floorName = "NOT DEFINED";
        candidateFloor = "NOT DEFINED";
        return false;
    }
    /**
     * Returns the stored object itself, whereas listeners get new PISPosition objects built from
     * it; changing the returned object changes the tracker's state.
     */
    public PISPosition getCurrentPosition() {
        return currentPosition;
    }
        /**
         * Drops the DAO and closes the database; the next start recreates both, since it checks
         * for null.
         */
        public boolean stop(Context context){
            if (positionStore != null) {
                positionStore = null;
            }
            if(database != null) {
                database.close();
                database = null;
            }
            return false;
        }
         public boolean isBeaconEnabled() {
            return beaconEnabled;
        }

    /**
     * A null list is ignored. A non-empty scan keeps its first record as the active beacon and
     * hands the whole list to the location service. An empty scan clears the beacon state, tells
     * beacon listeners and runs the beacon-loss path of updatePosition.
     */
    @Override
    public void notifyIBeaconFound(ArrayList receivedbeacon) {
        if (receivedbeacon != null ) {
            if (receivedbeacon.size() > 0) {

                // Only the first element drives floor, gamma and map flags, so the list order
                // matters.
                beaconRecord = new PISScanIBeaconScanRecord((PISScanIBeaconScanRecord)receivedbeacon.get(0));
                PISLocationManagerIService.processBeacons(context, receivedbeacon);
            }
            else {
                Log.d(className,"PIS (intern) BeaconLocation:no beacon detected");
                beaconRecord =null;
                beaconPosition =null;
                notifyBeaconPosition();
                updatePosition(null, 0);
            }
        }
    }

    @Override
    public void notifyRawIBeaconFound(ArrayList receivedbeacon) {

    }
}
