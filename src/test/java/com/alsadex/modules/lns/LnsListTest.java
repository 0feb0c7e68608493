package com.alsadex.modules.lns;

import android.app.Activity;
import android.app.Instrumentation;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;

import com.alsadex.AppHost;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.dao.LnsCategoryDao;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsSort;
import com.alsadex.modules.lns.list.LnsListRequest;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LnsListTest {

    private final AppHost host = new AppHost();

    @After
    public void tearDown() { host.stop(); }

    @Test
    public void exhibitorsButtonListsTheEntitiesWithTheirTrafficLights() throws Exception {
        Activity top = host.startServer().home();
        Ui.click(top, "Exhibitors");
        // Blue Software's stand is busy (status 2): once the light statuses are in, its row shows the orange light.
        assertTrue(host.runUntil(20000, () -> light(host.top()) == R.drawable.traffic_light_orange));
        top = host.top();

        List<String> texts = Ui.texts(top);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Highlights",
                "Acme Robotics Stand A1", "Blue Software Stand A2", "Cloud Nine Stand B1")));
        assertTrue(host.server().requests().contains("GET /v4/events/1/lightstatus/ex1 200"));
    }

    /** The traffic light that Blue Software's row shows, or 0. */
    private static int light(Activity top) {
        View name = AppHost.find(top.getWindow().getDecorView(), "Blue Software Stand A2");
        ImageView light = name == null ? null : ((View) name.getParent().getParent()).findViewById(R.id.imageView_item_lightStatus);
        return light == null || light.getDrawable() == null ? 0 : Shadows.shadowOf(light.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listRequestFiltersBySearchCategorySortAndVisit() throws Exception {
        host.startServer().home();
        new LnsManager(1).setFavorite("e3", true);

        assertEquals("[Acme Robotics, Blue Software, Cloud Nine]", names(list()));
        assertEquals("[Acme Robotics, Cloud Nine]", names(list().setCategory("cat-hard")));
        assertEquals("[Blue Software, Cloud Nine]", names(list().setFilterCategoriesId(new String[]{"cat-soft"})));
        // Name search, then field search (the description is searchable, the website is not).
        assertEquals("[Blue Software]", names(list().setSearch("blue").setSearchOnlyByName(true)));
        assertEquals("[]", names(list().setSearch("sensors").setSearchOnlyByName(true)));
        assertEquals("[Cloud Nine]", names(list().setSearch("sensors")));
        assertEquals("[]", names(list().setSearch("example.org")));
        assertEquals("[Blue Software]", names(list().setSearch("factories  planning")));
        // Sorted by the stand field, the search still looks in every searchable field.
        LnsSort byStand = new LnsSort("s2", "ex1", "stand", "Stand", "field", false, true);
        assertEquals("[Cloud Nine]", names(list().setSearch("sensors").setSort(byStand)));
        LnsSort zToA = new LnsSort("s", "ex1", null, "Z-A", "alpha", false, false);
        assertEquals("[Cloud Nine, Blue Software, Acme Robotics]", names(list().setSort(zToA)));
        assertEquals("[Acme Robotics, Cloud Nine, Blue Software]", names(list().setSort(zToA).setHighlightOnTop(true)));
        assertEquals("[Acme Robotics]", names(list().setOnlyHighlighted(true)));
        assertEquals("[Cloud Nine]", names(list().setOnlyMyVisit(true).requestForBookmarks(true)));
        assertEquals("[Acme Robotics, Cloud Nine]", names(list().in(new String[]{"e1", "e3", "x'y"})));
        // The day filter in a half-hour zone: the post at 12:30 in Kolkata is on the day starting at its local midnight.
        Date localMidnight = new Date(1906828200000L);
        assertEquals("[Welcome to Demo Expo!]", names(new LnsListRequest.RequestBuilder("feed1").setDay(localMidnight, TimeZone.getTimeZone("Asia/Kolkata"))));
    }

    /** Hall 1 lists its own sub-categories, not those of hall 11. */
    @Test
    public void aCategoryListsOnlyItsOwnSubCategories() throws Exception {
        host.startServer().home();
        LnsCategoryDao dao = Application.getInstance().getDaoSession(1).getLnsCategoryDao();
        LnsCategory hall1 = new LnsCategory("1", null, "ex1", null, null, "Hall 1", null, null, 3L, 1, "custom", null);
        dao.insert(hall1);
        dao.insert(new LnsCategory("11", null, "ex1", null, null, "Hall 11", null, null, 4L, 1, "custom", null));
        dao.insert(new LnsCategory("1-a", null, "ex1", "1", null, "Robots", null, null, 1L, 1, "custom", null));
        dao.insert(new LnsCategory("11-a", null, "ex1", "11", null, "Drones", null, null, 1L, 1, "custom", null));
        List<String> names = new ArrayList<>();
        for (LnsCategory c : new LnsModuleProvider(1, "ex1").getCategoriesNoEmpty("1", hall1, false, true)) names.add(c.getName());
        assertEquals("[Robots]", names.toString());
    }

    @Test
    public void searchShowsATabPerModuleWithMatches() throws Exception {
        Activity top = host.startServer().home();
        Ui.click(top, "Search");
        host.run(300);
        // The system's search box hands the query back to the single-top activity.
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(top);
        system.callActivityOnNewIntent(top, new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "software"));
        ReflectionHelpers.callInstanceMethod(Activity.class, top, "performResume",
                ReflectionHelpers.ClassParameter.from(boolean.class, false), ReflectionHelpers.ClassParameter.from(String.class, "search"));
        List<String> texts = Ui.texts(host.run(2000));
        assertTrue(texts.toString(), texts.contains("EXHIBITORS") && texts.contains("Blue Software Stand A2"));
        assertTrue(texts.toString(), !texts.contains("SOCIAL WALL") && !texts.contains("Acme Robotics Stand A1"));
    }

    @Test
    public void searchTextWithRegexCharactersFiltersTheList() throws Exception {
        Activity top = host.startServer().home();
        Ui.click(top, "Exhibitors");
        top = host.run(2000);
        // What the list's search box hands on as the user types "Stand (A".
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) top).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.alsadex.modules.lns.list.LnsListFragment) {
                ((com.alsadex.modules.lns.list.LnsListFragment) f).onQueryTextChange("Stand (A");
            }
        }
        List<String> texts = Ui.texts(host.run(2000));
        assertTrue(texts.toString(), !texts.contains("Acme Robotics Stand A1") && !texts.contains("Blue Software Stand A2"));
    }

    private static LnsListRequest.RequestBuilder list() {
        return new LnsListRequest.RequestBuilder("ex1");
    }

    private static String names(LnsListRequest.RequestBuilder builder) {
        LnsListRequest request = builder.buildForCursor();
        SQLiteDatabase db = Application.getInstance().getDaoSession(1).getDatabase();
        List<String> names = new ArrayList<>();
        try (Cursor c = db.rawQuery(request.getSQLRequest(), request.getValues())) {
            while (c.moveToNext()) names.add(c.getString(1));
        }
        return names.toString();
    }
}
