/*
 * Answers map-module queries for the current event, linking LNS entities to geo ids and geo ids to
 * map items. Entities carry LnsFields whose description has type "geoid" and whose string value is
 * a comma-separated list of ids; most methods find those descriptions first, then split and match
 * the values. Geo ids are resolved to GeoItems through the given MapView's database, which supply
 * booth titles and floors. Module settings come from the MapHDMobilModule row, and home-button
 * icons are loaded for display.
 */
package com.alsadex.providers.moduleproviders;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.dao.ListItemDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.LnsFieldDescriptionDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.models.HomeButton;
import com.alsadex.models.ListElement;
import com.alsadex.models.ListItem;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.MapHDMobilModule;
import com.alsadex.models.MvLns;
import com.alsadex.modules.maphdm.map.MapView;
import com.alsadex.modules.maphdm.map.datamanager.model.GeoItem;
import com.alsadex.modules.maphdm.map.datamanager.model.LnsEntityItem;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class MapHDMobilModuleProvider extends AllMapsModuleProvider {

    private static volatile MapHDMobilModuleProvider instance = null;

    public MapHDMobilModuleProvider() {
        super();
    }

    public MapHDMobilModuleProvider(long eventId, String moduleId) {
        super(eventId, moduleId);
    }

    public static MapHDMobilModuleProvider getInstance() {
        if (instanceNullOrOld(instance)) {
            synchronized (MapHDMobilModuleProvider.class) {
                if (instanceNullOrOld(instance)) {
                    // The shared instance uses the current event id and a null module id, so
                    // getModule() on it loads with a null id.
                    instance = new MapHDMobilModuleProvider(Application.getInstance().getEventId(), null);
                }
            }
        }

        return instance;
    }

    public static String menuId() {
        return "maphdmobil";
    }

    @Override
    public String getMenuId() {
        return menuId();
    }

    @Override
    public AbstractPojo getEntity(long id) {
        return null;
    }

    public String getModuleId() {
        return mModuleId;
    }

    public MapHDMobilModule getModule() {
        return getModule(mModuleId);
    }

    public MapHDMobilModule getModule(String moduleId) {
        return getDaoSession().getMapHDMobilModuleDao().load(moduleId);
    }

    /**
     * Stored zoom is an extra percentage over 1: 50 gives 1 + 50/100 = 1.5F, 0 gives 1.0F, and
     * null stays null.
     */
    public Float getZoom() {
        return (getModule().getZoom() == null) ? null : (1F + (getModule().getZoom() / 100F));
    }

    public Integer getFloor() {
        return getModule().getFloor();
    }

    public boolean getHasRouting() {
        return BooleanUtils.falseIfNull(getModule().getRoute());
    }

    /**
     * Drops elements with an empty S value in place through the list's iterator, then returns
     * getListElementList(); no list id or no matching item gives a new empty list.
     */
    public List<ListElement> getJumpToList() {
        if (getModule().getList() != null) {
            ListItem listItem = getDaoSession().getListItemDao().queryBuilder().where(ListItemDao.Properties.Id.eq(getModule().getList())).unique();
            if (listItem != null) {
                Iterator<ListElement> iterator = listItem.getListElementList().iterator();
                while (iterator.hasNext()) {
                    ListElement listElement = iterator.next();
                    if (TextUtils.isEmpty(listElement.getS()))
                        iterator.remove();
                }

                return listItem.getListElementList();
            }
        }
        return new ArrayList<ListElement>();
    }

    /**
     * Collects every field, from any entity, whose description has type "geoid".
     */
    public List<LnsField> getLnsFieldList() {
        List<LnsField> lnsFields = new ArrayList<LnsField>();

        List<LnsFieldDescription> lnsFieldDescriptionList = getDaoSession().getLnsFieldDescriptionDao().queryBuilder()
                .where(LnsFieldDescriptionDao.Properties.Type.eq("geoid")).build().list();

        for (LnsFieldDescription lnsFieldDescription : lnsFieldDescriptionList) {
            lnsFields.addAll(getDaoSession().getLnsFieldDao().queryBuilder()
                    .where(LnsFieldDao.Properties.IdFieldDescription.eq(lnsFieldDescription.getId())).build().list());
        }

        return lnsFields;
    }

    /**
     * One lookup per field, so an entity with several geoid fields appears several times, and an
     * unknown entity id adds null.
     */
    public List<LnsEntity> getLnsEntityList(List<LnsField> lnsFields) {
        List<LnsEntity> lnsEntityList = new ArrayList<LnsEntity>();
        for (LnsField lnsField : lnsFields) {
            LnsEntity lnsEntity = getDaoSession().getLnsEntityDao().queryBuilder()
                    .where(LnsEntityDao.Properties.Id.eq(lnsField.getIdEntity())).unique();
            lnsEntityList.add(lnsEntity);
        }
        return lnsEntityList;
    }

    /**
     * Each piece is trimmed before comparing: a value "12, 14" matches geoId "14". The principal
     * entity goes first and the others follow by name, case-insensitive; if several principals
     * match, only the last one seen is kept.
     */
    public List<LnsEntity> getLnsList(List<LnsField> list, String geoId) {
        List<LnsEntity> lnsEntityList = new ArrayList<LnsEntity>();
        LnsEntity principalEntity = null;
        for (LnsField lnsField : list) {
            String[] geoIds = lnsField.getStringValue().split(",");
            for (String id : geoIds) {
                if (id.trim().equals(geoId)) {
                    LnsEntity lnsEntity = getDaoSession().getLnsEntityDao().queryBuilder()
                            .where(LnsEntityDao.Properties.Id.eq(lnsField.getIdEntity())).unique();

                    if (BooleanUtils.falseIfNull(lnsEntity.getPrincipal())) {
                        principalEntity = lnsEntity;
                    } else {
                        lnsEntityList.add(lnsEntity);
                    }
                }
            }
        }

        /* Trier les entités par ordre alphabétique de nom */
        Collections.sort(lnsEntityList, new Comparator<LnsEntity>() {
            @Override
            public int compare(LnsEntity le1, LnsEntity le2) {
                return le1.getName().compareToIgnoreCase(le2.getName());
            }
        });

        // Inserted after sorting so the principal stays at index 0.
        if (principalEntity != null) {
            lnsEntityList.add(0, principalEntity);
        }

        return lnsEntityList;
    }

    /**
     * Geo ids of the entities named by the MvLns rows, each id once, in first-seen order.
     */
    public ArrayList<String> getBookmarkedGeoIds() {
        ArrayList<String> bookmarkedGeoIds = new ArrayList<>();
        List<LnsFieldDescription> lnsFieldDescriptionList = getDaoSession().getLnsFieldDescriptionDao().queryBuilder()
                .where(LnsFieldDescriptionDao.Properties.Type.eq("geoid")).list();

        ArrayList<String> geoidFdids = new ArrayList<>();
        for (LnsFieldDescription fd : lnsFieldDescriptionList) {
            geoidFdids.add(fd.getId());
        }

        List<MvLns> mvLnss = getDaoSession().getMvLnsDao().queryBuilder().build().list();

        ArrayList<LnsEntity> bookmarkedLnsEntities = new ArrayList<>();

        // contains() relies on LnsEntity equality to keep each entity once even when several MvLns
        // rows name it.
        for (MvLns mvLns : mvLnss) {
            LnsEntity item = getDaoSession().getLnsEntityDao().queryBuilder().where(LnsEntityDao.Properties.Id.eq(mvLns.getEntId())).unique();
            if (item != null) {
                if(!bookmarkedLnsEntities.contains(item)) {
                    bookmarkedLnsEntities.add(item);
                }
            }
        }

        // Example: bookmarked entities with geoid values "5, 7" and "7" give ["5", "7"]; a value
        // without a comma is added untrimmed.
        for (LnsEntity lnsEntity : bookmarkedLnsEntities) {
            for (LnsField lnsField : lnsEntity.getLnsFieldList()) {
                for (String geoidFdid : geoidFdids) {
                    if (lnsField.getIdFieldDescription().equals(geoidFdid)) {
                        String geoid = lnsField.getStringValue();
                        // Split ids are trimmed before being added, as in getLnsList.
                        if (geoid.contains(",")) {
                            String[] splitGeoid = geoid.split(",");
                            for (String id : splitGeoid) {
                                if (!bookmarkedGeoIds.contains(id.trim()))
                                    bookmarkedGeoIds.add(id.trim());
                            }
                            break;
                        } else {
                            if (!bookmarkedGeoIds.contains(geoid))
                                bookmarkedGeoIds.add(geoid);
                            break;
                        }
                    }
                }
            }
        }
        return bookmarkedGeoIds;
    }

    public String getBoothNameByGeoId(MapView mapView, long geoId) {
        return getBoothNameByGeoId(mapView, String.valueOf(geoId));
    }

    /**
     * Example: title "A12@Hall_3" gives the booth label, "A12", the hall label and "Hall 3";
     * "Hall_2" gives the hall label and "Hall 2"; "background" gives "".
     */
    public String getBoothNameByGeoId(MapView mapView, String geoId) {

        // A geo id with no map item gives an empty string.
        GeoItem geoItem = getGeoItemByGeoId(mapView, geoId);
        if (geoItem == null) {
            return "";
        }
        String s = "";
        // String.split drops trailing empty pieces, so "A12@" splits to one piece and is read as a
        // hall name.
        String[] title = geoItem.title.split("@");
        if (title.length == 1 && !geoItem.title.equals("background")) {
            s = mapView.getResources().getString(com.alsadex.R.string.hall) + " " + geoItem.title.replaceAll("_", " ");
        } else if (title.length > 1) {
            String booth = title[0];
            String hall = title[1].replaceAll("_", " ");
            s = mapView.getResources().getString(com.alsadex.R.string.map_booth) + " " + booth + " " + mapView.getResources().getString(com.alsadex.R.string.hall) + " " + hall;
        }
        return s;
    }

    /**
     * Converts with String.valueOf and delegates to the String overload.
     */
    public String getBoothNameByGeoId(List<LnsField> lnsFields, long geoId) {
        return getBoothNameByGeoId(lnsFields, String.valueOf(geoId));
    }

    /**
     * Uses the first entity of getLnsList, the principal when one matches, otherwise the first by
     * name; no match gives null.
     */
    public String getBoothNameByGeoId(List<LnsField> lnsFields, String geoId) {
        String boothName = null;
        List<LnsEntity> lnsEntityList = getLnsList(lnsFields, geoId);
        LnsEntity lnsEntity = null;
        if (lnsEntityList != null && !CollectionsUtils.isEmpty(lnsEntityList)) {
            lnsEntity = lnsEntityList.get(0);
            boothName = getBoothNameByEntity(lnsEntity);
        }
        return boothName;
    }

    /**
     * Prefers a non-empty description, falls back to the name; a null entity gives null.
     */
    public String getBoothNameByEntity(LnsEntity lnsEntity) {
        return (lnsEntity != null) ? (!TextUtils.isEmpty(lnsEntity.getDescription())) ? lnsEntity.getDescription() : lnsEntity.getName() : null;
    }

    /**
     * Pieces are kept untrimmed and duplicates are kept; getGeoItemByGeoId trims again before
     * parsing.
     */
    public ArrayList<String> getGeoId(LnsEntity lnsEntity) {
        ArrayList<String> geoids = new ArrayList<String>();
        List<LnsFieldDescription> lnsFieldDescriptionList = getDaoSession().getLnsFieldDescriptionDao().queryBuilder()
                .where(LnsFieldDescriptionDao.Properties.Type.eq("geoid")).build().list();

        for (LnsFieldDescription lnsFieldDescription : lnsFieldDescriptionList) {
            for (LnsField lnsField : lnsEntity.getLnsFieldList()) {
                if (lnsField.getIdFieldDescription().equals(lnsFieldDescription.getId())) {
                    String[] geoIdField = lnsField.getStringValue().split(",");
                    for (String geoId : geoIdField) {
                        geoids.add(geoId);
                    }
                }
            }
        }
        return geoids;
    }

    /**
     * Entity items only for geo ids that resolve to a map item; the entity is reloaded for every
     * piece, and repeats are dropped through LnsEntityItem equality.
     */
    public List<LnsEntityItem> getLnsEntityItemList(MapView mapView) {
        List<LnsEntityItem> lnsEntityItemList = new ArrayList<LnsEntityItem>();
        List<LnsFieldDescription> lnsFieldDescriptionList = getDaoSession().getLnsFieldDescriptionDao().queryBuilder()
                .where(LnsFieldDescriptionDao.Properties.Type.eq("geoid")).build().list();

        for (LnsFieldDescription lnsFieldDescription : lnsFieldDescriptionList) {
            List<LnsField> lnsFieldList = getDaoSession().getLnsFieldDao().queryBuilder()
                    .where(LnsFieldDao.Properties.IdFieldDescription.eq(lnsFieldDescription.getId())).build().list();

            for (LnsField lnsField : lnsFieldList) {
                String[] geoIds = lnsField.getStringValue().split(",");
                for (String geoId : geoIds) {
                    LnsEntity lnsEntity = getDaoSession().getLnsEntityDao().queryBuilder()
                            .where(LnsEntityDao.Properties.Id.eq(lnsField.getIdEntity())).unique();

                    GeoItem geoItem = getGeoItemByGeoId(mapView, geoId);
                    if (geoItem != null) {

                        LnsEntityItem lnsEntityItem = new LnsEntityItem(
                                lnsEntity.getId(),
                                geoId,
                                lnsEntity.getName(),
                                getBoothNameByEntity(lnsEntity),
                                getFloorByGeoId(mapView, geoId)
                        );

                        if (!lnsEntityItemList.contains(lnsEntityItem)) {
                            lnsEntityItemList.add(lnsEntityItem);
                        }
                    }
                }
            }
        }

        return lnsEntityItemList;
    }

    /**
     * Trims and parses as a long, so a non-numeric piece throws NumberFormatException instead of
     * returning null.
     */
    public GeoItem getGeoItemByGeoId(MapView mapView, String geoId) {
        return mapView.getDatabaseHelper().poiDao.getGeoItem(Long.parseLong(geoId.trim()));
    }

    /**
     * An id with no map item gives "" rather than a floor number.
     */
    public String getFloorByGeoId(MapView mapView, String geoId) {
        final GeoItem geoItem = getGeoItemByGeoId(mapView, geoId);
        return (geoItem != null) ? String.valueOf(geoItem.floor) : "";
    }

    /**
     * Loads the module's home-button icon resized to 100x100 through a blocking get(); an
     * IOException is printed and gives null.
     */
    public Bitmap getModuleIcon(Context context, String moduleId) {
        HomeButton hb = getDaoSession().getHomeButtonDao().queryBuilder()
                .where(HomeButtonDao.Properties.ModuleId.eq(moduleId)).unique();
        Bitmap bitmap = null;
        try {
            bitmap = GEPicasso.with(context).load(hb.getIcon()).resize(100, 100).get();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Loads into the view asynchronously through into(); with no "myVisit" button or an empty icon
     * the view is left unchanged.
     */
    public void setMyVisitIcon(Context context, ImageView imageView) {
        final HomeButton hb = getDaoSession().getHomeButtonDao().queryBuilder()
                .where(HomeButtonDao.Properties.Module.eq("myVisit")).unique();

        if (hb != null && !TextUtils.isEmpty(hb.getIcon())) {
            GEPicasso.with(context).load(hb.getIcon()).resize(100, 100).into(imageView);
        }
    }
}
