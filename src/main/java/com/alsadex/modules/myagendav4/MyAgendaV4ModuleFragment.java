/*
 * Shows an agenda web app stored in the app's cache directory and logs the user in through the
 * page URL. A background load downloads the agenda for the current profile. When the parser
 * reports that a download is needed, a blocking progress dialog is shown first on the UI thread.
 * Once an access token is obtained, the fragment opens the cached index.html with a hash route
 * carrying language, event, device id and tokens. It also watches URLs captured from the page for
 * a session-expiry signal.
 */
package com.alsadex.modules.myagendav4;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.mappers.v4.modules.MyAgendaV4Parser;
import com.alsadex.models.MyAgendaV4Module;
import com.alsadex.modules.authwebview.AuthWebviewFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.MyAgendaV4ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MyAgendaV4ModuleProvider;
import com.alsadex.utils.InformationsContent;

public class MyAgendaV4ModuleFragment extends AuthWebviewFragment<MyAgendaV4ModuleProvider, MyAgendaV4ModuleDesignProvider> {

    /**
     * Cached module record, filled on first use by getModule; it stays null until then or when no
     * id is available.
     */
    private MyAgendaV4Module mModule;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the hosting activity, not only this fragment, to portrait as soon as the fragment
        // is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static MyAgendaV4ModuleFragment newInstance(final String moduleId) {
        MyAgendaV4ModuleFragment ret = new MyAgendaV4ModuleFragment();
        Bundle args = new Bundle();
        // This is the same key the dispatcher writes into its bundle before building the fragment
        // arguments.
        args.putString("args_module_id", moduleId);
        ret.setArguments(args);
        return ret;
    }

    public static MyAgendaV4ModuleFragment newInstance(final Bundle bundle) {
        MyAgendaV4ModuleFragment ret = new MyAgendaV4ModuleFragment();
        // A null bundle is replaced by an empty one, so arguments are always set.
        ret.setArguments(bundle == null ? new Bundle() : bundle);
        return ret;
    }


    private MyAgendaV4Module getModule() {
        // lazy loading
        if (mModule == null) {
            final String moduleId = getModuleId();
            // With an empty id nothing is loaded, mModule stays null and the lookup is tried again
            // on the next call.
            if (!TextUtils.isEmpty(moduleId)) {
                // The module is read from the DAO session of this fragment's event, not the
                // current one.
                mModule = Application.getInstance().getDaoSession(getEventID()).getMyAgendaV4ModuleDao().load(moduleId);
            }
        }
        return mModule;
    }

    @Override
    protected String getActionBarTitle() {
        // Precondition: the module id must resolve to a stored module, since the name is read from
        // it directly.
        return getModule().getName();
    }

    @Override
    protected void preLoadData() {
        if (MyAgendaV4ModuleProvider.getInstance().getProfile() != null) {
            final String profileId = MyAgendaV4ModuleProvider.getInstance().getProfile().getId();
            // The dialog is non-cancelable and kept in the inherited mProgressDialog field; it
            // appears only when a download will happen.
            if (MyAgendaV4Parser.shouldDownloadMyAgendaDirectory(profileId)) {
                mProgressDialog = new ProgressDialog(getActivity());
                mProgressDialog.setMessage(getResources().getString(R.string.update_in_progress));
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }
        }
    }

    @Override
    protected Boolean doInBackgroundLoadData() {
        super.doInBackgroundLoadData();

        boolean result = false;

        // The download runs only when a profile exists and checkPermissions passes; otherwise the
        // method returns false without downloading.
        if (MyAgendaV4ModuleProvider.getInstance().getProfile() != null && checkPermissions()) {
            String profileId = MyAgendaV4ModuleProvider.getInstance().getProfile().getId();
            MyAgendaV4Parser.downloadMyAgenda(profileId);
            result = true;
        }

        return result;
    }

    @Override
    public MyAgendaV4ModuleDesignProvider initDesignProvider() {
        return MyAgendaV4ModuleDesignProvider.getInstance();
    }

    @Override
    public MyAgendaV4ModuleProvider initProvider() {
        // Unlike the shared design provider, each fragment gets a new data provider bound to its
        // event and module.
        return new MyAgendaV4ModuleProvider(getEventID(), getModuleId());
    }

    @Override
    public void getAccessTokenTaskOnPostExecute(String accessToken) {

        // Built from the inherited mAccessToken and refreshToken fields. For event 12 with
        // language "en", the hash part reads en/event/12/autologin/deviceId/<phone
        // id>/accessToken/<token>/refreshToken/<token>/platform/android. A language missing from
        // mLangsMap is concatenated as "null".
        String filePath = "file://" +
                Application.getInstance().getCacheDir().getAbsolutePath() +
                "/" + getModuleId() + "/index.html#" +
                Application.mLangsMap.get(String.valueOf(getEventID())) +
                "/event/" + getEventID() +
                "/autologin/deviceId/" + InformationsContent.getPhoneId() +
                "/accessToken/" + mAccessToken +
                "/refreshToken/" + refreshToken +
                "/platform/android";

        mWebView.loadUrl(filePath);
    }

    @Override
    public void JsObjectCaptureUrl(Context context, String url) {
        // Only this exact URL triggers the expiry handling; every other captured URL is ignored.
        if (url.equals("acs://sessions.example/expire")) {
            onSessionExpired(context);
        }
    }

}
