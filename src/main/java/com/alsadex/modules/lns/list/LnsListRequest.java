/*
 * Builds a parameterised SQLite query over LNS_ENTITY rows (alias T), together with the bind
 * values for its "?" placeholders. RequestBuilder collects filter, search, date and sort options
 * through chained setters. buildForCursor or buildForList then calls buildWithProjection, which
 * appends joins first, then WHERE conditions, then GROUP BY and ORDER BY. Each value is pushed
 * onto a list at the moment its placeholder is written, so list order matches placeholder order.
 * getSqlOrderForSort produces the ORDER BY text from the sort type and the table aliases that the
 * joins introduce.
 */
package com.alsadex.modules.lns.list;

import android.text.TextUtils;

import com.alsadex.dao.ALnsEntityCategoryDao;
import com.alsadex.dao.LnsCategoryDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.LnsFieldDescriptionDao;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.models.LnsSort;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.SQLiteUtils;
import com.alsadex.utils.StringUtils;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Pairs finished SQL text with its bind values. The caller must bind mValues positionally, because
 * the i-th element belongs to the i-th "?" in mSQLRequest.
 */
public class LnsListRequest {

    private String[] mValues;
    private String mSQLRequest;

    public LnsListRequest(final String SQLRequest, final String[] values) {
        mValues = values;
        mSQLRequest = SQLRequest;
    }


    public String[] getValues() {
        return mValues;
    }

    public String getSQLRequest() {
        return mSQLRequest;
    }

    @Override
    public String toString() {
        // mValues is concatenated as an array reference, so the output shows the array's type and
        // hash rather than the bound strings.
        return "LnsListRequest{" +
                "mValues=" + mValues +
                ", mSQLRequest='" + mSQLRequest + '\'' +
                '}';
    }

    /**
     * Every option starts unset (null or false), and each setter returns this for chaining.
     * Building only reads the fields, so the same builder can produce several requests.
     */
    public static class RequestBuilder {

        private String mModuleId;
        /**
         * Matched as a prefix: "12" becomes LIKE '12%', which also accepts category ids such as
         * "123".
         */
        private String mCategory;
        /**
         * Each entry is a prefix match, and entries are ORed together, so an entity in any listed
         * category passes.
         */
        private String[] mFiltersCategoriesId;
        private boolean mOnlyMyVisit;
        private boolean mOnlyHighlighted;
        private boolean mSearchOnlyByName;
        private boolean mHighlightOnTop;
        private Date mDay;
        /**
         * Shared by setDay and setWhatsNow, so whichever is called last decides the zone.
         */
        private TimeZone mTimeZone;
        /**
         * Words produced by setSearch. An entity must match every word, though each word may match
         * a different column.
         */
        private String[] mSearch;
        /**
         * Entity ids that are written into an IN list as quoted literals instead of bound values.
         */
        private String[] mSelection;
        private boolean mWhatsNow;
        private boolean mShowBookmarks;
        private String mFilterFieldDescriptionId;
        private String mFilterFieldValue;

        private LnsSort mSort;

        public RequestBuilder(final String moduleId) {
            mModuleId = moduleId;
        }

        public LnsListRequest buildForCursor() {
            // Produces a 14-column SELECT with the id aliased as _id, followed by FROM LNS_ENTITY
            // T; the joins are appended after it.
            return buildWithProjection(getCursorProjection());
        }

        public LnsListRequest buildForList() {
            // With no projection, the returned SQL begins at the join clauses. The caller must
            // supply a prefix that selects FROM LNS_ENTITY with alias T, because every clause
            // refers to T.
            String projection = "";
            return buildWithProjection(projection);
        }

