package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MediaModuleDao;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MediaBase extends AbstractPojo {

    protected String id;
    protected String type;
    protected String path;
    protected String thumb;
    protected String name;
    protected Integer prio;
    protected String moduleId;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected MediaModule module;
    @JsonIgnore
    protected String module__resolvedKey;

    public MediaBase() {
    }

    public MediaBase(String id) {
        this.id = id;
    }

    public MediaBase(String id, String type, String path, String thumb, String name, Integer prio, String moduleId) {
        this.id = id;
        this.type = type;
        this.path = path;
        this.thumb = thumb;
        this.name = name;
        this.prio = prio;
        this.moduleId = moduleId;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    /** To-one relationship, resolved on first access. */
    public MediaModule getModule() {
        if (module__resolvedKey == null || module__resolvedKey != moduleId) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MediaModuleDao targetDao = daoSession.getMediaModuleDao();
            module = targetDao.load(moduleId);
            module__resolvedKey = moduleId;
        }
        return module;
    }

    public void setModule(MediaModule module) {
        this.module = module;
        moduleId = module == null ? null : module.getId();
        module__resolvedKey = moduleId;
    }

    public void onBeforeSave() {
    }
}
