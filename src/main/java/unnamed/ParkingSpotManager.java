package unnamed;

import android.content.Context;

import com.renvotia.CoreEngine.DataManager.bo.PISFavoriteSpot;
import com.renvotia.ParkingManager.PISParkingManagerListener;

import java.util.ArrayList;

/**
 * This class retrieves and removes the parking spot
 * stored in the data store, and notifies its listeners
 * when the spot is removed.
 */
public class ParkingSpotManager
{

	private static ParkingSpotManager INSTANCE = new ParkingSpotManager();
	private DataStore parkingStore = null;
	// android context where the manager is running
	private Context context = null;
	// list of objetrs to notify
	private ArrayList listeners;
	private ArrayList listenerKeys;
	
	private ParkingSpotManager()
	{
		
	}
	
	public static ParkingSpotManager getInstance()
	{
		return INSTANCE;
	}
	
	/**
	 * Notify the listeners (typically one)
	 * that a change in spot has been done
	 */
	private void notifyListeners(PISFavoriteSpot spot)
	{
		// Fails with a null pointer exception if init has not created the listener list.
		for (int i=0; i<listeners.size(); i++)
		{
			((PISParkingManagerListener) listeners.get(i)).notifyParkingSpaceDidChange(spot);
		}
	}
	
	public PISFavoriteSpot getSpot(int mapId)
	{
		PISFavoriteSpot spot = null;
		if (INSTANCE.parkingStore != null)
		{
			// Only the first stored spot is used, returned as a copy; null when there is no store
			// or no record.
			ArrayList spots = INSTANCE.parkingStore.getRecords(mapId, "PARKINGSPOT");
			if (spots != null && spots.size() > 0)
			{
				spot = new PISFavoriteSpot((PISFavoriteSpot) spots.get(0));
			}
		}
		return spot;
	}
	
	public void init(Context p_context)
	{
		this.context = p_context;
		// init on the store runs every time so it picks up the newest context.
		if (INSTANCE.parkingStore == null)
		{
			INSTANCE.parkingStore = DataStore.getInstance();
			INSTANCE.parkingStore.init(p_context);
		}
		else
		{
			INSTANCE.parkingStore.init(p_context);
		}
		if (listeners == null)
		{
			listeners = new ArrayList();
		}
		if (listenerKeys == null)
		{
			listenerKeys = new ArrayList();
		}
	}
	
	/**
	 * Listeners are deduplicated by key, not by object, so a second listener under the same key is
	 * ignored. init must run first.
	 */
	public void addListener(PISParkingManagerListener listener, String key)
	{
		if (!listenerKeys.contains(key))
		{
			listenerKeys.add(key);
			listeners.add(listener);
		}
	}

	
	public void removeSpot(int mapId)
	{
		if (INSTANCE.parkingStore != null)
		{
			INSTANCE.parkingStore.deleteRecord(mapId, "PARKINGSPOT");
            // Listeners get null to show the spot was removed.
            INSTANCE.notifyListeners(null);
		}
	}

	
}
