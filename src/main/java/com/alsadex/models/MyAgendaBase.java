/*
 * Base entity for an agenda row with driver, help and raz columns, plus a lazily queried to-many
 * list of MyAgendaForm keyed by this agenda's id. A DAO session set through __setDaoSession
 * supplies the agenda DAO for delete, update and refresh, and the form DAO for the list query.
 * updateNotNull merges non-null values and the form list from another agenda.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MyAgendaDao;
import com.alsadex.dao.MyAgendaFormDao;
import com.alsadex.entities.AbstractPojo;

import de.greenrobot.dao.DaoException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class MyAgendaBase extends AbstractPojo {

    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected transient MyAgendaDao myDao;

    /**
     * Cached to-many result. Null means not loaded yet, and resetMyAgendaFormList sets it back to
     * null.
     */
    @JsonIgnore
    protected List<MyAgendaForm> myAgendaFormList;

    protected Long id;
    protected String driver;
    protected String help;
    protected Boolean raz;

    public MyAgendaBase() {
    }

    public MyAgendaBase(Long id) {
        this.id = id;
    }

    public MyAgendaBase(Long id, String driver, String help, Boolean raz) {
        this.id = id;
        this.driver = driver;
        this.help = help;
        this.raz = raz;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the agenda. After that, delete, update, refresh and an unloaded
        // list fetch throw DaoException.
        myDao = daoSession != null ? daoSession.getMyAgendaDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDriver() {
        return driver;
    }

    public void setDriver(String driver) {
        this.driver = driver;
    }

    public String getHelp() {
        return help;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public Boolean getRaz() {
        return raz;
    }

    public void setRaz(Boolean raz) {
        this.raz = raz;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted,
     * make changes to the target entity.
     */
    public synchronized List<MyAgendaForm> getMyAgendaFormList() {
        // The query runs only while no list is cached. If id changes afterwards, the old list
        // stays until it is reset. Being synchronized with reset stops two threads from both
        // querying or racing a reset.
        if (myAgendaFormList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MyAgendaFormDao targetDao = daoSession.getMyAgendaFormDao();
            myAgendaFormList = targetDao._queryMyAgenda_MyAgendaFormList(id);
        }
        return myAgendaFormList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetMyAgendaFormList() {
        myAgendaFormList = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}. Entity must be attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete((MyAgenda) this);
    }

    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update((MyAgenda) this);
    }

    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh((MyAgenda) this);
    }

    public void updateNotNull(MyAgenda oldModel) {
        if (this == oldModel) return;

        if (oldModel.id != null) {
            this.id = oldModel.id;
        }

        if (oldModel.driver != null) {
            this.driver = oldModel.driver;
        }

        if (oldModel.help != null) {
            this.help = oldModel.help;
        }

        if (oldModel.raz != null) {
            this.raz = oldModel.raz;
        }


        // On a detached oldModel with no cached list, this call throws DaoException. The list
        // reference is assigned as is, so both agendas then share one list object.
        if (oldModel.getMyAgendaFormList() != null) {
            this.myAgendaFormList = oldModel.getMyAgendaFormList();
        }


    }

    public void onBeforeSave() {
    }

}
