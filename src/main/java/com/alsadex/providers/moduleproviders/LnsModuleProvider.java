/*
 * Reads one Lns module's data for one event from the greenDAO store. This covers categories,
 * entities, fields, sections, sorts, actions, notes and comments, fetched through query builders
 * and hand-built SQLite strings with bound arguments. The event id picks the DAO session for many
 * calls, while others use the application's current session, and the module id scopes most entity
 * and category queries, so both are set through the two-argument constructor before use. Category
 * lists pass through getCategoriesNoEmpty, which either derives date or field-value categories
 * from entity data or loads stored ones, then refreshes dynamic counts and drops empty entries.
 * Entity lists and cursors are built by LnsListRequest, and the cursors and lazy lists handed back
 * stay open until the caller closes them.
 */
package com.alsadex.providers.moduleproviders;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.dao.ALnsEntityCategoryDao;
import com.alsadex.dao.CommentDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.FileObjectDao;
import com.alsadex.dao.LnsActionDao;
import com.alsadex.dao.LnsCategoryDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.LnsFieldDescriptionDao;
import com.alsadex.dao.LnsModuleDao;
import com.alsadex.dao.LnsSectionDao;
import com.alsadex.dao.LnsSortDao;
import com.alsadex.dao.MvLnsAnnotationNoteDao;
import com.alsadex.dao.MvLnsAudioNoteDao;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.dao.MvLnsPhotoNoteDao;
import com.alsadex.dao.MvLnsVideoNoteDao;
import com.alsadex.dao.MvLnsWrittenNoteDao;
import com.alsadex.dao.VisitDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.models.Comment;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsSection;
import com.alsadex.models.LnsSort;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.models.Visit;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.FieldsForDetailsBuilder;
import com.alsadex.modules.lns.list.LnsListRequest;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.CursorUtils;
import com.alsadex.utils.DateUtils;
import com.alsadex.utils.SQLiteUtils;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Implements ModuleProvider for Lns modules, overriding getEntity, getModuleId and getMenuId; an
 * instance is tied to one event and one module by its two-argument constructor.
 */
public class LnsModuleProvider extends ModuleProvider {

    private static final String fKEY_GLOBAL_FILTERS = "filters";

    /**
     * Selects the DAO session through Application.getDaoSession in many queries; stays 0 when the
     * no-argument constructor is used.
     */
    private long mEventId;
    /**
     * Scopes the entity, category, sort and count queries to one module; null after the
     * no-argument constructor.
     */
    private String mModuleId;


    /**
     * Loads one field description by primary key from the event's session; greenDAO's load returns
     * null when no row has that id.
     */
    public LnsFieldDescription loadFieldDescription(String fieldDescriptionId) {
        LnsFieldDescriptionDao dao = Application.getInstance().getDaoSession(mEventId).getLnsFieldDescriptionDao();
        return dao.load(fieldDescriptionId);
    }

    /**
     * Leaves the event id at 0 and the module id null, so the module-scoped queries below have no
     * module id to filter on.
     */
    public LnsModuleProvider() {}

    /**
     * The event and module are fixed here, since the class has no setters for them.
     */
    public LnsModuleProvider(long eventId, String moduleId) {
        mEventId = eventId;
        mModuleId = moduleId;
    }

    public long getEventId() {
        return mEventId;
    }


    @Override
    public AbstractPojo getEntity(long id) {
        return null;
    }

    /**
     * Static so callers can get the menu key without an instance; getMenuId returns the same
     * value.
     */
    public static String menuId() {
        return "lns";
    }

    @Override
    public String getModuleId() {
        return mModuleId;
    }

    @Override
    public String getMenuId() {
        return menuId();
    }

    /**
     * Counts enabled visits whose LnsModulesEnabled column contains the module id anywhere in its
     * text, because LIKE is given % on both sides, and reports whether at least one such visit
     * exists.
     */
    public boolean isInMyVisit() {

        QueryBuilder<Visit> q = Application.getInstance().getDaoSession(mEventId).getVisitDao().queryBuilder();
        q.where(VisitDao.Properties.LnsModulesEnabled.like("%" + mModuleId + "%"), VisitDao.Properties.Enabled.eq(true));

        long total = q.count();
        return total >= 1;
    }

    /**
     * Uses the event id passed in rather than mEventId, so it can read another event's session.
     */
    public LnsCategory getCategory(long eventId, String categoryId) {
        return Application.getInstance().getDaoSession(eventId).getLnsCategoryDao().load(categoryId);
    }

    /**
     * Root categories are the module's categories with no parent; getCategoriesNoEmpty adds the
     * synthetic all entry only when this count exceeds one.
     */
    public long getRootCategoriesCount(long eventId, LnsModule module) {
        QueryBuilder<LnsCategory> q = Application.getInstance().getDaoSession(eventId).getLnsCategoryDao().queryBuilder();
        q.where(LnsCategoryDao.Properties.IdModule.eq(module.getId()), LnsCategoryDao.Properties.IdCategoryParent.isNull());

        long count = q.count();

        return count;
    }

    /**
     * Depth-first, pre-order walk below parentId that appends into the accumulator passed down
     * each recursion. Only categories with a stored Count above zero are added, and the children
     * of a skipped category are never visited. Example: under parent A with children B (count 2)
     * and D (count 1), and C (count 3) under B, the result is B, C, D. A null accumulator starts a
     * new list, so top-level callers pass null.
     */
    public List<LnsCategory> getAllSubCategories(long eventId, String parentId, ArrayList<LnsCategory> listLnsCat) {
        if (null == listLnsCat) {
            listLnsCat = new ArrayList<>();
        }
        QueryBuilder<LnsCategory> qCats = Application.getInstance().getDaoSession(eventId).getLnsCategoryDao().queryBuilder()
                .where(
                        LnsCategoryDao.Properties.IdCategoryParent.eq(parentId),
                        LnsCategoryDao.Properties.Count.gt(0));

        // Each recursion level runs its own query on the parent id and relies on the Count column
        // that updateCategoriesCount writes.
        List<LnsCategory> listSubCats = qCats.build().list();

        for (LnsCategory cat : listSubCats) {
            listLnsCat.add(cat);
            getAllSubCategories(eventId, cat.getId(), listLnsCat);
        }
        return listLnsCat;
    }

    /**
     * Flattens the subtree from getAllSubCategories into ids joined by semicolons, e.g. B;C;D for
     * the tree above; the given category's own id is not included.
     */
    public String getAllSubCategoryIds(long eventId, String categoryId) {
        List<LnsCategory> listLnsCats = getAllSubCategories(eventId, categoryId, null);
        List<String> listLnsCatIds = new ArrayList<>();
        for (LnsCategory cat : listLnsCats) {
            listLnsCatIds.add(cat.getId());
        }
        return CollectionsUtils.join(";", listLnsCatIds);
    }

    public LnsSort getLnsSort(long eventId, String sortId) {
        return Application.getInstance().getDaoSession(eventId).getLnsSortDao().load(sortId);
    }

    /**
     * Returns the first sort of this module flagged as default, or null when none is flagged.
     */
    public LnsSort getDefaultLnsSort() {
        List<LnsSort> list =
                Application.getInstance().getDaoSession(mEventId).getLnsSortDao().queryBuilder()
                        .where(
                                LnsSortDao.Properties.IdModule.eq(mModuleId),
                                LnsSortDao.Properties.DefaultSort.eq(true))
                        .list();

        return CollectionsUtils.isEmpty(list) ? null : list.get(0);
    }

    /**
     * Finds the default sort through the entity: the join matches sorts whose module equals the
     * entity's module, and the entity id is the only bound argument. Query.internalCreate hands
     * the raw rows to LnsSortDao, which reads columns by position, so the select list keeps that
     * DAO's column order.
     */
    public LnsSort getDefaultLnsSortForEntity(String entityId) {
        String sql = "SELECT DISTINCT(T.ID), T.ID_MODULE, T.FIELD_DESCRIPTION_ID, T.NAME, T.TYPE, T.DEFAULT_SORT, T.ORDER_ASC  FROM LNS_SORT T "
            + " INNER JOIN " + LnsEntityDao.TABLENAME + " le ON le." + LnsEntityDao.Properties.IdModule.columnName + "=T."
            + LnsSortDao.Properties.IdModule.columnName + " WHERE le." + LnsEntityDao.Properties.Id.columnName + "=? "
            + "AND T." + LnsSortDao.Properties.DefaultSort.columnName + "=1;";
        List<Object> cv = new ArrayList<>();
        cv.add(entityId);
        Query<LnsSort> q = Query.internalCreate((Application.getInstance().getDaoSession(mEventId).getLnsSortDao()), sql, cv.toArray() );
        List<LnsSort> res = q.list();

        return CollectionsUtils.isEmpty(res) ? null : res.get(0);
    }

    /**
     * Reads the Visit row and resolves each enabled module id with getModule, keeping the visit's
     * order; an id with no module row adds null to the result.
     */
    public List<LnsModule> getAllModulesEnabled() {

        List<LnsModule> ret = new ArrayList<>();
        // greenDAO's unique() fails when the query returns more than one row, so this expects a
        // single Visit row in the session.
        Visit visitModule = Application.getInstance().getDaoSession(mEventId).getVisitDao().queryBuilder().unique();
        List<String> lnsModulesEnabled = visitModule.getLnsModulesEnabled();

        for(String modId : lnsModulesEnabled) {
            ret.add(this.getModule(modId));
        }

        return ret;
    }

