/*
 * Drives the parse of a whole event payload inside one database transaction. Each top-level field
 * name selects a handler: most sections go to a dedicated parser that consumes that field's value
 * from the shared stream. version, forceClearCache and cacheId are read inline, the last two into
 * a RootData that replaces all RootData rows once the object ends. An "error" field aborts with
 * the server's exception. Any failure deletes the event's database and propagates as
 * V4ServerException or MapperException. The stored version is raised only after the transaction
 * succeeds.
 */
package com.alsadex.mappers.v4;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.alsadex.Application;
import com.alsadex.common.busevents.cache.CacheClearedEvent;
import com.alsadex.common.busevents.initupdate.UpdateForceClearCacheEvent;
import com.alsadex.dao.DaoSession;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.mappers.v4.modules.ModulesV4Parser;
import com.alsadex.models.RootData;
import com.alsadex.providers.InitProvider;

import java.io.IOException;
import java.util.concurrent.Callable;

import timber.log.Timber;

public class EventV4Parser extends V4Parser {

    private static final String fKEY_VERSION = "version";
    private static final String fKEY_FORCE_CLEAR_CACHE = "forceClearCache";
    private static final String fKEY_ID_CACHE = "cacheId";

    public EventV4Parser(long totalLength, DaoSession session, long eventId, boolean update) {
        super(totalLength, session, eventId, update);
    }

