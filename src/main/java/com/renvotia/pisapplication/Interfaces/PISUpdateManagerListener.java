package com.renvotia.pisapplication.Interfaces;

import java.util.ArrayList;

/**
 * Relayed from the update manager: the packages ("name:size") to download, then the download done.
 */
public interface PISUpdateManagerListener {
	public void notifyDataAvailableToDownload(int step, ArrayList packagesVersions);
	public void notifyDataAvailableToInstall(int step);
}
