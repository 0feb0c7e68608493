/*
 * Dispatches each entry of the modules object to a module parser chosen by the entry's key from a
 * static map of factories. A value may be one module object or an array of them; each object gets
 * a new parser built with this parser's total length, DAO session, event ID and update flag. The
 * factory's beforeParse hook runs once per array before its elements, and not for a single-object
 * value. Keys missing from the map are skipped whole, and notifyProgress is called after every
 * entry.
 */
package com.alsadex.mappers.v4.modules;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.JsonTokenId;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.mappers.v4.V4Parser;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class ModulesV4Parser extends V4Parser {

    public final static String KEY = "modules";
    /**
     * Maps each JSON module key to the factory for its parser; built once through an instance
     * initializer and shared by all instances. A module type is supported only if its key appears
     * here exactly as it does in the JSON.
     */
    static final Map<String, ModuleParserFactory> parsers = new HashMap<String, ModuleParserFactory>() {
        {
            put("lns", new AbstractModuleParserFactory() {
                @Override
                public V4Parser build(long totalLength, DaoSession daoSession, long eventID, boolean isUpdate) {
                    return new LnsV4Parser(totalLength, daoSession, eventID, isUpdate);
                }
            });
            put(MenuV4Parser.KEY, new AbstractModuleParserFactory() {
                @Override
                public V4Parser build(long totalLength, DaoSession daoSession, long eventID, boolean isUpdate) {
                    return new MenuV4Parser(totalLength, daoSession, eventID, isUpdate);
                }
            });
            put(EventsLauncherParser.KEY, new AbstractModuleParserFactory() {
                @Override
                public V4Parser build(long totalLength, DaoSession daoSession, long eventID, boolean isUpdate) {
                    return new EventsLauncherParser(totalLength, daoSession, eventID, isUpdate);
                }

                // For the events launcher, an update clears all external events before the array's
                // modules are parsed; this runs only when the value is an array.
                @Override
                public void beforeParse(long totalLength, DaoSession daoSession, long eventID, boolean isUpdate) {
                    if (isUpdate) {
                        daoSession.getExternalEventDao().deleteAll();
                    }
                }
            });
            put(PhotoboothParser.KEY, new AbstractModuleParserFactory() {
                @Override
                public V4Parser build(long totalLength, DaoSession daoSession, long eventID, boolean isUpdate) {
                    return new PhotoboothParser(totalLength, daoSession, eventID, isUpdate);
                }
            });
            put("map", new AbstractModuleParserFactory() {
                @Override
                public V4Parser build(long totalLength, DaoSession daoSession, long eventID, boolean isUpdate) {
                    return new MapV4Parser(totalLength, daoSession, eventID, isUpdate);
                }
            });
            put(MyVisitParser.KEY, new AbstractModuleParserFactory() {
                @Override
                public V4Parser build(long totalLength, DaoSession daoSession, long eventID, boolean isUpdate) {
                    return new MyVisitParser(totalLength, daoSession, eventID, isUpdate);
                }
            });
            put("beacon", new AbstractModuleParserFactory() {
                @Override
                public V4Parser build(long totalLength, DaoSession daoSession, long eventID, boolean isUpdate) {
                    return new BeaconParser(totalLength, daoSession, eventID, isUpdate);
                }
            });
            put(WebLinkParser.KEY, new AbstractModuleParserFactory() {
                @Override
                public V4Parser build(long totalLength, DaoSession daoSession, long eventID, boolean isUpdate) {
                    return new WebLinkParser(totalLength, daoSession, eventID, isUpdate);
                }

                // Does nothing, the same as the inherited default.
                @Override
                public void beforeParse(long totalLength, DaoSession daoSession, long eventID, boolean isUpdate) {
                }
            });
            put(MediaLegacyParser.KEY, new AbstractModuleParserFactory() {
                @Override
                public V4Parser build(long totalLength, DaoSession daoSession, long eventID, boolean isUpdate) {
                    return new MediaLegacyParser(totalLength, daoSession, eventID, isUpdate);
                }
            });
            put("leads", new AbstractModuleParserFactory() {
                @Override
                public V4Parser build(long totalLength, DaoSession daoSession, long eventID, boolean isUpdate) {
                    return new LeadsV4Parser(totalLength, daoSession, eventID, isUpdate);
                }
            });
            put("my-agenda", new AbstractModuleParserFactory() {
                @Override
                public V4Parser build(long totalLength, DaoSession daoSession, long eventID, boolean isUpdate) {
                    return new MyAgendaV4Parser(totalLength, daoSession, eventID, isUpdate);
                }
            });

            put("attendee-directory", new AbstractModuleParserFactory() {
                @Override
                public V4Parser build(long totalLength, DaoSession daoSession, long eventID, boolean isUpdate) {
                    return new AttendeeDirectoryV4Parser(totalLength, daoSession, eventID, isUpdate);
                }
            });
            put("maphdmobil", new AbstractModuleParserFactory() {
                @Override
                public V4Parser build(long totalLength, DaoSession daoSession, long eventID, boolean isUpdate) {
                    return new MapHdMobilV4Parser(totalLength, daoSession, eventID, isUpdate);
                }
            });
        }
    };

    public ModulesV4Parser(long totalLength, DaoSession daoSession, long eventID, boolean isUpdate) {
        super(totalLength, daoSession, eventID, isUpdate);
    }


    @Override
    public Object parse(JsonParser jp) throws MapperException, V4ServerException {
        Timber.d("Parsing modules...");
        try {
            JsonToken token;
            // nextValue skips FIELD_NAME tokens, so token is the entry's value and getCurrentName
            // gives its key.
            while ((token = jp.nextValue()) != JsonToken.END_OBJECT) {
                String modulekey = jp.getCurrentName();
                // TextUtils.isEmpty covers both a null and an empty key.
                if (TextUtils.isEmpty(modulekey)) {
                    continue;
                }
                ModuleParserFactory moduleFactory = parsers.get(modulekey);
                if (moduleFactory != null) {
                    switch (token.id()) {
                        case JsonTokenId.ID_START_ARRAY:
                            parseModuleArray(jp, moduleFactory);
                            break;
                        case JsonTokenId.ID_START_OBJECT:
                            parseModule(jp, moduleFactory);
                            break;
                        // A known key with a scalar value is ignored; a scalar needs no skipping.
                        default:
                            break;
                    }
                } else {
                    jp.skipChildren();
                }
                notifyProgress(jp);
            }
        } catch (IOException e) {
            throw new MapperException(e);
        }
        Timber.d("Modules parsed");
        return null;
    }

    void parseModuleArray(JsonParser jp, ModuleParserFactory factory) throws IOException, MapperException {
        // Runs once per array, before the first element and even when the array is empty.
        factory.beforeParse(mTotalLength, mDaoSession, mEventId, mUpdate);
        if (jp.getCurrentToken() != JsonToken.START_ARRAY) {
            jp.skipChildren();
        } else {
            while (jp.nextToken() != JsonToken.END_ARRAY) {
                // Only object elements are parsed; each is consumed through its END_OBJECT, so the
                // loop resumes at the next element.
                if (jp.getCurrentToken() == JsonToken.START_OBJECT) {
                    parseModule(jp, factory);
                }
            }
        }
    }

    void parseModule(JsonParser jp, ModuleParserFactory factory) throws MapperException, IOException {
        if (jp.getCurrentToken() != JsonToken.START_OBJECT) {
            jp.skipChildren();
        } else {
            // A new parser per module object keeps state from being carried between modules; the
            // value parse returns is not used.
            V4Parser parser = factory.build(mTotalLength, mDaoSession, mEventId, mUpdate);
            parser.parse(jp);
        }
    }

    /**
     * build makes the parser for one module object, and beforeParse is a hook run before an array
     * of such objects.
     */
    interface ModuleParserFactory {
        V4Parser build(long totalLength, DaoSession daoSession, long eventID, boolean isUpdate);

        void beforeParse(long totalLength, DaoSession daoSession, long eventID, boolean isUpdate);
    }

    /**
     * Gives beforeParse an empty body so that most factories above only implement build.
     */
    abstract static class AbstractModuleParserFactory implements ModuleParserFactory {
        @Override
        public void beforeParse(long totalLength, DaoSession daoSession, long eventID, boolean isUpdate) {
        }
    }
}
