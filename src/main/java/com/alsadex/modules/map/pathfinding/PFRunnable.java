package com.alsadex.modules.map.pathfinding;

import com.alsadex.Application;
import com.alsadex.entities.AbstractGeoloc;
import com.alsadex.entities.PathFindingPoint;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.models.MapLocation;
import com.alsadex.models.Waypoint;
import com.alsadex.modules.map.gl.MapGLSurfaceView.SelectableItem;
import com.alsadex.providers.moduleproviders.MapModuleProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the route between two items that may lie on different maps: a Dijkstra search over the
 * start, the destination and the waypoints' map locations. Points on one map are joined by their
 * straight distance, waypoints by their own distance. The route is cut into one step per map.
 */
public class PFRunnable implements Runnable {

    public interface OnDijkstraEndListener {
        void onDijkstraEnd(ArrayList<PathFindingStep> steps, boolean notify);
    }

    private final boolean mNotifyAfter;
    private final SelectableItem mStart;
    private final SelectableItem mDestination;
    private OnDijkstraEndListener mListener;

    public PFRunnable(boolean notifyAfter, SelectableItem start, SelectableItem destination) {
        mNotifyAfter = notifyAfter;
        mStart = start;
        mDestination = destination;
    }

    public void setOnDijkstraEndListener(OnDijkstraEndListener listener) {
        mListener = listener;
    }

    @Override
    public void run() {
        List<PathFindingPoint> points = new ArrayList<>();
        points.add(toPoint(mStart));
        points.add(toPoint(mDestination));
        Map<String, Integer> indexes = new HashMap<>();
        List<Waypoint> waypoints = MapModuleProvider.getWaypointsOrderedByMap(Application.getInstance().getEventId());
        for (Waypoint waypoint : waypoints) {
            addLocation(points, indexes, waypoint.getSource());
            addLocation(points, indexes, waypoint.getDestination());
        }

        int count = points.size();
        float[][] weights = new float[count][count];
        for (int i = 0; i < count; i++) {
            for (int j = 0; j < count; j++) {
                PathFindingPoint a = points.get(i);
                PathFindingPoint b = points.get(j);
                weights[i][j] = a.getMapId() != null && a.getMapId().equals(b.getMapId())
                        ? (float) Math.hypot(a.getX() - b.getX(), a.getY() - b.getY()) : Float.MAX_VALUE;
            }
        }
        for (Waypoint waypoint : waypoints) {
            Integer from = indexes.get(waypoint.getSourceId());
            Integer to = indexes.get(waypoint.getDestinationId());
            if (from != null && to != null) {
                float distance = waypoint.getDistance() != null ? waypoint.getDistance() : 0;
                weights[from][to] = Math.min(weights[from][to], distance);
            }
        }

        float[] dist = new float[count];
        int[] previous = new int[count];
        boolean[] done = new boolean[count];
        for (int i = 0; i < count; i++) {
            dist[i] = Float.MAX_VALUE;
            previous[i] = -1;
        }
        dist[0] = 0;
        while (true) {
            int u = -1;
            for (int i = 0; i < count; i++) {
                if (!done[i] && dist[i] < Float.MAX_VALUE && (u == -1 || dist[i] < dist[u])) {
                    u = i;
                }
            }
            if (u == -1 || u == 1) {
                break;
            }
            done[u] = true;
            for (int v = 0; v < count; v++) {
                if (weights[u][v] < Float.MAX_VALUE && dist[u] + weights[u][v] < dist[v]) {
                    dist[v] = dist[u] + weights[u][v];
                    previous[v] = u;
                }
            }
        }

        ArrayList<PathFindingStep> steps = new ArrayList<>();
        if (dist[1] < Float.MAX_VALUE) {
            List<PathFindingPoint> route = new ArrayList<>();
            for (int i = 1; i != -1; i = previous[i]) {
                route.add(0, points.get(i));
            }
            PathFindingStep step = null;
            for (PathFindingPoint point : route) {
                if (step == null || !step.getStart().getMapId().equals(point.getMapId())) {
                    if (step != null) {
                        step.getEnd().setType(AbstractGeoloc.Type.nextStep);
                        point.setType(AbstractGeoloc.Type.prevStep);
                    }
                    step = new PathFindingStep();
                    step.setStart(point);
                    steps.add(step);
                }
                step.setEnd(point);
            }
            route.get(0).setType(AbstractGeoloc.Type.start);
            route.get(route.size() - 1).setType(AbstractGeoloc.Type.end);
        }

        if (mListener != null) {
            mListener.onDijkstraEnd(steps, mNotifyAfter);
        }
    }

    private static PathFindingPoint toPoint(SelectableItem item) {
        PathFindingPoint point = new PathFindingPoint(item.getX(), item.getY(), item.getName(), item.getMapId());
        point.setTitle(item.getTitle());
        point.setRefID(item.getRefId());
        if (item.getItemType() == SelectableItem.ItemType.BOOTH) {
            point.setTypePoint(PathFindingPoint.TypePoint.BOOTH);
        } else if (item.getItemType() == SelectableItem.ItemType.POI) {
            point.setTypePoint(PathFindingPoint.TypePoint.POI);
        }
        return point;
    }

    private static void addLocation(List<PathFindingPoint> points, Map<String, Integer> indexes, MapLocation location) {
        if (location != null && location.getX() != null && location.getY() != null && !indexes.containsKey(location.getId())) {
            PathFindingPoint point = new PathFindingPoint(location.getX(), location.getY(), location.getMapId());
            point.setRefID(location.getId());
            point.setTypePoint(PathFindingPoint.TypePoint.POI);
            indexes.put(location.getId(), points.size());
            points.add(point);
        }
    }
}
