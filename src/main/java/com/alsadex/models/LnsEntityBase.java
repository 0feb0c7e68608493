/*
 * Holds the JSON-mapped and database-backed data of an lns entity, along with relations that
 * greenDAO loads lazily through a DaoSession. Jackson fills the protected fields from the JSON
 * keys named in @JsonProperty and skips unknown keys; the @JsonIgnore fields and the transient
 * session stay out of JSON. Once __setDaoSession attaches a session, the to-one getters load
 * LnsModule and ProfileSettings by idModule and idProfileSettings and remember which key they
 * resolved. The to-many getters query by id and cache each list until its reset method clears it.
 * delete, update and refresh go through LnsEntityDao, and updateNotNull merges another entity's
 * non-null values into this one.
 */
package com.alsadex.models;

import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.ALnsEntityCategoryDao;
import com.alsadex.dao.CommentDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.LnsModuleDao;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.dao.ProfileSettingsDao;
import com.alsadex.entities.Searchable;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

/**
 * Base entity for lns
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class LnsEntityBase implements Searchable, Parcelable {

    /**
     * The "_id" JSON key feeds this String id, which every to-many getter passes as its query key,
     * so changing it does not change a list that is already cached.
     */
    @JsonProperty("_id")
    protected String id;
    @JsonProperty("name")
    protected String name;
    @JsonProperty("name2")
    protected String name2;
    @JsonProperty("principal")
    protected Boolean principal;
    @JsonProperty("badge")
    protected String badge;
    @JsonProperty("desc")
    protected String description;
    @JsonProperty("desc2")
    protected String description2;
    @JsonProperty("img")
    protected String icon;
    @JsonProperty("start")
    protected Date startDate;
    @JsonProperty("end")
    protected Date endDate;
    @JsonProperty("h")
    protected Boolean highlighted;
    @JsonProperty("h_img")
    protected String headerImage;
    @JsonProperty("like")
    protected Integer likeCount;
    /**
     * Read from the "checkin" JSON key and exposed through getCheckInCount and setCheckInCount.
     */
    @JsonProperty("checkin")
    protected Integer CheckInCount;
    @JsonProperty("lightStatus")
    protected Integer lightStatus;
    @JsonProperty("markers")
    protected List<String> markers;
    @JsonProperty("redirect")
    protected String redirect;
    /**
     * No JSON name is given here, so under Jackson's default visibility this value is reached only
     * through the public getIdModule/setIdModule pair. It is the foreign key that getLnsModule
     * loads by and that setLnsModule overwrites.
     */
    protected String idModule;
    @JsonProperty("structure_id")
    protected String structure_id;
    protected Boolean ismyprofile;
    @JsonProperty("unik")
    protected String unik;
    @JsonProperty("login")
    protected String login;
    @JsonProperty("footer")
    protected String footer;
    @JsonProperty("footer2")
    protected String footer2;
    @JsonProperty("footer3")
    protected String footer3;
    /**
     * The element's "status" JSON name feeds this text status; lightStatus has a JSON name of its
     * own.
     */
    @JsonProperty("status")
    protected String status;
    @JsonProperty("availability")
    protected String availability;
    @JsonProperty("lastActivity")
    protected String lastActivity;
    /**
     * Foreign key that getProfileSettings loads by; setProfileSettings overwrites it together with
     * its resolved key.
     */
    protected Long idProfileSettings;
    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient LnsEntityDao myDao;

    @JsonIgnore
    protected LnsModule lnsModule;
    /**
     * Holds the idModule value that lnsModule was loaded for; null means no module has been
     * resolved yet.
     */
    @JsonIgnore
    protected String lnsModule__resolvedKey;

    @JsonIgnore
    protected ProfileSettings profileSettings;
    /**
     * Holds the idProfileSettings value that profileSettings was loaded for; null forces the next
     * getProfileSettings call to load.
     */
    @JsonIgnore
    protected Long profileSettings__resolvedKey;

    /**
     * A null value marks this list as not loaded, so resetLnsFieldList only has to null it out;
     * the same holds for the three lists below.
     */
    @JsonIgnore
    protected List<LnsField> lnsFieldList;
    @JsonIgnore
    protected List<ALnsEntityCategory> aLnsEntityCategoryList;
    @JsonIgnore
    protected List<MvLns> visit;
    @JsonIgnore
    protected List<Comment> comments;

    /**
     * Leaves every field null, so the entity stays detached and unresolved until a session is
     * attached.
     */
    public LnsEntityBase() {
    }

    public LnsEntityBase(String id) {
        this.id = id;
    }

    /**
     * Assigns only the stored columns, in the same order as the parameters. The session, the DAO,
     * the relation caches and their resolved keys all stay null, so the first relation access
     * loads from the database.
     */
    public LnsEntityBase(String id, String name, String name2, Boolean principal, String badge, String description, String description2, String icon, Date startDate, Date endDate, Boolean highlighted, String headerImage, Integer likeCount, Integer CheckInCount, Integer lightStatus, List<String> markers, String redirect, String idModule, String structure_id, Boolean ismyprofile, String unik, String login, String footer, String footer2, String footer3, String status, String availability, String lastActivity, Long idProfileSettings) {
        this.id = id;
        this.name = name;
        this.name2 = name2;
        this.principal = principal;
        this.badge = badge;
        this.description = description;
        this.description2 = description2;
        this.icon = icon;
        this.startDate = startDate;
        this.endDate = endDate;
        this.highlighted = highlighted;
        this.headerImage = headerImage;
        this.likeCount = likeCount;
        this.CheckInCount = CheckInCount;
        this.lightStatus = lightStatus;
        this.markers = markers;
        this.redirect = redirect;
        this.idModule = idModule;
        this.structure_id = structure_id;
        this.ismyprofile = ismyprofile;
        this.unik = unik;
        this.login = login;
        this.footer = footer;
        this.footer2 = footer2;
        this.footer3 = footer3;
        this.status = status;
        this.availability = availability;
        this.lastActivity = lastActivity;
        this.idProfileSettings = idProfileSettings;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity completely, because the DAO reference is cleared along
        // with the session.
        myDao = daoSession != null ? daoSession.getLnsEntityDao() : null;
    }

    public String getId() {
        return id;
    }

    /**
     * Updates id of the entity
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public Boolean getPrincipal() {
        return principal;
    }

    public void setPrincipal(Boolean principal) {
        this.principal = principal;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription2() {
        return description2;
    }

    public void setDescription2(String description2) {
        this.description2 = description2;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Boolean getHighlighted() {
        return highlighted;
    }

    public void setHighlighted(Boolean highlighted) {
        this.highlighted = highlighted;
    }

    public String getHeaderImage() {
        return headerImage;
    }

    public void setHeaderImage(String headerImage) {
        this.headerImage = headerImage;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    public Integer getCheckInCount() {
        return CheckInCount;
    }

    public void setCheckInCount(Integer CheckInCount) {
        this.CheckInCount = CheckInCount;
    }

    public Integer getLightStatus() {
        return lightStatus;
    }

    public void setLightStatus(Integer lightStatus) {
        this.lightStatus = lightStatus;
    }

    public List<String> getMarkers() {
        return markers;
    }

    public void setMarkers(List<String> markers) {
        this.markers = markers;
    }

    public String getRedirect() {
        return redirect;
    }

    public void setRedirect(String redirect) {
        this.redirect = redirect;
    }

    public String getIdModule() {
        return this.idModule;
    }

    public void setIdModule(String idModule) {
        this.idModule = idModule;
    }

    public String getStructure_id() {
        return structure_id;
    }

    public void setStructure_id(String structure_id) {
        this.structure_id = structure_id;
    }

    public Boolean getIsmyprofile() {
        return ismyprofile;
    }

    public void setIsmyprofile(Boolean ismyprofile) {
        this.ismyprofile = ismyprofile;
    }

    public String getUnik() {
        return unik;
    }

    public void setUnik(String unik) {
        this.unik = unik;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getFooter2() {
        return footer2;
    }

    public void setFooter2(String footer2) {
        this.footer2 = footer2;
    }

    public String getFooter3() {
        return footer3;
    }

    public void setFooter3(String footer3) {
        this.footer3 = footer3;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAvailability() {
        return availability;
    }

    public void setAvailability(String availability) {
        this.availability = availability;
    }

    public String getLastActivity() {
        return lastActivity;
    }

    public void setLastActivity(String lastActivity) {
        this.lastActivity = lastActivity;
    }

    public Long getIdProfileSettings() {
        return this.idProfileSettings;
    }

    public void setIdProfileSettings(Long idProfileSettings) {
        this.idProfileSettings = idProfileSettings;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public LnsModule getLnsModule() {
        String __key = this.idModule;
        // A cached module is reused only while the resolved key is non-null and is the same String
        // reference as idModule; setLnsModule keeps the two identical. When idModule is null, the
        // resolved key stays null after loading, so every call goes back to the DAO.
        if (lnsModule__resolvedKey == null || lnsModule__resolvedKey != __key) {
            if (daoSession == null) {
                // Reached only when a load is needed, so a module that was cached before detaching
                // is still returned afterwards.
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsModuleDao targetDao = daoSession.getLnsModuleDao();
            lnsModule = targetDao.load(__key);
            lnsModule__resolvedKey = __key;
        }
        return lnsModule;
    }

    public void setLnsModule(LnsModule lnsModule) {
        this.lnsModule = lnsModule;
        // Updates the key and the resolved key together, so the next getLnsModule returns this
        // object without a query. Passing null clears both fields.
        idModule = lnsModule == null ? null : lnsModule.getId();
        lnsModule__resolvedKey = idModule;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public ProfileSettings getProfileSettings() {
        Long __key = this.idProfileSettings;
        // Compares with equals, so two distinct Long objects with the same value count as a match.
        // For example, a resolved key of 5 and an idProfileSettings of 5 reuse the cached
        // settings.
        if (profileSettings__resolvedKey == null || !profileSettings__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProfileSettingsDao targetDao = daoSession.getProfileSettingsDao();
            profileSettings = targetDao.load(__key);
            profileSettings__resolvedKey = __key;
        }
        return profileSettings;
    }

    public void setProfileSettings(ProfileSettings profileSettings) {
        this.profileSettings = profileSettings;
        // Clearing the object with null also nulls the key, so a later getProfileSettings call
        // loads with a null key.
        idProfileSettings = profileSettings == null ? null : profileSettings.getId();
        profileSettings__resolvedKey = idProfileSettings;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<LnsField> getLnsFieldList() {
        // Whatever the query returns is cached, and only a null result leaves the list unresolved.
        // Because the method is synchronized, two threads cannot both run the query for the same
        // entity at once.
        if (lnsFieldList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LnsFieldDao targetDao = daoSession.getLnsFieldDao();
            // Queries by this entity's id, so id should be set before the first access; a list
            // cached under an older id is kept until reset.
            List<LnsField> lnsFieldListNew = targetDao._queryLnsEntity_LnsFieldList(id);
            lnsFieldList = lnsFieldListNew;
        }
        return lnsFieldList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetLnsFieldList() {
        // Also synchronized, so it cannot clear the list while another thread is halfway through
        // loading it.
        lnsFieldList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<ALnsEntityCategory> getALnsEntityCategoryList() {
        if (aLnsEntityCategoryList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ALnsEntityCategoryDao targetDao = daoSession.getALnsEntityCategoryDao();
            // Works the same way as getLnsFieldList, but loads through ALnsEntityCategoryDao,
            // again keyed by id.
            List<ALnsEntityCategory> aLnsEntityCategoryListNew = targetDao._queryLnsEntity_ALnsEntityCategoryList(id);
            aLnsEntityCategoryList = aLnsEntityCategoryListNew;
        }
        return aLnsEntityCategoryList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetALnsEntityCategoryList() {
        aLnsEntityCategoryList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<MvLns> getVisit() {
        if (visit == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MvLnsDao targetDao = daoSession.getMvLnsDao();
            // Loads the list through MvLnsDao's visit query for this id and caches it in visit.
            List<MvLns> visitNew = targetDao._queryLnsEntity_Visit(id);
            visit = visitNew;
        }
        return visit;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetVisit() {
        visit = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public synchronized List<Comment> getComments() {
        if (comments == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CommentDao targetDao = daoSession.getCommentDao();
            // Loads through CommentDao by id. Adding to or removing from the returned list only
            // changes the cache, not the stored rows.
            List<Comment> commentsNew = targetDao._queryLnsEntity_Comments(id);
            comments = commentsNew;
        }
        return comments;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetComments() {
        comments = null;
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Only the DAO reference is checked here, so an entity that was never attached fails
        // before the DAO is reached.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast to LnsEntity means an instance of any other LnsEntityBase subclass fails here
        // with ClassCastException, even when it is attached.
        myDao.delete((LnsEntity)this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values through the entity's own DAO, with the same attachment
        // check and cast as delete.
        myDao.update((LnsEntity)this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads the fields from the database into this instance, which overwrites any local
        // changes that have not been saved.
        myDao.refresh((LnsEntity)this);
    }

    /**
     * Has an empty body in this class; subclasses can override it.
     */
    public void onBeforeSave() {
    } // Do Nothing by default

    /**
     * Update this entity with all non null parameters from the entity which is updating it.
     */
    public void updateNotNull(LnsEntity entityUpdated) {
        // Merging an entity into itself skips the whole body, including the relation getters
        // below.
        if (this != entityUpdated) {
            // A null field in entityUpdated never clears this one. For example, with a local name
            // of "A", an incoming name of null and an incoming name2 of "B", name stays "A" and
            // name2 becomes "B".
            if (entityUpdated.id != null) id = entityUpdated.id;
            if (entityUpdated.name != null) name = entityUpdated.name;
            if (entityUpdated.name2 != null) name2 = entityUpdated.name2;
            if (entityUpdated.principal != null) principal = entityUpdated.principal;
            if (entityUpdated.badge != null) badge = entityUpdated.badge;
            if (entityUpdated.description != null) description = entityUpdated.description;
            if (entityUpdated.description2 != null) description2 = entityUpdated.description2;
            if (entityUpdated.icon != null) icon = entityUpdated.icon;
            if (entityUpdated.startDate != null) startDate = entityUpdated.startDate;
            if (entityUpdated.endDate != null) endDate = entityUpdated.endDate;
            if (entityUpdated.highlighted != null) highlighted = entityUpdated.highlighted;
            if (entityUpdated.headerImage != null) headerImage = entityUpdated.headerImage;
            if (entityUpdated.likeCount != null) likeCount = entityUpdated.likeCount;
            if (entityUpdated.CheckInCount != null) CheckInCount = entityUpdated.CheckInCount;
            if (entityUpdated.lightStatus != null) lightStatus = entityUpdated.lightStatus;
            // The incoming markers list is assigned by reference, so both entities share the same
            // list object from then on.
            if (entityUpdated.markers != null) markers = entityUpdated.markers;
            if (entityUpdated.redirect != null) redirect = entityUpdated.redirect;
            // Only the key is copied here; lnsModule and its resolved key are left as they were
            // unless the relation block below replaces them.
            if (entityUpdated.idModule != null) idModule = entityUpdated.idModule;
            if (entityUpdated.structure_id != null) structure_id = entityUpdated.structure_id;
            if (entityUpdated.ismyprofile != null) ismyprofile = entityUpdated.ismyprofile;
            if (entityUpdated.unik != null) unik = entityUpdated.unik;
            if (entityUpdated.login != null) login = entityUpdated.login;
            if (entityUpdated.footer != null) footer = entityUpdated.footer;
            if (entityUpdated.footer2 != null) footer2 = entityUpdated.footer2;
            if (entityUpdated.footer3 != null) footer3 = entityUpdated.footer3;
            if (entityUpdated.status != null) status = entityUpdated.status;
            if (entityUpdated.availability != null) availability = entityUpdated.availability;
            if (entityUpdated.lastActivity != null) lastActivity = entityUpdated.lastActivity;
            if (entityUpdated.idProfileSettings != null) idProfileSettings = entityUpdated.idProfileSettings;
            // These getters act on entityUpdated, so they only run when it is attached to a
            // DaoSession. They may also query the database to resolve its relations.
            if (entityUpdated.daoSession != null) {
                // getLnsModule runs twice on entityUpdated; the second call can come from its
                // cache. Going through setLnsModule also resets idModule and the resolved key to
                // match the copied module.
                if (entityUpdated.getLnsModule() != null) this.setLnsModule(entityUpdated.getLnsModule());
                if (entityUpdated.getProfileSettings() != null) this.setProfileSettings(entityUpdated.getProfileSettings());
                // Assigned directly, not through a setter, so this entity and entityUpdated share
                // the same cached list objects. A later reset on one of them does not clear the
                // other's copy.
                if (entityUpdated.getLnsFieldList() != null) this.lnsFieldList = entityUpdated.getLnsFieldList();
                if (entityUpdated.getALnsEntityCategoryList() != null) this.aLnsEntityCategoryList = entityUpdated.getALnsEntityCategoryList();
                if (entityUpdated.getVisit() != null) this.visit = entityUpdated.getVisit();
                if (entityUpdated.getComments() != null) this.comments = entityUpdated.getComments();
            }
        }
    }
}
