/*
 * Measures how long the app stays in the foreground for an event and sends its statistics when the
 * user leaves. Callers pair increment, when a screen becomes active, with decrement, when it goes
 * away. decrement only schedules a pause after PAUSE_DELAY, and any increment before then cancels
 * it, so moving between screens does not end the timing period. The pause runnable saves elapsed
 * time, sends stats and sets mPause, which the next increment uses to decide whether to replay the
 * splash screen.
 */
package com.alsadex.modules.basic;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.Splash;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.SplashProvider;
import com.alsadex.services.UploadTaskService;

import timber.log.Timber;

public class ActivatedFragmentManager {

	private static final long PAUSE_DELAY = 3000;
	
	private Handler mHandler = new Handler();
	private Runnable mPauseRunnable;
	/**
	 * Zero means no timing period is open; the pause runnable resets it and the next increment
	 * reopens it.
	 */
	private long startDate = 0;
	private Long mCurrentEventId = null;
	private boolean mPause = false;

	public void increment(final long eventiD, boolean nfcLaunch, boolean appLaunch) {
		if(mCurrentEventId == null)
			mCurrentEventId = eventiD;
		else if(mCurrentEventId != eventiD)
		{
			// Switching to another event closes the old event's period and sends its stats before
			// timing the new one.
			long now = System.currentTimeMillis();
			if(startDate != 0 && now > startDate)
				StatsManager.getInstance().saveTimeElapsed(mCurrentEventId, startDate, now);
			sendStats(mCurrentEventId);		
			startDate = now;
			mCurrentEventId = eventiD;
		}
		
		if(mPauseRunnable != null)
			mHandler.removeCallbacks(mPauseRunnable);
		
		if(startDate == 0)
			startDate = System.currentTimeMillis();
		
		if(mPause)
		{
			mPause = false;
			
			if(appLaunch)
			{
				SplashProvider splashProvider = new SplashProvider(eventiD);
				final InfoEvent event = splashProvider.getEvent();
				if(event != null)
				{
					boolean restartSplash = false;
					if(Boolean.TRUE.equals(event.getSplashSponsorReload()) )
					{
						Splash splash = splashProvider.getNextSplash();
						if(splash != null)
							restartSplash = true;
					}
					else if(Boolean.TRUE.equals(event.getSpreload()) && !TextUtils.isEmpty(event.getSpimg()))
					{
						restartSplash = true;
					}
					
					// The application context is used, so the new-task flag is required to start
					// the activity; NFC launches never replay the splash.
					if(restartSplash && !nfcLaunch)
					{
						Context context = Application.getInstance();
						
						Intent i = new Intent(context, SplashActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						i.putExtra("key_restart_splash", true);
						i.putExtra("key_first", false);
						i.putExtra("key_event_id", eventiD);
						context.startActivity(i);
					}
				}
			}
		}
		
		Timber.d("Activitées lancées (increment)");
	}

	public void decrement(final long eventiD) {
		if (mPauseRunnable != null) 
			mHandler.removeCallbacks(mPauseRunnable);
		
		mHandler.postDelayed(mPauseRunnable = new Runnable() {
			@Override
			public void run() {
				mPause = true;		
				UploadTaskService.startService(Application.getInstance());
				Application.getInstance().setAskedUpdate(false);
				if (startDate != 0) 
				{
					// Elapsed time runs until the runnable fires, so it includes the delay:
					// started at 1000 and decremented at 5000, the period saved is 1000 to 8000.
					long currentDate = System.currentTimeMillis();
					long elapsedTime = currentDate - startDate;
					if(elapsedTime > 0)
					{
						StatsManager.getInstance().saveTimeElapsed(eventiD, startDate, currentDate);
					}
				}
				startDate = 0;
				sendStats(mCurrentEventId);
				XitiManager.getInstance(Application.getInstance()).sendAllOffline();
			}					
		}, PAUSE_DELAY);
	}
	
	private void sendStats(long eventiD)
	{
		StatsManager.getInstance().sendStats(eventiD);
	}
}
