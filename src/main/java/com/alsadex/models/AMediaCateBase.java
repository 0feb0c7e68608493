package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.AMediaCateDao;
import com.alsadex.dao.CategoryMediaDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MediaDao;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

/**
 * Link row between a Media and a CategoryMedia, keyed by their string ids.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class AMediaCateBase extends AbstractPojo {
	
	protected Long id;
	/**
	 * Foreign key that getMedia() loads by.
	 */
	protected String mediaId;
	/**
	 * Foreign key that getCategory() loads by.
	 */
	protected String cateId;
	@JsonIgnore
	protected Media media;
	@JsonIgnore
	protected String media__resolvedKey;

	@JsonIgnore
	protected CategoryMedia category;
	/**
	 * Key that category was last loaded for. Null forces a load.
	 */
	@JsonIgnore
	protected String category__resolvedKey;

	/** Used for active entity operations. */
	@JsonIgnore
	protected transient AMediaCateDao myDao;

	public AMediaCateBase() {
	}

	public AMediaCateBase(Long id) {
		this.id = id;
	}

	public AMediaCateBase(Long id, String mediaId, String cateId) {
		this.id = id;
		this.mediaId = mediaId;
		this.cateId = cateId;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// A null session also clears myDao, so delete, update and refresh then throw.
		myDao = daoSession != null ? daoSession.getAMediaCateDao() : null;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getCateId() {
		return cateId;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	/** To-one relationship, resolved on first access. */
	public Media getMedia() {
		// Reloads when nothing is cached or the key no longer matches mediaId. The cached key is
		// compared by reference.
		if (media__resolvedKey == null || media__resolvedKey != mediaId) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			MediaDao targetDao = daoSession.getMediaDao();
			media = targetDao.load(mediaId);
			// Records the key, so a null load result is also cached.
			media__resolvedKey = mediaId;
		}
		return media;
	}

	public void setMedia(Media media) {
		this.media = media;
		// Keeps mediaId in step with the object. Passing null clears both.
		mediaId = media == null ? null : media.getId();
		media__resolvedKey = mediaId;
	}

	/** To-one relationship, resolved on first access. */
	public CategoryMedia getCategory() {
		// Same reload rule as getMedia(), applied to cateId.
		if (category__resolvedKey == null || category__resolvedKey != cateId) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			CategoryMediaDao targetDao = daoSession.getCategoryMediaDao();
			category = targetDao.load(cateId);
			category__resolvedKey = cateId;
		}
		return category;
	}

	public void setCategory(CategoryMedia category) {
		this.category = category;
		// Keeps cateId in step with the object. Passing null clears both.
		cateId = category == null ? null : category.getId();
		category__resolvedKey = cateId;
	}

	/** Convenient call for active entity operations. Entity must be attached to an entity context. */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete((AMediaCate) this);
	}

	/** Convenient call for active entity operations. Entity must be attached to an entity context. */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update((AMediaCate) this);
	}

	/** Convenient call for active entity operations. Entity must be attached to an entity context. */
	public void refresh() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh((AMediaCate) this);
	}

	/**Used to update only NOT NULL field.*/
	public void updateNotNull(AMediaCate other) {
		if (this == other) {
			return;
		}
		// Only non-null values of other overwrite this row.
		if (other.id != null) {
			this.id = other.id;
		}
		if (other.mediaId != null) {
			this.mediaId = other.mediaId;
		}
		if (other.cateId != null) {
			this.cateId = other.cateId;
		}
		// Copies only the related objects that other already holds for its current keys, without
		// loading them.
		if (other.media != null && other.media__resolvedKey == other.mediaId) {
			this.setMedia(other.media);
		}
		if (other.category != null && other.category__resolvedKey == other.cateId) {
			this.setCategory(other.category);
		}
	}
	@JsonIgnore
	protected transient DaoSession daoSession; /** Used by Active Entity pattern */

	/**
	 * Method called before save. Can be implemented by subclass
	 */

	public void onBeforeSave() {
	}

}
