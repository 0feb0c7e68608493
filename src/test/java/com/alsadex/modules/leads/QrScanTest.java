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

        // A MECARD carries no type arrays for its phones and mails.
        screen.finish();
        scanner.finish();
        Ui.click(home, "Scan");
        Ui.scan(host.run(2500), "MECARD:N:Curie,Marie;ORG:Radium Institute;TEL:+33144440001;EMAIL:marie@example.org;;");
        screen = host.run(3000);
        list = Application.getInstance().getDaoSession(1).getEncounterDao().loadAll();
        assertEquals(2, list.size());
        Encounter e = list.get(1);
        assertEquals("Radium Institute marie@example.org +33144440001", e.getCompany() + " " + e.getMail() + " " + e.getPhone());
        assertTrue(AppHost.describe(screen), AppHost.texts(screen.getWindow().getDecorView()).contains("Marie Curie"));
    }

    @Test
    public void aBase64ContactIsStoredAndAPlainUrlOpensTheBrowser() throws Exception {
        Activity home = host.startServer().home();
        org.robolectric.Shadows.shadowOf(Application.getInstance()).grantPermissions(android.Manifest.permission.CAMERA);
        Ui.click(home, "Scan");
        Activity scanner = host.run(2500);
        Ui.scan(scanner, "http://example.org/page");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        android.content.Intent view = org.robolectric.Shadows.shadowOf(scanner).getNextStartedActivity();
        assertEquals("http://example.org/page", view.getDataString());
        String v = android.util.Base64.encodeToString("i=B9&p=Ann&n=Bee&s=Co&c=hi".getBytes("UTF-8"), android.util.Base64.NO_WRAP);
        scanner.finish(); // back from the browser, then scan again
        Ui.click(home, "Scan");
        Ui.scan(host.run(2500), "http://example.org/?v=" + v);
        host.run(3000);
        Encounter e = Application.getInstance().getDaoSession(1).getEncounterDao().loadAll().get(0);
        assertEquals("Ann Bee Co B9\nhi", e.getFirstname() + " " + e.getLastname() + " " + e.getCompany() + " " + e.getBadge());
    }

    @Test
    public void aLandingPageLeadIsStoredAsALead() throws Exception {
        Activity home = host.startServer().home();
        org.robolectric.Shadows.shadowOf(Application.getInstance()).grantPermissions(android.Manifest.permission.CAMERA);
        com.alsadex.dao.LeadsQRCodeDao dao = Application.getInstance().getDaoSession(1).getLeadsQRCodeDao();
        com.alsadex.models.LeadsQRCode qr = com.alsadex.models.LeadsQRCode.getLeadsQRCode();
        qr.setHasLandingPage(true);
        dao.update(qr);
        Ui.click(home, "Leads");
        Ui.click(host.run(2000), "Scan");
        Activity scanner = host.run(1000);
        Ui.scan(scanner, "http://app.eventapp.example/1?f=lead&qr=B3001;Doe;Jo;Co;jo@example.org");
        host.run(3000);
        List<com.alsadex.models.LeadsEncounter> leads = Application.getInstance().getDaoSession(1).getLeadsEncounterDao().loadAll();
        assertEquals(1, leads.size());
        assertEquals("B3001", leads.get(0).getBadge());
    }
}
