/*
 * Reads map-module data for one event and module: plans (maps), points of interest, booths, map
 * locations and waypoints. Most of it goes through raw SQL strings built from the DAO column
 * names, run either as greenDAO queries that turn rows into entities or as raw cursors on the
 * event's database. Most instance methods use the event id and module id given to the constructor,
 * while the static methods take the event id as an argument. Most lookups first get the event's
 * DaoSession from the Application singleton. Start and destination booths for routing sit in the
 * shared bundle map under fixed keys, so a setter writes what a later static getter reads.
 */
package com.alsadex.providers.moduleproviders;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.alsadex.Application;
import com.alsadex.dao.BoothDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.MapLocationDao;
import com.alsadex.dao.MapModuleDao;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.dao.PlanDao;
import com.alsadex.dao.PoiDao;
import com.alsadex.dao.WaypointDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.models.GEBooth;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MapLocation;
import com.alsadex.models.MapModule;
import com.alsadex.models.Plan;
import com.alsadex.models.Poi;
import com.alsadex.models.Waypoint;
import com.alsadex.utils.CursorUtils;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Provides methods to handle the use of the maps module
 *
 */
public class MapModuleProvider extends AllMapsModuleProvider {

    /**
     * Bundle-map key under which setExternalStart stores and getExternalStart reads the start
     * booth; KEY_BUNDLE_DEST plays the same role for the destination.
     */
    public static final String KEY_BUNDLE_START = "key_bundle_start";
    public static final String KEY_BUNDLE_DEST = "key_bundle_destination";
    /**
     * Format patterns with a %d slot, so String.format(KEY_MODULE_GEOLOC, 3) gives
     * "key_map_geoloc_3".
     */
    public static final String KEY_MODULE_GEOLOC = "key_map_geoloc_%d";
    public static final String KEY_MODULE_COLORS = "key_map_colors_%d";

    /**
     * Set once in the constructor; picks which event database getDaoSession opens for the instance
     * queries.
     */
    private long mEventId;
    private String mModuleId;

    /**
     * Lists waypoints whose source is a map location, ordered by that location's map id so
     * waypoints come grouped per map. greenDAO reads entities from rows by position, so the
     * selected columns must keep the order WaypointDao expects.
     */
    private static final String REQUEST_WAYPOINT_BY_MAP =
            "SELECT DISTINCT(T._id)"
                    + ", " + "T.SOURCE_ID"
                    + ", " + "T.DESTINATION_ID"
                    + ", " + "T.MODULE_ID"
                    + ", " + "T.DISTANCE"
                    + " "
                    + " FROM WAYPOINT T "
                    + " INNER JOIN MAP_LOCATION ml "
                    + "ON ml." + MapLocationDao.Properties.Id.columnName + "=T." + WaypointDao.Properties.SourceId.columnName
                    + " ORDER BY ml." + MapLocationDao.Properties.MapId.columnName
                    + ";";

    /**
     * POIs placed on one map: the join keeps map locations whose target id equals the POI id, the
     * ? binds the map id, and GROUP BY POI id makes a POI placed several times on that map come
     * back once.
     */
    private static final String REQUEST_POI_FOR_MAP =
            "SELECT DISTINCT(T.ID)"
                    + ", " + "T.MODULE_ID"
                    + ", " + "T.NAME"
                    + ", " + "T.ICON"
                    + ", " + "T.ICON_SELECTED"
                    + " "
                    + " FROM POI T "
                    + " INNER JOIN MAP_LOCATION ml "
                    + " ON ml." + MapLocationDao.Properties.TargetId.columnName + "=T." + PoiDao.Properties.Id.columnName
                    + " WHERE ml." + MapLocationDao.Properties.MapId.columnName + "=?"
                    + " "
                    + "GROUP BY T." + PoiDao.Properties.Id.columnName;

    /**
     * Booth search rows: booth id, plan id, booth name, plan name, inner box and entity name, read
     * by column index from the returned cursor. The left joins keep booths with no map location
     * (matched through the booth's link column) or no entity, whose entity name is then NULL. The
     * inner join drops booths whose map id matches no plan.
     */
    private static final String REQUEST_BOOTH_DIALOG_PROJECTION =
            " SELECT T." + BoothDao.Properties.Id.columnName
                    + ", T." + BoothDao.Properties.MapId.columnName
                    + ", T." + BoothDao.Properties.Name.columnName
                    + ", p." + PlanDao.Properties.Name.columnName
                    + ", " + "T." + BoothDao.Properties.InnerBox.columnName
                    + ", le." + LnsEntityDao.Properties.Name.columnName
                    + " FROM BOOTH T "
                    + " LEFT OUTER JOIN MAP_LOCATION ml ON ml." + MapLocationDao.Properties.BoothId.columnName + "=T." + BoothDao.Properties.Link.columnName
                    + " LEFT OUTER JOIN LNS_ENTITY le ON le." + LnsEntityDao.Properties.Id.columnName + "=ml." + MapLocationDao.Properties.TargetId.columnName
                    + " INNER JOIN PLAN p ON p." + PlanDao.Properties.Id.columnName + "=T." + BoothDao.Properties.MapId.columnName;

