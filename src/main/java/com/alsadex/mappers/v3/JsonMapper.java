/*
 * Reads event JSON from a stream with a Jackson streaming parser and hands each section to a
 * section mapper, which stores it through a DaoSession chosen by event id. The four-argument map
 * sets up progress reporting through initMap, builds fresh Jackson objects in init, then
 * dispatches on the Part given at construction. The private helpers share the parser, object
 * mapper, session and input size that map stores in fields, so they only work after map has set
 * them. The version read while mapping an event is kept in a field and returned. Other methods
 * read event lists, update messages and success/error results from their own streams.
 */
package com.alsadex.mappers.v3;

import android.database.sqlite.SQLiteConstraintException;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.ResultMessage;
import com.alsadex.entities.UpdateMessage;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.mappers.exception.JsonMapperException;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v3.json.AdvertMapper;
import com.alsadex.mappers.v3.json.BadgeMapper;
import com.alsadex.mappers.v3.json.InfoEventMapper;
import com.alsadex.mappers.v3.json.InfoMapper;
import com.alsadex.mappers.v3.json.LiveMapper;
import com.alsadex.mappers.v3.json.MediaMapper;
import com.alsadex.mappers.v3.json.MenuMapper;
import com.alsadex.mappers.v3.json.MyAgendaMapper;
import com.alsadex.mappers.v3.json.NetworkingMapper;
import com.alsadex.mappers.v3.json.RessourceMapper;
import com.alsadex.mappers.v4.modules.BeaconParser;
import com.alsadex.models.InfoEvent;
import com.alsadex.providers.InitProvider;
import com.alsadex.utils.JacksonUtils;
import com.alsadex.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import timber.log.Timber;

public class JsonMapper extends AbstractMapper {

    /**
     * Most public entry points replace these through init and createJsonParser, so an instance
     * holds the parsing state of only its latest stream.
     */
    private JsonFactory mJsonFactory = null;
    private JsonParser mJsonParser = null;
    private ObjectMapper mObjectMapper = null;
    /**
     * Set through setDemo; when true, map(InputStream) marks every listed event as a demo.
     */
    private boolean mIsDemo = false;

    /**
     * Session passed to the section mappers. map sets it, and for the EVENT part replaces it with
     * that event's update session or normal session.
     */
    private DaoSession mSession = null;

    /**
     * Version returned by map. It is written from inside the transaction Runnable, so it is 0
     * after a failure or when no version key was read.
     */
    private int mVersion = 0;
    /**
     * Stream size handed to every section mapper; it is -1 when map was reached through the
     * overload that takes no size.
     */
    private long mInputSize;

    /**
     * totalLength becomes the first progress maximum; map replaces it with its own inputSize.
     */
    public JsonMapper(MapperFactory.Part part, long totalLength) {
        super(part, totalLength);
    }

