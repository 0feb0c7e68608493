package com.alsadex.modules.start;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.alsadex.AppHost;
import com.alsadex.Application;
import com.alsadex.dao.DownloadDao;
import com.alsadex.models.Download;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.ImageRessourceProvider;
import com.alsadex.services.DownloaderService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    private final AppHost host = new AppHost();
    private StubServer newer;

    @After
    public void tearDown() {
        host.stop();
        if (newer != null) {
            newer.stop();
        }
    }

    /** With the app on version 1, the stand-in publishes version 2 of event 1 (a button renamed); the user leaves a module for home. */
    private GEMainActivity version2Published(String prefsSync, String version) throws Exception {
        GEMainActivity home = (GEMainActivity) host.startServer().home();
        Path data = Files.createTempDirectory("data");
        for (File f : new File("stubs/server/data/1").listFiles()) {
            if (f.isFile()) {
                String text = new String(Files.readAllBytes(f.toPath()), "UTF-8");
                Files.createDirectories(data.resolve("1"));
                Files.write(data.resolve("1/" + f.getName()), text.replaceAll("\"version\": *1\\b", "\"version\": " + version)
                        .replace("Practical info", "Visitor guide").getBytes("UTF-8"));
            }
        }
        newer = StubServer.start(0, data.toFile(), null);
        Application.getInstance().getGlobalPreferences().edit().putString("server_host", "http://127.0.0.1:" + newer.getPort())
                .putString("prefs_sync", prefsSync).commit();
        home.tryDispatchModule("credits", null, null, true);
        host.run(500);
        home.onBackPressed();
        return home;
    }

    /** prefs_sync "2": coming home checks for an update and applies the newer version at once. */
    @Test
    public void newerVersionIsAppliedWhenComingHome() throws Exception {
        GEMainActivity home = version2Published("2", "2");
        for (int i = 0; i < 60 && Application.getInstance().getEventV4Version(1) != 2; i++) {
            host.run(250);
        }
        host.run(1500);
        assertTrue(newer.requests().toString(), newer.requests().contains("POST /api/data/event 200"));
        assertEquals(2, Application.getInstance().getEventV4Version(1));
        assertEquals(2, Application.getInstance().getEventVersion(1));
        assertTrue(AppHost.describe(home), AppHost.texts(home.getWindow().getDecorView()).contains("Visitor guide"));
    }

    /** An update that stops on data the app cannot read (its version given as text) leaves the next return home free to check again. */
    @Test
    public void failedUpdateLetsTheNextReturnHomeCheckAgain() throws Exception {
        GEMainActivity home = version2Published("2", "\"2\"");
        assertTrue(host.runUntil(15000, () -> Collections.frequency(newer.requests(), "GET /v4/events/1/data/1 200") == 2));
        host.run(1000);
        home.tryDispatchModule("credits", null, null, true);
        host.run(500);
        home.onBackPressed();
        boolean checked = host.runUntil(15000, () -> Collections.frequency(newer.requests(), "POST /api/data/isupdated 200") == 2);
        assertTrue(newer.requests().toString(), checked);
    }

    /** Any other prefs_sync value asks first through the update dialog; declining fetches nothing. */
    @Test
    public void askModeShowsTheUpdateDialogAndDecliningKeepsTheVersion() throws Exception {
        GEMainActivity home = version2Published("0", "2");
        DialogFragment dialog = null;
        for (int i = 0; i < 60 && dialog == null; i++) {
            host.run(250);
            dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("update_dialog");
        }
        assertNotNull(dialog);
        assertTrue(AppHost.texts(dialog.getDialog().getWindow().getDecorView()).toString().contains("Version 2 of the event is available"));
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        host.run(1000);
        assertFalse(newer.requests().toString(), newer.requests().contains("POST /api/data/event 200"));
        assertEquals(1, Application.getInstance().getEventV4Version(1));
    }

    /** The downloader fetches the event's pending resources and drops their rows; a file the server lacks stays due. */
    @Test
    public void downloaderFetchesPendingResourcesAndKeepsFailedOnes() throws Exception {
        host.startServer().home();
        DownloadDao dao = Application.getInstance().getDaoSession(1).getDownloadDao();
        for (int i = 0; i < 40 && dao.count() > 0; i++) {
            host.run(250);
        }
        String base = "http://127.0.0.1:" + host.server().getPort() + "/files/1/";
        assertEquals(0, dao.count());
        assertNotNull(new ImageRessourceProvider(Application.getInstance(), 1).getRessource(base + "plan.png"));

        dao.insert(new Download(base + "missing.png"));
        Application.getInstance().startService(new Intent(Application.getInstance(), DownloaderService.class).putExtra("key_event_id", 1L));
        host.run(1500);
        assertEquals(1, dao.count());
        assertTrue(host.server().requests().toString(), host.server().requests().contains("POST /files/1/missing.png 404"));
    }
}
