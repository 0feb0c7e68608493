package com.alsadex.modules.leads;

import android.app.Activity;
import android.widget.EditText;

import com.alsadex.AppHost;
import com.alsadex.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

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
}
