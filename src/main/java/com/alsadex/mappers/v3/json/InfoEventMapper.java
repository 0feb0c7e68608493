/*
 * Reads the info-event section from the parser but builds nothing from its content. map loads the
 * InfoEvent whose id is the event id as text from the application's per-event session, or a new
 * empty InfoEvent if there is none. Both persist methods write that object back with
 * insertOrReplace, and persistAndReturn also returns it.
 */
package com.alsadex.mappers.v3.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.InfoEventDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.mappers.exception.JsonMapperException;
import com.alsadex.models.InfoEvent;

import java.io.IOException;

public class InfoEventMapper extends AbstractJsonPartsMapper {

    public InfoEventMapper(ObjectMapper mapper, long evtID, DaoSession session, boolean update, long inputsize) {
        super(mapper, evtID, session, update, inputsize, null);
    }

    @Override
    public AbstractPojo map(JsonNode root) throws JsonMapperException {
        InfoEvent info = new InfoEvent();

        // The id column holds text, so mEvtId is converted with String.valueOf; unique() expects
        // at most one match.
        InfoEvent ie = Application.getInstance().getDaoSession(mEvtId).getInfoEventDao().queryBuilder()
                .where(InfoEventDao.Properties.Id.eq(String.valueOf(mEvtId))).build().unique();

        if (ie != null) {
            info = ie;
        }

        return info;

    }

    public InfoEvent persistAndReturn(JsonParser root) throws IOException, JsonMapperException {

        // readTree still consumes the section, leaving the caller's parser past it, although map
        // ignores the tree.
        InfoEvent info = (InfoEvent) map(mMapper.readTree(root));
        if (info != null) {
            InfoEventDao infoDAO = mSession.getInfoEventDao();
            infoDAO.insertOrReplaceInTx(info);
        }

        return info;
    }

    /**
     * Store the INFO portion in the SQLite database
     *
     * @param root The JsonParser holding the INFO portion node
     * @throws JsonMapperException
     * @throws JsonProcessingException
     * @throws IOException
     */
    @Override
    public void persist(JsonParser root) throws JsonMapperException, JsonProcessingException, IOException {

        // Same steps as persistAndReturn, without returning the object.
        InfoEvent info = (InfoEvent) map(mMapper.readTree(root));
        if (info != null) {
            InfoEventDao infoDAO = mSession.getInfoEventDao();
            infoDAO.insertOrReplaceInTx(info);
        }
    }
}
