/*
 * Keeps one iBeacon's identity, its scanned RSSI and the map attributes attached to that beacon,
 * and derives ranges from them. RSSI samples go in through addRssi and are reduced by
 * computeFromSamples into rssi, rssiStdDev and valid. Map attributes arrive through populate or
 * setFromRecord, and both of these set mapped. computeDistance needs both halves: an rssi, whether
 * reduced or assigned, and a mapped path loss exponent. Its result feeds toRecordString and
 * getAccuracy. Records compare equal by uuid, major and minor alone. The parcel methods carry
 * every scalar field but not the sample list, and the short accessors at the end expose the same
 * fields under other names.
 */
package com.renvotia.CoreEngine.DataManager.bo;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import unnamed.BeaconReading;
import unnamed.PISScanIBeaconScanRecordCreator;
import unnamed.KalmanFilter;
import unnamed.GeoMath;

public class PISScanIBeaconScanRecord implements Parcelable {

	private static final String TAG = PISScanIBeaconScanRecord.class.getSimpleName();
	/**
	 * Android looks up this static field by name when it rebuilds a record from a Parcel.
	 */
	public static final Parcelable.Creator<PISScanIBeaconScanRecord> CREATOR =
			new PISScanIBeaconScanRecordCreator();
	

    /**
     * Stays null in the uuid-only constructor and after initDefaults; toString then leaves out the
     * address, major, minor and RSSI part.
     */
    private BluetoothDevice device;
    /**
     * One of the three identity keys read by equals and hashCode; it defaults to an empty string.
     */
    private String uuid;
    private int major;
    private int minor;
    /**
     * Holds the value reduced by computeFromSamples, or whatever setCoef2 or setRssi stored last;
     * computeDistance and toRecordString read it.
     */
    private double rssi;
    private double rssiStdDev;
    private double txPower;
    /**
     * Set true by every computeFromSamples run that has samples and by the copy constructor, and
     * set false by a run over an empty sample list.
     */
    private boolean valid;
    /**
     * Only populate and setFromRecord set this to true. It gates computeDistance, hasPosition, the
     * map part of toString and whether the copy constructor copies map attributes.
     */
    private boolean mapped;

    // RSSI samples and the statistics used to reduce them
    private ArrayList rssiSamples; // Array List of double samples
    /**
     * Used only for mean and standardDeviation inside computeFromSamples; initDefaults creates a
     * new instance.
     */
    private GeoMath statistics;
    
    // Map attributes of the beacon
    private double distance;
    private int mapFloor;
    private String mapName;
    private double mapX;
    private double mapY;
    private double longitude;
    private double latitude;
    /**
     * Multiplied by 10 to form the divisor in the log-distance branch of computeDistance; it stays
     * NaN until populated, which keeps computeDistance at NaN.
     */
    private double pathLossExponent;
    /**
     * estimateDistance returns this whenever it has no estimate of its own; setCoef1 writes it.
     */
    private double fallbackValue;
    private int mapMatch;
    private int mapRowIndex;
    private int mapColIndex;
    private int mapCellIndex;
    private int mapLayerIndex;
    private double offsetX;
    private double offsetY;
    private int mapZone; // Map zone from the map
    private double mapAlpha; // alpha from the map
    private int mapState; // State from the map
    private double mapBeta; // beta from the map
    private String mapLabel; // label from the map
    /**
     * The only map attribute that initDefaults sets to something other than zero, NaN or an empty
     * string: it starts at 20.
     */
    private double mapGamma; // gamma from the map
    private int mapGroup; // group from the map
    private int mapOrder; // order from the map
    private String mapNote; // note from the map

    public PISScanIBeaconScanRecord() {
        initDefaults();
    }

