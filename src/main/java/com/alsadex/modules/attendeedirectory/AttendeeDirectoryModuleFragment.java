/*
 * Shows the attendee directory for one module in an authenticated local web view. The background
 * load checks or refreshes the profile and downloads the module's directory bundle, and after the
 * access token task the web view opens the directory autologin route. Each finished page is
 * matched against the module's attendee route to keep the static currentRoomProfileId up to date.
 * refreshFragment swaps in a fresh copy through the hosting activity.
 */
package com.alsadex.modules.attendeedirectory;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.WebView;

import com.alsadex.Application;
import com.alsadex.mappers.v4.modules.AttendeeDirectoryV4Parser;
import com.alsadex.models.AttendeeDirectoryModule;
import com.alsadex.modules.authwebview.AuthWebviewFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.designproviders.moduledesignproviders.AttendeeDirectoryModuleDesignProvider;
import com.alsadex.providers.moduleproviders.AttendeeDirectoryModuleProvider;
import com.alsadex.utils.InformationsContent;

public class AttendeeDirectoryModuleFragment extends AuthWebviewFragment<AttendeeDirectoryModuleProvider, AttendeeDirectoryModuleDesignProvider> {
    private AttendeeDirectoryModule mModule;
    static public String currentRoomProfileId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the hosting activity to portrait and makes the window resize when the keyboard
        // opens.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public static AttendeeDirectoryModuleFragment newInstance(String moduleId) {
        AttendeeDirectoryModuleFragment ret = new AttendeeDirectoryModuleFragment();
        Bundle args = new Bundle();
        args.putString("args_module_id", moduleId);
        ret.setArguments(args);
        return ret;
    }

    public static AttendeeDirectoryModuleFragment newInstance(Bundle bundle) {
        AttendeeDirectoryModuleFragment ret = new AttendeeDirectoryModuleFragment();
        ret.setArguments((bundle == null) ? new Bundle() : bundle);
        return ret;
    }

    /**
     * Loads the module once by module id from the current DAO session and caches it for later
     * calls.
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
        return getModule().getName();
    }

    @Override
    protected Object doInBackgroundLoadData() {
        super.doInBackgroundLoadData();
        // Uses the same two paths as the messages screen. An existing provider profile needs
        // mProfile and permissions; otherwise refreshProfile must succeed, and shouldSignout is
        // then cleared. True means the module's directory was downloaded.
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
    protected void postLoadData(Object result) {
        super.postLoadData(result);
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
    public void WebViewClientOnPageFinished(WebView view, String url) {
        super.WebViewClientOnPageFinished(view, url);

        String roomProfilePattern = "file://" + Application.getInstance().getCacheDir().getAbsolutePath() + "/" + getModuleId() + "/index.html#"
                + Application.mLangsMap.get(String.valueOf(getEventID())) + "/event/" + getEventID() + "/attendee/" + getModuleId() + "/";

        if (url.startsWith(roomProfilePattern))
            currentRoomProfileId = url.replace(roomProfilePattern, "").split("/")[0];
        else
            currentRoomProfileId = "";
    }

    @Override
    public void JsObjectCaptureUrl(Context context, String url) {
        // Only the expire signal is handled here. Room signals are handled only by the messages
        // screen.
        if (url.equals("acs://attendees.myeventsportal.com/expire"))
            onSessionExpired(context);
    }

    @Override
    public void getAccessTokenTaskOnPostExecute(String result) {
        // Unlike the messages screen, this route puts the module id before autologin/attendees and
        // has no room branch.
        String strUrl = "file://" + Application.getInstance().getCacheDir().getAbsolutePath() + "/" + getModuleId() + "/index.html#"
                + Application.mLangsMap.get(String.valueOf(getEventID())) + "/event/" + getEventID() + "/" + getModuleId()
                + "/autologin/attendees/deviceId/" + InformationsContent.getPhoneId()
                + "/accessToken/" + mAccessToken + "/refreshToken/" + refreshToken + "/platform/android";

        mWebView.loadUrl(strUrl);
    }

    @Override
    public void refreshFragment() {
        // Rebuilds the fragment with the same arguments bundle and hands it to the activity under
        // the tag attendee-directory. The host must be a GEMainActivity, or the cast throws.
        Fragment f = new AttendeeDirectoryModuleFragment();
        Bundle b = this.getArguments();
        f.setArguments(b);
        ((GEMainActivity) getActivity()).replaceFragment(f, "attendee-directory");
    }
}
