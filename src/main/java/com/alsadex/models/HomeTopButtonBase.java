/*
 * Holds a top-button record that Jackson fills from JSON and that a greenDAO HomeTopButtonDao
 * stores. It has fewer columns than HomeButtonBase: there is no display, subtitle or isVisible.
 * Unknown JSON keys are ignored. The session and DAO are transient and left out of JSON.
 * __setDaoSession must run before delete, update or refresh, which forward this object, cast to
 * HomeTopButton, to the DAO. updateNotNull merges the non-null fields of another HomeTopButton.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.HomeTopButtonDao;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class HomeTopButtonBase extends AbstractPojo {

    protected Long id;
    protected Long evt_id;
    @JsonProperty("icon")
    protected String icon;
    @JsonProperty("module")
    protected String module;
    @JsonProperty("title")
    protected String title;
    @JsonProperty("moduleId")
    protected String moduleId;
    /**
     * Jackson skips this field; the JSON colorFilter key fills colorFilterString. This Integer
     * changes only through the constructor, setColorFilter or updateNotNull.
     */
    @JsonIgnore
    protected Integer colorFilter;
    @JsonProperty("prio")
    protected Integer prio;
    /**
     * Takes the raw JSON colorFilter value and has a getter but no setter. Unlike the same field
     * in HomeButtonBase, it is declared transient.
     */
    @JsonProperty("colorFilter")
    protected transient String colorFilterString;

    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient HomeTopButtonDao myDao;

    public HomeTopButtonBase() {
    }

    public HomeTopButtonBase(Long id) {
        this.id = id;
    }

    /**
     * The argument order is icon, module, title, unlike HomeButtonBase's title-first order.
     * HomeTopButton passes its arguments through in this same order, so callers must follow it.
     */
    public HomeTopButtonBase(Long id, Long evt_id, String icon, String module, String title, String moduleId, Integer colorFilter, Integer prio) {
        this.id = id;
        this.evt_id = evt_id;
        this.icon = icon;
        this.module = module;
        this.title = title;
        this.moduleId = moduleId;
        this.colorFilter = colorFilter;
        this.prio = prio;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which returns the entity to the detached state where
        // the active-entity methods throw.
        myDao = daoSession != null ? daoSession.getHomeTopButtonDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEvt_id() {
        return evt_id;
    }

    public void setEvt_id(Long evt_id) {
        this.evt_id = evt_id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public Integer getColorFilter() {
        return colorFilter;
    }

    public void setColorFilter(Integer colorFilter) {
        this.colorFilter = colorFilter;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // This is the shared precondition of delete, update and refresh: the entity must be
        // attached, or a DaoException is thrown before the DAO is touched.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast succeeds only when the runtime class is HomeTopButton; any other subclass
        // throws ClassCastException.
        myDao.delete((HomeTopButton)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((HomeTopButton)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((HomeTopButton)this);
    }

    // KEEP METHODS - put your custom methods here
    public void updateNotNull(HomeTopButton other)
    {
        // A self-merge returns early. A null other gets past this check and throws
        // NullPointerException when other.id is read.
        if(this == other)
            return;

        // A value is copied only when it is non-null. For example, other with icon "x" and module
        // null sets icon to "x" and keeps module. id is included, so the key can change.
        // colorFilterString and the DAO fields are left alone.
        if(other.id != null)
        {
            id = other.id;
        }
        if(other.evt_id != null)
        {
            evt_id = other.evt_id;
        }
        if(other.icon != null)
        {
            icon = other.icon;
        }
        if(other.module != null)
        {
            module = other.module;
        }
        if(other.title != null)
        {
            title = other.title;
        }
        if(other.moduleId != null)
        {
            moduleId = other.moduleId;
        }
        if(other.colorFilter != null)
        {
            colorFilter = other.colorFilter;
        }
        if(other.prio != null)
        {
            prio = other.prio;
        }
    }

    public String getColorFilterString() {
        return colorFilterString;
    }

    public void onBeforeSave() {

    }
    // KEEP METHODS END

}