    public LnsModule getModule() {
        return getModule(this.mModuleId);
    }

    /**
     * Loads from the application's current session, not the one chosen by mEventId.
     */
    public LnsModule getModule(String moduleId) {
        return Application.getInstance().getCurrentDaoSession().getLnsModuleDao().load(moduleId);
    }

    /**
     * Reads the first field of the entity for the given field description and returns it as text:
     * the string value if set, else the integer, else the double, through toString. Example: a
     * field holding only IntValue 42 yields "42", one holding only DoubleValue 3.5 yields "3.5".
     * Returns null when no field exists or all three values are null.
     */
    public String getEntityFieldValue(LnsEntity entity, String fdId) {
        QueryBuilder<LnsField> q = Application.getInstance().getDaoSession(mEventId).getLnsFieldDao().queryBuilder()
                .where(
                        LnsFieldDao.Properties.IdEntity.eq(entity.getId()), LnsFieldDao.Properties.IdFieldDescription.eq(fdId));

        List<LnsField> fields = q.list();
        String ret = null;
        if (!CollectionsUtils.isEmpty(fields)) {
            LnsField field = fields.get(0);
            if (field != null) {
                ret = field.getStringValue();
                if (ret == null) {
                    Integer integer = field.getIntValue();
                    if (integer != null) {
                        ret = integer.toString();
                    } else {
                        Double dble = field.getDoubleValue();
                        if (dble != null) {
                            ret = dble.toString();
                        }
                    }
                }

            }
        }

        return ret;
    }

    /**
     * Builds the synthetic all entry shown at the top of a category list. Its count is copied from
     * the parent, so setDynamicCountsAndRemoveIfEmpty later drops it when the parent count is null
     * or 0.
     */
    private LnsCategory generateAllCategory(LnsCategory parent) {
        LnsCategory ret = this.generateFromParent(parent);

        ret.setType("all");
        ret.setName(Application.getInstance().getString(R.string.all));
        ret.setCount(parent.getCount());

        return ret;
    }

    /**
     * Builds the now entry placed first in the date category list, counted with getWhatsNowCount
     * when it is created.
     */
    private LnsCategory generateWhatsNowCategory(LnsCategory parent) {
        LnsCategory ret = this.generateFromParent(parent);

        ret.setType("now");
        ret.setName(Application.getInstance().getString(R.string.whats_on_now));
        ret.setCount(getWhatsNowCount());

        return ret;
    }

    /**
     * Counts module entities with both dates set that either start within the next hour or are
     * already running. Example at 10:00: a start of 10:30 counts through the first branch, a start
     * of 09:00 with an end of 11:00 through the second, while a start of 11:30 or an end of 09:45
     * is excluded. SQL BETWEEN includes both bounds, so starts at exactly now or exactly one hour
     * later count.
     */
    private int getWhatsNowCount() {
        long now = System.currentTimeMillis();

        long inOneHour = now + TimeUnit.HOURS.toMillis(1);

        QueryBuilder<LnsEntity> q = Application.getInstance().getDaoSession(mEventId).getLnsEntityDao().queryBuilder();

        q.where(
                LnsEntityDao.Properties.IdModule.eq(mModuleId),
                LnsEntityDao.Properties.StartDate.isNotNull(),
                LnsEntityDao.Properties.EndDate.isNotNull(),
                q.or(LnsEntityDao.Properties.StartDate.between(now, inOneHour),
                        q.and(LnsEntityDao.Properties.EndDate.gt(now), LnsEntityDao.Properties.StartDate.lt(now)))
        );

        return (int) q.count();
    }

    /**
     * Copies module, colour and icon from a non-null parent and sets prio 0; with a null parent
     * only the null parent link and the prio are set.
     */
    private LnsCategory generateFromParent(LnsCategory parent) {
        LnsCategory ret = new LnsCategory();
        ret.setCategoryParent(parent);
        if (parent != null) {
            ret.setLnsModule(parent.getLnsModule());
            ret.setColor(parent.getColor());
            ret.setIcon(parent.getIcon());
        }

        ret.setPrio(0L);

        return ret;
    }

    public enum CategoryType {
        ALL, FDID, NO_FDID;
    }

    /**
     * Overload that never adds the all entry.
     */
    public List<LnsCategory> getCategoriesNoEmpty(String parent, LnsCategory categoryParent) {
        return this.getCategoriesNoEmpty(parent, categoryParent, false);
    }

    /**
     * Passes whether a parent id is present as the filterCategory flag.
     */
    public List<LnsCategory> getCategoriesNoEmpty(String parent, LnsCategory categoryParent, boolean generateAll) {
        return this.getCategoriesNoEmpty(
                parent,
                categoryParent,
                generateAll,
                !TextUtils.isEmpty(parent));
    }

    /**
     * The two-flag overload passes its own generateAll as the third argument and "parent is
     * non-empty" as the fourth.
     */
    public List<LnsCategory> getCategoriesNoEmpty(
            String parent, LnsCategory categoryParent, boolean generateAll, boolean filterCategory) {

        // Parents of type date and field are expanded from entity data instead of read from the
        // category table, so they return before any stored-category query runs; every other parent
        // falls through to its stored children.
        List<LnsCategory> ret;

        // Patch for entities deduced categories
        if (categoryParent != null) {
            // A date parent yields the now entry plus one entry per day on which some entity
            // starts.
            if ("date".equals(categoryParent.getType())) {
                ret = getCategoriesDatesNoEmpty(categoryParent);
                return ret;
            } else if ("field".equals(categoryParent.getType())) {
                // A field parent yields one entry per distinct string value of its field
                // description.
                ret = getCategoriesFieldNoEmpty(categoryParent);
                return ret;
            }
        }

        // The stored-category query runs on the current session, not the one selected by mEventId.
        DaoSession session = Application.getInstance().getCurrentDaoSession();
        LnsCategoryDao dao = session.getLnsCategoryDao();
        QueryBuilder<LnsCategory> q = dao.queryBuilder();
        q.where(
                LnsCategoryDao.Properties.IdModule.eq(mModuleId),
                q.or(LnsCategoryDao.Properties.Count.isNull(),
                        LnsCategoryDao.Properties.Count.gt(0),
                        LnsCategoryDao.Properties.Count.eq(0),
                        LnsCategoryDao.Properties.Type.notEq("custom")));
        // Getting the categories corresponding to parent
        if (!TextUtils.isEmpty(parent)) {
            // Only the direct children of the given parent id are matched.
            q.where(LnsCategoryDao.Properties.IdCategoryParent.eq(parent));
        } else {
            // A null or empty parent id selects the module's root categories.
            q.where(LnsCategoryDao.Properties.IdCategoryParent.isNull());
        }

        // Ordered by prio with ties broken by name, so lower prio values list first.
        ret = q.orderAsc(LnsCategoryDao.Properties.Prio, LnsCategoryDao.Properties.Name).list();

        // The all entry is only added when a parent object is given, generateAll is set and the
        // module has more than one root category; it goes to index 0, ahead of the sorted
        // children.
        if (categoryParent != null && generateAll) {
            long count = getRootCategoriesCount(getEventId(), getModule());

            if (count > 1) {
                LnsCategory allCat = generateAllCategory(categoryParent);
                ret.add(0, allCat);
            }
        }

        // Runs after the all entry is inserted, so that entry is also subject to the empty check.
        setDynamicCountsAndRemoveIfEmpty(ret);

        return ret;
    }


    /**
     * Groups the LnsField rows of the parent's field description by string value, one row per
     * distinct value with the number of fields holding it. Returns null rather than an empty list
     * when the parent has no field description id or the query yields no rows. The cursor is
     * closed in finally even when filling throws.
     */
    private List<LnsCategory> getCategoriesFieldNoEmpty(LnsCategory categoryParent) {
        List<LnsCategory> ret = null;
        Cursor c = null;
        if (categoryParent != null) {
            String fdId = categoryParent.getIdFieldDescription();
            if (!TextUtils.isEmpty(fdId)) {
                String sql = "SELECT DISTINCT (T." + LnsFieldDao.Properties.StringValue.columnName + "), "
                    + "COUNT(T." + LnsFieldDao.Properties.Id.columnName + ") "
                    + " FROM " + LnsFieldDao.TABLENAME + " T "
                    + " WHERE T." + LnsFieldDao.Properties.IdFieldDescription.columnName + "=? "
                    + "GROUP BY T." + LnsFieldDao.Properties.StringValue.columnName + ";";
                String[] cv = {fdId};

                try {
                    c = Application.getInstance().getDaoSession(mEventId).getDatabase().rawQuery(sql, cv);
                    ret = fillCategoriesFieldFromCursor(categoryParent, c);
                } finally {
                    CursorUtils.quietClose(c);
                }
            }
        }

        return ret;
    }

    /**
     * Reads column 0 as the category name, the string value, and column 1 as its count, creating
     * one fieldLeaf category per row from the parent. Example: rows (Paris, 4) and (Lyon, 2) give
     * two categories named Paris and Lyon with counts 4 and 2.
     */
    private List<LnsCategory> fillCategoriesFieldFromCursor(LnsCategory parent, Cursor c) {
        List<LnsCategory> ret = null;

        // moveToFirst is false on an empty cursor, which leaves the result null.
        if (c != null && c.moveToFirst()) {
            ret = new ArrayList<>();
            do {
                LnsCategory toAdd = new LnsCategory(parent);

                toAdd.setType("fieldLeaf");
                // Category name
                toAdd.setName(c.getString(0));
                // Entity count
                toAdd.setCount(c.getInt(1));

                // Other parameters
                toAdd.setLnsModule(parent.getLnsModule());

                ret.add(toAdd);
            } while (c.moveToNext());
        }

        return ret;
    }

