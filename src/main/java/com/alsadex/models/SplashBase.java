/*
 * Holds one splash item (campaign name, image URL, target, display time and sort order) as a
 * greenDAO entity filled from the JSON keys named in its annotations, with an optional link to an
 * InfoEvent through eventId. A DaoSession attached with __setDaoSession gives the SplashDao used
 * by delete, update and refresh and the InfoEventDao used to load the event on demand. Until a
 * session is attached, those calls throw DaoException. The loaded event is cached together with
 * the eventId it belongs to, and updateNotNull merges the non-null fields of another Splash.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.InfoEventDao;
import com.alsadex.dao.SplashDao;

import de.greenrobot.dao.DaoException;

public abstract class SplashBase {

    /**
     * Transient and ignored by Jackson, so these stay null after deserialization until
     * __setDaoSession runs.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;
    @JsonIgnore
    protected transient SplashDao myDao;

    /**
     * The JSON key "adv" fills id.
     */
    @JsonProperty("adv")
    protected String id;
    @JsonProperty("campaign_name")
    protected String campaignName;
    @JsonProperty("src")
    protected String imageUrl;
    @JsonProperty("target")
    protected String target;
    @JsonProperty("time")
    protected Integer time;
    @JsonProperty("sort")
    protected Integer sort;
    /**
     * Foreign key of infoEvent; it has no JSON name here and setInfoEvent keeps it in step with
     * the relation.
     */
    protected Long eventId;
    @JsonIgnore
    protected InfoEvent infoEvent;
/**
 * The eventId value that infoEvent was last loaded or set for; null means nothing is resolved.
 */
@JsonIgnore
    protected  /** Used to resolve relations */
    Long infoEvent__resolvedKey;

    public SplashBase() {
    }

    public SplashBase(String id) {
        this.id = id;
    }

    public SplashBase(String id, String campaignName, String imageUrl, String target, Integer time, Integer sort, Long eventId) {
        this.id = id;
        this.campaignName = campaignName;
        this.imageUrl = imageUrl;
        this.target = target;
        this.time = time;
        this.sort = sort;
        this.eventId = eventId;

    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getSplashDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public Long getEventId() {
        return eventId;
    }

    public void setEventId(Long eventId) {
        this.eventId = eventId;
    }

    /** To-one relationship, resolved on first access. */
    public InfoEvent getInfoEvent() {
        // Longs are compared with equals, so two boxed values of the same number match. A null
        // eventId leaves the resolved key null, and the event is then loaded again on every call.
        if (infoEvent__resolvedKey == null || !infoEvent__resolvedKey.equals(eventId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            InfoEventDao targetDao = daoSession.getInfoEventDao();
            infoEvent = targetDao.load(eventId);
            // The loaded result, null included, is cached under this key.
            infoEvent__resolvedKey = eventId;
        }
        return infoEvent;
    }

    public void setInfoEvent(InfoEvent infoEvent) {
        this.infoEvent = infoEvent;
        // For example, passing an event with id 7 sets eventId and the resolved key to 7, so
        // getInfoEvent returns it without a DAO call.
        eventId = infoEvent == null ? null : infoEvent.getId();
        infoEvent__resolvedKey = eventId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast needs this object to be a Splash, otherwise ClassCastException is thrown.
        myDao.delete((Splash) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Splash) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Splash) this);
    }

    /**
     * Copies only non-null fields of newEntity, so nulls there never clear values here; merging
     * with itself returns at once.
     */
    public void updateNotNull(Splash newEntity) {
        if (this == newEntity) {
            return;
        }

        if (newEntity.id != null) {
            this.id = newEntity.id;
        }
        if (newEntity.campaignName != null) {
            this.campaignName = newEntity.campaignName;
        }
        if (newEntity.imageUrl != null) {
            this.imageUrl = newEntity.imageUrl;
        }
        if (newEntity.target != null) {
            this.target = newEntity.target;
        }
        if (newEntity.time != null) {
            this.time = newEntity.time;
        }
        if (newEntity.sort != null) {
            this.sort = newEntity.sort;
        }
        if (newEntity.eventId != null) {
            this.eventId = newEntity.eventId;
        }

        // If newEntity is detached and has no resolved event, getInfoEvent throws DaoException
        // after the fields above are already copied.
        if (newEntity.getInfoEvent() != null) {
            setInfoEvent(newEntity.getInfoEvent());
        }
    }

      // KEEP METHODS - put your custom methods here
     public void onBeforeSave(){}
     
}
