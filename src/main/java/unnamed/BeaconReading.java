/*
 * Models one beacon sighting as a mutable record. It holds identity values (uuid, major, minor,
 * address) and signal values (rssi, rssiLevel, accuracy, distance, proximity), plus many position,
 * motion and sensor values stored side by side. Every constructor first calls reset, so any field
 * a constructor does not set holds the reset sentinel. reset can also be called later to reuse an
 * instance. timestamp, lat and hops have setters but no getter.
 */
package unnamed;

import java.util.Objects;

public class BeaconReading {
  private static final String tag = BeaconReading.class.getSimpleName ();

  /**
   * After reset, accuracy, distance and proximity hold NaN to mean unknown, so test them with
   * Double.isNaN; NaN never compares equal, not even to itself.
   */
  private double accuracy;
  private int rssi;
  private double distance;
  private double proximity;
  private int major;
  private int minor;
  private String uuid;

  /**
   * timestamp is -1 after reset and in the three-argument constructor; of the constructors, only
   * the full one stores a parsed value.
   */
  private double timestamp;
  private String label;
  private String address;
  private int rssiLevel;
  private int interval;
  private double range;
  private int state;
  private String manufacturer;
  /**
   * lat and latitude are separate fields: reset puts 0 in lat but NaN in latitude, longitude and
   * altitude.
   */
  private double lat;
  private double latitude;
  private double longitude;
  private double altitude;
  private double heading;
  private int steps;
  private int packetCount;
  private int cadence;
  private double speed;
  private double pressure;
  private int hops;
  private int channel;
  private int version;
  private int width;
  private double sizeX;
  private double sizeY;
  private int zOffset;

  public BeaconReading() { reset (); }

  /**
   * Fills only address, rssiLevel and interval, which are exactly the fields equals and hashCode
   * read, so an instance built this way can look up a fully filled reading with the same three
   * values in a hash-based collection.
   */
  public BeaconReading (String address, int rssiLevel, int interval) {
    reset ();
    this.setTimestamp(-1);
    this.setAddress (address);
    this.setRssiLevel (rssiLevel);
    this.setInterval (interval);
  }

  /**
   * Parameters are positional, and several feed differently named fields: ratio to range,
   * eddy_name to lat, lat to latitude, direction to heading, step_count to steps, packet to
   * packetCount, battery_voltage to cadence, hop to hops and format to version. timestamp is text
   * parsed by Double.parseDouble, so null throws NullPointerException and non-numeric text throws
   * NumberFormatException before any other argument is stored.
   */
  public BeaconReading (String timestamp, String label, String  address, int rssiLevel, int interval, double ratio, int state, String manufacturer, double eddy_name, double lat, double longitude, double altitude, double direction, int step_count, int packet, int battery_voltage, double speed, double pressure, int hop, int channel, int format, int width, double size_x, double size_y, int z_offset, double accuracy, int rssi, double distance, double proximity, int major, int minor, String uuid) {
    reset ();
    this.setTimestamp(Double.parseDouble(timestamp));
    this.setLabel (label);
    this.setAddress (address);
    this.setRssiLevel (rssiLevel);
    this.setInterval (interval);
    this.setRange (ratio);
    this.setState (state);
    this.setManufacturer (manufacturer);
    this.setLat (eddy_name);
    this.setLatitude (lat);
    this.setLongitude (longitude);
    this.setAltitude (altitude);
    this.setHeading (direction);
    this.setSteps (step_count);
    this.setPacketCount (packet);
    this.setHops (hop);
    this.setSpeed (speed);
    this.setPressure (pressure);
    this.setCadence (battery_voltage);
    this.setChannel (channel);
    this.setVersion (format);
    this.setWidth (width);
    this.setSizeX (size_x);
    this.setSizeY (size_y);
    this.setZOffset (z_offset);
    this.setAccuracy (accuracy);
    this.setRssi (rssi);
    this.setDistance (distance);
    this.setProximity (proximity);
    this.setMajor (major);
    this.setMinor (minor);
    this.setUuid (uuid);
  }

  public double getDistance() {
    return distance;
  }

  public int getMinor() {
    return minor;
  }

  public int getMajor() {
    return major;
  }

  public String getUuid () {
    return uuid;
  }

  /**
   * Restores every field to its empty sentinel: -1 for timestamp, empty strings for label, address
   * and manufacturer, 0 for the integer fields and for range and lat, and NaN for the remaining
   * doubles. Readers can thus tell an unset double from a real zero, but not an unset int.
   */
  public void reset () {
    this.setTimestamp (-1);
    this.setLabel ("");
    this.setAddress ("");
    this.setRssiLevel (0);
    this.setInterval (0);
    this.setRange (0);
    this.setState (0);
    this.setManufacturer ("");
    this.setLat (0);
    this.setLatitude(Double.NaN);
    this.setLongitude(Double.NaN);
    this.setAltitude(Double.NaN);
    this.setHeading(Double.NaN);
    this.setSteps(0);
    this.setPacketCount(0);
    this.setHops(0);
    this.setSpeed(Double.NaN);
    this.setPressure(Double.NaN);
    this.setCadence(0);
    this.setChannel(0);
    this.setVersion(0);
    this.setWidth(0);
    this.setSizeX(Double.NaN);
    this.setSizeY(Double.NaN);
    this.setZOffset(0);
    this.setAccuracy(Double.NaN);
    this.setRssi(0);
    this.setDistance(Double.NaN);
    this.setProximity(Double.NaN);
    this.setMajor(0);
    // uuid is set to null, the same value a new BeaconReading() starts with.
    this.setMinor(0);
    this.setUuid(null);
  }

