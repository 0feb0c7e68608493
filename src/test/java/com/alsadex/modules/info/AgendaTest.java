package com.alsadex.modules.info;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.alsadex.AppHost;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.utils.InformationsContent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgendaTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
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

    /** The web app's page the WebView shows: an unzipped index.html, and what follows its '#'. */
    private static String webApp(Activity main) {
        String url = ((WebView) main.findViewById(R.id.webview)).getUrl();
        assertTrue(url, new File(Uri.parse(url).getPath()).isFile());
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
}
