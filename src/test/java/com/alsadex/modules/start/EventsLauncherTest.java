package com.alsadex.modules.start;

import android.app.Activity;
import android.view.ActionMode;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.alsadex.AppHost;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.InitProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EventsLauncherTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        host.stop();
    }

    /** The home button "Other events" (module events-launcher, id launch1) opens the launcher. */
    private GEMainActivity openLauncher() throws Exception {
        GEMainActivity home = (GEMainActivity) host.startServer().home();
        home.tryDispatchModule("events-launcher", "launch1", null, true);
        host.run(1000);
        assertTrue(AppHost.texts(home.getWindow().getDecorView()).toString().contains("Demo Forum"));
        return home;
    }

    private void sendCode(Activity a, String code) throws Exception {
        ((EditText) a.findViewById(R.id.edittext_add_code)).setText(code);
        a.findViewById(R.id.imageview_send).performClick();
    }

    private void waitInstalled(long event) throws Exception {
        for (int i = 0; i < 60 && !InitProvider.getInstance().isInitialized(event); i++) {
            host.run(250);
        }
        assertTrue(InitProvider.getInstance().isInitialized(event));
    }

    private void tapFirstRow(Activity a) {
        ListView list = a.findViewById(R.id.eventslist_listview);
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
    }

    /** An event added by its code is fetched and installed; a tap on its row opens it. */
    @Test
    public void addByCodeInstallsAndOpensTheEvent() throws Exception {
        GEMainActivity home = openLauncher();
        sendCode(home, "FORUM2030");
        waitInstalled(2);
        assertTrue(host.server().requests().toString(), host.server().requests().contains("GET /v4/events/partial 200"));

        tapFirstRow(home);
        Activity forum = home;
        for (int i = 0; i < 60 && (forum == home || !(forum instanceof GEMainActivity)); i++) {
            forum = host.run(250);
        }
        assertNotSame(home, forum);
        assertEquals(2, Application.getInstance().getEventId());
    }

    /** A wrong code shows the code's error; a tap installs a listed event, and deleting the selected row clears it. */
    @Test
    public void wrongCodeShowsItsErrorAndDeleteClearsTheSelectedEvent() throws Exception {
        GEMainActivity home = openLauncher();
        sendCode(home, "NOPE2030");
        host.run(1500);
        assertTrue(host.server().requests().toString(), host.server().requests().contains("GET /v4/events/partial 404"));
        assertTrue(AppHost.texts(home.getWindow().getDecorView()).contains("Wrong code"));
        assertFalse(InitProvider.getInstance().isInitialized(2));

        tapFirstRow(home);
        waitInstalled(2);
        host.run(500);
        ListView list = (ListView) home.findViewById(R.id.eventslist_listview);
        list.setItemChecked(0, true);
        Field mode = AbsListView.class.getDeclaredField("mChoiceActionMode");
        mode.setAccessible(true);
        ((ActionMode) mode.get(list)).getMenu().performIdentifierAction(R.id.menu_delete, 0);
        host.run(1000);
        assertFalse(InitProvider.getInstance().isInitialized(2));
        assertTrue(InitProvider.getInstance().isInitialized(1));
    }
}
