/*
 * Turns an entity's stored fields into the flat list of rows a details screen shows. fill first
 * makes sure a categories field exists for the entity: if missing, it is added to source and
 * persisted. fill then passes each source field to buildFieldsForDetails. That method drops hidden
 * fields, keeps plain ones, and expands multi-valued ones into one copied field per value through
 * addNewStringValueField. Multi-value strings are split on one control character shared by every
 * expander.
 */
package com.alsadex.modules.lns.details;

import com.alsadex.Application;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.models.ALnsEntityCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.LnsSort;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

public class FieldsForDetailsBuilder {
    private LnsModuleProvider mProvider;
    public FieldsForDetailsBuilder(final LnsModuleProvider provider) {
        mProvider = provider;
    }

    /**
     * source must hold at least one field, because its first field names the entity. source itself
     * grows when the categories field is new. Rows are appended to dest in source order.
     */
    public void fill(final List<LnsField> source, final List<LnsField> dest) {
        LnsEntity le = mProvider.getLnsEntity(source.get(0).getIdEntity());

        String idStructure;
        // Profile entities use their own structure and others use their module's, matching
        // BaseLnsDetailsFragment.getIdStructure.
        if (le.getIsmyprofile()){
            idStructure = le.getStructure_id();
        }else {
            idStructure = le.getLnsModule().getIdStructure();
        }

        List<LnsFieldDescription> lnsfieldDescrList = mProvider.getLnsFielDescriptionByStructureId(idStructure);
        for (LnsFieldDescription fieldDescription : lnsfieldDescrList) {
            if (fieldDescription.getType().equals("categories")) {
                // Category ids are joined with the same delimiter the expanders split on. For
                // example, categories 4 and 7 give "4", delimiter, "7", because the trailing
                // delimiter is removed below. No categories give an empty string.
                String delim = Character.toString((char) 29);
                StringBuilder sbCatList = new StringBuilder();

                List<ALnsEntityCategory> aLnsEntityCategoryList = le.getALnsEntityCategoryList();

                for(int i=0;i<aLnsEntityCategoryList.size();i++){
                    sbCatList.append(aLnsEntityCategoryList.get(i).getIdCategory()).append(delim);
                }

                if(sbCatList.length() > 0)
                    sbCatList.deleteCharAt(sbCatList.length()-1);

                LnsField lnsFieldToAdd = new LnsField();
                lnsFieldToAdd.setIdEntity(le.getId());
                lnsFieldToAdd.setLnsEntity(le);
                lnsFieldToAdd.setDupCatValue(sbCatList.toString());
                lnsFieldToAdd.setIdFieldDescription(fieldDescription.getId());
                lnsFieldToAdd.setLnsFieldDescription(fieldDescription);

                // Any stored field of this entity with a non-null DupCatValue counts as the
                // existing categories field. The new field is therefore inserted once per entity,
                // and later calls leave source unchanged.
                LnsField fieldExist = null;
                List<LnsField> arLnsField = Application.getInstance().getCurrentDaoSession().getLnsFieldDao().queryBuilder()
                        .where(LnsFieldDao.Properties.IdEntity.eq(le.getId()), LnsFieldDao.Properties.DupCatValue.isNotNull()).list();
                if (!CollectionsUtils.isEmpty(arLnsField) && arLnsField.size() >= 1) {
                    fieldExist =  arLnsField.get(0);
                }

                if(fieldExist == null){
                    //Add to the source list so it is built below
                    source.add(lnsFieldToAdd);
                    //Persist in db
                    Application.getInstance().getCurrentDaoSession().getLnsFieldDao().insertOrReplace(lnsFieldToAdd);
                }
             }
         }

        for (LnsField lnsField : source) {
            buildFieldsForDetails(dest, lnsField);
        }
    }


    /**
     * Branch order matters. A missing description is logged and the field is skipped. Hidden
     * fields are dropped before any type check. A field with a dup value goes to collectDup even
     * when its type is categories.
     */
    private void buildFieldsForDetails(final List<LnsField> dest, final LnsField lnsField) {
        if (lnsField == null) {
            return;
        }

        final LnsFieldDescription lfd = lnsField.getLnsFieldDescription();
        if (lfd == null) {
            Timber.e("Found lnsFieldDescription null for field %s", lnsField.getId());
        } else if ("hidden".equals(lfd.getType()) || BooleanUtils.isTrue(lfd.getHidden())) {
            // Hidden, filter
        } else if ("subStructure".equals(lfd.getType())) {
            // Both list display types expand into one row per referenced entity. The module
            // display keeps the field as a single row, and any other display type adds nothing.
            if ("entitiesList".equals(lfd.getDisplayType())) {
                collectSubEntitiesList(dest, lnsField);
            } else if ("entitiesDetailedList".equals(lfd.getDisplayType())) {
                collectSubEntitiesList(dest, lnsField);
            } else if ("module".equals(lfd.getDisplayType())) {
                dest.add(lnsField);
            }
        } else if (lnsField.getDupValue() != null) {
            collectDup(dest, lnsField);
        } else if (lnsField.getLnsFieldDescription().getType().equals("categories")) {
            collectDupCat(dest, lnsField);
        } else {
            dest.add(lnsField);
        }
    }