    /**
     * Three LIKE placeholders over entity name, booth name and plan name; a row with a NULL entity
     * name can still match on the other two. UPPER is applied to the columns only, not to the
     * bound pattern.
     */
    private static final String REQUEST_BOOTH_DIALOG_SELECTION =
            " WHERE  UPPER(le." + LnsEntityDao.Properties.Name.columnName + ")"
                    + " LIKE ? "
                    + " OR UPPER(T." + BoothDao.Properties.Name.columnName + ")"
                    + " LIKE ? "
                    + " OR UPPER(p." + PlanDao.Properties.Name.columnName + ")"
                    + " LIKE ? ";

    /**
     * Sorts by plan name first. Within a plan, the boolean expression puts rows with a named
     * entity (0) before rows with a NULL or empty entity name (1), then sorts by entity name and
     * booth name.
     */
    private static final String REQUEST_BOOTH_DIALOG_ORDER_MAP =
            " ORDER BY UPPER(p." + PlanDao.Properties.Name.columnName + ") ASC"
                    + ", le. " + LnsEntityDao.Properties.Name.columnName + " IS NULL OR le." + LnsEntityDao.Properties.Name.columnName + "=''"
                    + ", UPPER(le." + LnsEntityDao.Properties.Name.columnName + ") ASC"
                    + ", UPPER(T." + BoothDao.Properties.Name.columnName + ") ASC";

    /**
     * Same keys as REQUEST_BOOTH_DIALOG_ORDER_MAP without the plan-name key, so named entities
     * come first across all plans.
     */
    private static final String REQUEST_BOOTH_DIALOG_ORDER_ALPHA =
            " ORDER BY le. " + LnsEntityDao.Properties.Name.columnName + " IS NULL OR le." + LnsEntityDao.Properties.Name.columnName + "=''"
                    + ", UPPER(le." + LnsEntityDao.Properties.Name.columnName + ") ASC"
                    + ", UPPER(T." + BoothDao.Properties.Name.columnName + ") ASC";

    /**
     * moduleId scopes getPlans, getModule and getModuleId, while eventId picks the database for
     * the instance queries.
     */
    public MapModuleProvider(long eventId, String moduleId) {
        mEventId = eventId;
        mModuleId = moduleId;
    }

    public static String menuId() {
        return "map";
    }

    @Override
    public String getMenuId() {
        return menuId();
    }

    @Override
    public String getModuleId() {
        return mModuleId;
    }

    /**
     * Returns null for any id; map data is read through the dedicated methods below.
     */
    @Override
    public AbstractPojo getEntity(long id) {
        return null;
    }

    /**
     * Primary-key load in this instance's event; greenDAO's load returns null when no plan has
     * that id.
     */
    public Plan loadMap(String mapId) {
        DaoSession session = Application.getInstance().getDaoSession(mEventId);
        PlanDao planDao = session.getPlanDao();
        return planDao.load(mapId);
    }

    /**
     * Static form of loadMap for callers that hold only an event id.
     */
    public static Plan loadMap(long eventId, String mapId) {
        DaoSession session = Application.getInstance().getDaoSession(eventId);
        PlanDao planDao = session.getPlanDao();
        return planDao.load(mapId);
    }

    /**
     * Returns a greenDAO lazy list: rows load on access and the cursor stays open until the caller
     * closes the list. Ties on sort fall back to hall, then name.
     */
    public List<Plan> getPlans() {
        Application instance = Application.getInstance();
        DaoSession daoSession = instance.getDaoSession(mEventId);
        PlanDao planDao = daoSession.getPlanDao();
        return planDao.queryBuilder()
                .where(PlanDao.Properties.ModuleId.eq(mModuleId))
                .orderAsc(PlanDao.Properties.Sort, PlanDao.Properties.Hall, PlanDao.Properties.Name)
                .listLazy();
    }

