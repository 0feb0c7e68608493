/*
 * Advert record read from JSON and stored through greenDAO DAOs taken from a DaoSession.
 * __setDaoSession must attach a session first. Without one, delete, update, refresh and any lookup
 * of an unresolved relation throw DaoException. Each to-one relation caches the loaded object next
 * to the key it was loaded for, and a getter queries again when that key is null or differs from
 * the current foreign key. updateNotNull merges another Advert's non-null fields and relations
 * into this one, and getTimeInMillis turns time from seconds into milliseconds.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AdvertCampaignDao;
import com.alsadex.dao.AdvertConfigDao;
import com.alsadex.dao.AdvertDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown=true)
public abstract class AdvertBase {

    /**
     * Definition of a Advert
     */
    protected Long id;    
    /**
     * Held in seconds; getTimeInMillis multiplies it by 1000.
     */
    @JsonProperty("time")
    protected Integer time;
    @JsonProperty("rotate")
    protected Integer rotate;
    /**
     * The JSON key sort is stored under the name prio.
     */
    @JsonProperty("sort")
    protected Integer prio;
    /**
     * The JSON key adv carries the String id of the campaign that getCampaign loads.
     */
    @JsonProperty("adv")
    protected String campaignId;
    /**
     * Long key of the AdvertConfig that getConfig loads.
     */
    protected Long configId;
    @JsonIgnore
    protected AdvertConfig config;
    /**
     * The key that config was loaded for; when it no longer matches configId, the next getConfig
     * queries again.
     */
    @JsonIgnore
    protected Long config__resolvedKey;
    @JsonIgnore
    protected AdvertCampaign campaign;
    @JsonIgnore
    protected String campaign__resolvedKey;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient AdvertDao myDao;

    public AdvertBase() {
    }

    public AdvertBase(Long id) {
        this.id = id;
    }

    public AdvertBase(Long id, Integer time, Integer rotate, Integer prio, String campaignId, Long configId) {
        this.id = id;
        this.time = time;
        this.rotate = rotate;
        this.prio = prio;
        this.campaignId = campaignId;
        this.configId = configId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // myDao is derived from the same session, so passing null detaches both the active-entity
        // calls and the relation lookups.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAdvertDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public Integer getRotate() {
        return rotate;
    }

    public void setRotate(Integer rotate) {
        this.rotate = rotate;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }


    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public Long getConfigId() {
        return configId;
    }

    public void setConfigId(Long configId) {
        this.configId = configId;
    }

    /** To-one relationship, resolved on first access. */
    public AdvertConfig getConfig() {
        // Long keys are boxed, so they are compared with equals. When configId is null the
        // resolved key stays null, so each call goes back to the DAO.
        if (config__resolvedKey == null
                || !config__resolvedKey.equals(configId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AdvertConfigDao targetDao = daoSession.getAdvertConfigDao();
            // The result may be null if no row has this key; the null is still cached against
            // configId.
            config = targetDao.load(configId);
            config__resolvedKey = configId;
        }
        return config;
    }

    public void setConfig(AdvertConfig config) {
        this.config = config;
        // Keeps configId and the cache key in step with the object, so the next getConfig returns
        // it without a query.
        configId = config == null ? null : config.getId();
        config__resolvedKey = configId;
    }

    /** To-one relationship, resolved on first access. */
    public AdvertCampaign getCampaign() {
        if (campaign__resolvedKey == null || campaign__resolvedKey != campaignId) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AdvertCampaignDao targetDao = daoSession.getAdvertCampaignDao();
            campaign = targetDao.load(campaignId);
            campaign__resolvedKey = campaignId;
        }
        return campaign;
    }

    public void setCampaign(AdvertCampaign campaign) {
        this.campaign = campaign;
        campaignId = campaign == null ? null : campaign.getId();
        campaign__resolvedKey = campaignId;
    }

    /** Convenient call for active entity operations. Entity must be attached to an entity context. */
    public void delete() {
        // myDao is set only through __setDaoSession, so an advert that was never attached throws
        // here.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((Advert) this);
    }

    /** Convenient call for active entity operations. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((Advert) this);
    }

    /** Convenient call for active entity operations. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((Advert) this);
    }


    /**Used to update only NOT NULL field.*/
    public void updateNotNull(Advert other) {
        // Merging an object into itself would change nothing, so it returns early.
        if (this == other) {
            return;
        }
        // Only non-null values overwrite, so a partial update keeps the fields it leaves out.
        if (other.id != null) {
            this.id = other.id;
        }
        if (other.time != null) {
            this.time = other.time;
        }
        if (other.rotate != null) {
            this.rotate = other.rotate;
        }
        if (other.prio != null) {
            this.prio = other.prio;
        }
        if (other.campaignId != null) {
            this.campaignId = other.campaignId;
        }
        if (other.configId != null) {
            this.configId = other.configId;
        }

        // Uses other's session. A detached other's config and campaign are merged only if already
        // resolved.
        AdvertConfig otherConfig = (other.daoSession != null
                || (other.config__resolvedKey != null && other.config__resolvedKey.equals(other.configId)))
                ? other.getConfig() : null;
        // Example: if other is detached with configId 7 and resolved key 7, its cached config is
        // copied and this advert takes configId 7; if the resolved key is 5, nothing is copied. A
        // null result leaves this advert's config as it was.
        if (otherConfig != null) {
            this.setConfig(otherConfig);
        }
        if ((other.daoSession != null
                || (other.campaign__resolvedKey != null && other.campaign__resolvedKey == other.campaignId))
                && other.getCampaign() != null) {
            this.setCampaign(other.getCampaign());
        }
    }

    /**
     * Return 0 if time is null
     * @return
     */
    public long getTimeInMillis(){
        // Reads through the getter, so a subclass that overrides getTime is used.
        Integer localTime = this.getTime();
        // Example: time 30 gives 30000; a null time gives 0.
        return (localTime == null)?0: localTime * 1000;
    }

    @JsonIgnore
    protected transient DaoSession daoSession; /** Used by Active Entity pattern */

    /**
     * Method called before save. Can be implemented by subclass
     */
    public void onBeforeSave() {
    }

}
