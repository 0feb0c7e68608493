/*
 * Bootstraps an SDK of data bundles, positioning and beacon managers inside an Android app,
 * holding all state on one shared instance. initialize stores the context and listener, then
 * checkVersionAndSetup compares bundled asset versions with those saved in preferences. When this
 * is the first install or an asset is newer, it copies archives into "<external
 * files>/renvotia/box" and extracts them one at a time through PISExtractDataBundle, which reports
 * back through notifyDataInstalled. Once the core engine, exhibit and map flags are all true,
 * applyPendingVersion records the versions from version.json and initializeManagers starts and
 * links the managers. Update broadcasts reach the update listener through the inner receiver, and
 * requestInstallData stops the managers and schedules a restart task.
 */
package com.renvotia.pisapplication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.renvotia.CoreEngine.DataManager.ba.PISTrackingDB;
import com.renvotia.CoreEngine.DataManager.bo.PISFavoriteSpot;
import com.renvotia.CoreEngine.DataManager.bo.PISPosition;
import com.renvotia.CoreEngine.ScanIBeacon.PISScanIBeaconClass;
import com.renvotia.GeoNotification.PISGeoNotificationManagerListener;
import com.renvotia.ParkingManager.PISParkingManagerListener;
import com.renvotia.pisapplication.Interfaces.PISAppClassListener;
import com.renvotia.pisapplication.Interfaces.PISUpdateManagerListener;
import com.renvotia.pisapplication.UpdateManager.PISExtractDataBundle;
import com.renvotia.pisapplication.UpdateManager.PISUpdateManagerClass;
import com.renvotia.pisapplication.UpdateManager.PISUpdateManagerIService;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;

import unnamed.AppInitTask;
import unnamed.AppSettings;
import unnamed.AssetCopier;
import unnamed.GeoNotificationMatcher;
import unnamed.DataInstallListener;
import unnamed.DataVersions;
import unnamed.LocationTracker;
import unnamed.MapConfigReader;
import unnamed.ParkingSpotManager;
import unnamed.PisSettings;
import unnamed.PISDataCollector;
import unnamed.PositionListener;
import unnamed.PositionTracker;

/**
 * Implements DataInstallListener so that each PISExtractDataBundle created here can report a
 * finished extraction back through notifyDataInstalled.
 */
public class PISAppClass implements DataInstallListener {
	
	/**
	 * Created eagerly, and both getSharedInstance and getInstance return it. Methods reach their
	 * state through this instance rather than through this, so every field effectively lives in
	 * this one object.
	 */
	private static PISAppClass instance = new PISAppClass();
	/**
	 * Set by initialize and read by checkVersionAndSetup, so initialize must run first; new
	 * File(null) would throw a NullPointerException.
	 */
	private String dataDirectory = null;
	private Context context;
	
	private PISScanIBeaconClass beaconScanner = null;
	
	private AssetCopier dataManager = null;
	private PISUpdateManagerClass updateManager = null;
	private PositionTracker locationManager = null;
	private GeoNotificationMatcher pushManager = null;
	private ParkingSpotManager parkingManager = null;
	private LocationTracker systemLocation = null;
	private PISTrackingDB trackingDb = null;
	private PISDataCollector exhibitManager = null;
    private PISUpdateMangerReceiver updateReceiver = null;
	
	/**
	 * Install flags: false means an archive waits in the box to be extracted. applyPendingVersion
	 * and initializeManagers do nothing unless all three are true, and the shown code only ever
	 * sets mapInstalled to true.
	 */
	private boolean exhibitInstalled;
	private boolean coreEngineInstalled;
	private boolean mapInstalled;
	private static final String logTag = PISAppClass.class.getSimpleName();

	/**
	 * Listeners supplied by the host app; each one is checked for null before use, so leaving any
	 * of them unset only silences its notifications.
	 */
	private PISUpdateManagerListener updateManagerListener;
	private PISAppClassListener appListener;
	private PISGeoNotificationManagerListener geoNotificationListener;
	
	private PISAppClass(){}
	
	/**
	 * Static accessor for the stored context, which stays null until initialize has run.
	 */
	public static Context getContextOf(PISAppClass app){
		return app.context;
	}
	
