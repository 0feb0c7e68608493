/*
 * Streams the info section token by token into one Info row for the event, and its "partners"
 * array into one Partner row per element. Before writing, the event's previous Info rows are
 * deleted in persist and its Partner rows in mapPartners. persist walks the section until its
 * closing brace, copying known text fields and passing "partners" to mapPartners, which consumes
 * the whole array before control returns. mapInfo binds a whole tree to Info and replaces the
 * event's rows in the same way; map returns null.
 */
package com.alsadex.mappers.v3.json;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.InfoDao;
import com.alsadex.dao.PartnerDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.mappers.exception.JsonMapperException;
import com.alsadex.models.Info;
import com.alsadex.models.Partner;

import java.io.IOException;

/**
 * Manage the pojo objects resulting from the JsonParser
 *
 */
public class InfoMapper extends AbstractJsonPartsMapper {

    public InfoMapper(ObjectMapper mapper, long evtID, DaoSession session, boolean update, long inputsize) {
        super(mapper, evtID, session, update, inputsize, null);
    }

    @Override
    public AbstractPojo map(JsonNode root) throws JsonMapperException {
        return null;
    }

    /**
     * Store the INFO portion in the SQLite database
     *
     * @param jp The JsonParser holding the INFO portion node
     * @throws JsonMapperException
     * @throws JsonParseException
     * @throws IOException
     */
    @Override
    public void persist(JsonParser jp) throws JsonMapperException, JsonParseException, IOException {
        Info info = new Info();
        info.setEvt_id(mEvtId);

        InfoDao infoDAO = mSession.getInfoDao();
        // Clear table info between updates
        infoDAO.queryBuilder().where(InfoDao.Properties.Evt_id.eq(mEvtId)).buildDelete().executeDeleteWithoutDetachingEntities();


        // Expects the parser on the section's opening brace or before its first field; the loop
        // ends at the first END_OBJECT it reaches.
        while (jp.nextToken() != JsonToken.END_OBJECT) {
            // Example: {"desc":"x"} gives FIELD_NAME desc, then VALUE_STRING x; this branch fires
            // on the name, steps to the value and stores "x", and the next iteration reads the
            // following field.
            if ("desc".equals(jp.getCurrentName())) {
                jp.nextToken();
                info.setDesc(jp.getText());
            } else if ("descname".equals(jp.getCurrentName())) {
                jp.nextToken();
                info.setDescname(jp.getText());
            } else if ("access".equals(jp.getCurrentName())) {
                jp.nextToken();
                info.setAccess(jp.getText());
            } else if ("accessname".equals(jp.getCurrentName())) {
                jp.nextToken();
                info.setAccessname(jp.getText());
            } else if ("partnersname".equals(jp.getCurrentName())) {
                jp.nextToken();
                info.setPartnersname(jp.getText());
            } else if ("partners".equals(jp.getCurrentName())) {
                jp.nextToken();
                // The parser now sits on the array's START_ARRAY; mapPartners returns on
                // END_ARRAY, and the outer loop resumes with the next field.
                mapPartners(jp);
            }
        }

        // insertOrReplace is used whatever mUpdate says; the delete above already removed this
        // event's row.
        infoDAO.insertOrReplace(info);
    }

    private void mapInfo(JsonNode root) throws JsonMapperException {

        Info info;
        try {
            // Jackson failures are wrapped with a label naming the kind; the specific catches
            // precede IOException, which they extend.
            info = mMapper.treeToValue(root, Info.class);
            info.setEvt_id(mEvtId);
        } catch (JsonParseException jpe) {
            throw new JsonMapperException("JsonParseException", jpe);
        } catch (JsonMappingException jme) {
            throw new JsonMapperException("JsonMappingException", jme);
        } catch (IOException ioe) {
            throw new JsonMapperException("IOException", ioe);
        }

        if (info != null) {
            InfoDao infoDAO = mSession.getInfoDao();
            // Clear table info between updates
            infoDAO.queryBuilder().where(InfoDao.Properties.Evt_id.eq(mEvtId)).buildDelete().executeDeleteWithoutDetachingEntities();
            infoDAO.insertInTx(info);
        }

    }

    /**
     * Main loop of the partners deserialization. Each partner is mapped into a Partner POJO and
     * stored in the SQLite database.
     *
     * @param jp the JsonParser holding the Partner node
     * @throws JsonParseException
     * @throws JsonMappingException
     * @throws IOException
     */
    private void mapPartners(JsonParser jp) throws JsonParseException, JsonMappingException, IOException {
        PartnerDao partnerDAO = mSession.getPartnerDao();
        // Clear partners list before
        partnerDAO.queryBuilder().where(PartnerDao.Properties.Evt_id.eq(mEvtId)).buildDelete().executeDeleteWithoutDetachingEntities();

        // Each outer iteration starts on a partner's opening brace, and the inner loop reads its
        // fields up to its closing brace. For an empty array the first token is END_ARRAY, so
        // nothing is inserted but the old partners are already gone.
        while (jp.nextToken() != JsonToken.END_ARRAY) {
            Partner partner = new Partner();
            partner.setEvt_id(mEvtId);
            while (jp.nextToken() != JsonToken.END_OBJECT) {
                if ("name".equals(jp.getCurrentName())) {
                    jp.nextToken();
                    partner.setName(jp.getText());
                } else if ("icon".equals(jp.getCurrentName())) {
                    jp.nextToken();
                    partner.setIcon(jp.getText());
                } else if ("desc".equals(jp.getCurrentName())) {
                    jp.nextToken();
                    partner.setDesc(jp.getText());
                } else if ("tel".equals(jp.getCurrentName())) {
                    jp.nextToken();
                    partner.setTel(jp.getText());
                } else if ("mail".equals(jp.getCurrentName())) {
                    jp.nextToken();
                    partner.setMail(jp.getText());
                } else if ("web".equals(jp.getCurrentName())) {
                    jp.nextToken();
                    partner.setWeb(jp.getText());
                }
            }
            // One row is written per array element, even if it has none of the known fields.
            partnerDAO.insertOrReplace(partner);
        }
    }

}
