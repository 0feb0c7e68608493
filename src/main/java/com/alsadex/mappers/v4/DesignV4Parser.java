/*
 * Replaces the stored design with the one in the "design" section. The section is read as a tree
 * so it can be bound to Design and also searched for its "fonts" block. In that block, font roles
 * in "mapping" point at ids, and "list" turns those ids into file names that are set on the
 * design. The design is always stored with mod_id 0 and type 1, and the old mod_id 0 row is
 * deleted before the insert. A null design keeps the old one, and I/O failures become
 * MapperException.
 */
package com.alsadex.mappers.v4;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.models.Design;
import com.alsadex.utils.CollectionsUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class DesignV4Parser extends V4Parser {

    public static final String KEY = "design";

    public DesignV4Parser(long totalLength, DaoSession session, long eventId, boolean update) {
        super(totalLength, session, eventId, update);
    }

    public Object parse(JsonParser jsonParser) throws MapperException, V4ServerException {
        Timber.d("Parsing Design...");
        try {
            JsonNode designNode = jsonParser.readValueAsTree();
            Design design = mObjectMapper.treeToValue(designNode, Design.class);
            if (design == null) {
                Timber.w("Design is null, keeping the previous design");
                return null;
            }
            design.setMod_id(0L);
            design.setType(1);

            // Fonts are resolved before the insert, so the font file names are part of the stored
            // row.
            parseFonts(designNode.get("fonts"), design);

            //delete the previous design (mod_id always 0) and insert the new one.
            mDaoSession.getDesignDao().queryBuilder().where(DesignDao.Properties.Mod_id.eq(0L)).buildDelete().executeDeleteWithoutDetachingEntities();
            mDaoSession.getDesignDao().insert(design);
            Timber.d("Design parsed: %s", design.toString());
        } catch (IOException e) {
            throw new MapperException(e);
        }
        return null;
    }

    private void parseFonts(JsonNode fontsNode, Design design) {
        if (fontsNode!=null) {
            JsonNode mappingNode = fontsNode.get("mapping");
            JsonNode listNode = fontsNode.get("list");
            // Both blocks are needed; if either is missing, the font fields keep whatever the
            // binding gave them.
            if (mappingNode!=null && listNode !=null) {
                final Map<String, String> idToFileMap = new HashMap<>();
                collectIdToFileMap(idToFileMap, listNode);

                setFontToDesign(design, idToFileMap, mappingNode);

            }
        }
    }

    private void setFontToDesign(Design design, Map<String, String> idToFileMap, JsonNode mappingNode) {
        design.setDefaultFont(getStringOrNull(idToFileMap, mappingNode, "default"));
        design.setMenuFont(getStringOrNull(idToFileMap, mappingNode, "menu"));
        design.setHeaderFont(getStringOrNull(idToFileMap, mappingNode, "header"));
        design.setSectionFont(getStringOrNull(idToFileMap, mappingNode, "section"));
    }

    /**
     * Gives null for a missing role, an empty id, the literal "default", or an id absent from the
     * list. Example: list [{id "f1", filename "a.ttf"}] with mapping {header "f1", menu "default"}
     * gives header "a.ttf" and menu null.
     */
    private static String getStringOrNull(Map<String, String> idToFileMap, JsonNode node, String key) {
        String ret = null;
        if (node != null) {
            JsonNode fontIdNode = node.get(key);
            if (fontIdNode != null) {
                String fontId = fontIdNode.asText();
                if (!TextUtils.isEmpty(fontId) && !"default".equals(fontId)) {
                    ret = idToFileMap.get(fontId);
                }
            }
        }
        return ret;
    }

    /**
     * Entries lacking id or filename, or having an empty id, are logged with the whole list and
     * skipped. A repeated id keeps the last file name.
     */
    private void collectIdToFileMap(Map<String, String> idToFileMap, JsonNode listNode) {
        for (JsonNode el : CollectionsUtils.asIterable(listNode.iterator())) {
            JsonNode id = el.get("id");
            JsonNode filename = el.get("filename");
            if (id != null && filename != null) {
                String idText = id.asText();
                String fileNameText = filename.asText();
                if (TextUtils.isEmpty(idText)) {
                    Timber.e(new GoomeoException("Found empty or null ID, list node = " + listNode.toString()), "");
                } else {
                    idToFileMap.put(idText, fileNameText);
                }
            } else {
                Timber.e(new GoomeoException("Found ID or Filename null in design, full list node = " + listNode.toString()), "");
            }
        }
    }
}
