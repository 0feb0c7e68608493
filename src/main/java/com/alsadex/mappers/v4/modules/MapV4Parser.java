/*
 * Reads a map module's JSON object from a streaming Jackson parser and writes its content through
 * the DAO session as it goes. That content is the module itself, its POIs, located items, map
 * links and waypoints, and its plans, each plan with its booths and walls. parse walks the
 * module's fields and hands each known array or object to a helper that consumes exactly that
 * value, so the parser stays aligned for the next field. The inherited mUpdate flag switches
 * between a first import with plain inserts and an update, which first deletes the rows a section
 * owns and then inserts or replaces. Child rows are written while the module is still being read,
 * and the module row itself is stored last.
 */
package com.alsadex.mappers.v4.modules;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.common.shapes.ShapeUtils;
import com.alsadex.dao.BoothDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MapLocationDao;
import com.alsadex.dao.PlanDao;
import com.alsadex.dao.PoiDao;
import com.alsadex.dao.WallDao;
import com.alsadex.dao.WaypointDao;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.mappers.v4.V4Parser;
import com.alsadex.models.Booth;
import com.alsadex.models.MapLocation;
import com.alsadex.models.MapModule;
import com.alsadex.models.Plan;
import com.alsadex.models.Poi;
import com.alsadex.models.Wall;
import com.alsadex.models.Waypoint;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.ColorUtils;

import java.io.IOException;
import java.util.Iterator;

import timber.log.Timber;

/**
 * Parser for the module found under KEY. It uses the DAO session, the update flag and mCurrentName
 * from V4Parser, and all helpers share them. Each loop reloads mCurrentName right after nextToken,
 * because nested helpers overwrite it.
 */
public class MapV4Parser extends V4Parser {
    public static final String KEY          = "map";
    /**
     * Pathfinding scale given to every plan before its fields are read, so it stays when the plan
     * has no pf.scale. For example, a plan with no pf object keeps 0.25f, while pf {"scale": 0.5}
     * gives 0.5f.
     */
    public static final float PATHFINDING_SCALE = 0.25f;

    public MapV4Parser(V4Parser parentParser) {
        super(parentParser);
    }

    /**
     * Top-level constructor; the total length, session, event id and update flag are passed
     * unchanged to V4Parser.
     */
    public MapV4Parser(long totalLength, DaoSession daoSession, long eventId, boolean update) {
        super(totalLength, daoSession, eventId, update);
    }

    /**
     * Expects the parser on the module's START_OBJECT and returns once it reads the matching
     * END_OBJECT. Each recognised scalar is read by stepping onto its value token. Each recognised
     * array or object is handed to a helper with the parser on its opening token. Any IOException
     * from reading or from a helper is rethrown as MapperException.
     */
    @Override
    public MapModule parse(JsonParser jp) throws MapperException, V4ServerException {
        Timber.d("Parsing Map module...");
        MapModule map = new MapModule();

        try {
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                mCurrentName = jp.getCurrentName();

                if (mCurrentName == null)
                    continue;

                // The module's _id must come before pois, locations, links and waypoints in the
                // payload. Those helpers read map.getId() for their update-mode deletes.
                if ("_id".equals(mCurrentName)) {
                    jp.nextToken();
                    map.setId(jp.getValueAsString());
                } else if ("name".equals(mCurrentName)) {
                    jp.nextToken();
                    map.setName(jp.getValueAsString());
                } else if ("isAvailable".equals(mCurrentName)) {
                    jp.nextToken();
                    map.setIsEnabled(jp.getValueAsBoolean());
                } else if ("pois".equals(mCurrentName)) {
                    jp.nextToken();
                    parsePOIs(map, jp);
                } else if ("locations".equals(mCurrentName)) {
                    jp.nextToken();
                    parseLocations(map, jp);
                } else if ("links".equals(mCurrentName)) {
                    jp.nextToken();
                    parseLinks(map, jp);
                } else if ("waypoints".equals(mCurrentName)) {
                    jp.nextToken();
                    parseWaypoints(map, jp);
                } else if ("elements".equals(mCurrentName)) {
                    jp.nextToken();
                    parseElements(map, jp);
                } else {
                    // An unrecognised name reaches this branch twice. First it arrives on its
                    // FIELD_NAME token, where skipChildren does nothing. Then it arrives on the
                    // value token, which still reports the same name; there an object or array
                    // value is skipped whole and a scalar is simply passed over.
                    jp.skipChildren();
                }
                notifyProgress(jp);
            }

            // By this point plans, booths, walls, locations, waypoints and POIs are already
            // written. In update mode an existing module row with the same key is replaced, while
            // a first import uses a plain insert.
            if (mUpdate)
                mDaoSession.getMapModuleDao().insertOrReplace(map);
            else
                mDaoSession.getMapModuleDao().insert(map);

        } catch (IOException ex) {
            throw new MapperException(ex);
        }

