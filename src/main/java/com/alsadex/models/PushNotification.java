package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.PushNotificationDao;

import de.greenrobot.dao.DaoException;

import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PushNotification implements Parcelable {

    protected String id;
    protected String title;
    protected String message;
    protected int status;
    protected Date date;
    protected Integer pushCode;
    protected String module;
    protected String target;

    /** Used to resolve relations */
    @JsonIgnore
    protected transient DaoSession daoSession;

    /** Used for active entity operations. */
    @JsonIgnore
    protected transient PushNotificationDao myDao;

    public PushNotification() {
    }

    public PushNotification(String id, String title, String message, int status, Date date, Integer pushCode, String module, String target) {
        this.id = id;
        this.title = title;
        this.message = message;
        this.status = status;
        this.date = date;
        this.pushCode = pushCode;
        this.module = module;
        this.target = target;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPushNotificationDao() : null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Integer getPushCode() {
        return pushCode;
    }

    public void setPushCode(Integer pushCode) {
        this.pushCode = pushCode;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(id);
        out.writeValue(title);
        out.writeValue(message);
        out.writeInt(status);
        out.writeValue(date);
        out.writeValue(pushCode);
        out.writeValue(module);
        out.writeValue(target);
    }

    public static final Parcelable.Creator<PushNotification> CREATOR = new Parcelable.Creator<PushNotification>() {
        @Override
        public PushNotification createFromParcel(Parcel in) {
            ClassLoader cl = PushNotification.class.getClassLoader();
            return new PushNotification((String) in.readValue(cl), (String) in.readValue(cl), (String) in.readValue(cl),
                    in.readInt(), (Date) in.readValue(cl), (Integer) in.readValue(cl), (String) in.readValue(cl),
                    (String) in.readValue(cl));
        }

        @Override
        public PushNotification[] newArray(int size) {
            return new PushNotification[size];
        }
    };

    public void onBeforeSave() {
    }
}
