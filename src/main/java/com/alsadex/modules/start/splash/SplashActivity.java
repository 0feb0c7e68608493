/*
 * Shows a per-event splash screen while the event's data is initialized, then runs access checks
 * and optional partner or sponsor splashes before opening the main screen. Two conditions must
 * both hold before moving on: the first splash delay has elapsed (mIsSplashTimeFinished) and the
 * init service has ended (mIsInitializing false); whichever happens last calls goNextSplash.
 * goNextSplash runs the auth, password and disclaimer checks in order, and each check that shows
 * UI calls goNextSplash again from its success callback. The last step loads a partner or sponsor
 * image into SplashSponsorTarget, which schedules launchApplication. Timer tasks and image
 * callbacks check mIsResumed, and onPause cancels the shared timer.
 */
package com.alsadex.modules.start.splash;

import android.accounts.Account;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.auth.AuthHelper;
import com.alsadex.auth.LeadsAuthHelper;
import com.alsadex.common.ResourceNameBuilder;
import com.alsadex.common.animations.SimpleTransitionDrawable;
import com.alsadex.common.busevents.initupdate.InitUpdateEndedEvent;
import com.alsadex.common.busevents.initupdate.NotifyInitUpdateProgressEvent;
import com.alsadex.common.busevents.social.OnNeedAuthEvent;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.ExceptionDialog;
import com.alsadex.guri.GUri;
import com.alsadex.guri.GUriHandler;
import com.alsadex.guri.SplashHandler;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.Splash;
import com.alsadex.models.Startup;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.eventslauncher.EventsListActivity;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.modules.stats.xiti.XitiParams;
import com.alsadex.providers.InitProvider;
import com.alsadex.providers.SplashProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.services.MultipleInitUpdateIntentService;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.Encrypt;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.IntentUtils;
import com.alsadex.utils.MeasuresUtils;
import com.alsadex.utils.NumberUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import hugo.weaving.DebugLog;

import io.fabric.sdk.android.Fabric;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Acts as the Picasso target for the first background, which comes from the intent URL or a
 * bundled drawable; partner and sponsor images go to the separate SplashSponsorTarget instead.
 */
public class SplashActivity extends GEBaseActivity implements Target {
    /**
     * GUri string that launchApplication fires in place of opening GEMainActivity; if it fires, no
     * activity is started here.
     */
    public static final String KEY_ACTION_COMPLETE = "key_action_complete";
    /**
     * Tap action attached to the content view once the first background bitmap has loaded.
     */
    public static final String KEY_ACTION_TAP = "key_action_tap";
    public static final String KEY_IMG_SPLASH = "key_img_splash";
    /**
     * Delay in milliseconds before the first splash moves on; launchTasks falls back to
     * MIN_SPLASH_TIME.
     */
    public static final String KEY_TIME = "key_time";
    /**
     * When true, goNextSplash skips the partner and sponsor splashes.
     */
    public static final String KEY_ONLY_FIRST_SPLASH = "key_only_first_splash";
    /**
     * When true, the first delay is 0 and launchApplication only finishes this activity.
     */
    public static final String KEY_RESTART_SPLASH = "key_restart_splash";
    public static final String KEY_EVENT = "key_event";

    public static final String KEY_FIRST_ACTIVITY = "key_first";
    public static final String KEY_DEMO = "key_demo";
    public static final String KEY_IS_SESSION_EXPIRED = "key_is_session_expired";
    /**
     * Default first-splash delay in milliseconds.
     */
    public static final int MIN_SPLASH_TIME = 1000;

    /**
     * Receives the partner bitmap, or the event's sponsor bitmap when mSplash is null, and from
     * its display time schedules the move to the main screen.
     */
    private class SplashSponsorTarget implements Target {
        private Splash mSplash;

        public Splash getSplash() {
            return mSplash;
        }

