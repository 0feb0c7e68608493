/*
 * Posts an Android status-bar notification built from a payload holding a title, a message and a
 * tap link. fire reads these from the inherited jsonObject, whose Json type is what mapObject
 * produces from the event data tree. It fills a NotificationCompat builder, attaches the tap
 * action through addTapAction and hands the result to the system NotificationManager. The
 * notification id and the tap PendingIntent request code are both random, so each call posts a
 * separate notification with its own tap target.
 */
package com.alsadex.guri;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.R;

import java.util.Random;

import timber.log.Timber;

class NotificationHandler extends GUriHandler<NotificationHandler.Json>
{
    /**
     * Message length at which the text moves from the single content line to an expandable
     * big-text style; a 49-character message is set as content text, while a 50-character one goes
     * into BigTextStyle only.
     */
    private static final int MESSAGE_BIG_THRESHOLD = 50;

    @Override
    public boolean fire(final Context context)
    {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        if (!TextUtils.isEmpty(jsonObject.title))
        {
            builder.setContentTitle(jsonObject.title);
            // The title serves as ticker only until a non-empty message overrides it below.
            builder.setTicker(jsonObject.title);
        }

        if (!TextUtils.isEmpty(jsonObject.message))
        {
            if (jsonObject.message.length() < MESSAGE_BIG_THRESHOLD)
            {
                builder.setContentText(jsonObject.message);
            }
            else
            {
                // In this branch no content text is set, so the collapsed notification shows just
                // the title and the expanded view shows the full message.
                builder.setStyle(new NotificationCompat.BigTextStyle().bigText(jsonObject.message));
            }

            builder.setTicker(jsonObject.message);
        }

        addTapAction(context, builder);

        // The large icon is taken from the bitmap behind the R.drawable.icon resource, which the
        // cast requires to be a bitmap drawable.
        final BitmapDrawable bmDrawable = (BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.icon);
        final Bitmap largeIcon = bmDrawable.getBitmap();

        // Default sound, vibration and lights apply, and auto-cancel removes the notification once
        // it is tapped.
        builder.setDefaults(Notification.DEFAULT_ALL)
            .setAutoCancel(true)
            .setWhen(System.currentTimeMillis())
            .setLargeIcon(largeIcon)
            .setSmallIcon(R.drawable.notif);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Without a manager nothing is posted and the built notification is discarded.
        if (notificationManager == null)
        {
            Timber.w("No notification manager, aborting");

            return false;
        }

        // A random id from 0 to Integer.MAX_VALUE minus one keeps each call from replacing an
        // earlier notification, unless an id happens to repeat.
        notificationManager.notify(new Random().nextInt(Integer.MAX_VALUE), builder.build());

        return true;
    }

    @Override
    protected Json mapObject(final ObjectMapper objectMapper, final JsonNode eventData) throws JsonProcessingException
    {
        return objectMapper.treeToValue(eventData, Json.class);
    }

    /**
     * Builds an ACTION_VIEW intent for the tap link, falling back to GUri.defaultUri() when tap is
     * null or empty.
     */
    private void addTapAction(Context context, NotificationCompat.Builder builder)
    {
        final Intent intent;

        if (TextUtils.isEmpty(jsonObject.tap))
        {
            intent = new Intent(Intent.ACTION_VIEW, GUri.defaultUri());
        }
        else
        {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jsonObject.tap));
        }

        // NEW_TASK lets the activity start from a context that need not be an activity; CLEAR_TOP
        // with SINGLE_TOP reuses an existing instance at the top instead of stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        // A random request code keeps this PendingIntent distinct from those of earlier
        // notifications with the same URI, since with flags 0 a matching existing PendingIntent
        // would otherwise be returned.
        builder.setContentIntent(PendingIntent.getActivity(context, new Random().nextInt(Integer.MAX_VALUE), intent, 0));
    }

    @SuppressWarnings("unused")
    @JsonIgnoreProperties
    static class Json
    {
        @JsonProperty("message")
        String message;

        @JsonProperty("title")
        String title;

        @JsonProperty("tap")
        String tap;

        public void setMessage(String message)
        {
            this.message = message;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public void setTap(String tap)
        {
            this.tap = tap;
        }

        @Override
        public String toString()
        {
            return "Json{"
                + "message='" + message + '\''
                + ", title='" + title + '\''
                + ", tap='" + tap + '\''
                + '}';
        }
    }
}
