/*
 * Records user actions as rows of a local SQLite table named tracking, and hands their upload to a
 * background service. The single instance must get a Context from initialize before use. track,
 * sendTracking and startTaskPushTrackings do nothing when the context, settings or helper they
 * need are missing. track turns the three enums into fixed strings and inserts one row;
 * getArrListTracking and getMaxIdTracking read rows back, and deleteTracking removes them by an
 * upper bound on id_tracking. startTaskPushTrackings schedules a repeating TrackingTask on a
 * shared Timer, and stopPushTrackings cancels it.
 */
package com.renvotia.CoreEngine.DataManager.ba;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.renvotia.CoreEngine.ExchangeManager.PISExchangeManagerIService;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ActionLogEntry;
import unnamed.PisSettings;
import unnamed.TrackingTask;
import unnamed.UserDbHelper;

public class PISTrackingDB {
	
	/**
	 * Where a tracked event happened. track maps each value to an upper-case type_target string,
	 * and maps PISTargetNull to an empty type and id.
	 */
	public enum PISTarget {
		PISTargetNull,
		PISTargetBanner,
		PISTargetNote,
		PISTargetNotification,
		PISTargetMap,
		PISTargetPark,
		PISTargetMyVisit,
		PISTargetExhibitor,
		PISTargetSession, 
		PISTargetPOI,
		PISTargetAds,
		PISTargetNews,
	}

	/**
	 * The kind of object an event concerns. track stores exhibitors as EXPOSANTS, sessions as
	 * SESSIONS, and PISObjectNull as an empty type and id.
	 */
	public enum PISObject {
		PISObjectNull,
		PISObjectExhibitor,
		PISObjectSession
	}
	
	/**
	 * What the user did. track writes each value as its matching ACTION string in type_action.
	 */
	public enum PISAction {
		PISActionClick,
		PISActionDisplay,
		PISActonInsert,
		PISActionLocate,
		PISActionCancel,
		PISActionDelete
	}

	/**
	 * Timer and task behind the periodic push. pushTask is null whenever nothing is scheduled,
	 * which is how startTaskPushTrackings refuses a second schedule.
	 */
	private Timer timer = null;
	private TimerTask pushTask  = null; 
	
	/**
	 * Created eagerly when the class loads, and the private constructor leaves getInstance as the
	 * only way to reach it.
	 */
	private static PISTrackingDB instance = new PISTrackingDB();
	
	public static String   LOG_TAG = PISTrackingDB.class.getName();
	
	private  Intent        serviceIntent = null;
	
    /**
     * Set by initialize. sendTracking and startTaskPushTrackings skip all work while it is null,
     * and track loads its settings through it.
     */
    Context context = null;
    
	/**
	 * Obtained on the first initialize and reused afterwards. track skips recording while it is
	 * null.
	 */
	private UserDbHelper dbHelper = null;

    private PISTrackingDB(){}; 

    public static PISTrackingDB getInstance() { return instance; }

    /**
     * Keeps the given Context but gets the helper only on the first call, so a later call changes
     * the context and still reuses the same helper.
     */
    public boolean initialize(Context context) {
    	
    	this.context = context;
    	boolean bSuccess = false;

    	 if ( dbHelper == null )
    		 dbHelper = UserDbHelper.getInstance(context);
    		 

    	return bSuccess;

    }	
    public boolean reInitialize(Context context) {
    	
    	boolean bSuccess = false;

    	
    	return bSuccess;
    }	

    public boolean stop(Context context) {
    	
    	boolean bSuccess = false;

    	return bSuccess;

    }	

    public void onDestroy(Context context) {
    	
    	
    }
    
    public boolean sendTracking(){
    	
    	Boolean bSuccess = false;
    	
    	if (context != null) {
    		
    		PisSettings globalAppSettings = PisSettings.loadFromPreferences(context);	
			
			if (globalAppSettings != null) { 
				
				// An explicit Intent to PISExchangeManagerIService. The action string selects the
				// tracking upload, and the extra carries the upload URL taken from the freshly
				// loaded settings.
				serviceIntent = new Intent(context, PISExchangeManagerIService.class);
				serviceIntent.setAction("com.renvotia.CoreEngine.ExchangeManager.ACTION_TRACKING_SEND");
				
				serviceIntent.putExtra("com.renvotia.CoreEngine.ExchangeManager.UPLOAD_URL", globalAppSettings.getTrackingDataUploadUrl()); 			
				context.startService(serviceIntent);
			}
    		
    	}
		return bSuccess;
    }
    
