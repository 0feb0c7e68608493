package com.alsadex;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part for the app under Robolectric: starts the activities and services the app asks for,
 * runs the main looper, and reads what the screen shows. Starts the server stand-in on a free local port.
 */
public class AppHost {

    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /** Activities behind the top one or finishing: paused, as the system pauses them. */
    private final Set<ActivityController<? extends Activity>> paused = new HashSet<>();
    private StubServer server;

    private volatile Throwable crash;

    public AppHost() {
        // A crash would make the app's handler restart the process (System.exit), which here is the test's JVM:
        // the host records it instead, and run() reports it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash = e);
        // This host has no Google Play services: binding to them fails, as on a device without them.
        shadowOf(Application.getInstance()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        // Robolectric keeps static fields from one test to the next but drops the main looper's messages: a bus
        // whose main-thread delivery was pending at the end of the last test would wait for it forever. Each test
        // gets a fresh bus, as a new process would.
        try {
            Field bus = com.alsadex.libs.eventbus.de.greenrobot.event.EventBus.class.getDeclaredField("sDefault");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the server stand-in with the sample event and points the app's host setting at it. */
    public AppHost startServer() throws Exception {
        server = StubServer.start(0, new java.io.File("stubs/server/data"), null);
        Application.getInstance().getGlobalPreferences().edit()
                .putString("server_host", "http://127.0.0.1:" + server.getPort()).commit();
        return this;
    }

    public void stop() {
        for (ActivityController<? extends Activity> c : activities) {
            try {
                if (!paused.contains(c)) {
                    c.pause();
                }
                c.stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the launcher activity the manifest declares. */
    public Activity launch() throws Exception {
        Application app = Application.getInstance();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> top = topController();
        if (top != null && top.get().getClass() == cls && ((intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                || Application.getInstance().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode
                == ActivityInfo.LAUNCH_SINGLE_TOP)) {
            // singleTop: the activity in front gets the intent, paused and resumed around it
            boolean resumed = !paused.contains(top);
            pause(top);
            top.newIntent(intent);
            if (resumed) {
                paused.remove(top);
                top.resume();
            }
            return top.get();
        }
        for (ActivityController<? extends Activity> behind : activities) {
            pause(behind);
        }
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        activities.add(c);
        return c.get();
    }

    /** Runs the main looper for about the given time, starting what the app asks the system to start. */
    public Activity run(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        ShadowApplication shadowApp = shadowOf(Application.getInstance());
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent service;
            while ((service = shadowApp.getNextStartedService()) != null) {
                startService(service);
            }
            List<Intent> started = new ArrayList<>();
            for (ActivityController<? extends Activity> c : new ArrayList<>(activities)) {
                Intent next;
                while ((next = shadowOf(c.get()).getNextStartedActivity()) != null) {
                    started.add(next);
                }
            }
            Intent next;
            while ((next = shadowApp.getNextStartedActivity()) != null) {
                started.add(next);
            }
            for (Intent intent : started) {
                if (intent.getComponent() != null
                        && intent.getComponent().getPackageName().equals(Application.getInstance().getPackageName())) {
                    start(intent);
                }
            }
            for (ActivityController<? extends Activity> c : activities) {
                if (c.get().isFinishing()) {
                    pause(c);
                }
            }
            ActivityController<? extends Activity> top = topController();
            if (top != null && paused.remove(top)) {
                top.resume();
            }
            Thread.sleep(20);
            if (crash != null) {
                throw new AssertionError("The app crashed", crash);
            }
        }
        return top();
    }

    /** Runs the app until done holds or the time is up (what a background thread does may take a while); tells whether it holds. */
    public boolean runUntil(long millis, BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            run(100);
        }
        return done.getAsBoolean();
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) throws Exception {
        ComponentName name = intent.getComponent();
        if (name == null) {
            return;
        }
        Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name.getClassName());
        Service service = Robolectric.buildService(cls, intent).create().get();
        service.onStartCommand(intent, 0, 1);
    }

    private void pause(ActivityController<? extends Activity> c) {
        if (!c.get().isDestroyed() && paused.add(c)) {
            c.pause();
        }
    }

    private List<ActivityController<? extends Activity>> current() {
        List<ActivityController<? extends Activity>> list = new ArrayList<>();
        for (ActivityController<? extends Activity> c : activities) {
            if (!c.get().isFinishing() && !c.get().isDestroyed()) {
                list.add(c);
            }
        }
        return list;
    }

    private ActivityController<? extends Activity> topController() {
        List<ActivityController<? extends Activity>> list = current();
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Starts the app and runs it until the home screen of the served event is up; returns GEMainActivity. */
    public Activity home() throws Exception {
        launch();
        return awaitHome();
    }

    /** Runs the app until the home screen of the served event is up (as after the app restarts itself); returns it. */
    public Activity awaitHome() throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            Activity top = run(200);
            if (top instanceof com.alsadex.modules.basic.GEMainActivity && !texts(top.getWindow().getDecorView()).isEmpty()) {
                return run(500);
            }
        }
        Activity top = top();
        throw new AssertionError("The home screen did not come up: " + (top == null ? "no activity" : describe(top))
                + (server == null ? "" : "\n" + server.requests()));
    }

    /** The server stand-in, for what it received. */
    public StubServer server() {
        return server;
    }

    /** The activity in front: the last started one still running. */
    public Activity top() {
        ActivityController<? extends Activity> c = topController();
        return c == null ? null : c.get();
    }

    /** What the screen shows: each visible view, with its id and text. */
    public static String describe(Activity activity) {
        StringBuilder sb = new StringBuilder(activity.getClass().getSimpleName()).append('\n');
        describe(activity.getWindow().getDecorView(), 1, sb);
        return sb.toString();
    }

    private static void describe(View view, int depth, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException ignored) {
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        sb.append(line).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth + 1, sb);
            }
        }
    }

