/*
 * Base activity that chooses a light or dark action-bar theme from the contrast of two colour
 * resources, tries to force the overflow menu, starts Crashlytics with event and device keys, and
 * shows errors and messages as dialogs, toasts or croutons under the action bar. It listens on the
 * default EventBus only between onResume and onPause, where its onEvent handlers receive message
 * and authentication events. The authentication handlers keep a pending service Intent in
 * mServiceToLaunchAfterAuth; it is started once an account is obtained (callback or activity
 * result) and dropped on error or cancellation.
 */
package com.alsadex.modules.basic;

import android.accounts.Account;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.devspark.appmsg.AppMsg;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.auth.AuthHelper;
import com.alsadex.auth.LeadsAuthHelper;
import com.alsadex.common.busevents.messages.DisplayErrorEvent;
import com.alsadex.common.busevents.messages.DisplayInfoMessageEvent;
import com.alsadex.common.busevents.messages.DisplaySuccessMessageEvent;
import com.alsadex.common.busevents.social.OnAskChangeAccountEvent;
import com.alsadex.common.busevents.social.OnEmailNotConfirmedEvent;
import com.alsadex.common.busevents.social.OnNeedAuthEvent;
import com.alsadex.common.ui.dialogs.ExceptionDialog;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.ui.GEDesignActivity;
import com.alsadex.utils.AppMsgUtils;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.InformationsContent;

import io.fabric.sdk.android.Fabric;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.TimeZone;

import timber.log.Timber;

public class GEBaseActivity extends GEDesignActivity implements AuthHelper.Callbacks, LeadsAuthHelper.Callbacks {

    /**
     * Set only in getReadyThemeId, so getThemedDrawable and isActionBarLight return false until
     * the theme has been chosen.
     */
    private boolean mIsActionBarLight;
    private boolean mOverflowForced;

    /**
     * Pending service Intent shared by the auth handlers; written from a background-thread handler
     * and read on the callback path, and cleared once it is started or the auth fails or is
     * cancelled.
     */
    private Intent mServiceToLaunchAfterAuth;

    @Override
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    protected void internalOnCreate(final Bundle savedInstanceState) {

        // Reflection is tried only on API 10 and below, or on ICS and later when a hardware menu
        // key exists; otherwise (for example ICS without a menu key) the overflow is shown anyway,
        // so it is recorded as forced.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1 ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && ViewConfiguration.get(this).hasPermanentMenuKey())) {
            mOverflowForced = forceOverflowMenu();
        } else {
            mOverflowForced = true;
        }

