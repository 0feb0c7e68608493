/*
 * Holds one scheduled notification's id, trigger time, displayed flag and priority, and exports
 * them as ContentValues under ID_NOTIF, DECLENCHEMENT and FLAG_DISPLAY. The trigger time is
 * converted between text and Date in the pattern dd/MM/yyyy HH:mm:ss. parseDate reads it in the
 * constructor and formatDate writes it on export. priority is kept but not exported.
 */
package unnamed;

import android.content.ContentValues;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NotificationTrigger{

  private String notificationId;
  private Date triggerDate;
  private boolean displayed;
  private int priority;

  public NotificationTrigger() {
    initDefaults ();
  }

  public NotificationTrigger(String notificationId,
                             String triggerDate,
                             boolean displayed,
                             int priority) {
    initDefaults ();
    setNotificationId (notificationId);
    setTriggerDate (parseDate (triggerDate));
    setDisplayed (displayed);
    setPriority (priority);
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
   * Returns null for null, empty or unparseable text, printing the stack trace of a parse failure.
   * The pattern uses the default locale and time zone, and SimpleDateFormat is lenient by default,
   * so out-of-range parts such as month 13 roll over instead of failing.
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

  private void initDefaults() {
    setNotificationId (null);
    setTriggerDate (null);
    setDisplayed (false);
    setPriority (-1);
  }

  public String getNotificationId() {
    return this.notificationId;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public void setNotificationId(String notificationId) {
    this.notificationId = notificationId;
  }

  public void setTriggerDate(Date dt) {
    this.triggerDate = dt;
  }

  public void setDisplayed(boolean displayed) {
    this.displayed = displayed;
  }

  public Date getTriggerDate() {
    return this.triggerDate;
  }

  public boolean isDisplayed() {
    return this.displayed;
  }

  /**
   * Keeps only the digits of the id and parses them, so an id of N-042 gives 42. An id with no
   * digits, or with more digits than an int can hold, throws NumberFormatException, and a null id
   * throws NullPointerException.
   */
  public int getNumericId() {
    return Integer.valueOf (this.notificationId.replaceAll("\\D", ""));
  }

  public ContentValues toContentValues(){
    ContentValues cv = new ContentValues();
    cv.put ("ID_NOTIF", getNotificationId());
    if (getTriggerDate() != null)
      cv.put ("DECLENCHEMENT", formatDate (getTriggerDate ()));
    cv.put ("FLAG_DISPLAY", isDisplayed() ? 1 : 0);
    return cv;
  }

  @Override
  public String toString() {
    return toContentValues().toString();
  }
}
