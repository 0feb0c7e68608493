/*
 * Converts the design section into a single Design, stamping it with the event id and with the
 * module id and type given to the constructor. The design table is then emptied and the new design
 * inserted in a transaction. The short constructor leaves the module id and type at 0.
 */
package com.alsadex.mappers.v3.json;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.mappers.exception.JsonMapperException;
import com.alsadex.models.Design;

import java.io.IOException;

/**
 * Manage the pojo objects resulting from the JsonParser
 *
 */
public class DesignMapper extends AbstractJsonPartsMapper {

    /**
     * Copied onto the Design in map; both stay 0 with the short constructor, so mod_id is stored
     * as 0.
     */
    private int mModId;
    private int mType;


    public DesignMapper(ObjectMapper mapper, long evtID, DaoSession session, boolean update, long inputsize) {
        super(mapper, evtID, session, update, inputsize, null);
    }

    public DesignMapper(ObjectMapper mapper, long evtID, DaoSession session, int modId, int type, boolean update, long inputsize) {
        super(mapper, evtID, session, update, inputsize, null);
        mModId = modId;
        mType = type;
    }

    @Override
    public AbstractPojo map(JsonNode root) throws JsonMapperException {
        Design design;
        // Jackson failures are wrapped in JsonMapperException with a label naming the kind; the
        // two more specific catches must come before IOException, which both extend.
        try {
            design = mMapper.treeToValue(root, Design.class);
            design.setEvt_id(mEvtId);
            design.setMod_id((long) mModId);
            design.setType(mType);
        } catch (JsonParseException jpe) {
            throw new JsonMapperException("JsonParseException", jpe);
        } catch (JsonMappingException jme) {
            throw new JsonMapperException("JsonMappingException", jme);
        } catch (IOException ioe) {
            throw new JsonMapperException("IOException", ioe);
        }
        return design;
    }

    /**
     * Store the DESIGN portion in the SQLite database
     *
     * @param root The JsonParser holding the DESIGN portion node
     * @throws JsonMapperException
     * @throws JsonProcessingException
     * @throws IOException
     */
    @Override
    public void persist(JsonParser root) throws JsonMapperException, JsonProcessingException, IOException {
        // readTree reads the whole value at the parser's position into a tree, which map then
        // binds.
        Design design = (Design) map(mMapper.readTree(root));
        if (design != null) {
            DesignDao designDAO = mSession.getDesignDao();

            // Clear design table before to insert
            designDAO.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();

            // The delete above has no filter, so the table holds only this design afterwards.
            designDAO.insertInTx(design);
        }
    }
}