    public void startTaskPushTrackings(){
		
		if (context != null) {
			PisSettings globalAppSettings = PisSettings.loadFromPreferences(context);	
			
			if (globalAppSettings != null) { 
				
				// Schedules only when nothing is scheduled yet, tracking is enabled and the
				// interval is positive. A repeated call while a task is scheduled is ignored.
				if (pushTask == null && globalAppSettings.getTrackingEnabled() && globalAppSettings.getTrackingDataInterval() > 0 ) {
		    		
					pushTask = new TrackingTask(this);			
					
					if (pushTask != null) {
						
			    		if (timer == null)
				    		timer = new Timer();   
			    		
			            // The first run comes 30000 ms after scheduling, then one every interval
			            // seconds in milliseconds; for example, an interval of 60 gives a period
			            // of 60000 ms.
			            timer.scheduleAtFixedRate(pushTask, 30000, (long) globalAppSettings.getTrackingDataInterval() * 1000L);
		            
					}
				}
			}
		}
	}
    
    /**
     * Cancels only the task and leaves the Timer alive. Clearing pushTask lets a later
     * startTaskPushTrackings schedule a fresh TrackingTask on the same Timer.
     */
    public void stopPushTrackings() {
    	if (pushTask != null) {
    		pushTask.cancel();
    		pushTask = null;
    	}
    }
    
	/**
	 * Returns every row with id_tracking at or below trackCode, in ascending id_tracking order, as
	 * ActionLogEntry objects. If the query throws an SQLiteException, it returns an empty list
	 * instead.
	 */
	public ArrayList getArrListTracking(int trackCode) {

		ActionLogEntry data = null;
		ArrayList<ActionLogEntry> arrData = new ArrayList<ActionLogEntry>();
		Cursor cursorTrack = null;
		SQLiteDatabase database = dbHelper.getReadableDatabase();
		
		String tracking = "tracking";
		// The cursor is read by position, so the index passed to each getter below must follow
		// this column order.
		String[] allColTrack = new String[] { "_id",
												"type_action",
												"tm_ecriture",
												"type_object",
												"id_object",
												"type_target", 
												"id_target",
												"id_tracking"};
		
		try {
			cursorTrack = database.query(tracking, allColTrack, "id_tracking<=?", new String[] {String.valueOf(trackCode)}, null, null, "id_tracking", null);

			if (cursorTrack != null) {
				if ( cursorTrack.getCount() > 0 ) {
			        while( cursorTrack.moveToNext() ) {
			        	
			        	data = new ActionLogEntry();
			        	data.setCode( cursorTrack.getInt(0) );
			        	data.setTypeAction( cursorTrack.getString(1));
			        	
			        	// tm_ecriture comes back as text and is turned into a date by the entry's
			        	// own parseDate.
			        	data.setTmEcriture( data.parseDate(cursorTrack.getString(2)) );
			        	
			        	data.setTypeObject(cursorTrack.getString(3));
			        	data.setIdObject(cursorTrack.getString(4));
			        	
			        	data.setTypeTarget(cursorTrack.getString(5));
			        	data.setIdTarget(cursorTrack.getString(6));
			        	data.setKind( cursorTrack.getInt(7));
			        	
			        	arrData.add(data);
			        }    
				}
				
				if (cursorTrack != null ) 
					cursorTrack.close();
				
			}else
				arrData.clear();


		}catch ( SQLiteException e) {
			Log.d (LOG_TAG, e.toString() );
			
			if (arrData != null) {
				arrData.clear();
			}

		} finally {
			
			// Close the database and release any associated locks.
			database.close();
			// Close the dbHelper
			dbHelper.close();
		}
	    
		return arrData;
	}
	
	/**
	 * Returns the largest id_tracking in the table. The value -1 remains only when the query
	 * throws an SQLiteException or yields no row.
	 */
	public int getMaxIdTracking() {

		int maxIdTracking = -1;
		Cursor cursorTrack = null;
		SQLiteDatabase database = dbHelper.getReadableDatabase();

		try {
			cursorTrack = database.rawQuery("SELECT max(id_tracking) from tracking", null);

			if (cursorTrack != null)
				cursorTrack.moveToFirst();		
			
			if ( cursorTrack.getCount() > 0 )
				maxIdTracking = cursorTrack.getInt(0); 
			
			cursorTrack.close();

		}catch ( SQLiteException e) {
			Log.d (LOG_TAG, e.toString() );
			

		} finally {
			
			// Close the database and release any associated locks.
			database.close();
			// Close the dbHelper
			dbHelper.close();
		}

	    
		return maxIdTracking ;
	}
	/**
	 * Removes every row with id_tracking at or below idTrackingDel, the same bound rule
	 * getArrListTracking uses to select rows.
	 */
	public void deleteTracking(int idTrackingDel) {

		String deleteTrack = "DELETE from tracking WHERE id_tracking<=" + idTrackingDel;
		
		SQLiteDatabase database = dbHelper.getWritableDatabase();
		Cursor future = null;

		try {
			future = database.rawQuery ( deleteTrack, null );		

				// rawQuery only prepares the statement; stepping the cursor with moveToFirst is
				// what makes the DELETE run.
				if (future != null)
					future.moveToFirst();
			
			future.close();			

		} catch ( SQLiteException e) {
			Log.d (LOG_TAG, e.toString() );

		} finally {
			// Close the database and release any associated locks.
			database.close();
			// Close the dbHelper
			dbHelper.close();
		}
	}
	
