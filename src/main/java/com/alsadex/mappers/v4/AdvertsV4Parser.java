/*
 * Applies the "advert" section of a payload to the local database in a fixed order. Campaign ids
 * under "delete" are removed first, campaigns under "list" are added next, and "cfg" rebuilds the
 * configuration tables from scratch. Each config is stored, and its nested "adverts" array is tied
 * to it through the config id. When the parser runs as an update, rows are written with
 * insert-or-replace; otherwise plain inserts are used. Read failures are logged and wrapped in
 * MapperException, and parse always returns null.
 */
package com.alsadex.mappers.v4;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.models.Advert;
import com.alsadex.models.AdvertCampaign;
import com.alsadex.models.AdvertConfig;
import com.alsadex.utils.CollectionsUtils;

import java.io.IOException;

import timber.log.Timber;

public class AdvertsV4Parser extends V4Parser {

    static final String KEY = "advert";

    public AdvertsV4Parser(long totalLength, DaoSession session, long eventId, boolean update) {
        super(totalLength, session, eventId, update);
    }

    public Object parse(JsonParser jsonParser) throws MapperException, V4ServerException  {
        try {
            // The whole section is read into a tree, which also moves the parser past it for the
            // caller.
            JsonNode advertsNode   = jsonParser.readValueAsTree();
            if (advertsNode != null) {
                if (advertsNode.hasNonNull("delete")) {
                    JsonNode nodeDelete = advertsNode.get("delete");
                    deleteCampaigns(nodeDelete);
                }
                if (advertsNode.hasNonNull("list")) {
                    JsonNode nodeList = advertsNode.get("list");
                    addCampaigns(nodeList);
                }
                if (advertsNode.has("cfg")) {
                    JsonNode nodeCfg = advertsNode.get("cfg");
                    handleConfigList(nodeCfg);
                }
            }
        } catch (IOException e) {
            Timber.e(e, "IOException");
            throw new MapperException(e);
        }
        return null;
    }

    private void handleConfigList(JsonNode cfgNode) throws JsonProcessingException {
        // Every stored config and advert is dropped before the new list is written, so configs
        // absent from the payload do not survive, and an empty cfg array leaves both tables empty.
        deleteAllConfigs();
        for (JsonNode nodeElement : CollectionsUtils.asIterable(cfgNode.elements())) {
            handleSingleConfig(nodeElement);
        }
    }

    private void handleSingleConfig(JsonNode nodeElement) throws JsonProcessingException {
        // The config row is written before its adverts are tagged with getId(), so they carry the
        // id the config holds after the write.
        AdvertConfig advertConfig = mObjectMapper.treeToValue(nodeElement, AdvertConfig.class);
        if (advertConfig!=null) {
            if (mUpdate) {
                mDaoSession.getAdvertConfigDao().insertOrReplace(advertConfig);
            } else {
                mDaoSession.getAdvertConfigDao().insert(advertConfig);
            }
            if (nodeElement.hasNonNull("adverts")) {
                JsonNode nodeAdverts = nodeElement.get("adverts");
                handleAdverts(nodeAdverts, advertConfig);
            }
        }
    }

    private void handleAdverts(JsonNode advertNode, AdvertConfig advertConfig) throws JsonProcessingException {
        Advert[] adverts = mObjectMapper.treeToValue(advertNode, Advert[].class);
        if (!CollectionsUtils.isEmpty(adverts)) {
            for (Advert advert : adverts) {
                advert.setConfigId(advertConfig.getId());
            }
            if (mUpdate) {
                // The adverts of one config are written in a single batch call.
                mDaoSession.getAdvertDao().insertOrReplaceInTx(adverts);
            } else {
                mDaoSession.getAdvertDao().insertInTx(adverts);
            }
        }
    }

    private void deleteAllConfigs() {
        mDaoSession.getAdvertConfigDao().deleteAll();
        deleteAllAdverts();
    }

    private void deleteAllAdverts() {
        mDaoSession.getAdvertDao().deleteAll();
    }

    private void addCampaigns(JsonNode listNode) throws JsonProcessingException {
        AdvertCampaign[] campaigns = mObjectMapper.treeToValue(listNode, AdvertCampaign[].class);
        if (!CollectionsUtils.isEmpty(campaigns)) {
            if (mUpdate) {
                mDaoSession.getAdvertCampaignDao().insertOrReplaceInTx(campaigns);
            } else {
                mDaoSession.getAdvertCampaignDao().insertInTx(campaigns);
            }
        }

    }

    private void deleteCampaigns(JsonNode deleteNode) throws JsonProcessingException {
        // Each id is removed by primary key in its own call; the isEmpty guard skips the loop when
        // nothing was sent.
        String[] campaignIds = mObjectMapper.treeToValue(deleteNode, String[].class);
        if (!CollectionsUtils.isEmpty(campaignIds)) {
            for (String id : campaignIds) {
                mDaoSession.getAdvertCampaignDao().deleteByKey(id);
            }
        }
    }
}
