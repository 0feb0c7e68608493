package com.alsadex.modules.profile;

import android.app.Activity;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.alsadex.AppHost;
import com.alsadex.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    static Activity signIn(AppHost host) throws Exception {
        Activity a = AccountTest.connection(host);
        Ui.type(a, R.id.profile_signin_login_editText, "demo@example.org");
        Ui.type(a, R.id.profile_signin_password_editText, "demo1234");
        a.findViewById(R.id.profile_connect_btn).performClick();
        return Ui.run(host, 3000);
    }

    @Test
    public void editAndAvailabilityReachTheServerAndShow() throws Exception {
        Activity a = signIn(host);
        Ui.click(a, "Edit");
        a = Ui.run(host, 1500);
        ((TextView) Ui.find(a.getWindow().getDecorView(), "Demo Corp")).setText("Acme");
        Ui.click(a, "Submit");
        a = Ui.run(host, 3000);
        assertEquals(ProfileFragment.class, AccountTest.topFragment(a).getClass());
        assertTrue(AppHost.texts(a.getWindow().getDecorView()).contains("Dana Demo Acme"));

        Ui.click(a, "Available");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Ui.run(host, 2000);
        assertTrue(AppHost.texts(a.getWindow().getDecorView()).contains("Unavailable"));
        String requests = host.server().requests().toString();
        assertTrue(requests, requests.contains("POST /v4/account/edit 200") && requests.contains("POST /v4/account/availability 200"));
    }

    @Test
    public void lostPasswordShowsTheServersAnswer() throws Exception {
        Activity a = AccountTest.connection(host);
        Ui.click(a, "Forgot your password?");
        Activity lost = Ui.run(host, 1500);
        TextView login = ((TextInputLayout) lost.findViewById(R.id.profile_lost_password_editText)).getEditText();
        login.setText("demo@example.org");
        Ui.click(lost, "Send");
        Ui.run(host, 1500);
        assertEquals("An e-mail to choose a new password has been sent to demo@example.org", ShadowToast.getTextOfLatestToast());

        login.setText("nobody@example.org");
        Ui.click(lost, "Send");
        Ui.run(host, 1500);
        assertEquals("No account uses the login nobody@example.org", ShadowToast.getTextOfLatestToast());
    }
}
