/*
 * Builds the JSON payload strings attached to usage statistics, with one static method per kind of
 * event. Each method takes a fresh ObjectNode from createObjectNode, adds the arguments that are
 * non-null and non-empty under fixed keys, and returns the node's JSON text. A call with nothing
 * to report therefore yields {}. The methods hold no state of their own and do not depend on one
 * another, apart from the module overloads that forward to the full form.
 */
package com.alsadex.modules.stats;

import android.location.Location;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.alsadex.modules.map.gl.GLPosition;
import com.alsadex.utils.JacksonUtils;

import java.util.Locale;

public class StatsFormatter {

    /**
     * JSON field names written into the payloads; several constants share one name (type for links
     * and notes, url for links and splash screens), so those payloads use identical keys.
     */
    private static final String KEY_KEYWORD = "keyword";
    private static final String KEY_POI_ID = "poiId";
    private static final String KEY_BOOTH_ID = "boothId";
    private static final String KEY_MAP_ID = "mapId";
    private static final String KEY_LNS_ID = "lnsId";
    private static final String KEY_STANDS = "stands";
    private static final String KEY_BEACON_TRIGGERED_ID = "triggerId";
    private static final String KEY_UPDATE_MODE = "mode";
    private static final String KEY_PATHFINDING_START = "source";
    private static final String KEY_PATHFINDING_DESTINATION = "destination";
    private static final String KEY_ACCOUNT_CREATION_DISMISSED = "dismissed";
    private static final String KEY_PHOTOBOOTH_FRONT = "front";
    private static final String KEY_PHOTOBOOTH_LAYER = "layer";
    private static final String KEY_PHOTOBOOTH_CGU_ACCEPTED = "accepted";
    private static final String KEY_LOCATION_LATITUDE = "latitude";
    private static final String KEY_LOCATION_LONGITUDE = "longitude";
    private static final String KEY_LOCATION_ALTITUDE = "altitude";
    private static final String KEY_LOCATION_ACCURACY= "accuracy";
    private static final String KEY_ADVERT_CAMPAIGN_ID = "campaignId";
    private static final String KEY_BADGE = "badge";
    private static final String KEY_ENTITY_ID = "entityId";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_LINK_FROM = "from";
    private static final String KEY_LINK_TYPE = "type";
    private static final String KEY_LINK_URL = "url";
    private static final String KEY_NOTE_TYPE = "type";
    private static final String KEY_SPLASH_URL = "url";
    private static final String KEY_MODULE = "module";
    private static final String KEY_MODULE_ID = "moduleId";
    private static final String KEY_MODULE_SUBMODULE = "subModule";
    private static final String KEY_LIST_CATEGORY_ID = "categoryId";
    private static final String KEY_LIST_SORT_TYPE = "sortType";
    private static final String KEY_LIST_SORT_FDID = "sortFdid";
    private static final String KEY_MODULE_FROM_VISIT = "visit";

    private static final String KEY_TIME_START = "start";
    private static final String KEY_TIME_END = "end";
    private static final String KEY_TIME_ELAPSED = "elapsed";

    /**
     * A mapper is requested from JacksonUtils on each call and used only to create the empty node
     * that the caller fills.
     */
    private static ObjectNode createObjectNode() {
        ObjectMapper mapper = JacksonUtils.buildObjectMapper();
        return mapper.createObjectNode();
    }

    /**
     * Example: start 1000 and end 4000 give {"start":1000,"end":4000,"elapsed":3000}; when end is
     * not after start, nothing is written and the result is {}.
     */
    public static String timeElapsed(long start, long end) {
        final ObjectNode node = createObjectNode();

        final long elapsed = end - start;
        if (elapsed > 0) {
            node.put(KEY_TIME_START, start);
            node.put(KEY_TIME_END, end);
            node.put(KEY_TIME_ELAPSED, elapsed);
        }

        return node.toString();
    }

    public static String module(String moduleName, String moduleId,
            String subModule, boolean tappedFromVisit) {
        final ObjectNode node = createObjectNode();

        // Each field is skipped when it is null or empty, because TextUtils.isEmpty treats both
        // the same.
        if (!TextUtils.isEmpty(moduleName)) {
            node.put(KEY_MODULE, moduleName);
        }
        if (!TextUtils.isEmpty(moduleId)) {
            node.put(KEY_MODULE_ID, moduleId);
        }
        if (!TextUtils.isEmpty(subModule)) {
            node.put(KEY_MODULE_SUBMODULE, subModule);
        }
        // The visit flag is written only when true; false leaves the key out rather than writing
        // false.
        if (tappedFromVisit) {
            node.put(KEY_MODULE_FROM_VISIT, true);
        }

        return node.toString();
    }