	public static PISAppClass getSharedInstance(){
		return instance;
	}

	private void setBeaconScanner(PISScanIBeaconClass beaconScanner) {
		this.beaconScanner = beaconScanner;
	}

	private void setUpdateReceiver(PISUpdateMangerReceiver updateReceiver) {
    this.updateReceiver = updateReceiver;
    }

	private void setUpdateManager(PISUpdateManagerClass updateManager) {
		this.updateManager = updateManager;
	}

	private void setExhibitManager(PISDataCollector exhibitManager) {
		this.exhibitManager = exhibitManager;
	}

	private void setLocationManager(PositionTracker locationManager) {
		this.locationManager = locationManager;
	}

	private void setPushManager(GeoNotificationMatcher pushManager) {
		this.pushManager = pushManager;
	}

	private void setParkingManager(ParkingSpotManager parkingManager) {
		this.parkingManager = parkingManager;
	}

	private void setDataManager(AssetCopier dataManager) {
		this.dataManager = dataManager;
	}

	private void setMapInstalled(boolean mapInstalled) {
		this.mapInstalled = mapInstalled;
	}

	/**
	 * Releases the resources held by the managers.
	 *
	 * @return always {@code false}
	 */
	private boolean releaseManagers(Context context){
		boolean result = false;

		// Parking manager, tracking DB, update manager and update receiver are not released here,
		// and no reference is cleared, so a later initializeManagers re-initializes these same
		// instances through its else branches.
		if (PISAppClass.getSharedInstance().getBeaconScanner() != null){
			PISAppClass.getSharedInstance().getBeaconScanner().sendStopIntent();
		}
		if (PISAppClass.getSharedInstance().systemLocation != null){
			PISAppClass.getSharedInstance().systemLocation.stop();
		}
		if (PISAppClass.getSharedInstance().getPushManager() != null){
			PISAppClass.getSharedInstance().getPushManager().release(context);
		}
		if (PISAppClass.getSharedInstance().getLocationManager() != null){
			PISAppClass.getSharedInstance().getLocationManager().stop(context);
		}
		if (PISAppClass.getSharedInstance().getExhibitManager() != null){
			PISAppClass.getSharedInstance().getExhibitManager().release(context);
		}
		return result;
	}
	
	/**
	 * Static bridge that lets other classes start the private extraction step on a given instance.
	 */
	public static boolean extractDataBundlesOf(PISAppClass application, Context contextApplication){
		return application.extractDataBundles(contextApplication);
	}
	
	/**
	 * Returns the result of the last deletion attempted, so it is false when the directory is
	 * empty, holds only map.zip, or is not a directory at all.
	 */
	private boolean deleteExceptMap(File fileDir){
		boolean result = false;
		if (fileDir.isDirectory()){
			File[] children = fileDir.listFiles();
			
			// Only top-level names are compared; a map.zip nested in a subdirectory is deleted
			// along with that directory.
			for (File child: children){
				if (child.getName().contentEquals("map.zip") == false){
					result = deleteRecursively(child);
				}
			}
		}
		return result;
	}

	private void setContext(Context context) {
		this.context = context;
	}

	private void setCoreEngineInstalled(boolean coreEngineInstalled) {
		this.coreEngineInstalled = coreEngineInstalled;
	}
	
	/**
	 * Deletes the children before the directory itself, because File.delete removes only empty
	 * directories. The return value reflects only the top-level delete.
	 */
	private boolean deleteRecursively(File file){
		if (file.isDirectory()){
			File[] children = file.listFiles();
			
			for (int index = 0; index < children.length; index++){
				deleteRecursively(children[index]);
			}
		}
		return file.delete();
	}

	private GeoNotificationMatcher getPushManager() {
		return pushManager;
	}

	private void setExhibitInstalled(boolean exhibitInstalled) {
		this.exhibitInstalled = exhibitInstalled;
	}

