/*
 * Holds one push notification and decides whether it should fire. Its fields cover the texts,
 * image and links, an active window from startDate to endDate, a redisplay delay, a distance
 * threshold, and viewed and displayed flags. Dates come in as text in the pattern dd/MM/yyyy
 * HH:mm:ss and are kept as Date, with null standing for absent or unparseable. isTriggered and
 * isTriggeredNow apply the same test (first showing or redisplay delay, then the window, then
 * distance) and differ only in where the last-view time comes from. toContentValues and toJson
 * write the fields out under fixed column keys.
 */
package unnamed;

import android.content.ContentValues;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PushNotification{
  private String notificationId;
  private Date startDate;
  private Date endDate;
  private String beaconList;
  private Date triggerDate;
  private int redisplayDelay;
  private double notifDistance;
  private String localUrl;
  private boolean viewed;
  private boolean displayed;
  private String title;
  private String localTitle;
  private String text;
  private String localText;
  private String imageUrl;
  private String sessionName;
  private String sessionType;
  private int sessionId;
  private String placeId;
  private String url1;
  private String url2;
  private int extra1;
  private int extra2;
  private int extra3;

  public PushNotification () {
    initDefaults ();
  }

  /**
   * startDate and endDate are passed as text to their setters, which parse them; triggerDate is
   * parsed here.
   */
  public PushNotification (String notificationId,
                            String startDate,
                            String endDate,
                            String beaconList,
                            String triggerDate,
                            int redisplayDelay,
                            double notifDistance,
                            String localUrl,
                            boolean viewed,
                            boolean displayed,
                            String title,
                            String localTitle,
                            String text,
                            String localText,
                            String imageUrl,
                            String sessionName,
                            String sessionType,
                            int sessionId,
                            String placeId,
                            String url1,
                            String url2,
                            int extra1) {
    initDefaults ();
    setNotificationId (notificationId);
    setStartDate (startDate);
    setEndDate (endDate);
    setBeaconList (beaconList);
    setTriggerDate (parseDate (triggerDate));
    setRedisplayDelay (redisplayDelay);
    setNotifDistance (notifDistance);
    setLocalUrl (localUrl);
    setViewed (viewed);
    setDisplayed (displayed);
    setTitle (title);
    setLocalTitle (localTitle);
    setText (text);
    setLocalText (localText);
    setImageUrl (imageUrl);
    setSessionName (sessionName);
    setSessionType (sessionType);
    setSessionId (sessionId);
    setPlaceId (placeId);
    setUrl1 (url1);
    setUrl2 (url2);
    setExtra1 (extra1);
  }

  /**
   * date must be non-null. Multiplying by 1000L makes the arithmetic long, so a large delay cannot
   * overflow int: 3600 seconds adds 3,600,000 ms.
   */
  private Date addSeconds (Date date, int seconds) {
    long t = date.getTime ();
    return new Date (t + (seconds * 1000L));
  }

  private String formatDate (Date date) {
    String s = null;
    if (date != null) {
      SimpleDateFormat sdf = new SimpleDateFormat ("dd/MM/yyyy HH:mm:ss", Locale.getDefault ());
      Date now = new Date ();
      s = sdf.format (date);
    }
    return s;
  }

  /**
   * Returns null for null, empty or unparseable text and prints the stack trace of a failed parse.
   * The default locale and time zone apply, and lenient parsing lets out-of-range fields roll over
   * rather than fail.
   */
  private Date parseDate (String sdate) {
    Date date = null;
    Date now = new Date ();
    if ((sdate != null) && (!sdate.contentEquals (""))) {
      if (sdate.length () != 0) {
        SimpleDateFormat sdf = new SimpleDateFormat ("dd/MM/yyyy HH:mm:ss", Locale.getDefault ());
        try {
          date = sdf.parse (sdate);
        } catch (ParseException e) {
          e.printStackTrace ();
        }
      }
    }
    return date;
  }

  /**
   * Sentinels: -1 for redisplayDelay, sessionId and extra1, and NaN for notifDistance, which turns
   * the distance stage of isTriggered off. extra2 and extra3 are not set here and keep the field
   * default 0.
   */
  private void initDefaults () {
    setNotificationId (null);
    setStartDate (null);
    setEndDate (null);
    setBeaconList (null);
    setTriggerDate (null);
    setRedisplayDelay (-1);
    setNotifDistance (Double.NaN);
    setLocalUrl (null);
    setViewed (false);
    setDisplayed (false);
    setTitle (null);
    setLocalTitle (null);
    setText (null);
    setLocalText (null);
    setImageUrl (null);
    setSessionName (null);
    setSessionType (null);
    setSessionId (-1);
    setPlaceId (null);
    setUrl1 (null);
    setUrl2 (null);
    setExtra1 (-1);
  }
  public String getNotificationId () {
    return this.notificationId;
  }

  public void setNotifDistance (double notifDistance) {
    this.notifDistance = notifDistance;
  }

  public void setRedisplayDelay (int redisplayDelay) {
    this.redisplayDelay = redisplayDelay;
  }

  public void setNotificationId (String notificationId) {
    this.notificationId = notificationId;
  }

  public void setTriggerDate (Date triggerDate) {
    this.triggerDate = triggerDate;
  }

  public void setViewed (boolean viewed) {
    this.viewed = viewed;
  }

  /**
   * Decides whether the notification should show now, given the viewer's distance and the previous
   * view time lastViewDate. Start and end dates must be non-null whenever the window is checked,
   * since Date.after and Date.before throw NullPointerException on null. Both bounds of the window
   * are exclusive.
   */
  public boolean isTriggered (double distance, Date lastViewDate) {
    boolean bTriggered = true;
    Date now = new Date ();

    // 1. verifier d'abord si l'ID a deja ete trouve
    if (lastViewDate == null) { // Ce n'est pas une notif "recurrente"
      bTriggered = now.after (this.getStartDate ()) && now.before (this.getEndDate ());
    } else if (this.getRedisplayDelay () > 0) {
      // Example: with a delay of 600 and a last view at time t, the notification stays off up to
      // and including t + 600 s and becomes eligible only after that.
      if (!now.after(addSeconds (lastViewDate, this.getRedisplayDelay ()))){
        bTriggered = false;
      } else {
        bTriggered = now.after (this.getStartDate ()) && now.before (this.getEndDate ());
      }
    } else {
      // Once a last-view time exists, a delay of 0 or less keeps this method returning false.
      bTriggered = false;
    }

    // The distance stage only filters when notifDistance is a positive number; NaN, negative and 0
    // all skip it because the first or third test fails. With a threshold of 5.0, a distance of
    // 7.2 blocks the notification and 4.0 lets it through. A NaN distance also blocks it, as NaN
    // <= 5.0 is false.
    if (bTriggered) {
      // 3. verifier si les criteres de distance sont respectes
      if ((getNotifDistance () >= 0)
          && !(distance <= getNotifDistance ())
          && (getNotifDistance () != 0)) {
        bTriggered = false;
      }
    }

    return bTriggered;
  }

  public Date getStartDate () {
    return this.startDate;
  }

  /**
   * Runs the same test as isTriggered but uses this notification's own triggerDate as the
   * last-view time, so a null triggerDate is treated as a first showing.
   */
  public boolean isTriggeredNow (double distance) {
    boolean bTriggered = true;
    Date now = new Date ();

    // 1. verifier d'abord si l'ID a deja ete trouve
    if (getTriggerDate () == null) { // Ce n'est pas une notif "recurrente"
      bTriggered = now.after (getStartDate ()) && now.before (getEndDate ());
    } else if (this.getRedisplayDelay () > 0) {
      if (!now.after(addSeconds (getTriggerDate (), this.getRedisplayDelay ()))){
        bTriggered = false;
      } else {
        bTriggered = now.after (this.getStartDate ()) && now.before (this.getEndDate ());
      }
    } else {
      bTriggered = false;
    }

    if (bTriggered) {
      // 3. verifier si les criteres de distance sont respectes
      if ((getNotifDistance () >= 0)
          && !(distance <= getNotifDistance ())
          && (getNotifDistance () != 0)) {
        bTriggered = false;
      }
    }

    return bTriggered;
  }

  public void setSessionId (int sessionId) {
    this.sessionId = sessionId;
  }

  /**
   * The null check only short-circuits; parseDate itself also yields null for empty or unparseable
   * text.
   */
  public void setStartDate (String sDate) {
    startDate = (sDate != null) ? parseDate (sDate) : null;
  }

  public void setDisplayed (boolean displayed) {
    this.displayed = displayed;
  }

  public Date getEndDate () {
    return this.endDate;
  }

  public void setEndDate (String sDate) {
    this.endDate = (sDate != null) ? parseDate (sDate) : null;
  }

  public void setExtra1 (int extra1) {
    this.extra1 = extra1;
  }

  public Date getTriggerDate(){
    return this.triggerDate;
  }

  public void setLocalUrl (String localUrl) {
    this.localUrl = localUrl;
  }

  public void setExtra2 (int i) {
    extra2 = i;
  }

  public int getRedisplayDelay () {
    return redisplayDelay;
  }

  public void setTitle (String title) {
    this.title = title;
  }

  public void setExtra3 (int i) {
    extra3 = i;
  }

  public double getNotifDistance () {
    return this.notifDistance;
  }

  public void setLocalTitle (String localTitle) {
    this.localTitle = localTitle;
  }

  public String getLocalUrl() {
    return this.localUrl;
  }

  public void setText (String text) {
    this.text = text;
  }

  public boolean isViewed () {
    return this.viewed;
  }

  public void setLocalText (String localText) {
    this.localText = localText;
  }

  public boolean isDisplayed () {
    return this.displayed;
  }

  public void setImageUrl (String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public String getTitle () {
    return this.title;
  }

  public void setSessionName (String sessionName) {
    this.sessionName = sessionName;
  }

  public String getLocalTitle () {
    return this.localTitle;
  }

  public void setSessionType (String sessionType) {
    this.sessionType = sessionType;
  }

  public String getText () {
    return this.text;
  }

  public void setPlaceId (String placeId) {
    this.placeId = placeId;
  }

  public String getLocalText () {
    return this.localText;
  }

  public void setBeaconList (String beaconList) {
    this.beaconList = beaconList;
  }

  public String getImageUrl () {
    return this.imageUrl;
  }

  public void setUrl1 (String url1) {
    this.url1 = url1;
  }

  public String getSessionName () {
    return this.sessionName;
  }

  public void setUrl2 (String url2) {
    this.url2 = url2;
  }

  public String getSessionType () {
    return this.sessionType;
  }

  public int getSessionId () {
    return this.sessionId;
  }

  public String getPlaceId () {
    return this.placeId;
  }

  public String getBeaconList () {
    return this.beaconList;
  }

  public String getUrl1 () {
    return this.url1;
  }

  public String getUrl2 () {
    return this.url2;
  }

  public int getExtra1 () {
    return this.extra1;
  }

  @Override
  public String toString () {
    return toContentValues ().toString ();
  }

  /**
   * Dates, beacon list and local URL are omitted when null, while the other text keys are always
   * put, with null values if unset. The flags become 1 or 0, and DIST_NOTIF is put even when it is
   * NaN. The extra values are not exported.
   */
  public ContentValues toContentValues() {
    ContentValues cv = new ContentValues();
    cv.put ("ID_NOTIF", getNotificationId ());
    if(getStartDate() != null)
      cv.put ("DATEHH_DEBUT", formatDate (getStartDate ()));
    if(getEndDate() != null)
      cv.put ("DATEHH_FIN", formatDate (getEndDate()));
    if(getBeaconList() != null)
      cv.put ("LISTE_BEACONS", getBeaconList ());
    if (getTriggerDate () != null)
      cv.put ("DECLENCHEMENT", formatDate (getTriggerDate ()));
    cv.put ("DELAIS_REAFFICH", getRedisplayDelay ());
    cv.put ("DIST_NOTIF", getNotifDistance ());
    if (getLocalUrl () != null)
      cv.put ("URL_NOTIF_LOCAL", getLocalUrl ());
    cv.put ("FLAG_VUE", isViewed () ? 1 : 0);
    cv.put ("FLAG_DISPLAY", isDisplayed () ? 1 : 0);
    cv.put ("TITRE_NOTIF", getTitle ());
    cv.put ("TITRE_NOTIF_LOCAL", getLocalTitle ());
    cv.put ("TEXTE_NOTIF", getText ());
    cv.put ("TEXT_NOTIF_LOCAL", getLocalText ());
    cv.put ("IMAGE_NOTIF", getImageUrl ());
    cv.put ("NAME_EXP_SESS", getSessionName ());
    cv.put ("TYPE_EXP_SESS", getSessionType ());
    cv.put ("ID_EXP_SESS", getSessionId ());
    cv.put ("ID_PLACEID", getPlaceId ());
    cv.put ("URL_NOTIF1", getUrl1 ());
    cv.put ("URL_NOTIF2", getUrl2 ());
    return cv;
  }

  /**
   * Builds a JSON-like object by string concatenation with twelve keys, fewer than toContentValues
   * writes. Every value, numbers included, is written inside quotes, and a null field or null date
   * appears as the text null inside them. The last key has no trailing comma.
   */
  public String toJson () {
    // The system line separator is used, so the output breaks lines with \n or \r\n depending on
    // the platform.
    String newLine = System.getProperty ("line.separator");
    String json = "{";
    json += newLine;
    json += "\"ID_NOTIF\": \"" + getNotificationId () + "\",";
    json += newLine;
    json += "\"DATEHH_DEBUT\": \"" + formatDate (getStartDate ()) + "\",";
    json += newLine;
    json += "\"DATEHH_FIN\": \"" + formatDate (getEndDate ()) + "\",";
    json += newLine;
    json += "\"LISTE_BEACONS\": \"" + getBeaconList () + "\",";
    json += newLine;
    json += "\"DELAIS_REAFFICH\": \"" + getRedisplayDelay () + "\",";
    json += newLine;
    json += "\"DIST_NOTIF\": \"" + getNotifDistance () + "\",";
    json += newLine;
    json += "\"URL_NOTIF_LOCAL\": \"" + getLocalUrl () + "\",";
    json += newLine;
    json += "\"TITRE_NOTIF\": \"" + getTitle () + "\",";
    json += newLine;
    json += "\"TITRE_NOTIF_LOCAL\": \"" + getLocalTitle () + "\",";
    json += newLine;
    json += "\"TEXTE_NOTIF\": \"" + getText () + "\",";
    json += newLine;
    json += "\"TEXT_NOTIF_LOCAL\": \"" + getLocalText () + "\",";
    json += newLine;
    json += "\"IMAGE_NOTIF\": \"" + getImageUrl () + "\"";
    json += newLine;
    json += "}";
    json += newLine;
    return json;
  }
}