    /**
     * A single value becomes one row holding that value. Several values are treated as entity ids,
     * loaded with the default sort of the first id's entity, and give one row per entity found. If
     * none is found, one row holds the count, so three ids give "3".
     */
    private void collectDup(List<LnsField> fields, final LnsField lnsField) {
        final String[] dupValueFieldDescription = StringUtils.split(lnsField.getDupValue(), String.valueOf((char) 29));
        if (!CollectionsUtils.isEmpty(dupValueFieldDescription)) {
            if (dupValueFieldDescription.length == 1) {
                addNewStringValueField(fields, lnsField, dupValueFieldDescription[0]);
            } else {
                final LnsSort lnsSort = mProvider.getDefaultLnsSortForEntity(dupValueFieldDescription[0]);
                final List<LnsEntity> entities = mProvider.getEntitiesIn(dupValueFieldDescription, lnsSort);
                if (!CollectionsUtils.isEmpty(entities)) {
                    for (final LnsEntity lnsEntity : entities) {
                        if (lnsEntity != null) {
                            addNewStringValueField(fields, lnsField, lnsEntity.getId());
                        }
                    }
                } else {
                    //no matching entities: store the number of values instead
                    addNewStringValueField(fields, lnsField, String.valueOf(dupValueFieldDescription.length));
                }
            }
        }
    }

    /**
     * Sorts the entity's own category list in place by category name, so its order changes for
     * every later reader. One row is then added per category id.
     */
    private void collectDupCat(final List<LnsField> fields, final LnsField lnsField) {
        List<ALnsEntityCategory> aLnsEntityCategoryList = lnsField.getLnsEntity().getALnsEntityCategoryList();
        Collections.sort(aLnsEntityCategoryList, new Comparator<ALnsEntityCategory>() {
            @Override
            public int compare(final ALnsEntityCategory lhs, final ALnsEntityCategory rhs) {
                return lhs.getLnsCategory().getName().compareTo(rhs.getLnsCategory().getName());
            }
        });

        for(int i=0;i<aLnsEntityCategoryList.size();i++) {
            addNewStringValueField(fields, lnsField, aLnsEntityCategoryList.get(i).getIdCategory());
        }
    }

    /**
     * Keeps the referenced entities in stored order, skipping ids that have no entity. They are
     * sorted by start date only when every id resolved and every entity has a start date, so one
     * missing date leaves the whole list unsorted.
     */
    private void collectSubEntitiesList(final List<LnsField> fields, final LnsField lnsField) {
        final String[] stringArray = StringUtils.split(lnsField.getStringArrayValue(), String.valueOf((char) 29));

        List<LnsEntity> entityList = new ArrayList<LnsEntity>();
        LnsEntity entity;
        boolean bHaveAllStartDate = true;
        if (!CollectionsUtils.isEmpty(stringArray)) {
            for(String id : stringArray ){
                entity = mProvider.getLnsEntity(id);
                if(entity == null || entity.getStartDate() == null ){
                    bHaveAllStartDate = false;
                }
                if(entity != null){
                    entityList.add(mProvider.getLnsEntity(id));
                }
            }

            if (bHaveAllStartDate){
                Collections.sort(entityList, new Comparator<LnsEntity>() {
                    @Override
                    public int compare(final LnsEntity lhs, final LnsEntity rhs) {
                        return lhs.getStartDate().compareTo(rhs.getStartDate());
                    }
                });
            }

            for(LnsEntity item : entityList){
                addNewStringValueField(fields, lnsField, item.getId());
            }
        }
    }

    /**
     * Each row is a copy of the source field with only the string value replaced; the description
     * is set again on the copy.
     */
    private void addNewStringValueField(final List<LnsField> fields, final LnsField lnsField, final String value) {
        final LnsField fieldToAdd = new LnsField(lnsField);
        fieldToAdd.setStringValue(value);
        fieldToAdd.setLnsFieldDescription(lnsField.getLnsFieldDescription());
        fields.add(fieldToAdd);
    }
}
