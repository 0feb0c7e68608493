package com.alsadex;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric (its host) against the server stand-in, and prints what the screen shows.
 * Run: mvn -q test-compile exec:exec@app
 */
public class AppRunner {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        @Test
        public void start() throws Exception {
            AppHost host = new AppHost().startServer();
            try {
                Activity activity = host.launch();
                System.out.println(AppHost.describe(activity));
                activity = host.run(Long.getLong("run.millis", 15000L));
                System.out.println(AppHost.describe(activity));
            } finally {
                host.stop();
            }
        }
    }
}