        public void setSplash(Splash splash) {
            this.mSplash = splash;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            // Loads that finish after onPause are ignored, so a hidden activity neither swaps its
            // background nor schedules a launch.
            if (mIsResumed) {
                StatsManager.getInstance().saveSplashDisplay(getEventID(),mSplash == null ? null : mSplash.getImageUrl());
                fadeNewBackground(bitmap);
                // Stops later goNextSplash runs from loading another partner or sponsor image on
                // top of this one.
                mSplashPartnerFinishedLaunch = true;
                // Click target order: the splash's own target, then the event's splink, else no
                // listener, so no tap action from the first splash carries over.
                if (mSplash != null && !TextUtils.isEmpty(mSplash.getTarget())) {
                    mContent.setOnClickListener(new OnUrlClickListener(mSplash.getTarget()));
                } else if (!TextUtils.isEmpty(mInfoEvent.getSplink())) {
                    mContent.setOnClickListener(new OnUrlClickListener(mInfoEvent.getSplink()));
                } else {
                    mContent.setOnClickListener(null);
                }

                if (mTimer == null) {
                    mTimer = new Timer();
                }
                mPartnerTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the timer thread and launches only if the activity is still
                        // resumed when the delay ends.
                        if (mIsResumed) {
                            launchApplication();
                        }
                    }
                };
				// Seconds are capped at 10, then turned into milliseconds and held to at least 1
				// ms: a time of 15 gives 10000 ms, 3 gives 3000 ms, and 0 gives 1 ms.
				if (mSplash != null) {
					mTimer.schedule(mPartnerTimerTask, Math.max(
							1,
							Math.min(10, mSplash.getTime().intValue())
							* 1000));
				} else {
					// A null sptime counts as 0, so the sponsor image leads to launchApplication
					// after 1 ms.
					mTimer.schedule(mPartnerTimerTask, Math.max(
							1,
							Math.min(10, mInfoEvent.getSptime() == null ? 0 : mInfoEvent.getSptime().intValue())
									* 1000));
				}
                mSplashProvider.setCurrentSplash(mSplash);
            }
        }

        @Override
        public void onBitmapFailed(Drawable drawable) {
            // A failed image load goes straight to launchApplication, so a broken URL does not
            // leave the splash showing.
            if (mIsResumed) {
                launchApplication();
            }
        }

        @Override
        public void onPrepareLoad(Drawable drawable) {

        }
    }

    private static final long serialVersionUID = 1L;

    /**
     * Event configuration read from SplashProvider; stays null until init() or goNextSplash
     * manages to load it.
     */
    private InfoEvent mInfoEvent;
    private long mEventID;
    /**
     * True once a partner or sponsor bitmap has been shown; onResume sets it back to false.
     */
    private boolean mSplashPartnerFinishedLaunch;
    /**
     * Set by launchInitService and cleared by initSucceeded; while true, the first delay does not
     * move on and taps are ignored.
     */
    private boolean mIsInitializing;
    /**
     * Set when the first delay elapses, so initSucceeded knows whether it is the last of the two
     * conditions.
     */
    private boolean mIsSplashTimeFinished;

    private ProgressBar mProgressBarInit;
    private LinearLayout mLinearLayoutInit;
    private SplashProvider mSplashProvider;

    /**
     * Keeps the progress panel's slide in and slide out from running twice in a row.
     */
    private boolean mIsInitLayoutShown;
    private SplashSponsorTarget mSplashPartnerTarget = new SplashSponsorTarget();
    private View mContent;

    private boolean mIsResumed;

    /**
     * One timer shared by the first-delay task and the partner task; onPause cancels it.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    private TimerTask mPartnerTimerTask;

    @Override
    protected int getReadyThemeId() {
        // One hard-coded event id selects the colored splash theme and every other id uses the
        // plain one, which matches the setTheme call in internalOnCreate.
        return getIntent().getLongExtra("key_event_id", Application.getInstance().getEventId()) != 5626L ? R.style.SplashTheme : R.style.SplashTheme_Colored;
    }

    @Override
	protected void internalOnCreate(Bundle savedInstance) {
		super.internalOnCreate(savedInstance);

		// Must run before key_event_id is read, because a SplashHandler deep link replaces that
		// extra.
		updateArgumentsFromGUri();
		mEventID = getIntent().getLongExtra(
				"key_event_id", Application
						.getInstance().getEventId());

        // 0 means neither the intent nor Application supplied an event, and none of the providers
        // below can be used without one.
        if (mEventID == 0) {
            throw new IllegalArgumentException("Event ID can't be 0 here!");
        }

		if (mEventID != 5626L) {
			setTheme(R.style.SplashTheme);
		}

		setContentView(R.layout.splash_fragment);

		statsAction();
        mIsResumed = true;

        mProgressBarInit = (ProgressBar) findViewById(R.id.progressBar_splash_fragment_init);
        mLinearLayoutInit = (LinearLayout) findViewById(R.id.linearLayout_splah_fragment_init);

        mProgressBarInit.setMax(100);

        // Held in a one-element array so the anonymous layout listener can replace it with the
        // built URL.
        final String[] splashurl = {getIntent().getStringExtra(KEY_IMG_SPLASH)};



        // The content view is both the background holder and the tap target for every splash.
        mContent = getWindow().getDecorView().findViewById(android.R.id.content);
        mContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener can fire before measuring; waiting for a nonzero size gives the
                // resize and scale calculations real dimensions.
                if (mContent.getWidth() == 0 || mContent.getHeight() == 0) {
                    return;
                }
                // Removed at once so scaling, image loading and init() run only once.
                mContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // The scale is the larger factor against a 1920x1080 reference, swapped for
                // portrait. For a 1080x2340 portrait screen: scaleX 1080/1080 = 1.0 and scaleY
                // 2340/1920 ≈ 1.219, so the scale is 1.219 and the ratio is about 0.4615.
                float ratio = mContent.getWidth() / (float) mContent.getHeight();
                float scale = 1;

                if (InformationsContent.isLandscapeOriented()) {
                    float scaleX = mContent.getWidth() / (float) 1920;
                    float scaleY = mContent.getHeight() / (float) 1080;
                    scale = Math.max(scaleX, scaleY);

                    Application.getInstance().setLandscapeRatio(ratio);
                } else {
                    float scaleX = mContent.getWidth() / (float) 1080;
                    float scaleY = mContent.getHeight() / (float) 1920;
                    scale = Math.max(scaleY, scaleX);
                    Application.getInstance().setPortraitRatio(ratio);
                }

                Application.getInstance().setScale(scale);

                if (splashurl[0] != null) {
                    splashurl[0] = ResourceNameBuilder.makeSplashBackgroundUrlWithoutRatio(splashurl[0]);
                    GEPicasso.loadWithPlaceHolder(SplashActivity.this, splashurl[0]).resize(mContent.getWidth(), mContent.getHeight()).centerCrop().into(SplashActivity.this);
                    if (InformationsContent.isLollipop()) {
                        // Placeholder color kept for this URL; 0 means none, so the status bar
                        // keeps its color.
                        int statuscolor = GEPicasso.getPlaceholder(splashurl[0], 0);
                        if (statuscolor != 0)
                            getWindow().setStatusBarColor(statuscolor);
                    }
                } else {
                    // With no URL in the intent, a packaged drawable named "splash" is used;
                    // getIdentifier returns 0 when it does not exist, and then nothing is loaded.
                    int id = getResources().getIdentifier("splash", "drawable", getPackageName());
                    if (id > 0) {
                        Point p = MeasuresUtils.getDeviceWidthHeight();
                        GEPicasso.with(SplashActivity.this).load(id).resize(p.x, p.y).centerCrop().into(SplashActivity.this);
                    }
                }
                // Called from here so that mContent already has its size when init() prefetches
                // the sponsor image.
                init();
            }
        });

        mIsInitLayoutShown = false;

        // Registers the Crashlytics kit before setCrashlyticsInformations runs.
        Fabric fabric = new Fabric.Builder(this)
                .kits(new Crashlytics())
                .debuggable(true)
                .build();
        Fabric.with(fabric);
        setCrashlyticsInformations();
    }

    /**
     * Turns a deep link handled by SplashHandler into the same extras a normal launch carries; a
     * time of 3 seconds becomes KEY_TIME 3000 ms. It always sets only-first-splash.
     */
    private void updateArgumentsFromGUri() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            GUri guri = GUri.from(uri);
            GUriHandler handler = guri.getHandler();

            if (handler != null && handler instanceof SplashHandler) {
                SplashHandler.Json splash = ((SplashHandler) handler).getJsonObject();
                intent.putExtra(KEY_EVENT, handler.getEventId());
                intent.putExtra("key_event_id", handler.getEventId());
                intent.putExtra(KEY_TIME, TimeUnit.SECONDS.toMillis(splash.getTime()));
                intent.putExtra(KEY_ACTION_COMPLETE, splash.getComplete());
                intent.putExtra(KEY_ACTION_TAP, splash.getTap());
                intent.putExtra(KEY_IMG_SPLASH, splash.getUrl());
                intent.putExtra(KEY_ONLY_FIRST_SPLASH, true);
            }
        }
    }

    /**
     * Runs only if the event data is already stored: it loads InfoEvent and fetches the sponsor
     * image at content size into Picasso's cache ahead of time. An exception leaves mInfoEvent
     * null, and goNextSplash then loads it again.
     */
    private void init() {
        InitProvider initProvider = InitProvider.getInstance();
        if (initProvider.isInitialized(mEventID)) {
            try {
                mSplashProvider = new SplashProvider(mEventID);
                mInfoEvent = mSplashProvider.getEvent();
            } catch (Exception e) {
                mInfoEvent = null;
            }
            if (mInfoEvent != null && !TextUtils.isEmpty(mInfoEvent.getSpimg())) {
                String splash = ResourceNameBuilder.makeSplashBackgroundUrlWithoutRatio(mInfoEvent.getSpimg());
                int width = mContent.getMeasuredWidth();
                int height = mContent.getMeasuredHeight();
                GEPicasso.loadWithPlaceHolder(SplashActivity.this, splash).resize(mContent.getWidth(), mContent.getHeight()).centerCrop().fetch();
            }
        }

    }

    @Override
	public void onResume() {
        // Reset before launchTasks so a partner image can load again after the user comes back.
        mIsResumed = true;
        mSplashPartnerFinishedLaunch = false;
		super.onResume();
		launchTasks();
	}

	@Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen always ends the splash, so it never stays in the back stack behind
        // GEMainActivity.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
	public void onPause() {
        // Cancelling drops both the pending first-delay task and any partner launch task.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
		super.onPause();
        mIsResumed = false;
	}

	// Private methods
	private void launchTasks() {
        // Starts init if the event is not initialized, then either skips the delay when the
        // "skipped" flag is set or schedules onFirstSplashDelayFinished.
        mIsSplashTimeFinished = false;
		// Launch init service
		if (mEventID != 0 && !InitProvider.getInstance().isInitialized(mEventID)) {
			launchInitService(mEventID);
		}

        boolean hasSkipped = getIntent().getBooleanExtra("skipped", false);
        if (hasSkipped) {
            // The flag is cleared so the next resume waits the normal delay.
            getIntent().putExtra("skipped", false);
            goNextSplash();
        } else {
            // Wait splash display time before going to the next step
            if (mTimer != null) {
                mTimer.cancel();
            }
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer fires on a background thread; the gate dialogs and view changes
                    // that follow need the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onFirstSplashDelayFinished();
                        }
                    });
                }
            };
            // A restart waits 0 ms; otherwise KEY_TIME is used, falling back to 1000 ms.
            long wait = !getIntent().getBooleanExtra(KEY_RESTART_SPLASH, false) ? getIntent().getLongExtra(KEY_TIME, MIN_SPLASH_TIME) : 0;
            mTimer.schedule(mTimerTask, wait);
        }
	}

    /**
     * If init is still running, initSucceeded continues later. An event that needs a profile
     * connection for entry and is not connected goes to authentication before any splash.
     */
    private void onFirstSplashDelayFinished() {
        mIsSplashTimeFinished = true;
        if (!mIsInitializing) {
            if (ProfileModuleProvider.getInstance(mEventID).hasConnectionToEntry() && !ProfileModuleProvider.getInstance(mEventID).isConnected()) {
                goProfileAuthent();
            } else {
                goNextSplash();
            }
        }
    }

    /**
     * Opens GEMainActivity in prelaunch mode with the profile-connection dispatch action; onStop
     * then finishes this splash.
     */
    private void goProfileAuthent() {
        Intent i = new Intent(getApplicationContext(), GEMainActivity.class);
        i.putExtra("isPrelaunch", true);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setAction("key_dispatch_profile_connection");
        startActivity(i);
    }

    /**
     * Entry point that each gate's callback calls again; it keeps going only when all three gates
     * pass.
     */
    public void goNextSplash() {
		// Reload info event if it is not loaded
		if (mInfoEvent == null) {
			mSplashProvider = new SplashProvider(mEventID);
			mInfoEvent = mSplashProvider.getEvent();
		}
		// If the event still cannot be loaded, its stored versions are reset to 0 and launchTasks
		// runs again, which starts the init service if InitProvider no longer reports the event
		// initialized.
		if (mInfoEvent == null) {
            Timber.e("BigCrash, reinitializing");
            Application.getInstance().setEventVersion(mEventID, 0);
            Application.getInstance().setEventV4Version(mEventID, 0);
		    launchTasks();
		} else {
			// Each check that returns false has already shown its dialog or account flow, and that
			// callback calls goNextSplash again, so the empty branches just stop here.
			if (!checkAuth()) {

			} else if (!checkPassword()) {

			} else if (!checkDisclaimer()) {

			} else {
				// Cleared so a sponsor load is treated as having no partner splash.
				mSplashPartnerTarget.setSplash(null);
				boolean onlyFirstSplash = getIntent().getBooleanExtra(KEY_ONLY_FIRST_SPLASH, false);
                Splash splash = null;
                // Example: a next splash with time 5 shows the partner image; none, with spimg set
                // and sptime 3, shows the sponsor; none and sptime 0 launches directly.
                if (!onlyFirstSplash) {
                    splash = mSplashProvider.getNextSplash();
                    if (splash == null || NumberUtils.zeroIfNull(splash.getTime()) == 0) {
                        if (mInfoEvent.getSpimg() != null && NumberUtils.zeroIfNull(mInfoEvent.getSptime()) != 0) {
                            //go sponsor img
                        } else {
                            onlyFirstSplash = true;
                        }
                    }
                }
				if (!onlyFirstSplash && splash != null) {
                    final Splash splash1 = splash;
                    runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Skipped if a partner or sponsor image already finished loading
							// during this resume.
							if (!mSplashPartnerFinishedLaunch) {
								String splashUrl = ResourceNameBuilder
										.makeSplashBackgroundUrlWithoutRatio(splash1.getImageUrl());
								if (!TextUtils.isEmpty(splashUrl)) {
									mSplashPartnerTarget.setSplash(splash1);
                                    Point p = MeasuresUtils.getDeviceWidthHeight();
                                    GEPicasso.loadWithPlaceHolder(SplashActivity.this, splashUrl).resize(p.x, p.y).centerCrop().into(mSplashPartnerTarget);
								}
							}
						}
					});
				} else if (!TextUtils.isEmpty(mInfoEvent.getSpimg())) {
                    // Logs the sponsor page view before its image loads.
                    XitiManager.getInstance(this).sendPage(XitiParams.SubSite.Others, "Sponsor");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (!mSplashPartnerFinishedLaunch) {
								String splash = ResourceNameBuilder.makeSplashBackgroundUrlWithoutRatio(mInfoEvent.getSpimg());
                                GEPicasso.with(SplashActivity.this).load(splash).resize(mContent.getWidth(), mContent.getHeight()).centerCrop().into(mSplashPartnerTarget);
							}
						}
					});
				} else {
                    launchApplication();
				}
			}
		}

	}

    /**
     * The per-event preference "disclaimer_<id>" records acceptance. The dialog cannot be
     * cancelled; declining finishes the activity, and accepting stores the flag and calls
     * goNextSplash again.
     */
    private boolean checkDisclaimer() {
        final SharedPreferences preferences = Application.getInstance().getPreferences();
        boolean valDisclaimer = preferences.getBoolean("disclaimer_" + mEventID, false);

        if (!TextUtils.isEmpty(mInfoEvent.getDiscontent()) && !valDisclaimer) {
            CustomDialog dialog = CustomDialog.newInstance(
                    mInfoEvent.getDistitle(),
                    mInfoEvent.getDiscontent());

            dialog.setCancelable(false);
            dialog.setPositiveLabel(getString(R.string.accept));
            dialog.setNegativeLabel(getString(R.string.delete));

            dialog.setNegativeListener(new CustomDialog.OnClickListener() {
                @Override
                public void onClick(Dialog dialogInterface) {
                    dialogInterface.dismiss();
                    finish();

                }
            });
            dialog.setPositiveListener(new CustomDialog.OnClickListener() {
                @Override
                public void onClick(Dialog dialogInterface) {
					SharedPreferences prefs= Application.getInstance().getPreferences();
					SharedPreferences.Editor edit=prefs.edit();
					edit.putBoolean("disclaimer_" + mEventID, true);
					edit.apply();
                    dialogInterface.dismiss();

                    goNextSplash();
                }
            });

            dialog.show(getSupportFragmentManager(), "passwordDialog");
            return false;
        }

        return true;
    }

    /**
     * Stores the MD5 hash, not the typed text, under a per-event key that shouldEnterPassword
     * compares against.
     */
    private void setEnteredPassword(String password) {

		Application.getInstance().getPreferences().edit().putString(String.format("key_entered_password_%d", mEventID), password).apply();
    }

    /**
     * A null or empty event password means no prompt. Otherwise the stored hash must equal the
     * event's password, which checkPassword compares in MD5 form.
     */
    private boolean shouldEnterPassword() {
        final SharedPreferences preferences = Application.getInstance().getPreferences();
        return mInfoEvent != null
                && mInfoEvent.getPassword() != null
                && mInfoEvent.getPassword().length() > 0
                && !preferences.getString(String.format("key_entered_password_%d", mEventID), "").equals(mInfoEvent.getPassword());
    }

    /**
     * Only when the event requires auth and neither helper has an account: it starts the account
     * flow with this activity as callback, and the result comes back through
     * onGetOrCreateAccountSuccess or onActivityResult.
     */
    private boolean checkAuth() {
        if (mInfoEvent != null
                && BooleanUtils.isTrue(mInfoEvent.getAuthRequired())
                && AuthHelper.getCurrentAccountOrNull(this, mEventID) == null
                && LeadsAuthHelper.getCurrentAccountOrNull(this, mEventID) == null) {
            LeadsAuthHelper.getOrCreateAccount(this,
                    ModuleProvider.getAuthOptions(mEventID, mEventID),
                    this);
            return false;
        }

        return true;
    }

    /**
     * A wrong password shows a toast and leaves the dialog open; cancel finishes the activity.
     */
    private boolean checkPassword() {
        if (shouldEnterPassword()) {
            CustomDialog dialog = CustomDialog.newInstance(
                    getString(R.string.password),
                    R.layout.dialog_password);
            dialog.setNegativeListener(new CustomDialog.OnClickListener() {
                @Override
                public void onClick(Dialog dialogInterface) {
                    dialogInterface.dismiss();
                    finish();
                }
            });
            dialog.setPositiveListener(new CustomDialog.OnClickListener() {
                @Override
                public void onClick(Dialog dialogInterface) {
                    EditText etPwd = dialogInterface.findViewById(R.id.passwd);
                    // The typed text is hashed before comparing, since the event holds the hashed
                    // value.
                    String passwordResponse = Encrypt.MD5(etPwd.getText().toString());
                    if (passwordResponse.equals(mInfoEvent.getPassword())) {
                        setEnteredPassword(passwordResponse);
                        dialogInterface.dismiss();
                        goNextSplash();
                    } else {
                        Toast.makeText(SplashActivity.this, getString(R.string.password_wrong), Toast.LENGTH_LONG).show();
                    }
                }
            });
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), "passwordDialog");
            return false;
        }
        return true;
    }

	/**
	 * A restart only closes the splash. Otherwise the completion GUri is tried, and if it does not
	 * fire, GEMainActivity opens with this intent's action, data and extras.
	 */
	private void launchApplication() {
		boolean isRestartSplash = getIntent().getBooleanExtra(KEY_RESTART_SPLASH, false);
		if (isRestartSplash) {
			finish();
		} else {
			String nextAction = getIntent().getStringExtra(KEY_ACTION_COMPLETE);
			if (!TextUtils.isEmpty(nextAction) && GUri.from(nextAction).fire(this)) {
				// next action fired
			} else {
				Intent intent = new Intent(this, GEMainActivity.class);
				List<Startup> startups = Application.getInstance()
						.getDaoSession(mEventID).getStartupDao().loadAll();
				intent.setAction(getIntent().getAction());
				intent.setData(getIntent().getData());
				Bundle extras = getIntent().getExtras();
				if (extras != null) {
					intent.putExtras(extras);
				}
				// A launcher or action-less start is sent to the event's first configured startup
				// module when one exists.
				if ((Intent.ACTION_MAIN.equals(intent.getAction()) || TextUtils
						.isEmpty(getIntent().getAction()))
						&& !CollectionsUtils.isEmpty(startups)) {
					Startup firstStartup = startups.get(0);
					if (firstStartup != null) {
						intent.setAction("key_dispatch_module");
						intent.putExtra("key_dispatch_module",
								firstStartup.getModule());
						intent.putExtra("key_dispatch_module_id",
								firstStartup.getModuleId());
					}
				}
				// The splash finishes before the main activity starts, so it is not left under it.
				finish();
				startActivity(intent);
			}
		}

	}

	/**
	 * Opens the events list and passes along the event id and NFC extras from this intent.
	 */
	private void launchEventsList() {
		Intent spashIntent = new Intent(this, EventsListActivity.class);
		spashIntent.putExtra("key_event_id", getIntent()
				.getLongExtra("key_event_id", 0));
		spashIntent.putExtra("key_nfc_data", getIntent()
				.getStringExtra("key_nfc_data"));
		spashIntent.putExtra("key_nfc_type", getIntent()
				.getSerializableExtra("key_nfc_type"));
		startActivity(spashIntent);
	}


	/**
	 * Logs the splash page view; internalOnCreate calls it once.
	 */
	protected void statsAction() {
        XitiManager.getInstance(this).sendPage(XitiParams.SubSite.Others, "Splash");
	}

    @Override
    @DebugLog
    public void onGetOrCreateAccountCancelled() {
        super.onGetOrCreateAccountCancelled();
    }

    @Override
    @DebugLog
    public void onGetOrCreateAccountSuccess(Account account) {
        // A new account passes the auth gate, so the chain goes on to password and disclaimer.
        super.onGetOrCreateAccountSuccess(account);
        goNextSplash();
    }

    @Override
    @DebugLog
    public void onGetOrCreateAccountError() {
        super.onGetOrCreateAccountError();
    }

    @Override
    @DebugLog
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Account creation moves on only with RESULT_OK and data; any other result closes the
        // splash.
        if (requestCode == LeadsAuthHelper.REQUEST_CODE_CREATE_ACCOUNT) {
            if (data != null && resultCode == RESULT_OK) {
                goNextSplash();
            } else {
                finish();
            }
        } else if (requestCode == 666) {
            Timber.d("HELLO BITCIHZZZ");
            goNextSplash();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Mirrors onFirstSplashDelayFinished: it moves on only if the delay has already elapsed,
     * otherwise the timer callback does it.
     */
    private void initSucceeded() {
        mIsInitializing = false;
        if (mIsSplashTimeFinished) {
            if (ProfileModuleProvider.getInstance(mEventID).hasConnectionToEntry() && !ProfileModuleProvider.getInstance(mEventID).isConnected()) {
                goProfileAuthent();
            } else {
                goNextSplash();
            }
        }
    }

    /**
     * An empty message from the service is replaced with the generic init error string.
     */
    private void initFailed(String message) {
		showErrorAndFinish(null, TextUtils.isEmpty(message) ? Application.getInstance()
							.getString(R.string.error_init_data) : message);
	}

    /**
     * The dialog is posted to the main looper, and its button finishes the activity; a failure to
     * show it is ignored.
     */
    public void showErrorAndFinish(String title, String message) {
        final FragmentManager fm = getSupportFragmentManager();
        final ExceptionDialog dialog = ExceptionDialog.newInstance(null, title, message);
        dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Handler refresh = new Handler(Looper.getMainLooper());
        refresh.post(new Runnable() {
            public void run()
            {
                try {
                    dialog.show(fm, "exception_dialog");
                } catch (Exception e) {
                }
            }
        });
    }


  /**
   * mIsInitializing is set before the service starts, so a delay that ends meanwhile waits for
   * InitUpdateEndedEvent.
   */
  private void launchInitService(long evtId) {
		mIsInitializing = true;
		Intent service = new Intent(this, MultipleInitUpdateIntentService.class);
		service.putExtra("key_event_id", evtId);
		service.putExtra("key_isinit", true);
		startService(service);
	}

	/**
	 * Slides the progress panel in once; if the animation cannot be loaded, the panel still
	 * becomes visible.
	 */
	private void animateInitLayoutIn() {
		if (!mIsInitLayoutShown) {
			mIsInitLayoutShown = true;
			Animation topToBottomUnfold = null;
            try {
                topToBottomUnfold = AnimationUtils.loadAnimation(this,
                        R.anim.slide_in_from_top);
            } catch (Exception e) {
            }
            if (topToBottomUnfold != null) {
                mLinearLayoutInit.startAnimation(topToBottomUnfold);
            }
            mLinearLayoutInit.setVisibility(View.VISIBLE);
        }
	}

	/**
	 * Hides the panel once; visibility is set to GONE right after the slide-out animation starts.
	 */
	private void animateInitLayoutOut() {
		if (mIsInitLayoutShown) {
			mIsInitLayoutShown = false;
			Animation bottomToTopFold = null;
            try {
                bottomToTopFold = AnimationUtils.loadAnimation(this,
                        R.anim.slide_out_to_top);
            } catch (Exception e) {
            }
            if (bottomToTopFold != null) {
                mLinearLayoutInit.startAnimation(bottomToTopFold);
            }
            mLinearLayoutInit.setVisibility(View.GONE);
		}
	}

    /**
     * With no current background, the bitmap is set directly. Otherwise the current drawable is
     * wrapped once in SimpleTransitionDrawable, or reused if already wrapped, and moves to the new
     * bitmap with duration argument 200.
     */
    private void fadeNewBackground(Bitmap image) {
        Drawable current = mContent.getBackground();
        Drawable next = current;
        if (current != null) {
            if (!(current instanceof SimpleTransitionDrawable)) {
                next = new SimpleTransitionDrawable(current);
            }
        } else {
            next = new BitmapDrawable(getResources(), image);
        }
        mContent.setBackgroundDrawable(next);
        if (next instanceof SimpleTransitionDrawable) {
            ((SimpleTransitionDrawable)next).transitionTo(new BitmapDrawable(getResources(), image), 200);
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap image, Picasso.LoadedFrom from) {
        fadeNewBackground(image);
        // The tap action is added only when the intent has one, so without it the content view
        // stays unclickable here.
        String action = getIntent().getStringExtra(SplashActivity.KEY_ACTION_TAP);
        if (!TextUtils.isEmpty(action)) {
            mContent.setOnClickListener(new OnUrlClickListener(action));
        }
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {

    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
        // The placeholder shows as the background until the bitmap arrives.
        findViewById(android.R.id.content).setBackgroundDrawable(drawable);
    }

    public void onEventMainThread(InitUpdateEndedEvent event) {
		// Init events for other events are ignored. The panel hides first, then success or failure
		// is handled.
		if (event.getEventId() == mEventID) {	
			animateInitLayoutOut();
			if (event.isSuccess()) {
				initSucceeded();
			} else {
				initFailed(event.getErrorMessage());
			}
		}
	}
	
	public void onEventMainThread(NotifyInitUpdateProgressEvent event) {
		if (event.getEventId() == mEventID) {
			animateInitLayoutIn();
			// Determinate progress runs from 0 to 100, matching setMax in internalOnCreate.
			if (event.isDeterminate()) {
				mProgressBarInit.setIndeterminate(false);
				mProgressBarInit.setProgress(event.getProgress());
			} else {
				mProgressBarInit.setIndeterminate(true);
			}
		}
	}

    /**
     * Hides the progress panel when an auth request is raised, whatever the event id.
     */
    public void onEventMainThread(OnNeedAuthEvent event) {
        animateInitLayoutOut();
    }


    /**
	 * Wrapper class to listen for and launch some specific actions like "mailto:" for example
	 */
	class OnUrlClickListener implements View.OnClickListener {
		/**
		 * Target string from the splash, splink or tap action; empty strings make the click do
		 * nothing.
		 */
		private String mUrl;

		OnUrlClickListener(String url) {
			mUrl = url;
		}

		@Override
		public void onClick(View view) {
			// Taps do nothing while init runs. A GUri the app can handle is tried first; otherwise
			// a web intent opens and the click is recorded, and any exception is logged.
			if (!mIsInitializing && !TextUtils.isEmpty(this.mUrl)) {
				if (GUri.from(mUrl).fire(SplashActivity.this)) {
					// NOP, already done in the if statement
				} else {
					try {
						IntentUtils.launchWebIntent(SplashActivity.this, this.mUrl);
                        StatsManager.getInstance().saveSplashClick(mEventID,mUrl);
					} catch (Exception e) {

						Timber.e(e,"Error clicking on splash with url %s", this.mUrl);
					}
				}
			}
		}
	}
}