    /**
     * txPower is boxed here but setTxPower takes a primitive double, so a null argument throws
     * NullPointerException on unboxing.
     */
    public PISScanIBeaconScanRecord( BluetoothDevice device, String uuid, int major, int minor, Double txPower ) {
        initDefaults();

        setDevice( device );
        setUuid( uuid );
        setMajor( major );
        setMinor( minor );
        setTxPower( txPower );
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, and a change to one side
     * must be mirrored in the other or every later field is misread. Samples are not in the
     * parcel, so the rebuilt record starts with the empty list from initDefaults.
     */
    public PISScanIBeaconScanRecord( Parcel in ) {
        initDefaults();

        // A null class loader makes readParcelable use the default one.
        setDevice( (BluetoothDevice) in.readParcelable( null ) );
        setUuid( in.readString() );
        setMajor( in.readInt() );
        setMinor( in.readInt() );
        setRssi( in.readDouble() );
        setRssiStdDev( in.readDouble() );
        setTxPower( in.readDouble() );
        // Each boolean travels as one byte, and any nonzero byte means true.
        setValid( in.readByte() != 0 );
        setMapped( in.readByte() != 0 );
        setDistance( in.readDouble() );
        setMapFloor( in.readInt() );
        setMapName( in.readString() );
        setMapX( in.readDouble() );
        setMapY( in.readDouble() );
        setLongitude( in.readDouble() );
        setLatitude( in.readDouble() );
        setPathLossExponent( in.readDouble() );
        setFallbackValue( in.readDouble() );
        setMapMatch( in.readInt() );
        setMapRowIndex( in.readInt() );
        setMapColIndex( in.readInt() );
        setMapCellIndex( in.readInt() );
        setMapLayerIndex( in.readInt() );
        setOffsetX( in.readDouble() );
        setOffsetY( in.readDouble() );
        setMapZone( in.readInt() );
        setMapAlpha( in.readDouble() );
        setMapState( in.readInt() );
        setMapBeta( in.readDouble() );
        setMapLabel( in.readString() );
        setMapGamma( in.readDouble() );
        setMapGroup( in.readInt() );
        setMapOrder( in.readInt() );
        setMapNote( in.readString() );
    }

    /**
     * Copy constructor; the copy is marked as valid and the map attributes are copied when the source is mapped.
     * @param source
     */
    public PISScanIBeaconScanRecord( PISScanIBeaconScanRecord source) {
        // Runs first so that the sample list and statistics exist; the samples held by source are
        // not copied.
        initDefaults();

        setDevice( source.getDevice() );
        setUuid( source.uuid );
        setMajor( source.major );
        setMinor( source.minor );
        setTxPower( source.txPower );
        setRssi( source.getRssi() );
        setRssiStdDev( source.getRssiStdDev() );
        // valid is forced true even when the source never reduced any samples.
        setValid( true );
        if(source.mapped) {
            // The fallback argument is source.estimateDistance(NaN), which returns source's
            // fallbackValue because rssi0 is NaN. The arguments follow populate's signature order,
            // with mapRowIndex before mapMatch.
            populate( source.getDistance(), source.getMapFloor(),
                    source.getMapName(), source.getMapX(), source.getMapY(),
                    source.getLongitude(), source.getLatitude(), source.getMapRowIndex(),
                    source.getMapMatch(), source.getPathLossExponent(), source.estimateDistance( Double.NaN ),
                    source.getMapColIndex(), source.getMapCellIndex(),
                    source.getMapLayerIndex(), source.getOffsetX(), source.getOffsetY(), source.getMapZone(),
                    source.getMapAlpha(), source.getMapState(), source.getMapBeta(),
                    source.getMapLabel(), source.getMapGamma(), source.getMapGroup(), source.getMapOrder(), source.getMapNote() );
        }
    }

    
    /**
     * Produces a record usable as a lookup key, since equals and hashCode look only at uuid, major
     * and minor.
     */
    public PISScanIBeaconScanRecord( String uuid, int major, int minor ) {
        initDefaults();

        setUuid( uuid );
        setMajor( major );
        setMinor( minor );
    }

    /**
     * Every constructor calls this first so that its own setters override these values; it also
     * allocates a new sample list and a new GeoMath.
     */
    private void initDefaults() {
        this.setDevice(null);
        this.setUuid( "" );
        this.setMajor( -1 );
        this.setMinor( -1 );
        // NaN marks rssi, its deviation and txPower as unknown, which keeps estimateRssi and
        // computeDistance at NaN until they are set.
        this.setRssi(Double.NaN);
        this.setRssiStdDev(Double.NaN);
        this.setTxPower(Double.NaN);
        this.setValid( false );
        this.setMapped(false);

        this.rssiSamples = new ArrayList();
        this.statistics = new GeoMath();

        // distance starts at 0 rather than NaN, so distanceTo and computeDistance subtract a zero
        // height and return their base value unchanged.
        this.setDistance(0);
        this.setMapFloor( 0 );
        this.setMapName( "" );
        this.setMapX( Double.NaN );
        this.setMapY(Double.NaN);
        this.setLongitude( Double.NaN );
        this.setLatitude( Double.NaN );
        this.setPathLossExponent( Double.NaN );
        this.setFallbackValue( Double.NaN );
        this.setMapMatch(0);
        this.setMapColIndex( 0 );
        this.setMapCellIndex( 0 );
        this.setMapLayerIndex( 0 );
        this.setOffsetX( Double.NaN );
        this.setOffsetY( Double.NaN );

        this.setMapZone(0);
        this.setMapAlpha(Double.NaN);
        this.setMapState(0);
        this.setMapBeta(Double.NaN);
        this.setMapLabel( "" );
        this.setMapGamma( 20 );
        this.setMapGroup(0);
        this.setMapOrder(0);
        this.setMapNote( "" );
    }

    /**
     * Private, so only the constructors and computeFromSamples set the deviation.
     */
    private void setRssiStdDev( double stdDev ) {
        this.rssiStdDev = stdDev;
    }

    public double getMapAlpha() {
        return mapAlpha;
    }

    public int getMapState() {
        return mapState;
    }

    public double getMapBeta() {
        return mapBeta;
    }

    public String getMapLabel() {
        return mapLabel;
    }

    public double getMapGamma() {
        return mapGamma;
    }

    public int getMapOrder() {
        return mapOrder;
    }

    public int getMapGroup() {
        return mapGroup;
    }

    public String getMapNote() {
        return mapNote;
    }

    /**
     * Returns NaN unless both this beacon's latitude and longitude and the given pair are finite.
     */
    public double distanceTo(double latitude, double longitude) {

        double result = Double.NaN ;

        if( ! Double.isNaN(this.getLatitude()) && ! Double.isNaN(this.getLongitude()) && ! Double.isInfinite(this.getLatitude()) && ! Double.isInfinite(this.getLongitude())
                && ( ! Double.isNaN(latitude) && ! Double.isNaN(longitude) && ! Double.isInfinite(latitude) && ! Double.isInfinite(longitude)  )    )
        {
            // Haversine angular distance
            result = 2 * ( Math.asin( Math.sqrt(
                    Math.pow( Math.sin((this.getLatitude()-latitude)/2), 2) + Math.cos(this.getLatitude()) * Math.cos(latitude) *
                            Math.pow( Math.sin((this.getLongitude()-longitude)/2) ,2 ) ) ) ) ;

            // When a height is stored, the result becomes the other leg of a right triangle,
            // sqrt(|result² − distance²|). A result of 5 with distance 3 gives 4. The absolute
            // value turns a result of 2 with distance 3 into sqrt(5) ≈ 2.24 instead of NaN. A NaN
            // distance skips this step.
            if( ! Double.isNaN( this.getDistance()) ){
                result = Math.sqrt( Math.abs( Math.pow(result, 2) - Math.pow(this.getDistance(), 2))) ;
            }
        }

        return result;
    }

    public BluetoothDevice getDevice() {
        return device;
    }
    
    /**
     * Null arguments become empty strings, so the text "null" never appears for them.
     */
    public String toRecordString(String visibleUUID, String millis, String gatewayID, String identifier) {
        if(visibleUUID == null) { visibleUUID = ""; }
    	if(millis == null) { millis = ""; }
        if(gatewayID == null) { gatewayID = ""; }
        if(identifier == null) { identifier = ""; }
        
        // Fields are separated by semicolons in this order: uuid, minor, major, rssi, the computed
        // distance, two empty fields, txPower, the current epoch seconds rounded from
        // milliseconds, then the four arguments with the literal ANDROID between millis and
        // gatewayID. An unmapped record prints NaN for the distance.
        String info = getUuid() + ";" + getMinor() + ";" + getMajor() + ";" + getRssi() + ";" + this.computeDistance() + ";;;" + getTxPower()
                    + ";" + Math.round(System.currentTimeMillis()/1000.0) + ";"+ visibleUUID + ";" + millis + ";" + "ANDROID" +";"+gatewayID+";"+identifier;
        return info;
    }

    /**
     * NaN and infinite readings are dropped so they cannot distort the mean; accepted values are
     * autoboxed to Double, which computeFromSamples casts back.
     */
    public void addRssi(double rssiSample) {
        if(!Double.isInfinite( rssiSample ) && !Double.isNaN( rssiSample )) {
        rssiSamples.add( rssiSample );
          }
    }

    /**
     * Arguments are stored in signature order, which differs from the field order. mapRowIndex
     * comes before mapMatch, and fallbackValue sits between pathLossExponent and mapColIndex, so
     * callers must follow the signature.
     */
    public void populate( double distance, int mapFloor, String mapName, double mapX, double mapY, double longitude, double latitude,
                          int mapRowIndex,int mapMatch, double pathLossExponent, double fallbackValue, int mapColIndex, int mapCellIndex,
                          int mapLayerIndex, double offsetX, double offsetY, int mapZone, double mapAlpha, int mapState,
                          double mapBeta, String mapLabel, double mapGamma, int mapGroup, int mapOrder, String mapNote) {
        this.setDistance( distance );
        this.setMapFloor( mapFloor );
        this.setMapName( mapName );
        this.setMapX(mapX);
        this.setMapY(mapY);
        this.setLongitude( longitude );
        this.setLatitude( latitude );
        this.setPathLossExponent( pathLossExponent );
        this.setFallbackValue( fallbackValue );
        this.setMapMatch( mapMatch );
        this.setMapRowIndex( mapRowIndex );
        this.setMapColIndex( mapColIndex );
        this.setMapCellIndex( mapCellIndex );
        this.setMapLayerIndex( mapLayerIndex );
        this.setOffsetX( offsetX );
        this.setOffsetY( offsetY );
        this.setMapZone(mapZone);
        this.setMapAlpha( mapAlpha );
        this.setMapState( mapState );
        this.setMapBeta( mapBeta );
        this.setMapLabel(mapLabel);
        this.setMapGamma( mapGamma );
        this.setMapGroup(mapGroup);
        this.setMapOrder(mapOrder);
        this.setMapNote( mapNote );
        // mapped is set last, after every attribute is in place.
        this.setMapped( true );
    }

    public void setMajor(int major) {
        this.major = major;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    // Copies the map attributes from the reading and marks the record as mapped
    public void setFromRecord( BeaconReading record ) {
        // Each field takes the reading getter on its line, names as they stand: for example mapX
        // comes from getLatitude and latitude from getHeading. rssi, txPower and the samples are
        // left untouched.
        this.setDistance(record.getRange() );
        this.setMapFloor(record.getState() );
        this.setMapName(record.getManufacturer() );
        this.setMapX(record.getLatitude() );
        this.setMapY(record.getLongitude());
        this.setLongitude(record.getAltitude());
        this.setLatitude(record.getHeading() );
        this.setPathLossExponent(record.getSpeed());
        this.setFallbackValue( record.getPressure() );
        this.setMapMatch(record.getCadence());
        this.setMapRowIndex(record.getSteps());
        this.setMapColIndex(record.getChannel());
        this.setMapCellIndex(record.getVersion() );
        this.setMapLayerIndex(record.getWidth());
        this.setOffsetX(record.getSizeX());
        this.setOffsetY(record.getSizeY() );
        this.setMapZone(record.getZOffset());
        this.setMapAlpha(record.getAccuracy() );
        this.setMapState( record.getRssi() );
        this.setMapBeta(record.getDistance());
        this.setMapLabel( record.getLabel() );
        this.setMapGamma( record.getProximity() );
        this.setMapGroup( record.getMajor() );
        this.setMapOrder(record.getMinor() );
        this.setMapNote( record.getUuid() );

        this.setMapped(true);
    }

    public void setUuid( String uuid ) {
        this.uuid = uuid;
    }

    public void setValid( boolean isValid ) {
        this.valid = isValid;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setRssi( double rssi ) {
        this.rssi = rssi;
    }

    public void setMinor( int minor ) {
        this.minor = minor;
    }

    public void setMapName( String mapName ) {
        this.mapName = mapName;
    }

    public void setMapped( boolean mapped ) {
        this.mapped = mapped;
    }

    public int getMajor() {
        return this.major;
    }

    public void setTxPower( double txpower ) {
        this.txPower = txpower;
    }

    /**
     * Compute the RSSI mean and standard deviation from the collected samples.
     * @param filterType 0 plain average, 1 average after dropping the samples farther than two
     * standard deviations, 2 the same followed by a Kalman filter pass over all samples;
     * any other value uses the plain average.
     */
    public void computeFromSamples(int filterType) {
    	// Nothing here clears rssiSamples, and only initDefaults replaces it, so each call reduces
    	// every sample added since construction.
    	if(rssiSamples.size() > 0) {
	        // Sized to the full sample count; each case fills all of it first.
	        double sample[] = new double[rssiSamples.size()];
	        // Works on a copy so that filtering never alters rssiSamples itself.
	        ArrayList rssiSamplesClone = new ArrayList(rssiSamples);
	        ArrayList rssiSamplesFiltered = new ArrayList();
            switch( filterType ) {
                case 0:
                    // Fill the array with samples
                    for( int i = 0; i < rssiSamplesClone.size(); ++i ) {
                        sample[i] = (Double)rssiSamplesClone.get( i );
                    }

                    // For example, samples of -60, -62 and -64 give a mean of -62.
                    this.setRssi(this.statistics.mean( sample ));
                    this.setRssiStdDev(this.statistics.standardDeviation( sample ));
                    this.setValid( true );

                    break;

                case 1: {
                    // Fill the array with samples
                    for( int i = 0; i < rssiSamplesClone.size(); ++i ) {
                        sample[i] = (Double)rssiSamplesClone.get( i );
                    }
                    this.setRssi(this.statistics.mean( sample ));
                    this.setRssiStdDev(this.statistics.standardDeviation( sample ));
                    // The copy is reused to hold the kept samples, so it is cleared only after
                    // sample holds the originals.
                    rssiSamplesClone.clear();
                    
                    // Keep only the samples within two standard deviations of the mean
                    for(double d : sample) {
                            // The test uses the mean and deviation just stored on this record,
                            // which is why the first setRssi and setRssiStdDev must run before
                            // this loop. With mean -66 and deviation 5, a sample of -80 is 14
                            // away, beyond 10, and is dropped; -70 is 4 away and stays. A
                            // deviation of 0 keeps only samples equal to the mean.
                            if(Math.abs(this.rssi - d) <= (2.0 * this.rssiStdDev)) {
                            rssiSamplesClone.add( d );
                        }
                    }
                    
                    double[] sampleOne = new double[rssiSamplesClone.size()];
                    for( int i = 0; i < rssiSamplesClone.size(); ++i ) {
                        sampleOne[i] = (Double)rssiSamplesClone.get( i );
                    }
                    // The final rssi and rssiStdDev are the statistics of the kept samples.
                    this.setRssi(this.statistics.mean( sampleOne ));
                    this.setRssiStdDev(this.statistics.standardDeviation( sampleOne ));
                    
                    this.setValid( true );
                    break;
                }

                case 2: {
                	// Fill the array with samples
                    for( int i = 0; i < rssiSamplesClone.size(); ++i ) {
                        sample[i] = (Double)rssiSamplesClone.get( i );
                    }

                    this.setRssi(this.statistics.mean( sample ));
                    this.setRssiStdDev(this.statistics.standardDeviation( sample ));

                    // The deviation of all samples, saved before the filtered statistics overwrite
                    // rssiStdDev; it becomes the third KalmanFilter argument.
                    double beginningSigma = this.getRssiStdDev();
                    
                    // Unlike case 1, kept samples go to a separate list, so rssiSamplesClone still
                    // holds every original sample for the filter pass below.
                    rssiSamplesFiltered.clear();
                    
                    // Keep only the samples within two standard deviations of the mean
                    for(double d : sample) {
                            if(Math.abs(this.rssi - d) <= (2.0 * this.rssiStdDev)) {
                            rssiSamplesFiltered.add( d );
                        }
                    }
                    
                    double[] sampleOne = new double[rssiSamplesFiltered.size()];
                    for( int i = 0; i < rssiSamplesFiltered.size(); ++i ) {
                        sampleOne[i] = (Double)rssiSamplesFiltered.get( i );
                    }

                    this.setRssi(this.statistics.mean( sampleOne ));
                    this.setRssiStdDev(this.statistics.standardDeviation( sampleOne ));
                    
                    double newMean = this.getRssi();
                    double newSigma = this.getRssiStdDev();

                    // When all samples are identical both deviations are 0, the filter is skipped
                    // and rssi stays the plain mean.
                    if(newSigma != 0 || beginningSigma != 0) {
                        // Seeded with the filtered mean and deviation plus the starting deviation;
                        // samples are then fed in insertion order.
                        KalmanFilter kf = new KalmanFilter(newMean, newSigma, beginningSigma);

                        // Starts at NaN, but the list is not empty here, so at least one update
                        // replaces it.
                        Double kvalue = Double.NaN;

                        // Run all the original samples through the filter and keep the last estimate
                        for (int i = 0; i < rssiSamplesClone.size(); i++) {
                            kvalue = kf.update((Double)rssiSamplesClone.get(i));
                        }

                        // Only the last filter output survives, and rssiStdDev keeps the filtered
                        // deviation rather than a value from the filter.
                        this.setRssi(kvalue);
                    }

                    this.setValid( true );
                    break;
                }

                // Any filterType other than 0, 1 or 2 behaves exactly like case 0.
                default:
                    // Fill the array with samples
                    for( int i = 0; i < rssiSamplesClone.size(); ++i ) {
                        sample[i] = (Double)rssiSamplesClone.get( i );
                    }
                    this.setRssi(this.statistics.mean( sample ));
                    this.setRssiStdDev( this.statistics.standardDeviation( sample ));

                    this.setValid( true );
                }
        }
        else {
            // With no samples the record is marked invalid, and rssi and its deviation take the
            // extreme values -1E06 and 1E06 rather than NaN, so the NaN checks elsewhere in this
            // class let them through.
            this.setValid( false );
            this.setRssi( -1E06 );
            this.setRssiStdDev( 1E06 );
        }
    }

    public void setMapLabel( String mapLabel ) {
        this.mapLabel = mapLabel;
    }

    public int getMinor() {
        return this.minor;
    }

    public void setDistance( double distance ) {
        this.distance = distance;
    }

    public void setMapFloor( int mapFloor ) {
        this.mapFloor = mapFloor;
    }

    public void setMapNote( String mapNote ) {
        this.mapNote = mapNote;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public double getRssi() {
        return rssi;
    }

    public void setMapX( double mapX ) {
        this.mapX = mapX;
    }

    public void setMapMatch( int mapMatch) {
        this.mapMatch = mapMatch;
    }

    @Override
    public boolean equals( Object o ) {
        // Two records are equal when uuid, major and minor match, whatever their RSSI, samples or
        // map attributes. A HashSet or HashMap therefore keeps one entry per beacon. Because of
        // the getClass comparison, an instance of a different subclass is never equal.
        if( o == null ) {
            return false ;
        }
        if( getClass() != o.getClass() ){
            return false ;
        }

        PISScanIBeaconScanRecord ibsrhs = (PISScanIBeaconScanRecord) o ;

        if( getUuid().equals( ibsrhs.getUuid() )
                && this.minor == ibsrhs.getMinor()
                && this.major == ibsrhs.getMajor() ) {
            return true ;
        }
        else {
            return false ;
        }
    }

    @Override
    public int hashCode() {
        // Combines the same three keys as equals with the usual 31 multiplier, so equal records
        // land in the same bucket.
        int result = getUuid() == null ? 0 : getUuid().hashCode();
        result = 31 * result + this.major;
        result = 31 * result + this.minor;
        return result;
    }

    public double getRssiStdDev() {
        return rssiStdDev;
    }

    public void setMapY( double mapY ) {
        this.mapY = mapY;
    }

    public void setMapRowIndex( int mapRowIndex ) {
        this.mapRowIndex = mapRowIndex;
    }
    
    public double getTxPower() {
        return txPower;
    }

    public void setLongitude( double longitude ) {
        this.longitude = longitude;
    }

    public void setMapColIndex( int mapColIndex ) {
        this.mapColIndex = mapColIndex;
    }

    public double getDistance() {
        return distance;
    }

    public void setLatitude( double latitude ) {
        this.latitude = latitude;
    }

    public void setMapCellIndex( int mapCellIndex ) {
        this.mapCellIndex = mapCellIndex;
    }

    public int getMapFloor() {
        return mapFloor;
    }

    public void setPathLossExponent( double pathLossExponent ) {
        this.pathLossExponent = pathLossExponent;
    }

    public void setMapLayerIndex( int mapLayerIndex ) {
        this.mapLayerIndex = mapLayerIndex;
    }

    /**
     * When rssi0 is NaN, as in the copy constructor and toString, this always returns
     * fallbackValue. Otherwise it is estimateRssi() / rssi0, or fallbackValue while that estimate
     * is NaN or infinite (stored distance 0).
     */
    public double estimateDistance( double rssi0 ) {

        double estimate ;

        double rssi = this.estimateRssi() ;

        if( ! Double.isNaN(rssi0) && ! Double.isNaN(rssi) && ! Double.isInfinite(rssi)) {
            // For example, an estimateRssi of -79 with an rssi0 of -59 gives about 1.34. An rssi0
            // of 0 yields an infinite ratio, which is returned as it is.
            estimate = rssi / rssi0 ;
        }
        else {
            estimate = this.fallbackValue ;
        }

        return estimate ;
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapZone( int mapZone ) {
        this.mapZone = mapZone;
    }

    public double getMapX() {
        return mapX;
    }

    public void setFallbackValue( double fallbackValue ) {
        this.fallbackValue = fallbackValue;
    }

    public void setMapState( int mapState ) {
        this.mapState = mapState;
    }

    public double getMapY() {
        return mapY;
    }

    public void setOffsetX( double offsetX ) {
        this.offsetX = offsetX;
    }

    public void setMapOrder( int mapOrder ) {
        this.mapOrder = mapOrder;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setOffsetY( double offsetY ) {
        this.offsetY = offsetY;
    }

    public void setMapGroup( int mapGroup ) {
        this.mapGroup = mapGroup;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setMapAlpha( double mapAlpha ) {
        this.mapAlpha = mapAlpha;
    }

    public double getPathLossExponent() {
        return pathLossExponent;
    }

    public void setMapBeta( double mapBeta ) {
        this.mapBeta = mapBeta;
    }

    /**
     * Estimate the Rssi value from the stored distance and the transmit power (log-distance equation).
     * @return the estimated Rssi, or NaN when distance, Rssi or transmit power is missing
     */
    public double estimateRssi() {

        double rssi ;

        // For example, distance 10 and txPower -59 give -20 × 1 − 59 = −79.
        if( ! Double.isNaN(this.distance) && ! Double.isNaN(this.rssi) && ! Double.isNaN(this.txPower) ) {
            // Math.log10 is the base-10 logarithm. At distance 1 the result equals txPower. rssi is
            // only checked for NaN and is not used in the formula.
            rssi = -20 * Math.log10(this.distance) + this.txPower ;
        }
        else {
            rssi = Double.NaN ;
        }

        return rssi;
    }

    public void setMapGamma( double mapGamma ) {
        this.mapGamma = mapGamma;
    }

    public int getMapMatch() {
        return mapMatch;
    }

    public boolean isMapped() {
        return mapped;
    }

    /**
     * Returns NaN unless rssi, pathLossExponent and txPower are all set, the record is mapped and
     * rssi is nonzero.
     */
    public double computeDistance() {

        double distance = Double.NaN ;

        if( ! Double.isNaN(this.getRssi())
                && ! Double.isNaN(this.getPathLossExponent())
                && ! Double.isNaN(this.getTxPower())
                && this.isMapped()
                && this.getRssi() != 0 ) {
            // When both values are negative, this ratio drops below 1 only when rssi is closer to
            // zero than txPower.
            double gauss = (this.getRssi() * 1.0 ) / this.getTxPower() ;
            if( gauss < 1 ){
                // For example, rssi -50 and txPower -59 give a gauss of about 0.847 and a distance
                // of about 0.19.
                distance = Math.pow(gauss, 10);
            }
            else {
                // For example, rssi -70, txPower -59 and an exponent of 2 give 10^(11/20) ≈ 3.55.
                // The empty-sample rssi of -1E06 makes the exponent so large that Math.pow returns
                // Infinity.
                distance = Math.pow( 10, ((this.getTxPower() * 1.0 - this.getRssi()) * 1.0) / (this.getPathLossExponent() * 10)) ;
            }

            // The same height subtraction as in distanceTo: 3.55 with a stored distance of 3
            // becomes sqrt(12.6 − 9) ≈ 1.9, and the default distance of 0 leaves the value
            // unchanged.
            if( ! Double.isNaN(this.getDistance()) ) {
                distance = Math.sqrt( Math.abs( Math.pow( distance, 2) - Math.pow( this.getDistance(), 2 ) ) ) ;
        	}
        }

        return distance;
    }

    public int getMapRowIndex() {
        return mapRowIndex;
    }
    
    @Override
    public String toString() {

        String string = "";
        // The device part needs a non-null device. The map part needs mapped, and its mG value is
        // estimateDistance(NaN), which is always fallbackValue.
        if(device != null) {
            string += device.getAddress() + ":m:" + major +":M:" + minor +":rssi:" + rssi + ":stddev:"+this.rssiStdDev ;
        }

        if(this.isMapped() ){
            string += "Map:{" + this.getMapX() + ";" + this.getMapY() + "} mloc:" + this.getMapMatch()
                    + " mN:" + this.getPathLossExponent() + " mG:"+ this.estimateDistance(Double.NaN );
        }

        return string;
    }

    public int getMapColIndex() {
        return mapColIndex;
    }

    public int getMapCellIndex() {
        return mapCellIndex;
    }

    public int getMapLayerIndex() {
        return mapLayerIndex;
    }

    @Override
    public void writeToParcel( Parcel out, int flags ) {
        // The write order is the contract with the Parcel constructor, so a new field must go at
        // the same position in both.
        out.writeParcelable(device, 1);
        out.writeString(uuid);
        out.writeInt(major);
        out.writeInt(minor);
        out.writeDouble(rssi);
        out.writeDouble(rssiStdDev);
        out.writeDouble(txPower);
        out.writeByte((byte)(valid ? 1 : 0));
        out.writeByte((byte)(mapped ? 1 : 0));
        out.writeDouble(distance);
        out.writeInt(mapFloor);
        out.writeString(mapName);
        out.writeDouble(mapX);
        out.writeDouble(mapY);
        out.writeDouble(longitude);
        out.writeDouble(latitude);
        out.writeDouble(pathLossExponent);
        out.writeDouble(fallbackValue);
        out.writeInt(mapMatch);
        out.writeInt(mapRowIndex);
        out.writeInt(mapColIndex);
        out.writeInt(mapCellIndex);
        out.writeInt(mapLayerIndex);
        out.writeDouble(offsetX);
        out.writeDouble(offsetY);
        out.writeInt(mapZone);
        out.writeDouble(mapAlpha);
        out.writeInt(mapState);
        out.writeDouble(mapBeta);
        out.writeString(mapLabel);
        out.writeDouble(mapGamma);
        out.writeInt(mapGroup);
        out.writeInt(mapOrder);
        out.writeString(mapNote);
    }

    public double getOffsetX() {
        return offsetX;
    }

    public double getOffsetY() {
        return offsetY;
    }

    public int getMapZone() {
        return mapZone;
    }

    // Read under the names PositionEstimator and PositionTracker use; the ibeacon column behind
    // each field is given (see BeaconDao.getBeacons and setFromRecord).
    public boolean isValid() { return valid; }
    /**
     * A mapped record with NaN map coordinates has no position, while infinite coordinates still
     * pass.
     */
    public boolean hasPosition() { return mapped && !Double.isNaN(mapX) && !Double.isNaN(mapY); }
    public int getIndex() { return mapRowIndex; }
    public double getX() { return mapX; } // x_map
    public double getY() { return mapY; } // y_map
    public double getZ() { return distance; } // height
    public double getAltX() { return longitude; } // x_georef
    public double getAltY() { return latitude; } // y_georef
    public int getFloor() { return mapFloor; } // floor
    public String getAliasFloor() { return mapName; } // floor_alias
    public int getMapFloorMode() { return mapGroup; } // up_down
    public int getLocationMethod() { return mapMatch; } // mloc
    public int getCentroidMode() { return mapColIndex; } // beacon_1
    /**
     * Recomputed on each call from the current rssi, so the value changes after computeFromSamples
     * or setCoef2.
     */
    public double getAccuracy() { return computeDistance(); } // range to the beacon
    public double getReferenceRssi() { return txPower; }
    /**
     * Passes the caller's reference RSSI as rssi0, so it returns fallbackValue, which holds coef1,
     * whenever estimateRssi has no value.
     */
    public double getWeightExponent(double referenceRssi) { return estimateDistance(referenceRssi); } // g
    public int getRangeOffsetMode() { return mapCellIndex; } // control_1
    public double getRangeOffset() { return offsetX; } // ctrl1_seuil
    public int getRefineMode() { return mapLayerIndex; } // control_2
    public double getRangeTolerance() { return offsetY; } // ctrl2_seuil
    public int getAltitudeOffsetMode() { return mapZone; } // control_3
    public double getAltitudeOffset() { return mapAlpha; } // ctrl3_seuil
    public int getHeadingOffsetMode() { return mapState; } // mapmatching
    public double getHeadingOffset() { return mapBeta; } // match_seuil
    // ibeaconmatrix coef1 is the weight exponent g of the matched beacon, coef2 its RSSI offset
    public void setCoef1(double coef1) { setFallbackValue(coef1); }
    /**
     * Overwrites the rssi reduced from samples, so computeDistance and getAccuracy use coef2 until
     * computeFromSamples runs again.
     */
    public void setCoef2(double coef2) { setRssi(coef2); }
}