	private boolean extractDataBundles(Context contextApplication){
		Boolean isDataReady = false;
		// A version.json in the box marks a copied bundle that is still waiting for extraction;
		// applyPendingVersion deletes it once the versions are recorded.
		String versionFilePath =  contextApplication.getExternalFilesDir(null) + "/" + "renvotia" + "/" + "box" + "/" + "version.json";
		File fileVersion = new File(versionFilePath);
		
		// The flags start true, so an archive that isn't there counts as already installed.
		PISAppClass.getInstance().setCoreEngineInstalled(true);
		PISAppClass.getInstance().setExhibitInstalled(true);
		PISAppClass.getInstance().setMapInstalled(true);
		
		DataVersions versions = DataVersions.loadFromPreferences(contextApplication);
		
		
		
		if (fileVersion.exists() == true) {
			File fileToDirInstall = new File(contextApplication.getExternalFilesDir(null) + "/" + "renvotia" + "/");
			// Both extractors name this instance as their listener, so completion arrives later
			// through notifyDataInstalled rather than as a return value.
			PISExtractDataBundle extractCoreEngine = new PISExtractDataBundle(contextApplication, this);
			PISExtractDataBundle extractExhibite = new PISExtractDataBundle(contextApplication, this);
			
			File filetoExtract = new File(contextApplication.getExternalFilesDir(null) + "/" + "renvotia" + "/" + "box" + "/" + "coreengine.zip");
			
			// An archive still present in the box means it still needs to be extracted, so its
			// flag is cleared.
			if (filetoExtract.exists() == true) {
				PISAppClass.getInstance().setCoreEngineInstalled(false);
			}
			
			File filetoCheckExhibite = new File(contextApplication.getExternalFilesDir(null) + "/" + "renvotia" + "/" + "box" + "/" + "exhibit.zip");
			
			if (filetoCheckExhibite.exists() == true) {
				PISAppClass.getInstance().setExhibitInstalled(false);
			}
			
			// Only one archive starts per call, core engine first. With both zips present,
			// coreengine.zip is extracted here; its callback flags the core engine and starts
			// exhibit.zip, and the exhibit callback then calls applyPendingVersion.
			if (PISAppClass.getInstance().isCoreEngineInstalled() == false) {
				Log.i(logTag, "extract " + filetoExtract.getName());
				extractCoreEngine.extract(filetoExtract, fileToDirInstall);
			} else if (PISAppClass.getInstance().isExhibitInstalled() == false) {
				Log.i(logTag, "extract " + filetoCheckExhibite.getName());
				extractExhibite.extract(filetoCheckExhibite, fileToDirInstall);
			} else {
				applyPendingVersion();
			}
		} else {
			applyPendingVersion();
		}
		
		// Always true, because the outcome of an extraction arrives asynchronously through the
		// callback.
		return true;
	}
	