        private String getCursorProjection() {
            // The mv and lf columns fall back to '' when their joins are absent, so column
            // positions stay fixed for readers of the cursor. group_concat gathers each entity's
            // distinct category colours, one group per entity id.
            StringBuilder projection = new StringBuilder("SELECT DISTINCT (T.").append(LnsEntityDao.Properties.Id.columnName).append(") as _id,")
                    .append("T.").append(LnsEntityDao.Properties.Name.columnName).append(',')
                    .append("T.").append(LnsEntityDao.Properties.Description.columnName).append(',')
                    .append("T.").append(LnsEntityDao.Properties.Description2.columnName).append(',')
                    .append("T.").append(LnsEntityDao.Properties.StartDate.columnName).append(',')
                    .append("T.").append(LnsEntityDao.Properties.EndDate.columnName).append(',')
                    .append("T.").append(LnsEntityDao.Properties.Icon.columnName).append(',')
                    .append("T.").append(LnsEntityDao.Properties.Highlighted.columnName).append(',')
                    .append(mShowBookmarks ? "mv." + MvLnsDao.Properties.Favorite.columnName : "''").append(',')
                    .append(mShowBookmarks ? "mv." + MvLnsDao.Properties.Checked.columnName : "''").append(',')
                    .append(hasFieldProjection() ? "lf." + LnsFieldDao.Properties.StringValue.columnName : "''").append(',')
                    .append("T.").append(LnsEntityDao.Properties.LightStatus.columnName).append(',')
                    .append(" group_concat(DISTINCT(cat2.").append(LnsCategoryDao.Properties.Color.columnName).append(")) ").append(',')
                    .append(" T.").append(LnsEntityDao.Properties.Name2.columnName)
                    .append(" FROM ").append("LNS_ENTITY").append(" T ");
            return projection.toString();
        }

        private boolean hasFieldProjection() {
            // True exactly when buildWithProjection creates the lf alias. && binds tighter than
            // ||, so this reads as (search present and not name-only) or (sort type "field").
            return !CollectionsUtils.isEmpty(mSearch) && !mSearchOnlyByName
                    || mSort != null && "field".equals(mSort.getType());
        }