        Timber.d("Map module parsed successfully");
        return map;
    }

    /**
     * Reads the elements object, which may carry a delete list of plan ids and a list of plans,
     * handled in payload order. In update mode, a plan id found in both ends up stored if delete
     * comes before list, and removed if list comes first.
     */
    private void parseElements(MapModule map, JsonParser jp) throws IOException {
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            mCurrentName = jp.getCurrentName();

            if (mCurrentName == null)
                continue;

            if ("delete".equals(mCurrentName)) {
                jp.nextToken();
                deleteElements(map, jp);
            } else if ("list".equals(mCurrentName)) {
                jp.nextToken();
                parseElementsArray(map, jp);
            }
        }
    }

    /**
     * Builds one Plan per object in the array and stores it only after all its fields are read, so
     * each plan row is written after its own booths and walls.
     */
    private void parseElementsArray(MapModule map, JsonParser jp) throws IOException {
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            Plan plan = new Plan();
            plan.setModule(map);
            // Defaults are set before reading, so wallHeight and is3dDefaultEnabled from the
            // payload override them when present.
            plan.setWallHeight(0.f);
            plan.setIs3dDefaultEnabled(false);

            //Default value in case no "pf" scale is given
            plan.setPathfindingScale(PATHFINDING_SCALE);

            while (jp.nextToken() != JsonToken.END_OBJECT) {
                mCurrentName = jp.getCurrentName();

                if (mCurrentName == null)
                    continue;

                // Either _id or id names the plan. It must come before booths and walls in the
                // object, because those helpers use plan.getId() in their update delete filter.
                if ("_id".equals(mCurrentName) || "id".equals(mCurrentName)) {
                    jp.nextToken();
                    plan.setId(jp.getValueAsString());
                } else if ("name".equals(mCurrentName)) {
                    jp.nextToken();
                    plan.setName(jp.getValueAsString());
                } else if ("type".equals(mCurrentName)) {
                    jp.nextToken();
                    plan.setType(jp.getValueAsString());
                } else if ("is3dDefaultEnabled".equals(mCurrentName)) {
                    jp.nextToken();
                    plan.setIs3dDefaultEnabled(jp.getValueAsBoolean());
                } else if ("wallHeight".equals(mCurrentName)) {
                    jp.nextToken();
                    plan.setWallHeight((float) jp.getValueAsDouble());
                } else if ("echelle".equals(mCurrentName)) {
                    jp.nextToken();
                    plan.setEchelle((float) jp.getValueAsDouble());
                } else if ("hall".equals(mCurrentName)) {
                    jp.nextToken();
                    plan.setHall(jp.getValueAsString());
                } else if ("sort".equals(mCurrentName)) {
                    jp.nextToken();
                    // A value Jackson cannot turn into an int gives 0.
                    plan.setSort(jp.getValueAsInt(0));
                } else if ("thumb".equals(mCurrentName)) {
                    jp.nextToken();
                    plan.setThumbUrl(jp.getValueAsString());
                } else if ("img".equals(mCurrentName)) {
                    jp.nextToken();
                    // The whole img object is read into a tree, and each of its keys is optional.
                    // w and h fall back to 0, and lod to 1, when their value cannot be converted;
                    // for example "lod": "high" gives 1.
                    JsonNode node = jp.readValueAsTree();
                    if (node.hasNonNull("url"))
                        plan.setImageUrl(node.get("url").textValue());
                    if (node.hasNonNull("w"))
                        plan.setImageWidth(node.get("w").asInt(0));
                    if (node.hasNonNull("h"))
                        plan.setImageHeight(node.get("h").asInt(0));
                    if (node.hasNonNull("lod"))
                        plan.setLod(node.get("lod").asInt(1));
                } else if ("colors".equals(mCurrentName)) {
                    jp.nextToken();
                    JsonNode node = jp.readValueAsTree();

                    // The four colour groups and their fill, stroke and text entries are read with
                    // no presence check, so each of the twelve values must be in the payload.
                    JsonNode globalColors = node.get("global");
                    JsonNode hoverColors = node.get("hover");
                    JsonNode highlightColors = node.get("highlight");
                    JsonNode favColors = node.get("fav");

                    plan.setColorGlobalFill(ColorUtils.parseColor(globalColors.get("fill").textValue(), 0));
                    plan.setColorGlobalStroke(ColorUtils.parseColor(globalColors.get("stroke").textValue(), 0));
                    plan.setColorGlobalText(ColorUtils.parseColor(globalColors.get("text").textValue(), 0));
                    plan.setColorHoverFill(ColorUtils.parseColor(hoverColors.get("fill").textValue(), 0));
                    plan.setColorHoverStroke(ColorUtils.parseColor(hoverColors.get("stroke").textValue(), 0));
                    plan.setColorHoverText(ColorUtils.parseColor(hoverColors.get("text").textValue(), 0));
                    plan.setColorHighlightFill(ColorUtils.parseColor(highlightColors.get("fill").textValue(), 0));
                    plan.setColorHighlightStroke(ColorUtils.parseColor(highlightColors.get("stroke").textValue(), 0));
                    plan.setColorHighlightText(ColorUtils.parseColor(highlightColors.get("text").textValue(), 0));
                    plan.setColorFavoriteFill(ColorUtils.parseColor(favColors.get("fill").textValue(), 0));
                    plan.setColorFavoriteStroke(ColorUtils.parseColor(favColors.get("stroke").textValue(), 0));
                    plan.setColorFavoriteText(ColorUtils.parseColor(favColors.get("text").textValue(), 0));
                } else if ("geoloc".equals(mCurrentName)) {
                    jp.nextToken();
                    JsonNode node = jp.readValueAsTree();
                    // The six box values are read without a check and must be present. asDouble
                    // turns a numeric string into its value and anything unparsable into 0, while
                    // the geoloc type alone is optional.
                    plan.setLatLonBoxNorth(node.get("north").asDouble(0.d));
                    plan.setLatLonBoxSouth(node.get("south").asDouble(0.d));
                    plan.setLatLonBoxWest(node.get("west").asDouble(0.d));
                    plan.setLatLonBoxEast(node.get("east").asDouble(0.d));
                    plan.setLatLonBoxAltitude(node.get("altitude").asDouble(0.d));
                    plan.setLatLonBoxRotation(node.get("rotation").asDouble(0.d));
                    if (node.hasNonNull("type"))
                        plan.setGeolocType(node.get("type").textValue());
                } else if ("pf".equals(mCurrentName)) {
                    jp.nextToken();
                    JsonNode node = jp.readValueAsTree();
                    if (node.hasNonNull("scale"))
                        plan.setPathfindingScale((float) node.get("scale").asDouble(0.d));
                    if (node.hasNonNull("height"))
                        plan.setPathfindingHeight(node.get("height").asInt(0));
                    if (node.hasNonNull("width"))
                        plan.setPathfindingWidth(node.get("width").asInt(0));
                    if (node.hasNonNull("x"))
                        plan.setPathfindingX(node.get("x").asInt(0));
                    if (node.hasNonNull("y"))
                        plan.setPathfindingY(node.get("y").asInt(0));
                } else if ("booths".equals(mCurrentName)) {
                    jp.nextToken();
                    // Booths and walls are written immediately against this plan object, before
                    // the plan row itself is stored.
                    parseBooths(plan, jp);
                } else if ("walls".equals(mCurrentName)) {
                    jp.nextToken();
                    parseWalls(plan, jp);
                } else {
                    jp.skipChildren();
                }
            }

            // Insert or replace in update mode, plain insert otherwise. The parser now sits on the
            // plan's END_OBJECT, and the outer loop moves to the next element or the array's end.
            if (mUpdate)
                mDaoSession.getPlanDao().insertOrReplace(plan);
            else
                mDaoSession.getPlanDao().insert(plan);

            notifyProgress(jp);
        }
    }

    /**
     * Reads the whole walls array as a tree and stores each entry as a Wall of the polyline shape
     * type, its values formatted by ShapeUtils from the entry node. In update mode the plan's
     * previous walls are removed first, so every update rewrites the full set and plain inserts
     * are enough.
     */
    private void parseWalls(Plan map, JsonParser jp) throws IOException {
        if (mUpdate) {
            mDaoSession.getWallDao().queryBuilder()
                    .where(WallDao.Properties.MapId.eq(map.getId())).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

        JsonNode tree = jp.readValueAsTree();
        Iterator<JsonNode> iterator = tree.elements();
        Wall wall;
        int type;
        String values;

        while (iterator.hasNext()) {
            wall = new Wall();
            wall.setMap(map);
            // The same polyline type is looked up for every wall; only the formatted values change
            // per entry.
            type = ShapeUtils.getShapeType("polyline");
            values = ShapeUtils.format(type, iterator.next());
            wall.setShapeType(type);
            wall.setShapeValues(values);

            mDaoSession.getWallDao().insert(wall);
        }
    }

    /**
     * Walks the booths array one object at a time, reading each into a tree. As with walls, the
     * plan's old booths are deleted first in update mode, so each booth is then a plain insert.
     */
    private void parseBooths(Plan map, JsonParser jp) throws IOException {
        if (mUpdate) {
            mDaoSession.getBoothDao().queryBuilder()
                    .where(BoothDao.Properties.MapId.eq(map.getId())).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

        while (jp.nextToken() != JsonToken.END_ARRAY) {
            JsonNode node = jp.readValueAsTree();
            Booth booth = new Booth();
            booth.setMap(map);

            if (node.hasNonNull("link"))
                booth.setLink(node.get("link").textValue());
            if (node.hasNonNull("stroke"))
                booth.setColorStroke(ColorUtils.parseColor(node.get("stroke").textValue(), 0));
            if (node.hasNonNull("fill"))
                booth.setColorFill(ColorUtils.parseColor(node.get("fill").textValue(), 0));
            if (node.hasNonNull("name"))
                booth.setName(node.get("name").textValue());

            String values;
            if (node.hasNonNull("innerBox")) {
                JsonNode innerBoxNode = node.get("innerBox");
                // The inner box is always formatted as shape type 3, whatever the booth's own
                // type.
                values = ShapeUtils.format(3, innerBoxNode);
                booth.setInnerBox(values);
            }
            // A booth without a type gets no shape type or shape values, only its other fields.
            if (node.hasNonNull("type")) {
                int type = ShapeUtils.getShapeType(node.get("type").textValue());
                // Shape types 1 and 2 keep their coordinates under "points"
                JsonNode shapeNode = node;
                if (type == 1 || type == 2)
                    shapeNode = node.get("points");
                values = ShapeUtils.format(type, shapeNode);
                booth.setShapeType(type);
                booth.setShapeValues(values);
            }

            mDaoSession.getBoothDao().insert(booth);
            notifyProgress(jp);
        }
    }

    /**
     * The id array is read in both modes, so the parser moves past it even when nothing is
     * deleted; only update mode acts on it. For each plan id, walls and booths whose MapId is that
     * id go first, then the plan row. An id with no match deletes nothing.
     */
    private void deleteElements(MapModule map, JsonParser jp) throws IOException {
        String[] array = jp.readValueAs(String[].class);
        if (mUpdate) {
            for (String id : array) {
                mDaoSession.getWallDao().queryBuilder()
                        .where(WallDao.Properties.MapId.eq(id)).buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                mDaoSession.getBoothDao().queryBuilder()
                        .where(BoothDao.Properties.MapId.eq(id)).buildDelete()
                        .executeDeleteWithoutDetachingEntities();
                mDaoSession.getPlanDao().queryBuilder()
                        .where(PlanDao.Properties.Id.eq(id)).buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }
        }
    }

    /**
     * Waypoints are bound straight from the JSON array by Jackson data binding, tied to the
     * module, and inserted in one transaction. Update mode first clears this module's waypoints.
     */
    private void parseWaypoints(MapModule map, JsonParser jp) throws IOException {
        if (mUpdate) {
            mDaoSession.getWaypointDao().queryBuilder()
                    .where(WaypointDao.Properties.ModuleId.eq(map.getId()))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }

        Waypoint[] waypoints = jp.readValueAs(Waypoint[].class);

        for (Waypoint waypoint : waypoints)
            waypoint.setModule(map);

        // An empty array skips the insert call entirely.
        if (!CollectionsUtils.isEmpty(waypoints))
            mDaoSession.getWaypointDao().insertInTx(waypoints);
    }

    /**
     * Each link becomes a MapLocation whose target type is map and whose target is map_id. Update
     * mode clears only this module's map-type locations, leaving the POI and LNS ones that
     * parseLocations owns.
     */
    private void parseLinks(MapModule map, JsonParser jp) throws IOException {
        if (mUpdate) {
            mDaoSession.getMapLocationDao().queryBuilder()
                    .where(MapLocationDao.Properties.ModuleId.eq(map.getId()))
                    .where(MapLocationDao.Properties.TargetType.eq(MapLocation.TARGET_TYPE_MAP))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }

        while (jp.nextToken() != JsonToken.END_ARRAY) {
            JsonNode node = jp.readValueAsTree();
            // map_id is read without a check, so every link must carry it.
            String mapId = node.get("map_id").textValue();
            String boothId = null;
            if (node.hasNonNull("booth_id"))
                boothId = node.get("booth_id").textValue();

            MapLocation mapLocation = new MapLocation();
            mapLocation.setModule(map);
            mapLocation.setBoothId(boothId);
            mapLocation.setTargetType(MapLocation.TARGET_TYPE_MAP);
            // The id joins map and booth ids with a dot, e.g. "m1.b7"; without "booth_id" it
            // becomes "m1.null", so two links to the same map with no booth share one id and the
            // second replaces the first.
            mapLocation.setId(mapId + "." + boothId);
            mapLocation.setTargetId(mapId);
            // mapId comes from booth_map_id, and only when booth_id is present; a link without a
            // booth sets no mapId.
            if (node.hasNonNull("booth_id"))
                mapLocation.setMapId(node.get("booth_map_id").textValue());
            if (node.hasNonNull("x"))
                mapLocation.setX(node.get("x").asInt());
            if (node.hasNonNull("y"))
                mapLocation.setY(node.get("y").asInt());
            mDaoSession.getMapLocationDao().insertOrReplace(mapLocation);
        }
    }

    /**
     * Each location takes its own _id and map_id, both read without a check. Update mode clears
     * only this module's POI and LNS locations, so map links written by parseLinks survive.
     */
    private void parseLocations(MapModule map, JsonParser jp) throws IOException {
        if (mUpdate) {
            mDaoSession.getMapLocationDao().queryBuilder()
                    .where(MapLocationDao.Properties.ModuleId.eq(map.getId()))
                    .where(MapLocationDao.Properties.TargetType.in(MapLocation.TARGET_TYPE_LNS, MapLocation.TARGET_TYPE_POI))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }

        while (jp.nextToken() != JsonToken.END_ARRAY) {
            JsonNode node = jp.readValueAsTree();
            MapLocation mapLocation = new MapLocation();
            mapLocation.setModule(map);
            mapLocation.setId(node.get("_id").textValue());
            mapLocation.setMapId(node.get("map_id").textValue());
            if (node.hasNonNull("booth_id"))
                mapLocation.setBoothId(node.get("booth_id").textValue());

            // "poi_id" wins over "lns_id" when both are present; with neither, the location is
            // stored with no target type, so neither delete filter in this class ever removes it;
            // an update then replaces the row it sent before.
            if (node.hasNonNull("poi_id")) {
                mapLocation.setTargetType(MapLocation.TARGET_TYPE_POI);
                mapLocation.setTargetId(node.get("poi_id").textValue());
            } else if (node.hasNonNull("lns_id")) {
                mapLocation.setTargetType(MapLocation.TARGET_TYPE_LNS);
                mapLocation.setTargetId(node.get("lns_id").textValue());
            }

            if (node.hasNonNull("x"))
                mapLocation.setX(node.get("x").asInt());
            if (node.hasNonNull("y"))
                mapLocation.setY(node.get("y").asInt());

            // insertOrReplace is used in both modes, so a location id sent twice in one payload
            // keeps the later copy.
            mDaoSession.getMapLocationDao().insertOrReplace(mapLocation);
            notifyProgress(jp);
        }
    }

    /**
     * POIs are bound straight from the JSON array into Poi objects and inserted in one
     * transaction. Update mode first deletes every POI whose ModuleId equals this module's id.
     */
    private void parsePOIs(MapModule map, JsonParser jp) throws IOException {
        if (mUpdate) {
            mDaoSession.getPoiDao().queryBuilder()
                    .where(PoiDao.Properties.ModuleId.eq(map.getId())).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

        Poi[] pois = jp.readValueAs(Poi[].class);
        mDaoSession.getPoiDao().insertInTx(pois);
    }

}