    /**
     * Refreshes the counts that depend on the current time or on favourites, for types now and
     * visit, then removes in place every entry whose count is null or 0. Entries whose display is
     * lock stay even when empty. The same list object is returned, and a null or empty list passes
     * through unchanged.
     */
    public List<LnsCategory> setDynamicCountsAndRemoveIfEmpty(List<LnsCategory> list) {
        if (!CollectionsUtils.isEmpty(list)) {
            // An Iterator is used so entries can be removed during the walk without a
            // ConcurrentModificationException.
            Iterator<LnsCategory> it = list.iterator();

            while (it.hasNext()) {
                LnsCategory category = it.next();
                if ("now".equals(category.getType())) {
                    category.setCount(getWhatsNowCount());
                } else if ("visit".equals(category.getType())) {
                    category.setCount(getMyVisitCount());
                }

                if (!(category.getDisplay() != null && category.getDisplay().equals("lock"))) {
                    if (category.getCount() == null || category.getCount() == 0) {
                        it.remove();
                    }
                }
            }
        }

        return list;
    }

    /**
     * Builds the date category list: a now entry followed by one day entry for each calendar date
     * between the earliest start date and the latest end date on which some entity starts. When
     * the module has no entity with both dates, the list stays empty.
     */
    private List<LnsCategory> getCategoriesDatesNoEmpty(LnsCategory parent) {
        List<LnsCategory> ret = new ArrayList<>();
        LnsEntityDao entityDao = Application.getInstance().getDaoSession(mEventId).getLnsEntityDao();
        // Earliest start and latest end among module entities that have both dates; limit(1) keeps
        // unique() to a single row.
        LnsEntity first =
                entityDao.queryBuilder()
                .where(LnsEntityDao.Properties.IdModule.eq(mModuleId),
                       LnsEntityDao.Properties.StartDate.isNotNull(),
                       LnsEntityDao.Properties.EndDate.isNotNull()
                )
                .orderAsc(LnsEntityDao.Properties.StartDate)
                .limit(1)
                .unique();
        LnsEntity last =
                entityDao.queryBuilder()
                        .where(LnsEntityDao.Properties.IdModule.eq(mModuleId),
                               LnsEntityDao.Properties.StartDate.isNotNull(),
                               LnsEntityDao.Properties.EndDate.isNotNull()
                        )
                        .orderDesc(LnsEntityDao.Properties.EndDate)
                        .limit(1)
                        .unique();

        if (first != null && last != null) {

            ret.add(generateWhatsNowCategory(parent));

            List<Date> dates = DateUtils.generateDatesBetween(first.getStartDate(), last.getEndDate(), true);
            // The zone stays null when no InfoEvent row exists; getLnsCountForDay then falls back
            // to the device default zone.
            TimeZone tz = null;
            InfoEvent infoEvent = Application.getInstance().getDaoSession(mEventId).getInfoEventDao().queryBuilder().unique();
            if (infoEvent != null) {
                if (infoEvent.getTimezone() == null) {
                    tz = TimeZone.getDefault();
                } else {
                    tz = TimeZone.getTimeZone(infoEvent.getTimezone());
                }
            }

            // Carries the index of the last matching entity across dates, so each scan starts
            // there instead of at 0.
            int position = 0;
            for (Date date : dates) {
                boolean shouldAdd = false;
                // Find if there is entity
                List<LnsEntity> entityList = getEntitiesList(getModuleId(), "", null, false, false, false, parent.getDefaultSort());

                // Scans from the saved position for an entity whose start date falls on the same
                // calendar day as this date; the first hit marks the date for inclusion and
                // becomes the next starting point.
                for( int i = position ; i < entityList.size() ; i++){
                    if (DateUtils.isSameDay(DateUtils.DateToCalendar(entityList.get(i).getStartDate()), DateUtils.DateToCalendar(date))){
                        shouldAdd = true;
                        position = i;
                        break;
                    }
                }
                // The list comes from queryLazy, so it is closed here to release its cursor before
                // the next date fetches a new one.
                if (entityList instanceof LazyList) {
                    ((LazyList<LnsEntity>) entityList).close();
                }

                if (shouldAdd) {
                    LnsCategory toAdd = new LnsCategory();
                    // The target keeps the day's epoch milliseconds as text, and getCategoryCount
                    // parses it back with Long.parseLong for day categories. Prio uses the same
                    // milliseconds, so days sort chronologically.
                    toAdd.setTarget(String.valueOf(date.getTime()));
                    // DateFormat.getDateInstance formats in the default locale's date style and
                    // the default time zone.
                    toAdd.setName(DateFormat.getDateInstance().format(date));
                    toAdd.setCategoryParent(parent);
                    toAdd.setDefaultSort(parent.getDefaultSort());
                    toAdd.setType("day");
                    toAdd.setPrio(date.getTime());

                    toAdd.setLnsModule(parent.getLnsModule());
                    // The count uses the event zone resolved above, not the device default.
                    toAdd.setCount(getLnsCountForDay(date.getTime(), tz));
                    ret.add(toAdd);
                }
            }
            // Drops days and the now entry whose count is exactly 0; entries with a null count
            // remain.
            removeEmptyCategories(ret);
        }
        return ret;
    }


    /**
     * Unlike setDynamicCountsAndRemoveIfEmpty, this removes only counts equal to 0 and does not
     * spare entries whose display is lock.
     */
    private void removeEmptyCategories(List<LnsCategory> ret) {
        Iterator<LnsCategory> it = ret.iterator();
        LnsCategory category;

        while (it.hasNext()) {
            category = it.next();

            if (category.getCount() != null && category.getCount() == 0) {
                it.remove();
            }
        }
    }

    /**
     * Resolves the event's zone from the InfoEvent row: its timezone id when set, else the device
     * default; with no InfoEvent row the zone stays null and the overload substitutes the default.
     */
    public Integer getLnsCountForDay(long dayTimestamp) {
        TimeZone tz = null;
        InfoEvent infoEvent = Application.getInstance().getDaoSession(mEventId).getInfoEventDao().queryBuilder().unique();
        if (infoEvent != null) {
            if (infoEvent.getTimezone() == null) {
                tz = TimeZone.getDefault();
            } else {
                tz = TimeZone.getTimeZone(infoEvent.getTimezone());
            }
        }
        return this.getLnsCountForDay(dayTimestamp, tz);
    }

    /**
     * Counts distinct module entities whose start or end date, shifted by the zone offset, falls
     * on the same calendar date as dayTimestamp shifted the same way. The stored dates are divided
     * by 1000 because SQLite's unixepoch modifier expects seconds, and the bound day is converted
     * from milliseconds to seconds for the same reason. Returns null when the cursor has no row.
     */
    public Integer getLnsCountForDay(long dayTimestamp, TimeZone tz) {
        if(null == tz){
            tz = TimeZone.getDefault();
        }

        // The zone's offset on that day is used, in minutes, daylight saving included. For UTC+2
        // this yields the SQLite modifier '120 minutes'.
        int offset = tz.getOffset(dayTimestamp) / 60 / 1000;
        // The quoted modifier is concatenated into the SQL text rather than bound; a zone at UTC-5
        // gives '-300 minutes'.
        String strOffset = "'" + offset + " minutes'";

        String sql = "SELECT COUNT(DISTINCT(T." + LnsEntityDao.Properties.Id.columnName + ")) "
            + "FROM " + LnsEntityDao.TABLENAME + " T "
            + " WHERE T." + LnsEntityDao.Properties.StartDate.columnName + " IS NOT NULL "
            + " AND T." + LnsEntityDao.Properties.EndDate.columnName + " IS NOT NULL "
            + " AND " +
                "(" +
                    "Date(" + "T." + LnsEntityDao.Properties.StartDate.columnName +  "/1000, 'unixepoch', " + strOffset + ")" +
                            "=Date(?, 'unixepoch'," + strOffset +") AND T. '" + LnsEntityDao.Properties.IdModule.columnName + "' = ? " +
                " OR " +
                "Date(" + "T." + LnsEntityDao.Properties.EndDate.columnName + "/1000, 'unixepoch', " + strOffset + ")" +
                            "=Date(?, 'unixepoch'," + strOffset + "))";
        // This request compare the dateTimeStamp (with timezone offset) to the start date or end date (with the timezone offset)

        String[] cv = {String.valueOf(dayTimestamp / 1000), String.valueOf(mModuleId)};
        // Closed in finally, including after the return from inside the try.
        Cursor result = null;
        try {
            result = Application.getInstance().getDaoSession(mEventId).getDatabase().rawQuery(sql, cv);
            // A false moveToFirst means no row, which falls through to return null.
            if (result != null && result.moveToFirst()) {
                return result.getInt(0);
            }
        } finally {
            CursorUtils.quietClose(result);
        }


        return null;
    }


    //region Cursor
        private static final String getSimpleSelect(String what, String fromTable) {
            // Produces SELECT what FROM table with a trailing space, so a WHERE clause can be
            // appended directly.
            return "SELECT " + what + " FROM " + fromTable + " ";
    }

