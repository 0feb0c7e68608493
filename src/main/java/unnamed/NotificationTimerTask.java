/*
 * Timer task that asks the given notification singleton to refresh each time its Timer runs it;
 * the delay and period are chosen by whoever schedules it.
 */
package unnamed;

import com.renvotia.CoreEngine.GeoCoreNotification.PISGeoCoreNotificationSingleton;

import java.util.TimerTask;

public class NotificationTimerTask
  extends TimerTask
{
  final PISGeoCoreNotificationSingleton notificationSingleton;
  
  public NotificationTimerTask(PISGeoCoreNotificationSingleton paramPISGeoCoreNotificationSingleton)
  {
    this.notificationSingleton = paramPISGeoCoreNotificationSingleton;
  }
  
  public void run()
  {
    this.notificationSingleton.refresh();
  }
}