    public Object parse(final JsonParser jsonParser) throws MapperException, V4ServerException {

        final int version;

        try {
            // callInTx runs the whole walk as one transaction, so a throw from any sub-parser
            // commits no partial section. The version comes out as the callable's result.
            version = mDaoSession.callInTx(new Callable<Integer>() {
                @Override
                public Integer call() throws MapperException, V4ServerException, IOException {

                    int version = 0;
                    RootData mRootData = new RootData();
                    Timber.d("Parsing Event...");

                    boolean forceClearCache = false;

                    JsonToken token;
                    // A null token means the input ran out before the closing brace; either way
                    // the walk stops.
                    while ((token = jsonParser.nextToken()) != null && token != JsonToken.END_OBJECT) {
                        String currentName = jsonParser.getCurrentName();

                        // Tokens without a name, such as the opening START_OBJECT, have nothing to
                        // dispatch.
                        if (TextUtils.isEmpty(currentName)) {
                            continue;
                        }

                        if ("modules".equals(currentName)) {
                            // Each handler first advances from the field name onto its value, so
                            // the sub-parser starts on the value's first token.
                            jsonParser.nextToken();
                            V4Parser parser = new ModulesV4Parser(mTotalLength, mDaoSession, mEventId, mUpdate);
                            parser.parse(jsonParser);

                        } else if (fKEY_VERSION.equals(currentName)) {
                            jsonParser.nextToken();
                            // A missing version leaves 0, which never exceeds a stored version.
                            version = jsonParser.getIntValue();
                        } else if (fKEY_FORCE_CLEAR_CACHE.equals(currentName)) {
                            jsonParser.nextToken();
                            forceClearCache = jsonParser.getValueAsBoolean(false);
                            mRootData.setForceClearCache(forceClearCache);
                            // Only an update with forceClearCache true clears the cache. It posts
                            // UpdateForceClearCacheEvent(true), then cache STARTED and ENDED
                            // around the removal; a first load only records the flag. The event id
                            // here comes from Application, not from mEventId.
                            if (mUpdate & forceClearCache) {
                                EventBus.getDefault().post(new UpdateForceClearCacheEvent(true));
                                EventBus.getDefault().post(new CacheClearedEvent(Application.getInstance().getEventId(), CacheClearedEvent.State.STARTED));
                                InitProvider.getInstance().removeCache(Application.getInstance().getEventId());
                                EventBus.getDefault().post(new CacheClearedEvent(Application.getInstance().getEventId(), CacheClearedEvent.State.ENDED));
                            }
                        } else if (fKEY_ID_CACHE.equals(currentName)) {
                            mRootData.setCacheId(jsonParser.getValueAsString());
                        } else if ("startup".equals(currentName)) {
                            jsonParser.nextToken();

                            StartupParser parser = new StartupParser(mTotalLength, mDaoSession, mEventId, mUpdate);
                            parser.parse(jsonParser);

                        } else if (DesignV4Parser.KEY.equals(currentName)) {
                            jsonParser.nextToken();
                            DesignV4Parser parser = new DesignV4Parser(mTotalLength, mDaoSession, mEventId, mUpdate);
                            parser.parse(jsonParser);

                        } else if ("infos".equals(currentName)) {
                            jsonParser.nextToken();
                            InfoV4Parser parser = new InfoV4Parser(mTotalLength, mDaoSession, mEventId, mUpdate);
                            parser.parse(jsonParser);

                        } else if ("resources".equals(currentName)) {
                            jsonParser.nextToken();
                            ResourcesParser parser = new ResourcesParser(mTotalLength, mDaoSession, mEventId, mUpdate);
                            parser.parse(jsonParser);

                        } else if (AdvertsV4Parser.KEY.equals(currentName)) {
                            jsonParser.nextToken();
                            AdvertsV4Parser parser = new AdvertsV4Parser(mTotalLength, mDaoSession, mEventId, mUpdate);
                            parser.parse(jsonParser);

                        } else if (CreditsV4Parser.KEY.equals(currentName)) {
                            jsonParser.nextToken();
                            CreditsV4Parser parser = new CreditsV4Parser(mTotalLength, mDaoSession, mEventId, mUpdate);
                            parser.parse(jsonParser);

                        } else if (ErrorV4Parser.fKEY.equals(currentName)) {
                            jsonParser.nextToken();
                            ErrorV4Parser parser = new ErrorV4Parser();
                            // Throwing the parsed server error ends the transaction without commit
                            // and reaches the V4ServerException handler below.
                            throw parser.parse(jsonParser);

                        } else if ("lists".equals(currentName)) {
                            jsonParser.nextToken();
                            ListsParser parser = new ListsParser(mTotalLength, mDaoSession, mEventId, mUpdate);
                            parser.parse(jsonParser);

                        } else {
                            jsonParser.skipChildren();
                        }

                        // Progress is reported after every top-level field, whether handled or
                        // skipped.
                        notifyProgress(jsonParser);

                    }

                    // Delete all RootData rows
                    mDaoSession.getRootDataDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
                    // Insert RootData in database
                    mDaoSession.getRootDataDao().insertOrReplaceInTx(mRootData);

                    // Posts false once every section has been written, closing the true posted
                    // when the cache was wiped.
                    if (mUpdate & forceClearCache) {
                        EventBus.getDefault().post(new UpdateForceClearCacheEvent(false));
                    }

                    return version;
                }
            });
        } catch (V4ServerException e) {
            // The log records the server's code, developer message and user message before the
            // event database is dropped and the same exception is rethrown.
            Timber.w(e, new StringBuilder()
                    .append("Error while ").append(mUpdate ? "updating" : "initializing")
                    .append(" event ").append(mEventId)
                    .append("\nCode ").append(e.getCode())
                    .append("\nDev Message ").append(e.getDevMessage())
                    .append("\nUser Message ").append(e.getUserMessage())
                    .toString());
            InitProvider.getInstance().removeDatabase(mEventId);
            throw e;
        } catch (MapperException e) {
            InitProvider.getInstance().removeDatabase(mEventId);
            Timber.e(e, new StringBuilder().append("Error while ").append(mUpdate ? "updating" : "initializing").toString());
            throw e;
        } catch (Exception e) {
            // Any other failure, including runtime errors from sub-parsers, is wrapped, so callers
            // only ever see MapperException or V4ServerException.
            InitProvider.getInstance().removeDatabase(mEventId);
            Timber.e(e, new StringBuilder().append("Error while ").append(mUpdate ? "updating" : "initializing").toString());
            throw new MapperException(e);
        }

        int currentversion = Application.getInstance().getEventV4Version(mEventId);

        // The stored version only moves up: with 3 stored, a parsed 5 stores 5, while a parsed 2
        // keeps 3.
        if (version > currentversion) {
            Application.getInstance().setEventV4Version(mEventId, version);
        }

        // Results live in the database, so nothing is returned.
        return null;
    }
}