    /**
     * Built once when the class loads. It joins MvLns rows on the entity id and keeps entities
     * whose MvLns id appears as VisitId in any of the five note tables with IsDeleted null or not
     * 1, or whose Note5 is non-null. The module id is its only placeholder, and rows are ordered
     * by upper-cased name so the order ignores case.
     */
    private static final StringBuilder WHERE_ENTITIES_WITH_NOTES = new StringBuilder()
        .append(" INNER JOIN ").append(MvLnsDao.TABLENAME).append(" mv ON mv.ENT_ID=T.ID ")
        // Either there is a note
        .append(" WHERE (mv.").append(MvLnsDao.Properties.Id.columnName).append(" IN (").append(getSimpleSelect(MvLnsAnnotationNoteDao.Properties.VisitId.columnName, MvLnsAnnotationNoteDao.TABLENAME))
                .append(" WHERE ").append(MvLnsAnnotationNoteDao.TABLENAME).append(".").append(MvLnsAnnotationNoteDao.Properties.IsDeleted.columnName).append(" IS NULL OR ")
                .append(MvLnsAnnotationNoteDao.TABLENAME).append('.').append(MvLnsAnnotationNoteDao.Properties.IsDeleted.columnName).append("<>1")
            .append(')')
        .append(" OR mv.").append(MvLnsDao.Properties.Id.columnName).append(" IN (").append(getSimpleSelect(MvLnsAudioNoteDao.Properties.VisitId.columnName, MvLnsAudioNoteDao.TABLENAME))
                .append(" WHERE ").append(MvLnsAudioNoteDao.TABLENAME).append('.').append(MvLnsAudioNoteDao.Properties.IsDeleted.columnName).append(" IS NULL OR ")
                .append(MvLnsAudioNoteDao.TABLENAME).append('.').append(MvLnsAudioNoteDao.Properties.IsDeleted.columnName).append("<>1")
            .append(')')
        .append(" OR mv.").append(MvLnsDao.Properties.Id.columnName).append(" IN (").append(getSimpleSelect(MvLnsPhotoNoteDao.Properties.VisitId.columnName, MvLnsPhotoNoteDao.TABLENAME))
                .append(" WHERE ").append(MvLnsPhotoNoteDao.TABLENAME).append('.').append(MvLnsPhotoNoteDao.Properties.IsDeleted.columnName).append(" IS NULL OR ")
                .append(MvLnsPhotoNoteDao.TABLENAME).append('.').append(MvLnsPhotoNoteDao.Properties.IsDeleted.columnName).append("<>1")
             .append(')')
        .append(" OR mv.").append(MvLnsDao.Properties.Id.columnName).append(" IN (").append(getSimpleSelect(MvLnsVideoNoteDao.Properties.VisitId.columnName, MvLnsVideoNoteDao.TABLENAME))
                .append(" WHERE ").append(MvLnsVideoNoteDao.TABLENAME).append('.').append(MvLnsVideoNoteDao.Properties.IsDeleted.columnName).append(" IS NULL OR ")
                .append(MvLnsVideoNoteDao.TABLENAME).append('.').append(MvLnsVideoNoteDao.Properties.IsDeleted.columnName).append("<>1")
            .append(')')
        .append(" OR mv.").append(MvLnsDao.Properties.Id.columnName).append(" IN (").append(getSimpleSelect(MvLnsWrittenNoteDao.Properties.VisitId.columnName, MvLnsWrittenNoteDao.TABLENAME))
                .append(" WHERE ").append(MvLnsWrittenNoteDao.TABLENAME).append('.').append(MvLnsWrittenNoteDao.Properties.IsDeleted.columnName).append(" IS NULL OR ")
                .append(MvLnsWrittenNoteDao.TABLENAME).append('.').append(MvLnsWrittenNoteDao.Properties.IsDeleted.columnName).append("<>1")
            .append(')').append(" OR mv.").append(MvLnsDao.Properties.Note5.columnName).append(" IS NOT NULL ")
            .append(")")
        .append(" AND T.").append(LnsEntityDao.Properties.IdModule.columnName).append("=?")
        .append(" ORDER BY UPPER(T.").append(LnsEntityDao.Properties.Name.columnName).append(") ASC");

    /**
     * Returns an open cursor that the caller closes. The id is aliased to _id, the column name
     * Android's CursorAdapter requires, and the columns are listed explicitly so their order is
     * fixed for readers of the cursor.
     */
    public Cursor getEntitiesWithNotes(String moduleId) {
        String[] values = new String[] {
                moduleId
        };

        String sql = "SELECT DISTINCT(T.ID) as _id, T.NAME, T.NAME2, T.PRINCIPAL, T.BADGE, T.DESCRIPTION, T.DESCRIPTION2, T.ICON, T.START_DATE, T.END_DATE, T.HIGHLIGHTED, T.HEADER_IMAGE, T.LIKE_COUNT, T.CHECK_IN_COUNT, T.LIGHT_STATUS, T.MARKERS, T.REDIRECT, T.ID_MODULE, T.STRUCTURE_ID, T.ISMYPROFILE, T.UNIK, T.LOGIN, T.FOOTER, T.FOOTER2, T.FOOTER3, T.STATUS, T.AVAILABILITY, T.LAST_ACTIVITY, T.ID_PROFILE_SETTINGS  "
            + "FROM LNS_ENTITY T " + WHERE_ENTITIES_WITH_NOTES.toString();

        // Runs on the current session and binds only the module id, the single placeholder in
        // WHERE_ENTITIES_WITH_NOTES.
        return Application.getInstance().getCurrentDaoSession().getDatabase().rawQuery(sql, values);
    }

    /**
     * Runs the full notes query only to test for at least one row, closing the cursor even when
     * getCount throws.
     */
    public boolean hasEntitiesWithNotes(String moduleId) {
        Cursor c = getEntitiesWithNotes(moduleId);
        try {
            return c.getCount() > 0;
        } finally {
            CursorUtils.quietClose(c);
        }
    }

    /**
     * Counts the module's entities whose MvLns row has Favorite set to 1. Grouping by module while
     * filtering on one module yields at most one row, so the count stays 0 when nothing matches.
     */
    public int getMyVisitCount() {
        int count = 0;
        // MessageFormat fills {0} with the id column name, giving a COUNT over that column of
        // alias T.
        String countExpression = MessageFormat.format("COUNT(T.{0})", LnsEntityDao.Properties.Id.columnName);

        String sql = "SELECT " + countExpression + " FROM " + LnsEntityDao.TABLENAME + " T "
                + " INNER JOIN " + MvLnsDao.TABLENAME + " mv "
                + " ON T." + LnsEntityDao.Properties.Id.columnName + "=mv." + MvLnsDao.Properties.EntId.columnName
                + " WHERE mv." + MvLnsDao.Properties.Favorite.columnName + "=1"
                + " AND T." + LnsEntityDao.Properties.IdModule.columnName + "=? "
                + "GROUP BY T." + LnsEntityDao.Properties.IdModule.columnName + ";";

        String[] cv = { mModuleId };
        Cursor c = null;

        try {
            c = Application.getInstance().getCurrentDaoSession().getDatabase().rawQuery(sql, cv);
            if (c != null && c.moveToFirst()) {
                count = c.getInt(0);
            }
        } finally {
            CursorUtils.quietClose(c);
        }

        return count;
    }

    /**
     * Counts highlighted entities in the event's session across every module, since no module
     * condition is applied.
     */
    public int getHighlightCount() {
        return (int) Application.getInstance().getDaoSession(mEventId).getLnsEntityDao()
                .queryBuilder().where(LnsEntityDao.Properties.Highlighted.eq(true)).count();
    }

    /**
     * Turns the list parameters into an LnsListRequest built for a cursor and runs its SQL with
     * its bound values on the current session. The zone is passed to both the day and the
     * whats-now settings, and the returned cursor is open and owned by the caller.
     */
    public Cursor getEntitiesCursor(String moduleId, String search, String category, boolean onlyMyVisit,
                                    boolean onlyHighlighted, boolean searchOnlyByName, LnsSort sort,
                                    Date day, TimeZone tz, boolean whatsNow, boolean requestHighLightOnTop,
                                    boolean requestForBookmarks, String filterFieldDescriptionId, String filterValue,
                                    String[] filtersCategoriesId) {

        LnsListRequest request = new LnsListRequest.RequestBuilder(moduleId)
                .setSearch(search)
                .setCategory(category)
                .setOnlyMyVisit(onlyMyVisit)
                .setOnlyHighlighted(onlyHighlighted)
                .setSearchOnlyByName(searchOnlyByName)
                .setSort(sort)
                .setDay(day, tz)
                .setWhatsNow(whatsNow, tz)
                .setHighlightOnTop(requestHighLightOnTop)
                .requestForBookmarks(requestForBookmarks)
                .setFilter(filterFieldDescriptionId, filterValue)
                .setFilterCategoriesId(filtersCategoriesId)
                .buildForCursor();

        return Application.getInstance().getCurrentDaoSession().getDatabase().rawQuery(request.getSQLRequest(), request.getValues());
    }

    /**
     * Loads entities from an id list with the given sort, passing null as the module id to the
     * builder. queryLazy returns a LazyList that holds a cursor, so the caller closes it.
     */
    public List<LnsEntity> getEntitiesIn(String[] in, LnsSort lnsSort){
        LnsListRequest request = new LnsListRequest.RequestBuilder(null)
                .in(in)
                .setSort(lnsSort)
                .buildForList();

        return Application.getInstance().getDaoSession(mEventId).getLnsEntityDao().queryLazy(request.getSQLRequest(), request.getValues());
    }

