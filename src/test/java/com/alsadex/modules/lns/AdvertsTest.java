package com.alsadex.modules.lns;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alsadex.AppHost;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.models.Stat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdvertsTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() { host.stop(); }

    @Test
    public void exhibitorsShowTheirAdvertsInTurnAndATapOpensWhatEachTargets() throws Exception {
        Activity top = host.startServer().home();
        Ui.click(top, "Exhibitors");
        top = host.run(1000);
        View advert = top.findViewById(R.id.imageView_adv_top);
        assertTrue(host.server().requests().contains("GET /files/1/advert1.png 200"));
        assertFalse(host.server().requests().toString().contains("advert2.png"));
        assertEquals(View.VISIBLE, advert.getVisibility());
        // The media module's advert is not for this screen.
        assertEquals(View.GONE, top.findViewById(R.id.imageView_adv_bottom).getVisibility());
        assertTrue(AppHost.tap(advert));
        Intent url = shadowOf(top).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals("https://example.org/robots", url.getDataString());

        // Its 5 seconds are up: the exhibitor's advert follows; a tap opens the exhibitor.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        host.run(1000);
        assertTrue(host.server().requests().contains("GET /files/1/advert2.png 200"));
        assertTrue(AppHost.tap(advert));
        top = host.run(1500);
        assertTrue(Ui.texts(top).contains("https://example.org/blue"));

        List<String> stats = new ArrayList<>();
        for (Stat stat : Application.getInstance().getDaoSession(1).getStatDao().loadAll()) {
            stats.add(stat.getCode() + " " + stat.getData());
        }
        assertTrue(stats.toString(), stats.containsAll(Arrays.asList("ADVERT c1", "ADVERTC c1", "ADVERT c2", "ADVERTC c2")));
    }
}
