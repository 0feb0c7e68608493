package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class StartupBase {

    protected String module;
    protected String moduleId;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    public StartupBase() {
    }

    public StartupBase(String module, String moduleId) {
        this.module = module;
        this.moduleId = moduleId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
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

    public void onBeforeSave() {
    }
}
