package com.alsadex.modules.leads;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.EditText;

import com.alsadex.AppHost;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.models.Encounter;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkingTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void aBusinessCardOpensNetworkingWithTheServerCountsAndIsSentBeforeWhoIsThere() throws Exception {
        Activity home = host.startServer().home();
        Ui.click(home, "Networking");
        Activity screen = host.run(2000);
        Ui.click(screen, "Business card");
        host.run(500);
        ((EditText) screen.findViewById(R.id.firstname)).setText("Ann");
        ((EditText) screen.findViewById(R.id.lastname)).setText("Lee");
        ((EditText) screen.findViewById(R.id.email)).setText("ann@example.org");
        screen.findViewById(R.id.button_skip).performClick();
        screen = host.run(3000);

        List<String> texts = AppHost.texts(screen.getWindow().getDecorView());
        assertTrue(host.server().requests().contains("POST /api/data/countntwg 200"));
        assertTrue(texts.toString(), texts.contains("Who is going") && texts.contains("2"));

        Ui.click(screen, "Who is there");
        screen = host.run(3000);
        assertTrue(host.server().requests().toString(), host.server().requests().contains("POST /api/send/vcard 200"));
    }

    /** Types the badge into the dialog a wizard row (Badge or XING) opens: V3LoginService logs in on the server. */
    private Activity logIn(Activity screen, String row) throws Exception {
        Ui.click(screen, row);
        host.run(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText_badge)).setText("B1001");
        Ui.click(Ui.find(dialog.getWindow().getDecorView(), screen.getString(R.string.submit)));
        return host.run(3000);
    }

    @Test
    public void aBadgeLoginGivesTheCardEncountersShowTheirDetailsAndLogoutDropsTheCard() throws Exception {
        Activity home = host.startServer().home();
        Encounter met = new Encounter(null, 1L, "Richard", "Roe", null, "richard@example.org", null, null, null, "Widgets Inc", null, null, false);
        Application.getInstance().getDaoSession(1).getEncounterDao().insert(met);
        Ui.click(home, "Networking");
        Activity screen = logIn(host.run(2000), "Badge");
        screen.findViewById(R.id.button_skip).performClick();
        host.run(2000);
        assertEquals("Sample", NetworkingModuleProvider.getInstance().getMyVisitCard().getLastname());
        Ui.click(screen, screen.getString(R.string.encounters) + "\n" + screen.getString(R.string.encounters_description));
        host.run(1000);
        Ui.click(screen, "Richard Roe");
        host.run(1000);
        assertTrue(AppHost.texts(screen.getWindow().getDecorView()).containsAll(Arrays.asList("Richard Roe", "Widgets Inc", "richard@example.org")));

        screen.onBackPressed();
        screen.onBackPressed();
        host.run(500);
        screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(R.id.menu_logout));
        host.run(1000);
        assertNull(NetworkingModuleProvider.getInstance().getMyVisitCard());
        assertTrue(AppHost.texts(screen.getWindow().getDecorView()).contains("XING"));
    }

    @Test
    public void aGuestOpensNetworkingWithoutACardAndXingLoginFillsItFromTheServer() throws Exception {
        Activity home = host.startServer().home();
        Ui.click(home, "Networking");
        Activity screen = host.run(2000);
        Ui.click(screen, "Guest");
        host.run(2000);
        assertTrue(AppHost.texts(screen.getWindow().getDecorView()).contains("Who is going"));
        assertNull(NetworkingModuleProvider.getInstance().getMyVisitCard());

        // Without a card, the business card row opens the wizard again.
        Ui.click(screen, screen.getString(R.string.business_card) + "\n" + screen.getString(R.string.business_card_description));
        logIn(host.run(1000), "XING");
        assertTrue(host.server().requests().contains("POST /api/auth/login 200"));
        assertEquals("Sample Ltd", ((EditText) screen.findViewById(R.id.company)).getText().toString());
        assertEquals("B1001", NetworkingModuleProvider.getInstance().getMyVisitCard().getBadge());
    }
}
