package com.alsadex.modules.leads;

import android.app.Activity;

import com.alsadex.AppHost;
import com.alsadex.Application;
import com.alsadex.models.Encounter;
import com.alsadex.modules.qrcode.QrCodeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void scanningAVCardStoresTheEncounterAndShowsIt() throws Exception {
        Activity home = host.startServer().home();
        org.robolectric.Shadows.shadowOf(Application.getInstance()).grantPermissions(android.Manifest.permission.CAMERA);
        Ui.click(home, "Scan");
        Activity scanner = host.run(2500);
        assertTrue(AppHost.describe(scanner), scanner instanceof QrCodeActivity);
        Ui.scan(scanner, "BEGIN:VCARD\nVERSION:3.0\nN:Roe;Richard\nORG:Widgets Inc\nEMAIL:richard@example.org\nEND:VCARD");
        Activity screen = host.run(3000);

        List<Encounter> list = Application.getInstance().getDaoSession(1).getEncounterDao().loadAll();
        assertEquals(1, list.size());
        assertEquals("Widgets Inc", list.get(0).getCompany());
        assertTrue(AppHost.describe(screen), AppHost.texts(screen.getWindow().getDecorView()).contains("Richard Roe"));
    }
}
