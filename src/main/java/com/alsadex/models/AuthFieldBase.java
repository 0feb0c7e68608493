/*
 * Holds one auth field: a Long id, three JSON-bound strings, and a String idField that links it to
 * an AuthStructure. Jackson maps it to JSON and greenDAO to storage. __setDaoSession attaches it,
 * and delete, update and refresh then go through the field DAO. getAuthStructure loads the
 * structure by idField and caches it together with the key it used.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.alsadex.dao.AuthFieldDao;
import com.alsadex.dao.AuthStructureDao;
import com.alsadex.dao.DaoSession;

import de.greenrobot.dao.DaoException;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class AuthFieldBase
{

    protected Long id;
    protected String idField;
    /**
     * These JSON names match the field names; the annotation binds each key to its protected field
     * directly.
     */
    @JsonProperty("fdid")
    protected String fdid;
    @JsonProperty("label")
    protected String label;
    @JsonProperty("tp")
    protected String tp;
    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient AuthFieldDao myDao;

    /**
     * A String, because the structure is looked up by the String idField.
     */
    @JsonIgnore
    protected java.lang.String authStructure__resolvedKey;

    public AuthFieldBase()
    {
    }

    public AuthFieldBase(Long id)
    {
        this.id = id;
    }

    public AuthFieldBase(Long id, String idField, String fdid, String label, String tp)
    {
        this.id = id;
        this.idField = idField;
        this.fdid = fdid;
        this.label = label;
        this.tp = tp;
    }

    /**
     * A null session also clears myDao, which detaches the entity.
     */
    public void __setDaoSession(DaoSession daoSession)
    {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAuthFieldDao() : null;
    }

    public Long getId()
    {
        return id;
    }

    public void setId(Long id)
    {
        this.id = id;
    }

    public String getIdField()
    {
        return idField;
    }

    /**
     * Replacing idField makes a cached structure stale: the next getAuthStructure sees the
     * mismatch and reloads.
     */
    public void setIdField(String idField)
    {
        this.idField = idField;
    }

    public String getFdid()
    {
        return fdid;
    }

    public void setFdid(String fdid)
    {
        this.fdid = fdid;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getTp()
    {
        return tp;
    }

    public void setTp(String tp)
    {
        this.tp = tp;
    }

    /** To-one relationship, resolved on first access. */
    public AuthStructure getAuthStructure()
    {
        // Example: after setAuthStructure with a structure whose get_id() is "s1", calls return
        // the cache. After setIdField("s2"), the next call loads by "s2", which needs a session.
        if (authStructure__resolvedKey == null
                || !authStructure__resolvedKey.equals(idField))
        {
            if (daoSession == null)
            {
                throw new DaoException("Entity is detached from DAO context");
            }
            AuthStructureDao targetDao = daoSession.getAuthStructureDao();
            authStructure = targetDao.load(idField);
            // For a non-null idField, a null load result is cached too, so a missing row is not
            // requested again until idField changes.
            authStructure__resolvedKey = idField;
        }
        return authStructure;
    }

    @JsonIgnore
    protected AuthStructure authStructure;

    /**
     * idField takes the structure's get_id(), or null for a null structure, and is marked resolved
     * so no load follows.
     */
    public void setAuthStructure(AuthStructure authStructure)
    {
        this.authStructure = authStructure;
        idField = authStructure == null ? null : authStructure.get_id();
        authStructure__resolvedKey = idField;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete()
    {
        if (myDao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast assumes the runtime class is AuthField; other subclasses fail with
        // ClassCastException.
        myDao.delete((AuthField) this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update()
    {
        if (myDao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((AuthField) this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh()
    {
        if (myDao == null)
        {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((AuthField) this);
    }

    /** Only update attributes not null **/
    public void updateNotNull(AuthField src)
    {
        // Skips merging an object into itself.
        if (this != src)
        {
            // Nulls in src are skipped, so this method never clears a field.
            if (src.id != null)
            {
                this.id = src.id;
            }
            if (src.idField != null)
            {
                this.idField = src.idField;
            }
            if (src.fdid != null)
            {
                this.fdid = src.fdid;
            }
            if (src.label != null)
            {
                this.label = src.label;
            }
            if (src.tp != null)
            {
                this.tp = src.tp;
            }
            // This may load on an attached src; a detached src gives only a structure cached for
            // its current idField. When non-null, the structure's
            // key replaces the idField copied above.
            if ((src.daoSession != null
                    || (src.authStructure__resolvedKey != null
                            && src.authStructure__resolvedKey.equals(src.idField)))
                    && src.getAuthStructure() != null)
            {
                // This second getAuthStructure call hits the cache filled by the first, because
                // the key now equals src.idField.
                this.setAuthStructure(src.getAuthStructure());
            }
        }
    }

    public void onBeforeSave()
    {
    }

}