    /**
     * The shorter overloads all fall through to the four-argument form, filling the missing parts
     * with null and false; module(name) becomes module(name, null, null, false).
     */
    public static String module(String moduleName, String moduleId,
            String subModule) {
        return module(moduleName, moduleId, subModule, false);
    }

    public static String module(String moduleName, String moduleId,
                                boolean tappedFromVisit) {
        return module(moduleName, moduleId, null, tappedFromVisit);
    }

    public static String module(String moduleName, String moduleId) {
        return module(moduleName, moduleId, false);
    }

    public static String module(String moduleName) {
        return module(moduleName, null, false);
    }

    /**
     * The type argument is written under the module key, the same key that module() uses for the
     * module name.
     */
    public static String details(String type, String moduleId, String entityId) {
        final ObjectNode node = createObjectNode();

        if (!TextUtils.isEmpty(type)) {
            node.put(KEY_MODULE, type);
        }
        if (!TextUtils.isEmpty(moduleId)) {
            node.put(KEY_MODULE_ID, moduleId);
        }
        if (!TextUtils.isEmpty(entityId)) {
            node.put(KEY_ENTITY_ID, entityId);
        }

        return node.toString();
    }

    /**
     * Example: link("menu", "web", "") gives {"from":"menu","type":"web"}, because the empty url
     * is dropped.
     */
    public static String link(String from, String type, String link) {
        final ObjectNode node = createObjectNode();

        if (!TextUtils.isEmpty(from)) {
            node.put(KEY_LINK_FROM, from);
        }
        if (!TextUtils.isEmpty(type)) {
            node.put(KEY_LINK_TYPE, type);
        }
        if (!TextUtils.isEmpty(link)) {
            node.put(KEY_LINK_URL, link);
        }

        return node.toString();
    }

    public static String badge(String type) {
        final ObjectNode node = createObjectNode();

        if (!TextUtils.isEmpty(type)) {
            node.put(KEY_BADGE, type);
        }

        return node.toString();
    }

    public static String noteScreen(String moduleName, String entityID) {
        final ObjectNode node = createObjectNode();

        if (!TextUtils.isEmpty(moduleName)) {
            node.put(KEY_MODULE, moduleName);
        }
        if (!TextUtils.isEmpty(entityID)) {
            node.put(KEY_ENTITY_ID, entityID);
        }

        return node.toString();
    }

    /**
     * Builds the same fields as noteScreen, plus the note type under the key type.
     */
    public static String noteNew(String moduleName, String entityID,
            String type) {
        final ObjectNode node = createObjectNode();

        if (!TextUtils.isEmpty(moduleName)) {
            node.put(KEY_MODULE, moduleName);
        }
        if (!TextUtils.isEmpty(entityID)) {
            node.put(KEY_ENTITY_ID, entityID);
        }
        if (!TextUtils.isEmpty(type)) {
            node.put(KEY_NOTE_TYPE, type);
        }

        return node.toString();
    }

    /**
     * advertTap and advertDisplay build identical payloads from the same three arguments.
     */
    public static String advertTap(String module, String moduleId,
            String campaignId) {
        final ObjectNode node = createObjectNode();

        if (!TextUtils.isEmpty(module)) {
            node.put(KEY_MODULE, module);
        }
        if (!TextUtils.isEmpty(moduleId)) {
            node.put(KEY_MODULE_ID, moduleId);
        }
        if (!TextUtils.isEmpty(campaignId)) {
            node.put(KEY_ADVERT_CAMPAIGN_ID, campaignId);
        }

        return node.toString();
    }

    public static String advertDisplay(String module, String moduleId,
            String campaignId) {
        final ObjectNode node = createObjectNode();

        if (!TextUtils.isEmpty(module)) {
            node.put(KEY_MODULE, module);
        }
        if (!TextUtils.isEmpty(moduleId)) {
            node.put(KEY_MODULE_ID, moduleId);
        }
        if (!TextUtils.isEmpty(campaignId)) {
            node.put(KEY_ADVERT_CAMPAIGN_ID, campaignId);
        }

        return node.toString();
    }

    public static String shareEntity(String module, String entityID) {
        final ObjectNode node = createObjectNode();

        if (!TextUtils.isEmpty(module)) {
            node.put(KEY_MODULE, module);
        }
        if (!TextUtils.isEmpty(entityID)) {
            node.put(KEY_ENTITY_ID, entityID);
        }

        return node.toString();
    }

