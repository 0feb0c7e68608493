/*
 * Replaces the event's home menu. Both button tables are emptied; then each element of the
 * "buttons" and "topbuttons" arrays is bound to an entity, tagged with the event id and stored.
 * The "lines" value is written to shared preferences under a key that includes the event id.
 */
package com.alsadex.mappers.v3.json;

import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.dao.HomeTopButtonDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.mappers.exception.JsonMapperException;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;

import java.io.IOException;

public class MenuMapper extends AbstractJsonPartsMapper {

    public MenuMapper(ObjectMapper mapper, long evtId, DaoSession session, boolean update,
            long inputsize) {
        super(mapper, evtId, session, update, inputsize, null);
    }

    @Override
    public AbstractPojo map(JsonNode jp) throws JsonMapperException {
        return null;
    }

    @Override
    public void persist(JsonParser jp) throws JsonMapperException, JsonParseException, IOException {

        HomeButtonDao btnDAO = mSession.getHomeButtonDao();
        HomeTopButtonDao topBtnDAO = mSession.getHomeTopButtonDao();

        SharedPreferences prefs = Application.getInstance().getPreferences();
        SharedPreferences.Editor edit = prefs.edit();

        // The tables are cleared before parsing, so buttons missing from this payload are no
        // longer stored.
        btnDAO.deleteAll();
        topBtnDAO.deleteAll();
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentName().equals("lines")) {
                jp.nextToken();
                // The key carries the event id, for example "evt_12_menu_lines" when mEvtId is 12;
                // apply runs immediately for this single value.
                edit.putInt("evt_" + mEvtId + "_menu_lines", jp.getIntValue()).apply();
            }
            if (jp.getCurrentName().equals("buttons")) {
                jp.nextToken();
                // After the field's START_ARRAY, each nextToken lands on an element's
                // START_OBJECT, and readValue consumes that whole element.
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    HomeButton button = mMapper.readValue(jp, HomeButton.class);
                    button.setEvt_id(mEvtId);
                    // Buttons whose module is "mhmulti" are skipped and never stored, even though
                    // their event id has already been set.
                    if ("mhmulti".equals(button.getModule()))
                        continue;
                    
                    if (mUpdate)
                        btnDAO.insertOrReplaceInTx(button);
                    else
                        btnDAO.insertInTx(button);
                }
            }
            if (jp.getCurrentName().equals("topbuttons")) {
                jp.nextToken();
                while (jp.nextToken() != JsonToken.END_ARRAY) {
                    HomeTopButton topBtnsMenu = mMapper.readValue(jp, HomeTopButton.class);
                    topBtnsMenu.setEvt_id(mEvtId);
                    if (mUpdate)
                        topBtnDAO.insertOrReplaceInTx(topBtnsMenu);
                    else
                        topBtnDAO.insertInTx(topBtnsMenu);
                }
            }
        }
    }
}
