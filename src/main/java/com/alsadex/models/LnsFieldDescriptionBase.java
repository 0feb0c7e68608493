package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsSectionDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LnsFieldDescriptionBase {

    protected String id;
    protected Long idSection;
    protected String type;
    protected Boolean searchable;
    protected String icon;
    protected String name;
    protected String target;
    protected String targetModule;
    protected Integer prio;
    protected String displayType;
    protected Boolean hidden;
    protected Boolean breadcrumbs;
    protected Boolean required;
    protected Boolean editable;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected LnsSection lnsSection;
    @JsonIgnore
    protected Long lnsSection__resolvedKey;

    public LnsFieldDescriptionBase() {
    }

    public LnsFieldDescriptionBase(String id) {
        this.id = id;
    }

    public LnsFieldDescriptionBase(String id, Long idSection, String type, Boolean searchable, String icon, String name, String target, String targetModule, Integer prio, String displayType, Boolean hidden, Boolean breadcrumbs, Boolean required, Boolean editable) {
        this.id = id;
        this.idSection = idSection;
        this.type = type;
        this.searchable = searchable;
        this.icon = icon;
        this.name = name;
        this.target = target;
        this.targetModule = targetModule;
        this.prio = prio;
        this.displayType = displayType;
        this.hidden = hidden;
        this.breadcrumbs = breadcrumbs;
        this.required = required;
        this.editable = editable;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getIdSection() {
        return idSection;
    }

    public void setIdSection(Long idSection) {
        this.idSection = idSection;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getSearchable() {
        return searchable;
    }

    public void setSearchable(Boolean searchable) {
        this.searchable = searchable;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getTargetModule() {
        return targetModule;
    }

    public void setTargetModule(String targetModule) {
        this.targetModule = targetModule;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

    public Boolean getBreadcrumbs() {
        return breadcrumbs;
    }

    public void setBreadcrumbs(Boolean breadcrumbs) {
        this.breadcrumbs = breadcrumbs;
    }

    public Boolean getRequired() {
        return required;
    }

    public void setRequired(Boolean required) {
        this.required = required;
    }

    public Boolean getEditable() {
        return editable;
    }

    public void setEditable(Boolean editable) {
        this.editable = editable;
    }

    /** To-one relationship, resolved on first access. */
    public LnsSection getLnsSection() {
        if (lnsSection__resolvedKey == null || !lnsSection__resolvedKey.equals(idSection)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsSectionDao targetDao = daoSession.getLnsSectionDao();
            lnsSection = targetDao.load(idSection);
            lnsSection__resolvedKey = idSection;
        }
        return lnsSection;
    }

    public void setLnsSection(LnsSection lnsSection) {
        this.lnsSection = lnsSection;
        idSection = lnsSection == null ? null : lnsSection.getId();
        lnsSection__resolvedKey = idSection;
    }

    public void onBeforeSave() {
    }
}
