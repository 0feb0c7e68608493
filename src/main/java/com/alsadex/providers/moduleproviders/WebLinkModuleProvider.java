/*
 * Provider for one web-link module, loaded by module id from the given event's DAO session. Each
 * constructor loads the row at once through initData. Every getter falls back to "" when no row
 * was found.
 */
package com.alsadex.providers.moduleproviders;

import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.WebLinkModuleDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.models.WebLinkModule;

public class WebLinkModuleProvider extends ModuleProvider {


    private long mEventId;
    private String mModuleid;
    public WebLinkModule mWeblink;

    /**
     * Leaves the event id at 0 and the module id null, so initData sets mWeblink to null.
     */
    public WebLinkModuleProvider () {
        initData();
    }

    public WebLinkModuleProvider (long eventId, String moduleId) {
        mEventId = eventId;
        mModuleid = moduleId;
        initData();
    }

    public static String menuId() {
        return "weblink";
    }

    /**
     * A null or empty module id skips the query and clears mWeblink. Otherwise the row whose Id
     * equals mModuleid is looked up, giving null when none matches.
     */
    @Override
    public void initData() {
        DaoSession session = Application.getInstance().getDaoSession(mEventId);
        WebLinkModuleDao weblinkDao = session.getWebLinkModuleDao();
        if (!TextUtils.isEmpty(mModuleid)) {
            mWeblink = weblinkDao.queryBuilder()
                    .where(WebLinkModuleDao.Properties.Id.eq(mModuleid)).unique();
        } else {
            mWeblink = null;
        }
    }

    @Override
    public String getMenuId() {
        return menuId();
    }

    public String getLink() {
        return (mWeblink != null) ? mWeblink.getUrl() : "";
    }

    /**
     * Answers the loaded row's id, not the requested mModuleid, so an unknown id gives "".
     */
    @Override
    public String getModuleId() {
        return (mWeblink != null) ? mWeblink.getId() : "";
    }

    public String getDisplayOption() {
        return (mWeblink != null) ? mWeblink.getDisplayOption() : "";
    }

    @Override
    public AbstractPojo getEntity(long id) {
        return null;
    }
}
