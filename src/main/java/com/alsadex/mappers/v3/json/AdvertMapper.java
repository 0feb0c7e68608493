/*
 * Reads the adverts section as one tree and applies it in a fixed order: deletions, then campaigns
 * from "list", then configs from "cfg", then the version, and finally the collected adverts are
 * written. During "list" an Advert is built for each campaign and kept in mAdverts under the
 * campaign id, so "cfg" entries can attach their config row id and rotate value before
 * insertAdverts stores them. "cfg" therefore only affects adverts from the same payload's "list".
 * The DAOs come from the application's session for mEvtId, not from the session passed to the
 * constructor.
 */
package com.alsadex.mappers.v3.json;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.AdvertCampaignDao;
import com.alsadex.dao.AdvertConfigDao;
import com.alsadex.dao.AdvertDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.mappers.exception.JsonMapperException;
import com.alsadex.models.Advert;
import com.alsadex.models.AdvertCampaign;
import com.alsadex.models.AdvertConfig;
import com.alsadex.utils.CollectionsUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AdvertMapper extends AbstractJsonPartsMapper {

    private AdvertDao mAdvertDao;
    private AdvertConfigDao mAdvertConfigDao;
    private AdvertCampaignDao mAdvertCampaignDao;
    /**
     * Set in persist from the application's per-event session; the constructor's session argument
     * only reaches the base class's mSession, which this class does not read.
     */
    private DaoSession session;

    /**
     * Adverts keyed by campaign id, rebuilt on each persist call: filled by addAdvertsCampaigns,
     * updated by handleConfigs, written by insertAdverts.
     */
    private HashMap<String, Advert> mAdverts;

    public AdvertMapper(ObjectMapper mapper, long evtID, DaoSession session, boolean update, long inputsize) {
        super(mapper, evtID, session, update, inputsize, null);
    }

    @Override
    public AbstractPojo map(JsonNode jp) throws JsonMapperException {
        // Returns null; this mapper works only through persist.
        return null;
    }

    @Override
    public void persist(JsonParser jp) throws JsonMapperException, JsonProcessingException, IOException {

        mAdverts = new HashMap<String, Advert>();
        session = Application.getInstance().getDaoSession(mEvtId);
        mAdvertDao = session.getAdvertDao();
        mAdvertConfigDao = session.getAdvertConfigDao();
        mAdvertCampaignDao = session.getAdvertCampaignDao();

        // Moves the parser onto the start of the section value so readValueAsTree consumes the
        // whole value as one tree.
        jp.nextToken();

        advertsTask(jp);
    }

    private void advertsTask(JsonParser root) throws JsonParseException, IOException {

        JsonNode node = root.readValueAsTree();

        if (node != null) {
            // Deletions run before "list", so an id that is both deleted and listed ends up
            // present again.
            if (node.hasNonNull("delete")) {
                deleteAdverts(node.get("delete"));
            }

            if (node.hasNonNull("list")) {
                addAdvertsCampaigns(node.get("list"));
            }

            // Must follow "list": handleConfigs only finds adverts already placed in mAdverts.
            if (node.hasNonNull("cfg")) {
                handleConfigs(node.get("cfg"));
            }

            if (node.hasNonNull("version")) {
                // asInt yields 0 when the value is not numeric.
                int version = node.get("version").asInt();
                Application.getInstance().setAdvertsVersion(mEvtId, version);
            }

            insertAdverts();
        }
    }

    /**
     * Insert adverts in database
     */
    private void insertAdverts() {

        for (Map.Entry<String, Advert> entry : mAdverts.entrySet()) {

            // Update mode replaces rows with the same key; a first load uses plain insert and
            // expects no such row.
            if (mUpdate) {
                mAdvertDao.insertOrReplace(entry.getValue());
            } else {
                mAdvertDao.insert(entry.getValue());
            }
        }
    }

    /**
     * Add adverts configuration retrieved from tree node
     *
     * @param node
     */
    private void handleConfigs(JsonNode node) {

        for (JsonNode element : CollectionsUtils.asIterable(node.elements())) {

            AdvertConfig advertConfig = new AdvertConfig();

            if (element.hasNonNull("mod")) {
                advertConfig.setModule(element.get("mod").asText());
            }

            if (element.hasNonNull("loc")) {
                advertConfig.setLoc(element.get("loc").asText());
            }

            // The row id returned by the insert becomes the configId of every advert this entry
            // names.
            long configId;
            if (mUpdate) {
                configId = mAdvertConfigDao.insertOrReplace(advertConfig);
            } else {
                configId = mAdvertConfigDao.insert(advertConfig);
            }

            if (element.hasNonNull("adv")) {

                String advs = element.get("adv").asText();

                if (!TextUtils.isEmpty(advs)) {
                    // Example: "a1,a2" yields ids "a1" and "a2"; pieces are not trimmed, and ids
                    // with no advert in mAdverts are skipped.
                    String[] advSplit = advs.split(",");

                    for (String adv : advSplit) {
                        Advert advert = mAdverts.get(adv);
                        if (advert != null) {
                            advert.setConfigId(configId);

                            // Rotate is set only on the adverts named in this config entry.
                            if (element.hasNonNull("rotate")) {
                                advert.setRotate(element.get("rotate").asInt());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Add adverts and campaigns retrieved from tree node
     *
     * @param node
     */
    private void addAdvertsCampaigns(JsonNode node) {

        for (JsonNode element : CollectionsUtils.asIterable(node.elements())) {

            AdvertCampaign campaign = new AdvertCampaign();
            // The id is read without a presence check, so every list entry is expected to carry
            // it.
            campaign.setId(element.get("id").asText());

            if (element.hasNonNull("name")) {
                campaign.setName(element.get("name").asText());
            }

            if (element.hasNonNull("targettype")) {
                campaign.setTargetType(element.get("targettype").asText());
            }

            if (element.hasNonNull("target")) {
                campaign.setTarget(element.get("target").asText());
            }

            if (element.hasNonNull("src")) {
                campaign.setSrc(element.get("src").asText());
            }

            if (mUpdate) {
                mAdvertCampaignDao.insertOrReplace(campaign);
            } else {
                mAdvertCampaignDao.insert(campaign);
            }

            Advert advert = new Advert();
            advert.setCampaignId(campaign.getId());
            advert.setPrio(-1);

            if (element.hasNonNull("time")) {
                advert.setTime(element.get("time").asInt());
            }

            // A repeated campaign id replaces the earlier advert in the map, so only the last one
            // is inserted.
            mAdverts.put(campaign.getId(), advert);
        }
    }

    /**
     * Delete adverts
     *
     * @param node
     * @throws IOException
     */
    private void deleteAdverts(JsonNode node) throws IOException {

        for (JsonNode element : CollectionsUtils.asIterable(node.elements())) {

            // The id removes both the campaign by its text key and the adverts that belong to
            // that campaign.
            String id = element.asText();
            mAdvertCampaignDao.deleteByKey(id);
            mAdvertDao.queryBuilder().where(AdvertDao.Properties.CampaignId.eq(id)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
    }
}
