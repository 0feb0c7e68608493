/*
 * Holds a seven-column info record that Jackson fills from JSON and that a greenDAO InfoDao
 * persists. No field carries @JsonProperty, so with Jackson's default detection the keys come from
 * the public getter and setter names. Unknown keys are ignored. Once __setDaoSession attaches a
 * session, delete, update and refresh run through the DAO; while detached, each throws
 * DaoException. updateNotNull copies the non-null fields of another Info into this object.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.InfoDao;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class InfoBase extends AbstractPojo {

	protected Long id;
	protected Long evt_id;
	protected String desc;
	protected String access;
	protected String descname;
	protected String accessname;
	protected String partnersname;

	@JsonIgnore
	protected transient DaoSession daoSession;

	/** Used for active entity operations. */
	@JsonIgnore
	protected transient InfoDao myDao;

	public InfoBase() {
	}

	public InfoBase(Long id) {
		this.id = id;
	}

	/**
	 * Sets all seven columns in the order the subclass constructor and parcel code also use.
	 */
	public InfoBase(Long id, Long evt_id, String desc, String access, String descname, String accessname, String partnersname) {
		this.id = id;
		this.evt_id = evt_id;
		this.desc = desc;
		this.access = access;
		this.descname = descname;
		this.accessname = accessname;
		this.partnersname = partnersname;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// A null session leaves myDao null, which detaches the entity from delete, update and
		// refresh.
		myDao = daoSession != null ? daoSession.getInfoDao() : null;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getEvt_id() {
		return evt_id;
	}

	public void setEvt_id(Long evt_id) {
		this.evt_id = evt_id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getAccess() {
		return access;
	}

	public void setAccess(String access) {
		this.access = access;
	}

	public String getDescname() {
		return descname;
	}

	public void setDescname(String descname) {
		this.descname = descname;
	}

	public String getAccessname() {
		return accessname;
	}

	public void setAccessname(String accessname) {
		this.accessname = accessname;
	}

	public String getPartnersname() {
		return partnersname;
	}

	public void setPartnersname(String partnersname) {
		this.partnersname = partnersname;
	}

	/** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
	public void delete() {
		// This is the common guard for the three active-entity methods. Objects from new or from
		// Jackson fail here until __setDaoSession has run.
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		// The runtime class must be Info, or the cast throws ClassCastException.
		myDao.delete((Info)this);
	}

	/** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update((Info)this);
	}

	/** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh((Info)this);
	}

	// KEEP METHODS - put your custom methods here
	public void updateNotNull(Info other)
	{
		// Merging into itself is skipped. A null other passes this test and throws
		// NullPointerException at other.id.
		if(this == other)
			return;

		// Only non-null values overwrite. For example, other with desc "d" and access null sets
		// desc to "d" and keeps access. id is merged too, so the key can change.
		if(other.id != null)
		{
			id = other.id;
		}
		if(other.evt_id != null)
		{
			evt_id = other.evt_id;
		}
		if(other.desc != null)
		{
			desc = other.desc;
		}
		if(other.access != null)
		{
			access = other.access;
		}
		if(other.descname != null)
		{
			descname = other.descname;
		}
		if(other.accessname != null)
		{
			accessname = other.accessname;
		}
		if(other.partnersname != null)
		{
			partnersname = other.partnersname;
		}
	}

	public void onBeforeSave() {

	}
	// KEEP METHODS END

}