    /**
     * Overload that applies no sort.
     */
    public List<LnsEntity> getEntitiesList(String moduleId, String search, String category,
                                           boolean onlyMyVisit, boolean onlyHighlighted, boolean searchOnlyByName) {
        return getEntitiesList(moduleId, search, category, onlyMyVisit, onlyHighlighted, searchOnlyByName, null);
    }

    /**
     * Builds the same request as the cursor variant but without the day, whats-now,
     * highlight-on-top, bookmark and filter options, for a list, and runs it through queryLazy on
     * the current session; getCategoriesDatesNoEmpty closes the LazyList it receives.
     */
    public List<LnsEntity> getEntitiesList(String moduleId, String search, String category,
                                           boolean onlyMyVisit, boolean onlyHighlighted, boolean searchOnlyByName, LnsSort sort) {
        LnsListRequest request = new LnsListRequest.RequestBuilder(moduleId)
                .setSearch(search)
                .setCategory(category)
                .setOnlyMyVisit(onlyMyVisit)
                .setOnlyHighlighted(onlyHighlighted)
                .setSearchOnlyByName(searchOnlyByName)
                .setSort(sort)
                .buildForList();

        return Application.getInstance().getCurrentDaoSession().getLnsEntityDao().queryLazy(request.getSQLRequest(), request.getValues());
    }
    //endregion

    public int getCategoryCount(LnsCategory category) {
        // Counts on the application's current session.
        return getCategoryCount(Application.getInstance().getCurrentDaoSession(), category);
    }

    /**
     * Computes a category's entity count by its type. A date category counts module entities with
     * both dates; a day category counts through getLnsCountForDay on the milliseconds stored in
     * its target; highlight and all count the module's highlighted or all entities; field counts
     * the rows of a list request filtered on the field description; every other type counts
     * distinct entities linked through ALNS_ENTITY_CATEGORY.
     */
    public int getCategoryCount(DaoSession session, LnsCategory category) {
        int ret = 0;
        if ("date".equals(category.getType())) {
            LnsEntityDao dao = session.getLnsEntityDao();
            QueryBuilder<LnsEntity> q = dao.queryBuilder();
            q.where(LnsEntityDao.Properties.StartDate.isNotNull(),
                    LnsEntityDao.Properties.EndDate.isNotNull(),
                    LnsEntityDao.Properties.IdModule.eq(mModuleId));
            ret = (int) q.count();
        } else if ("day".equals(category.getType())) {
            // The target must hold epoch milliseconds as text, as written for day entries; any
            // other text makes parseLong throw NumberFormatException.
            ret = getLnsCountForDay(Long.parseLong(category.getTarget()));
        } else if ("highlight".equals((category.getType()))) {
            QueryBuilder<LnsEntity> q = session.getLnsEntityDao().queryBuilder()
                    .where(LnsEntityDao.Properties.IdModule.eq(mModuleId), LnsEntityDao.Properties.Highlighted.eq(true));
            ret = (int) q.count();
        } else if ("all".equals(category.getType())) {
            QueryBuilder<LnsEntity> q = session.getLnsEntityDao().queryBuilder()
                    .where(LnsEntityDao.Properties.IdModule.eq(mModuleId));
            ret = (int) q.count();
        } else if ("field".equals(category.getType())) {
            LnsListRequest request = new LnsListRequest
                    .RequestBuilder(null)
                    .setFilter(category.getIdFieldDescription(), null)
                    .buildForList();

            // Only the number of rows is used, and the cursor is closed in finally.
            Cursor fieldCursor = session.getLnsEntityDao().queryCursor(request.getSQLRequest(), request.getValues());
            try {
                ret = fieldCursor.getCount();
            } finally {
                CursorUtils.quietClose(fieldCursor);
            }
        } else {
            // Matches category ids by prefix with LIKE: for id 12 the pattern 12% matches 12 and
            // any id beginning with 12. DISTINCT on the entity id counts an entity once even when
            // it is linked to several matching categories.
            ALnsEntityCategoryDao dao = session.getALnsEntityCategoryDao();
            StringBuilder rawsql = new StringBuilder();
            rawsql.append("SELECT COUNT(DISTINCT(")
                    .append(ALnsEntityCategoryDao.Properties.IdEntity.columnName).append("))")
                    .append(" FROM ")
                    .append("ALNS_ENTITY_CATEGORY").append(" ");
            rawsql.append("WHERE ")
                    .append(ALnsEntityCategoryDao.Properties.IdCategory.columnName).append(" LIKE ? ");
            String[] values = {category.getId() + "%"};
            rawsql.append(';');

            Cursor c = null;
            try {
                c = dao.getDatabase().rawQuery(rawsql.toString(), values);
                if (c != null && c.moveToFirst()) {
                    ret = c.getInt(0);
                }
            } finally {
                CursorUtils.quietClose(c);
            }
        }

        return ret;

    }

    /**
     * Loads from the application's current session by primary key.
     */
    public LnsEntity getLnsEntity(String idEntity) {
        return Application.getInstance().getCurrentDaoSession().getLnsEntityDao().load(idEntity);
    }

    /**
     * Loads the entity's fields that carry a value or have a file object, ordered by section prio,
     * then field-description prio, then field id. The inner joins drop fields whose entity,
     * description or section row is absent, and the fo join feeds the file-type test. DISTINCT on
     * _id collapses the duplicate rows that the outer joins can produce.
     */
    public List<LnsField> getFieldsOrderedBySection(String idEntity, LnsModule module) {
        List<Object> values = new ArrayList<>();
        Query<LnsField> q;
        StringBuilder rawSql = new StringBuilder();
        rawSql.append("SELECT DISTINCT(T._id), T.ID_ENTITY, T.ID_FIELD_DESCRIPTION, T.DATE_VALUE, T.STRING_VALUE, T.STRING_ARRAY_VALUE, T.INT_VALUE, T.DOUBLE_VALUE, T.BOOLEAN_VALUE, T.DUP_VALUE, T.DUP_CAT_VALUE  ")
                .append("FROM ").append(LnsFieldDao.TABLENAME).append(" T ")
                .append(" INNER JOIN ").append(LnsEntityDao.TABLENAME).append(" e ")
                .append(" ON T.").append(LnsFieldDao.Properties.IdEntity.columnName).append("=e.").append(LnsEntityDao.Properties.Id.columnName)
                .append(" INNER JOIN ").append(LnsFieldDescriptionDao.TABLENAME).append(" fd ")
                .append(" ON fd.").append(LnsFieldDescriptionDao.Properties.Id.columnName).append("=T.").append(LnsFieldDao.Properties.IdFieldDescription.columnName)
                .append(" INNER JOIN ").append(LnsSectionDao.TABLENAME).append(" s ")
                .append(" ON s.").append(LnsSectionDao.Properties.Id.columnName).append("=fd.").append(LnsFieldDescriptionDao.Properties.IdSection.columnName)
                .append(" LEFT OUTER JOIN ").append(FileObjectDao.TABLENAME).append(" fo ")
                .append(" ON fo.").append(FileObjectDao.Properties.FieldId.columnName).append("=T.").append(LnsFieldDao.Properties.Id.columnName)
                .append(" LEFT OUTER JOIN ").append(LnsEntityDao.TABLENAME).append(" le ")
                .append(" ON T.").append(LnsFieldDao.Properties.StringValue.columnName).append("=le.").append(LnsEntityDao.Properties.Id.columnName)
                .append(" LEFT OUTER JOIN ").append(MvLnsDao.TABLENAME).append(" mv ")
                .append(" ON le.").append(LnsEntityDao.Properties.Id.columnName).append("=mv.").append(MvLnsDao.Properties.EntId.columnName)
                .append(" WHERE T.").append(LnsFieldDao.Properties.IdEntity.columnName).append(" = ? ")
                .append(" AND ( ")
                .append(" T.").append(LnsFieldDao.Properties.BooleanValue.columnName).append(" IS NOT NULL ")
                .append(" OR T.").append(LnsFieldDao.Properties.DateValue.columnName).append(" IS NOT NULL ")
                .append(" OR T.").append(LnsFieldDao.Properties.DoubleValue.columnName).append(" IS NOT NULL ")
                .append(" OR T.").append(LnsFieldDao.Properties.IntValue.columnName).append(" IS NOT NULL ")
                .append(" OR (T.").append(LnsFieldDao.Properties.StringArrayValue.columnName).append(" IS NOT NULL AND T.").append(LnsFieldDao.Properties.StringArrayValue.columnName).append("!='')")
                .append(" OR (T.").append(LnsFieldDao.Properties.DupValue.columnName).append(" IS NOT NULL AND T.").append(LnsFieldDao.Properties.DupValue.columnName).append("!='')")
                .append(" OR (T.").append(LnsFieldDao.Properties.DupCatValue.columnName).append(" IS NOT NULL AND T.").append(LnsFieldDao.Properties.DupCatValue.columnName).append("!='')")
                .append(" OR (T.").append(LnsFieldDao.Properties.StringValue.columnName).append(" IS NOT NULL)")
                .append(" OR fo.").append(FileObjectDao.Properties.Type.columnName).append(" IS NOT NULL ")
                .append(')')
                .append(" ORDER BY s.").append(LnsSectionDao.Properties.Prio.columnName).append(", fd.").append(LnsFieldDescriptionDao.Properties.Prio.columnName).append(", T.").append(LnsFieldDao.Properties.Id.columnName)
                .append(';');
        values.add(idEntity);
        // Raw rows are read by LnsFieldDao by position, so the select list keeps that DAO's column
        // order.
        q = Query.internalCreate(Application.getInstance().getDaoSession(mEventId).getLnsFieldDao(), rawSql.toString(), values.toArray());
        return q.list();
    }

