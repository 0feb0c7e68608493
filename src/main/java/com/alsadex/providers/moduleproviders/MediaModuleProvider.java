/*
 * Reads media-module data: categories that hold media of a type, media per category or per module,
 * and which media types exist. Raw SQL runs through greenDAO Query.internalCreate so rows become
 * CategoryMedia or Media entities, returned as lazy lists whose cursor stays open until closed.
 * The category and media lists use the current DaoSession, while getModule and the type checks use
 * the session for the constructor's event id. getTypes builds its answer from three counting
 * checks.
 */
package com.alsadex.providers.moduleproviders;

import com.alsadex.Application;
import com.alsadex.dao.AMediaCateDao;
import com.alsadex.dao.CategoryMediaDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MediaDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.models.CategoryMedia;
import com.alsadex.models.Media;
import com.alsadex.models.MediaModule;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides methods to handle the use of the media module
 *
 */
public class MediaModuleProvider extends ModuleProvider {

    public static final String DEFAULT_MODULE_ID = "default_module_id";

    private long mEventId;
    private String mModuleId;

    public static String menuId() {
        return "media";
    }

    @Override
    public String getMenuId() {
        return menuId();
    }

    @Override
    public AbstractPojo getEntity(long id) {
        return null;
    }

    /**
     * moduleId filters categories, media and type checks; a null moduleId makes the has* checks
     * count across all modules.
     */
    public MediaModuleProvider(long eventId, String moduleId) {
        mEventId = eventId;
        mModuleId = moduleId;
    }

    @Override
    public String getModuleId() {
        return mModuleId;
    }

    public MediaModule getModule() {
        DaoSession daoSession = Application.getInstance().getDaoSession(mEventId);
        return daoSession.getMediaModuleDao().load(mModuleId);
    }

    /**
     * Categories of this module linked to at least one media whose type matches mediaType with
     * LIKE, so % in the value acts as a wildcard. GROUP BY category id collapses the one row per
     * linked media into one row per category, sorted by priority. The caller must close the
     * returned lazy list.
     */
    public LazyList<CategoryMedia> getCategories(String mediaType) {
        String raw =
                "SELECT DISTINCT(T.ID)"
                        + ", T.NAME"
                        + ", T.COUNT"
                        + ", T.PRIO"
                        + ", T.PARENT_ID"
                        + ", T.MODULE_ID"
                        + " "
                        + " FROM CATEGORY_MEDIA T "
                        + " INNER JOIN AMEDIA_CATE amc "
                        + "ON T." + CategoryMediaDao.Properties.Id.columnName + "=amc." + AMediaCateDao.Properties.CateId.columnName
                        + " INNER JOIN MEDIA m "
                        + "ON " + " amc." + AMediaCateDao.Properties.MediaId.columnName + " = m." + MediaDao.Properties.Id.columnName
                        + " WHERE m." + MediaDao.Properties.Type.columnName + " LIKE ? "
                        + " AND T." + CategoryMediaDao.Properties.ModuleId.columnName + " = ? "
                        + "GROUP BY T." + CategoryMediaDao.Properties.Id.columnName + " HAVING Count(DISTINCT T." + CategoryMediaDao.Properties.Id.columnName + ") > 0 "
                        + " ORDER BY T.PRIO" + "; ";
        // Bind order matches the placeholders: type pattern, then module id.
        ArrayList<Object> whereArg = new ArrayList<>();
        whereArg.add(mediaType);
        whereArg.add(mModuleId);

        DaoSession session = Application.getInstance().getCurrentDaoSession();
        final CategoryMediaDao dao = session.getCategoryMediaDao();
        Query<CategoryMedia> query = Query.internalCreate(dao, raw, whereArg.toArray());
        return query.listLazy();
    }

    public CategoryMedia getCategory(final String cateId) {
        DaoSession session = Application.getInstance().getCurrentDaoSession();
        final CategoryMediaDao dao = session.getCategoryMediaDao();
        return dao.load(cateId);
    }

