/*
 * Cuts a routed path of points and connecting edges into RoutePart segments at floor transitions
 * and at entries into another building, then gives each segment 3D map coordinates. The list
 * overload converts to arrays and hands off to the array overload. That overload walks the points
 * in order while tracking the previous point, floor, edge type and building. It opens a new part
 * when a floor transition ends, when the edge type changes during a transition, or when the path
 * enters another building. Floor and building lookups go through bindToType, which casts a
 * vertical ray into the Scene; after splitting, each part's processPoints runs against the same
 * Scene to build its Vec3 list.
 */
package com.alsadex.modules.maphdm.map.routing;

import android.util.Log;

import com.hdm_i.dm.android.mapcore.MapView;
import com.hdm_i.dm.android.mapcore.Scene;
import com.hdm_i.dm.android.routing.Router;

import java.util.ArrayList;
import java.util.List;

public class RouteSplitter {
    private static final String TAG = "Route splitter";

    private static void logDebug(String message) {
        Log.d(TAG, message);
    }

    private static void logInfo(String message) {
        Log.i(TAG, message);
    }

    private static void logWarning(String message) {
        Log.w(TAG, message);
    }

    private static void logError(String message) {
        Log.e(TAG, message);
    }

    /**
     * Returns an empty list when either list is null; otherwise copies both into arrays of their
     * own sizes, so the array overload's requirement on edge count still applies.
     */
    public static List<RoutePart> splitPath(Scene scene, List<Router.Point> path, List<Router.Edge> edges) {
        if(path == null || edges == null) return new ArrayList<RoutePart>();
        return splitPath(scene, path.toArray(new Router.Point[path.size()]), edges.toArray(new Router.Edge[edges.size()]));
    }