    /**
     * Uses the event id passed in, not mEventId, and counts rows instead of loading them.
     */
    public boolean hasBoothsForMap(long eventId, String planId) {
        DaoSession daoSession = Application.getInstance().getDaoSession(eventId);
        return daoSession.getBoothDao().queryBuilder()
                .where(BoothDao.Properties.MapId.eq(planId))
                .count() > 0;
    }

    /**
     * Loads from the current DaoSession rather than the session for mEventId, so the result
     * depends on which event is current.
     */
    public MapModule getModule() {
        Application instance = Application.getInstance();
        return instance.getCurrentDaoSession().getMapModuleDao().load(mModuleId);
    }

    public List<Poi> getPois(String planId) {
        Application instance = Application.getInstance();
        DaoSession daoSession = instance.getDaoSession(mEventId);
        PoiDao poiDao = daoSession.getPoiDao();

        String sql = REQUEST_POI_FOR_MAP;
        // The single bound value fills the map-id placeholder of REQUEST_POI_FOR_MAP;
        // Arrays.asList only wraps it so toArray yields an Object array.
        List<Object> args = Arrays.asList(new Object[]{planId});

        return Query.internalCreate(poiDao, sql, args.toArray()).list();
    }

    /**
     * Returns a raw cursor that the caller must close. Its columns come in projection order and
     * its rows are sorted alphabetically by entity, then booth.
     */
    public Cursor getLnsDuplicatedSortedByAlpha(String filter) {
        String sql = REQUEST_BOOTH_DIALOG_PROJECTION
                + REQUEST_BOOTH_DIALOG_SELECTION
                + REQUEST_BOOTH_DIALOG_ORDER_ALPHA
                + ";";

        // A null filter becomes "", giving the pattern "%%", which matches every non-NULL value;
        // filter "ab" gives "%ab%" for all three placeholders.
        if (filter == null) {
            filter = "";
        }
        String[] args = new String[]{
                "%" + filter + "%",
                "%" + filter + "%",
                "%" + filter + "%"
        };

        Application instance = Application.getInstance();
        SQLiteDatabase database = instance.getDaoSession(mEventId)
                .getDatabase();

        return database.rawQuery(sql, args);
    }

    /**
     * Same search and same filter handling as getLnsDuplicatedSortedByAlpha, but rows are ordered
     * by plan name first, grouping results per map.
     */
    public Cursor getLnsDuplicatedSortedByMap(String filter) {
        String sql = REQUEST_BOOTH_DIALOG_PROJECTION
                + REQUEST_BOOTH_DIALOG_SELECTION
                + REQUEST_BOOTH_DIALOG_ORDER_MAP
                + "";

        if (filter == null) {
            filter = "";
        }
        String[] args = new String[]{
                "%" + filter + "%",
                "%" + filter + "%",
                "%" + filter + "%"
        };

        Application instance = Application.getInstance();
        SQLiteDatabase database = instance.getDaoSession(mEventId)
                .getDatabase();

        return database.rawQuery(sql, args);
    }

    /**
     * Counts distinct entities that have a map location of target type "lns" in an enabled map
     * module, and returns true when the count is above zero. Reads through the event's DaoMaster
     * database.
     */
    public static boolean hasActivatedLocatedLns(long eventID) {
        boolean result = false;
        String query = "SELECT COUNT(DISTINCT(le." + LnsEntityDao.Properties.Id.columnName + "))"
                + " FROM LNS_ENTITY le "
                + " INNER JOIN MAP_LOCATION ml ON ml." + MapLocationDao.Properties.TargetId.columnName + "=le." + LnsEntityDao.Properties.Id.columnName
                + " INNER JOIN MAP_MODULE mm ON mm." + MapModuleDao.Properties.Id.columnName + "=ml." + MapLocationDao.Properties.ModuleId.columnName
                + " WHERE mm." + MapModuleDao.Properties.IsEnabled.columnName + "=1"
                + " AND ml." + MapLocationDao.Properties.TargetType.columnName + "=\"lns\"";

        // The finally block closes the cursor even when rawQuery or reading the count throws.
        Cursor maxCursor = null;
        try {
            maxCursor = Application.getInstance().getDaoMaster(eventID).getDatabase().rawQuery(query, new String[]{});
            // An aggregate COUNT without GROUP BY yields one row, so result stays false only when
            // the cursor is null or empty.
            if (maxCursor != null && maxCursor.moveToFirst()) {
                int count = maxCursor.getInt(0);
                result = count > 0;
            }
        } finally {
            CursorUtils.quietClose(maxCursor);
        }
        return result;
    }