        //todo always debuggable
        Fabric fabric = new Fabric.Builder(this)
                .kits(new Crashlytics())
                .debuggable(true)
                .build();
        // Fabric must be initialised before the keys are set, since setCrashlyticsInformations
        // does nothing while Fabric.isInitialized() is false.
        Fabric.with(fabric);
        setCrashlyticsInformations();
    }

    /**
     * Static so it can refresh the crash-report keys from outside an activity instance; each key
     * is read at call time, so calling it again after the event id or login state changes updates
     * the reports.
     */
    public static void setCrashlyticsInformations() {
        if (Fabric.isInitialized()) {
            Crashlytics.setLong("idEvent", Application.getInstance().getEventId());
            Crashlytics.setString("phoneId", InformationsContent.getPhoneId());
            Crashlytics.setString("lang", Locale.getDefault().getLanguage());
            Crashlytics.setString("timezone", TimeZone.getDefault().getDisplayName());
            Crashlytics.setBool("hasProfileAndConnected", ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).isConnected());
        }
    }

    @Override
    protected int getReadyThemeId() {
        // Computed during theme selection so the field is set before any themed drawable is
        // requested.
        mIsActionBarLight = initIsActionBarLight();
        return mIsActionBarLight ? getReadyThemeLightActionBarId() : getReadyThemeDarkActionBarId();
    }

    protected int getReadyThemeLightActionBarId() {
        return R.style.GoomeoThemeLight;
    }

    protected int getReadyThemeDarkActionBarId() {
        return R.style.GoomeoTheme;
    }

    @NonNull
    @Override
    public LayoutInflater getLayoutInflater() {
        return super.getLayoutInflater();
    }

    /**
     * Compares the action bar text colour with its background colour
     *
     * @return true if the text colour is the lighter one
     */
    protected boolean initIsActionBarLight() {
        return ColorUtils.isLighter(getResources().getColor(R.color.ge_actionbar_text_color_reference),
                getResources().getColor(R.color.ge_actionbar_background_color_reference));
    }

    /**
     * Note the argument order: the dark-bar drawable comes first, and the light one is returned
     * only when mIsActionBarLight is true.
     */
    public int getThemedDrawable(int darkActionBarDrawable, int lightActionBarDrawable) {
        return mIsActionBarLight ? lightActionBarDrawable : darkActionBarDrawable;
    }

    public boolean isActionBarLight() {
        return mIsActionBarLight;
    }

    /**
     * Forces overflow menu in ActionBar
     */
    protected boolean forceOverflowMenu() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            // getDeclaredField throws rather than returning null when the field is absent, so that
            // case ends in the catch and returns false; setting the static field to false makes
            // the framework act as if no menu key exists.
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
                return true;
            }
        } catch (Throwable e) {
            Timber.w(e, "Failed to force overflow menu");
        }

        return false;
    }

    public boolean isOverflowForced() {
        return mOverflowForced;
    }

    @Override
    protected void onPause() {
        // Unregistering before super.onPause and registering after super.onResume limits event
        // delivery to the resumed state, so handlers never touch a paused activity.
        EventBus.getDefault().unregister(this);

        super.onPause();
        // Mirrors the increment in onResume; both use getEventID, so the key must not change
        // between the two calls.
        decrementActivatedFragmentManager();
    }

    @Override
    protected void onResume() {
        incrementActivatedFragmentManager();

        super.onResume();

        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Only a real finish resets the update flag; a configuration-change destroy keeps it.
        if (isFinishing()) {
            Application.getInstance().setAskedUpdate(false);
        }

        super.onDestroy();
    }

    public void showGoomeoException(GoomeoException exception) {
        // Exception types other than popup and toast are silently ignored.
        switch (exception.getType()) {
            case GoomeoException.TYPE_POPUP:
                showError(exception.getTitle(), exception.getMessage());
                break;
            case GoomeoException.TYPE_TOAST:
                showInfoMessage(exception.getMessage());
                break;
        }
    }

    protected void decrementActivatedFragmentManager() {
        Application.getInstance().getActivatedFragmentManager().decrement(getEventID());
    }

    protected void incrementActivatedFragmentManager() {
        // Splash may be launched only when this is a SplashActivity, the intent lacks key_nfc=true
        // and carries no data URI; e.g. a SplashActivity opened from a link gives false.
        boolean canLaunchSplash = (this instanceof SplashActivity) ? true : false;
        canLaunchSplash &= !getIntent().getBooleanExtra("key_nfc", false);
        canLaunchSplash &= (getIntent().getData() == null);
        Application.getInstance().getActivatedFragmentManager().increment(getEventID(),
                getIntent().getBooleanExtra("key_nfc", false), canLaunchSplash);
    }

    public void showError(String title, String message) {
        final android.support.v4.app.FragmentManager fm = getSupportFragmentManager();
        final ExceptionDialog dialog = ExceptionDialog.newInstance(title, message);
        // Posting to the main looper lets callers use this from any thread; if show fails (such as
        // after state was saved) the dialog is simply dropped.
        Handler refresh = new Handler(Looper.getMainLooper());
        refresh.post(new Runnable() {

            @Override
            public void run() {
                try {
                    dialog.show(fm, "exception_dialog");
                } catch (Exception e) {
                    // dialog could not be shown, ignored
                }
            }
        });
    }

    public void showInfoMessage(final String msg) {
        // Posted to the main looper so a Toast can be requested from background threads.
        Handler refresh = new Handler(Looper.getMainLooper());
        refresh.post(new Runnable() {

            @Override
            public void run() {
                Toast.makeText(GEBaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
    }

    @Override
    public long getEventID() {
        // Uses key_event_id from the launching intent, falling back to the application's current
        // event id when there is no intent or no such extra.
        return getIntent() == null ? Application.getInstance().getEventId() :
                getIntent().getLongExtra("key_event_id", Application.getInstance().getEventId());
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public AppMsg createCroutonUnderActionBar(CharSequence text, AppMsg.Style style) {
        AppMsg crouton = AppMsg.makeText(this, text, style);

        // The crouton is pushed down by the action-bar height before ICS or when the action bar
        // overlays the content; otherwise it keeps its default position.
        if (!InformationsContent.isICS() || getWindow().hasFeature(Window.FEATURE_ACTION_BAR_OVERLAY)) {
            FrameLayout.LayoutParams croutonParams
                    = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            croutonParams.topMargin = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
            crouton.setLayoutParams(croutonParams);
        }
        return crouton;
    }

    /**
     * Each message handler cancels any crouton already shown before showing the new one, so only
     * the latest message is visible.
     */
    public void onEventMainThread(DisplayErrorEvent event) {
        AppMsgUtils.cancelAllAndShow(createCroutonUnderActionBar(event.message, AppMsg.STYLE_ALERT));
    }

    public void onEventMainThread(DisplayInfoMessageEvent event) {
        AppMsgUtils.cancelAllAndShow(createCroutonUnderActionBar(event.message, AppMsg.STYLE_INFO));
    }

    public void onEventMainThread(DisplaySuccessMessageEvent event) {
        AppMsgUtils.cancelAllAndShow(createCroutonUnderActionBar(event.message, AppMsg.STYLE_CONFIRM));
    }

    public void onEventMainThread(OnEmailNotConfirmedEvent event) {
        mServiceToLaunchAfterAuth = event.getIntentToLaunchOnSuccess();
    }

    /**
     * Runs on an EventBus background thread; the pending intent is stored first so that the
     * success callback can start it.
     */
    public void onEventBackgroundThread(OnNeedAuthEvent event) {
        mServiceToLaunchAfterAuth = event.getIntentToLaunchOnSuccess();
        AuthHelper.getOrCreateAccount(this, ModuleProvider.getAuthOptions(getEventID(), event.getEventId()), this);
    }

    /**
     * Deletes the current event's account and re-runs account creation with the same id for both
     * arguments; any pending service intent is kept.
     */
    public void onEventBackgroundThread(OnAskChangeAccountEvent event) {
        final long eventId = getEventID();
        AuthHelper.deleteAccount(eventId);
        AuthHelper.getOrCreateAccount(this, ModuleProvider.getAuthOptions(eventId, eventId), this);
    }

    @Override
    public void onGetOrCreateAccountSuccess(Account account) {
        startServiceAfterAuth();
    }

    @Override
    public void onGetOrCreateAccountError() {
        mServiceToLaunchAfterAuth = null;
        AppMsgUtils.cancelAllAndShow(createCroutonUnderActionBar("Account creation error", AppMsg.STYLE_ALERT));
    }

    @Override
    public void onGetOrCreateAccountCancelled() {
        mServiceToLaunchAfterAuth = null;
        AppMsgUtils.cancelAllAndShow(createCroutonUnderActionBar("Account creation cancelled", AppMsg.STYLE_INFO));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The create-account request with a non-null result OK is taken as a completed sign-in flow that
        // should start the pending service.
        if (requestCode == AuthHelper.REQUEST_CODE_CREATE_ACCOUNT
                && data != null && resultCode == Activity.RESULT_OK) {
            // The create-account screen returns here instead of through
            // onGetOrCreateAccountSuccess, so the pending service is started on this path too.
            startServiceAfterAuth();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The intent is cleared after starting, so a later success callback or activity result does
     * not start it a second time.
     */
    private void startServiceAfterAuth() {
        if (mServiceToLaunchAfterAuth != null) {
            startService(mServiceToLaunchAfterAuth);
            mServiceToLaunchAfterAuth = null;
        }
    }
}
