/*
 * Binds the whole badge section to one Badge with the object mapper and stamps it with the event
 * id. Every existing badge row is then deleted and the new badge is written in a transaction.
 */
package com.alsadex.mappers.v3.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dao.BadgeDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.mappers.exception.JsonMapperException;
import com.alsadex.models.Badge;

import java.io.IOException;

public class BadgeMapper extends AbstractJsonPartsMapper {
    private BadgeDao dao;

    public BadgeMapper(ObjectMapper mapper, long evtID, DaoSession session, boolean update, long inputsize) {
        super(mapper, evtID, session, update, inputsize, null);
    }

    @Override
    public AbstractPojo map(JsonNode jp) throws JsonMapperException {
        return null;
    }

    @Override
    public void persist(JsonParser root) throws JsonMapperException, JsonProcessingException, IOException {
        dao = mSession.getBadgeDao();

        // readValue consumes the value at the parser's current position.
        Badge b = mMapper.readValue(root, Badge.class);
        b.setEvt_id(mEvtId);

        // Delete old badge config
        dao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        // The delete above has no event filter, so afterwards the table holds only this badge,
        // whichever insert path runs.
        if (mUpdate) {
            dao.insertOrReplaceInTx(b);
        } else {
            dao.insertInTx(b);
        }
    }
}
