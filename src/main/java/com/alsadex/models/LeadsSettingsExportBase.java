/*
 * Stores one export-settings entry (name, background, color, enabled flag) that Jackson fills from
 * JSON and greenDAO saves, with a link to its parent LeadsSettings through the Long key
 * idSettings. The parent is loaded lazily and cached with the key it came from, so a change of
 * idSettings causes a fresh load on the next read. Relation reads and delete, update and refresh
 * need a session attached by __setDaoSession first and throw DaoException without one.
 * updateNotNull merges another entry into this one.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsSettingsDao;
import com.alsadex.dao.LeadsSettingsExportDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsSettingsExportBase {

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient LeadsSettingsExportDao myDao;

    protected Long id;
    /**
     * Key of the parent LeadsSettings; LeadsSettingsBase points the other way through
     * idExportSettings, and neither setter updates the other side.
     */
    protected Long idSettings;
    @JsonProperty("name")
    protected String name;
    @JsonProperty("background")
    protected String background;
    @JsonProperty("color")
    protected String color;
    @JsonProperty("enabled")
    protected Boolean enabled;

    /**
     * Cached parent with the key it was loaded for; both are excluded from JSON, so only
     * idSettings travels.
     */
    @JsonIgnore
    protected LeadsSettings leadsSettings;
    @JsonIgnore
    protected Long leadsSettings__resolvedKey;


    public LeadsSettingsExportBase() {
    }

    public LeadsSettingsExportBase(Long id) {
        this.id = id;
    }

    /**
     * Sets the columns only; session, DAO and cache stay null until __setDaoSession and the first
     * relation read.
     */
    public LeadsSettingsExportBase(Long id, Long idSettings, String name, String background, String color, Boolean enabled) {
        this.id = id;
        this.idSettings = idSettings;
        this.name = name;
        this.background = background;
        this.color = color;
        this.enabled = enabled;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, and the relation getter and the three active-entity
        // calls then throw.
        myDao = daoSession != null ? daoSession.getLeadsSettingsExportDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdSettings() {
        return idSettings;
    }

    public void setIdSettings(Long idSettings) {
        this.idSettings = idSettings;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsSettings getLeadsSettings() {
        // Example: with idSettings 2, the first call loads row 2 and records 2; later calls reuse
        // it until idSettings changes. A null key leaves the resolved key null, so every such call
        // asks the DAO again.
        if (leadsSettings__resolvedKey == null
                || !leadsSettings__resolvedKey.equals(idSettings)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsSettingsDao targetDao = daoSession.getLeadsSettingsDao();
            leadsSettings = targetDao.load(idSettings);
            leadsSettings__resolvedKey = idSettings;
        }
        return leadsSettings;
    }

    public void setLeadsSettings(LeadsSettings leadsSettings) {
        this.leadsSettings = leadsSettings;
        // Key and cache are set together, so the next get returns this object without a load; null
        // clears the key as well.
        idSettings = leadsSettings == null ? null : leadsSettings.getId();
        leadsSettings__resolvedKey = idSettings;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires this object to be a LeadsSettingsExport, the type the DAO handles; any
        // other subclass throws ClassCastException.
        myDao.delete((LeadsSettingsExport) this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LeadsSettingsExport) this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LeadsSettingsExport) this);
    }

    public void updateNotNull(LeadsSettingsExport newObject) {
        // Merging into itself changes nothing. Fields below are copied only when newObject's value
        // is not null, so nulls never clear values here.
        if (this == newObject) return;
        if (newObject.id != null)
            id = newObject.id;
        if (newObject.idSettings != null)
            idSettings = newObject.idSettings;
        if (newObject.name != null)
            name = newObject.name;
        if (newObject.background != null)
            background = newObject.background;
        if (newObject.color != null)
            color = newObject.color;
        if (newObject.enabled != null)
            enabled = newObject.enabled;
        // Read only when newObject is attached or its key is resolved, so no DaoException.
        if ((newObject.daoSession != null || (newObject.leadsSettings__resolvedKey != null
                && newObject.leadsSettings__resolvedKey.equals(newObject.idSettings)))
                && newObject.getLeadsSettings() != null)
            setLeadsSettings(newObject.getLeadsSettings());
    }

    /**
     * Empty here; subclasses can override it.
     */
    public void onBeforeSave() {
    }

}
