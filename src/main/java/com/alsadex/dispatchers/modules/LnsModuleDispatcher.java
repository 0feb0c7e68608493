/*
 * Routes lns data to the main activity. An entity id opens its detail view or a redirect link; an
 * id that matches a category opens that category's list instead. dispatchToModule opens the module
 * only if the module row for getModuleID exists, and all lookups use the DAO session of the
 * dispatcher's event. dispatchToLnsEntity chooses between a local lookup and passing both ids
 * straight to the details screen, depending on whether the dispatcher's event is the app's current
 * event.
 */
package com.alsadex.dispatchers.modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsCategoryDao;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsModule;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.LnsDetailsFragmentFactory;
import com.alsadex.modules.lns.list.LnsListFragment;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;

/**
 * Dispatch intent for lns module
 */
public class LnsModuleDispatcher extends AbstractModuleDispatcher<String> {

    public static final String fID = LnsModuleProvider.menuId();

    /**
     * Used to test entities for a redirect field and to open such entities as web links.
     */
    LnsModuleProvider mLnsModuleProvider = null;

    public LnsModuleDispatcher(Context c, long eventID) {
        super(c, eventID);
        mLnsModuleProvider = new LnsModuleProvider(eventID, getModuleID());

    }

    @Override
    protected boolean dispatchToModule() {
        Application app = Application.getInstance();

        boolean ret;

        DaoSession daoSession = app.getDaoSession(getEventID());
        LnsModule lnsModule = daoSession.getLnsModuleDao().load(getModuleID());
        if (lnsModule == null) {
            ret = false;
        } else {
            Intent i = new Intent(mContext, GEMainActivity.class);
            i.setAction("key_dispatch_module");

            i.putExtra("key_dispatch_module", LnsModuleProvider.menuId());
            i.putExtra("key_dispatch_module_id", getModuleID());

            startActivity(i);

            ret = true;
        }

        return ret;
    }

    /**
     * For the current event the entity is loaded locally. For any other event no lookup happens
     * and both ids go to the details screen, which fails only if one of them is empty.
     */
    public boolean dispatchToLnsEntity(String moduleId, String lnsEntityId) {
        if (getEventID() == Application.getInstance().getEventId())
            return dispatchToElement(lnsEntityId);
        else
            return dispatchToElement(moduleId, lnsEntityId);
    }

    @Override
    protected boolean dispatchToElement(final String data) {
        Application app = Application.getInstance();

        boolean ret;

        DaoSession daoSession = app.getDaoSession(getEventID());
        LnsEntity lnsEntity = daoSession.getLnsEntityDao().load(data);
        if (lnsEntity == null) {
            // An id that is not an entity is retried as a category id, so one identifier can
            // target either a detail view or a list.
            ret = dispatchToList(data, null);
        } else {

            // Entities with a redirect field open through the provider using the application
            // context, bypassing this class's startActivity and the extras it adds.
            if (mLnsModuleProvider.hasRedirectField(lnsEntity)) {
                mLnsModuleProvider.dispatchToGenericWeblink(app.getApplicationContext(), lnsEntity);
            } else {
                Intent i = new Intent(mContext, GEMainActivity.class);
                i.setAction("key_dispatch_lns");

                Bundle extras = LnsDetailsFragmentFactory.buildArguments(lnsEntity);
                i.putExtras(extras);

                startActivity(i);
            }
            // Both the redirect path and the detail path count as dispatched.
            ret = true;
        }

        return ret;
    }

    protected boolean dispatchToElement(String moduleId, String entityId) {
        boolean ret;

        // TextUtils.isEmpty treats null and "" alike, so a missing id of either kind returns
        // false.
        if (!TextUtils.isEmpty(moduleId) && !TextUtils.isEmpty(entityId)) {
            Intent i = new Intent(mContext, GEMainActivity.class);
            i.setAction("key_dispatch_lns");
            Bundle extras = LnsDetailsFragmentFactory.buildArguments(moduleId, entityId);
            i.putExtras(extras);
            startActivity(i);

            ret = true;
        } else {
            ret = false;
        }

        return ret;
    }

    @Override
    public boolean tryDispatch(Object data) {
        return data == null ? dispatch(null) : dispatch(data.toString());
    }

    public boolean dispatchToList(String categoryId, String sortId) {
        // Looks the category up in this dispatcher's event session.
        LnsCategory lnsCategory = Application.getInstance().getDaoSession(getEventID())
                .getLnsCategoryDao().queryBuilder()
                .where(LnsCategoryDao.Properties.Id.eq(categoryId))
                .unique();

        boolean ret;
        // A null result means no category row matched categoryId, and the method reports false.
        if (lnsCategory != null) {
            Intent i = new Intent(mContext, GEMainActivity.class);
            i.setAction("key_dispatch_module");

            i.putExtra("key_dispatch_module", LnsModuleProvider.menuId());
            // The module id comes from the category row, not from getModuleID, so the list opens
            // in the module that owns the category.
            i.putExtra("key_dispatch_module_id", lnsCategory.getIdModule());
            i.putExtra("key_dispatch_category_id", categoryId);

            i.putExtra("key_extra_data", LnsListFragment.buildArguments(lnsCategory.getIdModule(),
                    categoryId, lnsCategory, true, false, null, null));

            startActivity(i);
            ret = true;
        } else {
            ret = false;
        }

        return ret;
    }

}