    /**
     * Fetches the ordered fields and lets FieldsForDetailsBuilder fill a new list sized to them,
     * passing this provider to the builder.
     */
    public List<LnsField> getFieldsForDetails(String lnsEntityID, LnsModule module) {
        List<LnsField> fields = getFieldsOrderedBySection(lnsEntityID, module);
        List<LnsField> ret = new ArrayList<>(fields.size());
        new FieldsForDetailsBuilder(this).fill(fields, ret);
        return ret;
    }


    /**
     * Lists modules with at least one entity whose MvLns row has a note in any of the five note
     * tables or a non-null Note5. The query has no placeholders, hence the empty argument array,
     * and listLazy returns a LazyList the caller closes.
     */
    public List<LnsModule> getAllModulesWithNotes() {
        String moduleIdColumn = LnsModuleDao.Properties.Id.columnName;
        String entityModuleColumn = LnsEntityDao.Properties.IdModule.columnName;
        String mvEntIdColumn = MvLnsDao.Properties.EntId.columnName;
        String entityIdColumn = LnsEntityDao.Properties.Id.columnName;

        String mvIdColumn = MvLnsDao.Properties.Id.columnName;
        String annotationNoteIds = getSimpleSelect(MvLnsAnnotationNoteDao.Properties.VisitId.columnName, MvLnsAnnotationNoteDao.TABLENAME);
        String audioNoteIds = getSimpleSelect(MvLnsAudioNoteDao.Properties.VisitId.columnName, MvLnsAudioNoteDao.TABLENAME);
        String photoNoteIds = getSimpleSelect(MvLnsPhotoNoteDao.Properties.VisitId.columnName, MvLnsPhotoNoteDao.TABLENAME);
        String videoNoteIds = getSimpleSelect(MvLnsVideoNoteDao.Properties.VisitId.columnName, MvLnsVideoNoteDao.TABLENAME);
        String writtenNoteIds = getSimpleSelect(MvLnsWrittenNoteDao.Properties.VisitId.columnName, MvLnsWrittenNoteDao.TABLENAME);
        String note5Column = MvLnsDao.Properties.Note5.columnName;

        String sql = "SELECT DISTINCT(T.ID), T.DISPLAY, T.NAME, T.TYPE, T.ID_SETTINGS, T.ID_STRUCTURE, T.IS_ENABLED, T.IS_SUB_MODULE  "
            + "FROM " + LnsModuleDao.TABLENAME + " T "
            + " INNER JOIN " + LnsEntityDao.TABLENAME + " le ON T." + moduleIdColumn + "=le." + entityModuleColumn
            + " INNER JOIN " + MvLnsDao.TABLENAME + " mv ON mv." + mvEntIdColumn + "=le." + entityIdColumn
            + " WHERE (mv." + mvIdColumn + " IN " + "(" + annotationNoteIds + ")"
            + " OR mv." + mvIdColumn + " IN " + "(" + audioNoteIds + ")"
            + " OR mv." + mvIdColumn + " IN " + "(" + photoNoteIds + ")"
            + " OR mv." + mvIdColumn + " IN " + "(" + videoNoteIds + ")"
            + " OR mv." + mvIdColumn + " IN " + "(" + writtenNoteIds + ")"
            + " OR mv." + note5Column + " IS NOT NULL )"
            + ";";

        Query<LnsModule> q = Query.internalCreate((Application.getInstance().getCurrentDaoSession().getLnsModuleDao()), sql, new Object[0]);
        return q.listLazy();
    }

    /**
     * Finds enabled, non-submodule modules with an entity matching every search word in its names,
     * descriptions or searchable field values. Each word adds one parenthesised clause with six
     * LIKE placeholders, and the clauses are joined with AND. Example: "expo hall" gives two
     * clauses and twelve bound values, six of "%expo%" then six of "%hall%".
     */
    public List<LnsModule> getAllModulesWithSearch(String search) {
        // A null search becomes an empty string, and splitting an empty string yields one empty
        // word whose pattern %% matches any non-null text. replaceAll collapses each pair of
        // spaces once, so three spaces in a row still leave an empty word.
        String[] splitSearch = (search == null ? "" : search).replaceAll("  ", " ").split(" ");

        List<Object> values = new ArrayList<>();

        String isSubmodule = LnsModuleDao.Properties.IsSubModule.columnName;

        StringBuilder rawSql = new StringBuilder("SELECT DISTINCT(T.ID), T.DISPLAY, T.NAME, T.TYPE, T.ID_SETTINGS, T.ID_STRUCTURE, T.IS_ENABLED, T.IS_SUB_MODULE  ")
                .append("FROM ").append(LnsModuleDao.TABLENAME).append(" T ")
                .append(" INNER JOIN ").append(LnsEntityDao.TABLENAME).append(" le ON T.").append(LnsModuleDao.Properties.Id.columnName).append("=le.").append(LnsEntityDao.Properties.IdModule.columnName)
                .append(" LEFT OUTER JOIN ").append(LnsFieldDao.TABLENAME).append(" lf ON le.").append(LnsEntityDao.Properties.Id.columnName).append("=lf.").append(LnsFieldDao.Properties.IdEntity.columnName)
                .append(" LEFT OUTER JOIN ").append(LnsFieldDescriptionDao.TABLENAME).append(" lfd ON lf.").append(LnsFieldDao.Properties.IdFieldDescription.columnName).append("=lfd.").append(LnsFieldDescriptionDao.Properties.Id.columnName);
        if (!CollectionsUtils.isEmpty(splitSearch)) {
            rawSql.append(" WHERE ");
            for (String s : splitSearch) {
                rawSql.append("((le.").append(LnsEntityDao.Properties.Name.columnName).append(" LIKE ? ")
                        .append(" OR le.").append(LnsEntityDao.Properties.Name2.columnName).append(" LIKE ? ")
                        .append(" OR le.").append(LnsEntityDao.Properties.Description.columnName).append(" LIKE ? ")
                        .append(" OR le.").append(LnsEntityDao.Properties.Description2.columnName).append(" LIKE ? ")
                        .append(" OR (lfd.").append(LnsFieldDescriptionDao.Properties.Searchable.columnName).append(" = 1 AND (")
                        .append("lf.").append(LnsFieldDao.Properties.StringValue.columnName).append(" LIKE ? ")
                        .append(" OR lf.").append(LnsFieldDao.Properties.StringArrayValue.columnName).append(" LIKE ? ").append(")))")
                        .append(" AND (T.").append(isSubmodule).append(" IS NULL OR T.").append(isSubmodule).append("=0)")
                        .append(" AND (T.").append(LnsModuleDao.Properties.IsEnabled.columnName).append("=1)")
                        .append(") AND ");
                // Six values per word, in the order of the six placeholders just appended.
                values.add("%" + s + "%");
                values.add("%" + s + "%");
                values.add("%" + s + "%");
                values.add("%" + s + "%");
                values.add("%" + s + "%");
                values.add("%" + s + "%");
            }
            // Drop the trailing "AND "
            rawSql.delete(rawSql.length() - 4, rawSql.length());
        }
        rawSql.append(';');
        Query<LnsModule> q = Query.internalCreate((Application.getInstance().getCurrentDaoSession().getLnsModuleDao()), rawSql.toString(), values.toArray());
        return q.listLazy();
    }

    /**
     * Lists the sections that hold at least one field of the entity, ordered by prio; DISTINCT on
     * _id returns each section once however many fields it holds. Returns null rather than an
     * empty list for a null or empty id, and runs on the current session.
     */
    public static List<LnsSection> getSectionsForEntity(String lnsEntityID) {
        if (TextUtils.isEmpty(lnsEntityID)) {
            return null;
        }

        StringBuilder rawSql = new StringBuilder();
        rawSql.append("SELECT DISTINCT(T._id), T.ID_STRUCTURE, T.PRIO, T.COLUMNS, T.NAME  ")
                .append("FROM ").append(LnsSectionDao.TABLENAME).append(" T ")
                .append(" INNER JOIN ").append(LnsFieldDescriptionDao.TABLENAME).append(" lfd ").append(" ON T.").append(LnsSectionDao.Properties.Id.columnName).append("=lfd.").append(LnsFieldDescriptionDao.Properties.IdSection.columnName)
                .append(" INNER JOIN ").append(LnsFieldDao.TABLENAME).append(" lf ").append(" ON lfd.").append(LnsFieldDescriptionDao.Properties.Id.columnName).append("=lf.").append(LnsFieldDao.Properties.IdFieldDescription.columnName)
                .append(" WHERE lf.").append(LnsFieldDao.Properties.IdEntity.columnName).append(" = ?")
                .append(" ORDER BY T.").append(LnsSectionDao.Properties.Prio.columnName)
                .append(';');
        Object[] values = new String[] {
            lnsEntityID
        };
        Query<LnsSection> q = Query.internalCreate( Application.getInstance().getCurrentDaoSession().getLnsSectionDao(), rawSql.toString(), values );
        return q.list();
    }