    /**
     * Rows become Plan entities through PlanDao, so the selected columns follow the Plan column
     * order. The favorite flag is the only bound value.
     */
    public static List<Plan> getEnabledMapsWithLocatedFavoritedLns(long eventId) {
        String query = "SELECT DISTINCT(T.ID)"
                + ", T.MODULE_ID"
                + ", T.NAME"
                + ", T.TYPE"
                + ", T.HALL"
                + ", T.IS3D_DEFAULT_ENABLED"
                + ", T.SORT"
                + ", T.WALL_HEIGHT"
                + ", T.ECHELLE"
                + ", T.IMAGE_URL"
                + ", T.LOD"
                + ", T.IMAGE_WIDTH"
                + ", T.IMAGE_HEIGHT"
                + ", T.THUMB_URL"
                + ", T.COLOR_GLOBAL_FILL"
                + ", T.COLOR_GLOBAL_STROKE"
                + ", T.COLOR_GLOBAL_TEXT"
                + ", T.COLOR_HOVER_FILL"
                + ", T.COLOR_HOVER_STROKE"
                + ", T.COLOR_HOVER_TEXT"
                + ", T.COLOR_HIGHLIGHT_FILL"
                + ", T.COLOR_HIGHLIGHT_STROKE"
                + ", T.COLOR_HIGHLIGHT_TEXT"
                + ", T.COLOR_FAVORITE_FILL"
                + ", T.COLOR_FAVORITE_STROKE"
                + ", T.COLOR_FAVORITE_TEXT"
                + ", T.LAT_LON_BOX_NORTH"
                + ", T.LAT_LON_BOX_SOUTH"
                + ", T.LAT_LON_BOX_EAST"
                + ", T.LAT_LON_BOX_WEST"
                + ", T.LAT_LON_BOX_ROTATION"
                + ", T.LAT_LON_BOX_ALTITUDE"
                + ", T.PATHFINDING_SCALE"
                + ", T.PATHFINDING_X"
                + ", T.PATHFINDING_Y"
                + ", T.PATHFINDING_WIDTH"
                + ", T.PATHFINDING_HEIGHT"
                + ", T.GEOLOC_TYPE"
                + " "
                + " FROM PLAN T "
                + " INNER JOIN LNS_ENTITY le "
                + "ON ml." + MapLocationDao.Properties.TargetId.columnName + "=le." + LnsEntityDao.Properties.Id.columnName
                + " INNER JOIN MV_LNS mv "
                + "ON mv." + MvLnsDao.Properties.EntId.columnName + "=le." + LnsEntityDao.Properties.Id.columnName
                + " INNER JOIN MAP_LOCATION ml "
                + "ON ml." + MapLocationDao.Properties.MapId.columnName + "=T." + PlanDao.Properties.Id.columnName
                + " INNER JOIN MAP_MODULE mm "
                + "ON mm." + MapModuleDao.Properties.Id.columnName + "=T." + PlanDao.Properties.ModuleId.columnName
                + " WHERE mm." + MapModuleDao.Properties.IsEnabled.columnName + "=1"
                + " AND ml." + MapLocationDao.Properties.TargetType.columnName + "=\"lns\""
                + " AND mv." + MvLnsDao.Properties.Favorite.columnName + "=?" + ";";

        List<Object> args = new ArrayList<>();
        // Favorite is compared with the string "1", bound to the single ? in the query.
        args.add("1");

        Application instance = Application.getInstance();
        DaoSession daoSession = instance.getDaoSession(eventId);
        List<Plan> planList = Query.internalCreate(daoSession.getPlanDao(), query, args.toArray()).list();
        return planList;
    }

