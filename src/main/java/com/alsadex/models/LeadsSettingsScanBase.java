/*
 * Keeps a scan setting's id, idSettings, name, background, color and enabled values, with a lazily
 * resolved link to its LeadsSettings. Attaching a DaoSession through __setDaoSession selects the
 * LeadsSettingsScanDao that delete, update and refresh use. Those calls, and any load of the link,
 * throw DaoException while detached. The LeadsSettings is cached together with the idSettings it
 * was loaded for and fetched again only after idSettings changes. updateNotNull merges non-null
 * values from another scan. Jackson maps name, background, color and enabled and skips unknown
 * properties.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsSettingsDao;
import com.alsadex.dao.LeadsSettingsScanDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsSettingsScanBase {



    /**
     * Cached target, valid only while leadsSettings__resolvedKey equals idSettings.
     */
    @JsonIgnore
    protected LeadsSettings leadsSettings;

    /**
     * The idSettings value the cache was filled for; null means nothing is resolved, so a null
     * idSettings is never treated as cached.
     */
    @JsonIgnore
    protected Long leadsSettings__resolvedKey;

    public LeadsSettingsScanBase() {
    }

    public LeadsSettingsScanBase(Long id) {
        this.id = id;
    }

    public LeadsSettingsScanBase(Long id, Long idSettings, String name, String background, String color, Boolean enabled) {
        this.id = id;
        this.idSettings = idSettings;
        this.name = name;
        this.background = background;
        this.color = color;
        this.enabled = enabled;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null too, and later delete, update or
        // refresh calls throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getLeadsSettingsScanDao() : null;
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
        // Loads on first use or after idSettings changes; e.g. resolved for 10, then
        // setIdSettings(11) makes the next call load key 11, while leaving it at 10 reuses the
        // cache.
        if (leadsSettings__resolvedKey == null
                || !leadsSettings__resolvedKey.equals(idSettings)) {
            // Only a needed load checks the session, so a cached relation survives detaching.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsSettingsDao targetDao = daoSession.getLeadsSettingsDao();
            leadsSettings = targetDao.load(idSettings);
            // Kept even if load returned null, so a missing row is not queried again until
            // idSettings changes.
            leadsSettings__resolvedKey = idSettings;
        }
        return leadsSettings;
    }

    public void setLeadsSettings(LeadsSettings leadsSettings) {
        this.leadsSettings = leadsSettings;
        // Keeps the foreign key consistent with the object; null, or an object without an id, sets
        // idSettings to null.
        idSettings = leadsSettings == null ? null : leadsSettings.getId();
        // Treats the given object as resolved, so the getter skips the DAO unless idSettings is
        // null.
        leadsSettings__resolvedKey = idSettings;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires this to be a LeadsSettingsScan; any other subclass throws
        // ClassCastException.
        myDao.delete((LeadsSettingsScan) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LeadsSettingsScan) this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LeadsSettingsScan) this);
    }

    /**
     * Non-null fields of update replace this one's values and null fields keep them; merging an
     * instance into itself does nothing, and a null update throws NullPointerException.
     */
    public void updateNotNull(LeadsSettingsScan update) {
        if (this != update) {
            if (update.id != null) {
                this.id = update.id;
            }

            if (update.idSettings != null) {
                this.idSettings = update.idSettings;
            }

            if (update.name != null) {
                this.name = update.name;
            }

            if (update.background != null) {
                this.background = update.background;
            }

            if (update.color != null) {
                this.color = update.color;
            }

            if (update.enabled != null) {
                this.enabled = update.enabled;
            }

            // The relation is taken only when update is attached, or detached with an object
            // cached for its own idSettings; short-circuiting keeps getLeadsSettings from being
            // called where it would throw.
            if ((update.daoSession != null || (update.leadsSettings__resolvedKey != null
                    && update.leadsSettings__resolvedKey.equals(update.idSettings)))
                    && update.getLeadsSettings() != null) {
                // setLeadsSettings overwrites this.idSettings with the related object's id,
                // replacing the value copied earlier.
                setLeadsSettings(update.getLeadsSettings());
            }
        }
    }

    /**
     * Transient and Jackson-ignored, so serialized or deserialized copies carry no session or DAO
     * and start detached.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient LeadsSettingsScanDao myDao;
    protected Long id;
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
     * Called before insert or update.
     */
    public void onBeforeSave() {
    }
}
