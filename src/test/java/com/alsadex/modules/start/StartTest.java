package com.alsadex.modules.start;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.widget.EditText;

import com.alsadex.AppHost;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.ui.GEContextWrapper;
import com.alsadex.utils.Encrypt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void launchInstallsTheDefaultEventAndShowsItsHomeScreen() throws Exception {
        Activity home = host.startServer().home();

        assertTrue(home instanceof GEMainActivity);
        assertEquals(1, Application.getInstance().getEventV4Version(1));
        assertTrue(Application.getInstance().getDaoSession(1).getHomeButtonDao().count() > 0);
        List<String> texts = AppHost.texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Practical info"));
    }

    /** Recreated from its saved state (as on rotation), the home activity shows the home screen again. */
    @Test
    public void recreatedHomeShowsItsHomeScreenAgain() throws Exception {
        Activity home = host.startServer().home();
        Bundle state = new Bundle();
        new android.app.Instrumentation().callActivityOnSaveInstanceState(home, state);
        home.finish();
        host.run(300);
        ActivityController<GEMainActivity> again = Robolectric.buildActivity(GEMainActivity.class, home.getIntent()).setup(state);
        host.run(1000);
        List<String> texts = AppHost.texts(again.get().getWindow().getDecorView());
        // The design context the activity is built on leaves the bus with the activity.
        Context design = ((ContextWrapper) again.get().getBaseContext()).getBaseContext();
        assertTrue(design instanceof GEContextWrapper && EventBus.getDefault().isRegistered(design));
        again.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(design));
        assertTrue(texts.toString(), texts.contains("Practical info"));
    }

    /** The sponsor splash shown last time was since dropped from the event: the next start shows its first splash, not its second. */
    @Test
    public void droppedLastSplashGivesWayToTheFirstSplash() throws Exception {
        Path data = Files.createDirectories(Files.createTempDirectory("data").resolve("1"));
        for (File f : new File("stubs/server/data/1").listFiles()) {
            if (f.isFile()) {
                String text = new String(Files.readAllBytes(f.toPath()), "UTF-8");
                Files.write(data.resolve(f.getName()), text.replace("\"splashs\": []", "\"splashs\": [{\"adv\": \"a\", \"src\": \"{host}/files/1/first.png\", "
                        + "\"time\": 1, \"sort\": 1}, {\"adv\": \"b\", \"src\": \"{host}/files/1/second.png\", \"time\": 1, \"sort\": 2}]").getBytes("UTF-8"));
            }
        }
        StubServer sponsors = StubServer.start(0, data.getParent().toFile(), null);
        try {
            Application.getInstance().getGlobalPreferences().edit().putString("server_host", "http://127.0.0.1:" + sponsors.getPort()).commit();
            Application.getInstance().getPreferences().edit().putString("preferences_last_splash_1", "dropped").commit();
            host.home();
            String requests = sponsors.requests().toString();
            assertTrue(requests, requests.contains("/files/1/first.png") && !requests.contains("/files/1/second.png"));
        } finally {
            sponsors.stop();
        }
    }

    /** Event 3 of the stand-in asks a password (MD5 of "open2030"), then a disclaimer, then shows its sponsor's splash. */
    @Test
    public void protectedEventAsksPasswordAndDisclaimerThenShowsSponsorAndHome() throws Exception {
        host.startServer();
        SplashActivity splash = (SplashActivity) host.start(new Intent(Application.getInstance(), SplashActivity.class).putExtra("key_event_id", 3L));
        AlertDialog password = waitDialog(splash);
        ((EditText) password.findViewById(R.id.passwd)).setText("guess");
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(300);
        assertEquals(splash.getString(R.string.password_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(password.isShowing());

        ((EditText) password.findViewById(R.id.passwd)).setText("open2030");
        password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog disclaimer = waitDialog(splash);
        assertTrue(AppHost.texts(disclaimer.getWindow().getDecorView()).contains("Photos taken at the summit may be published."));
        disclaimer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Activity home = waitHome();
        assertTrue(AppHost.texts(home.getWindow().getDecorView()).contains("Summit info"));
        assertTrue(host.server().requests().toString(), host.server().requests().contains("GET /files/3/sponsor.png 200"));
        assertTrue(Application.getInstance().getPreferences().getBoolean("disclaimer_3", false));
    }

    /** A splash link naming event 3 opens that event, which first asks its password. */
    @Test
    public void splashLinkOpensTheEventItNames() throws Exception {
        host.startServer();
        String q = Base64.encodeToString(Base64.decode(Encrypt.encryptAES256("{\"eventId\": 3, \"params\": {\"time\": 1}}"), Base64.DEFAULT), Base64.URL_SAFE | Base64.NO_WRAP);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("alsadex://guri/splash?q=" + q)).setClass(Application.getInstance(), SplashActivity.class);
        assertTrue(waitDialog((SplashActivity) host.start(link)).isShowing());
    }

    /** Each home module lands on its screen through GEMainActivity.tryDispatchModule; back returns home. */
    @Test
    public void dispatchTableOpensEachModuleScreen() throws Exception {
        shadowOf(Application.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_FINE_LOCATION);
        GEMainActivity home = (GEMainActivity) host.startServer().home();
        String[] table = {"lns ex1 LnsListFragment", "map map1 MapViewerFragment",
                "myVisit - MyVisitFragment", "profile - ProfileFragment", "weblink web1 WebLinkModuleFragment",
                "wwwlink - WebLinkBisModuleFragment", "media media1 MediaModuleFragment", "live - LiveFragment",
                "networking - NetworkingConnectionGlobalFragment", "myagenda - MyAgendaLoginFragment", "confi - ConfiFragment",
                "events-launcher launch1 EventsListFragment", "notifcenter - NotificationCenterFragment",
                "credits - CreditsFragment", "leads leads1 LeadsModuleFragment", "qrcode - QrCodeActivity",
                "preferences - GEPreferencesActivity"};
        for (String row : table) {
            String[] m = row.split(" ");
            assertTrue(m[0], home.tryDispatchModule(m[0], "-".equals(m[1]) ? null : m[1], null, true));
            Activity top = host.run(1000);
            Object screen = top instanceof GEMainActivity ? home.getSupportFragmentManager().findFragmentById(R.id.framelayout1) : top;
            assertEquals(m[0], m[2], screen.getClass().getSimpleName());
            if (top != home) {
                top.finish();
                host.run(200);
            }
        }
        assertFalse(home.tryDispatchModule("no-such-module", null, null, true));
        home.onBackPressed();
        host.run(300);
        assertEquals("HomeFragment", home.getSupportFragmentManager().findFragmentById(R.id.framelayout1).getClass().getSimpleName());
    }

    private AlertDialog waitDialog(FragmentActivity activity) throws Exception {
        for (int i = 0; i < 100; i++) {
            host.run(200);
            DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("passwordDialog");
            if (f != null && f.getDialog() != null && f.getDialog().isShowing()) {
                return (AlertDialog) f.getDialog();
            }
        }
        throw new AssertionError("no dialog on " + AppHost.describe(activity));
    }

    private Activity waitHome() throws Exception {
        for (int i = 0; i < 100; i++) {
            Activity top = host.run(200);
            if (top instanceof GEMainActivity && !AppHost.texts(top.getWindow().getDecorView()).isEmpty()) {
                return host.run(500);
            }
        }
        throw new AssertionError("no home screen");
    }
}
