package com.alsadex.modules.attendeedirectory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.mappers.v4.modules.AttendeeDirectoryV4Parser;
import com.alsadex.models.AttendeeDirectoryModule;
import com.alsadex.models.AuthProfileMenu;
import com.alsadex.modules.authwebview.AuthWebviewFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.AttendeeDirectoryModuleDesignProvider;
import com.alsadex.providers.moduleproviders.AttendeeDirectoryModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.utils.InformationsContent;

import io.socket.client.Socket;

import java.util.List;

public class AttendeeDirectoryMessagesFragment
        extends AuthWebviewFragment<AttendeeDirectoryModuleProvider, AttendeeDirectoryModuleDesignProvider> {

    private Socket mSocket;
    private AttendeeDirectorySocket mAttendeeDirectorySocket;
    /**
     * Public and static, so it can be read without an instance. It is the room the page last
     * reported as open, an empty string after an exit, and null before any report.
     */
    static public String currentRoomId;
    private AttendeeDirectoryModule mModule;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both fields stay null when the application has no socket. onDestroy checks
        // mAttendeeDirectorySocket, which also guards mSocket because both are set together here.
        if (Application.getInstance().getAttendeeDirectorySocket() != null) {
            mAttendeeDirectorySocket = Application.getInstance().getAttendeeDirectorySocket();
            mSocket = mAttendeeDirectorySocket.getSocket();
        }
    }

    public static AttendeeDirectoryMessagesFragment newInstance(String moduleId) {
        AttendeeDirectoryMessagesFragment ret = new AttendeeDirectoryMessagesFragment();
        Bundle args = new Bundle();
        args.putString("args_module_id", moduleId);
        ret.setArguments(args);
        return ret;
    }

    public static AttendeeDirectoryMessagesFragment newInstance(Bundle bundle) {
        AttendeeDirectoryMessagesFragment ret = new AttendeeDirectoryMessagesFragment();
        ret.setArguments((bundle == null) ? new Bundle() : bundle);
        return ret;
    }

    /**
     * Loads the module once from the current DAO session and caches it. With an empty module id it
     * returns null and tries again on the next call.
     */
    private AttendeeDirectoryModule getModule() {
        if (mModule == null) {
            String moduleId = getModuleId();
            if (!TextUtils.isEmpty(moduleId)) {
                mModule = Application.getInstance().getCurrentDaoSession().getAttendeeDirectoryModuleDao()
                        .load(moduleId);
            }
        }
        return mModule;
    }

    @Override
    protected String getActionBarTitle() {
        // The title is the text of the first profile menu item whose type is "messages", or an
        // empty string when none matches.
        List<AuthProfileMenu> menuItems = ProfileModuleProvider.getInstance(getEventID()).getProfileMenu();
        for (AuthProfileMenu item : menuItems) {
            if (item.getType().equals("messages"))
                return item.getText();
        }
        return "";
    }

    @Override
    protected Object doInBackgroundLoadData() {
        super.doInBackgroundLoadData();
        // There are two paths. If the provider already has a profile, the download also needs
        // mProfile and permissions. Otherwise refreshProfile must succeed first, and that path
        // also clears shouldSignout. Returns Boolean true only when the directory was downloaded.
        if (AttendeeDirectoryModuleProvider.getInstance().getProfile() != null) {
            if (mProfile != null && checkPermissions()) {
                String profileId = AttendeeDirectoryModuleProvider.getInstance().getProfile().getId();
                AttendeeDirectoryV4Parser.downloadAttendeeDirectory(profileId, getModule());
                return true;
            }
        } else {
            if (refreshProfile()) {
                if (checkPermissions()) {
                    String profileId = AttendeeDirectoryModuleProvider.getInstance().getProfile().getId();
                    AttendeeDirectoryV4Parser.downloadAttendeeDirectory(profileId, getModule());
                    shouldSignout = false;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public AttendeeDirectoryModuleDesignProvider initDesignProvider() {
        return AttendeeDirectoryModuleDesignProvider.getInstance();
    }

    @Override
    public AttendeeDirectoryModuleProvider initProvider() {
        return new AttendeeDirectoryModuleProvider(getEventID(), getModuleId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Sends the rooms info on the v1.2 rooms event each time the fragment is destroyed while a
        // socket is held.
        if (mAttendeeDirectorySocket != null)
            mSocket.emit("v1.2:rooms:infos", mAttendeeDirectorySocket.roomsInfosJson());
    }

    @Override
    public void getAccessTokenTaskOnPostExecute(String result) {
        String strUrl = "";

        String roomId = "";
        // A room id from the notification extras takes priority. The GURI value is parsed by
        // gUriRoomParams only when no room id was given.
        String strRoomId = getArguments().getString(AttendeeDirectorySocket.NOTIFICATION_ROOM_ID);
        String strGUri = getArguments().getString(AttendeeDirectorySocket.NOTIFICATION_GURI);

        if (!TextUtils.isEmpty(strRoomId))
            roomId = strRoomId;

        if (TextUtils.isEmpty(roomId) && !TextUtils.isEmpty(strGUri))
            roomId = gUriRoomParams(strGUri);


        if (!TextUtils.isEmpty(roomId))
            strUrl = "file://" + Application.getInstance().getCacheDir().getAbsolutePath() + "/" + getModuleId() + "/index.html#"
                    + Application.mLangsMap.get(String.valueOf(getEventID())) + "/event/" + getEventID() + "/messenger/rooms/" + roomId;

        // Without a room, the autologin route carries the device id, the access and refresh
        // tokens, and platform android.
        if (TextUtils.isEmpty(strUrl))
            strUrl = "file://" + Application.getInstance().getCacheDir().getAbsolutePath() + "/" + getModuleId() + "/index.html#"
                    + Application.mLangsMap.get(String.valueOf(getEventID())) + "/event/" + getEventID() + "/autologin/messages/deviceId/"
                    + InformationsContent.getPhoneId() + "/accessToken/" + mAccessToken + "/refreshToken/" + refreshToken + "/platform/android";

        mWebView.loadUrl(strUrl);
    }

    @Override
    public void JsObjectCaptureUrl(Context context, String url) {
        if (url.equals("acs://attendees.myeventsportal.com/expire"))
            onSessionExpired(context);

        if (url.startsWith("acs://attendees.myeventsportal.com/room?roomId=")) {
            currentRoomId = url.replace("acs://attendees.myeventsportal.com/room?roomId=", "");
        }

        if (url.equals("acs://attendees.myeventsportal.com/exitroom")) {
            currentRoomId = "";
        }
    }
}
