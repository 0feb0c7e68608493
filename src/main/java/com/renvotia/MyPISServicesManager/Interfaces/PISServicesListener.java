package com.renvotia.MyPISServicesManager.Interfaces;

/**
 * Told the state of the locator services: 1 ready, -1 setup or update failed.
 */
public interface PISServicesListener {
	public void notifyServicesReady(int state);
}
