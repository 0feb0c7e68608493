/*
 * Two entry points read agenda data into the database. persist takes the "params" object and
 * builds a single agenda row with id 1 plus its form field rows. persistEvents reads a response
 * holding either a "result" array of groups with nested events or an "error" message. The DAO
 * fields are filled lazily: persist sets the agenda and form DAOs, and persistEvents (or a true
 * "raz" flag) sets the event and group DAOs that parseEventResult then uses.
 */
package com.alsadex.mappers.v3.json;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MyAgendaDao;
import com.alsadex.dao.MyAgendaEventDao;
import com.alsadex.dao.MyAgendaFormDao;
import com.alsadex.dao.MyAgendaGroupDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.mappers.exception.JsonMapperException;
import com.alsadex.models.MyAgenda;
import com.alsadex.models.MyAgendaEvent;
import com.alsadex.models.MyAgendaForm;
import com.alsadex.models.MyAgendaGroup;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class MyAgendaMapper extends AbstractJsonPartsMapper {

    
    private MyAgendaDao        myAgendaDao;
    private MyAgendaFormDao    myAgendaFormDao;
    
    private MyAgendaEventDao   myAgendaEventDao;
    private MyAgendaGroupDao   myAgendaGroupDao;

    public MyAgendaMapper(ObjectMapper mapper, long evtId, DaoSession session, boolean update,
            long inputsize, TimeZone timeZone) {
        super(mapper, evtId, session, update, inputsize, timeZone);
    }

    @Override
    public AbstractPojo map(JsonNode jp) throws JsonMapperException {
        return null;
    }

    @Override
    public void persist(JsonParser jp) throws JsonMapperException, JsonProcessingException,
            IOException {
        myAgendaDao = mSession.getMyAgendaDao();
        myAgendaFormDao = mSession.getMyAgendaFormDao();

        while (jp.nextToken() != JsonToken.END_OBJECT) {
            if (jp.getCurrentName().equals("params")) {
                jp.nextToken();
                persistParams(jp);
            }
        }
    }

    /**
     * The agenda always has id 1, so only one agenda row exists. The row is built completely from
     * the object's fields before anything is written to its table.
     */
    public void persistParams(JsonParser jp)
            throws IOException{

        MyAgenda myAgenda = new MyAgenda();
        myAgenda.setId(1l);

        while (jp.nextToken() != JsonToken.END_OBJECT) {

            if (jp.getCurrentName().equals("driver")) {
                jp.nextToken();
                myAgenda.setDriver(jp.getText());
                continue;
            }

            if (jp.getCurrentName().equals("help")) {
                jp.nextToken();
                myAgenda.setHelp(jp.getText());
                continue;
            }

            // nextBooleanValue advances onto the value and returns TRUE or FALSE for boolean
            // literals, or null for any other token.
            if (jp.getCurrentName().equals("raz")) {
                myAgenda.setRaz(jp.nextBooleanValue());
                continue;
            }

            // Form rows are written during parsing, so they reach the database before the agenda
            // row they refer to.
            if (jp.getCurrentName().equals("form")) {
                jp.nextToken();
                persistForm(myAgenda, jp);
                continue;
            }
        }

        // The table is emptied first, so the plain insert in non-update mode cannot clash with an
        // earlier agenda row.
        myAgendaDao.deleteAll();
        if (mUpdate)
            myAgendaDao.insertOrReplace(myAgenda);
        else
            myAgendaDao.insert(myAgenda);

        // A true "raz" flag wipes all stored events and groups. The null check covers a missing
        // key or a non-boolean value.
        if(myAgenda.getRaz()!= null && myAgenda.getRaz()){
            myAgendaEventDao = mSession.getMyAgendaEventDao();
            myAgendaGroupDao = mSession.getMyAgendaGroupDao();
            myAgendaEventDao.deleteAll();
            myAgendaGroupDao.deleteAll();
        }
    }

    private void persistForm(MyAgenda agenda, JsonParser jp) throws IOException {

        // All form rows are removed first, so the stored form is exactly this array.
        myAgendaFormDao.deleteAll();

        while (jp.nextToken() != JsonToken.END_ARRAY) {

            MyAgendaForm form = new MyAgendaForm();

            // The agenda id is already set by this point, so every form row links to agenda 1.
            form.setMyagendaId(agenda.getId());

            while (jp.nextToken() != JsonToken.END_OBJECT) {

                if (jp.getCurrentName().equals("type")) {
                    jp.nextToken();
                    form.setType(jp.getText());
                    continue;
                }

                if (jp.getCurrentName().equals("name")) {
                    jp.nextToken();
                    form.setName(jp.getText());
                    continue;
                }

                if (jp.getCurrentName().equals("fieldId")) {
                    jp.nextToken();
                    form.setFieldId(jp.getText());
                    continue;
                }

                if (jp.getCurrentName().equals("secure")) {
                    form.setSecure(jp.nextBooleanValue());
                    continue;
                }
            }

            if (mUpdate)
                myAgendaFormDao.insertOrReplace(form);
            else
                myAgendaFormDao.insert(form);
        }
    }
    
    /**
     * Called with the parser on the "result" field name; the first nextToken moves onto the
     * array's START_ARRAY. It relies on persistEvents having assigned the event and group DAO
     * fields.
     */
    private void parseEventResult(JsonParser jp) throws IOException, ParseException {

        myAgendaGroupDao.deleteAll();
        myAgendaEventDao.deleteAll();

        jp.nextToken();

        while (jp.nextToken() != JsonToken.END_ARRAY) {

            MyAgendaGroup myAgendaGroup = new MyAgendaGroup();
            
            // A formatter is built for each group, with no zone offset in the pattern, so text is
            // read in the mapper's zone when one was given and otherwise in the application's
            // current zone.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            df.setTimeZone(mTimeZone != null ? mTimeZone : Application.getInstance()
                    .getCurrentTimeZone());
            
            while (jp.nextToken() != JsonToken.END_OBJECT) {

                if (jp.getCurrentName().equals("name")) {
                    jp.nextToken();
                    myAgendaGroup.setName(jp.getText());
                    continue;
                }

                if (jp.getCurrentName().equals("id")) {
                    
                    // nextLongValue advances onto the value and returns -1 when the value is not
                    // an integer.
                    myAgendaGroup.setId(jp.nextLongValue(-1));
                    continue;
                }
                
                if (jp.getCurrentName().equals("events")) {
                    jp.nextToken();
                    while(jp.nextToken() != JsonToken.END_ARRAY){
                        JsonNode element = mMapper.readTree(jp);
                        MyAgendaEvent event = mMapper.treeToValue(element, MyAgendaEvent.class);
                        // Events take the group's id at the moment they are read, so "id" must
                        // come before "events" in a group object for the link to be set.
                        event.setNameId(myAgendaGroup.getId());
                        
                        if (element.has("startDate")) {
                            // The explicitly parsed dates overwrite whatever the tree binding put
                            // into the start and end fields.
                            event.setStartDate(df.parse(element.get("startDate").textValue()));
                            
                        }
                        if (element.has("endDate")) {
                            event.setEndDate(df.parse((element.get("endDate").textValue())));
                        }
                        
                        if (event != null) {
                            if (mUpdate) {
                                myAgendaEventDao.insertOrReplace(event);
                            } else {
                                myAgendaEventDao.insert(event);
                            }
                        }
                    }
                }
            }

            // The group row is written only after all of its events have been stored.
            if (mUpdate)
                myAgendaGroupDao.insertOrReplace(myAgendaGroup);
            else
                myAgendaGroupDao.insert(myAgendaGroup);
            continue;
        }
    }

    /**
     * Any "result" content read before an "error" key is already saved when the exception is
     * thrown. The exception carries the error text and is of the toast type.
     */
    public void persistEvents(JsonParser jp) throws IOException, GoomeoException, ParseException {
        
        myAgendaEventDao = mSession.getMyAgendaEventDao();
        myAgendaGroupDao = mSession.getMyAgendaGroupDao();
        
        // START_OBJECT
        jp.nextToken();
        while (jp.nextToken() != JsonToken.END_OBJECT) {

            if (jp.getCurrentName().equals("result")) {
                parseEventResult(jp);
                continue;
            }
            
            if(jp.getCurrentName().equals("error")){
                jp.nextToken();
                throw new GoomeoException(null, jp.getText(), null, GoomeoException.TYPE_TOAST);
            }

        }
    }
}