    /**
     * Edge i is read as the link from path[i] to path[i+1], so edges must hold at least
     * path.length - 1 entries; a path of zero or one point yields an empty list.
     */
    public static List<RoutePart> splitPath(Scene scene, Router.Point[] path, Router.Edge[] edges) {
        // если нет сегментов - сразу выходим
        ArrayList<RoutePart> parts = new ArrayList<>();
        int count = path.length;
        if (count >= 2) {
            // создаем первый сегмент
            RoutePart part = new RoutePart();
            parts.add(part);

            // если всего две точки - простой случай
            if (count == 2){
                 // добавляем все точки в сегмент и выходим
                for (Router.Point p : path) {
                    part.addPoint(p);
                }
                part.setWeight(edges[0].getWeight());
                part.setType(edges[0].getType());
                // определяем комнату
                Long roomId = bindToRoom(scene, path[count - 1]);
                part.setRoomId(roomId);
            }
            else {

                // переменные для итерации
                Router.Point point;
                Router.Edge edge;

                // берем первую точку, получаем ее тип
                point = path[0];
                edge = edges[0];
                part.addPoint(point);
                Router.Point prevPoint = point;
                // The prev* values describe the point before the one being examined; prevType
                // starts as the first edge's type, but the first part's own type is set only once
                // a level change is seen.
                int prevLevel = point.getFloor();
                int prevType = edge.getType();
                Long prevBuildingId = bindToBuilding(scene, point);
                // Accumulates edge weights for the currently open part and is written to it after
                // every step, so the part always holds its running total.
                double weight = 0;

                // переменные для внутренней логики
                boolean changingLevel = false;

                int pointIndex = 1;
                int edgeIndex = 0;
                // count runs from path.length down to 2, giving path.length - 1 iterations; e.g. 4
                // points visit path[1..3] with edges[0..2]. Inside the loop, count > 2 therefore
                // means the current point is not the last one.
                for (; count > 1; count--) { // берем вторую точку и далее
                    // для каждой получаем тип и уровень
                    point = path[pointIndex];
                    edge = edges[edgeIndex];
                    weight += edge.getWeight();
                    int level = point.getFloor();
                    int type = edge.getType();
                    // A null building id never triggers a building change and never overwrites
                    // prevBuildingId.
                    Long buildingId = bindToBuilding(scene, point);
                    // сравниваем с предыдущей

                    // если уровень изменился
                    if (level != prevLevel) {
                        // On the first differing floor the open part itself becomes the transition
                        // part: it keeps its earlier points, records the floor it leaves and takes
                        // this edge's type, with no split.
                        if (changingLevel == false) {
                            // Если текущий сегмент не был помечен как Leaving Floor - помечаем
                            part.setLeaveFloorId(prevLevel);
                            changingLevel = true;
                            part.setType(type);
                            prevType = type;
                        }
                        else {
                            // A further floor change on an edge of a different type closes the
                            // current transition part on prevLevel and opens another that starts
                            // at prevPoint and leaves from that same floor.
                            if (type != prevType){
                                part.setEnterFloorId(prevLevel);

                                // Weight restarts with the current edge, the new part's first,
                                // so each part carries only the summed weight of its own edges.
                                weight = edge.getWeight();
                                part = new RoutePart();
                                parts.add(part);
                                part.addPoint(prevPoint);
                                part.setLeaveFloorId(prevLevel);
                                changingLevel = true;
                                part.setType(type);

                                prevType = type;
                            }
                        }

                        // prevLevel follows every floor change, so when the path settles,
                        // setEnterFloorId receives the floor actually reached.
                        prevLevel = level;
                    }
                    else {
                        // если уровень не изменился

                        // если уровень изменился ранее - значит мы начали новый сегмент
                        if (changingLevel) {
                            part.setEnterFloorId(prevLevel);

                            // создаем новый сегмент
                            // В сегмент добавляем предыдущую точку - обозначаем это как конечную
                            weight = edge.getWeight();
                            part = new RoutePart();
                            parts.add(part);
                            part.addPoint(prevPoint);
                            changingLevel = false;

                        }
                        // если уровень не изменился
                        else {
                            // Entering a different known building on the same floor marks both ids
                            // on the open part. On any step but the last, it also ends that part
                            // at the current point and starts a new one, which the shared add
                            // below begins with that same point and a weight of 0.
                            if (buildingId != null && !buildingId.equals(prevBuildingId)) {
                                part.setLeaveBuildingId(prevBuildingId);
                                part.setEnterBuildingId(buildingId);

                                // если не последняя точка - значит здание не конечное
                                // закрываем текущий сегмент, типа точка последняя, далее мы будем на входе в следующее здание
                                // иначе сегмент продолжаем
                                if (count > 2) {
                                    part.addPoint(point);
                                    part.setWeight(weight);
                                    weight = 0;

                                    part = new RoutePart();
                                    parts.add(part);
                                }
                            }
                        }
                    }

                    // в любом случае добавлем точку в сегмент и запоминаем её как предыдущую
                    part.addPoint(point);
                    part.setWeight(weight);

                    if (buildingId != null) {
                        prevBuildingId = buildingId;
                    }
                    prevPoint = point;

                    pointIndex++;
                    edgeIndex++;
                }

                // определяем комнату
                Long roomId = bindToRoom(scene, path[path.length - 1]);
                part.setRoomId(roomId);
            }
        }


        // Map coordinates are built only after splitting, once per part, all against the same
        // Scene.
        for (RoutePart p : parts) {
            p.processPoints(scene);
        }

        return parts;
    }

    /**
     * Casts a vertical ray at the point's x,y (narrowed to float) and returns the geo id of the
     * first hit on the point's floor whose type equals the given code; null when the ray returns
     * null or nothing matches.
     */
    private static Long bindToType(Scene scene, Router.Point point, int type) {
        Scene.PointInfo[] pis = scene.traceVerticalRay((float) point.getX(), (float) point.getY());
        if (pis != null) {
            for (Scene.PointInfo pi : pis) {
                if (pi.getLevel() == point.getFloor() && pi.getType() == type) {
                    return new Long(pi.getGeoId());
                }
            }
        }
        return null;
    }

    private static Long bindToRoom(Scene scene, Router.Point point){
        return bindToType(scene, point, 6);
    }

    private static Long bindToBuilding(Scene scene, Router.Point point){
        return bindToType(scene, point, 0);
    }

    /**
     * One segment of a route: its ordered points, summed edge weight, edge type, floor and
     * building transitions and an optional room id. Setters are package-private, so only code in
     * this package, such as splitPath, fills a part.
     */
    public static class RoutePart
    {
        Long _roomId = null; // comnata v kotoruu ya vxodu
        Long _leaveBuildingId = null; // building iz kotorogo vihodim
        Long _enterBuildingId = null; // building v kotoroyi vxodit

        int _leaveFloorId; // id urovnya ot kotorogo idet
        int _enterFloorId; // id urovnya kotorgo vxodim

