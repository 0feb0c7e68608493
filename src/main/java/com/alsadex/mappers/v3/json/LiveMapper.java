/*
 * Stores the live section in the application's SharedPreferences rather than in the database,
 * under keys prefixed with the event id. persist walks the section's fields: "news" and "twitter"
 * objects go to helpers that read each one as a tree and store its name and order, and "wall" is
 * stepped through without storing anything. All writes go to one Editor that is applied once at
 * the end, so no value is saved before the whole section has been read.
 */
package com.alsadex.mappers.v3.json;

import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.mappers.exception.JsonMapperException;

import java.io.IOException;

/**
 * Track changes in the Event resulting from the JsonParser
 *
 */
public class LiveMapper extends AbstractJsonPartsMapper {


    public LiveMapper(ObjectMapper mapper, long evtID, DaoSession session, boolean update, long inputsize) {
        super(mapper, evtID, session, update, inputsize, null);
    }

    @Override
    public AbstractPojo map(JsonNode jp) throws JsonMapperException {
        return null;
    }

    /**
     * Store the LIVE portion in the shared preferences
     *
     * @param jp The JsonParser holding the LIVE portion node
     * @throws JsonMapperException
     * @throws JsonProcessingException
     * @throws IOException
     */
    @Override
    public void persist(JsonParser jp) throws JsonMapperException, JsonProcessingException, IOException {
        SharedPreferences prefs = Application.getInstance().getPreferences();
        SharedPreferences.Editor edit = prefs.edit();

        while (jp.nextToken() != JsonToken.END_OBJECT) {
            // The name can be null, for example on the opening brace, so it is checked before
            // comparing.
            if (jp.getCurrentName() != null) {
                if (jp.getCurrentName().equals("news")) {
                    // Steps onto the nested object's opening brace so readTree consumes exactly
                    // that object and the loop continues at the next field.
                    jp.nextToken();
                    parseNewsInfos(jp, edit);
                } else if (jp.getCurrentName().equals("twitter")) {
                    jp.nextToken();
                    parseTwitterInfos(jp, edit);
                } else if (jp.getCurrentName().equals("wall")) {
                    jp.nextToken();
                    parseWallInfos(jp, edit);
                }
            }
        }

        // apply updates the in-memory preferences at once and writes them to disk asynchronously.
        edit.apply();
    }

    /**
     * @param jp
     * @throws JsonMapperException
     * @throws JsonProcessingException
     * @throws IOException
     */
    private void parseTwitterInfos(JsonParser jp, SharedPreferences.Editor edit) throws JsonMapperException, JsonProcessingException, IOException {

        JsonNode node = mMapper.readTree(jp);

        if (node.has("name")) {
            // Example: event 42 gives the key "42_twitter_name"; textValue gives null for a
            // non-text node.
            edit.putString(mEvtId + "_twitter_name", node.get("name").textValue());
        }

        if (node.has("order")) {
            // intValue gives 0 for a non-numeric node.
            edit.putInt(mEvtId + "_twitter_order", node.get("order").intValue());
        }
    }

    /**
     * @param jp
     * @throws JsonMapperException
     * @throws JsonProcessingException
     * @throws IOException
     */
    private void parseNewsInfos(JsonParser jp, SharedPreferences.Editor edit) throws JsonMapperException, JsonProcessingException, IOException {

        JsonNode node = mMapper.readTree(jp);

        if (node.has("name")) {
            edit.putString(mEvtId + "_news_name", node.get("name").textValue());
        }

        if (node.has("order")) {
            // Example: event 42 gives the key "42_news_order".
            edit.putInt(mEvtId + "_news_order", node.get("order").intValue());
        }
    }

    /**
     * Skips the wall values; nothing is stored.
     *
     * @param jp
     * @throws JsonMapperException
     * @throws JsonProcessingException
     * @throws IOException
     */
    private void parseWallInfos(JsonParser jp, SharedPreferences.Editor edit) throws JsonMapperException, JsonProcessingException, IOException {

        // Runs until the wall object's closing brace; on each of the four named fields it steps
        // onto the value without reading it, and any other token is simply passed over.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentName() != null) {
                if (jp.getCurrentName().equals("auth")) {
                    jp.nextToken();
                } else if (jp.getCurrentName().equals("moderate")) {
                    jp.nextToken();
                } else if (jp.getCurrentName().equals("wallweb")) {
                    jp.nextToken();
                } else if (jp.getCurrentName().equals("twittertag")) {
                    jp.nextToken();
                }
            }
        }
    }
}
