/*
 * Stores and queries push notifications in the DAO session of the event id given to the
 * constructor. Status is an integer: the list drops status 3, the unread checks count status 1 or
 * below, the unseen count takes only status 0, and marking read sets 2. Incoming lists add only
 * unknown ids, while single saves replace the stored row but keep its push code.
 */
package com.alsadex.providers.moduleproviders;

import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.PushNotificationDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.models.PushNotification;
import com.alsadex.utils.CollectionsUtils;

import java.util.List;

public class NotificationsModuleProvider extends ModuleProvider {

	/**
	 * Picks the DAO session for every query; fixed at construction.
	 */
	private long mEventID;

	public static String menuId() {
		return "notifcenter";
	}

	/**
	 * Excludes status 3 and orders newest first.
	 */
	public List<PushNotification> getPushNotifications() {
	    DaoSession session = Application.getInstance().getDaoSession(mEventID);
		PushNotificationDao dao = session.getPushNotificationDao();
		return dao.queryBuilder()
				.where(PushNotificationDao.Properties.Status.notEq(3))
				.orderDesc(PushNotificationDao.Properties.Date)
				.list();
	}

	@Override
	public AbstractPojo getEntity(long pId) {
		return null;
	}

	@Override
	public String getMenuId() {
		return menuId();
	}
	
	public NotificationsModuleProvider(long pEventId) {
		super();
        mEventID = pEventId;
	}
	
	/**
	 * The newest notification's date in milliseconds since the epoch, or 0 when the table is
	 * empty; that row's date must not be null.
	 */
	public long getLastTimestamp() {
		List<PushNotification> list = Application.getInstance().getDaoSession(mEventID).getPushNotificationDao().queryBuilder()
				.orderDesc(PushNotificationDao.Properties.Date).limit(1).list();
		if (!CollectionsUtils.isEmpty(list)) {
			return list.get(0).getDate().getTime();
		}
        return 0;
	}

	/**
	 * A null list gives false; an empty list gives true without writes. Ids already stored are
	 * skipped, so their status and other fields stay as they are.
	 */
	public boolean saveNotifications(List<PushNotification> pNotifications) {
		if (pNotifications != null) {
			PushNotificationDao dao = Application.getInstance()
                    .getDaoSession(mEventID)
                    .getPushNotificationDao();
			if (!CollectionsUtils.isEmpty(pNotifications)) {
				for (PushNotification n : pNotifications) {
					PushNotification p = dao.load(n.getId());
					if (p == null) {
						dao.insert(n);
					}
				}
			}
			return true;
		}
		return false;
	}

	public boolean hasUnreadNotifications() {
		PushNotificationDao dao = Application.getInstance()
                .getDaoSession(mEventID)
                .getPushNotificationDao();
		long count = dao.queryBuilder().where(PushNotificationDao.Properties.Status.le(1)).count();
		return count > 0;
	}

	/**
	 * Counts only status 0, a subset of the unread count below.
	 */
	public int getUnseenNotificationsCount() {
        PushNotificationDao dao = Application.getInstance()
                .getDaoSession(mEventID)
                .getPushNotificationDao();
        return (int)dao.queryBuilder().where(PushNotificationDao.Properties.Status.eq(0)).count();
	}

	/**
	 * Same filter as hasUnreadNotifications, returning the count.
	 */
	public int getUnReadNotificationsCount() {
        PushNotificationDao dao = Application.getInstance()
                .getDaoSession(mEventID)
                .getPushNotificationDao();
        return (int)dao.queryBuilder().where(PushNotificationDao.Properties.Status.le(1)).count();
	}
	
	/**
	 * Only a status below 2 is raised to 2; status 2 or 3 and empty ids leave the row untouched.
	 */
	public void markNotificationAsRead(PushNotification notification) {
		if (!TextUtils.isEmpty(notification.getId()) && notification.getStatus() < 2) {
			notification.setStatus(2);
            Application.getInstance()
                    .getDaoSession(mEventID)
                    .getPushNotificationDao()
                    .insertOrReplace(notification);
		}
	}
	
	/**
	 * Ignored when the id is empty. A stored non-null push code is copied over the incoming one,
	 * even when the incoming notification has its own.
	 */
	public void saveNotification(PushNotification notification) {
		if (!TextUtils.isEmpty(notification.getId())) {
            PushNotificationDao dao = Application.getInstance()
                    .getDaoSession(mEventID)
                    .getPushNotificationDao();
			PushNotification p = dao.load(notification.getId());
			// do not overwrite push codes
			if (p != null && p.getPushCode() != null) {
				notification.setPushCode(p.getPushCode());
			}
			dao.insertOrReplace(notification);
		}
	}
}