        private double _weight;

        private int _type;

        public double getWeight() {
            return _weight;
        }

        public int getType() {
            return _type;
        }

        public Long getRoomId() {
            return _roomId;
        }

        public Long getLeaveBuildingId() {
            return _leaveBuildingId;
        }

        public Long getEnterBuildingId() {
            return _enterBuildingId;
        }

        /**
         * Uses the null-safe equals below: two null ids count as equal, so a part with no building
         * ids reports false, and one with only a leave id reports true.
         */
        public boolean IsChangingBuilding() {
            return !equals(_leaveBuildingId,_enterBuildingId);
        }

        public boolean IsLeavingBuilding() {
            return _leaveBuildingId != null;
        }

        public boolean IsEnteringBuilding() {
            return _enterBuildingId != null;
        }

        public int getLeaveFloorId() {
            return _leaveFloorId;
        }

        public int getEnterFloorId() {
            return _enterFloorId;
        }

        /**
         * Both floor ids default to 0, so a part that never had them set reports no change and is
         * neither going up nor down.
         */
        public boolean IsChangingFloor() {
            return _leaveFloorId != _enterFloorId;
        }

        public boolean IsGoingUp() {
            return _leaveFloorId < _enterFloorId;
        }

        public boolean IsGoinDown() {
            return _enterFloorId < _leaveFloorId;
        }

        private ArrayList<Router.Point> _points = new ArrayList<>();
        private ArrayList<MapView.Vec3> _mapPoints = new ArrayList<>();

        /**
         * Returns the live internal list, so points added through it are also picked up by a later
         * processPoints call.
         */
        public List<Router.Point> getPoints() {
            return _points;
        }

        public List<MapView.Vec3> getMapPoints() {
            return _mapPoints;
        }

        /**
         * Replaces _mapPoints with a fresh list holding one Vec3 per stored point, in the same
         * order; with a null scene it does nothing, and the previous list (empty on a new part)
         * stays.
         */
        public void processPoints(Scene scene) {
            if (_points != null && scene != null) {
                _mapPoints = new ArrayList<>(_points.size());

                for (Router.Point p : _points) {

                    final float x = (float) p.getX();
                    final float y = (float) p.getY();
                    // Fallback height when the ray finds nothing on the matched floor: floor 2 gives
                    // 4.1 + 20 = 24.1.
                    float z = 4.1f + p.getFloor()*10;

                    Scene.PointInfo[] pis = scene.traceVerticalRay(x, y);
                    if (pis != null) {
                        for (Scene.PointInfo pi : pis) {
                            // A part that changes floor lifts every point to the surface of
                            // _leaveFloorId, even points lying on the floor it enters; other parts
                            // use each point's own floor.
                            if (pi.getLevel() == (IsChangingFloor() ? _leaveFloorId : p.getFloor())) {
                                // Lifts the point half a unit above the matched surface; e.g. a
                                // hit at z 12.0 gives 12.5.
                                z = pi.getZ() + 0.5f;
                                break;
                            }
                        }
                    }

                    MapView.Vec3 mp = new MapView.Vec3(x, y, z);
                    _mapPoints.add(mp);
                }
            }
        }

        RoutePart(){
        }

        void setWeight(double weight) {
            this._weight = weight;
        }

        void setType(int type) {
            this._type = type;
        }

        void setRoomId(Long id) {
            this._roomId = id;
        }

        void setLeaveBuildingId(Long id) {
            this._leaveBuildingId = id;
        }

        void setEnterBuildingId(Long id) {
            this._enterBuildingId = id;
        }

        void setLeaveFloorId(int id) {
            this._leaveFloorId = id;
        }

        void setEnterFloorId(int id) {
            this._enterFloorId = id;
        }

        void addPoint(Router.Point p) {
            _points.add(p);
        }

        /**
         * Returns true when both are null, false when only one is, and otherwise the result of
         * Long.equals.
         */
        private static boolean equals (Long a, Long b) {
            return a != null ? a.equals(b) : a == b;
        }

        public String toString(){
            return "{ Type: " + _type + "; Weight: " + _weight + "; Room:" + _roomId + "; Building:" + _enterBuildingId + "," + _leaveBuildingId + "; Floor:" + _enterFloorId + "," + _leaveFloorId + "}";
        }
    }

}
