/*
 * Reads one media module object from a streaming Jackson parser and writes the module, its media
 * items, its media categories and the media-to-category link rows through the DAO session. parse
 * walks the module's fields; "categories" and "medias" each hold an object whose "list" entry adds
 * rows and whose "delete" entry removes rows by ID, along with their link rows. The inherited
 * mUpdate flag picks insertOrReplace over insert for modules, media and categories. Child rows are
 * written as they are met, so they reach the database before the module row, which is written only
 * after the module's END_OBJECT.
 */
package com.alsadex.mappers.v4.modules;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.alsadex.dao.AMediaCateDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.mappers.v4.V4Parser;
import com.alsadex.models.AMediaCate;
import com.alsadex.models.CategoryMedia;
import com.alsadex.models.Media;
import com.alsadex.models.MediaModule;
import com.alsadex.utils.CollectionsUtils;

import java.io.IOException;

import timber.log.Timber;

public class MediaLegacyParser extends V4Parser {

    /**
     * Key under which ModulesV4Parser registers this parser, matched against the field names of
     * the modules object.
     */
    static String KEY = "media-legacy";


    public MediaLegacyParser(long totalLength, DaoSession daoSession, long eventID, boolean isUpdate) {
        super(totalLength, daoSession, eventID, isUpdate);
    }

    public MediaLegacyParser(V4Parser parser) {
        super(parser);
    }


    /**
     * Reads a media module object up to its END_OBJECT and stores it.
     * @return the stored module, or null if it has no ID
     */
    @Override
    public MediaModule parse(JsonParser jp) throws MapperException, V4ServerException {
        try {
            MediaModule module = new MediaModule();
            // Expects jp on the module's START_OBJECT; nextValue skips FIELD_NAME tokens, and
            // every nested value is consumed by a helper or skipChildren, so this loop stops at
            // the module's own END_OBJECT.
            while (jp.nextValue() != JsonToken.END_OBJECT) {
                if(jp.getCurrentName() == null) {
                    continue;
                }
                switch (jp.getCurrentName()) {
                    case "id":
                        module.setId(jp.getText());
                        break;

                    case "name":
                        module.setName(jp.getText());
                        break;

                    case "isAvailable":
                        // Falls back to true when the value can't be read as a boolean.
                        module.setIsEnabled(jp.getValueAsBoolean(true));
                        break;

                    case "picturename":
                        module.setPictureName(jp.getText());
                        break;

                    case "moviename":
                        module.setMovieName(jp.getText());
                        break;

                    case "filename":
                        module.setFileName(jp.getText());
                        break;

                    case "categories":
                        parseCategories(jp, module);
                        break;

                    case "medias":
                        parseMedias(jp, module);
                        break;


                    default:
                        // Skips a nested object or array of an unknown key; scalar values need no
                        // skipping.
                        jp.skipChildren();
                        break;
                }
            }
            // A module without an ID is neither stored nor returned, but media, categories and
            // links written during the loop stay in the database.
            if (module.getId() == null) {
                Timber.e("Found a Media Module without ID");
                module = null;
            } else {
                if (mUpdate) {
                    mDaoSession.getMediaModuleDao().insertOrReplace(module);
                } else {
                    mDaoSession.getMediaModuleDao().insert(module);
                }
            }

            return module;
        } catch (IOException e) {
            throw new MapperException(e);
        }
    }

    private void parseMedias(JsonParser jp, MediaModule module) throws IOException {
        // Expects the value of "medias" to be an object with "list" and/or "delete" entries, read
        // up to its END_OBJECT.
        while (jp.nextValue() != JsonToken.END_OBJECT) {
            if(jp.getCurrentName() == null) {
                continue;
            }
            switch (jp.getCurrentName()) {
                case "list":
                    parseMediasList(jp, module);
                    break;

                case "delete":
                    parseMediasDelete(jp, module);
                    break;

                default:
                    jp.skipChildren();
                    break;
            }
        }
    }

    private void parseMediasList(JsonParser jp, MediaModule module) throws IOException {
        // Each START_OBJECT element is one media; parseMedia consumes it through its END_OBJECT,
        // so the loop resumes at the next element.
        while (jp.nextValue() != JsonToken.END_ARRAY) {
            if (jp.getCurrentToken() == JsonToken.START_OBJECT) {
                parseMedia(jp, module);
            }
        }
    }

