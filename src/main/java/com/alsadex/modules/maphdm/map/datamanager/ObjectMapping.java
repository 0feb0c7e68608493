/*
 * Decides whether a map object should be shown at a given time and turns legacy ids into map ids,
 * using the geo_mapping table of a SQLite file opened read-only. The constructor opens the
 * database and loads, for the rows selected by featuresubtype >= 1000, a from/to window in epoch
 * seconds keyed by geo_id; isObjectVisible checks only that in-memory map. Legacy-id lookups query
 * the still-open database and pass each hit through isObjectVisible, so dispose must come after
 * the last lookup.
 */
package com.alsadex.modules.maphdm.map.datamanager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alsadex.providers.moduleproviders.MapHDMobilModuleProvider;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public class ObjectMapping
{
    private static final String TABLE_NAME = "geo_mapping";

    private static final String COLUMN_NAME_ID = "geo_id";
    private static final String COLUMN_NAME_LEGACY_ID = "legacy_id";
    private static final String COLUMN_NAME_TYPE = "featuretype";
    private static final String COLUMN_NAME_SUBTYPE = "featuresubtype";
    private static final String COLUMN_NAME_FROM = "utc_epoch_from";
    private static final String COLUMN_NAME_TO = "utc_epoch_to";

    private static final String SELECTION_LEGACY_ID_LIKE = COLUMN_NAME_LEGACY_ID + " LIKE ?";
    private static final String SELECTION_LEGACY_ID_EQ = COLUMN_NAME_LEGACY_ID + " = ?";
    private static final String SELECTION_SUBTYPE_GTE = COLUMN_NAME_SUBTYPE + " >= ?";

    private SQLiteDatabase _db;
    private final String _dbPath;

    /**
     * geo_id to visibility window; filled once by createMapping and not changed afterwards.
     */
    private final HashMap<Long, Item> _mapping;

    /**
     * Uses the same 1000 subtype threshold as isObjectVisible, so every object that needs a window
     * check can have an entry.
     */
    private static final Query QUERY_ALL = new Query(new String[] { COLUMN_NAME_ID, COLUMN_NAME_FROM, COLUMN_NAME_TO }, SELECTION_SUBTYPE_GTE, new String[] { "1000" });

    public ObjectMapping(String dbPath)
    {
        _dbPath = dbPath;
        _mapping = new HashMap<Long, Item>();

        // Order matters: createMapping queries through _db, so the database must be open first.
        openDb();

        createMapping();
    }

    public void dispose()
    {
        closeDb();
    }

    /**
     * Epoch seconds, the unit of the from/to columns and of every time argument here; integer
     * division drops the milliseconds, so 1999 ms becomes 1.
     */
    public static long getCurrentTime()
    {
        return System.currentTimeMillis() / 1000L;
    }


    public static long getTime(Date date)
    {
        return date.getTime() / 1000L;
    }

    public static Date getDate(long time)
    {
        return new Date(time * 1000L);
    }

    /**
     * A new formatter is built on each call, so callers never share one SimpleDateFormat; the
     * pattern has no zone field, so tz alone decides the offset, and TimeZone.getTimeZone falls
     * back to GMT for an unknown id.
     */
    public static DateFormat getDateFormatForTimeZone(String tz)
    {
        Locale cLocale = new Locale(MapHDMobilModuleProvider.getInstance().getLang());
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", cLocale);
        TimeZone timezone = TimeZone.getTimeZone(tz);
        df.setTimeZone(timezone);

        return df;
    }

    public static long getTimeFromIsoTimestamp(String timestamp) throws ParseException
    {
        return getTimeFromIsoTimestamp(timestamp, "UTC");
    }

    /**
     * Reads the text as wall-clock time in the given zone and returns epoch seconds; throws
     * ParseException if it does not match yyyy-MM-ddTHH:mm:ss.
     */
    public static long getTimeFromIsoTimestamp(String timestamp, String timezone) throws ParseException
    {
        DateFormat f = ObjectMapping.getDateFormatForTimeZone(timezone);

        Date date = f.parse(timestamp);

        return ObjectMapping.getTime(date);
    }

    /**
     * Objects below subtype 1000 are always visible and type is never consulted. Example with
     * from=100, to=200: time 150 gives true, 50 and 250 give false; with to=0, 250 gives true.
     * Both bounds are inclusive.
     */
    public boolean isObjectVisible(long id, short type, short subtype, long time)
    {
        // we only care about POIs
        if (subtype < 1000)
        {
            return true;
        }

        Item item = _mapping.get(id);

        // objects missing from the mapping are treated as hidden
        if (item == null)
        {
            return false;
        }

        // a bound of 0 means the range is open on that side
        if (item.from != 0 && item.from > time)
        {
            return false;
        }

        if (item.to != 0 && item.to < time)
        {
            return false;
        }

        return true;
    }

    /**
     * Exact legacy_id match first, then ids of the form id$..., returning the first hit visible at
     * time or -1 when neither query yields one. A time of -1 skips the visibility check and
     * returns the first row found.
     */
    public long getMapIdByLegacyIdAndTime(String id, long time)
    {
        Query q[] = new Query[2];
        q[0] = new QueryLegacyIdEq(id);
        q[1] = new QueryLegacyIdLike(id);

        for (Query query : q)
        {
            long mapId = findFirstVisibleId(query, time);
            if (mapId != -1)
            {
                return mapId;
            }
        }

        return -1;
    }

    public long getMapIdByLegacyId(String id)
    {
        return getMapIdByLegacyIdAndTime(id, -1);
    }


    private long findFirstVisibleId(Query query, long time)
    {
        Cursor c = execute(query);

        long id = findFirstVisibleId(c, time);

        c.close();

        return id;
    }

    /**
     * Rows are taken in database order, so among several matches the earliest visible one wins;
     * expects geo_id, featuretype and featuresubtype in the result.
     */
    private long findFirstVisibleId(Cursor c, long time)
    {
        int idColumnIndex = c.getColumnIndex(COLUMN_NAME_ID);
        int typeColumnIndex = c.getColumnIndex(COLUMN_NAME_TYPE);
        int subtypeColumnIndex = c.getColumnIndex(COLUMN_NAME_SUBTYPE);

        long result = -1;
        while (c.moveToNext())
        {
            long id = c.getLong(idColumnIndex);

            // if we don't need to check time, return it
            if (time == -1)
            {
                return id;
            }

            short type = c.getShort(typeColumnIndex);
            short subtype = c.getShort(subtypeColumnIndex);

            if (isObjectVisible(id, type, subtype, time))
            {
                return id;
            }
        }

        return result;
    }

    private void createMapping()
    {
        Cursor c = execute(QUERY_ALL);

        int idColumnIndex = c.getColumnIndex(COLUMN_NAME_ID);
        int fromColumnIndex = c.getColumnIndex(COLUMN_NAME_FROM);
        int toColumnIndex = c.getColumnIndex(COLUMN_NAME_TO);

        // A geo_id found in several rows keeps the window of the last one read.
        while (c.moveToNext())
        {
            long id = c.getLong(idColumnIndex);
            long from = c.getLong(fromColumnIndex);
            long to = c.getLong(toColumnIndex);

            Item item = new Item(from, to);
            _mapping.put(id, item);
        }


        c.close();
    }

    private Cursor execute(Query q)
    {
        return query(q.columns, q.selection, q.selectionArgs);
    }

    private Cursor query(String[] columns, String selection, String[] selectionArgs)
    {
        return _db.query(TABLE_NAME, columns, selection, selectionArgs, null, null, null);
    }

    private void openDb()
    {
        // Closing first means reopening never leaves an earlier handle open.
        closeDb();
        _db = SQLiteDatabase.openDatabase(_dbPath, null, SQLiteDatabase.OPEN_READONLY);
    }

    private void closeDb()
    {
        if (_db != null)
        {
            _db.close();
            _db = null;
        }
    }

    /**
     * Window in epoch seconds; 0 on either side leaves that side unbounded.
     */
    private static final class Item
    {
        public final long from;
        public final long to;

        public Item(long f, long t)
        {
            from = f;
            to = t;
        }
    }

    private static class Query
    {
        public final String[] columns;
        public final String selection;
        public final String[] selectionArgs;

        public Query(String[] cols, String sel, String[] args)
        {
            columns = cols;
            selection = sel;
            selectionArgs = args;
        }
    }

    public static class QueryLegacyIdLike extends Query
    {
        public QueryLegacyIdLike(String id)
        {
            // Matches legacy ids that begin with id followed by a dollar sign and any suffix.
            super(new String[] { COLUMN_NAME_ID , COLUMN_NAME_TYPE , COLUMN_NAME_SUBTYPE }, SELECTION_LEGACY_ID_LIKE, new String[] { id + "$%" });
        }
    }

    private static class QueryLegacyIdEq extends Query
    {
        public QueryLegacyIdEq(String id)
        {
            super(new String[] { COLUMN_NAME_ID , COLUMN_NAME_TYPE , COLUMN_NAME_SUBTYPE }, SELECTION_LEGACY_ID_EQ, new String[] { id });
        }
    }
}