  public void setTimestamp (double timestamp) {
    this.timestamp = timestamp;
  }

  public void setRssiLevel (int rssiLevel) {
    this.rssiLevel = rssiLevel;
  }

  public void setLabel (String label) {
    this.label = label;
  }

  public String getLabel() {
    return label;
  }

  public void setRange (double range) {
    this.range = range;
  }

  public void setInterval (int timeSpanInSeconds) {
    this.interval = timeSpanInSeconds;
  }

  public void setAddress (String address) {
    this.address = address;
  }

  public String getAddress() {
    return address;
  }

  public void setManufacturer (String manufacturer) {
    this.manufacturer = manufacturer;
  }

  public void setLat (double lat) {
    this.lat = lat;
  }

  public void setState (int state) {
    this.state = state;
  }

  public void setUuid (String uuid) {
    this.uuid = uuid;
  }

  public int getRssiLevel () { return rssiLevel; }

  public void setLatitude (double latitude) {
    this.latitude = latitude;
  }

  public void setPacketCount (int packetCount) {
    this.packetCount = packetCount;
  }

  public int getInterval () { return this.interval; }

  public void setLongitude (double longitude) {
    this.longitude = longitude;
  }

  public void setHops (int hops) {
    this.hops = hops;
  }

  public double getRange () {
    return range;
  }

  public void setAltitude (double altitude) {
    this.altitude = altitude;
  }

  public void setSteps (int steps) {
    this.steps = steps;
  }

  public int getState () { return state; }

  public void setHeading (double heading) {
    this.heading = heading;
  }

  public void setChannel (int channel) {
    this.channel = channel;
  }

  public String getManufacturer () {
    return manufacturer;
  }

  public void setProximity (double proximity) {
    this.proximity = proximity;
  }

  public void setCadence (int cadence) {
    this.cadence = cadence;
  }

  public double getLatitude () {
    return latitude;
  }

  public void setSpeed (double speed) {
    this.speed = speed;
  }

  public void setVersion (int version) {
    this.version = version;
  }

  public double getLongitude () {
    return longitude;
  }

  public void setPressure (double pressure) {
    this.pressure = pressure;
  }

  public void setWidth (int width) {
    this.width = width;
  }

  public double getAltitude () {
    return altitude;
  }

  public void setSizeX (double sizeX) {
    this.sizeX = sizeX;
  }

  public void setZOffset (int zOffset) {
    this.zOffset = zOffset;
  }

  public double getHeading () {
    return heading;
  }

  public void setSizeY (double sizeY) {
    this.sizeY = sizeY;
  }

  public void setRssi (int rssi) {
    this.rssi = rssi;
  }

  public int getPacketCount () {
    return packetCount;
  }

  public void setAccuracy (double accuracy) {
    this.accuracy = accuracy;
  }

  public void setMinor (int minor) {
    this.minor = minor;
  }

  public int getSteps () {
    return steps;
  }

  public void setDistance (double distance) {
    this.distance = distance;
  }

  public void setMajor (int major) {
    this.major = major;
  }

  public double getProximity () {
    return proximity;
  }

  public double getSpeed () {
    return speed;
  }

  public double getPressure () {
    return pressure;
  }

  public int getCadence () {
    return cadence;
  }

  public int getChannel () {
    return channel;
  }

  public int getVersion () {
    return version;
  }

  public double getSizeX () {
    return sizeX;
  }

  public double getSizeY () {
    return sizeY;
  }

  public int getWidth () {
    return width;
  }

  public int getZOffset () {
    return zOffset;
  }

  public double getAccuracy () {
    return accuracy;
  }

  public int getRssi () {
    return rssi;
  }

  @Override
  public boolean equals(Object o){
    // Only address, interval and rssiLevel are compared, so two readings with different rssi,
    // distance or uuid still count as equal. hashCode uses the same three fields to match.
    boolean b = false;
    // The getClass comparison means an instance of a subclass never equals a plain BeaconReading.
    // This object's address must be non-null, since equals is called on it; a null address on the
    // other side just gives false.
    if ((o != null) && this.getClass() == o.getClass()) {
      BeaconReading br = (BeaconReading) o;
      b = (this.getAddress ().equals (br.getAddress ()) && (this.interval == br.getInterval ()) && (this.rssiLevel == br.getRssiLevel ()));
    }
    return b;
  }

  @Override
  public int hashCode() {
    // Objects.hash accepts a null address, so hashing works even for a reading whose address was
    // set to null.
    return Objects.hash(address, interval, rssiLevel);
  }
}
