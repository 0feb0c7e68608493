/*
 * Decides how an entity can be located on a map, then triggers that location when the action is
 * used. initData first looks for MapLocation rows that target this entity. If any exist, it
 * gathers the distinct plans they point to. Otherwise it falls back to the entity's geoid-typed
 * fields, split on commas, and requires at least one MapHDMobilModule row. A given initData run
 * fills only one of mMaps or mGeoIds, and isRelevant, performClick, hasSubMenu and setupSubMenu
 * all branch on which one is non-empty. Locating posts LocateOnMapEvent or LocateOnHDMMapEvent on
 * the EventBus, and plan-based locates are also recorded in stats.
 */
package com.alsadex.modules.lns.details.lnsactions;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.ui.views.PopupMenu;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.LnsFieldDescriptionDao;
import com.alsadex.dao.MapLocationDao;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.Booth;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.MapHDMobilModule;
import com.alsadex.models.MapLocation;
import com.alsadex.models.Plan;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.utils.CollectionsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MapLocationActionView extends LnsDetailAction {

    /**
     * Distinct plans referenced by this entity's MapLocation rows; the geoid path of initData
     * never assigns it.
     */
    private List<Plan> mMaps;
    /**
     * Trimmed geoid strings collected from the entity's geoid fields; filled only when no
     * MapLocation row matches the entity.
     */
    private ArrayList<String> mGeoIds;

    /**
     * The action takes no parameters, so the params string is ignored.
     */
    @Override
    protected void parseParams(String param) throws IOException {
    }

    @Override
    protected void initData() throws LnsActionNotValidException {
        final DaoSession session = Application.getInstance().getCurrentDaoSession();
        // MapLocation rows whose target is this entity, matched on target type "lns" and the
        // entity id.
        final List<MapLocation> mapLocationList = session.getMapLocationDao().queryBuilder().
                where(MapLocationDao.Properties.TargetType.eq("lns"),
                        MapLocationDao.Properties.TargetId.eq(getLnsEntity().getId())).list();
        // No direct map location, so the geoid fallback is tried; every missing prerequisite below
        // makes the whole action invalid.
        if (CollectionsUtils.isEmpty(mapLocationList)) {
            if (getLnsEntity() == null) {
                throw new LnsActionNotValidException();
            }
            List<MapHDMobilModule> mapmobList = session.getMapHDMobilModuleDao().queryBuilder().build().list();
            if (mapmobList.size() <= 0) {
                throw new LnsActionNotValidException();
            }

            // Every field description of type "geoid"; each one is then looked up on this entity.
            List<LnsFieldDescription> fieldDescriptionList = session.getLnsFieldDescriptionDao().queryBuilder().
                    where(LnsFieldDescriptionDao.Properties.Type.eq("geoid")).build().list();

            if (CollectionsUtils.isEmpty(fieldDescriptionList)) {
                throw new LnsActionNotValidException();
            }

            mGeoIds = new ArrayList<String>();
            for (LnsFieldDescription fieldDescription : fieldDescriptionList) {
                final String fieldDescrId = fieldDescription.getId();
                // A blank description id aborts the whole action rather than skipping just that
                // description.
                if (TextUtils.isEmpty(fieldDescrId)) {
                    throw new LnsActionNotValidException();
                }

                List<LnsField> field = session.getLnsFieldDao().queryBuilder().
                        where(LnsFieldDao.Properties.IdFieldDescription.eq(fieldDescrId)).list();

                // Fields of this entity that belong to the current geoid description.
                List<LnsField> lnsFields = session.getLnsFieldDao().queryBuilder().where(
                        LnsFieldDao.Properties.IdEntity.eq(getLnsEntity().getId()),
                        LnsFieldDao.Properties.IdFieldDescription.eq(fieldDescrId)).list();

                for (LnsField f : lnsFields) {
                    // One field value may hold several ids: "A12, B7" yields "A12" and "B7" after
                    // trimming, and duplicates across fields are kept.
                    String[] split = f.getStringValue().split(",");
                    for (String s : split) {
                        mGeoIds.add(s.trim());
                    }
                }
            }
            // Geoid descriptions existed but this entity had no values for them, so there is
            // nothing to locate.
            if (CollectionsUtils.isEmpty(mGeoIds)) {
                throw new LnsActionNotValidException();
            }
        } else {
            // Several rows can point to the same plan, so the contains check keeps each plan once,
            // in first-seen order.
            mMaps = new ArrayList<Plan>();
            for (MapLocation mapLocation : mapLocationList) {
                if (!mMaps.contains(mapLocation.getMap()))
                    mMaps.add(mapLocation.getMap());
            }
        }
    }

    @Override
    public CharSequence getText() {
        return getLnsAction().getName();
    }

    @Override
    public void performClick() {
        // If initData gathered neither plans nor geoids, the click does nothing.
        if (CollectionsUtils.isEmpty(mMaps) && CollectionsUtils.isEmpty(mGeoIds))
            return;

        if (!CollectionsUtils.isEmpty(mMaps)) {
            // mMaps is non-empty here, so this means exactly one plan, which is located directly;
            // with several, the user picks one from a popup.
            if (mMaps.size() <= 1) {
                launchMapLocations(mMaps.get(0));
                return;
            }
            showPopup(mMaps);
        }

        // initData fills mGeoIds only on the path where mMaps stays unfilled, so this is the geoid
        // counterpart of the plan branch above.
        if (!CollectionsUtils.isEmpty(mGeoIds)) {
            launchHDMapLocations(mGeoIds);
        }
    }

    /**
     * Posts the locate event for the plan and its module id, then records the locate in stats with
     * the plan's booth links joined by commas, e.g. links "b1" and "b2" give "b1,b2".
     */
    private void launchMapLocations(final Plan plan) {
        EventBus.getDefault().post(new LocateOnMapEvent(plan, plan.getModuleId(), getLnsEntity()));

        final ArrayList<String> alBoothID = new ArrayList<String>();
        for (final Booth b : plan.getBooths()) {
            alBoothID.add(b.getLink());
        }

        StatsManager.getInstance().saveMapLocate(getEventId(), plan.getId(), getLnsEntity().getId(), getLnsModuleProvider().getModuleId(), CollectionsUtils.join(",",alBoothID));
    }

    private void launchHDMapLocations(final ArrayList<String> geoid) {
        EventBus.getDefault().post(new LocateOnHDMMapEvent(geoid, getLnsEntity()));
    }

    /**
     * Menu item ids are the plans' list positions 0, 1, 2 and so on, which the click listener uses
     * to index back into maps.
     */
    private void showPopup(final List<Plan> maps) {

        final PopupMenu popupMenu = new PopupMenu(getContext(), getView());
        int i = 0;
        for (final Plan p : maps)
            popupMenu.getMenu().add(Menu.NONE, i++, Menu.NONE, p.getName());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                final int position = item.getItemId();
                Toast.makeText(getContext(), "launch plan " + position, Toast.LENGTH_SHORT).show();
                launchMapLocations(maps.get(position));
                return true;
            }
        });

        popupMenu.show();
    }

    /**
     * Relevant only when initData found plans or geoids.
     */
    @Override
    public boolean isRelevant() {
        return !CollectionsUtils.isEmpty(mMaps) || !CollectionsUtils.isEmpty(mGeoIds);
    }

    @Override
    public int getIconResId() {
        return resolveAttribute(R.attr.ic_action_locate);
    }

    @Override
    public boolean hasSubMenu() {
        // Only mMaps feeds setupSubMenu, so geoids alone never ask for a submenu; they are shown
        // through performClick.
        return CollectionsUtils.moreThanOneElement(mMaps);
    }

    /**
     * Each submenu entry captures its own plan, so unlike showPopup no index lookup is needed.
     */
    @Override
    public void setupSubMenu(SubMenu menu) {
        for (final Plan p : mMaps) {
            final MenuItem item = menu.add(p.getName());
            item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    launchMapLocations(p);
                    return true;
                }
            });
        }
    }

    /**
     * Bus event carrying the plan to display, the plan's module id and the entity being located;
     * built by launchMapLocations.
     */
    public static class LocateOnMapEvent {

        private Plan mPlan;
        private String mMapModuleId;
        private LnsEntity mLnsEntity;

        public LocateOnMapEvent(final Plan plan, final String mapModuleId, final LnsEntity lnsEntity) {
            mPlan = plan;
            mMapModuleId = mapModuleId;
            mLnsEntity = lnsEntity;
        }

        public Plan getPlan() {
            return mPlan;
        }

        public String getMapModuleId() {
            return mMapModuleId;
        }

        public LnsEntity getLnsEntity() {
            return mLnsEntity;
        }
    }

    /**
     * Bus event for the geoid-based locate; it holds the action's own mGeoIds list instance as
     * passed in, along with the entity.
     */
    public static class LocateOnHDMMapEvent {

        private ArrayList<String> mGeoIds;
        private LnsEntity mLnsEntity;

        public LocateOnHDMMapEvent(final ArrayList<String> geoids, final LnsEntity lnsEntity) {
            mGeoIds = geoids;
            mLnsEntity = lnsEntity;
        }

        public ArrayList<String> getGeoIds() {
            return mGeoIds;
        }

        public LnsEntity getLnsEntity() {
            return mLnsEntity;
        }
    }
}
