/*
 * Holds the QR code configuration of a leads module as a greenDAO entity: a Long primary key, a
 * String idModule pointing at the module's id, and Jackson-mapped scan settings. The module link
 * is a lazily loaded to-one relation cached with the key it was loaded for. The fields list is a
 * to-many relation cached until resetLeadsQRCodeFieldsList clears it. __setDaoSession attaches the
 * entity, and lazy loads plus delete, update and refresh throw DaoException while it is detached.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsModuleDao;
import com.alsadex.dao.LeadsQRCodeDao;
import com.alsadex.dao.LeadsQRCodeFieldsDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * LeadsQRCodeBase holds the QR code settings of a leads module<br>
 * This class is abstracted, use only the non abstract class LeadsQRCode
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsQRCodeBase {

    protected Long id;
    protected String idModule;
    @JsonProperty("type")
    protected String type;
    @JsonProperty("separator")
    protected String separator;
    @JsonProperty("prefix")
    protected String prefix;
    @JsonProperty("encode")
    protected String encode;
    @JsonProperty("hasLandingPage")
    protected Boolean hasLandingPage;
    @JsonProperty("fieldsCount")
    protected Integer fieldsCount;

    @JsonIgnore
    protected transient LeadsQRCodeDao myDao;
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected LeadsModule leadsModule;
    /**
     * Value of idModule the cached leadsModule belongs to; a mismatch makes getLeadsModule reload.
     */
    @JsonIgnore
    protected String leadsModule__resolvedKey;
    /**
     * Null means not yet loaded or reset; a non-null list is returned as is, even if rows changed
     * since.
     */
    @JsonIgnore
    protected List<LeadsQRCodeFields> leadsQRCodeFieldsList;



    public LeadsQRCodeBase() {
    }

    public LeadsQRCodeBase(Long id) {
        this.id = id;
    }

    public LeadsQRCodeBase(Long id, String idModule, String type, String separator, String prefix, String encode, Boolean hasLandingPage, Integer fieldsCount) {
        this.id = id;
        this.idModule = idModule;
        this.type = type;
        this.separator = separator;
        this.prefix = prefix;
        this.encode = encode;
        this.hasLandingPage = hasLandingPage;
        this.fieldsCount = fieldsCount;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Null detaches the entity, making myDao null as well.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLeadsQRCodeDao() : null;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getEncode() {
        return encode;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    public Boolean getHasLandingPage() {
        return hasLandingPage;
    }

    public void setHasLandingPage(Boolean hasLandingPage) {
        this.hasLandingPage = hasLandingPage;
    }

    public Integer getFieldsCount() {
        return fieldsCount;
    }

    public void setFieldsCount(Integer fieldsCount) {
        this.fieldsCount = fieldsCount;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsModule getLeadsModule() {
        // A null idModule leaves the resolved key null, so each call reloads and needs an attached
        // session; a module cached for one id while idModule now holds another is reloaded for the
        // new id.
        if (leadsModule__resolvedKey == null || !leadsModule__resolvedKey.equals(idModule)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsModuleDao targetDao = daoSession.getLeadsModuleDao();
            leadsModule = targetDao.load(idModule);
            leadsModule__resolvedKey = idModule;
        }
        return leadsModule;
    }

    public void setLeadsModule(LeadsModule leadsModule) {
        this.leadsModule = leadsModule;
        // Storing the module's id as both key and resolved key lets the next getLeadsModule return
        // this object without a query.
        idModule = leadsModule == null ? null : leadsModule.getId();
        leadsModule__resolvedKey = idModule;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<LeadsQRCodeFields> getLeadsQRCodeFieldsList() {
        // Loaded once per cache lifetime by this QR code's id; synchronized so concurrent first
        // calls on one instance do not both query and overwrite the cache.
        if (leadsQRCodeFieldsList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsQRCodeFieldsDao targetDao = daoSession.getLeadsQRCodeFieldsDao();
            leadsQRCodeFieldsList = targetDao._queryLeadsQRCode_LeadsQRCodeFieldsList(id);
        }
        return leadsQRCodeFieldsList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLeadsQRCodeFieldsList() {
        // Only clears the cache; the next getter call needs an attached session to reload.
        leadsQRCodeFieldsList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires this instance to be a LeadsQRCode.
        myDao.delete((LeadsQRCode)this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LeadsQRCode)this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LeadsQRCode)this);
    }

    /**
     * Copies each non-null column of qrCode over this one; passing this returns at once, and a
     * null argument throws NullPointerException.
     */
    public void updateNotNull(LeadsQRCode qrCode){
        if(this == qrCode){
            return;
        }
        if(qrCode.id != null){
            id = qrCode.id;
        }
        if(qrCode.idModule != null){
            idModule = qrCode.idModule;
        }
        if(qrCode.type != null){
            type = qrCode.type;
        }
        if(qrCode.separator != null){
            separator = qrCode.separator;
        }
        if(qrCode.prefix != null){
            prefix = qrCode.prefix;
        }
        if(qrCode.encode != null){
            encode = qrCode.encode;
        }
        if(qrCode.hasLandingPage != null){
            hasLandingPage = qrCode.hasLandingPage;
        }
        if(qrCode.fieldsCount != null){
            fieldsCount = qrCode.fieldsCount;
        }
        // qrCode.getLeadsModule() may query qrCode's session and throws DaoException if qrCode is
        // detached and has no module cached for its current idModule; a found module then
        // overwrites the idModule copied above.
        if(qrCode.getLeadsModule() != null){
            setLeadsModule(qrCode.getLeadsModule());
        }
        // Because qrCode is a LeadsQRCode, this dispatches to its override, which queries all
        // fields rows of the current event session rather than qrCode's own relation, and the
        // resulting list replaces this cache directly.
        if(qrCode.getLeadsQRCodeFieldsList() != null){
            this.leadsQRCodeFieldsList = qrCode.getLeadsQRCodeFieldsList();
        }
    }

    /**
     * Empty hook that does nothing here.
     */
    public void onBeforeSave() {
    }
}
