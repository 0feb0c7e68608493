package com.alsadex.modules.leads;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.AppHost;
import com.alsadex.R;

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
    }
}
