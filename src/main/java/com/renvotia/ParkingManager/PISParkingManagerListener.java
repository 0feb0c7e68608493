package com.renvotia.ParkingManager;

import com.renvotia.CoreEngine.DataManager.bo.PISFavoriteSpot;

public interface PISParkingManagerListener {
	public void notifyParkingSpaceDidChange(PISFavoriteSpot spot);
}