    /**
     * splashTap and splashDisplay both produce the same single url field.
     */
    public static String splashTap(String url) {
        final ObjectNode node = createObjectNode();

        if (!TextUtils.isEmpty(url)) {
            node.put(KEY_SPLASH_URL, url);
        }

        return node.toString();
    }

    public static String splashDisplay(String url) {
        final ObjectNode node = createObjectNode();

        if (!TextUtils.isEmpty(url)) {
            node.put(KEY_SPLASH_URL, url);
        }

        return node.toString();
    }

    /**
     * Writes up to five fields; a list with no category or sort gives only module and moduleId.
     */
    public static String list(String moduleName, String moduleId,
            String categoryId, String sortType, String sortFdid) {
        final ObjectNode node = createObjectNode();

        if (!TextUtils.isEmpty(moduleName)) {
            node.put(KEY_MODULE, moduleName);
        }
        if (!TextUtils.isEmpty(moduleId)) {
            node.put(KEY_MODULE_ID, moduleId);
        }
        if (!TextUtils.isEmpty(categoryId)) {
            node.put(KEY_LIST_CATEGORY_ID, categoryId);
        }
        if (!TextUtils.isEmpty(sortType)) {
            node.put(KEY_LIST_SORT_TYPE, sortType);
        }
        if (!TextUtils.isEmpty(sortFdid)) {
            node.put(KEY_LIST_SORT_FDID, sortFdid);
        }

        return node.toString();
    }

    /**
     * Coordinates are written as numbers and a null location gives {}. A fix without altitude or
     * accuracy reports 0 for them, because Location returns 0.0 in that case.
     */
    public static String location(Location location) {
        final ObjectNode node = createObjectNode();

        if (location != null) {
            node.put(KEY_LOCATION_LATITUDE, location.getLatitude());
            node.put(KEY_LOCATION_LONGITUDE, location.getLongitude());
            node.put(KEY_LOCATION_ALTITUDE, location.getAltitude());
            node.put(KEY_LOCATION_ACCURACY, location.getAccuracy());
        }

        return node.toString();
    }

    public static String geolocation(GLPosition position, String moduleId,
            String mapId, String userId) {
        final ObjectNode node = createObjectNode();

        // Every field, the ids included, depends on position being non-null; a null position gives
        // {} even when ids are passed.
        if (position != null) {
            if (position.getNewPosition() != null) {
                // x and y are stored as JSON strings through String.valueOf, unlike the numeric
                // coordinates in location().
                node.put("x", String.valueOf(position.getNewPosition().x));
                node.put("y", String.valueOf(position.getNewPosition().y));
            }
            if (!TextUtils.isEmpty(moduleId)) {
                node.put(KEY_MODULE_ID, moduleId);
            }
            if (!TextUtils.isEmpty(mapId)) {
                node.put(KEY_MAP_ID, mapId);
            }
            if (!TextUtils.isEmpty(userId)) {
                node.put(KEY_USER_ID, userId);
            }
        }

        return node.toString();
    }

    public static String photoboothTake(String module, String front,
            String layer) {
        final ObjectNode node = createObjectNode();

        if (!TextUtils.isEmpty(module)) {
            node.put(KEY_MODULE, module);
        }
        if (!TextUtils.isEmpty(layer)) {
            node.put(KEY_PHOTOBOOTH_LAYER, layer);
        }
        // front is written whatever its value, unlike the optional fields before it;
        // photoboothSave and photoboothShare follow the same pattern.
        node.put(KEY_PHOTOBOOTH_FRONT, front);

        return node.toString();
    }

    /**
     * Builds the same payload as photoboothTake.
     */
    public static String photoboothSave(String module, String front,
            String layer) {
        final ObjectNode node = createObjectNode();

        if (!TextUtils.isEmpty(module)) {
            node.put(KEY_MODULE, module);
        }
        if (!TextUtils.isEmpty(layer)) {
            node.put(KEY_PHOTOBOOTH_LAYER, layer);
        }
        node.put(KEY_PHOTOBOOTH_FRONT, front);

        return node.toString();
    }

    public static String photoboothShare(String module, String front,
            String layer) {
        final ObjectNode node = createObjectNode();

        if (!TextUtils.isEmpty(module)) {
            node.put(KEY_MODULE, module);
        }
        if (!TextUtils.isEmpty(layer)) {
            node.put(KEY_PHOTOBOOTH_LAYER, layer);
        }
        node.put(KEY_PHOTOBOOTH_FRONT, front);

        return node.toString();
    }