    /**
     * Returns ids of favorited entities located on the given map with target type "lns". The full
     * LnsEntity column list is selected only so LnsEntityDao can build entities from the rows. The
     * ids are then copied into an array in query order, which is empty when nothing matches.
     */
    public static String[] getFavoriteLocatedLnsIdsByMap(long eventId, String planId) {
        String query = "SELECT DISTINCT(T.ID)"
                + ", T.NAME"
                + ", T.NAME2"
                + ", T.PRINCIPAL"
                + ", T.BADGE"
                + ", T.DESCRIPTION"
                + ", T.DESCRIPTION2"
                + ", T.ICON"
                + ", T.START_DATE"
                + ", T.END_DATE"
                + ", T.HIGHLIGHTED"
                + ", T.HEADER_IMAGE"
                + ", T.LIKE_COUNT"
                + ", T.CHECK_IN_COUNT"
                + ", T.LIGHT_STATUS"
                + ", T.MARKERS"
                + ", T.REDIRECT"
                + ", T.ID_MODULE"
                + ", T.STRUCTURE_ID"
                + ", T.ISMYPROFILE"
                + ", T.UNIK"
                + ", T.LOGIN"
                + ", T.FOOTER"
                + ", T.FOOTER2"
                + ", T.FOOTER3"
                + ", T.STATUS"
                + ", T.AVAILABILITY"
                + ", T.LAST_ACTIVITY"
                + ", T.ID_PROFILE_SETTINGS"
                + " "
                + " FROM LNS_ENTITY T "
                + " INNER JOIN MV_LNS mv "
                + "ON mv." + MvLnsDao.Properties.EntId.columnName + "=T." + LnsEntityDao.Properties.Id.columnName
                + " INNER JOIN MAP_LOCATION ml "
                + "ON ml." + MapLocationDao.Properties.TargetId.columnName + "=T." + LnsEntityDao.Properties.Id.columnName
                + " WHERE ml." + MapLocationDao.Properties.MapId.columnName + "=?"
                + " AND ml." + MapLocationDao.Properties.TargetType.columnName + "=\"lns\""
                + " AND mv." + MvLnsDao.Properties.Favorite.columnName + "=?" + ";";

        List<Object> args = new ArrayList<>();
        // Bind order follows the placeholders: map id first, favorite flag second.
        args.add(planId);
        args.add("1");

        Application instance = Application.getInstance();
        DaoSession daoSession = instance.getDaoSession(eventId);
        List<LnsEntity> lnses = Query.internalCreate(daoSession.getLnsEntityDao(), query, args.toArray()).list();

        String[] ret = new String[lnses.size()];
        int i = 0;
        for (LnsEntity lns : lnses) {
            ret[i++] = lns.getId();
        }
        return ret;
    }

    /**
     * Returns the plan's module id, or null when no plan has mapID.
     */
    public static String getModuleIdForMap(long eventID, String mapID) {
        DaoSession daoSession = Application.getInstance().getDaoSession(eventID);
        Plan plan = daoSession.getPlanDao().load(mapID);
        if (plan != null) {
            return plan.getModuleId();
        } else {
            return null;
        }

    }

    /**
     * Bundle.getSerializable returns null when nothing is stored under the key; the cast throws if
     * a non-GEBooth object was stored there.
     */
    public static GEBooth getExternalStart() {
        return (GEBooth) Application.getBundleMap().getSerializable(KEY_BUNDLE_START);
    }

    public static GEBooth getExternalDestination() {
        return (GEBooth) Application.getBundleMap().getSerializable(KEY_BUNDLE_DEST);
    }

    /**
     * The instance setters write to the same static bundle map the static getters read, so a value
     * set here is seen by any later getExternalStart call.
     */
    public void setExternalStart(GEBooth start) {
        Application
                .getBundleMap()
                .putSerializable(KEY_BUNDLE_START, start);
    }

    public void setExternalDestination(GEBooth dest) {
        Application.getBundleMap()
                .putSerializable(KEY_BUNDLE_DEST, dest);
    }


    /**
     * The query has no placeholders; the empty list only supplies an empty argument array.
     */
    public static List<Waypoint> getWaypointsOrderedByMap(long eventId) {
        Application instance = Application.getInstance();
        DaoSession daoSession = instance.getDaoSession(eventId);
        WaypointDao waypointDao = daoSession.getWaypointDao();
        List<Object> emptyList = new ArrayList<>();
        return Query.internalCreate(waypointDao, REQUEST_WAYPOINT_BY_MAP, emptyList.toArray()).list();
    }

    /**
     * Uses QueryBuilder rather than raw SQL, and all three conditions are ANDed. The cast makes
     * the String array serve as the varargs array of in(), one element per id.
     */
    public List<MapLocation> getMapLocationsForLnsList(final String mapId, @NonNull final String[] lnsIds) {
        Application instance = Application.getInstance();
        DaoSession daoSession = instance.getDaoSession(mEventId);
        MapLocationDao mapLocationDao = daoSession.getMapLocationDao();

        QueryBuilder<MapLocation> queryBuilder = mapLocationDao.queryBuilder();
        queryBuilder.where(MapLocationDao.Properties.MapId.eq(mapId),
                MapLocationDao.Properties.TargetType.eq("lns"),
                MapLocationDao.Properties.TargetId.in((Object[]) lnsIds)
        );

        Query<MapLocation> query = queryBuilder.build();
        return query.list();
    }

    /**
     * A null plan gives an empty string instead of throwing.
     */
    public static String getPlanName(Plan plan) {
        return plan != null ? plan.getName() : "";
    }

}
