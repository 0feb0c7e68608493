/*
 * Holds one field definition tied to a LeadsQRCode row (type, label, QR, edit, display and export
 * flags, plus export order) as a greenDAO entity that Jackson can also fill from JSON. Once
 * __setDaoSession attaches a session, the relation getters lazily load the parent LeadsQRCode and
 * the child LeadsQRCodeFieldsList rows and cache them in fields, while delete, update and refresh
 * hand this object to its own DAO. Every DAO-backed method throws DaoException while the session
 * is null. updateNotNull merges another instance into this one, copying only the values that are
 * set.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsQRCodeDao;
import com.alsadex.dao.LeadsQRCodeFieldsDao;
import com.alsadex.dao.LeadsQRCodeFieldsListDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Unknown JSON properties are skipped instead of failing deserialization, so extra keys in the
 * input do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsQRCodeFieldsBase {

    /**
     * Session and DAO are transient and JSON-ignored, so a deserialized or freshly parsed instance
     * starts detached until __setDaoSession runs.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient LeadsQRCodeFieldsDao myDao;
    protected Long id;
    /**
     * Foreign key of the parent LeadsQRCode; getLeadsQRCode compares it with
     * leadsQRCode__resolvedKey to decide whether the cached parent is stale.
     */
    protected Long idLeadsQRCode;
    @JsonProperty("type")
    protected String type;
    @JsonProperty("label")
    protected String label;
    @JsonProperty("isInQrcode")
    protected Boolean isInQrcode;
    @JsonProperty("isEditable")
    protected Boolean isEditable;
    @JsonProperty("isDisplayed")
    protected Boolean isDisplayed;
    @JsonProperty("isExported")
    protected Boolean isExported;
    @JsonProperty("orderExport")
    protected Integer orderExport;    @JsonIgnore
    protected LeadsQRCode leadsQRCode;
    /**
     * Key that the cached leadsQRCode was loaded for; null means nothing has been resolved yet.
     */
    @JsonIgnore
    protected Long leadsQRCode__resolvedKey;
    /**
     * Null until first read, then kept until resetLeadsQRCodeFieldsListList clears it.
     */
    @JsonIgnore
    protected List<LeadsQRCodeFieldsList> leadsQRCodeFieldsListList;

    public LeadsQRCodeFieldsBase() {
    }

    public LeadsQRCodeFieldsBase(Long id) {
        this.id = id;
    }

    public LeadsQRCodeFieldsBase(Long id, Long idLeadsQRCode, String type, String label, Boolean isInQrcode, Boolean isEditable, Boolean isDisplayed, Boolean isExported, Integer orderExport) {
        this.id = id;
        this.idLeadsQRCode = idLeadsQRCode;
        this.type = type;
        this.label = label;
        this.isInQrcode = isInQrcode;
        this.isEditable = isEditable;
        this.isDisplayed = isDisplayed;
        this.isExported = isExported;
        this.orderExport = orderExport;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Picks this entity's own DAO from the session, or clears it when detaching with null,
        // which makes delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getLeadsQRCodeFieldsDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdLeadsQRCode() {
        return idLeadsQRCode;
    }

    public void setIdLeadsQRCode(Long idLeadsQRCode) {
        this.idLeadsQRCode = idLeadsQRCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Boolean getIsInQrcode() {
        return isInQrcode;
    }

    public void setIsInQrcode(Boolean isInQrcode) {
        this.isInQrcode = isInQrcode;
    }

    public Boolean getIsEditable() {
        return isEditable;
    }

    public void setIsEditable(Boolean isEditable) {
        this.isEditable = isEditable;
    }

    public Boolean getIsDisplayed() {
        return isDisplayed;
    }

    public void setIsDisplayed(Boolean isDisplayed) {
        this.isDisplayed = isDisplayed;
    }

    public Boolean getIsExported() {
        return isExported;
    }

    public void setIsExported(Boolean isExported) {
        this.isExported = isExported;
    }

    public Integer getOrderExport() {
        return orderExport;
    }

    public void setOrderExport(Integer orderExport) {
        this.orderExport = orderExport;
    }

    /** To-one relationship, resolved on first access. */
    public LeadsQRCode getLeadsQRCode() {
        // Reloads only when the key changed since the last load: resolved for 5, a later
        // setIdLeadsQRCode(7) makes 5 differ from 7 and loads 7, while a second call with 7 reuses
        // the cached object.
        if (leadsQRCode__resolvedKey == null || !leadsQRCode__resolvedKey.equals(idLeadsQRCode)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsQRCodeDao targetDao = daoSession.getLeadsQRCodeDao();
            // The resolved key is recorded after the load, so for a non-null key even a null
            // result is cached until the key changes.
            leadsQRCode = targetDao.load(idLeadsQRCode);
            leadsQRCode__resolvedKey = idLeadsQRCode;
        }
        return leadsQRCode;
    }    public void setLeadsQRCode(LeadsQRCode leadsQRCode) {
        this.leadsQRCode = leadsQRCode;
            // Keeps the foreign key and resolved key in step with the given object, so the next
            // getLeadsQRCode returns it without a database load; passing null clears both.
            idLeadsQRCode = leadsQRCode == null ? null : leadsQRCode.getId();
            leadsQRCode__resolvedKey = idLeadsQRCode;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<LeadsQRCodeFieldsList> getLeadsQRCodeFieldsListList() {
        // The query uses this entity's current id; if the id changes later, the cached list still
        // reflects the old one until reset.
        if (leadsQRCodeFieldsListList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LeadsQRCodeFieldsListDao targetDao = daoSession.getLeadsQRCodeFieldsListDao();
            leadsQRCodeFieldsListList = targetDao._queryLeadsQRCodeFields_LeadsQRCodeFieldsListList(id);
        }
        return leadsQRCodeFieldsListList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetLeadsQRCodeFieldsListList() {
        leadsQRCodeFieldsListList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires the runtime object to be a LeadsQRCodeFields, the concrete type the
        // DAO works with.
        myDao.delete((LeadsQRCodeFields) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current in-memory values of this row back through the DAO; the entity must
        // already be attached.
        myDao.update((LeadsQRCodeFields) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Overwrites the in-memory values with what the DAO reads for this entity's key.
        myDao.refresh((LeadsQRCodeFields) this);
    }

    /** used to update object's not null properties */
    public void updateNotNull(LeadsQRCodeFields newEntity)
    {
        // Merging an instance into itself would change nothing, so it returns early.
        if (this == newEntity)
        {
            return;
        }

        // The id is copied too, so afterwards this entity refers to newEntity's row.
        if (newEntity.id != null)
        {
            this.id = newEntity.id;
        }
        if (newEntity.idLeadsQRCode != null)
        {
            this.idLeadsQRCode = newEntity.idLeadsQRCode;
        }
        if (newEntity.type != null)
        {
            this.type = newEntity.type;
        }
        if (newEntity.label != null)
        {
            this.label = newEntity.label;
        }
        if (newEntity.isInQrcode != null)
        {
            this.isInQrcode = newEntity.isInQrcode;
        }
        if (newEntity.isEditable != null)
        {
            this.isEditable = newEntity.isEditable;
        }
        if (newEntity.isDisplayed != null)
        {
            this.isDisplayed = newEntity.isDisplayed;
        }
        if (newEntity.isExported != null)
        {
            this.isExported = newEntity.isExported;
        }
        if (newEntity.orderExport != null)
        {
            this.orderExport = newEntity.orderExport;
        }
        // These getters may read the database and throw DaoException if newEntity is detached and
        // its relations are not yet resolved; setLeadsQRCode then overrides the idLeadsQRCode
        // copied above with the related object's id.
        if (newEntity.getLeadsQRCode() != null)
        {
            this.setLeadsQRCode(newEntity.getLeadsQRCode());
        }
        if (newEntity.getLeadsQRCodeFieldsListList() != null)
        {
            // The list reference itself is taken over, so both entities share the same list object
            // afterwards.
            this.leadsQRCodeFieldsListList = newEntity.getLeadsQRCodeFieldsListList();
        }
    }

    // KEEP METHODS - put your custom methods here
    public void onBeforeSave(){

    }
    // KEEP METHODS END

}