	private int checkVersionAndSetup(Context contextApplication){
		int result = 0;
		
		String pathBoxUnZipDataVersionDir = PISAppClass.getInstance().dataDirectory;
		// getDir creates an "app_databases" folder, so its parent plus "/databases/" yields the
		// app's standard databases directory.
		String dbDirectory = contextApplication.getDir("databases", Context.MODE_PRIVATE).getParent() + "/databases/";
		
		File pathBoxUnZipDataVersion = new File(pathBoxUnZipDataVersionDir);
		
		if (pathBoxUnZipDataVersion.exists() == false) {
			pathBoxUnZipDataVersion.mkdirs();
		}
		
		File dbDir = new File(dbDirectory);
		
		if (dbDir.exists() == false) {
			dbDir.mkdirs();
		}
		
		// Created once and kept, so later calls reuse the same copier.
		if (PISAppClass.getInstance().dataManager == null) {
			PISAppClass.getInstance().setDataManager(new AssetCopier(contextApplication));
		}
		
		// The version and settings files are copied out of the assets before they are read below.
		PISAppClass.getInstance().getDataManager().copyUserDbIfMissing();
		PISAppClass.getInstance().getDataManager().copyAssetVersionFile();
		
		DataVersions assetVersions = null;
		
		// If the asset version file cannot be read, a default DataVersions is used in the
		// comparisons further down.
		try {
			assetVersions = PISAppClass.getInstance().getDataManager().readAssetVersion();
		} catch (IOException e) {
			assetVersions = new DataVersions();
		}
		
		PISAppClass.getInstance().getDataManager().copySdkSettingsFile();
		
		PisSettings assetSettings = null; 
		
		try {
			assetSettings = PISAppClass.getInstance().getDataManager().readAssetSettings();
		} catch (IOException e) {
			assetSettings = new PisSettings();
		}
		
		AppSettings applicationSettings = AppSettings.load(contextApplication);
		
		DataVersions installedVersions = DataVersions.loadFromPreferences(contextApplication);
		PisSettings installedSettings = PisSettings.loadFromPreferences(contextApplication);
		
		String infoVersion = "2.1.3";
		
		// If the package lookup throws, the fixed fallback above is compared instead.
		try {
			infoVersion = contextApplication.getPackageManager().getPackageInfo(contextApplication.getPackageName(), 0 ).versionName ;
		} catch (Exception e) {
			
		}

		Log.i(logTag, "version app:" + infoVersion);
		
		// When the app version is unchanged, the bundled settings are written only if none are
		// stored or the stored map version is missing, so saved preferences survive ordinary
		// restarts. After an app version change they are always overwritten and the new version is
		// recorded.
		if (infoVersion.contentEquals(applicationSettings.getLastVersionApp()) ) {
			if (installedSettings == null) {
				if (assetSettings != null)
					assetSettings.saveToPreferences(contextApplication);
			} else if (installedSettings.getMapVersion() == null && assetSettings != null){
				assetSettings.saveToPreferences(contextApplication);
			} 
		} else {
			assetSettings.saveToPreferences(contextApplication);
			applicationSettings.setLastVersionApp(infoVersion);
			applicationSettings.save(contextApplication);
		}
		
		String versionFilePath =  contextApplication.getExternalFilesDir(null) + "/" + "renvotia" + "/" + "box" + "/" + "version.json";
		File fileVersion = new File(versionFilePath);
		
		// No recorded versions means a fresh install. A leftover version.json shows an earlier
		// bundle was copied but never finished, so the box is cleared (except map.zip) before
		// every archive is copied again.
		if (installedVersions == null) {
			if (fileVersion.exists() == true) {
				deleteExceptMap(new File(PISAppClass.getInstance().dataDirectory));
			}
				
			PISAppClass.getInstance().getDataManager().copyExhibitArchive();
			PISAppClass.getInstance().getDataManager().copyCoreEngineArchive();
			PISAppClass.getInstance().getDataManager().copyMapArchive();
			PISAppClass.getInstance().getDataManager().copyVersionFile();

			extractDataBundles(contextApplication);
		} else if (assetVersions.getCoreEngineVersion() > installedVersions.getCoreEngineVersion()
				|| assetVersions.getExhibitVersion() > installedVersions.getExhibitVersion()
				|| assetVersions.getMapVersion() > installedVersions.getMapVersion()){
			if (assetVersions.getCoreEngineVersion() > installedVersions.getCoreEngineVersion()){
				PISAppClass.getInstance().getDataManager().copyCoreEngineArchive();
			}
			
			if (assetVersions.getExhibitVersion() > installedVersions.getExhibitVersion()){
				PISAppClass.getInstance().getDataManager().copyExhibitArchive();
			}
			if (assetVersions.getMapVersion() > installedVersions.getMapVersion()){
				PISAppClass.getInstance().getDataManager().copyMapArchive();
			}
			PISAppClass.getInstance().getDataManager().copyVersionFile();

			extractDataBundles(contextApplication);
		}  else {
			// Nothing newer (including stored versions higher than the assets): the managers start
			// directly and version.json is not consulted.
			PISAppClass.getInstance().setCoreEngineInstalled(true);
			PISAppClass.getInstance().setExhibitInstalled(true);
			PISAppClass.getInstance().setMapInstalled(true);
			initializeManagers();
		}
		
		return result;
	}
	

	
	
	private PISScanIBeaconClass getBeaconScanner() {
		return beaconScanner;
	}

	private boolean isMapInstalled() {
		return mapInstalled;
	}

	private boolean isCoreEngineInstalled() {
		return coreEngineInstalled;
	}

	private boolean isExhibitInstalled() {
		return exhibitInstalled;
	}

	public static PISAppClass getInstance() {
		if (instance == null) {
			instance = new PISAppClass();
		}
		return instance;
	}