    private void parseMedia(JsonParser jp, MediaModule module) throws IOException {
        Media media = new Media();
        // The module is attached before the fields are read, so every media of this list points at
        // the same module instance.
        media.setModule(module);
        while (jp.nextValue() != JsonToken.END_OBJECT) {
            if(jp.getCurrentName() == null) {
                continue;
            }
            switch (jp.getCurrentName()) {
                case "id":
                    media.setId(jp.getText());
                    break;

                case "name":
                    media.setName(jp.getText());
                    break;

                case "prio":
                    // getValueAsInt yields 0 when the value can't be read as a number.
                    media.setPrio(jp.getValueAsInt());
                    break;

                case "type":
                    media.setType(jp.getText());
                    break;

                case "path":
                    media.setPath(jp.getText());
                    break;

                case "thumb":
                    media.setThumb(jp.getText());
                    break;

                case "categories":
                    createLinks(jp, media);
                    break;

                default:
                    jp.skipChildren();
                    break;
            }

        }
        // A media without an ID is logged and not stored; link rows already written by createLinks
        // remain.
        if (media.getId() == null) {
            Timber.e("Found a null ID on a media");
        } else {
            // The server's "image" type is stored as "picture"
            if ("image".equals(media.getType())) {
                media.setType("picture");
            }
            if (mUpdate) {
                mDaoSession.getMediaDao().insertOrReplace(media);
            } else {
                mDaoSession.getMediaDao().insert(media);
            }
        }
    }

    private void createLinks(JsonParser jp, Media media) throws IOException {
        // Delete existing object AM
        String categoryIds[] = jp.readValueAs(String[].class);

        // Clearing the media's links before inserting makes the array replace its categories, not
        // add to them. The ID used is the one read so far, so "id" must come before "categories"
        // in the media object; e.g. {"id":"m1","categories":["c1","c2"]} drops m1's links, then
        // inserts (m1,c1) and (m1,c2).
        mDaoSession.getAMediaCateDao().queryBuilder().where(AMediaCateDao.Properties.MediaId.eq(media.getId())).buildDelete().executeDeleteWithoutDetachingEntities();

        // A JSON null array is treated as empty, so the media ends up with no links.
        for(String categoryId : categoryIds != null ? categoryIds : new String[0]) {
            AMediaCate aMediaCate = new AMediaCate();
            aMediaCate.setMedia(media);
            aMediaCate.setCateId(categoryId);
            mDaoSession.getAMediaCateDao().insert(aMediaCate);
        }
    }

    private void parseMediasDelete(JsonParser jp, MediaModule module) throws IOException {
        // Each ID in the array removes that media row and every link row pointing at it; nothing
        // else happens when the array has no entries.
        String mediaIds[] = jp.readValueAs(String[].class);
        if(!CollectionsUtils.isEmpty(mediaIds)) {
            for(String mediaId : mediaIds) {
                mDaoSession.getMediaDao().deleteByKey(mediaId);
                mDaoSession.getAMediaCateDao().queryBuilder().where(AMediaCateDao.Properties.MediaId.eq(mediaId)).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }
    }

    private void parseCategories(JsonParser jp, MediaModule module) throws IOException {
        while (jp.nextValue() != JsonToken.END_OBJECT) {
            if(jp.getCurrentName() == null) {
                continue;
            }

            switch (jp.getCurrentName()) {
                case "list":
                    parseCategoriesList(jp, module);
                    break;

                case "delete":
                    parseCategoriesDelete(jp, module);
                    break;

                default:
                    jp.skipChildren();
                    break;
            }
        }
    }

    private void parseCategoriesDelete(JsonParser jp, MediaModule module) throws IOException {
        String categoryIds[] = jp.readValueAs(String[].class);
        if(!CollectionsUtils.isEmpty(categoryIds)) {
            for(String categoryId : categoryIds) {
                // Removes the category and all link rows referring to it; media rows themselves
                // are left in place.
                mDaoSession.getCategoryMediaDao().deleteByKey(categoryId);
                mDaoSession.getAMediaCateDao().queryBuilder().where(AMediaCateDao.Properties.CateId.eq(categoryId)).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }
    }

    private void parseCategoriesList(JsonParser jp, MediaModule module) throws IOException {
        // Binds the whole array at once through Jackson data binding; each category gets this
        // module before the batch is written in one transaction.
        CategoryMedia[] categories = jp.readValueAs(CategoryMedia[].class);
        if(!CollectionsUtils.isEmpty(categories)) {
            for (CategoryMedia category : categories) {
                category.setModule(module);
            }

            if(mUpdate) {
                mDaoSession.getCategoryMediaDao().insertOrReplaceInTx(categories);
            } else {
                mDaoSession.getCategoryMediaDao().insertInTx(categories);
            }
        }
    }
}
