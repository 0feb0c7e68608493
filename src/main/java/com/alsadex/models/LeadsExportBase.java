/*
 * Holds one export configuration row: its key, the string key of its module, and two nullable
 * flags for comments and dates, plus greenDAO relation caches. Once __setDaoSession attaches a
 * DaoSession, getLeadsModule and getLeadsExportFormatList load related rows lazily, and delete,
 * update and refresh forward to the LeadsExport DAO. Calls that need the session throw
 * DaoException when it is null. The relation fields carry @JsonIgnore, so Jackson drops those
 * properties and never triggers the loads while serializing. Unknown JSON keys are ignored on
 * input.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsExportDao;
import com.alsadex.dao.LeadsExportFormatDao;
import com.alsadex.dao.LeadsModuleDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsExportBase {

    protected Long id;
    protected String idModule;
    @JsonProperty("exportComments") protected Boolean exportComments;
    @JsonProperty("exportDates") protected Boolean exportDates;

    /** Used to resolve relations */
    @JsonIgnore protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore protected transient LeadsExportDao myDao;

    @JsonIgnore protected LeadsModule leadsModule;
    /**
     * Key the cached leadsModule was loaded for; getLeadsModule reloads whenever it differs from
     * idModule, so calling setIdModule alone is enough to invalidate the cache.
     */
    @JsonIgnore protected String leadsModule__resolvedKey;
    /**
     * Null until first read or after resetLeadsExportFormatList; once loaded it is not refreshed
     * by later edits to format rows.
     */
    @JsonIgnore protected List<LeadsExportFormat> leadsExportFormatList;

    public LeadsExportBase() {
    }

    public LeadsExportBase(Long id) {
        this.id = id;
    }

    public LeadsExportBase(Long id, String idModule, Boolean exportComments, Boolean exportDates) {
        this.id = id;
        this.idModule = idModule;
        this.exportComments = exportComments;
        this.exportDates = exportDates;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity: later delete, update and
        // refresh throw DaoException.
        myDao = daoSession != null ? daoSession.getLeadsExportDao() : null;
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

    public Boolean getExportComments() {
        return exportComments;
    }

    public void setExportComments(Boolean exportComments) {
        this.exportComments = exportComments;
    }

    public Boolean getExportDates() {
        return exportDates;
    }

    public void setExportDates(Boolean exportDates) {
        this.exportDates = exportDates;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsModule getLeadsModule() {
        // Example: resolved key "a", then setIdModule("b") makes the keys differ, so the next call
        // loads "b". Repeated calls with an unchanged idModule return the cached object without a
        // query. A null resolved key forces the load path even when idModule is null.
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
        // Keeps idModule and the resolved key in step, so the object set here is returned by
        // getLeadsModule without a read, even when detached, as long as its id is non-null.
        // Setting null leaves the key null, so the next get queries again and needs a session.
        idModule = leadsModule == null ? null : leadsModule.getId();
        leadsModule__resolvedKey = idModule;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<LeadsExportFormat> getLeadsExportFormatList() {
        // Synchronized together with resetLeadsExportFormatList so a reset cannot fall between the
        // null check and the assignment; the list is queried by this row's id.
        if (leadsExportFormatList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsExportFormatDao targetDao = daoSession.getLeadsExportFormatDao();
            leadsExportFormatList = targetDao._queryLeadsExport_LeadsExportFormatList(id);
        }
        return leadsExportFormatList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLeadsExportFormatList() {
        leadsExportFormatList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast means only LeadsExport instances may call this; any other subclass raises
        // ClassCastException.
        myDao.delete((LeadsExport) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LeadsExport) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LeadsExport) this);
    }

    /**
     * Copies each non-null field of obj onto this entity and leaves fields that are null in obj
     * untouched; passing this object itself returns at once, and a null obj throws
     * NullPointerException.
     */
    public void updateNotNull(LeadsExport obj) {
        if (this == obj) {
            return;
        }
        if (obj.id != null) {
            this.id = obj.id;
        }
        if (obj.idModule != null) {
            this.idModule = obj.idModule;
        }
        if (obj.exportComments != null) {
            this.exportComments = obj.exportComments;
        }
        if (obj.exportDates != null) {
            this.exportDates = obj.exportDates;
        }
        // Both relation getters run on obj, so a detached obj throws DaoException here unless its
        // module was set with a non-null id and its format list is already loaded.
        if (obj.getLeadsModule() != null) {
            setLeadsModule(obj.getLeadsModule());
        }
        if (obj.getLeadsExportFormatList() != null) {
            // Shares obj's list object rather than copying it.
            this.leadsExportFormatList = obj.getLeadsExportFormatList();
        }
    }

    public void onBeforeSave() {
    }

}
