package com.alsadex.modules.info;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputType;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.alsadex.AppHost;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.utils.InformationsContent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import io.socket.client.IO;
import io.socket.client.Socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgendaTest {

    private final AppHost host = new AppHost();
    private Socket sam;

    @After
    public void tearDown() {
        if (sam != null) {
            sam.disconnect();
        }
        host.stop();
    }

    private void signIn(Activity main, String login, String password) throws Exception {
        ViewGroup fields = main.findViewById(R.id.layout_login_fields);
        ((EditText) fields.getChildAt(0)).setText(login);
        ((EditText) fields.getChildAt(1)).setText(password);
        main.findViewById(R.id.widget_okcancelbar_ok).performClick();
        host.run(1500);
    }

    @Test
    public void agendaSignsInShowsTheDaysAndAddsAnEventToTheCalendar() throws Exception {
        Activity main = host.startServer().home();
        Ui.home(main, "Agenda");
        host.run(1000);
        signIn(main, "agenda", "wrong");
        assertTrue(host.server().requests().contains("POST /api/auth/login 200"));
        assertTrue(main.findViewById(R.id.layout_login_fields).isShown());

        signIn(main, "agenda", "demo");
        // A tab a day of the event; the day's events on its page, the other days empty
        List<String> texts = AppHost.texts(main.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Tue 4 Jun", "Wed 5 Jun", "Thu 6 Jun",
                "Keynote", "Robots on the line", "No appointments this day.")));

        Ui.click(main, "Keynote");
        Ui.newIntent(main);
        host.run(1000);
        assertTrue(AppHost.texts(main.getWindow().getDecorView()).contains("Opening keynote"));
        shadowOf(main).clickMenuItem(R.id.menu_add_calendar);
        Intent calendar = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, calendar.getAction());
        assertEquals("Keynote", calendar.getStringExtra("title"));
        // On the device's clock the entry starts when the screen says, 9:00 in the event's zone, on the minute
        Calendar begin = Calendar.getInstance();
        begin.setTimeInMillis(calendar.getLongExtra("beginTime", 0));
        assertEquals(9, begin.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, begin.get(Calendar.SECOND));

        // An entry whose target is the home menu opens the home screen, and nothing on top of it.
        com.alsadex.dao.MyAgendaEventDao events = Application.getInstance().getDaoSession(1).getMyAgendaEventDao();
        for (com.alsadex.models.MyAgendaEvent e : events.loadAll()) {
            e.setTargettype("menu");
            e.setTarget("home");
            events.update(e);
        }
        Ui.home(main, "Agenda");
        host.run(1000);
        Ui.click(main, "Keynote");
        assertEquals("key_dispatch_home", shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void agendaSignInEndedAwayOpensTheCalendarOnReturnAndTheFirstGroupShownIsSaved() throws Exception {
        Activity main = host.startServer().home();
        Application.getInstance().getCurrentDaoSession().getMyAgendaFormDao()
                .insert(new com.alsadex.models.MyAgendaForm(null, "EMAIL", "E-mail", "email", false, null));
        Ui.home(main, "Agenda");
        host.run(1000);
        ViewGroup fields = main.findViewById(R.id.layout_login_fields);
        // An e-mail field takes text, with the e-mail keyboard
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                ((EditText) fields.getChildAt(2)).getInputType());
        List<ActivityController<?>> controllers = ReflectionHelpers.getField(host, "activities");
        ActivityController<?> screen = controllers.stream().filter(c -> c.get() == main).findFirst().get();
        for (int i = 0; i < 2; i++) {
            fields = screen.get().findViewById(R.id.layout_login_fields);
            ((EditText) fields.getChildAt(0)).setText("agenda");
            ((EditText) fields.getChildAt(1)).setText("demo");
            ((EditText) fields.getChildAt(2)).setText("sam@example.org");
            screen.get().findViewById(R.id.widget_okcancelbar_ok).performClick();
            ((android.support.v4.app.FragmentActivity) screen.get()).getSupportFragmentManager().executePendingTransactions();
            if (i == 0) {
                // Rotated while the request runs: no crash, and no loading dialog left that nothing closes
                screen.recreate();
                host.run(1500);
                assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
                com.alsadex.providers.moduleproviders.MyAgendaModuleProvider.getInstance().logout();
                Ui.home(screen.get(), "Agenda");
                host.run(1000);
            } else {
                // Left while the request runs, and back after it ended: the calendar opens
                screen.pause().saveInstanceState(new Bundle()).stop();
                host.run(1500);
                screen.start().resume();
                host.run(1000);
            }
        }
        assertTrue(AppHost.texts(screen.get().getWindow().getDecorView()).contains("Tue 4 Jun"));

        // With two groups and none chosen yet, the first one, shown, is saved, so the prompt does not come back
        Application.getInstance().getCurrentDaoSession().getMyAgendaGroupDao().insert(new com.alsadex.models.MyAgendaGroup(null, "Day 2"));
        Ui.home(screen.get(), "Agenda");
        host.run(1500);
        assertEquals(1L, com.alsadex.providers.moduleproviders.MyAgendaModuleProvider.getInstance().getGroupSelectedId());
    }

    /** Opens a module that needs the profile: it asks to sign in, the demo account signs in, and the module opens. */
    private Activity openSignedIn(String button) throws Exception {
        Activity main = host.startServer().home();
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Ui.home(main, button);
        shadowOf(Looper.getMainLooper()).idle();
        Ui.newIntent(main);
        host.run(500);
        Ui.click(main, "Connect");
        host.run(1000);
        ((EditText) main.findViewById(R.id.profile_signin_login_editText)).setText("demo@example.org");
        ((EditText) main.findViewById(R.id.profile_signin_password_editText)).setText("demo1234");
        main.findViewById(R.id.profile_connect_btn).performClick();
        host.run(3000);
        Ui.home(main, button);
        host.run(3000);
        return main;
    }

    /** The web app's page the WebView shows: an unzipped index.html beside its js/ subfolder, kept in the app's own storage (not on shared storage, where other apps write), and what follows its '#'. */
    private static String webApp(Activity main) throws Exception {
        String url = ((WebView) main.findViewById(R.id.webview)).getUrl();
        assertTrue(url, new File(Uri.parse(url).getPath()).isFile());
        assertTrue(url, new File(Uri.parse(url).getPath()).getCanonicalPath().startsWith(new File(main.getApplicationInfo().dataDir).getCanonicalPath() + File.separator));
        assertTrue(url, new File(new File(Uri.parse(url).getPath()).getParentFile(), "js/route.js").isFile());
        return url.substring(url.indexOf('#') + 1);
    }

    @Test
    public void myAgendaInstallsItsWebAppAndOpensItSignedIn() throws Exception {
        Activity main = openSignedIn("My agenda");
        assertTrue(host.server().requests().contains("GET /files/1/myagenda.zip 200"));
        assertEquals("en/event/1/autologin/deviceId/" + InformationsContent.getPhoneId() + "/accessToken/"
                + Application.getInstance().getAccessToken(1) + "/refreshToken/0/platform/android", webApp(main));

        // The web app reports an expired session through its bridge: the app says so
        Object bridge = shadowOf((WebView) main.findViewById(R.id.webview)).getJavascriptInterface("androidProxyObject");
        ReflectionHelpers.callInstanceMethod(bridge, "captureUrl", ReflectionHelpers.ClassParameter.from(String.class, "acs://sessions.example/expire"));
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(main.getString(R.string.session_expired)));
        // The account's profile still loads: the dialog closes and the signed-in web app stays, with no restart
        host.run(3000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(main.isFinishing());
        webApp(main);
    }

    @Test
    public void attendeeDirectoryInstallsItsWebAppAndOpensItSignedIn() throws Exception {
        Activity main = openSignedIn("Attendees");
        assertTrue(host.server().requests().contains("GET /files/1/attendees.zip 200"));
        assertTrue(webApp(main), webApp(main).startsWith("en/event/1/attendees1/autologin/attendees/deviceId/"
                + InformationsContent.getPhoneId() + "/accessToken/" + Application.getInstance().getAccessToken(1)));

        // Signed in, the profile's messages open the directory's messenger
        Ui.home(main, "My profile");
        host.run(1000);
        Ui.click(main, "Messages");
        host.run(2000);
        assertTrue(webApp(main), webApp(main).startsWith("en/event/1/autologin/messages/deviceId/"));
    }

    /** The access token another attendee of the event gets from the accounts API. */
    private String signIn(String login, String password) throws Exception {
        String base = "http://127.0.0.1:" + host.server().getPort();
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/auth/profile/login").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("evt-id", "1");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("login=" + login + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(in.next()).getString("access_token");
        }
    }

    /** Waits for what the socket's own threads do; the main looper is not run meanwhile. */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
        }
        return condition.getAsBoolean();
    }

    @Test
    public void signedInTheMessengerSocketConnectsAndAnotherAttendeesMessageIsNotified() throws Exception {
        // Signed in, the app opens its socket on the platform's host
        Activity main = openSignedIn("Attendees");
        assertTrue(waitFor(() -> Application.getInstance().getAttendeeDirectorySocket() != null
                && Application.getInstance().getAttendeeDirectorySocket().isConnected()));
        assertTrue(host.server().requests().contains("GET /socket.io/ 200"));

        // Another attendee of the event writes in the room: the app counts it and posts a notification
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.query = "eventId=1&accessToken=" + signIn("sam@example.org", "sam12345");
        sam = IO.socket("http://127.0.0.1:" + host.server().getPort(), options);
        sam.connect();
        sam.emit("v1.2:messages:new", new JSONObject().put("roomId", "lobby-1").put("message", "See you at booth A12"));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
        assertTrue(waitFor(() -> notifications.size() > 0));
        Notification posted = notifications.getAllNotifications().get(0);
        assertEquals("Sam Sample", shadowOf(posted).getContentTitle().toString());
        assertEquals("See you at booth A12", shadowOf(posted).getContentText().toString());
        assertEquals(1, Application.getInstance().getAttendeeDirectorySocket().getNbNews());
    }
}