        @DebugLog
        private LnsListRequest buildWithProjection(String projection) {
            boolean sortByField = mSort != null && "field".equals(mSort.getType());
            boolean filterByField = !TextUtils.isEmpty(mFilterFieldDescriptionId);
            
            boolean joinVisit = mShowBookmarks || (mSort != null && "visit".equals(mSort.getType()));
            // Filled in the same order as placeholders are appended below. Any reordering of these
            // blocks must keep the two in step.
            List<String> values = new ArrayList<>();
            StringBuilder selection = new StringBuilder();

            // The join is INNER, so entities with no field row for that description are dropped.
            // Its values come first because this join is the first SQL after the projection.
            if(filterByField) {
                selection.append(" INNER JOIN ").append("LNS_FIELD").append(" lfFilter ON ")
                        .append("T.").append(LnsEntityDao.Properties.Id.columnName).append("=")
                        .append("lfFilter.").append(LnsFieldDao.Properties.IdEntity.columnName);

                selection.append(" AND lfFilter.").append(LnsFieldDao.Properties.IdFieldDescription.columnName).append("=? ");
                values.add(mFilterFieldDescriptionId);

                // An empty value keeps every entity that has the field at all, whatever its
                // content.
                if(!TextUtils.isEmpty(mFilterFieldValue)) {
                    selection.append(" AND lfFilter.").append(LnsFieldDao.Properties.StringValue.columnName).append("=? ");
                    values.add(mFilterFieldValue);
                }
            }

            if (sortByField) {
                // LEFT join, so entities lacking the sort field still appear; their lf values are
                // NULL. lf is pinned to the one sort field, and searching therefore needs the
                // separate lfs join over all fields.
                selection.append(" LEFT OUTER JOIN ").append("LNS_FIELD").append(" lf ON ")
                        .append("T.").append(LnsEntityDao.Properties.Id.columnName).append("=")
                        .append("lf.").append(LnsFieldDao.Properties.IdEntity.columnName)
                        .append(" AND ")
                        .append("lf.").append(LnsFieldDao.Properties.IdFieldDescription.columnName).append("=? ");
                values.add(mSort.getFieldDescriptionId());

                if(!mSearchOnlyByName) {
                    selection.append(" LEFT OUTER JOIN ").append("LNS_FIELD").append(" lfs ON ")
                            .append("T.").append(LnsEntityDao.Properties.Id.columnName).append("=")
                            .append("lfs.").append(LnsFieldDao.Properties.IdEntity.columnName)
                            .append(" LEFT OUTER JOIN ").append("LNS_FIELD_DESCRIPTION").append(" lfd ON ")
                            .append("lfs.").append(LnsFieldDao.Properties.IdFieldDescription.columnName).append("=")
                            .append("lfd.").append(LnsFieldDescriptionDao.Properties.Id.columnName);
                }
            } else if (!CollectionsUtils.isEmpty(mSearch) && !mSearchOnlyByName) {
                // With no field sort, lf covers all of the entity's fields and serves the search.
                // One entity can then yield many rows, which GROUP BY collapses.
                selection.append(" LEFT OUTER JOIN ").append("LNS_FIELD").append(" lf ON ")
                        .append("T.").append(LnsEntityDao.Properties.Id.columnName).append("=")
                        .append("lf.").append(LnsFieldDao.Properties.IdEntity.columnName)
                        .append(" LEFT OUTER JOIN ").append("LNS_FIELD_DESCRIPTION").append(" lfd ON ")
                        .append("lf.").append(LnsFieldDao.Properties.IdFieldDescription.columnName).append("=")
                        .append("lfd.").append(LnsFieldDescriptionDao.Properties.Id.columnName);
            }

            if (mOnlyMyVisit) {
                // INNER keeps only entities that have an MV_LNS row. The LEFT variant merely makes
                // the mv columns available for bookmarks or visit sort.
                selection.append(" INNER JOIN MV_LNS mv ON mv.ENT_ID=T.ID ");
            } else if (joinVisit) {
                selection.append(" LEFT OUTER JOIN MV_LNS mv ON mv.ENT_ID=T.ID ");
            }

            if (!TextUtils.isEmpty(mCategory)) {
                // Alias aec is narrowed by the WHERE category tests. aec2 and cat2 are joined
                // separately so the colour concatenation still sees all of an entity's categories.
                selection.append(" INNER JOIN ALNS_ENTITY_CATEGORY aec ON T.ID=aec.ID_ENTITY ");
            } else if (mFiltersCategoriesId != null && mFiltersCategoriesId.length > 0) {
                selection.append(" INNER JOIN ALNS_ENTITY_CATEGORY aec ON T.ID=aec.ID_ENTITY ");
            }

            selection.append(" LEFT OUTER JOIN ALNS_ENTITY_CATEGORY aec2 ON T.ID=aec2.ID_ENTITY ");

            selection.append("LEFT OUTER JOIN ").append("LNS_CATEGORY").append(" cat2 ON cat2.")
                    .append(LnsCategoryDao.Properties.Id.columnName).append("=aec2.")
                    .append(ALnsEntityCategoryDao.Properties.IdCategory.columnName);


            // The first condition opens with WHERE and all later ones with AND. Every block that
            // appends a condition sets this flag.
            boolean whereUsed = false;
            if (!TextUtils.isEmpty(mModuleId)) {
                selection.append(" WHERE T.ID_MODULE=? ");
                values.add(mModuleId);
                whereUsed = true;
            }

            if (!TextUtils.isEmpty(mCategory)) {
                selection.append(getWhereCondition(whereUsed)).append(" aec.ID_CATEGORY LIKE ? ");
                values.add(mCategory + "%");
                whereUsed = true;
            }

            if (mFiltersCategoriesId != null && mFiltersCategoriesId.length > 0) {

                // Parentheses keep the ORed prefixes from binding with the surrounding AND
                // conditions.
                selection.append(getWhereCondition(whereUsed)).append(" (aec.ID_CATEGORY LIKE ? ");
                values.add(mFiltersCategoriesId[0] + "%");

                for (int i = 1; i < mFiltersCategoriesId.length; i++) {
                    selection.append(" OR aec.ID_CATEGORY LIKE ? ");
                    values.add(mFiltersCategoriesId[i] + "%");
                }
                selection.append(") ");
                whereUsed = true;
            }

            if (!CollectionsUtils.isEmpty(mSearch)) {

                // For words "a b" the text becomes " ((T.NAME like ? OR ...) AND (T.NAME like ? OR
                // ...) ) ". Each word adds 2 values, or 6 when the search is not name-only.
                selection.append(getWhereCondition(whereUsed)).append(" (");
                whereUsed = true;

                for (final String s : mSearch) {
                    selection.append("(T.NAME like ? OR T.NAME2 like ? ");
                    values.add("%" + s + "%");
                    values.add("%" + s + "%");

                    if(!mSearchOnlyByName) {
                        // lfd and lf (lfs when sorting by field) exist here because a search that
                        // is not name-only always brings in those joins, either in the
                        // sort-by-field branch or in the search branch.
                        String searchField = sortByField ? "lfs" : "lf";
                        selection.append(" OR (lfd.").append(LnsFieldDescriptionDao.Properties.Searchable.columnName)
                                .append(" = 1 AND (").append(searchField).append(".").append(LnsFieldDao.Properties.StringValue.columnName)
                                .append(" LIKE ? OR ").append(searchField).append(".").append(LnsFieldDao.Properties.StringArrayValue.columnName).append(" LIKE ? ")
                                .append("))")
                                .append(" OR T.").append(LnsEntityDao.Properties.Description.columnName).append(" LIKE ? ")
                                .append(" OR T.").append(LnsEntityDao.Properties.Description2.columnName).append(" LIKE ? ");

                        values.add("%" + s + "%");
                        values.add("%" + s + "%");
                        values.add("%" + s + "%");
                        values.add("%" + s + "%");
                    }
                    selection.append(") AND ");
                }
                // drop the trailing "AND "
                selection.delete(selection.length() - 4, selection.length());
                selection.append(") ");
            }

            if (mOnlyHighlighted) {
                selection.append(getWhereCondition(whereUsed)).append(" T.HIGHLIGHTED=1 ");
                whereUsed = true;
            }

            if (mOnlyMyVisit && mShowBookmarks) {
                // Only with mOnlyMyVisit is mv joined INNER, so this test applies to rows that
                // surely have a visit record.
                selection.append(getWhereCondition(whereUsed)).append(" mv.FAVORITE=1 ");
                whereUsed = true;
            }

            if (mDay != null && mTimeZone != null) {
                // SQLite's 'unixepoch' modifier takes seconds, so the day is divided here, while
                // StartDate is divided by 1000 inside the SQL.
                long date = mDay.getTime() / 1000;
                // The offset is the zone's offset on that day in minutes, daylight saving included.
                // For UTC+2, 7200000 / 60000 gives the modifier '120 minutes'. Both dates are
                // shifted by it before their calendar day is compared.
                int offset = mTimeZone.getOffset(mDay.getTime()) / (1000 * 60);
                String strOffset = "'" + offset + " minutes'";

                //this thing does convert java timezone to sqlite timezone and then it's doing greenwich -> same timezone
                //as mdate date -> same timezone
                selection.append(getWhereCondition(whereUsed)).append(" Date(T.").append(LnsEntityDao.Properties.StartDate.columnName).append("/1000, 'unixepoch', ").append(strOffset).append(")")
                        .append("= Date(?, 'unixepoch',").append(strOffset).append(")");
                whereUsed = true;
                values.add(String.valueOf(date));
            }

            // Matches entities starting within the next hour, or started before now and ending
            // after now. mTimeZone only gates the block, because the comparison uses raw
            // millisecond timestamps. The four values bind in the order now, now plus one hour,
            // now, now.
            if (mWhatsNow && mTimeZone != null) {
                long mDate = System.currentTimeMillis();
                selection.append(getWhereCondition(whereUsed)).append(" ((T.").append(LnsEntityDao.Properties.StartDate.columnName).append(">? AND T.").append(LnsEntityDao.Properties.StartDate.columnName).append("<?) OR ")
                        .append("T.").append(LnsEntityDao.Properties.StartDate.columnName).append("<? AND T.").append(LnsEntityDao.Properties.EndDate.columnName).append(">?)");

                String now = String.valueOf(mDate);
                String inAnHour = String.valueOf(mDate + TimeUnit.HOURS.toMillis(1));
                values.add(now);
                values.add(inAnHour);

                values.add(now);
                values.add(now);
                whereUsed = true;
            }

            if (!CollectionsUtils.isEmpty(mSelection)) {
                // quotes are doubled so the ids stay inside their SQL literals
                String[] escapedSelection = new String[mSelection.length];
                for (int i = 0; i < mSelection.length; i++) {
                    // Null entries are passed to the join unchanged. Because the ids are inlined
                    // rather than bound, nothing is added to values.
                    escapedSelection[i] = mSelection[i] == null ? null : mSelection[i].replace("'", "''");
                }
                // Example: {"a", "b'c"} yields IN ('a','b''c').
                selection.append(getWhereCondition(whereUsed)).append(" T.").append(LnsEntityDao.Properties.Id.columnName)
                        .append(" IN ('").append(StringUtils.join("','", escapedSelection)).append("') ");
            }

            // The aliases must match the joins above: mv exists whenever the sort is "visit", and
            // lf whenever it is "field".
            String order = getSqlOrderForSort("T", "mv", "lf", mSort, mHighlightOnTop);

            // Collapses the duplicate rows produced by one-to-many joins with fields and
            // categories, and gives group_concat one group per entity.
            selection.append(" GROUP BY T.").append(LnsEntityDao.Properties.Id.columnName)
                    .append(" ORDER BY ").append(order).append(";");

            String sql = projection + selection.toString();
            // values is always a non-null list here, so toArray always runs. An empty list gives
            // an empty array.
            return new LnsListRequest(sql, values == null ? null : values.toArray(new String[values.size()]));
        }