    /**
     * Builds the SQL in pieces. With a category it joins AMEDIA_CATE and filters by category;
     * without one it takes all media of the type. For example, category "c1" and type "picture"
     * bind ["picture", "c1", moduleId].
     */
    public LazyList<Media> getMedia(String categoryId, String mediaType) {
        String query = "SELECT DISTINCT(T.ID)"
                + ", T.TYPE"
                + ", T.PATH"
                + ", T.THUMB"
                + ", T.NAME"
                + ", T.PRIO"
                + ", T.MODULE_ID"
                + " "
                + " FROM MEDIA T ";
        ArrayList<Object> whereArg = new ArrayList<>();
        if (categoryId != null) {
            query += " INNER JOIN AMEDIA_CATE amc "
                    + "ON T." + MediaDao.Properties.Id.columnName + " = amc." + AMediaCateDao.Properties.MediaId.columnName
                    + " WHERE T." + MediaDao.Properties.Type.columnName + " LIKE ? "
                    + " AND amc." + AMediaCateDao.Properties.CateId.columnName + " = ?";
            whereArg.add(mediaType);
            whereArg.add(categoryId);
        } else {
            query += " WHERE T." + MediaDao.Properties.Type.columnName + " LIKE ? ";
            whereArg.add(mediaType);
        }
        // Both branches already end in a WHERE clause, so the module filter is appended with AND
        // and its value always goes last in whereArg.
        query += " AND T." + MediaDao.Properties.ModuleId.columnName + "=?";
        whereArg.add(mModuleId);
        query += " ORDER BY T." + MediaDao.Properties.Prio.columnName;

        DaoSession session = Application.getInstance().getCurrentDaoSession();
        final MediaDao dao = session.getMediaDao();
        Query<Media> referenceQuery = Query.internalCreate(dao, query, whereArg.toArray());
        return referenceQuery.listLazy();
    }

    /**
     * Loads the lazy list only to test its size, and closes it in finally so the cursor is
     * released even if size throws.
     */
    public boolean hasCategories(String mediaType) {
        LazyList<CategoryMedia> categories = getCategories(mediaType);
        try {
            return categories.size() > 0;
        } finally {
            categories.close();
        }
    }

    /**
     * Counts the exact type "picture" in the constructor's event database, adding the module
     * filter only when mModuleId is non-null.
     */
    public boolean hasPictures() {
        boolean result = false;
        QueryBuilder<Media> qbPics = Application.getInstance()
                .getDaoSession(mEventId)
                .getMediaDao().queryBuilder()
                .where(MediaDao.Properties.Type.eq("picture"));

        if (mModuleId != null) {
            qbPics.where(MediaDao.Properties.ModuleId.eq(mModuleId));
        }

        if (qbPics.count() > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Same count as hasPictures for the type "movie".
     */
    public boolean hasMovies() {
        boolean result = false;
        QueryBuilder<Media> qbPics = Application.getInstance()
                .getDaoSession(mEventId)
                .getMediaDao().queryBuilder()
                .where(MediaDao.Properties.Type.eq("movie"));

        if (mModuleId != null) {
            qbPics.where(MediaDao.Properties.ModuleId.eq(mModuleId));
        }

        if (qbPics.count() > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Same count as hasPictures for the type "other".
     */
    public boolean hasFiles() {
        boolean result = false;
        QueryBuilder<Media> qbPics = Application.getInstance()
                .getDaoSession(mEventId)
                .getMediaDao().queryBuilder()
                .where(MediaDao.Properties.Type.eq("other"));

        if (mModuleId != null) {
            qbPics.where(MediaDao.Properties.ModuleId.eq(mModuleId));
        }

        if (qbPics.count() > 0) {
            result = true;
        }
        return result;
    }

    /**
     * Order is fixed as picture, movie, other; each check runs its own count query, so every call
     * costs three queries.
     */
    public List<String> getTypes() {
        List<String> result = new ArrayList<>();
        if (hasPictures()) {
            result.add("picture");
        }
        if (hasMovies()) {
            result.add("movie");
        }
        if (hasFiles()) {
            result.add("other");
        }
        return result;
    }
}
