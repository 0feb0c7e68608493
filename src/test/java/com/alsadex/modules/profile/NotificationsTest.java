package com.alsadex.modules.profile;

import android.app.Activity;

import com.alsadex.AppHost;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.models.PushNotification;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    private int countGetAllRequests() {
        int n = 0;
        for (String request : host.server().requests()) n += request.contains("/notification/push/getAll") ? 1 : 0;
        return n;
    }

    @Test
    public void listRefreshAndTapMarksRead() throws Exception {
        Activity home = Ui.front(host, host.startServer().home());
        assertEquals("[2]", AppHost.texts(home.findViewById(R.id.homeBar)).toString());
        home.findViewById(R.id.imageview_notifications).performClick();
        Activity a = Ui.run(host, 2000);
        List<String> texts = AppHost.texts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Welcome") && texts.contains("The keynote starts in Room 1 at 9:00."));

        int before = countGetAllRequests();
        a.findViewById(R.id.menu_refresh).performClick();
        Ui.run(host, 1500);
        assertTrue(countGetAllRequests() > before);

        Ui.click(a, "Welcome");
        Ui.run(host, 1500);
        for (PushNotification n : Application.getInstance().getDaoSession(1).getPushNotificationDao().loadAll()) {
            assertEquals(n.getTitle(), n.getTitle().equals("Welcome"), n.getStatus() == 2);
        }
    }
}