        public RequestBuilder setModuleId(String moduleId) {
            mModuleId = moduleId;
            return this;
        }


        public RequestBuilder setSearch(final String search) {
            // Splits on single spaces into search words. A null or empty search clears mSearch and
            // removes the search condition.
            mSearch = TextUtils.isEmpty(search) ? null : search.replaceAll("  ", " ").split(" ");
            return this;
        }

        public RequestBuilder setCategory(final String category) {
            mCategory = category;
            return this;
        }

        public RequestBuilder setOnlyMyVisit(boolean onlyMyVisit) {
            mOnlyMyVisit = onlyMyVisit;
            return this;
        }

        public RequestBuilder setOnlyHighlighted(boolean onlyHighlighted) {
            mOnlyHighlighted = onlyHighlighted;
            return this;
        }

        public RequestBuilder setSearchOnlyByName(boolean searchOnlyByName) {
            mSearchOnlyByName = searchOnlyByName;
            return this;
        }


        public RequestBuilder setSort(final LnsSort sort) {
            mSort = sort;
            return this;
        }

        public RequestBuilder setHighlightOnTop(boolean highlightOnTop) {
            mHighlightOnTop = highlightOnTop;
            return this;
        }

        /**
         * The day condition is added only when both the date and the zone are non-null.
         */
        public RequestBuilder setDay(Date day, TimeZone timeZone) {
            mDay = day;
            mTimeZone = timeZone;
            return this;
        }

