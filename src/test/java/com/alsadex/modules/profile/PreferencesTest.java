package com.alsadex.modules.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.alsadex.AppHost;
import com.alsadex.PlayServices;
import com.alsadex.Application;
import com.alsadex.modules.preference.GEPreferencesFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        System.setSecurityManager(null);
        host.stop();
    }

    /** Signs in, goes back to the profile screen and opens its Settings entry. */
    private static Activity settings(AppHost host) throws Exception {
        ProfileTest.signIn(host).onBackPressed();
        Activity a = Ui.run(host, 500);
        a.onBackPressed();
        Ui.run(host, 1000);
        Ui.click(a, "Settings");
        return Ui.run(host, 1500);
    }

    @Test
    public void locationSettingIsSentAndStored() throws Exception {
        Activity settings = settings(host);
        Ui.click(settings, "Share my location");
        Ui.run(host, 1500);
        assertTrue(host.server().requests().toString().contains("POST /v4/account/settings 200"));
        assertFalse(Application.getInstance().getDaoSession(1).getProfileSettingsDao().loadAll().get(0).getHasGeoLoc());

        Ui.click(settings, "Version");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Device id: "));
        Ui.click(settings, "Open-source licenses");
        assertTrue(AppHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Open-source licenses"));
    }

    @Test
    public void settingsLeftUnsentAreSentWhenSettingsOpen() throws Exception {
        Application.getInstance().getPreferences().edit().putBoolean(GEPreferencesFragment.KEY_PREFERENCES_PREFS_SEND, false).commit();
        settings(host);
        assertTrue(host.server().requests().toString().contains("POST /v4/account/settings 200"));
        assertTrue(Application.getInstance().getPreferences().getBoolean(GEPreferencesFragment.KEY_PREFERENCES_PREFS_SEND, false));
    }

    @Test
    @Config(shadows = PlayServices.class)
    public void pushTokenIsRegisteredAtStart() throws Exception {
        Ui.front(host, host.startServer().home());
        Ui.run(host, 1500);
        assertTrue(host.server().requests().toString().contains("POST /v4/notification/push/register 200"));
        assertTrue(Application.getInstance().getPreferences().getBoolean("push_registered", false));
    }

    @Test
    public void signOutEndsTheSessionOnTheServer() throws Exception {
        signOut(host);
        assertTrue(host.server().requests().toString().contains("POST /auth/signout 200"));
        assertNull(Application.getInstance().getAccessToken(1));
    }

    /** Signs in, then out from Settings; the caller's tearDown removes the security manager that traps the app's exit. */
    static void signOut(AppHost host) throws Exception {
        Activity settings = settings(host);
        // The app ends its process after signing out; here that would end the test's JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        Ui.click(settings, "Sign out");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.run(host, 2000);
    }
}