    /**
     * Creates a new ObjectMapper and JsonFactory on every call. The mapper skips JSON properties
     * that the target class lacks instead of failing on them.
     */
    private void init() {
        mObjectMapper = new ObjectMapper();
        mJsonFactory = new JsonFactory();
        mObjectMapper.configure(
                DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    /**
     * The update flag reaches every section mapper, and for EVENT it selects the update session
     * instead of the normal one. Only EVENT, ADVERTS, MYAGENDA_EVENTS and NETWORKING_ITEMSCOUNT
     * are dispatched; any other part reads nothing and returns 0.
     */
    @Override
    public int map(InputStream flux, long evtId, boolean update, long inputSize)
            throws MapperException, GoomeoException {

        // This default session serves the non-EVENT parts. The call sits outside the try, so an
        // exception from it is not wrapped in MapperException.
        mSession = Application.getInstance().getDaoSession(evtId);

        // Stores the event id on the progress event and uses inputSize as the maximum. A size of 0
        // or less makes progress indeterminate, and notifyProgress then posts nothing.
        initMap(evtId, inputSize);
        this.init();
        // Reset so that a version left by an earlier call cannot be returned by this one.
        mVersion = 0;
        try {
            this.mInputSize = inputSize;
            mJsonParser = mJsonFactory.createJsonParser(flux);
            // Gives the parser its own codec, so tree or object reads made directly on the parser
            // work. This codec comes from JacksonUtils and is separate from mObjectMapper, which
            // goes to the section mappers.
            mJsonParser.setCodec(JacksonUtils.buildObjectMapper());
            // Lenient parsing: raw control characters inside strings and a backslash before any
            // character are accepted instead of raising a parse error.
            mJsonParser
                    .enable(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS);
            mJsonParser
                    .enable(JsonParser.Feature.ALLOW_BACKSLASH_ESCAPING_ANY_CHARACTER);
            if (mPart == MapperFactory.Part.EVENT) {
                if (update) {
                    mSession = Application.getInstance().getUpdateDaoSession(
                            evtId);
                } else {
                    mSession = Application.getInstance().getDaoSession(evtId);
                }
                this.eventMap(evtId, update);
            } else if (mPart == MapperFactory.Part.ADVERTS) {
                this.mapAdverts(evtId, update);
            } else if (mPart == MapperFactory.Part.MYAGENDA_EVENTS) {
                this.mapMyAgendaEvents(evtId, update);
            } else if (mPart == MapperFactory.Part.NETWORKING_ITEMSCOUNT) {
                this.mapNetworkingItemsCount(evtId, update);
            }
        } catch (JsonMapperException e) {
            // Every failure except GoomeoException resets the version to 0 and is rethrown as
            // MapperException with the original message and cause. Errors inside eventMap never
            // reach these blocks, because its Runnable catches them itself.
            mVersion = 0;
            throw new MapperException(e.getMessage(), e);
        } catch (JsonProcessingException e) {
            mVersion = 0;
            throw new MapperException(e.getMessage(), e);
        } catch (IOException e) {
            mVersion = 0;
            throw new MapperException(e.getMessage(), e);
        } catch (SQLiteConstraintException e) {
            mVersion = 0;
            throw new MapperException(e.getMessage(), e);
        } catch (GoomeoException e) {
            // GoomeoException passes through unchanged, without resetting the version.
            throw e;
        } catch (Exception e) {
            mVersion = 0;
            throw new MapperException(e.getMessage(), e);
        }
        // For EVENT this is the version read from the JSON, or 0 after a failure; the other parts
        // never set it and return 0.
        return mVersion;
    }

    /**
     * Parses the whole event document inside one session transaction. The two opening tokens step
     * over the root start and its first key, so the loop then walks the root entries. Inside an
     * "event" object each known key goes to its section mapper, which consumes that key's value.
     */
    private void eventMap(final long evtId, final boolean update) {
        mSession.runInTx(new Runnable() {
            public void run() {
                try {
                    mVersion = 0;
                    mJsonParser.nextToken();
                    mJsonParser.nextToken();
                    // Stays null unless "data" comes before "myagenda" in the event object; in
                    // that case MyAgendaMapper receives null.
                    TimeZone evtTimeZone = null;
                    // Stops at the end of the root object or input, or when the thread is
                    // interrupted; an interrupt before a version is read leaves 0 and deletes the
                    // database.
                    JsonToken rootToken;
                    while ((rootToken = mJsonParser.nextToken()) != null && rootToken != JsonToken.END_OBJECT
                            && !Thread.currentThread().isInterrupted()) {
                        // getCurrentName reports the key on both the FIELD_NAME token and its
                        // value token, so this matches when the loop stands on the start of the
                        // "event" object.
                        if ("event".equals(mJsonParser.getCurrentName())) {
                            // Each known key advances once onto its value, and its mapper must
                            // consume that value fully, so that the next token is the following
                            // key or the end of the object.
                            while (mJsonParser.nextToken() != JsonToken.END_OBJECT && !Thread.currentThread().isInterrupted()) {

                                String fieldName = mJsonParser.getCurrentName();
                                if (fieldName != null) {
                                    if ("ressources".equals(fieldName)) {
                                        mJsonParser.nextToken();
                                        RessourceMapper rMapper = new RessourceMapper(mObjectMapper, evtId, mSession, update, mInputSize);
                                        rMapper.setImageProvider(mImageLoader);
                                        rMapper.persist(mJsonParser);
                                    } else if ("version".equals(fieldName)) {
                                        mJsonParser.nextToken();
                                        // The version is read as an int. A value of 0 counts as
                                        // failure after the transaction, and the database is then
                                        // removed.
                                        mVersion = mJsonParser.getIntValue();
                                        Timber.d("Parsing versionv3=%d", mVersion);
                                    } else if ("data".equals(fieldName)) {
                                        mJsonParser.nextToken();
                                        Timber.d("Parsing v3 Data");
                                        InfoEventMapper infoEventMapper = new InfoEventMapper(mObjectMapper, evtId, mSession, update, mInputSize);
                                        InfoEvent infoEvent = infoEventMapper.persistAndReturn(mJsonParser);
                                        // The time zone id from the event data is kept for the
                                        // agenda mapper that may come later.
                                        evtTimeZone = TimeZone
                                                .getTimeZone(infoEvent
                                                        .getTimezone());
                                        // With a 10,000-byte input and a parser offset of 2,500,
                                        // progress is 2,500 / 10,000 × 100 = 25. It is capped at
                                        // 100 and posted only when it differs from the last posted
                                        // value.
                                        notifyProgress(mJsonParser);
                                        Timber.d("Data V3 parsing finished");
                                    } else if ("menu".equals(fieldName)) {
                                        mJsonParser.nextToken();
                                        Timber.d("menu v3 parsing began");
                                        MenuMapper menuMapper = new MenuMapper(mObjectMapper, evtId, mSession, update, mInputSize);
                                        menuMapper.persist(mJsonParser);
                                        notifyProgress(mJsonParser);
                                        Timber.d("menu v3 parsing finished");
                                    } else if ("badge".equals(fieldName)) {
                                        mJsonParser.nextToken();
                                        Timber.d("badge v3 parsing began");
                                        BadgeMapper badgeMapper = new BadgeMapper(mObjectMapper, evtId, mSession, update, mInputSize);
                                        badgeMapper.persist(mJsonParser);
                                        notifyProgress(mJsonParser);
                                        Timber.d("badge v3 parsing finished");
                                    } else if ("info".equals(fieldName)) {
                                        mJsonParser.nextToken();
                                        Timber.d("info v3 parsing began");
                                        InfoMapper infoMapper = new InfoMapper(mObjectMapper, evtId, mSession, update, mInputSize);
                                        infoMapper.persist(mJsonParser);
                                        notifyProgress(mJsonParser);
                                        Timber.d("info v3 parsing finished");
                                    } else if ("media".equals(fieldName)) {
                                        mJsonParser.nextToken();
                                        Timber.d("media v3 parsing beginning");
                                        MediaMapper medMapper = new MediaMapper(mObjectMapper, evtId, mSession, update, mInputSize);
                                        medMapper.persist(mJsonParser);
                                        notifyProgress(mJsonParser);
                                        Timber.d("media v3 parsing finished");
                                    } else if ("live".equals(fieldName)) {
                                        mJsonParser.nextToken();
                                        Timber.d("live v3 parsing beginning");
                                        LiveMapper liveMapper = new LiveMapper(mObjectMapper, evtId, mSession, update, mInputSize);
                                        liveMapper.persist(mJsonParser);
                                        notifyProgress(mJsonParser);
                                        Timber.d("live v3 parsing finished");
                                    } else if ("networking".equals(fieldName)) {
                                        mJsonParser.nextToken();
                                        Timber.d("networking v3 parsing beginning");

                                        NetworkingMapper netMapper = new NetworkingMapper(mObjectMapper, evtId, mSession, update, mInputSize);
                                        netMapper.persist(mJsonParser);
                                        notifyProgress(mJsonParser);
                                        Timber.d("networking v3 parsing finished");
                                    } else if ("myagenda".equals(fieldName)) {
                                        mJsonParser.nextToken();
                                        Timber.d("myagenda v3 parsing beginning");
                                        MyAgendaMapper mapper = new MyAgendaMapper(mObjectMapper, evtId, mSession, update, mInputSize, evtTimeZone);
                                        mapper.persist(mJsonParser);
                                        notifyProgress(mJsonParser);
                                        Timber.d("myagenda v3 parsing finished");
                                    } else if ("beacon".equals(fieldName)) {
                                        mJsonParser.nextToken();
                                        // BeaconParser takes its arguments in a different order
                                        // from the other section mappers, and no progress is
                                        // posted after it.
                                        BeaconParser mapper = new BeaconParser(mInputSize, mSession, evtId, update);
                                        mapper.parse(mJsonParser);
                                    } else {
                                        // For an unknown key this does nothing at the FIELD_NAME
                                        // token. The next pass lands on the value, which carries
                                        // the same name, and if that value is an object or array
                                        // skipChildren jumps to its end.
                                        mJsonParser.skipChildren();
                                    }
                                }
                            }
                        } else if ("version".equals(mJsonParser.getCurrentName())) {
                            // A version key at the root is also accepted; when both a root version
                            // and an event version appear, the one read last wins.
                            mJsonParser.nextToken();
                            mVersion = mJsonParser.getIntValue();
                        }
                    }
                } catch (Exception e) {
                    // The exception is caught inside the Runnable, so runInTx returns normally and
                    // map never sees it; the version dropping to 0 is the only signal.
                    Timber.e(e, "Error while parsing v3 JSON");
                    mVersion = 0;
                }
            }
        });
        // This also holds when the document has no version key at all or carries a version of 0.
        if (mVersion==0) {
            //Si le parsing a planté avant d'avoir lu la version on vire la database.
            InitProvider.getInstance().removeDatabase(evtId);
        }
    }

    /**
     * Maps adverts
     */
    private void mapAdverts(long evtId, boolean update)
            throws JsonMapperException, IOException {
        Timber.d("adverts v3 parsing beginning");

        // The whole stream goes to AdvertMapper from the parser's first token, using the default
        // session fetched at the start of map.
        AdvertMapper advertMapper = new AdvertMapper(mObjectMapper, evtId, mSession, update, mInputSize);
        advertMapper.persist(mJsonParser);
        Timber.d("adverts v3 parsing finished");
    }

    private void mapNetworkingItemsCount(long evtId, boolean update)
            throws MapperException {

        // Only item counts are read from this stream. An IOException is wrapped, so the caller
        // only has to handle MapperException.
        NetworkingMapper netMapper = new NetworkingMapper(mObjectMapper, evtId, mSession, update, mInputSize);

        try {
            netMapper.persistItemsCount(mJsonParser);
        } catch (IOException e) {
            throw new MapperException(e.getMessage(), e);
        }

    }

    private void mapMyAgendaEvents(long evtId, boolean update)
            throws IOException, GoomeoException, MapperException {
        Timber.d("myAgendaEvents v3 parsing beginning");
        try {
            // No event time zone is known on this path, so the agenda mapper gets null.
            MyAgendaMapper mapper = new MyAgendaMapper(mObjectMapper, evtId, mSession, update, mInputSize, null);
            // Failures while reading the stream or parsing dates both turn into MapperException.
            mapper.persistEvents(mJsonParser);
        } catch (IOException e) {
            throw new MapperException(e.getMessage(), e);
        } catch (ParseException e) {
            throw new MapperException(e.getMessage(), e);
        } finally {
            System.gc();
        }
    }

    /**
     * Reads the whole stream into a tree. The list is filled only for LIST_EVENTS when the root
     * has an "events" key; otherwise an empty list is returned. Each element is mapped with event
     * id 0 and a size of 0.
     */
    @Override
    public List<InfoEvent> map(InputStream flux) throws MapperException {
        this.init();
        List<InfoEvent> pojos = new ArrayList<InfoEvent>();
        try {
            mJsonParser = mJsonFactory.createJsonParser(flux);

            JsonNode root = mObjectMapper.readTree(mJsonParser);
            if (mPart == MapperFactory.Part.LIST_EVENTS && root.has("events")) {
                Iterator<JsonNode> elements = root.get("events").elements();
                InfoEvent evt;
                // mSession holds whatever an earlier map call stored, or null on a fresh instance.
                InfoEventMapper infoEventMapper = new InfoEventMapper(mObjectMapper, 0, mSession, false, 0);
                while (elements.hasNext()) {

                    evt = (InfoEvent) infoEventMapper.map(elements.next());
                    // The demo flag given through setDemo is copied onto each event before it is
                    // added.
                    if (mIsDemo) {
                        evt.setDemo(mIsDemo);
                    }
                    pojos.add(evt);
                }
            }
        } catch (JsonMapperException e) {
            // All three failures become MapperException with the same fixed message; only the
            // cause tells them apart.
            throw new MapperException("JsonMapperException", e);
        } catch (JsonProcessingException e) {
            throw new MapperException("JsonMapperException", e);
        } catch (IOException e) {
            throw new MapperException("JsonMapperException", e);
        }
        return pojos;
    }

    /**
     * Must be called before map(InputStream) to affect the events it returns.
     */
    public void setDemo(boolean demo) {
        mIsDemo = demo;
    }

    /**
     * Binds the whole stream to UpdateMessage with a fresh ObjectMapper that ignores unknown
     * properties. Each failure is wrapped in a JsonMapperException named after its type, which
     * callers can catch as MapperException.
     */
    @Override
    public UpdateMessage mapUpdateMessage(InputStream flux, long evtId) throws MapperException {
        this.init();
        UpdateMessage message;
        try {
            message = mObjectMapper.readValue(flux, UpdateMessage.class);
        } catch (JsonParseException e) {
            throw new JsonMapperException("JsonParseException", e);
        } catch (JsonMappingException e) {
            throw new JsonMapperException("JsonMappingException", e);
        } catch (IOException e) {
            throw new JsonMapperException("IOException", e);
        }
        return message;
    }

    /**
     * Scans tokens for "error" or "success" and returns the text of that key with the matching
     * type. "error" stops the scan at once, while "success" keeps scanning, so a later "error"
     * replaces it. With neither key the result has no type or message, and an IOException gives
     * null.
     */
    public ResultMessage parseResSuccessError(InputStream flux) {
        this.init();
        ResultMessage ret = null;
        try {
            // A plain parser, without the codec or the lenient features that map enables.
            mJsonParser = mJsonFactory.createJsonParser(flux);
            ret = new ResultMessage();
            JsonToken token;
            // The scan ends at the first END_OBJECT token, including the end of a nested object.
            while ((token = mJsonParser.nextToken()) != null && token != JsonToken.END_OBJECT) {

                if ("error".equals(mJsonParser.getCurrentName())) {
                    mJsonParser.nextToken();
                    ret.setResultMessageType(ResultMessage.ResultMessageType.TYPE_ERROR);
                    ret.setMessage(mJsonParser.getText());
                    break;
                } else if ("success".equals(mJsonParser.getCurrentName())) {
                    mJsonParser.nextToken();
                    ret.setResultMessageType(ResultMessage.ResultMessageType.TYPE_SUCCESS);
                    ret.setMessage(mJsonParser.getText());
                }
            }
        } catch (IOException e) {
            StreamUtils.getInflatedString(flux);
            Timber.e(e, "Error while parsing result");
            ret = null;
        }
        return ret;
    }

    private void gotoEndOfObject(JsonParser jp) throws JsonParseException, IOException {

        int count = 0;

        if ("{".equals(jp.getText())) {
            count = 1;
        } else {

            jp.nextToken();
            gotoEndOfObject(jp);

        }

        while (count > 0) {
            jp.nextToken();

            if ("{".equals(jp.getText())) {
                count++;
            }
            if ("}".equals(jp.getText())) {
                count--;
            }

        }

    }
}
