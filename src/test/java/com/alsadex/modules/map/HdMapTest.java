package com.alsadex.modules.map;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alsadex.R;

import com.alsadex.AppHost;
import com.alsadex.Application;
import com.alsadex.modules.maphdm.map.datamanager.model.FilterItem;
import com.alsadex.modules.maphdm.map.datamanager.model.GeoItem;
import com.alsadex.modules.maphdm.map.mapoverlay.MapLabelOverlayLayout;
import com.alsadex.modules.maphdm.map.mapoverlay.OverlayContainer;
import com.alsadex.modules.maphdm.views.RoutingPin;
import com.alsadex.providers.moduleproviders.MapHDMobilModuleProvider;
import com.hdm_i.dm.android.mapcore.MapView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The HD map (module "maphdmobil"): package downloaded and unzipped, scene built, tap shows the linked entities, route drawn. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HdMapTest {

    private final AppHost host = new AppHost();
    private Activity top;
    private MapView map;

    @After
    public void tearDown() {
        host.stop();
    }

    private float[] screen(float x, float y) {
        MapView.Vec3[] points = {new MapView.Vec3(x, y, 0)};
        map.projectPoints(points);
        return new float[]{points[0].getX(), points[0].getY()};
    }

    private void tap(float x, float y) throws Exception {
        float[] at = screen(x, y);
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        top = host.run(1500);
    }

    private static MapView find(View view) {
        if (view instanceof MapView) {
            return (MapView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MapView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void open() throws Exception {
        Activity home = host.startServer().home();
        // The user grants the storage permission the module asks for.
        shadowOf(Application.getInstance()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(MapUi.click(home, "3D map"));
        top = host.run(5000);
        map = find(top.getWindow().getDecorView());
    }

    /** Version 2 of event 1 moves the map to hdm2.zip, which the server has not got yet, until the map package is put in place. */
    @Test
    public void newMapPackageFailedOnceIsFetchedAtTheNextOpening() throws Exception {
        open();
        Path data = Files.createTempDirectory("data");
        Path event = new File("stubs/server/data/1").toPath();
        try (Stream<Path> paths = Files.walk(event)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path to = data.resolve("1").resolve(event.relativize(p).toString());
                if (p.toString().endsWith(".json")) {
                    Files.write(to, new String(Files.readAllBytes(p), "UTF-8").replaceAll("\"version\": *1\\b", "\"version\": 2")
                            .replace("hdm1.zip", "hdm2.zip").getBytes("UTF-8"));
                } else {
                    Files.copy(p, to);
                }
            }
        }
        StubServer newer = StubServer.start(0, data.toFile(), null);
        try {
            Application.getInstance().getGlobalPreferences().edit().putString("server_host", "http://127.0.0.1:" + newer.getPort())
                    .putString("prefs_sync", "2").commit();
            top.onBackPressed();
            assertTrue(host.runUntil(15000, () -> Application.getInstance().getEventV4Version(1) == 2));
            host.run(1500);
            assertTrue(MapUi.click(host.top(), "3D map"));
            host.run(5000).onBackPressed();
            assertTrue(newer.requests().toString(), newer.requests().contains("GET /files/1/hdm2.zip 404"));

            Files.move(data.resolve("1/files/hdm1"), data.resolve("1/files/hdm2"));
            host.run(1500);
            assertTrue(MapUi.click(host.top(), "3D map"));
            host.run(5000);
            assertTrue(newer.requests().toString(), newer.requests().contains("GET /files/1/hdm2.zip 200"));
        } finally {
            newer.stop();
        }
    }

    /** The filter list's first switch (bookmarks) is kept in the preferences. */
    @Test
    public void bookmarkFilterSwitchIsRemembered() throws Exception {
        open();
        top.findViewById(R.id.imagebutton_map_filter).performClick();
        top = host.run(1500);
        ListView filters = top.findViewById(R.id.listview_map_filters);
        View row = filters.getAdapter().getView(0, null, filters);
        assertEquals("[Bookmarks]", AppHost.texts(row).toString());
        ((ViewGroup) row).getChildAt(1).performClick();
        host.run(500);
        assertTrue(Application.getInstance().getPreferences().getBoolean("hdm_bookmark_enabled", false));
        // The row scrolled out and reused for the next filter toggles that filter, not the bookmarks.
        ((ViewGroup) filters.getAdapter().getView(1, row, filters)).getChildAt(1).performClick();
        host.run(500);
        assertTrue(Application.getInstance().getPreferences().getBoolean("hdm_bookmark_enabled", false));
        assertFalse(((FilterItem) filters.getAdapter().getItem(1)).isShown);
    }

    @Test
    public void hdMapShowsTheTappedBoothsEntitiesAndRoutesBetweenTwoBooths() throws Exception {
        open();
        assertTrue(host.server().requests().contains("GET /files/1/hdm1.zip 200"));

        tap(448200, 5405100);
        assertTrue(AppHost.texts(top.getWindow().getDecorView()).contains("Acme Robotics Stand A1"));
        assertTrue(MapUi.click(top, "Departure"));
        tap(448240, 5405100);
        assertTrue(MapUi.click(top, "Arrival"));
        top = host.run(1500);

        List<String> texts = AppHost.texts(top.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Hall e1 (3D map)") && texts.contains("Hall e2 (3D map)"));
        // The route line runs through the corridor node between the two booths.
        Bitmap drawn = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(drawn));
        float[] corridor = screen(448220, 5405100);
        assertEquals(0xFF1E88E5, drawn.getPixel((int) corridor[0], (int) corridor[1]));
        assertEquals(0xFFE53935, pixel(448240, 5405100));

        // Reset takes the route's end marker off the map with its line.
        top.findViewById(R.id.imagebutton_map_menu).performClick();
        top.findViewById(R.id.imagebutton_map_direction).performClick();
        top.findViewById(R.id.textview_map_direction_reset).performClick();
        host.run(500);
        assertTrue(pixel(448240, 5405100) != 0xFFE53935);

        // The overlay draws a stored route start pin again as a routing pin.
        MapLabelOverlayLayout labels = top.findViewById(R.id.map_overlay_result);
        OverlayContainer pins = new OverlayContainer(top, (com.alsadex.modules.maphdm.map.MapView) map, labels);
        pins.addStartRoutingPin(new GeoItem(1, "", "A1", 448200, 5405100, 0));
        pins.clearBubblesPins(OverlayContainer.ROUTING_PIN);
        pins.showBubblePins(OverlayContainer.ROUTING_PIN);
        boolean pinned = false;
        for (int i = 0; i < labels.getChildCount(); i++) {
            pinned |= labels.getChildAt(i) instanceof RoutingPin;
        }
        assertTrue(pinned);
    }

    /** The route's departure from the exhibitor list: the entities on the map's booths, filtered by the typed text. */
    @Test
    public void exhibitorListChoosesTheDeparture() throws Exception {
        open();
        top.findViewById(R.id.imagebutton_map_menu).performClick();
        top.findViewById(R.id.imagebutton_map_direction).performClick();
        assertTrue(MapUi.click(top, "Departure"));
        host.run(500);
        assertTrue(MapUi.click(MapUi.dialog(top, "chooseBoothFromDialog"), "Exhibitor list"));
        host.run(1000);
        View search = MapUi.dialog(top, "searchBoothDialog");
        assertEquals("[A, Acme Robotics, Acme Robotics, Floor 0, B, Blue Software, Blue Software, Floor 0]", AppHost.texts(search).toString());
        ((EditText) search.findViewById(R.id.edittext_dialog_search_booth_filter)).setText("blue");
        host.run(1000);
        assertEquals("[blue, B, Blue Software, Blue Software, Floor 0]", AppHost.texts(search).toString());
        assertTrue(MapUi.click(search, "Blue Software"));
        host.run(500);
        List<String> texts = AppHost.texts(top.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Hall e2 (3D map)"));
        // A geo id the map has no item for names no booth.
        assertEquals("", MapHDMobilModuleProvider.getInstance().getBoothNameByGeoId((com.alsadex.modules.maphdm.map.MapView) map, "999"));
    }

    /** The exhibitor list closed while it loads takes its loading dialog along; text typed while it loads filters it once loaded. */
    @Test
    public void exhibitorListWhileItLoads() throws Exception {
        open();
        FragmentManager fragments = ((FragmentActivity) top).getSupportFragmentManager();
        top.findViewById(R.id.imagebutton_map_menu).performClick();
        top.findViewById(R.id.imagebutton_map_direction).performClick();
        assertTrue(MapUi.click(top, "Departure"));
        host.run(500);
        assertTrue(MapUi.click(MapUi.dialog(top, "chooseBoothFromDialog"), "Exhibitor list"));
        fragments.executePendingTransactions();
        ((DialogFragment) fragments.findFragmentByTag("searchBoothDialog")).dismiss();
        fragments.executePendingTransactions();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        host.run(500);

        top.findViewById(R.id.imagebutton_map_direction).performClick();
        assertTrue(MapUi.click(top, "Departure"));
        host.run(500);
        assertTrue(MapUi.click(MapUi.dialog(top, "chooseBoothFromDialog"), "Exhibitor list"));
        fragments.executePendingTransactions();
        View search = MapUi.dialog(top, "searchBoothDialog");
        ((EditText) search.findViewById(R.id.edittext_dialog_search_booth_filter)).setText("blue");
        host.run(1000);
        assertEquals("[blue, B, Blue Software, Blue Software, Floor 0]", AppHost.texts(search).toString());
    }

    private int pixel(float x, float y) {
        Bitmap drawn = Bitmap.createBitmap(map.getWidth(), map.getHeight(), Bitmap.Config.ARGB_8888);
        map.draw(new Canvas(drawn));
        float[] at = screen(x, y);
        return drawn.getPixel((int) at[0], (int) at[1]);
    }

    /** The floor bar dragged to its end shows the upper floor, with its lounge over the corridor. */
    @Test
    public void floorBarShowsTheUpperFloor() throws Exception {
        open();
        assertTrue(pixel(448220, 5405100) != Color.WHITE);
        top.findViewById(R.id.imagebutton_map_menu).performClick();
        assertTrue(top.findViewById(R.id.imagebutton_floor_level).isShown());
        top.findViewById(R.id.imagebutton_floor_level).performClick();
        top = host.run(1000);
        SeekBar bar = top.findViewById(R.id.floor_level_seekbar);
        long t = SystemClock.uptimeMillis();
        float x = bar.getWidth() - 1, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        host.run(500);

        assertEquals("1", ((TextView) top.findViewById(R.id.floor_level_textview)).getText().toString());
        assertEquals(Color.WHITE, pixel(448220, 5405100));
    }

    /** An entry of the jump list takes the view to its place, on its floor, and highlights it. */
    @Test
    public void jumpListEntryTakesTheViewToItsPlace() throws Exception {
        open();
        top.findViewById(R.id.imagebutton_map_menu).performClick();
        assertTrue(top.findViewById(R.id.imagebutton_jump_to).isShown());
        top.findViewById(R.id.imagebutton_jump_to).performClick();
        top = host.run(1000);
        assertTrue(MapUi.click(top, "Lounge (upper floor)"));
        host.run(500);

        float[] lounge = screen(448220, 5405100);
        assertEquals(map.getWidth() / 2f, lounge[0], 1f);
        assertEquals(map.getHeight() / 2f, lounge[1], 1f);
        assertEquals(1, map.getLevel());
        int highlighted = pixel(448220, 5405100);
        assertTrue(Integer.toHexString(highlighted), highlighted != Color.WHITE && Color.red(highlighted) == 255);
    }
}
