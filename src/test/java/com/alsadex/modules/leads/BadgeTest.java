package com.alsadex.modules.leads;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.AppHost;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.auth.AuthServiceFactory;
import com.alsadex.models.Badge;
import com.alsadex.models.BadgeStructure;
import com.alsadex.providers.moduleproviders.BadgeModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BadgeTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void aBadgeIdTypedInIsLookedUpAndItsBadgeShown() throws Exception {
        Activity home = host.startServer().home();
        Ui.click(home, "Badge");
        Activity screen = host.run(1500);
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.menu_edit));
        host.run(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_badge)).setText("B1001");
        Ui.click(Ui.find(dialog.getWindow().getDecorView(), screen.getString(R.string.submit)));
        screen = host.run(3000);

        assertTrue(host.server().requests().toString(), host.server().requests().contains("POST /badge 200"));
        assertEquals("B1001\nSam Sample\n", ((TextView) screen.findViewById(R.id.textView_badge_QR)).getText().toString());
        assertNotNull(((ImageView) screen.findViewById(R.id.imageView_badge_QR)).getDrawable());

        // Configured for Code 39, the badge looked up again is drawn as bars that read back as its code.
        Badge config = BadgeModuleProvider.getInstance().getBadge();
        config.setCodetype("CODE39");
        Application.getInstance().getDaoSession(1).getBadgeDao().update(config);
        screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.menu_edit));
        host.run(500);
        dialog = ShadowDialog.getLatestDialog();
        Ui.click(Ui.find(dialog.getWindow().getDecorView(), screen.getString(R.string.submit)));
        host.run(3000);
        Result read = Ui.read((ImageView) screen.findViewById(R.id.imageView_badge_QR));
        assertEquals(BarcodeFormat.CODE_39 + " B1001", read.getBarcodeFormat() + " " + read.getText());
    }

    /** The signed-in visitor's badge, opened from the profile menu, is drawn as the barcode its profile structure asks for. */
    @Test
    public void theProfileBadgeIsDrawnAsCode128OrCode39() throws Exception {
        host.startServer();
        Application.getInstance().setAccessToken(1, AuthServiceFactory.getInstance()
                .loginProfile(1, "demo@example.org", "demo1234", null, null).get("access_token").toString());
        Ui.click(host.home(), "My profile");
        Activity screen = host.run(2000);
        for (BarcodeFormat format : new BarcodeFormat[]{BarcodeFormat.CODE_128, BarcodeFormat.CODE_39}) {
            BadgeStructure structure = ProfileModuleProvider.getInstance(1).getBadgeStructure();
            structure.setType(format.name().replace("_", "").toLowerCase());
            Application.getInstance().getDaoSession(1).getBadgeStructureDao().update(structure);
            // The menu's intent reaches this same (singleTop) activity, which does not fetch the profile again.
            Ui.click(screen, "My badge");
            screen = host.run(2000);
            Result read = Ui.read((ImageView) screen.findViewById(R.id.badge_encoded_imageView));
            assertEquals(format + " V00001", read.getBarcodeFormat() + " " + read.getText());
            screen.onBackPressed();
            screen = host.run(1000);
        }
    }
}
