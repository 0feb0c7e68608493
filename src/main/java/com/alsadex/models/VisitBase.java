/*
 * Holds a visit's settings as Jackson-mapped fields and ties the object to a greenDAO session for
 * persistence. Once __setDaoSession has attached a session, delete, update and refresh forward to
 * that session's VisitDao; before that, or after a null session, they throw DaoException.
 * updateNotNull merges another Visit's non-null values into this one.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.VisitDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class VisitBase {

    @JsonProperty("id")
    protected String id;

    @JsonProperty("name")
    protected String name;

    /**
     * Jackson maps this field to the JSON key isAvailable, not enabled.
     */
    @JsonProperty("isAvailable")
    protected Boolean enabled;

    @JsonProperty("reportEnabled")
    protected Boolean reportEnabled;

    @JsonProperty("checkboxEnabled")
    protected Boolean checkboxEnabled;

    @JsonProperty("checkboxChecked")
    protected Boolean checkboxChecked;

    @JsonProperty("checkboxText")
    protected String checkboxText;

    @JsonProperty("legalMentionsText")
    protected String legalMentionsText;

    @JsonProperty("legalMentionsEnabled")
    protected Boolean legalMentionsEnabled;

    protected List<String> lnsModulesEnabled;

    @JsonProperty("isConnected")
    protected Boolean isConnected;

    public VisitBase() {
    }

    public VisitBase(String id) {
        this.id = id;
    }

    /**
     * Stores every argument as given, including the lnsModulesEnabled list reference. daoSession
     * and myDao stay null until __setDaoSession is called.
     */
    public VisitBase(String id, String name, Boolean enabled, Boolean reportEnabled, Boolean checkboxEnabled, Boolean checkboxChecked, String checkboxText, String legalMentionsText, Boolean legalMentionsEnabled, List<String> lnsModulesEnabled, Boolean isConnected) {
        this.id = id;
        this.name = name;
        this.enabled = enabled;
        this.reportEnabled = reportEnabled;
        this.checkboxEnabled = checkboxEnabled;
        this.checkboxChecked = checkboxChecked;
        this.checkboxText = checkboxText;
        this.legalMentionsText = legalMentionsText;
        this.legalMentionsEnabled = legalMentionsEnabled;
        this.lnsModulesEnabled = lnsModulesEnabled;
        this.isConnected = isConnected;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null, and delete, update and refresh
        // then throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getVisitDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean getReportEnabled() {
        return reportEnabled;
    }

    public void setReportEnabled(Boolean reportEnabled) {
        this.reportEnabled = reportEnabled;
    }

    public Boolean getCheckboxEnabled() {
        return checkboxEnabled;
    }

    public void setCheckboxEnabled(Boolean checkboxEnabled) {
        this.checkboxEnabled = checkboxEnabled;
    }

    public Boolean getCheckboxChecked() {
        return checkboxChecked;
    }

    public void setCheckboxChecked(Boolean checkboxChecked) {
        this.checkboxChecked = checkboxChecked;
    }

    public String getCheckboxText() {
        return checkboxText;
    }

    public void setCheckboxText(String checkboxText) {
        this.checkboxText = checkboxText;
    }

    public String getLegalMentionsText() {
        return legalMentionsText;
    }

    public void setLegalMentionsText(String legalMentionsText) {
        this.legalMentionsText = legalMentionsText;
    }

    public Boolean getLegalMentionsEnabled() {
        return legalMentionsEnabled;
    }

    public void setLegalMentionsEnabled(Boolean legalMentionsEnabled) {
        this.legalMentionsEnabled = legalMentionsEnabled;
    }

    public List<String> getLnsModulesEnabled() {
        return lnsModulesEnabled;
    }

    public void setLnsModulesEnabled(List<String> lnsModulesEnabled) {
        this.lnsModulesEnabled = lnsModulesEnabled;
    }

    public Boolean getIsConnected() {
        return isConnected;
    }

    public void setIsConnected(Boolean isConnected) {
        this.isConnected = isConnected;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Each persistence call checks myDao first, so a detached entity fails with DaoException
        // rather than a NullPointerException.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast to Visit means these calls work only on Visit instances; any other subclass
        // throws ClassCastException here.
        myDao.delete((Visit) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Visit) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Visit) this);
    }

    /**
    * Override this method to apply a custom function onBeforeSave()
    */
    public void onBeforeSave() {
    }

    @Override
    public String toString() {
        // Prints the session and DAO through their own toString, so a detached entity shows them
        // as null.
        return "VisitBase{" +
            "id='" + id + '\'' +
            ", name='" + name + '\'' +
            ", enabled=" + enabled +
            ", reportEnabled=" + reportEnabled +
            ", checkboxEnabled=" + checkboxEnabled +
            ", checkboxChecked=" + checkboxChecked +
            ", checkboxText='" + checkboxText + '\'' +
            ", legalMentionsText='" + legalMentionsText + '\'' +
            ", legalMentionsEnabled=" + legalMentionsEnabled +
            ", lnsModulesEnabled=" + lnsModulesEnabled +
            ", daoSession=" + daoSession +
            ", myDao=" + myDao +
            '}';
    }

    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient VisitDao myDao;


    /**
     * Copies every non-null field of entity into this object and keeps its own value wherever
     * entity has null. For example, if this has name "A" and enabled true, and entity has name
     * null and enabled false, name stays "A" and enabled becomes false, since Boolean false is not
     * null. The id is merged too, lnsModulesEnabled is shared by reference rather than copied, and
     * daoSession and myDao are left untouched. entity must be non-null unless it is this object.
     */
    public void updateNotNull(Visit entity) {
        // Merging an object into itself changes nothing, so the method returns before reading any
        // field.
        if (this == entity) { return; }
        if (entity.id != null) {
            this.id = entity.id;
        }
        if (entity.name != null) {
            this.name = entity.name;
        }
        if (entity.enabled != null) {
            this.enabled = entity.enabled;
        }
        if (entity.reportEnabled != null) {
            this.reportEnabled = entity.reportEnabled;
        }
        if (entity.checkboxEnabled != null) {
            this.checkboxEnabled = entity.checkboxEnabled;
        }
        if (entity.checkboxChecked != null) {
            this.checkboxChecked = entity.checkboxChecked;
        }
        if (entity.checkboxText != null) {
            this.checkboxText = entity.checkboxText;
        }
        if (entity.legalMentionsText != null) {
            this.legalMentionsText = entity.legalMentionsText;
        }
        if (entity.legalMentionsEnabled != null) {
            this.legalMentionsEnabled = entity.legalMentionsEnabled;
        }
        if (entity.lnsModulesEnabled != null) {
            this.lnsModulesEnabled = entity.lnsModulesEnabled;
        }
        if (entity.isConnected != null) {
            this.isConnected = entity.isConnected;
        }
    }

}