    /**
     * Returns entities whose MvLns row or any of its notes changed after minTimestamp: the
     * checked, favourite or Note5 timestamps, or the timestamp of any annotation, audio, video,
     * photo or written note. Left joins keep entities that have no notes, and GROUP BY on the id
     * returns each entity once despite the extra rows several notes create. The event id selects
     * the session, and the LazyList is closed by the caller.
     */
    public static List<LnsEntity> getEntitiesWithVisitAndTimestampGT(long eventId, long minTimestamp) {
        // Passed into each SQLiteUtils.greaterThan call and then used as the bound arguments, so
        // the order of those calls fixes the argument order.
        List<Object> cv = new ArrayList<>();

        String sql = new StringBuilder("SELECT DISTINCT(T.ID), T.NAME, T.NAME2, T.PRINCIPAL, T.BADGE, T.DESCRIPTION, T.DESCRIPTION2, T.ICON, T.START_DATE, T.END_DATE, T.HIGHLIGHTED, T.HEADER_IMAGE, T.LIKE_COUNT, T.CHECK_IN_COUNT, T.LIGHT_STATUS, T.MARKERS, T.REDIRECT, T.ID_MODULE, T.STRUCTURE_ID, T.ISMYPROFILE, T.UNIK, T.LOGIN, T.FOOTER, T.FOOTER2, T.FOOTER3, T.STATUS, T.AVAILABILITY, T.LAST_ACTIVITY, T.ID_PROFILE_SETTINGS  ")
            .append("FROM ").append(LnsEntityDao.TABLENAME).append(" T ")
            .append(" INNER JOIN ").append(MvLnsDao.TABLENAME).append(" mv ")
            .append(" ON mv.").append(MvLnsDao.Properties.EntId.columnName).append("=T.").append(LnsEntityDao.Properties.Id.columnName)
            // Annotation notes
            .append(" LEFT OUTER JOIN ").append(MvLnsAnnotationNoteDao.TABLENAME).append(" na ")
            .append(" ON na.").append(MvLnsAnnotationNoteDao.Properties.VisitId.columnName).append("=mv.").append(MvLnsDao.Properties.Id.columnName)
            // Audio notes
            .append(" LEFT OUTER JOIN ").append(MvLnsAudioNoteDao.TABLENAME).append(" nau ")
            .append(" ON nau.").append(MvLnsAudioNoteDao.Properties.VisitId.columnName).append("=mv.").append(MvLnsDao.Properties.Id.columnName)
            // Video notes
            .append(" LEFT OUTER JOIN ").append(MvLnsVideoNoteDao.TABLENAME).append(" nv ")
            .append(" ON nv.").append(MvLnsVideoNoteDao.Properties.VisitId.columnName).append("=mv.").append(MvLnsDao.Properties.Id.columnName)
            // Photo notes
            .append(" LEFT OUTER JOIN ").append(MvLnsPhotoNoteDao.TABLENAME).append(" np ")
            .append(" ON np.").append(MvLnsPhotoNoteDao.Properties.VisitId.columnName).append("=mv.").append(MvLnsDao.Properties.Id.columnName)
            // Written notes
            .append(" LEFT OUTER JOIN ").append(MvLnsWrittenNoteDao.TABLENAME).append(" nw ")
            .append(" ON nw.").append(MvLnsWrittenNoteDao.Properties.VisitId.columnName).append("=mv.").append(MvLnsDao.Properties.Id.columnName)
            .append(" WHERE ")
            .append( SQLiteUtils.greaterThan("mv." + MvLnsDao.Properties.TimestampChecked.columnName,       cv, minTimestamp))
            .append( " OR " + SQLiteUtils.greaterThan("mv." + MvLnsDao.Properties.TimestampFavorite.columnName,      cv, minTimestamp) )
            .append( " OR " + SQLiteUtils.greaterThan("mv." + MvLnsDao.Properties.TimestampNote5.columnName,         cv, minTimestamp) )
            .append( " OR " + SQLiteUtils.greaterThan("na." + MvLnsAnnotationNoteDao.Properties.Timestamp.columnName,cv, minTimestamp) )
            .append( " OR " + SQLiteUtils.greaterThan("nau." + MvLnsAudioNoteDao.Properties.Timestamp.columnName,    cv, minTimestamp) )
            .append( " OR " + SQLiteUtils.greaterThan("nv." + MvLnsVideoNoteDao.Properties.Timestamp.columnName,     cv, minTimestamp) )
            .append( " OR " + SQLiteUtils.greaterThan("np." + MvLnsPhotoNoteDao.Properties.Timestamp.columnName,     cv, minTimestamp) )
            .append( " OR " + SQLiteUtils.greaterThan("nw." + MvLnsWrittenNoteDao.Properties.Timestamp.columnName,   cv, minTimestamp) )
            .append(" GROUP BY T.").append(LnsEntityDao.Properties.Id.columnName)
            .append(';')
            .toString();

        Query<LnsEntity> q = Query.internalCreate((Application.getInstance().getDaoSession(eventId).getLnsEntityDao()), sql, cv.toArray());
        return q.listLazy();
    }

    /**
     * Loads a structure's actions for one position, ordered by prio, then removes the untyped ones
     * in place from the loaded list.
     */
    public List<LnsAction> getActionsByPosition(String lnsStructureID, int position) {
        LnsActionDao dao = Application.getInstance().getCurrentDaoSession().getLnsActionDao();
        List<LnsAction> ret = dao.queryBuilder()
                .where(LnsActionDao.Properties.IdStructure.eq(lnsStructureID), LnsActionDao.Properties.Where.eq(position))
                .orderAsc(LnsActionDao.Properties.Prio).list();

        purgeLnsActions(ret);

        return ret;
    }

    /**
     * Removes through the iterator so the list can change while it is walked.
     */
    private void purgeLnsActions(List<LnsAction> lnsActions) {
        Iterator<LnsAction> it = lnsActions.iterator();

        while (it.hasNext()) {
            LnsAction next = it.next();
            if (shouldRemove(next)) {
                it.remove();
            }
        }
    }

    /**
     * Actions without a type are removed.
     */
    private boolean shouldRemove(LnsAction lnsAction) {
        return TextUtils.isEmpty(lnsAction.getType());
    }

    /**
     * Returns the first note-typed action of the structure, or null when there is none.
     */
    public LnsAction getNotesAction(String idStructure) {
        LnsActionDao dao = Application.getInstance().getCurrentDaoSession().getLnsActionDao();
        List<LnsAction> list = dao
                .queryBuilder()
                .where(LnsActionDao.Properties.IdStructure.eq(idStructure), LnsActionDao.Properties.Type.eq("note"))
                .list();

        return list != null && !list.isEmpty() ? list.get(0) : null;
    }

    /**
     * Detects the stabilo option by a plain substring search in the note action's JSON parameters,
     * without parsing, so any occurrence of the word as key or value counts. Returns false when
     * there is no note action or it has no parameters.
     */
    public boolean hasStabilo(String idStructure) {
        LnsAction action = getNotesAction(idStructure);
        if (action != null) {
            String json = action.getJsonParams();
            if (json != null) {
                return json.contains("stabilo");
            }
        }


        return false;
    }

    /**
     * Recomputes and persists the count of every category of the module on the given session;
     * getAllSubCategories and the empty-category filtering read the stored Count written here.
     */
    public void updateCategoriesCount(DaoSession session) {
        List<LnsCategory> categories = session.getLnsCategoryDao().queryBuilder()
                .where(LnsCategoryDao.Properties.IdModule.eq(mModuleId))
                .listLazy();

        // Iterating the LazyList loads each category from its cursor on demand.
        for (LnsCategory category : categories) {
            // update() writes the entity back through the DAO it is attached to, which holds for
            // categories loaded by the query above.
            category.setCount(getCategoryCount(session, category));
            category.update();
        }
    }

    /**
     * Selects fields, across all modules, whose description has type subStructure and display type
     * entitiesList. listLazyUncached reads each entity from the cursor on access without caching,
     * so the caller closes the list.
     */
    public List<LnsField> getLnsFieldsWithSubStructureEntities(DaoSession session) {
        String sql = "SELECT DISTINCT(T._id), T.ID_ENTITY, T.ID_FIELD_DESCRIPTION, T.DATE_VALUE, T.STRING_VALUE, T.STRING_ARRAY_VALUE, T.INT_VALUE, T.DOUBLE_VALUE, T.BOOLEAN_VALUE, T.DUP_VALUE, T.DUP_CAT_VALUE "
                + " FROM " + LnsFieldDao.TABLENAME + " T "
                + " INNER JOIN " + LnsFieldDescriptionDao.TABLENAME + " fd "
                + " ON fd." + LnsFieldDescriptionDao.Properties.Id.columnName + "=T." + LnsFieldDao.Properties.IdFieldDescription.columnName
                + " WHERE " + LnsFieldDescriptionDao.Properties.Type.columnName + " = 'subStructure'"
                + " AND " + LnsFieldDescriptionDao.Properties.DisplayType.columnName + " = 'entitiesList'";
        Query<LnsField> q = Query.internalCreate(session.getLnsFieldDao(), sql, new Object[0] );
        return q.listLazyUncached();
    }

    /**
     * Returns one entity's comments, newest first by date, as a LazyList the caller closes.
     */
    public List<Comment> getCommentsList(String lnsEntityID) {
        return Application.getInstance().getCurrentDaoSession().getCommentDao().queryBuilder().where(CommentDao.Properties.IdLnsEntity.eq(lnsEntityID)).orderDesc(CommentDao.Properties.Date).listLazy();
    }