	private AssetCopier getDataManager() {
		return dataManager;
	}

	private ParkingSpotManager getParkingManager() {
		return parkingManager;
	}

	private PositionTracker getLocationManager() {
		return locationManager;
	}

	private PISDataCollector getExhibitManager() {
		return exhibitManager;
	}

	private Context getContext() {
		return context;
	}

	/**
	 * Runs only when the core engine, exhibit and map are all flagged installed.
	 */
	private void applyPendingVersion(){
		// installedSettings here is loaded but never used.
		if (PISAppClass.getInstance().isCoreEngineInstalled() && PISAppClass.getInstance().isExhibitInstalled() && PISAppClass.getInstance().isMapInstalled()) {
			PisSettings installedSettings = PisSettings.loadFromPreferences(PISAppClass.getInstance().getContext());
			
			String versionFilePath =  this.context.getExternalFilesDir(null) + "/" + "renvotia" + "/" + "box" + "/" + "version.json";
			File fileVersion = new File(versionFilePath);
			
			if (fileVersion.exists() == true) {
				// Parses version.json into DataVersions and saves it to preferences. Deleting the
				// file afterwards means the next extractDataBundles and isDataReadyToInstall see
				// no pending bundle.
				MapConfigReader mapConfigFile = new MapConfigReader();
				try {
					FileInputStream confFileHandle = new FileInputStream(fileVersion);
					mapConfigFile.parseDataVersions(confFileHandle);
					mapConfigFile.getDataVersions().saveToPreferences(this.context);
					confFileHandle.close();
					fileVersion.delete();
				} catch (IOException e) {
					Log.i(logTag, e.getMessage());
					new DataVersions().saveToPreferences(this.context);
				}
			}
			
			initializeManagers();
		}
	}

