package com.renvotia.GeoNotification;

public interface PISGeoNotificationManagerListener {
	public void notifyNewNotificationAvailable();
}