    /** The first visible view under the given one that shows the text. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Taps a view as a finger does: the first of it and its parents that is clickable or a list row.
     * Returns whether a listener took the tap.
     */
    public static boolean tap(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isClickable()) {
                return v.performClick();
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int pos = list.getPositionForView(v);
                return list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
            }
        }
        throw new AssertionError("Nothing to tap holds " + view);
    }

    /** Taps the row a list under the given view builds for the text, laid out or not; false if none or no listener. */
    public static boolean tapRow(View view, String text) {
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (find(row, text) != null) {
                    return list.performItemClick(row, i, list.getAdapter().getItemId(i));
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tapRow(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** All visible texts under a view. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out;
    }

    /**
     * The system's part of AccountManager.blockingGetAuthToken, which Robolectric's shadow leaves out: a token it does
     * not hold is asked of the app's authenticator service, with the caller's package in the options; a token that
     * comes back is kept, an error is thrown as the AccountManager throws it.
     */
    @Implements(AccountManager.class)
    public static class Accounts extends ShadowAccountManager {
        @Implementation
        @Override
        protected String blockingGetAuthToken(Account account, String type, boolean notifyAuthFailure) {
            String token = super.blockingGetAuthToken(account, type, notifyAuthFailure);
            if (token != null) {
                return token;
            }
            Application app = Application.getInstance();
            Intent bind = new Intent("android.accounts.AccountAuthenticator").setPackage(app.getPackageName());
            ResolveInfo found = app.getPackageManager().resolveService(bind, 0);
            Bundle options = new Bundle();
            options.putString(AccountManager.KEY_ANDROID_PACKAGE_NAME, app.getPackageName());
            Bundle result = new Bundle();
            // The service is created on the main thread, and called on the caller's as from the system (which holds the
            // permission the authenticator asks of its caller).
            shadowOf(app).grantPermissions("android.permission.ACCOUNT_MANAGER");
            FutureTask<IBinder> bound = new FutureTask<>(() -> Robolectric.buildService(
                    Class.forName(found.serviceInfo.name).asSubclass(Service.class), bind).create().get().onBind(bind));
            if (Looper.myLooper() == Looper.getMainLooper()) {
                bound.run();
            } else {
                new Handler(Looper.getMainLooper()).post(bound);
            }
            try {
                IAccountAuthenticator.Stub.asInterface(bound.get()).getAuthToken(new IAccountAuthenticatorResponse.Stub() {
                    @Override
                    public void onResult(Bundle answer) {
                        result.putAll(answer);
                    }

                    @Override
                    public void onRequestContinued() {
                    }

                    @Override
                    public void onError(int code, String message) {
                        result.putInt(AccountManager.KEY_ERROR_CODE, code);
                        result.putString(AccountManager.KEY_ERROR_MESSAGE, message);
                    }
                }, account, type, options);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            int error = result.getInt(AccountManager.KEY_ERROR_CODE);
            if (error > 0) {
                Accounts.<RuntimeException>raise(error == AccountManager.ERROR_CODE_NETWORK_ERROR
                        ? new IOException(result.getString(AccountManager.KEY_ERROR_MESSAGE))
                        : new AuthenticatorException(result.getString(AccountManager.KEY_ERROR_MESSAGE)));
            }
            token = result.getString(AccountManager.KEY_AUTHTOKEN);
            if (token != null) {
                setAuthToken(account, type, token);
            }
            return token;
        }

        /** Throws a checked exception from a method whose override may not declare it. */
        @SuppressWarnings("unchecked")
        private static <E extends Throwable> void raise(Throwable e) throws E {
            throw (E) e;
        }
    }
}