    public static String photoboothCgu(String module, boolean accepted) {
        final ObjectNode node = createObjectNode();

        if (!TextUtils.isEmpty(module)) {
            node.put(KEY_MODULE, module);
        }
        // Booleans here are always written, so false appears explicitly, as it also does in
        // accountCreation.
        node.put(KEY_PHOTOBOOTH_CGU_ACCEPTED, accepted);

        return node.toString();
    }

    public static String accountCreation(boolean dismissed) {
        final ObjectNode node = createObjectNode();

        node.put(KEY_ACCOUNT_CREATION_DISMISSED, dismissed);

        return node.toString();
    }

    public static String pathfinding(String start, String destination) {
        final ObjectNode node = createObjectNode();

        if (!TextUtils.isEmpty(start)) {
            node.put(KEY_PATHFINDING_START, start);
        }
        if (!TextUtils.isEmpty(destination)) {
            node.put(KEY_PATHFINDING_DESTINATION, destination);
        }

        return node.toString();
    }

    public static String updateMode(int updateType) {
        String mode = null;

        // Example: 1 gives {"mode":"wifi"}; any value outside 0 to 2 leaves mode null and returns
        // {}.
        switch (updateType) {
            case 0:
                mode = "never";
                break;
            case 1:
                mode = "wifi";
                break;
            case 2:
                mode = "auto";
                break;
        }

        final ObjectNode node = createObjectNode();

        if (!TextUtils.isEmpty(mode)) {
            node.put(KEY_UPDATE_MODE, mode);
        }

        return node.toString();
    }

    public static String beaconTriggered(String id) {
        final ObjectNode node = createObjectNode();

        if (!TextUtils.isEmpty(id)) {
            node.put(KEY_BEACON_TRIGGERED_ID, id);
        }

        return node.toString();
    }

    public static String mapLocate(String mapId, String lnsId, String moduleId,
            String stands) {
        final ObjectNode node = createObjectNode();

        if (!TextUtils.isEmpty(mapId)) {
            node.put(KEY_MAP_ID, mapId);
        }
        if (!TextUtils.isEmpty(lnsId)) {
            node.put(KEY_LNS_ID, lnsId);
        }
        if (!TextUtils.isEmpty(moduleId)) {
            node.put(KEY_MODULE_ID, moduleId);
        }
        if (!TextUtils.isEmpty(stands)) {
            node.put(KEY_STANDS, stands);
        }

        return node.toString();
    }

    public static String search(String keyword) {
        final ObjectNode node = createObjectNode();

        if (!TextUtils.isEmpty(keyword)) {
            node.put(KEY_KEYWORD, keyword);
        }

        return node.toString();
    }

    /**
     * The maps argument is written under mapId, and standClick does the same.
     */
    public static String poiClick(String poiId, String maps, String moduleId) {
        final ObjectNode node = createObjectNode();

        if (!TextUtils.isEmpty(poiId)) {
            node.put(KEY_POI_ID, poiId);
        }
        if (!TextUtils.isEmpty(maps)) {
            node.put(KEY_MAP_ID, maps);
        }
        if (!TextUtils.isEmpty(moduleId)) {
            node.put(KEY_MODULE_ID, moduleId);
        }

        return node.toString();
    }

    public static String standClick(String maps, String moduleId, String boothId) {
        final ObjectNode node = createObjectNode();

        if (!TextUtils.isEmpty(maps)) {
            node.put(KEY_MAP_ID, maps);
        }
        if (!TextUtils.isEmpty(moduleId)) {
            node.put(KEY_MODULE_ID, moduleId);
        }
        if (!TextUtils.isEmpty(boothId)) {
            node.put(KEY_BOOTH_ID, boothId);
        }

        return node.toString();
    }

    public static String mediaLegacy(String moduleId, String module,
                                     String subModule) {
        final ObjectNode node = createObjectNode();

        if (!TextUtils.isEmpty(moduleId)) {
            node.put(KEY_MODULE_ID, moduleId);
        }
        if (!TextUtils.isEmpty(module)) {
            node.put(KEY_MODULE, module);
        }
        if (!TextUtils.isEmpty(subModule)) {
            node.put(KEY_MODULE_SUBMODULE, subModule);
        }

        // These two fields are always added: the platform name and the default locale's language
        // code, such as en.
        node.put("device_type", "android");
        node.put("lang", Locale.getDefault().getLanguage());

        return node.toString();
    }
}
