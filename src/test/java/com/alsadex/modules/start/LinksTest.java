package com.alsadex.modules.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import com.alsadex.AppHost;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.dispatchers.PushDispatcher;
import com.alsadex.dispatchers.QrCodeDispatcher;
import com.alsadex.models.PushNotification;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.utils.Encrypt;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LinksTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    private static String fragment(Activity a) {
        return ((GEMainActivity) a).getSupportFragmentManager().findFragmentById(R.id.framelayout1).getClass().getSimpleName();
    }

    private GEMainActivity waitMain(String text) throws Exception {
        for (int i = 0; i < 80; i++) {
            Activity top = host.run(250);
            if (top instanceof GEMainActivity && AppHost.texts(top.getWindow().getDecorView()).contains(text)) {
                host.run(1000);
                return (GEMainActivity) host.top();
            }
        }
        throw new AssertionError("no main screen");
    }

    /** A link alsadex://guri/lnsDetails opened from outside starts the app and shows that entity. */
    @Test
    public void guriLinkOpensTheEntityItNames() throws Exception {
        host.startServer();
        String json = "{\"eventId\": 1, \"params\": {\"moduleId\": \"ex1\", \"entityId\": \"e1\"}}";
        String q = Base64.encodeToString(Base64.decode(Encrypt.encryptAES256(json), Base64.DEFAULT), Base64.URL_SAFE | Base64.NO_WRAP);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("alsadex://guri/lnsDetails?q=" + q)).addCategory(Intent.CATEGORY_BROWSABLE);
        link.setComponent(Application.getInstance().getPackageManager().resolveActivity(link, 0).getComponentInfo().getComponentName());
        host.start(link);
        GEMainActivity main = waitMain("Acme Robotics Stand A1");
        assertTrue(AppHost.describe(main), AppHost.texts(main.getWindow().getDecorView()).contains("Acme Robotics Stand A1"));
        assertTrue(fragment(main), fragment(main).contains("Details"));
    }

    /** A scanned vote code asks for confirmation, the vote reaches the server and its answer is shown; a second vote is refused. */
    @Test
    public void scannedVoteIsSentAndASecondIsRefused() throws Exception {
        GEMainActivity home = (GEMainActivity) host.startServer().home();
        for (String answer : new String[]{"Thank you for your vote", "You have already voted"}) {
            String code = "http://127.0.0.1/?gevt=1&gemodule=confi&gedata=" + Uri.encode("vote|Keynote|keynote-yes");
            assertTrue(new QrCodeDispatcher(home, 1).dispatch(new Result(code, null, null, BarcodeFormat.QR_CODE)));
            host.run(500);
            assertTrue(shownText().contains("Keynote"));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            host.run(1500);
            assertTrue(shownText(), shownText().contains(answer));
        }
        assertTrue(host.server().requests().contains("POST /api/send/vote 200"));
    }

    /** Other scanned URLs go to the browser; a push opens its module's target, or the notification center when nothing takes it. */
    @Test
    public void scannedUrlsAndPushesAreRouted() throws Exception {
        GEMainActivity home = (GEMainActivity) host.startServer().home();
        new QrCodeDispatcher(home, 1).dispatch(new Result("https://example.org/page", null, null, BarcodeFormat.QR_CODE));
        Intent browser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/page", browser.getDataString());

        assertTrue(new PushDispatcher(home, 1).dispatch(new PushNotification("p1", "Hi", "Visit us", 0, null, 1, "lns", "e1")));
        GEMainActivity details = waitMain("Acme Robotics Stand A1");
        assertTrue(AppHost.describe(details), AppHost.texts(details.getWindow().getDecorView()).contains("Acme Robotics Stand A1"));

        new PushDispatcher(home, 1).dispatch(new PushNotification("p2", "Hi", "?", 0, null, 2, "no-such-module", null));
        host.run(1500);
        assertEquals("NotificationCenterFragment", fragment(host.top()));
    }

    private static String shownText() {
        return AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
    }
}
