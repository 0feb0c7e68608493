/*
 * Holds one key/value entry that belongs to a LeadsQRCodeFields row, as a greenDAO entity that
 * Jackson can also fill from JSON. After __setDaoSession attaches a session, getLeadsQRCodeFields
 * lazily loads and caches the parent row, and delete, update and refresh go through this entity's
 * own DAO; all of them throw DaoException while detached. updateNotNull merges another entry's set
 * values into this one.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsQRCodeFieldsDao;
import com.alsadex.dao.LeadsQRCodeFieldsListDao;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsQRCodeFieldsListBase {

    /**
     * Transient and JSON-ignored, so parsed or deserialized entries stay detached until a session
     * is set.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient LeadsQRCodeFieldsListDao myDao;
    protected Long id;
    /**
     * Parent foreign key; when it differs from leadsQRCodeFields__resolvedKey, the next
     * getLeadsQRCodeFields reloads the parent.
     */
    protected Long idLeadsQRCodeFields;
    @JsonProperty("key")
    protected String key;
    @JsonProperty("value")
    protected String value;    @JsonIgnore
    protected LeadsQRCodeFields leadsQRCodeFields;
    /**
     * Key that the cached parent was loaded for, or null before the first resolution.
     */
    @JsonIgnore
    protected Long leadsQRCodeFields__resolvedKey;

    public LeadsQRCodeFieldsListBase() {
    }

    public LeadsQRCodeFieldsListBase(Long id) {
        this.id = id;
    }

    public LeadsQRCodeFieldsListBase(Long id, Long idLeadsQRCodeFields, String key, String value) {
        this.id = id;
        this.idLeadsQRCodeFields = idLeadsQRCodeFields;
        this.key = key;
        this.value = value;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also nulls myDao, so the persistence convenience methods then fail with
        // DaoException.
        myDao = daoSession != null ? daoSession.getLeadsQRCodeFieldsListDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdLeadsQRCodeFields() {
        return idLeadsQRCodeFields;
    }

    public void setIdLeadsQRCodeFields(Long idLeadsQRCodeFields) {
        this.idLeadsQRCodeFields = idLeadsQRCodeFields;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsQRCodeFields getLeadsQRCodeFields() {
        // Example: after resolving parent 3, changing idLeadsQRCodeFields to 4 fails the equals
        // test and loads 4; with a null key every call reloads, since the resolved key stays null.
        if (leadsQRCodeFields__resolvedKey == null || !leadsQRCodeFields__resolvedKey.equals(idLeadsQRCodeFields)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsQRCodeFieldsDao targetDao = daoSession.getLeadsQRCodeFieldsDao();
            leadsQRCodeFields = targetDao.load(idLeadsQRCodeFields);
            leadsQRCodeFields__resolvedKey = idLeadsQRCodeFields;
        }
        return leadsQRCodeFields;
    }    public void setLeadsQRCodeFields(LeadsQRCodeFields leadsQRCodeFields) {
        this.leadsQRCodeFields = leadsQRCodeFields;
            // Updating the foreign key and the resolved key together marks the given parent as
            // already loaded, so no query follows.
            idLeadsQRCodeFields = leadsQRCodeFields == null ? null : leadsQRCodeFields.getId();
            leadsQRCodeFields__resolvedKey = idLeadsQRCodeFields;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast only succeeds when the runtime object is a LeadsQRCodeFieldsList.
        myDao.delete((LeadsQRCodeFieldsList) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LeadsQRCodeFieldsList) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LeadsQRCodeFieldsList) this);
    }

    /** used to update object's not null properties */
    public void updateNotNull(LeadsQRCodeFieldsList newEntity)
    {
        if (this == newEntity)
        {
            return;
        }

        // Only non-null values overwrite, so nulls in newEntity leave existing data alone; the id
        // is copied as well.
        if (newEntity.id != null)
        {
            this.id = newEntity.id;
        }
        if (newEntity.idLeadsQRCodeFields != null)
        {
            this.idLeadsQRCodeFields = newEntity.idLeadsQRCodeFields;
        }
        if (newEntity.key != null)
        {
            this.key = newEntity.key;
        }
        if (newEntity.value != null)
        {
            this.value = newEntity.value;
        }
        // Resolving newEntity's parent may load from the database and throws when newEntity is
        // detached with an unresolved key; a found parent then replaces the idLeadsQRCodeFields
        // copied just above.
        if (newEntity.getLeadsQRCodeFields() != null)
        {
            this.setLeadsQRCodeFields(newEntity.getLeadsQRCodeFields());
        }
    }

    // KEEP METHODS - put your custom methods here
    public void onBeforeSave(){

    }
    // KEEP METHODS END

}