	private void initializeManagers(){
		if (PISAppClass.getInstance().isCoreEngineInstalled() && PISAppClass.getInstance().isExhibitInstalled() && PISAppClass.getInstance().isMapInstalled()) {
			PisSettings installedSettings = PisSettings.loadFromPreferences(PISAppClass.getInstance().getContext());

			// The tracking DB singleton is fetched and initialized only on the first pass.
			if (PISAppClass.getInstance().get_tracking() == null){
				PISAppClass.getInstance().set_tracking(PISTrackingDB.getInstance());
				PISAppClass.getInstance().get_tracking().initialize(context);
			}
            // The receiver is registered only while the field is null, and nothing clears the
            // field, so it is registered at most once per instance.
            if (PISAppClass.getInstance().getUpdateReceiver() == null) {
                PISAppClass.getInstance().setUpdateReceiver(new PISUpdateMangerReceiver());
                LocalBroadcastManager.getInstance(context).registerReceiver(PISAppClass.getInstance().getUpdateReceiver(),
                        PISUpdateManagerIService.makeUpdateManagerIntentFilter());
            }
			if (PISAppClass.getInstance().systemLocation == null) {
				PISAppClass.getInstance().systemLocation = LocationTracker.getInstance();
			}
			// The scanner singleton is fetched once but initialized on every pass, so a rerun
			// after releaseManagers starts it again; the push, location, exhibit and parking
			// managers below follow the same pattern.
			if (PISAppClass.getInstance().getBeaconScanner() == null) {
				PISAppClass.getInstance().setBeaconScanner(PISScanIBeaconClass.getInstance());
				PISAppClass.getInstance().getBeaconScanner().initialize(context);
			} else {
				PISAppClass.getInstance().getBeaconScanner().initialize(context);
			}
			
			if (PISAppClass.getInstance().getPushManager() == null){
				PISAppClass.getInstance().setPushManager(GeoNotificationMatcher.getInstance());
				PISAppClass.getInstance().getPushManager().init(context);
			} else {
				PISAppClass.getInstance().getPushManager().init(context);
			}

			if (PISAppClass.getInstance().getLocationManager() == null){
				PISAppClass.getInstance().setLocationManager(PositionTracker.getInstance());
				PISAppClass.getInstance().getLocationManager().start(context);
			} else {
				PISAppClass.getInstance().getLocationManager().start(context);
			}
			
			// Unlike the others, the update manager is initialized only on the first pass, and
			// with a null first argument.
			if(PISAppClass.getInstance().get_UpdateManager() == null){
				PISAppClass.getInstance().setUpdateManager(PISUpdateManagerClass.getInstance());
				PISAppClass.getInstance().get_UpdateManager().initialize(null, context);
			}

			if (PISAppClass.getInstance().getExhibitManager() == null){
				PISAppClass.getInstance().setExhibitManager(PISDataCollector.getInstance());
				PISAppClass.getInstance().getExhibitManager().init(context);
			} else {
				PISAppClass.getInstance().getExhibitManager().init(context);
			}
			
			if (PISAppClass.getInstance().getParkingManager() == null) {
				PISAppClass.getInstance().setParkingManager(ParkingSpotManager.getInstance());
				PISAppClass.getInstance().getParkingManager().init(context);
			}else{
				PISAppClass.getInstance().getParkingManager().init(context);
			}

			// Listeners are wired only when settings are stored. Beacon results fan out to the
			// push, location and exhibit managers, system location feeds the location manager, and
			// the location manager feeds the exhibit manager. Each listener is tagged with its
			// class name.
			if (installedSettings != null){
				if (PISAppClass.getInstance().getBeaconScanner() != null){
					if (PISAppClass.getInstance().getPushManager() != null){
						PISAppClass.getInstance().getBeaconScanner().addListener(PISAppClass.getInstance().getPushManager(), PISAppClass.getInstance().getPushManager().getClass().getName());
					}
					if (PISAppClass.getInstance().getLocationManager() != null){
						PISAppClass.getInstance().getBeaconScanner().addListener(PISAppClass.getInstance().getLocationManager(), PISAppClass.getInstance().getLocationManager().getClass().getName());
					}
					if(PISAppClass.getInstance().getExhibitManager() != null){
						PISAppClass.getInstance().getBeaconScanner().addListener(PISAppClass.getInstance().getExhibitManager(), PISAppClass.getInstance().getExhibitManager().getClass().getName());
					}
				}
				if (PISAppClass.getInstance().systemLocation != null){
					if (PISAppClass.getInstance().getLocationManager() != null){
						PISAppClass.getInstance().systemLocation.addCallback(PISAppClass.getInstance().getLocationManager(), PISAppClass.getInstance().getLocationManager().getClass().getName());
					}
					// System location is started only after the location manager is registered as
					// its callback.
					PISAppClass.getInstance().systemLocation.start(context);
				}
				if (PISAppClass.getInstance().getLocationManager() != null && PISAppClass.getInstance().getExhibitManager() != null){
					PISAppClass.getInstance().getLocationManager().addListener(PISAppClass.getInstance().getExhibitManager(), PISAppClass.getInstance().getExhibitManager().getClass().getName());
				}
			}
			
			// Reporting 1 here is how the outcome of initialize reaches the caller on the success
			// path.
			if (PISAppClass.getInstance().appListener != null) {
				PISAppClass.getInstance().appListener.notifyDataInstalled(1);
			}
		}

	}

    private PISUpdateMangerReceiver getUpdateReceiver() {

	    return updateReceiver;
    }

    /**
     * Inner receiver registered through LocalBroadcastManager in initializeManagers. It reads
     * listeners from the shared instance rather than from its enclosing object.
     */
    public class PISUpdateMangerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.i(logTag, "Lets go to Update");
            // The action is matched literally; which broadcasts arrive at all depends on the
            // filter from makeUpdateManagerIntentFilter.
            if ("com.renvotia.pisapplication.UpdateManager.action.UPDATETODOWNLOAD".contentEquals(action)) {
				final ArrayList<CharSequence> dataFilename = intent.getCharSequenceArrayListExtra("com.renvotia.pisapplication.UpdateManager.extra.LISTFILETOUPDATE");
				if (PISAppClass.getSharedInstance().updateManagerListener != null) {
					PISAppClass.getSharedInstance().updateManagerListener.notifyDataAvailableToDownload(1, dataFilename);
				}
			}

