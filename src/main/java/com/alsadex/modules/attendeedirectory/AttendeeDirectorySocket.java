package com.alsadex.modules.attendeedirectory;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.utils.InformationsContent;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Messenger socket of the attendee directory, open while a profile is signed in. It keeps the
 * count of unread messages for the badges and posts a notification for a message that arrives
 * outside the room on screen; the notification opens the messages screen on that room.
 */
public class AttendeeDirectorySocket {
    public static final String NOTIFICATION_ROOM_ID = "notification_room_id";
    public static final String NOTIFICATION_GURI = "notification_guri";
    private static final String EVENT_ROOMS_INFOS = "v1.2:rooms:infos";
    private static final String EVENT_MESSAGE = "v1.2:messages:new";

    public static int mNbNews;

    private final Context mContext;
    private final long mEventId;
    private Socket mSocket;

    public AttendeeDirectorySocket(Activity activity, long eventId) {
        mContext = activity.getApplicationContext();
        mEventId = eventId;
        try {
            IO.Options options = new IO.Options();
            options.forceNew = true;
            options.query = "eventId=" + eventId + "&deviceId=" + InformationsContent.getPhoneId()
                    + "&accessToken=" + Application.getInstance().getAccessToken(eventId) + "&platform=android";
            mSocket = IO.socket(Application.getApiV3Host(), options);
        } catch (Exception e) {
            Timber.e(e, "Attendee directory socket not created");
            return;
        }
        mSocket.on(Socket.EVENT_CONNECT, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                mSocket.emit(EVENT_ROOMS_INFOS, roomsInfosJson());
            }
        });
        mSocket.on(EVENT_ROOMS_INFOS, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onRoomsInfos(args);
            }
        });
        mSocket.on(EVENT_MESSAGE, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onMessage(args);
            }
        });
        mSocket.connect();
    }

    public Socket getSocket() {
        return mSocket;
    }

    public boolean isConnected() {
        return mSocket != null && mSocket.connected();
    }

    public int getNbNews() {
        return mNbNews;
    }

    public void disconnect() {
        if (mSocket != null) {
            mSocket.off();
            mSocket.disconnect();
        }
    }

    /**
     * Asks the server for the rooms of this event's profile and their unread counts.
     */
    public JSONObject roomsInfosJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("eventId", mEventId);
            json.put("accessToken", Application.getInstance().getAccessToken(mEventId));
        } catch (JSONException e) {
            Timber.e(e, "rooms infos");
        }
        return json;
    }

    /**
     * The answer lists the rooms, each with its unread count in "nbNews".
     */
    private void onRoomsInfos(Object... args) {
        if (args.length > 0 && args[0] instanceof JSONObject) {
            JSONArray rooms = ((JSONObject) args[0]).optJSONArray("rooms");
            int count = 0;
            for (int i = 0; rooms != null && i < rooms.length(); i++) {
                JSONObject room = rooms.optJSONObject(i);
                count += room == null ? 0 : room.optInt("nbNews");
            }
            mNbNews = count;
        }
    }

    private void onMessage(Object... args) {
        if (args.length == 0 || !(args[0] instanceof JSONObject)) {
            return;
        }
        JSONObject message = (JSONObject) args[0];
        String roomId = message.optString("roomId");
        if (roomId.equals(AttendeeDirectoryMessagesFragment.currentRoomId)) {
            return;
        }
        mNbNews++;

        Intent intent = new Intent(mContext, GEMainActivity.class);
        intent.setAction(GEMainActivity.fKEY_DISPATCH_PROFILE_MESSAGES);
        intent.putExtra("key_event_id", mEventId);
        intent.putExtra(NOTIFICATION_ROOM_ID, roomId);
        intent.putExtra(NOTIFICATION_GURI, message.optString("guri", null));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.notif)
                .setContentTitle(message.optString("author"))
                .setContentText(message.optString("message"))
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(mContext, roomId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.notify(roomId.hashCode(), builder.build());
        }
    }
}