    //region Note getters
    public static List<MvLnsAnnotationNote> getAnnotationNotes(long eventId, String entityId) {
        // Joins annotation notes to MvLns rows through VisitId so notes are selected by entity,
        // keeping only those whose IsDeleted passes SQLiteUtils.nullOrZero; the getters below
        // follow the same pattern with their own column lists.
        String sql = "SELECT DISTINCT(T.ID), T.VISIT_ID, T.FIELD_ID, T.NOTE, T.TEXT, T.OFFSET_START, T.LENGTH, T.STABILO, T.TIMESTAMP, T.IS_DELETED  "
                + "FROM " + MvLnsAnnotationNoteDao.TABLENAME + " T "
                + " INNER JOIN " + MvLnsDao.TABLENAME + " mv "
                + " ON T." + MvLnsAnnotationNoteDao.Properties.VisitId.columnName + "=mv." + MvLnsDao.Properties.Id.columnName
                + " WHERE mv." + MvLnsDao.Properties.EntId.columnName + "=? "
                + " AND " + SQLiteUtils.nullOrZero("T", MvLnsAnnotationNoteDao.Properties.IsDeleted.columnName)
                + ";";
        List<Object> cv = new ArrayList<>();
        cv.add(entityId);
        Query<MvLnsAnnotationNote> q = Query.internalCreate(Application.getInstance().getDaoSession(eventId).getMvLnsAnnotationNoteDao(), sql, cv.toArray() );
        return  q.list();
    }

    public static List<MvLnsPhotoNote> getPhotoNotes(long eventId, String entityId) {
        // Same entity join and deletion filter, with the photo note table's columns in its DAO's
        // order.
        String sql = "SELECT DISTINCT(T.ID), T.VISIT_ID, T.URI, T.TIMESTAMP, T.IS_DELETED, T.AZURE_BLOB  "
                + "FROM " + MvLnsPhotoNoteDao.TABLENAME + " T "
                + " INNER JOIN " + MvLnsDao.TABLENAME + " mv "
                + " ON T." + MvLnsPhotoNoteDao.Properties.VisitId.columnName + "=mv." + MvLnsDao.Properties.Id.columnName
                + " WHERE mv." + MvLnsDao.Properties.EntId.columnName + "=? "
                + " AND " + SQLiteUtils.nullOrZero("T", MvLnsPhotoNoteDao.Properties.IsDeleted.columnName)
                + ";";
        List<Object> cv = new ArrayList<>();
        cv.add(entityId);
        Query<MvLnsPhotoNote> q = Query.internalCreate(Application.getInstance().getDaoSession(eventId).getMvLnsPhotoNoteDao(), sql, cv.toArray());
        return q.list();
    }

    public static List<MvLnsAudioNote> getAudioNotes(long eventId, String entityId) {
        // Same entity join and deletion filter, with the audio note table's columns in its DAO's
        // order.
        String sql = "SELECT DISTINCT(T.ID), T.VISIT_ID, T.URI, T.TIMESTAMP, T.IS_DELETED, T.AZURE_BLOB  "
                + "FROM " + MvLnsAudioNoteDao.TABLENAME + " T "
                + " INNER JOIN " + MvLnsDao.TABLENAME + " mv "
                + " ON T." + MvLnsAudioNoteDao.Properties.VisitId.columnName + "=mv." + MvLnsDao.Properties.Id.columnName
                + " WHERE mv." + MvLnsDao.Properties.EntId.columnName + "=? "
                + " AND " + SQLiteUtils.nullOrZero("T", MvLnsAudioNoteDao.Properties.IsDeleted.columnName)
                + ";";
        List<Object> cv = new ArrayList<>();
        cv.add(entityId);
        Query<MvLnsAudioNote> q = Query.internalCreate(Application.getInstance().getDaoSession(eventId).getMvLnsAudioNoteDao(), sql, cv.toArray());
        return q.list();
    }

    public static List<MvLnsVideoNote> getVideoNotes(long eventId, String entityId) {
        // Same entity join and deletion filter; the video note list adds the THUMB column.
        String sql = "SELECT DISTINCT(T.ID), T.VISIT_ID, T.URI, T.TIMESTAMP, T.IS_DELETED, T.AZURE_BLOB, T.THUMB  "
                + "FROM " + MvLnsVideoNoteDao.TABLENAME + " T "
                + " INNER JOIN " + MvLnsDao.TABLENAME + " mv "
                + " ON T." + MvLnsVideoNoteDao.Properties.VisitId.columnName + "=mv." + MvLnsDao.Properties.Id.columnName
                + " WHERE mv." + MvLnsDao.Properties.EntId.columnName + "=? "
                + " AND " + SQLiteUtils.nullOrZero("T", MvLnsVideoNoteDao.Properties.IsDeleted.columnName)
                + ";";
        List<Object> cv = new ArrayList<>();
        cv.add(entityId);
        Query<MvLnsVideoNote> q = Query.internalCreate(Application.getInstance().getDaoSession(eventId).getMvLnsVideoNoteDao(), sql, cv.toArray());
        return q.list();
    }
    public static List<MvLnsWrittenNote> getWrittenNotes(long eventId, String entityId) {
        // Same entity join and deletion filter, reading the written note text.
        String sql = "SELECT DISTINCT(T.ID), T.VISIT_ID, T.WRITTEN_NOTE, T.TIMESTAMP, T.IS_DELETED  "
                + "FROM " + MvLnsWrittenNoteDao.TABLENAME + " T "
                + " INNER JOIN " + MvLnsDao.TABLENAME + " mv "
                + " ON T." + MvLnsWrittenNoteDao.Properties.VisitId.columnName + "=mv." + MvLnsDao.Properties.Id.columnName
                + " WHERE mv." + MvLnsDao.Properties.EntId.columnName + "=? "
                + " AND " + SQLiteUtils.nullOrZero("T", MvLnsWrittenNoteDao.Properties.IsDeleted.columnName)
                + ";";
        List<Object> cv = new ArrayList<>();
        cv.add(entityId);
        Query<MvLnsWrittenNote> q = Query.internalCreate(Application.getInstance().getDaoSession(eventId).getMvLnsWrittenNoteDao(), sql, cv.toArray());
        return q.list();
    }
    //endregion

    public List<LnsFieldDescription> getLnsFielDescriptionByStructureId(String structureId) {
        // Collects the field descriptions of every section in the structure, section by section in
        // query order, from the current session.
        List<LnsFieldDescription> lnsFieldDescriptions = new ArrayList<LnsFieldDescription>();
        List<LnsSection> lnsSections = Application.getInstance().getCurrentDaoSession().getLnsSectionDao().queryBuilder().where(LnsSectionDao.Properties.IdStructure.eq(structureId)).list();
        for (LnsSection section : lnsSections) {
            for (LnsFieldDescription lnsFieldDescription : section.getLnsFieldDescriptionList()) {
                lnsFieldDescriptions.add(lnsFieldDescription);
            }
        }
        return lnsFieldDescriptions;
    }

    /**
     * Inserts an empty placeholder field, with DupCatValue set to an empty string, for each
     * description that has no field of the entity yet. The scan is skipped when both lists have
     * the same size, so equal counts are taken to mean no field is missing. Example: five
     * descriptions and three fields lead to two inserts through insertOrReplace on the current
     * session.
     */
    public void fillEmptyLnsFields(LnsEntity entity, List<LnsFieldDescription> lnsFieldDescriptions, List<LnsField> lnsFields) {
        if (lnsFieldDescriptions.size() != lnsFields.size()) {
            for (LnsFieldDescription lnsFieldDescription : lnsFieldDescriptions) {
                boolean hasField = false;
                for (LnsField lnsField : lnsFields) {
                    // Matching is by description id, comparing each description against every
                    // field, so the work grows with the product of the two list sizes.
                    if (lnsFieldDescription.getId().equals(lnsField.getIdFieldDescription())) {
                        hasField = true;
                        break;
                    }
                }
                if (!hasField) {
                    LnsField lnsFieldToAdd = new LnsField();
                    lnsFieldToAdd.setIdEntity(entity.getId());
                    lnsFieldToAdd.setLnsEntity(entity);
                    lnsFieldToAdd.setDupCatValue("");
                    lnsFieldToAdd.setIdFieldDescription(lnsFieldDescription.getId());
                    lnsFieldToAdd.setLnsFieldDescription(lnsFieldDescription);
                    Application.getInstance().getCurrentDaoSession().getLnsFieldDao().insertOrReplace(lnsFieldToAdd);
                }
            }
        }
    }


    /**
     * LNS Redirect
     */
    public boolean hasRedirectField(LnsEntity entity) {
        // True when the entity's redirect is neither null nor empty.
        boolean ret = false;
        if (!TextUtils.isEmpty(entity.getRedirect())) {
            ret = true;
        }

        return ret;
    }

    /**
     * Opens GEMainActivity with the dispatch action and the entity's redirect URL as an extra.
     */
    public void dispatchToGenericWeblink(Context context, LnsEntity entity) {
        Intent i = new Intent(context, GEMainActivity.class);
        i.setAction("key_dispatch_generic_weblink");
        i.putExtra("args_url", entity.getRedirect());

        // The activity is started from the application context, which is not an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is required; together with FLAG_ACTIVITY_MULTIPLE_TASK a new task
        // is started even when one already exists.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        context.getApplicationContext().startActivity(i);
    }
}
