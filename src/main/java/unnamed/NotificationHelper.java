package unnamed;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.renvotia.pisapplication.R;

/**
 * Helper class for showing geo notifications.
 * <p/>
 * This class uses the {@link NotificationCompat.Builder} helper
 * class to create notifications in a backward-compatible way.
 */

public class NotificationHelper {
    /**
     * The tag of the last posted notification.
     */
    private static String NOTIFICATION_TAG = "PISGeoMessage";

    /**
     * Shows the notification, or updates a previously shown notification with
     * the same tag, with the given parameters.
     */
    public static void showNotification(Context context,
                                        int mId,
                                        PushNotification notif) {

        Resources res = context.getResources();
        // The tag is shared static state, set per notification id, so a later notification with
        // the same id replaces the earlier one instead of stacking.
        NOTIFICATION_TAG = "PIS" + notif.getNotificationId();

        // This image is used as the notification's large icon (thumbnail).
        Bitmap picture = BitmapFactory.decodeResource(res, R.drawable.pis_notif_launcher_details);


        String ticker = notif.getLocalTitle();
        String title = notif.getLocalTitle();
        String text = notif.getLocalText();

        // setNumber shows mId as the count badge, and mId is the notification's extra value rather
        // than a real count.
        final Notification notification = new NotificationCompat.Builder(context)
                .setDefaults(Notification.DEFAULT_ALL)
                .setSmallIcon(R.drawable.pis_notif_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setPriority(android.support.v4.app.NotificationCompat.PRIORITY_DEFAULT)
                .setLargeIcon(picture)
                .setTicker(ticker)
                .setNumber(mId)

                        // Open the notification's URL when it is touched.
                .setContentIntent(PendingIntent.getActivity(
                        context, 0, new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(notif.getLocalUrl()))
                                        .addCategory(Intent.CATEGORY_BROWSABLE),
                        PendingIntent.FLAG_UPDATE_CURRENT))

                        // Automatically dismiss the notification when it is touched.
                .setAutoCancel(true)

                        // Set a big-text view style
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(text)
                        .setBigContentTitle(title)
                        .setSummaryText(notif.getText()))

                .build();

        postNotification(context, notification);
    }

    @TargetApi(Build.VERSION_CODES.ECLAIR)
    private static void postNotification(Context context, Notification notification) {
        NotificationManager nm =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            // The notification id is always 0 here, so the tag alone tells posted notifications
            // apart.
            nm.notify(NOTIFICATION_TAG, 0, notification);
        } else {
            // Older platforms only take an integer id, so the tag's hash stands in for it.
            nm.notify(NOTIFICATION_TAG.hashCode(), notification);
        }
    }
}
