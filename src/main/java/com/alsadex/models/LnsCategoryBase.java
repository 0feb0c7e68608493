/*
 * Persistent category model shared by Jackson JSON parsing and a greenDAO DAO layer. Some columns
 * are renamed in JSON (_id, sortId, img, clr), unknown keys are ignored, and relation caches and
 * the session are kept out of JSON. To-one relations load lazily through the session and are
 * cached next to the foreign key they were resolved for; to-many lists load once by id and stay
 * until their reset method runs. The relation getters and delete, update and refresh need
 * __setDaoSession to have attached the entity first, otherwise they throw DaoException.
 */
package com.alsadex.models;

import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.ALnsEntityCategoryDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsCategoryDao;
import com.alsadex.dao.LnsFieldDescriptionDao;
import com.alsadex.dao.LnsModuleDao;
import com.alsadex.dao.LnsSortDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LnsCategoryBase implements Parcelable {

    @JsonProperty("_id")
    protected String id;

    @JsonProperty("sortId")
    protected String defaultSortId;
    protected String idModule;
    protected String idCategoryParent;
    protected String idFieldDescription;

    @JsonProperty("name")
    protected String name;

    @JsonProperty("img")
    protected String icon;

    @JsonProperty("clr")
    protected Integer color;

    @JsonProperty("prio")
    protected Long prio;

    protected Integer count;

    @JsonProperty("type")
    protected String type;

    @JsonProperty("display")
    protected String display;

    /**
     * Each to-one cache pairs the loaded object with the foreign key it was loaded for. A getter
     * reloads when that key is null or is not the same String reference as the current id field.
     */
    @JsonIgnore
    protected LnsCategory categoryParent;
    @JsonIgnore
    protected String categoryParent__resolvedKey;

    @JsonIgnore
    protected LnsFieldDescription lnsFieldDescription;
    @JsonIgnore
    protected String lnsFieldDescription__resolvedKey;

    @JsonIgnore
    protected LnsSort defaultSort;
    @JsonIgnore
    protected String defaultSort__resolvedKey;

    @JsonIgnore
    protected LnsModule lnsModule;
    @JsonIgnore
    protected String lnsModule__resolvedKey;

    /**
     * To-many caches, where null means not loaded yet.
     */
    @JsonIgnore
    protected List<ALnsEntityCategory> aLnsEntityCategoryList;

    @JsonIgnore
    protected List<LnsCategory> categoriesChildren;

    /**
     * Transient and left out of JSON, so a freshly parsed, constructed or unparceled entity has no
     * session until __setDaoSession is called.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected transient LnsCategoryDao myDao;

    public LnsCategoryBase() {
    }

    public LnsCategoryBase(String id) {
        this.id = id;
    }

    public LnsCategoryBase(String id, String defaultSortId, String idModule, String idCategoryParent, String idFieldDescription, String name, String icon, Integer color, Long prio, Integer count, String type, String display) {
        this.id = id;
        this.defaultSortId = defaultSortId;
        this.idModule = idModule;
        this.idCategoryParent = idCategoryParent;
        this.idFieldDescription = idFieldDescription;
        this.name = name;
        this.icon = icon;
        this.color = color;
        this.prio = prio;
        this.count = count;
        this.type = type;
        this.display = display;
    }

    /**
     * Attaching stores both the session and this entity's own DAO. Passing null detaches, after
     * which delete, update and refresh throw.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLnsCategoryDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDefaultSortId() {
        return defaultSortId;
    }

    public void setDefaultSortId(String defaultSortId) {
        this.defaultSortId = defaultSortId;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public String getIdCategoryParent() {
        return idCategoryParent;
    }

    public void setIdCategoryParent(String idCategoryParent) {
        this.idCategoryParent = idCategoryParent;
    }

    public String getIdFieldDescription() {
        return idFieldDescription;
    }

    public void setIdFieldDescription(String idFieldDescription) {
        this.idFieldDescription = idFieldDescription;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }

    public Long getPrio() {
        return prio;
    }

    public void setPrio(Long prio) {
        this.prio = prio;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public LnsSort getDefaultSort() {
        // When defaultSortId is null the resolved key stays null, so every call goes back to the
        // DAO. A cached value is reused only while the key is the same object as defaultSortId.
        if (defaultSort__resolvedKey == null || defaultSort__resolvedKey != defaultSortId) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            final LnsSortDao targetDao = daoSession.getLnsSortDao();
            defaultSort = targetDao.load(defaultSortId);
            defaultSort__resolvedKey = defaultSortId;
        }
        return defaultSort;
    }

    /**
     * Also rewrites the foreign key and marks it resolved, so for a non-null sort the next
     * getDefaultSort returns this object with no load and no session. Passing null clears the key,
     * so the next get goes back to the DAO.
     */
    public void setDefaultSort(LnsSort defaultSort) {
        this.defaultSort = defaultSort;
        defaultSortId = defaultSort == null ? null : defaultSort.getId();
        defaultSort__resolvedKey = defaultSortId;
    }

    /**
     * Same lazy pattern as getDefaultSort, keyed on idModule.
     */
    public LnsModule getLnsModule() {
        if (lnsModule__resolvedKey == null || lnsModule__resolvedKey != idModule) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            final LnsModuleDao targetDao = daoSession.getLnsModuleDao();
            lnsModule = targetDao.load(idModule);
            lnsModule__resolvedKey = idModule;
        }
        return lnsModule;
    }

    public void setLnsModule(LnsModule lnsModule) {
        this.lnsModule = lnsModule;
        idModule = lnsModule == null ? null : lnsModule.getId();
        lnsModule__resolvedKey = idModule;
    }

    /**
     * Loads the parent from this entity's own table, keyed on idCategoryParent. A root category
     * with a null parent id is looked up again on every call.
     */
    public LnsCategory getCategoryParent() {
        if (categoryParent__resolvedKey == null || categoryParent__resolvedKey != idCategoryParent) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            final LnsCategoryDao targetDao = daoSession.getLnsCategoryDao();
            categoryParent = targetDao.load(idCategoryParent);
            categoryParent__resolvedKey = idCategoryParent;
        }
        return categoryParent;
    }

    public void setCategoryParent(LnsCategory categoryParent) {
        this.categoryParent = categoryParent;
        idCategoryParent = categoryParent == null ? null : categoryParent.getId();
        categoryParent__resolvedKey = idCategoryParent;
    }

    /**
     * Same lazy pattern, keyed on idFieldDescription and loaded through the field description DAO.
     */
    public LnsFieldDescription getLnsFieldDescription() {
        if (lnsFieldDescription__resolvedKey == null || lnsFieldDescription__resolvedKey != idFieldDescription) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            final LnsFieldDescriptionDao targetDao = daoSession.getLnsFieldDescriptionDao();
            lnsFieldDescription = targetDao.load(idFieldDescription);
            lnsFieldDescription__resolvedKey = idFieldDescription;
        }
        return lnsFieldDescription;
    }

    public void setLnsFieldDescription(LnsFieldDescription lnsFieldDescription) {
        this.lnsFieldDescription = lnsFieldDescription;
        idFieldDescription = lnsFieldDescription == null ? null : lnsFieldDescription.getId();
        lnsFieldDescription__resolvedKey = idFieldDescription;
    }

    /**
     * Synchronized so two threads cannot both run the query. The list is fetched by this entity's
     * id and kept even if id later changes, until resetALnsEntityCategoryList clears it.
     */
    public synchronized List<ALnsEntityCategory> getALnsEntityCategoryList() {
        if (aLnsEntityCategoryList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            final ALnsEntityCategoryDao targetDao = daoSession.getALnsEntityCategoryDao();
            aLnsEntityCategoryList = targetDao._queryLnsCategory_ALnsEntityCategoryList(id);
        }
        return aLnsEntityCategoryList;
    }

    public synchronized void resetALnsEntityCategoryList() {
        aLnsEntityCategoryList = null;
    }

    /**
     * Children are queried by this entity's id and follow the same caching and reset rule as the
     * entity-category list.
     */
    public synchronized List<LnsCategory> getCategoriesChildren() {
        if (categoriesChildren == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            final LnsCategoryDao targetDao = daoSession.getLnsCategoryDao();
            categoriesChildren = targetDao._queryLnsCategory_CategoriesChildren(id);
        }
        return categoriesChildren;
    }

    public synchronized void resetCategoriesChildren() {
        categoriesChildren = null;
    }

    /**
     * Casts to LnsCategory because the DAO is typed on that class, so an instance of any other
     * subclass fails with ClassCastException.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        final LnsCategory __this = (LnsCategory) this;
        myDao.delete(__this);
    }

    /**
     * update and refresh follow the same rule as delete: they use the DAO stored by
     * __setDaoSession, not daoSession.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        final LnsCategory __this = (LnsCategory) this;
        myDao.update(__this);
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        final LnsCategory __this = (LnsCategory) this;
        myDao.refresh(__this);
    }

    /**
     * Merges p into this entity: each non-null column of p overwrites the one here, and null
     * columns leave it untouched. For example, this.name "A" with p.name null and p.color 5 keeps
     * "A" and takes color 5. The id is copied as well, but lists already cached here stay as
     * loaded unless they are replaced below.
     */
    public void updateNotNull(final LnsCategory p) {
        if (this == p) {
            return;
        }
        if (p.id != null) {
            this.id = p.id;
        }
        if (p.defaultSortId != null) {
            this.defaultSortId = p.defaultSortId;
        }
        if (p.idModule != null) {
            this.idModule = p.idModule;
        }
        if (p.idCategoryParent != null) {
            this.idCategoryParent = p.idCategoryParent;
        }
        if (p.idFieldDescription != null) {
            this.idFieldDescription = p.idFieldDescription;
        }
        if (p.name != null) {
            this.name = p.name;
        }
        if (p.icon != null) {
            this.icon = p.icon;
        }
        if (p.color != null) {
            this.color = p.color;
        }
        if (p.prio != null) {
            this.prio = p.prio;
        }
        if (p.count != null) {
            this.count = p.count;
        }
        if (p.type != null) {
            this.type = p.type;
        }
        if (p.display != null) {
            this.display = p.display;
        }
        // Each relation getter loads through p's DAO session, so relations are merged only when
        // p is attached; each getter is also called twice.
        if (p.daoSession == null) {
            return;
        }
        // Assigning through the setters also rewrites this entity's foreign keys from the loaded
        // objects.
        if (p.getDefaultSort() != null) {
            this.setDefaultSort(p.getDefaultSort());
        }
        if (p.getLnsModule() != null) {
            this.setLnsModule(p.getLnsModule());
        }
        if (p.getCategoryParent() != null) {
            this.setCategoryParent(p.getCategoryParent());
        }
        if (p.getLnsFieldDescription() != null) {
            this.setLnsFieldDescription(p.getLnsFieldDescription());
        }
        // The to-many lists are taken as the same List instances p holds, not copies, so a change
        // made through either entity shows in both.
        if (p.getALnsEntityCategoryList() != null) {
            this.aLnsEntityCategoryList = p.getALnsEntityCategoryList();
        }
        if (p.getCategoriesChildren() != null) {
            this.categoriesChildren = p.getCategoriesChildren();
        }
    }

    // KEEP METHODS - put your custom methods here
    public void onBeforeSave() {}
    // KEEP METHODS END
}
