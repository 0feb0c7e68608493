/*
 * Stores one event's networking module data. Scalar settings and the "connect" list go to shared
 * preferences under keys ending in the event id. The "items" array replaces the contents of the
 * item table. persistItemsCount forwards three named counters to the module provider.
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
import com.alsadex.dao.NetworkItemDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.mappers.exception.JsonMapperException;
import com.alsadex.models.NetworkItem;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;

import java.io.IOException;

public class NetworkingMapper extends AbstractJsonPartsMapper {

    private NetworkItemDao mDao;
    
    public NetworkingMapper(ObjectMapper mapper, long evtId, DaoSession session, boolean update, long inputsize) {
        super(mapper, evtId, session, update, inputsize, null);
        mDao = session.getNetworkItemDao();
    }

    @Override
    public AbstractPojo map(JsonNode jp) throws JsonMapperException {
        return null;
    }

    @Override
    public void persist(JsonParser jp) throws JsonMapperException, JsonProcessingException, IOException {
        // Records whether any preference was staged, so apply runs once at the end and only when
        // something changed.
        boolean bApply = false;
        SharedPreferences preferences = Application.getInstance().getPreferences();
        SharedPreferences.Editor editor = preferences.edit();
        
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            if ("connect".equals(jp.getCurrentName())) {
                jp.nextToken();
                saveConnections(jp, editor);
                bApply = true;
            } else if ("items".equals(jp.getCurrentName())) {
                jp.nextToken();
                saveItems(jp);
            } else if ("mailtxt".equals(jp.getCurrentName())) {
                jp.nextToken();
                // With mEvtId 12, this key is "network_mailtxt_12"; the other settings follow the
                // same pattern.
                editor.putString(String.format("network_mailtxt_%d", mEvtId), jp.getText());
                bApply = true;
            } else if ("mailbtn".equals(jp.getCurrentName())) {
                jp.nextToken();
                // getValueAsBoolean also converts non-literal values: a nonzero integer or the
                // text "true" gives true, and anything it cannot convert gives false.
                editor.putBoolean(String.format("network_mailbtn_%d", mEvtId), jp.getValueAsBoolean());
                bApply = true;
            } else if ("cniltxt".equals(jp.getCurrentName())) {
                jp.nextToken();
                editor.putString(String.format("network_cniltxt_%d", mEvtId), jp.getText());
                bApply = true;
            } else if ("gps".equals(jp.getCurrentName())) {
                jp.nextToken();
                // getValueAsInt returns 0 when the value cannot be converted to an int.
                editor.putInt(String.format("network_gps_%d", mEvtId), jp.getValueAsInt());
                bApply = true;
            }
        }
        
        if (bApply)
            editor.apply();
        
    }
    
    private void saveConnections(JsonParser jp, SharedPreferences.Editor edit) throws JsonMapperException, 
    JsonProcessingException, IOException {
        // The array elements are joined with commas: ["a","b"] first builds "a,b," and then the
        // trailing comma is dropped to give "a,b". An empty array stores the empty string.
        String sVal = "";

        while (jp.nextToken() != JsonToken.END_ARRAY) {
            sVal += jp.getText() + ",";
        }
        // drop the trailing separator
        if (sVal.length() > 0)
            sVal = sVal.substring(0, sVal.length() - 1);
        
        edit.putString(String.format("network_connect_%d", mEvtId), sVal);
    }
    
    private void saveItems(JsonParser jp) throws JsonMapperException, JsonProcessingException, IOException {
        // Every item row is deleted before the array is read, so the table holds only this
        // payload's items.
        mDao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        
        NetworkItem item;
        JsonNode node;
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            node = mMapper.readTree(jp);
            // readTree consumes the whole element, leaving the parser ready for the next element
            // or END_ARRAY.
            item = mMapper.treeToValue(node, NetworkItem.class);
            if (item != null)
                mDao.insertOrReplaceInTx(item);
        }
    }
    
    public void persistItemsCount(JsonParser jp) throws IOException {
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            if ("msge".equals(jp.getCurrentName()) || "whogo".equals(jp.getCurrentName()) || "whothere".equals(jp.getCurrentName())) {
                jp.nextToken();
                // On a scalar value inside an object, getCurrentName still returns the field name,
                // so the provider receives "msge", "whogo" or "whothere" together with the count,
                // which defaults to 0 when the value is not numeric.
                NetworkingModuleProvider.getInstance().persistItemsCount(jp.getCurrentName(), jp.getValueAsInt(0));
            }
        }
    }
}
