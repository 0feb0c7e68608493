package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AMediaCateDao;
import com.alsadex.dao.CategoryMediaDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MediaModuleDao;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class CategoryMediaBase extends AbstractPojo {

    @JsonProperty("id") protected String id;
    @JsonProperty("name") protected String name;
    /**
     * Not bound to a JSON property here, so count, parentId and moduleId come only from
     * constructors, setters or the DAO.
     */
    protected Integer count;
    @JsonProperty("prio") protected Integer prio;
    protected String parentId;
    protected String moduleId;

    public CategoryMediaBase() { }

    public CategoryMediaBase(String id) {
        this.id = id;
    }

    public CategoryMediaBase(String id, String name, Integer count, Integer prio, String parentId, String moduleId) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.prio = prio;
        this.parentId = parentId;
        this.moduleId = moduleId;
    }

    /**
     * Attaching with a null session also clears myDao, so delete, update and refresh throw until
     * the entity is attached again.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getCategoryMediaDao() : null;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getPrio() {
        return prio;
    }

    public void setPrio(Integer prio) {
        this.prio = prio;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    @JsonIgnore
    protected transient DaoSession daoSession;

    /** To-one relationship, resolved on first access. */
    @JsonIgnore
    protected String parent__resolvedKey;
    @JsonIgnore
    protected CategoryMedia parent;

    /** To-one relationship, resolved on first access. */
    @JsonIgnore
    protected String module__resolvedKey;
    @JsonIgnore
    protected MediaModule module;

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @JsonIgnore
    protected List<CategoryMedia> children;

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    @JsonIgnore
    protected List<AMediaCate> medias;

    @JsonIgnore
    protected transient CategoryMediaDao myDao;

    public void onBeforeSave() {

    }

    /** To-one relationship, resolved on first access. */
    public CategoryMedia getParent() {
        String __key = this.parentId;
        // The keys are compared by reference, not with equals, so an equal id held in a different
        // String object still causes a reload; a null parentId always reloads because the resolved
        // key stays null.
        if (parent__resolvedKey == null || parent__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryMediaDao targetDao = daoSession.getCategoryMediaDao();
            // If no row has this key, parent becomes null and that null result is cached under the
            // key.
            CategoryMedia parentNew = targetDao.load(__key);
            parent = parentNew;
            parent__resolvedKey = __key;
        }
        return parent;
    }

    public void setParent(CategoryMedia parent) {
        this.parent = parent;
        // Keeps parentId and the cached key in step with the object, so the next getParent returns
        // it without a query; passing null clears the id.
        parentId = parent == null ? null : parent.getId();
        parent__resolvedKey = parentId;
    }

    /** To-one relationship, resolved on first access. */
    public MediaModule getModule() {
        String __key = this.moduleId;
        // Same reference check as getParent: any other String instance, or a null moduleId, causes
        // a new load.
        if (module__resolvedKey == null || module__resolvedKey != __key) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MediaModuleDao targetDao = daoSession.getMediaModuleDao();
            MediaModule moduleNew = targetDao.load(__key);
            module = moduleNew;
            module__resolvedKey = __key;
        }
        return module;
    }

    public void setModule(MediaModule module) {
        this.module = module;
        // Keeps moduleId and the cached key in step with the object; passing null clears the id.
        moduleId = module == null ? null : module.getId();
        module__resolvedKey = moduleId;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<CategoryMedia> getChildren() {
        if (children == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CategoryMediaDao targetDao = daoSession.getCategoryMediaDao();
            // The query uses the current id, so after changing id call resetChildren to drop
            // children loaded for the old one.
            List<CategoryMedia> childrenNew = targetDao._queryCategoryMedia_Children(id);
            children = childrenNew;
        }
        return children;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetChildren() {
        children = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<AMediaCate> getMedias() {
        // Loaded once per reset; a non-null cached list is returned even if the stored rows have
        // changed since.
        if (medias == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AMediaCateDao targetDao = daoSession.getAMediaCateDao();
            List<AMediaCate> mediasNew = targetDao._queryCategoryMedia_Medias(id);
            medias = mediasNew;
        }
        return medias;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetMedias() {
        medias = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        // The cast requires every instance to be a CategoryMedia; any other subclass would throw
        // ClassCastException here and in update and refresh.
        myDao.delete((CategoryMedia) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((CategoryMedia) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((CategoryMedia) this);
    }

    /**
     * Copies only the non-null values from updatedElement, so a null there never clears a field
     * here. Passing the same instance does nothing.
     */
    public void updateNotNull(CategoryMedia updatedElement) {
        if (this != updatedElement) {
            if (updatedElement.id != null) {
                this.id = updatedElement.id;
            }
            if (updatedElement.name != null) {
                this.name = updatedElement.name;
            }
            if (updatedElement.count != null) {
                this.count = updatedElement.count;
            }
            if (updatedElement.prio != null) {
                this.prio = updatedElement.prio;
            }
            // When both a parentId and a parent object are given, the later setParent wins and
            // overwrites parentId with the parent's id.
            if (updatedElement.parentId != null) {
                this.parentId = updatedElement.parentId;
            }
            if (updatedElement.moduleId != null) {
                this.moduleId = updatedElement.moduleId;
            }
            // Only relationships already resolved or set on updatedElement for its current keys
            // are copied; no queries run here, so a detached element can be merged.
            if (updatedElement.parent != null
                    && updatedElement.parent__resolvedKey == updatedElement.parentId) {
                this.setParent(updatedElement.parent);
            }
            if (updatedElement.module != null
                    && updatedElement.module__resolvedKey == updatedElement.moduleId) {
                this.setModule(updatedElement.module);
            }
            // This shares the other element's cached list instead of copying it, so later changes
            // to that list show on both entities.
            if (updatedElement.children != null) {
                this.children = updatedElement.children;
            }
            if (updatedElement.medias != null) {
                this.medias = updatedElement.medias;
            }
        }
    }

}
