/*
 * Holds one button record that Jackson fills from JSON and that a greenDAO HomeButtonDao stores.
 * Jackson maps the annotated fields by their keys and skips unknown keys. The DAO session and the
 * DAO are kept out of JSON. After __setDaoSession attaches a session, delete, update and refresh
 * pass this object, cast to HomeButton, to that DAO; before that, each of them throws
 * DaoException. updateNotNull merges another HomeButton into this one, field by field.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class HomeButtonBase extends AbstractPojo {

    protected Long id;
    protected Long evt_id;
    @JsonProperty("title")
    protected String title;
    @JsonProperty("display")
    protected String display;
    @JsonProperty("icon")
    protected String icon;
    @JsonProperty("module")
    protected String module;
    @JsonProperty("moduleId")
    protected String moduleId;
    /**
     * Jackson skips this field, because the JSON key colorFilter goes to colorFilterString
     * instead. This Integer is set by the constructor, setColorFilter or updateNotNull.
     */
    @JsonIgnore
    protected Integer colorFilter;
    @JsonProperty("prio")
    protected Integer prio;
    @JsonProperty("subtitle")
    protected String subtitle;
    @JsonProperty("isVisible")
    protected Boolean isVisible;
    /**
     * Receives the raw JSON colorFilter value through the annotated field, since there is no
     * setter. Neither constructor nor updateNotNull writes it.
     */
    @JsonProperty("colorFilter")
    protected String colorFilterString;

    /**
     * Runtime state set by __setDaoSession; it is transient and left out of JSON, so a
     * deserialized object starts detached.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient HomeButtonDao myDao;

    public HomeButtonBase() {
    }

    public HomeButtonBase(Long id) {
        this.id = id;
    }

    /**
     * colorFilterString is not a parameter, so it stays null here and is filled from JSON.
     */
    public HomeButtonBase(Long id, Long evt_id, String title, String display, String icon, String module, String moduleId, Integer colorFilter, Integer prio, String subtitle, Boolean isVisible) {
        this.id = id;
        this.evt_id = evt_id;
        this.title = title;
        this.display = display;
        this.icon = icon;
        this.module = module;
        this.moduleId = moduleId;
        this.colorFilter = colorFilter;
        this.prio = prio;
        this.subtitle = subtitle;
        this.isVisible = isVisible;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null, and delete, update and refresh
        // then throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getHomeButtonDao() : null;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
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

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public Boolean getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(Boolean isVisible) {
        this.isVisible = isVisible;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // delete, update and refresh all share this guard. An object made with new, or by Jackson,
        // has no DAO until __setDaoSession runs.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the runtime class to be HomeButton; an instance of any other subclass
        // fails here with ClassCastException.
        myDao.delete((HomeButton)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((HomeButton)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((HomeButton)this);
    }

    // KEEP METHODS - put your custom methods here
    public void updateNotNull(HomeButton other)
    {
        // Merging an object into itself changes nothing, so the method returns at once. A null
        // other passes this check and then throws NullPointerException on the first field read.
        if(this == other)
            return;

        // Each field is copied only when other's value is non-null, so null means keep the current
        // value. For example, other with title "A" and prio null sets title to "A" and keeps prio.
        // id is merged as well, so this can change the primary key. colorFilterString, daoSession
        // and myDao are never copied.
        if(other.id != null)
        {
            id = other.id;
        }
        if(other.evt_id != null)
        {
            evt_id = other.evt_id;
        }
        if(other.title != null)
        {
            title = other.title;
        }
        if(other.display != null)
        {
            display = other.display;
        }
        if(other.icon != null)
        {
            icon = other.icon;
        }
        if(other.module != null)
        {
            module = other.module;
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
        if(other.subtitle != null)
        {
            subtitle = other.subtitle;
        }
        if(other.isVisible != null)
        {
            isVisible = other.isVisible;
        }
    }

    public String getColorFilterString() {
        return colorFilterString;
    }

    public void onBeforeSave() {

    }
    // KEEP METHODS END

}
