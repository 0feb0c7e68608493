/*
 * Reads the events launcher module, requires it to have an id, rebuilds its list of external
 * events and stores the module. Each entry of "list" is copied field by field into an
 * ExternalEvent tagged with the module id and stored at once. An entry that fails to map is logged
 * and skipped. On update, events of this module not flagged as manually added are deleted before
 * the list is read, so the manually added ones survive.
 */
package com.alsadex.mappers.v4.modules;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ExternalEventDao;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.mappers.v4.V4Parser;
import com.alsadex.models.EventsLauncherModule;
import com.alsadex.models.ExternalEvent;
import com.alsadex.providers.moduleproviders.EventsLauncherModuleProvider;
import com.alsadex.utils.CollectionsUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import timber.log.Timber;

public class EventsLauncherParser extends V4Parser {
    private static final String JSONCODE_EVENT_ICON = "icon";
    private static final String JSONCODE_EVENT_LANGS = "langs";
    private static final String JSONCODE_EVENT_PLANG = "plang";
    private static final String JSONCODE_EVENT_ID = "id";
    private static final String JSONCODE_EVENT_NAME = "name";
    private static final String JSONCODE_EVENT_TYPE = "type";
    private static final String JSONCODE_EVENT_START = "start";
    private static final String JSONCODE_EVENT_END = "end";
    private static final String JSONCODE_EVENT_TIMEZONE = "timezone";
    private static final String JSONCODE_EVENT_SPLASH = "splash";
    private static final String JSONCODE_EVENT_APIVERSION = "apiVersion";
    /**
     * The key comes from the module provider's menu id, so this parser is matched to the same id
     * that the provider uses.
     */
    static final String KEY = EventsLauncherModuleProvider.menuId();

    public EventsLauncherParser(long totalLength, DaoSession daoSession, long eventId, boolean isUpdate) {
        super(totalLength, daoSession, eventId, isUpdate);
    }

    @Override
    public ExternalEvent parse(JsonParser jp) throws MapperException, V4ServerException {
        Timber.d("Parsing External event...");

        try {
            JsonNode node = jp.readValueAsTree();

            EventsLauncherModule external = mObjectMapper.treeToValue(node, EventsLauncherModule.class);

            // A missing module or an empty id stops the parse before anything is stored.
            if ( external == null || TextUtils.isEmpty(external.getId())) {
                throw new MapperException("No ID in eventsLauncher");
            }

            // has() is true even for a JSON null "list"; that still triggers the update deletion,
            // and its empty iterator adds no events.
            if (node.has("list")) {
                parseList(external, node.get("list"));
            }

            if (mUpdate) {
                mDaoSession.getEventsLauncherModuleDao().insertOrReplaceInTx(external);
            } else {
                mDaoSession.getEventsLauncherModuleDao().insertInTx(external);
            }

        } catch (IOException e) {
            throw new MapperException("Impossible to parse ExternalEvent", e);
        }

        // Returns null; the results are only the stored rows.
        return null;
    }

    /**
     * Parses list of events.
     *
     * @param external events launcher module
     * @param listNode JsonNode which can contains the list of external events
     */
    private void parseList(EventsLauncherModule external, JsonNode listNode) {
        // Deletion happens before the null checks below, so on update the module's events are
        // cleared even when the list yields nothing. Rows with ManuallyAdded true are kept.
        if (mUpdate) {
            QueryBuilder<ExternalEvent> q = mDaoSession.getExternalEventDao().queryBuilder();
            q.where(ExternalEventDao.Properties.ModuleId.eq(external.getId()), ExternalEventDao.Properties.ManuallyAdded.notEq(true));
            q.buildDelete().executeDeleteWithoutDetachingEntities();
        }

        if (listNode == null) {
            return;
        }

        final Iterator<JsonNode> it = listNode.elements();
        if (it == null) {
            return;
        }

        // Each entry is parsed on its own, so one failing entry does not stop the rest.
        for (final JsonNode eventNode : CollectionsUtils.asIterable(it)) {
            try {
                parseEvent(external, eventNode);
            } catch (JsonProcessingException e) {
                Timber.e(e, "Cannot parse event %s", eventNode.toString());
            }
        }
    }

    /**
     * Only fields that are present and non-null are set; any other field keeps the value of a new
     * ExternalEvent.
     */
    private void parseEvent(final EventsLauncherModule external, JsonNode extEventNode) throws JsonProcessingException {
        if (extEventNode == null) {
            return;
        }

        final ExternalEvent externalEvent = new ExternalEvent();
        externalEvent.setModuleId(external.getId());

        if (extEventNode.hasNonNull(JSONCODE_EVENT_ID)) {
            // asLong converts numeric text as well, so "123" gives 123; a value that cannot be
            // converted gives 0.
            externalEvent.setEventId(extEventNode.get(JSONCODE_EVENT_ID).asLong());
        }

        if (extEventNode.hasNonNull(JSONCODE_EVENT_ICON)) {
            externalEvent.setIcon(extEventNode.get(JSONCODE_EVENT_ICON).asText());
        }

        // elements() yields the values of an array, while a scalar yields none and leaves an empty
        // list.
        if (extEventNode.hasNonNull(JSONCODE_EVENT_LANGS)) {
            JsonNode langsNode = extEventNode.path(JSONCODE_EVENT_LANGS);
            final Iterator<JsonNode> langsIterator = langsNode.elements();
            final ArrayList<String> alLangs = new ArrayList<>();
            while (langsIterator.hasNext()) {
                JsonNode language = langsIterator.next();
                alLangs.add(language.asText());
            }
            externalEvent.setLangs(alLangs);
        }

        if (extEventNode.hasNonNull(JSONCODE_EVENT_PLANG)) {
            externalEvent.setPlang(extEventNode.get(JSONCODE_EVENT_PLANG).asText());
        }

        if (extEventNode.hasNonNull(JSONCODE_EVENT_NAME)) {
            externalEvent.setName(extEventNode.get(JSONCODE_EVENT_NAME).asText());
        }

        if (extEventNode.hasNonNull(JSONCODE_EVENT_TYPE)) {
            externalEvent.setType(extEventNode.get(JSONCODE_EVENT_TYPE).asText());
        }

        if (extEventNode.hasNonNull(JSONCODE_EVENT_START)) {
            // Date(long) reads the value as milliseconds since the epoch, so 86400000 is one day
            // after it.
            externalEvent.setStart(new Date(extEventNode.get(JSONCODE_EVENT_START).asLong()));
        }

        if (extEventNode.hasNonNull(JSONCODE_EVENT_END)) {
            externalEvent.setEnd(new Date(extEventNode.get(JSONCODE_EVENT_END).asLong()));
        }

        if (extEventNode.hasNonNull(JSONCODE_EVENT_TIMEZONE)) {
            externalEvent.setTimezone(extEventNode.get(JSONCODE_EVENT_TIMEZONE).asText());
        }

        if (extEventNode.hasNonNull(JSONCODE_EVENT_SPLASH)) {
            externalEvent.setSplash(extEventNode.get(JSONCODE_EVENT_SPLASH).asText());
        }

        if (extEventNode.hasNonNull(JSONCODE_EVENT_APIVERSION)) {
            externalEvent.setApiVersion(extEventNode.get(JSONCODE_EVENT_APIVERSION).asText());
        }

        // On update a stored event with the same key is replaced; a first load uses plain insert.
        if (mUpdate) {
            mDaoSession.getExternalEventDao().insertOrReplace(externalEvent);
        } else {
            mDaoSession.getExternalEventDao().insert(externalEvent);
        }
    }
}