			if ("com.renvotia.pisapplication.UpdateManager.action.UPDATEDOWNLOADED".contentEquals(action)){
				if (PISAppClass.getSharedInstance().updateManagerListener != null){
					// The downloaded mark is set only when an update listener is registered;
					// without one the broadcast is ignored entirely.
					PISUpdateManagerClass.getInstance().set_downloaded();
					PISAppClass.getSharedInstance().updateManagerListener.notifyDataAvailableToInstall(1);
				}

			}
        }

        @Override
        public IBinder peekService(Context context, Intent service) {
            return super.peekService(context, service);
        }

    }
	

    /**
     * Silently ignored when the listener is null, the tag is null or empty, or the location
     * manager has not been created yet, which is before initializeManagers has run.
     */
    public void add_LocationManagerListener(PositionListener listener, String tag){
		if (listener != null && tag != null && !tag.isEmpty() == true) {
			if (PISAppClass.getInstance().getLocationManager() != null) {
				PISAppClass.getInstance().getLocationManager().addListener(listener, tag);
			}
		}
	}
    
    /**
     * Same rules as the location listener, here gated on the parking manager existing.
     */
    public void add_ParkingManagerListener(PISParkingManagerListener listener, String tag){
    	if (listener != null && tag != null && !tag.isEmpty() == true) {
    		if (PISAppClass.getInstance().getParkingManager() != null) {
    			PISAppClass.getInstance().getParkingManager().addListener(listener, tag);
    		}
    	}
    }

	/**
	 * Returns null until the location manager exists.
	 */
	public PISPosition getCurrentPosition() {
		PISPosition currentPosition = null;
		if (PISAppClass.getInstance().getLocationManager() != null) {
			currentPosition = PISAppClass.getInstance().getLocationManager().getCurrentPosition();
		}
		return currentPosition;
	}
    

	/**
	 * Spot index 0 is the only slot read here, and the same slot is cleared by resetParkingSpace.
	 */
	public PISFavoriteSpot getParkingSpace() {

		PISFavoriteSpot parking = null;

		if (PISAppClass.getInstance().getParkingManager() != null){
			parking = PISAppClass.getInstance().getParkingManager().getSpot(0);
		}

		return parking;
	}
	
	
	/**
	 * Entry point. It stores the context and listener on the shared instance, sets the data
	 * directory to "<external files>/renvotia/box", then runs the version check. It always
	 * returns false, so callers learn the outcome only through
	 * PISAppClassListener.notifyDataInstalled.
	 */
	public boolean initialize(Context contextApplication, PISAppClassListener appclasslistener){
		
		Log.i(logTag, contextApplication.getApplicationInfo().packageName);
		
		PISAppClass.getInstance().setContext(contextApplication);
		PISAppClass.getInstance().set_Applisterner(appclasslistener);
		
		PISAppClass.getInstance().dataDirectory = contextApplication.getExternalFilesDir(null) + "/" + "renvotia" + "/" + "box";
		
		PISAppClass.getInstance().checkVersionAndSetup(contextApplication);
		
		return false;
	}
	
	/**
	 * Needs the context from initialize. Reports whether a copied bundle is still waiting, since
	 * the marker file is deleted once its versions are recorded.
	 */
	public boolean isDataReadyToInstall(){
		String versionFilePath =  this.context.getExternalFilesDir(null) + "/" + "renvotia" + "/" + "box" + "/" + "version.json";
		File fileVersion = new File(versionFilePath);
		return fileVersion.exists();
	}
	
	
	/**
	 * Reads preferences on every call and returns false when there is no context or no stored
	 * settings.
	 */
	public boolean is_MyVisit_Upload_enabled() {
		boolean myVisitEnabled = false;
		PisSettings installedSettings = null;
		if (PISAppClass.getInstance().getContext() != null) {
			installedSettings = PisSettings.loadFromPreferences(PISAppClass.getInstance().getContext());
			if (installedSettings != null){
				myVisitEnabled = installedSettings.getMyVisitUploadEnabled();
			}
		}
		return myVisitEnabled;
	}
	
	/**
	 * Returns null when there is no context or no stored settings.
	 */
	public String get_Backup_base_url() {
		String myVisitUrlExport = null;
		PisSettings installedSettings = null;
		if (PISAppClass.getInstance().getContext() != null) {
			installedSettings = PisSettings.loadFromPreferences(PISAppClass.getInstance().getContext());
			if (installedSettings != null){
				myVisitUrlExport = installedSettings.getExportVisitUrl();
			}
		}
		return myVisitUrlExport;
	}
	
	public PISTrackingDB get_tracking() {
		return trackingDb;
	}

	public void set_tracking(PISTrackingDB _tracking) {
		this.trackingDb = _tracking;
	}
	
	/**
	 * Does nothing before the parking manager exists.
	 */
	public void resetParkingSpace(){
		if (PISAppClass.getInstance().getParkingManager() != null){
			PISAppClass.getInstance().getParkingManager().removeSpot(0);
		}
	}
	
	public PISUpdateManagerClass get_UpdateManager() {
		return updateManager;
	}
	
	/**
	 * Delegates to releaseManagers; the update receiver stays registered.
	 */
	public void onDestroy(Context contextApplication){
		PISAppClass.getInstance().releaseManagers(contextApplication);
	}

	@Override
	public void notifyDataInstalled(String path, int result) {
		
		// A failed extraction reports an empty path: nothing is flagged, and the archive it left in
		// the box is not extracted again from here (it would fail again, over and over).
		if (path.isEmpty()) {
			return;
		}
		
		// The path is matched by substring, so a path containing both words would flag both
		// bundles.
		if (result == 1 && path.contains("coreengine")) {
			PISAppClass.getInstance().setCoreEngineInstalled(true);
			Log.i(logTag, "Coreengine at true");
		} 
		
		if (result == 1 && path.contains("exhibit")) {
			PISAppClass.getInstance().setExhibitInstalled(true);
			Log.i(logTag, "Exhibit at true");
		} 
		
		
		// The exhibit extraction is chained here after the core engine callback, so the two
		// archives never extract at the same time.
		if (PISAppClass.getInstance().isExhibitInstalled() == false) {
			File fileToDirInstall = new File(this.context.getExternalFilesDir(null) + "/" + "renvotia" + "/");
			PISExtractDataBundle extractExhibite = new PISExtractDataBundle(this.context, this);
			
			File filetoCheckExhibite = new File(this.context.getExternalFilesDir(null) + "/" + "renvotia" + "/" + "box" + "/" + "exhibit.zip");
			
			if (filetoCheckExhibite.exists() == true) {
				Log.i(logTag, "extract " + filetoCheckExhibite.getName());
				extractExhibite.extract(filetoCheckExhibite, fileToDirInstall);
			}
		} else {
			// If the core engine reported a result other than 1, its flag stays false, and the
			// guard in applyPendingVersion stops startup.
			PISAppClass.getInstance().applyPendingVersion();			
		} 
	}
	
	public void notifyDateReadyToInstall(){
		if (PISAppClass.getInstance().updateManagerListener != null){
			// get_UpdateManager is set only by initializeManagers, so this expects the managers to
			// be running whenever an update listener is set.
			PISAppClass.getInstance().get_UpdateManager().set_downloaded();
			PISAppClass.getInstance().updateManagerListener.notifyDataAvailableToInstall(1);
		}
	}

	public void requestInstallData(){
		// The managers are stopped first, then a new Timer runs AppInitTask with this instance
		// after 2000 ms on the Timer's background thread.
		PISAppClass.getInstance().releaseManagers(context);

		Timer timer = new Timer();

		timer.schedule(new AppInitTask(this), 2000);
	}
	
	public void set_UpdateManagerListener(
			PISUpdateManagerListener updateManagerListener) {
		this.updateManagerListener = updateManagerListener;
	}
	
	public void set_Applisterner(PISAppClassListener _Applisterner) {
		this.appListener = _Applisterner;
	}
	
	/**
	 * Stored only to be handed back by get_GeoNotificationManagerListener; nothing shown here
	 * calls it.
	 */
	public void set_GeoNotificationManagerListener(PISGeoNotificationManagerListener _GeoNotisterner) {
		this.geoNotificationListener = _GeoNotisterner;
	}

	public PISGeoNotificationManagerListener get_GeoNotificationManagerListener(){
		return geoNotificationListener;
	}
	
}
