package com.alsadex.modules.profile;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.alsadex.AppHost;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.auth.AuthServiceFactory;
import com.alsadex.auth.GEAuthentActivity;
import com.alsadex.auth.ProfileAuthHelper;
import com.alsadex.auth.ProfileGEAuthenticator;
import com.alsadex.modules.lns.details.profiles.ProfileViewDetailsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        System.setSecurityManager(null);
        host.stop();
    }

    /** Opens the profile from the home bar and taps its sign-in button: the sign-in / sign-up pager. */
    static Activity connection(AppHost host) throws Exception {
        return connection(host, host.startServer().home());
    }

    static Activity connection(AppHost host, Activity home) throws Exception {
        Ui.front(host, home);
        home.findViewById(R.id.imageview_profile).performClick();
        Ui.run(host, 1000);
        Ui.click(home, "Connect");
        Ui.run(host, 1500);
        return home;
    }

    static Object topFragment(Activity a) {
        List<?> list = ((FragmentActivity) a).getSupportFragmentManager().getFragments();
        return list.get(list.size() - 1);
    }

    /** Fills the sign-up form with Ada's account and registers it: the confirmation screen. */
    private Activity registerAda() throws Exception {
        Activity a = connection(host);
        ViewGroup form = a.findViewById(R.id.registerContainerLayout);
        String[] values = {"ada@example.org", "secret12", "Ada", "Lovelace", "Analytical"};
        for (int i = 0; i < form.getChildCount(); i++) {
            ((TextInputLayout) form.getChildAt(i)).getEditText().setText(values[i]);
        }
        a.findViewById(R.id.registerButton).performClick();
        Ui.run(host, 2000);
        return a;
    }

    @Test
    public void signUpConfirmAndSignIn() throws Exception {
        Activity a = registerAda();

        a.findViewById(R.id.profile_confirmation_code_button).performClick();
        assertEquals("Confirmation code field needs to be filled", ShadowToast.getTextOfLatestToast());
        Ui.type(a, R.id.profile_confirmation_code_edittext, host.server().confirmationCode(1, "ada@example.org"));
        a.findViewById(R.id.profile_confirmation_code_button).performClick();
        Ui.run(host, 3000);

        assertEquals(ProfileFragment.class, topFragment(a).getClass());
        assertTrue(AppHost.texts(a.getWindow().getDecorView()).contains("Ada Lovelace Analytical"));
        assertNotNull(Application.getInstance().getAccessToken(1));
        assertTrue(host.server().requests().toString().contains("POST /auth/confirm 200"));
    }

    /** Signing in before the e-mail is confirmed opens the confirmation screen, with no progress dialog left over it. */
    @Test
    public void signInBeforeConfirmingOpensTheConfirmation() throws Exception {
        Activity a = registerAda();
        a.onBackPressed();
        Ui.run(host, 1000);

        Ui.type(a, R.id.profile_signin_login_editText, "ada@example.org");
        Ui.type(a, R.id.profile_signin_password_editText, "secret12");
        a.findViewById(R.id.profile_connect_btn).performClick();
        Ui.run(host, 2000);
        assertEquals(com.alsadex.modules.profile.ui.ProfileConfirmationFragment.class, topFragment(a).getClass());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** With no sign-up structure stored, the register button neither crashes nor leaves its progress dialog up. */
    @Test
    public void registerWithoutStoredStructureLeavesNoDialog() throws Exception {
        Activity home = host.startServer().home();
        Application.getInstance().getDaoSession(1).getAuthStructureDao().deleteAll();
        Activity a = connection(host, home);
        a.findViewById(R.id.registerButton).performClick();
        Ui.run(host, 1000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() throws Exception {
        Activity a = connection(host);
        a.findViewById(R.id.profile_connect_btn).performClick();
        Ui.run(host, 1500);
        assertEquals("Wrong login or password.", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        Ui.type(a, R.id.profile_signin_login_editText, "demo@example.org");
        Ui.type(a, R.id.profile_signin_password_editText, "wrong");
        a.findViewById(R.id.profile_connect_btn).performClick();
        Ui.run(host, 1500);
        assertEquals("Wrong login or password.", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Application.getInstance().getAccessToken(1));
    }

    /** Signed out (the app restarts itself), the same account signs in again: a wrong password first gets the code's message. */
    @Test
    public void signInAgainAfterSignOut() throws Exception {
        PreferencesTest.signOut(host);
        Activity a = connection(host, host.awaitHome());
        Ui.type(a, R.id.profile_signin_login_editText, "demo@example.org");
        Ui.type(a, R.id.profile_signin_password_editText, "wrong");
        a.findViewById(R.id.profile_connect_btn).performClick();
        Ui.run(host, 1500);
        assertEquals("Wrong login or password.", ShadowToast.getTextOfLatestToast());

        Ui.type(a, R.id.profile_signin_password_editText, "demo1234");
        a.findViewById(R.id.profile_connect_btn).performClick();
        assertEquals(ProfileViewDetailsFragment.class, topFragment(Ui.run(host, 3000)).getClass());
        assertNotNull(Application.getInstance().getAccessToken(1));
    }

    /** The profile authenticator's order: cached token, then the refresh token, then the stored password, then the sign-in screen. */
    @Test
    public void authenticatorTriesCachedTokenRefreshLoginThenScreen() throws Exception {
        host.startServer();
        Application app = Application.getInstance();
        AccountManager am = AccountManager.get(app);
        Map<String, Object> tokens = AuthServiceFactory.getInstance().loginProfile(1, "demo@example.org", "demo1234", null, null);
        Account account = new Account("demo@example.org", "com.alsadex.assises.auth");
        Bundle data = new Bundle();
        data.putString(ProfileAuthHelper.KEY_REFRESH_TOKEN, tokens.get("refresh_token").toString());
        am.addAccountExplicitly(account, null, data);
        am.setAuthToken(account, "full", "cached");
        ProfileGEAuthenticator authenticator = new ProfileGEAuthenticator(app);
        Bundle options = new Bundle();
        options.putLong(ProfileGEAuthenticator.EXTRA_AUTH_EVENTID, 1);

        assertEquals("cached", authenticator.getAuthToken(null, account, "full", options).getString(AccountManager.KEY_AUTHTOKEN));

        am.invalidateAuthToken(account.type, "cached");
        String refreshed = authenticator.getAuthToken(null, account, "full", options).getString(AccountManager.KEY_AUTHTOKEN);
        assertTrue(host.server().requests().toString().contains("POST /auth/refresh 200"));
        assertNotNull(refreshed);

        am.setUserData(account, ProfileAuthHelper.KEY_REFRESH_TOKEN, "unknown");
        Bundle screen = authenticator.getAuthToken(null, account, "full", options);
        assertEquals(GEAuthentActivity.class.getName(),
                ((Intent) screen.getParcelable(AccountManager.KEY_INTENT)).getComponent().getClassName());

        am.setPassword(account, "demo1234");
        assertNotNull(authenticator.getAuthToken(null, account, "full", options).getString(AccountManager.KEY_AUTHTOKEN));
        assertTrue(host.server().requests().toString().endsWith("POST /auth/profile/login 200]"));
        // A login on the existing account keeps the refresh token it got.
        assertNotEquals("unknown", am.getUserData(account, ProfileAuthHelper.KEY_REFRESH_TOKEN));

        assertEquals(9, authenticator.getAuthToken(null, new Account("nobody", account.type), "full", new Bundle())
                .getInt(AccountManager.KEY_ERROR_CODE));

        // Signing the existing account in again stores its new refresh token.
        ProfileAuthHelper.setCurrentAccount(app, account.name, "demo1234", "access", "renewed", 1);
        assertEquals("renewed", am.getUserData(account, ProfileAuthHelper.KEY_REFRESH_TOKEN));
    }

    /** Google then Facebook sign-in, each cancelled by the user: their sign-in screen is asked for, and no one is signed in. */
    @Test
    public void socialSignInCancelledLeavesNoOneSignedIn() throws Exception {
        for (String connector : new String[]{"gmail", "facebook"}) {
            com.alsadex.modules.basic.GEMainActivity a = (com.alsadex.modules.basic.GEMainActivity) Ui.front(host, host.startServer().home());
            a.addFragment(com.alsadex.modules.profile.ui.ProfileConnectionFragment.newInstance(false, connector), "profile_connection");
            Ui.run(host, 1500);
            org.robolectric.shadows.ShadowActivity.IntentForResult asked = org.robolectric.Shadows.shadowOf(a).getNextStartedActivityForResult();
            assertTrue(asked.intent.toString(), asked.intent.toString().contains(connector.equals("gmail") ? "SignInActivity" : "FacebookActivity"));
            org.robolectric.Shadows.shadowOf(a).receiveResult(asked.intent, Activity.RESULT_CANCELED, new Intent());
            Ui.run(host, 1000);
            assertEquals(null, Application.getInstance().getAccessToken(1));
            host.stop();
        }
    }

    /** After a cancelled Google sign-in, a locked module's sign-in (its intent names no event) shows the event's own pager and starts no Google sign-in. */
    @Test
    public void lockedModuleSignInAfterGoogleShowsTheEventsPager() throws Exception {
        com.alsadex.modules.basic.GEMainActivity a = (com.alsadex.modules.basic.GEMainActivity) Ui.front(host, host.startServer().home());
        a.addFragment(com.alsadex.modules.profile.ui.ProfileConnectionFragment.newInstance(false, "gmail"), "profile_connection");
        Ui.run(host, 1500);
        org.robolectric.Shadows.shadowOf(a).receiveResult(org.robolectric.Shadows.shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, new Intent());
        a.startActivity(new Intent(a, com.alsadex.modules.basic.GEMainActivity.class).putExtra("isPrelaunch", false).setAction("key_dispatch_profile_connection"));
        Ui.run(host, 1500);
        String asked = "";
        for (Object next; (next = org.robolectric.Shadows.shadowOf(a).getNextStartedActivityForResult()) != null; ) asked += next;
        assertFalse(asked, asked.contains("SignInActivity"));
        assertTrue(AppHost.texts(a.getWindow().getDecorView()).contains("Create an account"));
    }

    /** A Google sign-in pager made again from its arguments (as after the process ended), after a native one was made, starts Google sign-in. */
    @Test
    public void recreatedGoogleSignInPagerKeepsItsConnector() throws Exception {
        com.alsadex.modules.basic.GEMainActivity a = (com.alsadex.modules.basic.GEMainActivity) Ui.front(host, host.startServer().home());
        Bundle args = com.alsadex.modules.profile.ui.ProfileConnectionFragment.newInstance(false, "gmail").getArguments();
        com.alsadex.modules.profile.ui.ProfileConnectionFragment.newInstance(false, "native");
        a.addFragment(android.support.v4.app.Fragment.instantiate(a, com.alsadex.modules.profile.ui.ProfileConnectionFragment.class.getName(), args), "profile_connection");
        Ui.run(host, 1500);
        assertTrue(String.valueOf(org.robolectric.Shadows.shadowOf(a).getNextStartedActivityForResult()).contains("SignInActivity"));
    }
}
