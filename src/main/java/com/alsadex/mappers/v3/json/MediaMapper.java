/*
 * Streams a JSON object with "categories" and "medias" sections into the database through the
 * session's DAOs, after first storing a fixed media module row. Each section may hold a "delete"
 * array of numeric ids and a "list" array of entity objects. Deletions also remove the
 * media–category link rows that point at the deleted id. Listed elements are read as trees and
 * bound to entities, categories recursively through "subcats". The three DAO fields are set at the
 * start of persist, and the private helpers depend on persist having run first.
 */
package com.alsadex.mappers.v3.json;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dao.AMediaCateDao;
import com.alsadex.dao.CategoryMediaDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MediaDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.mappers.exception.JsonMapperException;
import com.alsadex.models.AMediaCate;
import com.alsadex.models.CategoryMedia;
import com.alsadex.models.Media;
import com.alsadex.models.MediaModule;

import java.io.IOException;
import java.util.Iterator;

public class MediaMapper extends AbstractJsonPartsMapper {

    /**
     * Every stored category and media receives this module id, which is also the key of the module
     * row written by persist.
     */
    public static final String MODULE_ID = "default_module_id";
    private MediaDao            mediaDAO;
    private CategoryMediaDao    cateDAO;
    private AMediaCateDao       aMediaDAO;

    public MediaMapper(ObjectMapper mapper, long evtId, DaoSession session, boolean update,
            long inputsize) {
        super(mapper, evtId, session, update, inputsize, null);
    }

    @Override
    public AbstractPojo map(JsonNode jp) throws JsonMapperException {
        // Tree mapping is not used; all work happens in the streaming persist.
        return null;
    }

    @Override
    public void persist(JsonParser jp) throws JsonMapperException, JsonProcessingException,
            IOException {
        // The helper methods below read these fields, so they must be assigned before any section
        // is parsed.
        mediaDAO = mSession.getMediaDao();
        cateDAO = mSession.getCategoryMediaDao();
        aMediaDAO = mSession.getAMediaCateDao();
        
        /* insert default module in media module dao */
        MediaModule module = new MediaModule(MODULE_ID, null, true, "Pictures", "Movies", "Others");
        // insertOrReplace lets repeated imports overwrite the same module row instead of failing
        // on a duplicate key.
        mSession.getMediaModuleDao().insertOrReplace(module);

        // Each pass sits on a field name of the top-level object; for a matched key, nextToken
        // moves onto the value's START_OBJECT, and the task consumes tokens up to the matching
        // END_OBJECT.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentName().equals("categories")) {
                jp.nextToken();
                categoriesTask(jp);
            }
            if (jp.getCurrentName().equals("medias")) {
                jp.nextToken();
                mediasTask(jp);
            }
        }
    }

    private void categoriesTask(JsonParser jp) throws JsonParseException, IOException {
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentName().equals("delete")) {
                jp.nextToken();
                categoriesDeleteTask(jp);
            }
            if (jp.getCurrentName().equals("list")) {
                jp.nextToken();
                categoriesAddTask(jp);
            }
        }
    }

    private void categoriesDeleteTask(JsonParser jp) throws JsonParseException, IOException {
        // Each array element is read as a long id. For "delete":[4,7], categories 4 and 7 are
        // removed along with every link whose CateId matches, so no link is left pointing at a
        // removed category.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            long id = jp.getLongValue();
            cateDAO.queryBuilder().where(CategoryMediaDao.Properties.Id.eq(id)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            aMediaDAO.queryBuilder().where(AMediaCateDao.Properties.CateId.eq(id)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

    }

    private void categoriesAddTask(JsonParser jp) throws JsonParseException,
            JsonProcessingException, IOException {
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            // readTree consumes the whole element object, so the next nextToken yields either the
            // next element's START_OBJECT or END_ARRAY.
            JsonNode nodeCat = mMapper.readTree(jp);
            saveCategory(nodeCat, null);
        }
    }

    /**
     * Top-level categories are passed a null parent. Each category is stored first, and then its
     * "subcats" children are saved recursively with this category's id as their parent. For
     * {id:"a", subcats:[{id:"b"}]}, "a" is stored, "b" is stored, and "b" is then written again
     * with parentId "a".
     */
    private void saveCategory(JsonNode category, String cateParent) throws JsonParseException,
            JsonMappingException, IOException {
        CategoryMedia categoryMedia = mMapper.treeToValue(category, CategoryMedia.class);
        if (categoryMedia != null) {
            categoryMedia.setModuleId(MODULE_ID);
            cateDAO.insertOrReplace(categoryMedia);

            if (category.has("subcats")) {
                JsonNode subcats = category.get("subcats");
                Iterator<JsonNode> i = subcats.elements();
                while (i.hasNext()) {
                    JsonNode child = i.next();
                    saveCategory(child, categoryMedia.getId());
                }
            }

            // Only children get this second write carrying the parent id; root categories keep
            // whatever parent value the JSON binding gave them.
            if (cateParent != null) {
                categoryMedia.setParentId(cateParent);
                if (mUpdate) {
                    cateDAO.insertOrReplaceInTx(categoryMedia);
                } else {
                    cateDAO.insertOrReplaceInTx(categoryMedia);
                }
            }
        }
    }

    private void mediasTask(JsonParser jp) throws JsonParseException, IOException {
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentName().equals("delete")) {
                jp.nextToken();
                mediasDeleteTask(jp);
            }
            if (jp.getCurrentName().equals("list")) {
                jp.nextToken();
                mediasAddTask(jp);
            }
        }
    }

    private void mediasDeleteTask(JsonParser jp) throws JsonParseException, IOException {
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            long id = jp.getLongValue();
            mediaDAO.queryBuilder().where(MediaDao.Properties.Id.eq(id)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
            aMediaDAO.queryBuilder().where(AMediaCateDao.Properties.MediaId.eq(id)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

    }

    private void mediasAddTask(JsonParser jp) throws JsonParseException, JsonMappingException,
            JsonProcessingException, IOException {
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            // Progress is reported once per media element, while the parser is still at the
            // element's start and before readTree consumes it.
            notifyProgress(jp);

            JsonNode node = mMapper.readTree(jp);
            Media media = mMapper.treeToValue(node, Media.class);

            if (media != null) {
                media.setModuleId(MODULE_ID);

                // In update mode an existing row with the same key is replaced; otherwise the row
                // is inserted as new.
                if (mUpdate)
                    mediaDAO.insertOrReplaceInTx(media);
                else
                    mediaDAO.insertInTx(media);

                // The media's existing links are cleared before the "categories" array re-creates
                // them, so its category set becomes exactly the array. For example, old links to 1
                // and 2 with ["2","3"] in the array leave links 2 and 3.
                aMediaDAO.queryBuilder()
                        .where(AMediaCateDao.Properties.MediaId.eq(media.getId())).buildDelete()
                        .executeDeleteWithoutDetachingEntities();

                if (node.has("categories")) {
                    Iterator<JsonNode> roots = node.get("categories").elements();
                    while (roots.hasNext()) {
                        JsonNode cate = roots.next();
                        AMediaCate amc = new AMediaCate();
                        // asText stores the category id as text whether the JSON gives it as a
                        // number or as a string.
                        amc.setCateId(cate.asText());
                        amc.setMediaId(media.getId());
                        if (mUpdate)
                            aMediaDAO.insertOrReplaceInTx(amc);
                        else
                            aMediaDAO.insertOrReplaceInTx(amc);
                    }

                }
            }
        }
    }
}
