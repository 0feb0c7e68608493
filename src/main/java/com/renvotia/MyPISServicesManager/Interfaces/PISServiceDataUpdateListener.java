package com.renvotia.MyPISServicesManager.Interfaces;

/**
 * Told, with step 1, that a data update can be downloaded, then that it can be installed.
 */
public interface PISServiceDataUpdateListener {
	public void notifyDataUpdateAvailableToDownload(int step);
	public void notifyDataUpdateAvailableToInstall(int step);
}
