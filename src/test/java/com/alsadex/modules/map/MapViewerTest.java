package com.alsadex.modules.map;

import android.app.Activity;
import android.graphics.PointF;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.alsadex.AppHost;
import com.alsadex.R;
import com.alsadex.common.hardware.CompassManager;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.models.Wall;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.map.gl.MapGLSurfaceView;
import com.alsadex.modules.map.pathfinding.PFNode;
import com.alsadex.modules.map.pathfinding.PFTask;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The plan viewer of the served event (module "map"): plans, tiles, booths, routes within and across plans. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapViewerTest {

    private final AppHost host = new AppHost();
    private Activity top;
    private MapGLSurfaceView map;
    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() {
        host.stop();
        Locale.setDefault(locale);
    }

    @Test
    public void twoLinksToOnePlanWithoutBoothAreImported() throws Exception {
        host.startServer().home();
        com.alsadex.dao.DaoSession session = com.alsadex.Application.getInstance().getDaoSession(1);
        String module = "{\"_id\":\"m9\",\"links\":[{\"map_id\":\"p9\",\"x\":1,\"y\":1},{\"map_id\":\"p9\",\"x\":2,\"y\":2}]}";
        new com.alsadex.mappers.v4.modules.MapV4Parser(module.length(), session, 1, false).parse(new java.io.ByteArrayInputStream(module.getBytes()));
        assertEquals("m9", session.getMapModuleDao().load("m9").getId());
    }

    /** Home button "Floor plan", then the GL thread's part (no GL context here): surface created and sized, frames drawn. */
    private void openPlan() throws Exception {
        assertTrue(MapUi.click(host.startServer().home(), "Floor plan"));
        top = host.run(1500);
        drawn();
    }

    private void drawn() throws Exception {
        map = top.findViewById(R.id.tileMapView1);
        map.onSurfaceCreated(null, null);
        map.onSurfaceChanged(null, 480, 800);
        for (int i = 0; i < 10; i++) {
            map.onDrawFrame(null);
            host.run(100);
        }
    }

    private void hallB() throws Exception {
        top.findViewById(R.id.imagebutton_jump_to).performClick();
        boolean shown = false;
        for (int i = 0; i < 25 && !shown; i++) {
            host.run(200);
            shown = MapUi.click(top, "Hall B");
        }
        assertTrue(shown);
        top = host.run(1500);
        drawn();
    }

    private void tap(float x, float y) throws Exception {
        float[] at = map.screenVectorFromWorldVector(new float[]{x, y, 0});
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        host.run(1000);
    }

    private List<String> texts() {
        return AppHost.texts(top.getWindow().getDecorView());
    }

    @Test
    public void onTheMapActionOpensThePlanOnTheEntitysBooth() throws Exception {
        assertTrue(MapUi.click(host.startServer().home(), "Exhibitors"));
        assertTrue(MapUi.click(host.run(2000), "Blue Software Stand A2"));
        assertTrue(MapUi.click(host.run(2000), "On the map"));
        top = host.run(1500);
        drawn();
        assertTrue(texts().contains("Hall A"));
        // The entity's pin sits on its booth; tapping it leads back to the entity.
        float[] at = map.screenVectorFromWorldVector(new float[]{180, 60, 0});
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1] - 5, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1] - 5, 0));
        top = host.run(2000);
        assertTrue(texts().toString(), texts().contains("https://example.org/blue"));
    }

    /** Hall B has walls and opens in 3D; the 3D button turns it flat and the choice holds when the plan opens again. */
    @Test
    public void threeDButtonTogglesTheViewAndTheChoiceCarriesOver() throws Exception {
        openPlan();
        assertEquals(View.GONE, top.findViewById(R.id.imagebutton_map_3d).getVisibility());
        hallB();
        assertEquals(View.VISIBLE, top.findViewById(R.id.imagebutton_map_3d).getVisibility());
        assertTrue(map.isMode3D());
        top.findViewById(R.id.imagebutton_map_3d).performClick();
        assertFalse(map.isMode3D());
        hallB();
        assertFalse(map.isMode3D());
    }

    /** The compass reports the mean of the last readings (as the turn opposite the heading) once its buffer has filled. */
    @Test
    public void compassReportsTheMeanHeadingOnceItsBufferIsFull() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        final List<Float> angles = new ArrayList<>();
        new CompassManager(RuntimeEnvironment.getApplication()).registerListener(new CompassManager.OnCompassDirectionChangedListener() {
            public void onCompassDirectionChanged(float angle) { angles.add(angle); }
        });
        SensorEvent event = SensorEventBuilder.newBuilder(sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION), new float[]{90, 0, 0}).build();
        for (int i = 0; i < 20 && angles.isEmpty(); i++) {
            shadowOf(sensors).sendSensorEventToListeners(event);
        }
        assertFalse(angles.isEmpty());
        assertEquals(3 * Math.PI / 2, angles.get(0), 1e-4);
    }

    @Test
    public void boothSearchChoosesTheRouteStart() throws Exception {
        openPlan();
        top.findViewById(R.id.imagebutton_map_direction).performClick();
        host.run(500);
        assertTrue(MapUi.click(top, "Departure"));
        host.run(1000);
        View search = MapUi.dialog(top, "searchBoothDialog");
        ((EditText) search.findViewById(R.id.edittext_dialog_search_booth_filter)).setText("Blue");
        host.run(1000);

        assertEquals("[Blue, B, Blue Software, A2, Hall A]", AppHost.texts(search).toString());
        assertTrue(MapUi.click(search, "Blue Software"));
        host.run(500);
        assertTrue(texts().toString(), texts().contains("A2 (Hall A)"));
    }

    @Test
    public void planViewerLoadsTilesAndPicksTheTappedBooth() throws Exception {
        // A device in Persian writes numbers in its own digits; tile names keep ASCII ones.
        Locale.setDefault(new Locale("fa"));
        openPlan();

        assertTrue(texts().contains("Hall A"));
        assertTrue(host.server().requests().toString(), host.server().requests().contains("GET /files/1/plan_1000_0_0.png 200"));
        tap(60, 60);
        assertTrue(texts().toString(), texts().contains(" A1 ") && texts().contains("Acme Robotics Stand A1"));
    }

    @Test
    public void routeWithinAPlanShowsItsWalkingTime() throws Exception {
        openPlan();
        tap(60, 60);
        assertTrue(MapUi.click(top, "Departure"));
        tap(180, 60);
        assertTrue(MapUi.click(top, "Arrival"));
        host.run(3000);

        assertTrue(texts().toString(), texts().contains("A1 (Hall A)") && texts().contains("A2 (Hall A)"));
        assertTrue(texts().toString(), texts().contains("Walking time: 1mn"));
    }

    @Test
    public void routeAcrossPlansGoesThroughTheWaypoint() throws Exception {
        openPlan();
        tap(60, 60);
        assertTrue(MapUi.click(top, "Departure"));
        hallB();
        tap(128, 60);
        assertTrue(MapUi.click(top, "Arrival"));
        host.run(3000);

        GEMainActivity main = (GEMainActivity) top;
        PathFindingStep first = main.getPathFindingStep("p1");
        PathFindingStep second = main.getPathFindingStep("p2");
        assertEquals(240f, first.getEnd().getX(), 0f);
        assertEquals(16f, second.getStart().getX(), 0f);
        assertEquals(128f, second.getEnd().getX(), 0f);
    }

    /** A* over the plan's path-finding bitmap (scale 0.25): booths and walls are obstacles, start and destination booths are not. */
    @Test
    public void aStarGoesAroundWallsAndReportsWhatItCannotReach() throws Exception {
        openPlan();

        List<PFNode> around = search(60, 60, 180, 60);
        int lowest = 0;
        for (PFNode node : around) {
            lowest = Math.max(lowest, node.position.y);
        }
        assertTrue("the wall ends at y=200 (50 px): " + lowest, lowest >= 50);
        assertEquals(2, search(60, 60, 60, 180).size());
        assertEquals("not found", result(60, 60, 225, 225));
        assertEquals("destination wall", result(60, 60, 120, 100));
        assertEquals("destination out", result(60, 60, 300, 60));
        assertEquals("same", result(60, 60, 61, 61));
        // A wall given as a thin line (two points) across the way from A1 down to B1 blocks it too.
        map.getMap().getWalls().add(new Wall(null, "p1", 0, "0" + (char) 30 + "122" + (char) 29 + "110" + (char) 30 + "122"));
        assertTrue(search(60, 60, 60, 180).size() > 2);
    }

    private final StringBuilder outcome = new StringBuilder();
    private List<PFNode> nodes;

    private String result(float x1, float y1, float x2, float y2) {
        outcome.setLength(0);
        search(x1, y1, x2, y2);
        return outcome.toString();
    }

    private List<PFNode> search(float x1, float y1, float x2, float y2) {
        nodes = null;
        PFTask task = new PFTask(map, 0.25f, new PointF(x1, y1), new PointF(x2, y2), 0, 0, 0);
        task.setOnPFListener(new PFTask.OnPFListener() {
            public void onPFNotFound() { outcome.append("not found"); }
            public void onPFEnd(ArrayList<PFNode> found) { nodes = found; }
            public void onPFErrorUnknown() { outcome.append("unknown"); }
            public void onPFErrorDestinationOut() { outcome.append("destination out"); }
            public void onPFErrorDestinationWall() { outcome.append("destination wall"); }
            public void onPFErrorStartOut() { outcome.append("start out"); }
            public void onPFErrorStartWall() { outcome.append("start wall"); }
            public void onPFErrorStartSameDestination() { outcome.append("same"); }
        });
        task.run();
        return nodes;
    }
}
