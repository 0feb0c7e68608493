package unnamed;

/**
 * Where BackupRequest posts the tracking data; set from the settings' trackingDataUploadURL.
 */
public class TrackingEndpoints {
    public static String trackingUrl;
}
