package com.alsadex.modules.info;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.alsadex.AppHost;
import com.alsadex.PlayServices;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.ui.gallery.GEGalleryActivity;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.WebLinkModuleDao;
import com.alsadex.models.WebLinkModule;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.moduleproviders.LiveModuleProvider;
import com.google.android.gms.maps.MapView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Browser.class)
public class ModulesTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    private static String page(Activity main) {
        return Shadow.<Browser>extract(main.findViewById(R.id.webview)).page;
    }

    private boolean received(String request) {
        return host.server().requests().contains(request);
    }

    @Test
    @Config(shadows = PlayServices.class)
    public void practicalInfoShowsDescriptionAccessMapDirectionsAndPartners() throws Exception {
        Activity main = host.startServer().home();
        Ui.home(main, "Practical info");
        host.run(1000);
        WebView desc = main.findViewById(R.id.textView_module_info_desc);
        assertTrue(shadowOf(desc).getLastLoadDataWithBaseURL().data.contains("Demo Expo gathers makers"));

        Ui.click(main, "ACCESS");
        host.run(1000);
        assertTrue(shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("1 Exhibition Street, Paris"));
        MapView map = main.findViewById(R.id.map);
        assertEquals(48.8326, map.getMap().getMarkers().get(0).getPosition().latitude, 1e-4);
        shadowOf(main).clickMenuItem(R.id.menu_launchgmaps);
        Intent directions = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertTrue(directions.getDataString(), directions.getDataString().contains("1%20Exhibition%20Street"));

        Ui.click(main, "PARTNERS");
        host.run(1000);
        Ui.click(main, "Acme Robotics");
        host.run(1000);
        assertTrue(AppHost.texts(main.getWindow().getDecorView()).contains("Gold partner"));
    }

    @Test
    public void accessShowsItsTextOnAHostWithoutPlayServices() throws Exception {
        Activity main = host.startServer().home();
        Ui.home(main, "Practical info");
        host.run(1000);
        Ui.click(main, "ACCESS");
        host.run(1000);
        assertTrue(shadowOf((WebView) main.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("1 Exhibition Street, Paris"));
        assertNull(main.findViewById(R.id.map));
    }

    @Test
    public void mediaOpensADocumentInItsViewerAndAPictureInTheGallery() throws Exception {
        Activity main = host.startServer().home();
        Ui.home(main, "Media");
        host.run(1000);
        Ui.click(main, "About the show");
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://127.0.0.1:" + host.server().getPort() + "/files/1/about.html", view.getDataString());

        AdapterView<?> pictures = main.findViewById(R.id.pictures_galery);
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        assertTrue(host.run(1000) instanceof GEGalleryActivity);
    }

    @Test
    public void aDocumentThatNoAppOpensLeavesTheMediaUp() throws Exception {
        Activity main = host.startServer().home();
        Ui.home(main, "Media");
        host.run(1000);
        shadowOf(Application.getInstance()).checkActivities(true); // a device with no app for the document
        Ui.click(main, "About the show");
        assertTrue(AppHost.texts(host.run(500).getWindow().getDecorView()).contains("About the show"));
    }

    @Test
    public void liveConfiCreditsAndWebLinkShowTheServedPages() throws Exception {
        Activity main = host.startServer().home();
        Ui.home(main, "Live");
        host.run(1000);
        assertTrue(received("POST /webview/live/news 200"));
        assertTrue(page(main), page(main).contains("Hall A opens at 9:00."));

        Ui.home(main, "Conference");
        host.run(1000);
        assertTrue(received("POST /webview/confi/index 200"));
        assertTrue(page(main), page(main).contains("Did you enjoy the keynote?"));
        // The page's JavaScript confirm() shows as the app's dialog
        WebView web = main.findViewById(R.id.webview);
        JsResult result = ReflectionHelpers.callConstructor(JsResult.class,
                ReflectionHelpers.ClassParameter.from(Class.forName("android.webkit.JsResult$ResultReceiver"), null));
        shadowOf(web).getWebChromeClient().onJsConfirm(web, web.getUrl(), "Send your vote?", result);
        host.run(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.texts(dialog.getWindow().getDecorView()).contains("Send your vote?"));
        Ui.click(dialog.getWindow().getDecorView(), "Cancel");
        assertTrue(shadowOf(result).wasCancelled());
        assertFalse(dialog.isShowing());

        Ui.home(main, "Credits");
        host.run(1000);
        assertTrue(AppHost.texts(main.getWindow().getDecorView()).contains("Demo Expo, the sample event of the local stand-in server."));

        Ui.home(main, "About");
        host.run(1000);
        assertTrue(received("GET /files/1/about.html 200"));
        assertTrue(page(main), page(main).contains("The sample event served by the local stand-in server"));
    }

    /** News and tweets set with the same order both get their tab, tweets first. */
    @Test
    public void liveKeepsBothTabsWhenTheirOrdersAreEqual() throws Exception {
        host.startServer().home();
        Application.getInstance().getPreferences().edit().putInt("1" + LiveModuleProvider.TWITTER_ORDER, 1).apply();
        assertEquals("[twitter, news]", LiveModuleProvider.getInstance().getOrderedTypes().toString());
    }

    @Test
    public void aWebLinkOpensInTheBrowserOrAsAnInAppLinkAsSet() throws Exception {
        Activity main = host.startServer().home();
        WebLinkModuleDao links = Application.getInstance().getDaoSession(1).getWebLinkModuleDao();
        WebLinkModule about = links.load("web1");
        about.setDisplayOption("browser");
        links.update(about);
        Ui.home(main, "About");
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(about.getUrl(), browser.getDataString());

        about.setUrl("alsadex://guri/profileMenu");
        links.update(about);
        Ui.home(main, "About");
        Intent inApp = shadowOf(main).getNextStartedActivity();
        assertEquals("key_dispatch_profile_home", inApp.getAction());
        assertEquals(GEMainActivity.class.getName(), inApp.getComponent().getClassName());
    }

    @Test
    public void settingsShowTheOpenSourceLicences() throws Exception {
        Activity main = host.startServer().home();
        Ui.home(main, "Settings");
        Activity settings = host.run(1500);
        Preference licences = ((PreferenceFragment) settings.getFragmentManager().findFragmentByTag("preferences")).findPreference("licenses");
        licences.getOnPreferenceClickListener().onPreferenceClick(licences);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView web = Ui.find(dialog.getWindow().getDecorView(), WebView.class, null);
        assertEquals("file:///android_res/raw/licenses.html", web.getUrl());
        assertTrue(settings.getResources().openRawResource(R.raw.licenses).available() > 0);
    }

    /** The user leaves the app (pause) or comes back to it (resume). */
    @SuppressWarnings("unchecked")
    private void leave(boolean leave) throws Exception {
        Field f = AppHost.class.getDeclaredField("activities");
        f.setAccessible(true);
        for (ActivityController<?> c : (List<ActivityController<?>>) f.get(host)) {
            if (!c.get().isFinishing()) {
                if (leave) c.pause(); else c.resume();
            }
        }
        host.run(4000);
    }

    @Test
    public void statsOfTheVisitAreSentWhenTheUserLeavesAndKeptWithoutNetwork() throws Exception {
        Activity main = host.startServer().home();
        Ui.home(main, "Practical info");
        host.run(1000);
        DaoSession db = Application.getInstance().getDaoSession(1);
        assertTrue(db.getStatDao().count() > 0);
        assertTrue(db.getStatisticDao().count() > 0);

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        leave(true);
        assertFalse(host.server().requests().toString().contains("stat"));
        assertTrue(db.getStatDao().count() > 0);

        leave(false);
        shadowOf(cm).setActiveNetworkInfo(network);
        leave(true);
        assertTrue(received("POST /api/send/stats 200"));
        assertTrue(received("POST /v4/stat 200"));
        assertEquals(0, db.getStatDao().count());
        assertEquals(0, db.getStatisticDao().count());
    }
}
