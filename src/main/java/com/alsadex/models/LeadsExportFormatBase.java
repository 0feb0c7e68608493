/*
 * Holds one export-format row: its key, the key of its owning LeadsExport, and a prefix and a
 * separator string, with a lazily resolved to-one link back to that export. The DaoSession set
 * through __setDaoSession serves both the relation lookup and delete, update and refresh. Those
 * three cast this to LeadsExportFormat and throw DaoException while the entity is detached. The
 * relation fields are @JsonIgnore, so Jackson neither serializes the export nor calls
 * getLeadsExport.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsExportDao;
import com.alsadex.dao.LeadsExportFormatDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsExportFormatBase {

    protected Long id;
    /**
     * Foreign key to a LeadsExport row; setLeadsExport rewrites it from the export's id.
     */
    protected Long idLeadsExport;
    @JsonProperty("prefix") protected String prefix;
    @JsonProperty("separator") protected String separator;

    /** Used to resolve relations */
    @JsonIgnore protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore protected transient LeadsExportFormatDao myDao;

    @JsonIgnore protected LeadsExport leadsExport;
    /**
     * Key the cached leadsExport belongs to; it is compared with equals, so equal values held in
     * different Long objects still count as a cache hit.
     */
    @JsonIgnore protected Long leadsExport__resolvedKey;

    public LeadsExportFormatBase() {
    }

    public LeadsExportFormatBase(Long id) {
        this.id = id;
    }

    public LeadsExportFormatBase(Long id, Long idLeadsExport, String prefix, String separator) {
        this.id = id;
        this.idLeadsExport = idLeadsExport;
        this.prefix = prefix;
        this.separator = separator;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also nulls myDao, detaching the entity for the active operations below.
        myDao = daoSession != null ? daoSession.getLeadsExportFormatDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdLeadsExport() {
        return idLeadsExport;
    }

    public void setIdLeadsExport(Long idLeadsExport) {
        this.idLeadsExport = idLeadsExport;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsExport getLeadsExport() {
        // Reloads when nothing has been resolved yet or idLeadsExport changed since; otherwise the
        // cached export, possibly null, is returned without a query.
        if (leadsExport__resolvedKey == null || !leadsExport__resolvedKey.equals(idLeadsExport)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsExportDao targetDao = daoSession.getLeadsExportDao();
            leadsExport = targetDao.load(idLeadsExport);
            leadsExport__resolvedKey = idLeadsExport;
        }
        return leadsExport;
    }

    public void setLeadsExport(LeadsExport leadsExport) {
        this.leadsExport = leadsExport;
        // A null export, or one without an id, leaves the resolved key null, so the next
        // getLeadsExport queries again and needs an attached session.
        idLeadsExport = leadsExport == null ? null : leadsExport.getId();
        leadsExport__resolvedKey = idLeadsExport;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast restricts the call to LeadsExportFormat instances.
        myDao.delete((LeadsExportFormat) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LeadsExportFormat) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LeadsExportFormat) this);
    }

    /**
     * Merges only non-null values from obj; setLeadsExport then rewrites idLeadsExport from the
     * related export's id, overriding the value copied above when the two differ.
     */
    public void updateNotNull(LeadsExportFormat obj) {
        if (this == obj) {
            return;
        }
        if (obj.id != null) {
            this.id = obj.id;
        }
        if (obj.idLeadsExport != null) {
            this.idLeadsExport = obj.idLeadsExport;
        }
        if (obj.prefix != null) {
            this.prefix = obj.prefix;
        }
        if (obj.separator != null) {
            this.separator = obj.separator;
        }
        // A detached obj throws DaoException here unless its export was set with a non-null id.
        if (obj.getLeadsExport() != null) {
            setLeadsExport(obj.getLeadsExport());
        }
    }

    public void onBeforeSave() {
    }

}
