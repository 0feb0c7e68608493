/*
 * Maps a beacon module JSON object onto a BeaconModule and stores it along with its triggers from
 * the "elements" object. On update, triggers whose ids are listed under "delete" are removed
 * first; then every trigger under "list" is linked to the module and stored in one transaction.
 * Read and mapping errors are wrapped in MapperException, and the stored module is returned.
 */
package com.alsadex.mappers.v4.modules;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.dao.BeaconTriggerDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.mappers.v4.V4Parser;
import com.alsadex.models.BeaconModule;
import com.alsadex.models.BeaconTrigger;

import java.io.IOException;

public class BeaconParser extends V4Parser {
    public static final String KEY = "beacon";

    public BeaconParser(long totalLength, DaoSession daoSession, long eventId, boolean isUpdate) {
        super(totalLength, daoSession, eventId, isUpdate);
    }

    @Override
    public BeaconModule parse(JsonParser jp) throws MapperException, V4ServerException {

        try {
            JsonNode node = jp.readValueAsTree();
            BeaconModule module = mObjectMapper.treeToValue(node, BeaconModule.class);

            // When "elements" is absent or null, the stored triggers are left untouched.
            if (node.hasNonNull("elements")) {
                JsonNode elements = node.get("elements");
                parseElements(module, elements);
            }

            // Both modes use insertOrReplace, so an existing module row with the same key is
            // overwritten even on a first load.
            if (mUpdate) {
                mDaoSession.getBeaconModuleDao().insertOrReplace(module);
            } else {
                mDaoSession.getBeaconModuleDao().insertOrReplace(module);
            }
            return module;
        } catch (IOException e) {
            throw new MapperException("Cannot parse this as a tree, sorry", e);
        }
    }

    private void parseElements(BeaconModule beaconModule, JsonNode elements) throws JsonProcessingException {
        // Deletion runs before the list is stored, so an id that appears in both "delete" and
        // "list" ends up stored.
        if (mUpdate && elements.hasNonNull("delete")) {
            deleteElements(elements.get("delete"));
        }

        if (elements.hasNonNull("list")) {
            JsonNode list = elements.get("list");
            parseList(beaconModule, list);
        }
    }

    private void parseList(BeaconModule beaconModule, JsonNode list) throws JsonProcessingException {
        BeaconTrigger[] triggers = mObjectMapper.treeToValue(list, BeaconTrigger[].class);
        for (BeaconTrigger bt : triggers) {
            // Each trigger is linked to the module before storing so that the relation is saved
            // with it.
            bt.setBeaconModule(beaconModule);
        }
        // A first load uses plain insert inside one transaction; an update replaces rows that have
        // the same key.
        if (mUpdate) {
            mDaoSession.getBeaconTriggerDao().insertOrReplaceInTx(triggers);
        } else {
            mDaoSession.getBeaconTriggerDao().insertInTx(triggers);
        }
    }

    private void deleteElements(JsonNode delete) throws JsonProcessingException {
        final String[] elements = mObjectMapper.treeToValue(delete, String[].class);

        // Deletes, without touching cached entities, every trigger whose id is in the "delete"
        // array.
        mDaoSession.getBeaconTriggerDao().queryBuilder()
                .where(BeaconTriggerDao.Properties.Id.in((Object[]) elements))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }
}
