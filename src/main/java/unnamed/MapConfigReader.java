/*
 * Parses two JSON documents with Android's streaming `JsonReader`: a map settings object into
 * `PisSettings`, and a data-versions object into `DataVersions`. Each public `parse` method wraps
 * the stream as UTF-8, runs the matching private reader, closes the reader, and returns 1. Each
 * `read` method replaces its target with a new object before reading, so the getter afterwards
 * returns only what the latest parse set. Unknown property names are skipped, and an `IOException`
 * is rethrown unchecked through `sneakyThrow` instead of being declared.
 */
package unnamed;

import android.util.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MapConfigReader {
    /**
     * Starts as a default object, so the getter returns defaults until a parse has run.
     */
    private PisSettings mapSettings = new PisSettings();
    private DataVersions dataVersions = new DataVersions();

    /**
     * Expects a top-level object whose "dataVersion" property holds the nested version object.
     * Other top-level properties are skipped whole, nested content included.
     */
    private void readDataVersions(JsonReader reader) throws IOException {
        String name;

        dataVersions = new DataVersions();

        reader.beginObject();
        while (reader.hasNext()) {
            // name of property
            name = reader.nextName();

            if (name.equals("dataVersion")) {
                readVersions(reader);
            }
            else {
                reader.skipValue();
            }
        }

        reader.endObject();
    }

    /**
     * Reads the three version numbers as doubles and narrows them to float. For example,
     * {"dataVersion":{"mapVersion":2.5}} sets only the map version to 2.5f, and the other two keep
     * whatever the new `DataVersions` starts with.
     */
    private void readVersions(JsonReader reader) throws IOException {

        String name;

        reader.beginObject();
        while (reader.hasNext()) {
            // name of property
            name = reader.nextName();

            if (name.equals("exhibitVersion")) {
                dataVersions.setExhibitVersion((float) reader.nextDouble());
            }
            else if (name.equals("coreengineVersion")) {
                dataVersions.setCoreEngineVersion((float) reader.nextDouble());
            }
            else if (name.equals("mapVersion")) {
                dataVersions.setMapVersion((float) reader.nextDouble());
            }
            else {
                reader.skipValue();
            }
        }

        reader.endObject();
    }



    // Map settings JSON reader
    public int parseMapSettings(InputStream inputStream) {
        try {
            // Naming "UTF-8" can itself throw `UnsupportedEncodingException`, an `IOException`,
            // which goes through the same rethrow path below.
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
            try {
                readMapSettings(reader);
            }
            finally {
                // Closing the `JsonReader` also closes the wrapped reader and the caller's input
                // stream, so the stream can't be reused after parsing.
                reader.close();
            }
            // Reached only when parsing succeeds. Failures leave by an exception, never by another
            // return value.
            return 1;
        }
        catch (IOException e) {
            // Writing `throw` before the call lets the compiler see that the method ends here. The
            // exception that actually escapes is the original `IOException`.
            throw sneakyThrow(e);
        }
    }


    public PisSettings getMapSettings() {
        return(mapSettings);
    }


    // JSON reader
    public void readMapSettings(JsonReader reader) throws IOException {

        String name;

        // The field is replaced before any property is read, so if parsing fails partway,
        // `getMapSettings` returns the object with only the properties read up to that point.
        mapSettings = new PisSettings();

        // A value whose JSON type doesn't match its `next...` call, such as a string where a
        // boolean is expected, makes the reader throw and ends the parse at that property.
        reader.beginObject();
        while (reader.hasNext()) {
            // name of property
            name = reader.nextName();

            if (name.equals("defaultMapLayer")) {
                mapSettings.setDefaultMapLayer(reader.nextInt());
            }
            else if (name.equals("mapSecret")) {
                mapSettings.setMapSecret(reader.nextLong());
            }
            else if (name.equals("mapName")) {
                mapSettings.setMapName(reader.nextString());
            }
            else if (name.equals("mapVersion")) {
                // Read as a string here, while the data-versions document carries its map version
                // as a number.
                mapSettings.setMapVersion(reader.nextString());
            }
            else if (name.equals("locationServicesEnabled")) {
                mapSettings.setLocationServicesEnabled(reader.nextBoolean());
            }
            else if (name.equals("rangingDataCollectionEnabled")) {
                mapSettings.setRangingDataCollectionEnabled(reader.nextBoolean());
            }
            else if (name.equals("rangingDataUploadURL")) {
                mapSettings.setRangingDataUploadUrl(reader.nextString());
            }
            else if (name.equals("rangingDataUploadInterval")) {
                // Interval and pause values are read as doubles and narrowed to float, so very
                // precise decimals lose digits.
                mapSettings.setRangingDataUploadInterval((float)reader.nextDouble());
            }
            else if (name.equals("userLocationDataCollectionEnabled")) {
                mapSettings.setUserLocationDataCollectionEnabled(reader.nextBoolean());
            }
            else if (name.equals("userLocationDataUploadURL")) {
                mapSettings.setUserLocationDataUploadUrl(reader.nextString());
            }
            else if (name.equals("userLocationDataUploadInterval")) {
                mapSettings.setUserLocationDataUploadInterval((float) reader.nextDouble());
            }
            else if (name.equals("bundleUpdateURL")) {
                mapSettings.setBundleUpdateUrl(reader.nextString());
            }
            else if (name.equals("beaconScanInterval")) {
                mapSettings.setBeaconScanInterval((float) reader.nextDouble());
            }
            else if (name.equals("beaconScanPause")) {
                mapSettings.setBeaconScanPause((float) reader.nextDouble());
            }
            else if (name.equals("beaconScanPausePoorAccurate")) {
                mapSettings.setBeaconScanPausePoorAccurate((float) reader.nextDouble());
            }
            else if (name.equals("beaconScanPauseSaveBattery")) {
                mapSettings.setBeaconScanPauseSaveBattery((float) reader.nextDouble());
            }
            else if (name.equals("parkingModuleEnabled")) {
                mapSettings.setParkingModuleEnabled(reader.nextBoolean());
            }
            else if (name.equals("mapZone")) {
                mapSettings.setMapZone(reader.nextInt());
            }
            else if (name.equals("nbbeaconmax")) {
                mapSettings.setNbBeaconMax(reader.nextInt());
            }
            else if (name.equals("mapViewWatermarkDisplayed")) {
                mapSettings.setMapViewWatermarkDisplayed(reader.nextBoolean());
            }
            else if (name.equals("myVisitUploadEnabled")) {
                mapSettings.setMyVisitUploadEnabled(reader.nextBoolean());
            }
            else if (name.equals("exportVisitURL")) {
                mapSettings.setExportVisitUrl(reader.nextString());
            }
            else if (name.equals("debugMode")) {
                mapSettings.setDebugMode(reader.nextBoolean());
            }
            else if (name.equals("gpsGpsProvider")) {
                mapSettings.setGpsProviderEnabled(reader.nextBoolean());
            }
            else if (name.equals("gpsNetworkProvider")) {
                mapSettings.setGpsNetworkProvider(reader.nextBoolean());
            }
            else if (name.equals("gpsTimeRefresh")) {
                mapSettings.setGpsTimeRefresh((float)reader.nextDouble());
            }
            else if (name.equals("gpsDistanceRefresh")) {
                mapSettings.setGpsDistanceRefresh((float)reader.nextDouble());
            }
            else if (name.equals("gpsBetterLocationCtrl")) {
                mapSettings.setGpsBetterLocationCtrl(reader.nextBoolean());
            }
            else if (name.equals("nbCycleTransUpDown")) {
                mapSettings.setNbCycleTransUpDown(reader.nextInt());
            }
            else if (name.equals("nbCycleTransInOut")) {
                mapSettings.setNbCycleTransInOut(reader.nextInt());
            }
            else if (name.equals("trackingEnabled")) {
                mapSettings.setTrackingEnabled(reader.nextBoolean());
            }
            else if (name.equals("trackingDataUploadURL")) {
                mapSettings.setTrackingDataUploadUrl(reader.nextString());
            }
            else if (name.equals("trackingDataUploadInterval")) {
                mapSettings.setTrackingDataUploadInterval(reader.nextInt());
            }
            else if (name.equals("menuMonitorCloseBeaconEnabled")) {
                mapSettings.setMenuMonitorCloseBeaconEnabled(reader.nextBoolean());
            }
            else if (name.equals("menuDisplayBeaconEnabled")) {
                mapSettings.setMenuDisplayBeaconEnabled(reader.nextBoolean());
            }
            else if (name.equals("eventStartDate")) {
                // The date text is passed to `PisSettings` to parse, so its format rules live
                // there.
                mapSettings.parseEventStartDate(reader.nextString());
            }
            else if (name.equals("eventEndDate")) {
                mapSettings.parseEventEndDate(reader.nextString());
            }
            else if (name.equals("notificationsUpdateInterval")) {
                mapSettings.setNotificationsUpdateInterval(reader.nextInt());
            }
            else {
                // `skipValue` consumes the whole value, including nested objects and arrays, so
                // the loop stays aligned on the next name.
                reader.skipValue();
            }
        }

        reader.endObject();
    }

    // DataVersions JSON reader
    public int parseDataVersions(InputStream inputStream) {
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));

            try {
                readDataVersions(reader);
            } finally {
                reader.close();
            }
            return 1;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Returns the object built by the latest `readDataVersions`, or the initial default one if no
     * parse has run.
     */
    public DataVersions getDataVersions() {
        return(dataVersions);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // When called as `throw sneakyThrow(e)`, the compiler infers `T` as `RuntimeException`, so
        // the cast is unchecked. The original checked exception is thrown as it is and the return
        // value is never produced.
        throw (T) thrown;
    }
}
