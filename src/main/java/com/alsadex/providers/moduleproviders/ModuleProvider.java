/*
 * Base for module providers: subclasses supply a menu id and an entity lookup, and may override
 * the module id and title-block hooks, whose defaults are null text and the app icon.
 * getAdvertConfig combines getMenuId and getModuleId to pick an advert configuration. The static
 * auth helpers choose between the current event's info record and an external event record.
 */
package com.alsadex.providers.moduleproviders;

import android.text.TextUtils;
import android.widget.ImageView;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.auth.AuthOptions;
import com.alsadex.dao.AdvertConfigDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ExternalEventDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.entities.Authenticable;
import com.alsadex.models.AdvertConfig;
import com.alsadex.providers.BasicProvider;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * Provides common methods for the modules providers
 *
 */
public abstract class ModuleProvider extends BasicProvider {

    protected ModuleProvider() {
        // Empty Bloc
    }

    /**
     * Gets the menu identifier for the module represented by this provider.
     *
     * @return the menu identifier
     */
    public abstract String getMenuId();

    /**
     * Gets the entity for the menu and the given id
     *
     * @param id the entity id
     * @return the entity represented by the id
     */
    public abstract AbstractPojo getEntity(long id);

    /**
     * Default shows the app icon; subclasses can override to set their own image.
     */
    public void setTitleBlockDrawable(ImageView imageView) {
        imageView.setImageResource(R.drawable.icon);
    }

    public String getTitleBlockTextView1() {
        return null;
    }

    public String getTitleBlockTextView2() {
        return null;
    }

    public String getTitleBlockTextView3() {
        return null;
    }

    public String getTitleBlockTextView4() {
        return null;
    }

    /**
     * Null by default, which makes getAdvertConfig skip the module-id filter.
     */
    public String getModuleId() {
        return null;
    }

    /**
     * @return true if the menu exists in the event
     */
    public boolean getIsMyVisitMenuActivated() {
        return MyVisitModuleProvider.getInstance().isActivated();
    }

    /**
     * Always filters by menu id, adding module id and location only when they are non-empty, and
     * returns the first match or null. No ordering is set, so with several matches the first row
     * the query returns wins.
     */
    public AdvertConfig getAdvertConfig(String loc) {
        DaoSession dao = Application.getInstance().getCurrentDaoSession();
        AdvertConfigDao advertConfigDao = dao.getAdvertConfigDao();
        QueryBuilder<AdvertConfig> queryBuilder = advertConfigDao
                .queryBuilder()
                .where(AdvertConfigDao.Properties.Module.eq(getMenuId()));

        String moduleId = getModuleId();
        if (!TextUtils.isEmpty(moduleId)) {
            queryBuilder.where(AdvertConfigDao.Properties.ModuleId.eq(moduleId));
        }

        if (!TextUtils.isEmpty(loc)) {
            queryBuilder.where(AdvertConfigDao.Properties.Loc.eq(loc));
        }

        List<AdvertConfig> advertConfigs = queryBuilder.build().list();
        return advertConfigs != null && !advertConfigs.isEmpty() ? advertConfigs.get(0) : null;
    }

    /**
     * Without an authenticable record the options carry only the wanted event id, with null login
     * and password hints.
     */
    public static AuthOptions getAuthOptions(long currentEventId, long wantedEventId) {
        Authenticable authenticable = getAuthenticable(currentEventId, wantedEventId);
        return authenticable == null
                ? new AuthOptions(wantedEventId, null, null)
                : new AuthOptions(wantedEventId, authenticable.getAuthLoginHint(), authenticable.getAuthPasswordHint());
    }

    /**
     * For the same event it reads the single info-event row; otherwise it reads the external-event
     * row for wantedEventId from the current event's database. greenDAO's unique() returns null
     * when no row matches and throws when several do.
     */
    public static Authenticable getAuthenticable(long currentEventId, long wantedEventId) {
        DaoSession dao = Application.getInstance().getDaoSession(currentEventId);
        if (currentEventId == wantedEventId) {
            return (Authenticable) dao.getInfoEventDao().queryBuilder().unique();
        } else {
            return (Authenticable) dao.getExternalEventDao().queryBuilder()
                    .where(ExternalEventDao.Properties.EventId.eq(wantedEventId)).unique();
        }
    }
}