        /**
         * Also replaces the zone that setDay stored.
         */
        public RequestBuilder setWhatsNow(boolean whatsNow, TimeZone tz) {
            mWhatsNow = whatsNow;
            mTimeZone = tz;
            return this;
        }

        public RequestBuilder requestForBookmarks(boolean showBookmarks) {
            // Adds the mv favorite and checked columns. Combined with setOnlyMyVisit, it also
            // keeps only rows with mv.FAVORITE=1.
            mShowBookmarks = showBookmarks;
            return this;
        }

        public RequestBuilder in(String[] selection) {
            mSelection = selection;
            return this;
        }

        /**
         * An empty or null description id disables the filter, and the value is then ignored.
         */
        public RequestBuilder setFilter(String idFieldDescription, String value) {
            mFilterFieldDescriptionId = idFieldDescription;
            mFilterFieldValue = value;
            return this;
        }

        public RequestBuilder setFilterCategoriesId(String[] filtersCategoriesId) {
            mFiltersCategoriesId = filtersCategoriesId;
            return this;
        }
    }

    /**
     * Starts from name then name2 ascending and prepends the key for the sort type. "X IS NULL"
     * evaluates to 0 for present values and 1 for NULL, so NULL dates or favorites sort last in
     * either direction. An unknown type replaces the default with name and name2 in the chosen
     * direction. Example: type "date", descending, highlightOnTop gives T.Highlighted DESC, then
     * T.StartDate IS NULL, T.StartDate DESC, then the name default.
     */
    public static String getSqlOrderForSort(String lnsEntityTableName, String lnsVisitTableName, final String lnsFieldTableName, final LnsSort lnsSort, final boolean highlightOnTop) {
        //if nothing else : name, name2
        String order = SQLiteUtils.getSqlOrderString(lnsEntityTableName, LnsEntityDao.Properties.Name.columnName, "ASC") + ", " + SQLiteUtils.getSqlOrderString(lnsEntityTableName, LnsEntityDao.Properties.Name2.columnName, "ASC");

        if (lnsSort != null) {
            // The sort is ascending whenever trueIfNull returns true for getOrderAsc.
            final String ascDesc = BooleanUtils.trueIfNull(lnsSort.getOrderAsc()) ? " ASC " : " DESC ";
            if ("date".equals(lnsSort.getType())) {
                order = " " + lnsEntityTableName + "." + LnsEntityDao.Properties.StartDate.columnName + " IS NULL, " + lnsEntityTableName + "." + LnsEntityDao.Properties.StartDate.columnName + ascDesc + ", " + order;
            } else if ("visit".equals(lnsSort.getType())) {
                order = " " + lnsVisitTableName + "." + MvLnsDao.Properties.Favorite.columnName + " IS NULL, " + lnsVisitTableName + "." + MvLnsDao.Properties.Favorite.columnName + ascDesc + ", " + order;
            } else if ("highlight".equals(lnsSort.getType())) {
                order = " " + lnsEntityTableName + "." + LnsEntityDao.Properties.Highlighted.columnName + " " + ascDesc + ", " + order;
            } else if ("field".equals(lnsSort.getType())) {
                order = SQLiteUtils.getSqlOrderString(lnsFieldTableName, LnsFieldDao.Properties.StringValue.columnName, ascDesc) + ", " + order;
            } else {
                order = SQLiteUtils.getSqlOrderString(lnsEntityTableName, LnsEntityDao.Properties.Name.columnName, ascDesc) + ", " + SQLiteUtils.getSqlOrderString(lnsEntityTableName, LnsEntityDao.Properties.Name2.columnName, ascDesc);
            }
        }

        if (highlightOnTop) {
            // Prepended last, so highlighted entities lead before any other sort key.
            order = lnsEntityTableName + "." + LnsEntityDao.Properties.Highlighted.columnName + " DESC, " + order;
        }
        return order;
    }

    private static String getWhereCondition(boolean whereUsed) {
        // Spaces on both sides let callers append directly after the previous clause.
        return whereUsed ? " AND " : " WHERE ";
    }
}
