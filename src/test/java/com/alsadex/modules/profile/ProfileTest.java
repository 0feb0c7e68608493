package com.alsadex.modules.profile;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.alsadex.AppHost;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.busevents.profile.onUpdateProfilePictureFinishedEvent;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.modules.lns.details.profiles.ProfileViewDetailsFragment;
import com.alsadex.services.UpdateProfilePictureService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
        ((TextView) AppHost.find(a.getWindow().getDecorView(), "Demo Corp")).setText("Acme");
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

    /** The device's media store: the picker's camera output file is scanned when the picker opens; no entry, so its file URI stays. */
    @Implements(MediaStore.class)
    public static class MediaScan extends ShadowMediaStore {
        @Implementation
        protected static Uri scanFile(ContentResolver resolver, File file) {
            return null;
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = MediaScan.class)
    public void pickedPhotoIsUploadedAndShown() throws Exception {
        shadowOf(Application.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        File picked = new File(Application.getInstance().getCacheDir(), "picked.jpg");
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Back from the profile view that signing in opens, to the profile screen; its avatar opens the photo step.
        signIn(host).onBackPressed();
        Activity a = Ui.run(host, 1000);
        a.findViewById(R.id.avatarPicture).performClick();
        Ui.run(host, 1000);
        a.findViewById(R.id.button_choose_photo).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Ui.run(host, 1000);
        a.findViewById(R.id.button_update_photo).performClick();
        a = Ui.run(host, 4000);
        assertTrue(host.server().requests().contains("POST /v4/account/photo 200"));
        assertTrue(EventBus.getDefault().getStickyEvent(onUpdateProfilePictureFinishedEvent.class).isSuccess());
        assertEquals(ProfileViewDetailsFragment.class, AccountTest.topFragment(a).getClass());
    }

    /** An upload the server refuses (no one signed in) ends with a finished event that reports the failure. */
    @Test
    public void refusedPhotoUploadIsReportedAsFailed() throws Exception {
        host.startServer().home();
        UpdateProfilePictureService.launchService(Application.getInstance(), 1, null, null, "{\"delete\":true}");
        assertTrue(host.runUntil(5000, () -> EventBus.getDefault().getStickyEvent(onUpdateProfilePictureFinishedEvent.class) != null));
        assertTrue(host.server().requests().toString(), host.server().requests().contains("POST /v4/account/photo 401"));
        assertFalse(EventBus.getDefault().getStickyEvent(onUpdateProfilePictureFinishedEvent.class).isSuccess());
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
