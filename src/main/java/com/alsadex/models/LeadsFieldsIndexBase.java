/*
 * Holds one row of nullable Integer positions, one per lead field, under a Long key. The row has
 * no relations. After __setDaoSession attaches a session, delete, update and refresh forward to
 * the LeadsFieldsIndex DAO, casting this to that subclass, and throw DaoException while detached.
 * updateNotNull merges another row's non-null positions into this one.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsFieldsIndexDao;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LeadsFieldsIndexBase extends AbstractPojo {

    protected Long id;
    /**
     * Every index is a nullable Integer; null means no position is stored, which the static
     * getters in LeadsFieldsIndex report as -1.
     */
    protected Integer badgeIndex;
    protected Integer lastnameIndex;
    protected Integer firstnameIndex;
    protected Integer functionIndex;
    protected Integer companyIndex;
    protected Integer mailIndex;
    protected Integer phoneIndex;
    protected Integer addressIndex;
    protected Integer countryIndex;
    protected Integer regionIndex;
    protected Integer signIndex;
    protected Integer storeCodeIndex;
    protected Integer rppsIndex;

    /** Used for active entity operations. */
    @JsonIgnore protected transient LeadsFieldsIndexDao myDao;

    /** Used to resolve relations */
    @JsonIgnore protected transient DaoSession daoSession;

    public LeadsFieldsIndexBase() {
    }

    public LeadsFieldsIndexBase(Long id) {
        this.id = id;
    }

    /**
     * Parameter order matches the order LeadsFieldsIndex.writeToParcel writes the values: id
     * first, then badge through rpps.
     */
    public LeadsFieldsIndexBase(Long id, Integer badgeIndex, Integer lastnameIndex, Integer firstnameIndex, Integer functionIndex, Integer companyIndex, Integer mailIndex, Integer phoneIndex, Integer addressIndex, Integer countryIndex, Integer regionIndex, Integer signIndex, Integer storeCodeIndex, Integer rppsIndex) {
        this.id = id;
        this.badgeIndex = badgeIndex;
        this.lastnameIndex = lastnameIndex;
        this.firstnameIndex = firstnameIndex;
        this.functionIndex = functionIndex;
        this.companyIndex = companyIndex;
        this.mailIndex = mailIndex;
        this.phoneIndex = phoneIndex;
        this.addressIndex = addressIndex;
        this.countryIndex = countryIndex;
        this.regionIndex = regionIndex;
        this.signIndex = signIndex;
        this.storeCodeIndex = storeCodeIndex;
        this.rppsIndex = rppsIndex;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session clears myDao, detaching the entity for delete, update and refresh;
        // daoSession itself is stored but not read in this class.
        myDao = daoSession != null ? daoSession.getLeadsFieldsIndexDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getBadgeIndex() {
        return badgeIndex;
    }

    public void setBadgeIndex(Integer badgeIndex) {
        this.badgeIndex = badgeIndex;
    }

    public Integer getLastnameIndex() {
        return lastnameIndex;
    }

    public void setLastnameIndex(Integer lastnameIndex) {
        this.lastnameIndex = lastnameIndex;
    }

    public Integer getFirstnameIndex() {
        return firstnameIndex;
    }

    public void setFirstnameIndex(Integer firstnameIndex) {
        this.firstnameIndex = firstnameIndex;
    }

    public Integer getFunctionIndex() {
        return functionIndex;
    }

    public void setFunctionIndex(Integer functionIndex) {
        this.functionIndex = functionIndex;
    }

    public Integer getCompanyIndex() {
        return companyIndex;
    }

    public void setCompanyIndex(Integer companyIndex) {
        this.companyIndex = companyIndex;
    }

    public Integer getMailIndex() {
        return mailIndex;
    }

    public void setMailIndex(Integer mailIndex) {
        this.mailIndex = mailIndex;
    }

    public Integer getPhoneIndex() {
        return phoneIndex;
    }

    public void setPhoneIndex(Integer phoneIndex) {
        this.phoneIndex = phoneIndex;
    }

    public Integer getAddressIndex() {
        return addressIndex;
    }

    public void setAddressIndex(Integer addressIndex) {
        this.addressIndex = addressIndex;
    }

    public Integer getCountryIndex() {
        return countryIndex;
    }

    public void setCountryIndex(Integer countryIndex) {
        this.countryIndex = countryIndex;
    }

    public Integer getRegionIndex() {
        return regionIndex;
    }

    public void setRegionIndex(Integer regionIndex) {
        this.regionIndex = regionIndex;
    }

    public Integer getSignIndex() {
        return signIndex;
    }

    public void setSignIndex(Integer signIndex) {
        this.signIndex = signIndex;
    }

    public Integer getStoreCodeIndex() {
        return storeCodeIndex;
    }

    public void setStoreCodeIndex(Integer storeCodeIndex) {
        this.storeCodeIndex = storeCodeIndex;
    }

    public Integer getRppsIndex() {
        return rppsIndex;
    }

    public void setRppsIndex(Integer rppsIndex) {
        this.rppsIndex = rppsIndex;
    }


    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Only LeadsFieldsIndex instances pass this cast; any other subclass raises
        // ClassCastException.
        myDao.delete((LeadsFieldsIndex) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((LeadsFieldsIndex) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((LeadsFieldsIndex) this);
    }

    /**
     * Unlike the export classes, this merge calls no relation getters, so it also works on
     * detached objects. Example: this has badgeIndex 2 and mailIndex 5, and obj has badgeIndex
     * null and mailIndex 7; afterwards badgeIndex stays 2 and mailIndex becomes 7. A null in obj
     * never clears a value here, and a null obj throws NullPointerException.
     */
    public void updateNotNull(LeadsFieldsIndex obj) {
        if (this == obj) {
            return;
        }
        // id is copied too, so merging a row with a different key makes this object use that key
        // for later update or delete.
        if (obj.id != null) {
            this.id = obj.id;
        }
        if (obj.badgeIndex != null) {
            this.badgeIndex = obj.badgeIndex;
        }
        if (obj.lastnameIndex != null) {
            this.lastnameIndex = obj.lastnameIndex;
        }
        if (obj.firstnameIndex != null) {
            this.firstnameIndex = obj.firstnameIndex;
        }
        if (obj.functionIndex != null) {
            this.functionIndex = obj.functionIndex;
        }
        if (obj.companyIndex != null) {
            this.companyIndex = obj.companyIndex;
        }
        if (obj.mailIndex != null) {
            this.mailIndex = obj.mailIndex;
        }
        if (obj.phoneIndex != null) {
            this.phoneIndex = obj.phoneIndex;
        }
        if (obj.addressIndex != null) {
            this.addressIndex = obj.addressIndex;
        }
        if (obj.countryIndex != null) {
            this.countryIndex = obj.countryIndex;
        }
        if (obj.regionIndex != null) {
            this.regionIndex = obj.regionIndex;
        }
        if (obj.signIndex != null) {
            this.signIndex = obj.signIndex;
        }
        if (obj.storeCodeIndex != null) {
            this.storeCodeIndex = obj.storeCodeIndex;
        }
        if (obj.rppsIndex != null) {
            this.rppsIndex = obj.rppsIndex;
        }
    }

    public void onBeforeSave() {
    }

}
