/*
 * Holds one form field tied to an agenda record through myagendaId, and exposes it to JSON and to
 * DAO persistence. __setDaoSession must be called first: it attaches the entity to a session and
 * picks the form DAO from it. delete, update and refresh then go through that DAO. getMyAgenda
 * loads the linked agenda through the session's agenda DAO, and caches it against the key it was
 * loaded for. Without a session each of these calls throws DaoException. updateNotNull merges the
 * non-null values of another form into this one.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MyAgendaDao;
import com.alsadex.dao.MyAgendaFormDao;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

/**
 * JSON keys that have no matching property are skipped, so deserialization does not fail on them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MyAgendaFormBase extends AbstractPojo {

    /**
     * Transient and JSON-ignored, so the session stays out of both Java serialization and JSON;
     * only __setDaoSession assigns it.
     */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /**
     * Derived from daoSession; a null value means the entity is detached, which delete, update and
     * refresh check before use.
     */
    @JsonIgnore
    protected transient MyAgendaFormDao myDao;

    protected Long id;
    protected String type;
    protected String name;
    protected String fieldId;
    protected Boolean secure;
    /**
     * Foreign key of the linked agenda; getMyAgenda compares it against myAgenda__resolvedKey to
     * decide whether its cache is still valid.
     */
    protected Long myagendaId;


    @JsonIgnore
    protected MyAgenda myAgenda;
    /**
     * The myagendaId value that myAgenda was last loaded or set for; for example, if the agenda
     * was loaded for 5 and setMyagendaId(7) is called, the next getMyAgenda call reloads for 7.
     */
    @JsonIgnore
    protected Long myAgenda__resolvedKey;

    public MyAgendaFormBase() {
    }

    public MyAgendaFormBase(Long id) {
        this.id = id;
    }

    public MyAgendaFormBase(Long id, String type, String name, String fieldId, Boolean secure, Long myagendaId) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.fieldId = fieldId;
        this.secure = secure;
        this.myagendaId = myagendaId;
    }

    /**
     * Passing null detaches the entity: myDao becomes null as well, so later DAO calls throw.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMyAgendaFormDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public Boolean getSecure() {
        return secure;
    }

    public void setSecure(Boolean secure) {
        this.secure = secure;
    }

    public Long getMyagendaId() {
        return myagendaId;
    }

    public void setMyagendaId(Long myagendaId) {
        this.myagendaId = myagendaId;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public MyAgenda getMyAgenda() {
        // Reloads when nothing has been resolved yet or the key changed since the last load; an
        // unchanged key returns the cached object without a query.
        if (myAgenda__resolvedKey == null
                || !myAgenda__resolvedKey.equals(myagendaId)) {
            // A session is required even when only the key changed, so a detached entity can read
            // its agenda only while the cache still matches.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MyAgendaDao targetDao = daoSession.getMyAgendaDao();
            myAgenda = targetDao.load(myagendaId);
            // Records which key the cache belongs to, so repeated calls with the same myagendaId
            // do not query again.
            myAgenda__resolvedKey = myagendaId;
        }
        return myAgenda;
    }

    /**
     * Keeps the object, the foreign key and the resolved key in step; for example, an agenda with
     * id 3 sets both myagendaId and the resolved key to 3, so getMyAgenda returns it without
     * loading. Null clears the key.
     */
    public void setMyAgenda(MyAgenda myAgenda) {
        this.myAgenda = myAgenda;
        myagendaId = myAgenda == null ? null : myAgenda.getId();
        myAgenda__resolvedKey = myagendaId;
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The cast requires this object to be a MyAgendaForm instance; any other subclass would
        // fail here with ClassCastException.
        myDao.delete((MyAgendaForm) this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MyAgendaForm) this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MyAgendaForm) this);
    }

    /**
     * For each not null property, copy it
     */
    public void updateNotNull(MyAgendaForm objectToUpdate) {
        // Merging an object into itself changes nothing, so it returns at once.
        if (this == objectToUpdate) {
            return;
        }

        // The id is copied too, so after the merge this object can point at another row.
        if (objectToUpdate.id != null) {
            this.id = objectToUpdate.id;
        }
        if (objectToUpdate.type != null) {
            this.type = objectToUpdate.type;
        }
        if (objectToUpdate.name != null) {
            this.name = objectToUpdate.name;
        }
        if (objectToUpdate.fieldId != null) {
            this.fieldId = objectToUpdate.fieldId;
        }
        if (objectToUpdate.secure != null) {
            this.secure = objectToUpdate.secure;
        }
        if (objectToUpdate.myagendaId != null) {
            this.myagendaId = objectToUpdate.myagendaId;
        }
        // Calling getMyAgenda on the source may load through the source's session and throws
        // DaoException if the source is detached and its cache does not match its key; setMyAgenda
        // then also overwrites myagendaId with the agenda's id.
        if (objectToUpdate.getMyAgenda() != null) {
            this.setMyAgenda(objectToUpdate.getMyAgenda());
        }

    }

    /**
     * Does nothing in this class; subclasses can override it.
     */
    public void onBeforeSave() {

    }
}
