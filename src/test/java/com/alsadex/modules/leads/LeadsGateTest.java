package com.alsadex.modules.leads;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import com.alsadex.AppHost;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.auth.LeadsAuthHelper;
import com.alsadex.auth.LeadsGEAuthenticator;
import com.alsadex.models.LeadsSettings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LeadsGateTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    private static void setMode(String mode) {
        for (LeadsSettings s : Application.getInstance().getDaoSession(1).getLeadsSettingsDao().loadAll()) {
            s.setMode(mode);
            Application.getInstance().getDaoSession(1).getLeadsSettingsDao().update(s);
        }
    }

    @Test
    public void licenceModeAsksForTheLeadsAccountAndTheServerRefusesIt() throws Exception {
        Activity home = host.startServer().home();
        setMode("licence");
        Ui.click(home, "Leads");
        Ui.click(host.run(2000), "Sign in");
        // The system's part: the account manager asks the app's authenticator for its sign-in screen.
        Bundle options = new Bundle();
        options.putLong(LeadsGEAuthenticator.EXTRA_AUTH_EVENTID, 1);
        host.start(new LeadsGEAuthenticator(Application.getInstance())
                .addAccount(null, "com.alsadex.assises.auth", LeadsGEAuthenticator.LEADS_AUTH_TOKEN_TYPE_FULL, null, options)
                .getParcelable(AccountManager.KEY_INTENT));
        host.run(500);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edittext_email)).setText("demo@example.org");
        ((EditText) d.findViewById(R.id.edittext_password)).setText("demo1234");
        d.findViewById(R.id.textview_sign_up).performClick();
        host.run(1000);

        assertTrue(host.server().requests().contains("POST /auth/login 403"));
        assertTrue(AppHost.texts(d.getWindow().getDecorView()).contains("No leads licence is available for this account"));
        assertNull(LeadsAuthHelper.getCurrentAccountOrNull(Application.getInstance(), 1));
        assertTrue(LeadsFragmentDispatcher.getFragment("leads1") instanceof LeadsAskForLoginFragment);
    }

    @Test
    public void profilModeLicenceIsRefusedAndFreeModeOpensTheModule() throws Exception {
        host.startServer().home();
        setMode("profil");
        assertFalse(LeadsFragmentDispatcher.checkIfOnlineAndLicenseValid(LeadsSettings.getLeadsSettings()));
        assertTrue(host.server().requests().contains("POST /auth/leads/licence/profile 403"));
        assertFalse(Application.getInstance().getKeyPreferencesLeadsProfileLicenceConfirmed());
        assertTrue(LeadsFragmentDispatcher.getFragment("leads1") instanceof com.alsadex.modules.profile.ProfileFragment);
        setMode("free");
        assertTrue(LeadsFragmentDispatcher.getFragment("leads1") instanceof LeadsModuleFragment);
    }
}
