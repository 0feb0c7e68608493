/*
 * Holds the settings row of one module: flags for the social bar, the category counter and
 * highlighting, a default category, filter operator, name and definition strings, two version
 * numbers and a light-status flag. Jackson fills it from JSON through the @JsonProperty names.
 * Once __setDaoSession attaches a DAO session, it can load its module by idModule and delete,
 * update or refresh itself through the settings DAO; without a session these throw DaoException.
 * updateNotNull merges a second instance field by field, keeping current values wherever the other
 * one is null.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsModuleDao;
import com.alsadex.dao.LnsSettingsDao;

import de.greenrobot.dao.DaoException;

/**
 * Unknown JSON keys are ignored, so only the mapped names below are read.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class LnsSettingsBase {

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient LnsSettingsDao myDao;

    protected Long id;
    protected String idModule;
    @JsonProperty(value = "socialBarActivated")
    protected Boolean socialBarActivated;
    @JsonProperty(value = "socialBarParams")
    protected String socialBarParams;
    /**
     * The JSON key is display_counter, not the field name.
     */
    @JsonProperty(value = "display_counter")
    protected Boolean displayCategoriesCounter;
    @JsonProperty(value = "highlightOnTop")
    protected Boolean highlightOnTop;
    @JsonProperty(value = "defaultCat")
    protected String defaultCat;
    @JsonProperty(value = "filterOperator")
    protected String filterOperator;
    @JsonProperty(value = "filterName")
    protected String filterName;
    @JsonProperty(value = "aloneVersion")
    protected Integer aloneVersion;
    @JsonProperty(value = "version")
    protected Integer version;
    @JsonProperty(value = "filters")
    protected String filters;
    @JsonProperty(value = "lightStatus")
    protected Boolean lightStatus;
    @JsonIgnore
    protected LnsModule lnsModule;
    /**
     * The idModule value behind the cached lnsModule; null until the first load or setLnsModule.
     */
    @JsonIgnore
    protected String lnsModule__resolvedKey;

    public LnsSettingsBase() {
    }

    public LnsSettingsBase(Long id) {
        this.id = id;
    }

    /**
     * Arguments are assigned in declaration order, so callers must pass them in exactly this
     * sequence; LnsSettings forwards its own constructor here unchanged.
     */
    public LnsSettingsBase(Long id, String idModule, Boolean socialBarActivated, String socialBarParams, Boolean displayCategoriesCounter, Boolean highlightOnTop, String defaultCat, String filterOperator, String filterName, Integer aloneVersion, Integer version, String filters, Boolean lightStatus) {
        this.id = id;
        this.idModule = idModule;
        this.socialBarActivated = socialBarActivated;
        this.socialBarParams = socialBarParams;
        this.displayCategoriesCounter = displayCategoriesCounter;
        this.highlightOnTop = highlightOnTop;
        this.defaultCat = defaultCat;
        this.filterOperator = filterOperator;
        this.filterName = filterName;
        this.aloneVersion = aloneVersion;
        this.version = version;
        this.filters = filters;
        this.lightStatus = lightStatus;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Clearing the session also clears myDao, after which delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getLnsSettingsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIdModule() {
        return idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public Boolean getSocialBarActivated() {
        return socialBarActivated;
    }

    public void setSocialBarActivated(Boolean socialBarActivated) {
        this.socialBarActivated = socialBarActivated;
    }

    public String getSocialBarParams() {
        return socialBarParams;
    }

    public void setSocialBarParams(String socialBarParams) {
        this.socialBarParams = socialBarParams;
    }

    public Boolean getDisplayCategoriesCounter() {
        return displayCategoriesCounter;
    }

    public void setDisplayCategoriesCounter(Boolean displayCategoriesCounter) {
        this.displayCategoriesCounter = displayCategoriesCounter;
    }

    public Boolean getHighlightOnTop() {
        return highlightOnTop;
    }

    public void setHighlightOnTop(Boolean highlightOnTop) {
        this.highlightOnTop = highlightOnTop;
    }

    public String getDefaultCat() {
        return defaultCat;
    }

    public void setDefaultCat(String defaultCat) {
        this.defaultCat = defaultCat;
    }

    public String getFilterOperator() {
        return filterOperator;
    }

    public void setFilterOperator(String filterOperator) {
        this.filterOperator = filterOperator;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public Integer getAloneVersion() {
        return aloneVersion;
    }

    public void setAloneVersion(Integer aloneVersion) {
        this.aloneVersion = aloneVersion;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public String getFilters() {
        return filters;
    }

    public void setFilters(String filters) {
        this.filters = filters;
    }

    public Boolean getLightStatus() {
        return lightStatus;
    }

    public void setLightStatus(Boolean lightStatus) {
        this.lightStatus = lightStatus;
    }

    /** To-one relationship, resolved on first access. */
    public LnsModule getLnsModule() {
        // Reloads whenever nothing has been resolved yet or idModule no longer matches the key
        // recorded at the last load; with a null idModule the key stays null, so every call
        // reaches the DAO.
        if (lnsModule__resolvedKey == null || lnsModule__resolvedKey != idModule) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsModuleDao targetDao = daoSession.getLnsModuleDao();
            // The loaded module, possibly null, is cached together with the key it was loaded for.
            lnsModule = targetDao.load(idModule);
            lnsModule__resolvedKey = idModule;
        }
        return lnsModule;
    }

    public void setLnsModule(LnsModule lnsModule) {
        this.lnsModule = lnsModule;
        // Setting the object also rewrites idModule and the resolved key, so the next get returns
        // this object without a lookup as long as idModule is not null.
        idModule = lnsModule == null ? null : lnsModule.getId();
        lnsModule__resolvedKey = idModule;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Works only when this is an LnsSettings; the cast fails for any other subclass.
        myDao.delete((LnsSettings)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LnsSettings)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LnsSettings)this);
    }


    /**
     * To restore only no null properties
     * @param entity: Entity to restore
     */
    public void updateNotNull(LnsSettings entity){
        // A self-merge is skipped. Example: current version 4 and incoming version null keep 4,
        // while a non-null incoming filters string replaces the current one.
        if(this != entity){
            if(entity.id != null)
                this.id = entity.id;
            if(entity.idModule != null)
                this.idModule = entity.idModule;
            if(entity.socialBarActivated != null)
                this.socialBarActivated = entity.socialBarActivated;
            if(entity.socialBarParams != null)
                this.socialBarParams = entity.socialBarParams;
            if(entity.displayCategoriesCounter != null)
                this.displayCategoriesCounter = entity.displayCategoriesCounter;
            if(entity.highlightOnTop != null)
                this.highlightOnTop = entity.highlightOnTop;
            if(entity.defaultCat != null)
                this.defaultCat = entity.defaultCat;
            if(entity.filterOperator != null)
                this.filterOperator = entity.filterOperator;
            if(entity.filterName != null)
                this.filterName = entity.filterName;
            if(entity.aloneVersion != null)
                this.aloneVersion = entity.aloneVersion;
            if(entity.version != null)
                this.version = entity.version;
            if(entity.filters != null)
                this.filters = entity.filters;
            if(entity.lightStatus != null)
                this.lightStatus = entity.lightStatus;
            // getLnsModule on entity may load through its session and throws DaoException if
            // entity is detached with nothing cached; a found module also overwrites the idModule
            // copied above.
            if(entity.getLnsModule() != null)
                setLnsModule(entity.getLnsModule());
        }
    }

    /**
     * To tell to the object that the save in database is beginning
     */
    public void onBeforeSave(){}

}
