// Stand-in for the com.hdm_i.dm indoor map SDK (not served): shortest paths (Dijkstra) over the routing graph of the
// map data file, tables routing_nodes(id, x, y, floor) and routing_edges(from_node, to_node, type, weight), each edge
// usable both ways. The path runs from the start point to its nearest node (on its floor when there is one),
// along the graph, and from the end point's nearest node to the end point; those two legs are edges of type 0.
package com.hdm_i.dm.android.routing;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

public final class Router {

    public static class Point {
        private final double mX;
        private final double mY;
        private final int mFloor;

        public Point(double x, double y, int floor) {
            mX = x;
            mY = y;
            mFloor = floor;
        }

        public double getX() {
            return mX;
        }

        public double getY() {
            return mY;
        }

        public int getFloor() {
            return mFloor;
        }

        @Override
        public String toString() {
            return "(" + mX + ", " + mY + ", floor " + mFloor + ")";
        }
    }

    public static class Edge {
        private final int mType;
        private final double mWeight;

        Edge(int type, double weight) {
            mType = type;
            mWeight = weight;
        }

        public int getType() {
            return mType;
        }

        public double getWeight() {
            return mWeight;
        }
    }

    private static Point[] sNodes = new Point[0];
    /** For each node, its links as {neighbour node, edge index}. */
    private static List<List<int[]>> sLinks = new ArrayList<List<int[]>>();
    private static Edge[] sEdges = new Edge[0];

    public static synchronized void Init(String dataPath, String cachePath) {
        List<Point> nodes = new ArrayList<Point>();
        List<List<int[]>> links = new ArrayList<List<int[]>>();
        List<Edge> edges = new ArrayList<Edge>();
        SQLiteDatabase db = null;
        try {
            if (dataPath == null) {
                throw new SQLiteException("no map data file");
            }
            db = SQLiteDatabase.openDatabase(dataPath, null, SQLiteDatabase.OPEN_READONLY);
            Map<Long, Integer> indexes = new HashMap<Long, Integer>();
            Cursor c = db.rawQuery("SELECT id, x, y, floor FROM routing_nodes", null);
            while (c.moveToNext()) {
                indexes.put(c.getLong(0), nodes.size());
                nodes.add(new Point(c.getDouble(1), c.getDouble(2), c.getInt(3)));
                links.add(new ArrayList<int[]>());
            }
            c.close();
            c = db.rawQuery("SELECT from_node, to_node, type, weight FROM routing_edges", null);
            while (c.moveToNext()) {
                Integer a = indexes.get(c.getLong(0));
                Integer b = indexes.get(c.getLong(1));
                if (a != null && b != null) {
                    links.get(a).add(new int[]{b, edges.size()});
                    links.get(b).add(new int[]{a, edges.size()});
                    edges.add(new Edge(c.getInt(2), c.getDouble(3)));
                }
            }
            c.close();
        } catch (SQLiteException e) {
            Log.e("Router", "No routing graph in " + dataPath, e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        sNodes = nodes.toArray(new Point[nodes.size()]);
        sLinks = links;
        sEdges = edges.toArray(new Edge[edges.size()]);
    }

    /** Fills path and edges (one edge fewer than points); leaves them empty when the points are not linked. */
    public static synchronized void FindPath(Point from, Point to, ArrayList<Point> path, ArrayList<Edge> edges) {
        int start = nearestNode(from);
        int end = nearestNode(to);
        if (start < 0 || end < 0) {
            return;
        }
        double[] distance = new double[sNodes.length];
        int[] previous = new int[sNodes.length];
        int[] previousEdge = new int[sNodes.length];
        Arrays.fill(distance, Double.POSITIVE_INFINITY);
        Arrays.fill(previous, -1);
        distance[start] = 0;
        PriorityQueue<double[]> queue = new PriorityQueue<double[]>(11, new java.util.Comparator<double[]>() {
            @Override
            public int compare(double[] a, double[] b) {
                return Double.compare(a[0], b[0]);
            }
        });
        queue.add(new double[]{0, start});
        while (!queue.isEmpty()) {
            double[] head = queue.poll();
            int node = (int) head[1];
            if (head[0] > distance[node]) {
                continue;
            }
            if (node == end) {
                break;
            }
            for (int[] link : sLinks.get(node)) {
                double d = distance[node] + sEdges[link[1]].getWeight();
                if (d < distance[link[0]]) {
                    distance[link[0]] = d;
                    previous[link[0]] = node;
                    previousEdge[link[0]] = link[1];
                    queue.add(new double[]{d, link[0]});
                }
            }
        }
        if (distance[end] == Double.POSITIVE_INFINITY) {
            return;
        }
        LinkedList<Integer> route = new LinkedList<Integer>();
        for (int node = end; node != -1; node = previous[node]) {
            route.addFirst(node);
        }
        path.add(from);
        edges.add(new Edge(0, planeDistance(from, sNodes[start])));
        for (int i = 0; i < route.size(); i++) {
            int node = route.get(i);
            path.add(sNodes[node]);
            if (i > 0) {
                edges.add(sEdges[previousEdge[node]]);
            }
        }
        path.add(to);
        edges.add(new Edge(0, planeDistance(sNodes[end], to)));
    }

    private static int nearestNode(Point p) {
        int best = -1;
        boolean bestOnFloor = false;
        double bestDistance = Double.POSITIVE_INFINITY;
        for (int i = 0; i < sNodes.length; i++) {
            boolean onFloor = sNodes[i].getFloor() == p.getFloor();
            double d = planeDistance(p, sNodes[i]);
            if ((onFloor && !bestOnFloor) || (onFloor == bestOnFloor && d < bestDistance)) {
                best = i;
                bestOnFloor = onFloor;
                bestDistance = d;
            }
        }
        return best;
    }

    private static double planeDistance(Point a, Point b) {
        return Math.hypot(a.getX() - b.getX(), a.getY() - b.getY());
    }
}
