package com.alsadex.modules.start;

import android.app.Activity;

import com.alsadex.AppHost;
import com.alsadex.Application;
import com.alsadex.modules.basic.GEMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void launchInstallsTheDefaultEventAndShowsItsHomeScreen() throws Exception {
        Activity home = host.startServer().home();

        assertTrue(home instanceof GEMainActivity);
        assertEquals(1, Application.getInstance().getEventV4Version(1));
        assertTrue(Application.getInstance().getDaoSession(1).getHomeButtonDao().count() > 0);
        List<String> texts = AppHost.texts(home.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Practical info"));
    }
}
