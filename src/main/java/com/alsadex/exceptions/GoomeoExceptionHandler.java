/*
 * Uncaught-exception handler that resets the app's providers and, unless the previous crash was
 * under three seconds ago, schedules a restart of the splash screen and ends the process. A crash
 * that comes sooner after the last one goes to the handler that was the default when this one was
 * constructed.
 */
package com.alsadex.exceptions;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.modules.start.splash.SplashActivity;

public class GoomeoExceptionHandler implements Thread.UncaughtExceptionHandler {
	// this is the default UncaughtExceptionHandle of our App
	private Thread.UncaughtExceptionHandler defaultUEH;

	/**
	 * The default is read here, so this object has to be built before it is installed as the
	 * default; otherwise defaultUEH would point back to itself.
	 */
	public GoomeoExceptionHandler() {
		// Get the current default UncaughtExceptionHandler
		defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		Application.resetAllProviders();

		long actualTime = System.currentTimeMillis();
		long lastCrashTime = Application.getInstance().getLastCrashTime();
		// The crash time is recorded before the comparison below, so the next crash is measured
		// against this one.
		Application.getInstance().setLastCrashTime();

		// Restart-loop guard. For example, with a last crash at 8000 ms and now 10000 ms, the gap
		// of 2000 is not over 3000, so the crash goes to the previous handler.
		if ((actualTime - lastCrashTime) > 3 * 1000) {
			PendingIntent restartIntent = PendingIntent.getActivity(Application.getInstance(), 0, new Intent(Application.getInstance(),
					SplashActivity.class), PendingIntent.FLAG_ONE_SHOT);

			AlarmManager alarmManager = (AlarmManager) Application.getInstance().getSystemService(Context.ALARM_SERVICE);
			// The one-shot intent opens SplashActivity when the alarm fires, and exit status 2
			// ends the process without calling the previous handler.
			alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, 15000, restartIntent);
			System.exit(2);
		} else {
			defaultUEH.uncaughtException(thread, e);
		}
	}
}
