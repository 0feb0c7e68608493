package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ListElementDao;

import de.greenrobot.dao.DaoException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class ListItemBase {

    protected String id;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    @JsonIgnore
    protected List<ListElement> listElementList;

    public ListItemBase() {
    }

    public ListItemBase(String id) {
        this.id = id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public synchronized List<ListElement> getListElementList() {
        if (listElementList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ListElementDao targetDao = daoSession.getListElementDao();
            listElementList = targetDao._queryListItem_ListElementList(id);
        }
        return listElementList;
    }

    public void onBeforeSave() {
    }
}