	public void track(PISAction action, PISObject object, String idObject, PISTarget target, String idTarget) {
		
    	// Settings are reloaded on every call, so a change to the enabled flag or the upload URL
    	// applies from the next event on.
    	PisSettings globalAppSettings = PisSettings.loadFromPreferences(context);	 
    	    	    	
    	Log.d(LOG_TAG, "PIS (intern) We track :"+action.name());

		// Empty, disabled or data upload Url not set, do nothing else.
		if( (globalAppSettings != null) && (globalAppSettings.getTrackingEnabled() && globalAppSettings.getTrackingDataUploadUrl() != null && dbHelper != null) ){
		
			// A null action, object or target matches no branch below and leaves that part of the
			// entry unset.
			ActionLogEntry aleNew = new ActionLogEntry();
			

			if(object == PISObject.PISObjectExhibitor)
				{aleNew.setTypeObject("EXPOSANTS");
					aleNew.setIdObject(idObject);}
			if(object == PISObject.PISObjectSession)
				{aleNew.setTypeObject("SESSIONS");
				aleNew.setIdObject(idObject);}
			if(object == PISObject.PISObjectNull)
				{aleNew.setTypeObject("");
				aleNew.setIdObject("");}
			
			if(action == PISAction.PISActionClick) aleNew.setTypeAction("ACTIONCLICK");
			if(action == PISAction.PISActionDisplay) aleNew.setTypeAction("ACTIONDISPLAY");
			if(action == PISAction.PISActonInsert) aleNew.setTypeAction("ACTIONINSERT");
			if(action == PISAction.PISActionLocate) aleNew.setTypeAction("ACTIONLOCATE");
			if(action == PISAction.PISActionCancel) aleNew.setTypeAction("ACTIONCANCEL");
			if(action == PISAction.PISActionDelete) aleNew.setTypeAction("ACTIONDELETE");
			
			if(target ==  PISTarget.PISTargetBanner) {aleNew.setTypeTarget("PISTARGETBANNER");aleNew.setIdTarget(idTarget);}
			if(target ==  PISTarget.PISTargetNote){ aleNew.setTypeTarget("PISTARGETNOTE"); aleNew.setIdTarget(idTarget);}
			if(target ==  PISTarget.PISTargetNotification) { aleNew.setTypeTarget("PISTARGETNOTIFICATION"); aleNew.setIdTarget(idTarget);}
			if(target ==  PISTarget.PISTargetExhibitor) { aleNew.setTypeTarget("PISTARGETEXHIBITOR"); aleNew.setIdTarget(idTarget);}
			if(target ==  PISTarget.PISTargetSession) { aleNew.setTypeTarget("PISTARGETSESSION"); aleNew.setIdTarget(idTarget);}
			if(target ==  PISTarget.PISTargetMap) { aleNew.setTypeTarget("PISTARGETMAP"); aleNew.setIdTarget(idTarget);}
			if(target ==  PISTarget.PISTargetMyVisit) { aleNew.setTypeTarget("PISTARGETMYVISIT"); aleNew.setIdTarget(idTarget);}
			if(target ==  PISTarget.PISTargetPark) { aleNew.setTypeTarget("PISTARGETPARK"); aleNew.setIdTarget(idTarget);}
			if(target ==  PISTarget.PISTargetAds) { aleNew.setTypeTarget("PISTARGETADS"); aleNew.setIdTarget(idTarget);}
			if(target ==  PISTarget.PISTargetNews) { aleNew.setTypeTarget("PISTARGETNEWS"); aleNew.setIdTarget(idTarget);}
			if(target ==  PISTarget.PISTargetPOI) { aleNew.setTypeTarget("PISTARGETPOI"); aleNew.setIdTarget(idTarget);}
			if(target ==  PISTarget.PISTargetNull) { aleNew.setTypeTarget(""); aleNew.setIdTarget("");}
	
			// Stamps the entry with the moment it is recorded.
			aleNew.setTmEcriture(new Date());
	
		    SQLiteDatabase database = dbHelper.getWritableDatabase();
		    
		    try {
	
		        ContentValues values = aleNew.toContentValues();
	
		        // insertOrThrow raises SQLiteException when the insert fails; it is logged here,
		        // so the event is dropped without reaching the caller.
		        database.insertOrThrow("tracking", null, values);

		    } catch ( SQLiteException e) {
		        Log.d (LOG_TAG, e.toString() );
		    }
		    // These closes sit outside a finally block, so they run only when no exception other
		    // than SQLiteException escaped the try.
		    database.close();
		    dbHelper.close();
		}
	}
	
}
