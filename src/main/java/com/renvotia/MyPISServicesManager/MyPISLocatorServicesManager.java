/*
 * Keeps one shared manager that prepares the on-device data folders, installs bundled asset data
 * and a packaged engine archive, then wires the iBeacon scanner, position tracker, system
 * location, data collector and geo notifications together and relays their events to app
 * listeners. Setup runs in a fixed order: initialize registers a services listener, createFolders
 * builds the directory tree, loadAssetData compares app and data versions to decide what to copy,
 * then extractCoreEngine either extracts the archive or goes straight to setupCoreEngine.
 * setupCoreEngine hands this manager to a timer task after two seconds, and the private
 * startServices, reached through forwardStartServices, connects the components and reports state 1
 * or -1 to services listeners. Position callbacks are copied into PISPositionExt objects and
 * fanned out to location listeners, while update-manager callbacks drive a download and install
 * handshake with data update listeners.
 */
package com.renvotia.MyPISServicesManager;

import android.content.Context;
import android.util.Log;

import com.renvotia.CoreEngine.DataManager.bo.PISPosition;
import com.renvotia.CoreEngine.DataManager.bo.PISScanIBeaconScanRecord;
import com.renvotia.CoreEngine.GeoCoreNotification.PISGeoCoreNotificationSingleton;
import com.renvotia.CoreEngine.PhoneManager.PISPhoneManager;
import com.renvotia.CoreEngine.ScanIBeacon.PISScanIBeaconClass;
import com.renvotia.MyPISServicesManager.Bo.PISDataPackageExt;
import com.renvotia.MyPISServicesManager.Bo.PISIBeaconExt;
import com.renvotia.MyPISServicesManager.Bo.PISPositionExt;
import com.renvotia.MyPISServicesManager.Bo.PISVersionPackageExt;
import com.renvotia.MyPISServicesManager.Interfaces.PISServiceDataUpdateListener;
import com.renvotia.MyPISServicesManager.Interfaces.PISServiceLocationListener;
import com.renvotia.MyPISServicesManager.Interfaces.PISServiceScanIBeaconListener;
import com.renvotia.MyPISServicesManager.Interfaces.PISServicesListener;
import com.renvotia.pisapplication.Interfaces.PISUpdateManagerListener;
import com.renvotia.pisapplication.UpdateManager.PISExtractDataBundle;
import com.renvotia.pisapplication.UpdateManager.PISUpdateManagerClass;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;

import unnamed.AppSettings;
import unnamed.AssetCopier;
import unnamed.GeoNotificationMatcher;
import unnamed.DataInstallListener;
import unnamed.DataVersions;
import unnamed.IBeaconListener;
import unnamed.InboxSetupTask;
import unnamed.LocationTracker;
import unnamed.LocatorScanTask;
import unnamed.LocatorStartTask;
import unnamed.MapConfigReader;
import unnamed.PISDataCollector;
import unnamed.PisSettings;
import unnamed.PositionListener;
import unnamed.PositionTracker;

public class MyPISLocatorServicesManager implements PISUpdateManagerListener, PositionListener, IBeaconListener, DataInstallListener {
	/**
	 * Released by stop_AllServices when non-null; this class never assigns it.
	 */
	protected GeoNotificationMatcher serviceHelper = null;
	protected PISGeoCoreNotificationSingleton geoCoreNotification = null;
	/**
	 * Listeners are kept as parallel pairs of lists: each listener sits at the same index as its
	 * name in the matching names list, so registration looks a name up and writes the listener at
	 * that index.
	 */
	private ArrayList scanIBeaconListeners = null;
	private ArrayList scanIBeaconListenerNames = null;
	private ArrayList locationListeners = null;
	private ArrayList locationListenerNames = null;
	private ArrayList dataUpdateListeners = null;
	private ArrayList dataUpdateListenerNames = null;
	private ArrayList servicesListeners = null;
	private ArrayList servicesListenerNames = null;
	/**
	 * Stays null until notifyDataDownloadState receives step 1; get_ListPackages returns this
	 * reference directly.
	 */
	private ArrayList packageList = null;
	/**
	 * Last position from the tracker; set to null when the tracker reports an empty position.
	 */
	private PISPositionExt currentPosition = new PISPositionExt();
	private PISPositionExt iBeaconPosition = new PISPositionExt();
	private PISPositionExt systemPosition = new PISPositionExt();

	/**
	 * Set true only at the end of a successful startServices and set false again on setup failure;
	 * setInitialized can also change it.
	 */
	private boolean initialized;

	/**
	 * Each component is fetched as a singleton in startServices and kept, so a repeated start
	 * re-initializes the same objects.
	 */
	protected PISScanIBeaconClass iBeaconScanner = null;
	protected PositionTracker positioningManager = null;
	protected LocationTracker systemLocation = null;
	protected PISDataCollector dataCollector = null;
	protected PISUpdateManagerClass updateManager = null;
	
	protected AssetCopier fallbackAssetManager = null;

	private Context appContext = null;
	private static String logTag = MyPISLocatorServicesManager.class.getSimpleName();

	public static String getTag() {
		return logTag;
	}

	/**
	 * Created lazily in loadAssetData and read back through getInstance(), so that code uses the
	 * shared instance's copy.
	 */
	private AssetCopier   assetManager;

	public enum PIServicestate {Ready, Standby};

	/**
	 * Eagerly created shared instance; the constructor is public, but every getInstance() call
	 * returns this object.
	 */
	private static MyPISLocatorServicesManager instance = new MyPISLocatorServicesManager();

	/**
	 * True once setupCoreEngine finds the engine folder and system database; startServices does
	 * nothing useful without it.
	 */
	private boolean deployed;

	/**
	 * These paths are set only by createFolders, so every file operation below depends on
	 * createFolders having run first.
	 */
	private String rootDir;
	private String databaseDir;
	private String boxDir;
	private String sendPositionDir;
	private String sendBeaconScanDir;
	private String coreEngineDir;
	private String exhibitDir;
	/**
	 * Last result of isCoreEngineInstalled.
	 */
	private Boolean coreEngineDeployed;




	/**
	 * Construct and initialize
	 */
	public MyPISLocatorServicesManager(){
		currentPosition = new PISPositionExt();
		iBeaconPosition = new PISPositionExt();
		systemPosition = new PISPositionExt();
		this.initialized = false;
		this.deployed = false;
		// The lists start empty rather than null, so the null guards in the registration and
		// dispatch methods pass.
		scanIBeaconListeners= new ArrayList();
		scanIBeaconListenerNames= new ArrayList();
		locationListeners = new  ArrayList();
		locationListenerNames= new  ArrayList();
		dataUpdateListeners = new  ArrayList();
		dataUpdateListenerNames= new  ArrayList();
		servicesListeners = new ArrayList();
		servicesListenerNames= new  ArrayList();
		// No package list exists until the update manager reports packages to download.
		packageList=null;
	}


	/**
	 * Return the PISLocatorServicesManager instance
	 * @return PISLocatorServicesManager is implemented as a singleton
	 */
	public   static MyPISLocatorServicesManager getInstance(){
		return instance;
	}

	/**
	 * Indicate if the manager is initialized
	 * @return  true if initialized
	 */
	public boolean is_Initialized()
	{
		return this.initialized;
	}

	/**
	 * Initialize the PIS configuration 
	 * @param context the application context
	 * @param servicesStateListener the Listener for services installation
	 */

	public void initialize(Context context, PISServicesListener servicesStateListener)
	{
		// Keyed by the listener's class name, so initializing again with another object of the
		// same class replaces the earlier entry; a null listener throws NullPointerException here.
		registerServicesListener(servicesStateListener, servicesStateListener.getClass().getName());
		runSetup(context);
	}


	/**
	 * Each stage runs only if the one before succeeded; failures here are only logged and no
	 * services state is sent to listeners.
	 */
	private void runSetup(Context context)
	{
		boolean folder_ok =false;
		boolean setup_ok =false;

		this.appContext = context;
		folder_ok = this.createFolders(context);
		if (folder_ok) {
			setup_ok = loadAssetData(context);
		} else Log.e(getTag(), "folders not created");
		if (setup_ok) {
			this.extractCoreEngine(context);
		} else	Log.e(getTag(), "Asset managing error");
	}

	/**
	 * Creates the root, database, box, position and beacon-scan folders in that order and stops at
	 * the first mkdirs failure; the coreengine and exhibit paths are only assigned here, never
	 * created. Returns true only when all five folders exist afterwards.
	 */
	private boolean createFolders(Context context) {
		boolean foldersOk = false;
		boolean dirOk = false;
		boolean ret = false;

		// The root lives under the app-specific external files directory.
		this.rootDir = context.getExternalFilesDir(null) +"/renvotia";
		// getDir creates and returns an "app_"-prefixed folder in the app data directory, so its
		// parent is the data directory and this resolves to the standard SQLite databases folder.
		this.databaseDir = context.getDir("databases", Context.MODE_PRIVATE).getParent()+ "/databases";

		this.boxDir = this.rootDir +"/box";
		this.sendPositionDir = this.rootDir +"/sendIBPosition";
		this.sendBeaconScanDir = this.rootDir +"/sendIBeaconScan";

		this.coreEngineDir = this.rootDir +"/coreengine";
		this.exhibitDir = this.rootDir +"/exhibit";

		File mainDir = new File(this.rootDir);
		// mkdirs returns false on failure, which stops the later steps from running.
		if (!mainDir.exists()) {
			foldersOk = mainDir.mkdirs();
		} else foldersOk = true;
		if (foldersOk) {
			File dbDir = new File(this.databaseDir);
			if (!dbDir.exists()) {
				dirOk = dbDir.mkdirs();
			} else dirOk = true;
			foldersOk = dirOk;
		}
		if (foldersOk) {
			File subDir = new File(this.boxDir);
			if (!subDir.exists()) {
				dirOk = subDir.mkdirs();
			} else dirOk = true;
			foldersOk = dirOk;
		}
		if (foldersOk) {
			File subDir = new File(this.sendPositionDir);
			if (!subDir.exists()) {
				dirOk = subDir.mkdirs();
			} else dirOk = true;
			foldersOk = dirOk;
		}
		// Last step assigns ret directly; when an earlier step failed, ret takes that false value.
		if (foldersOk) {
			File subDir = new File(this.sendBeaconScanDir);
			if (!subDir.exists()) {
				dirOk = subDir.mkdirs();
				ret = dirOk;
			} else ret = true;
		} else ret = foldersOk;
		if (ret) {
			Log.i(getTag(), "folders created");
		} else {
			Log.e(getTag(), "folders not created");
		}
		return ret;
	}

	/**
	 * Returns the context stored by runSetup, which is null before initialize has run.
	 */
	public static Context getAppContext(MyPISLocatorServicesManager servicesManager) {
		return servicesManager.appContext;
	}

	/**
	 * Copies asset version and settings files, then picks one of three install paths: if the app
	 * version changed or no data versions are stored, a full install; if a box version.json
	 * exists, refresh it when the asset engine is newer; otherwise, copy when the asset engine is
	 * newer than the stored version. Every path sets ret to true, so the method returns true
	 * whenever it completes.
	 */
	private boolean loadAssetData(Context context) {
		Boolean ret = false;
		DataVersions newVersion = null;
		DataVersions assetVersion = null;
		DataVersions archiveVersion = null;
		Boolean applicationUpdated=false;
		String versionPath;

		// The asset copier is created once and reused on later setups.
		if (MyPISLocatorServicesManager.getInstance().assetManager == null ) {
			MyPISLocatorServicesManager.getInstance().assetManager = new AssetCopier(context);
		}
		Log.i(getTag(), "AssetManager instanced");

		// The version file is copied before it is read; an IOException falls back to a default
		// DataVersions instead of failing setup.
		MyPISLocatorServicesManager.getInstance().assetManager.copyAssetVersionFile();
		Log.i(getTag(), "copy version.json of asset data");
		try {
			assetVersion = MyPISLocatorServicesManager.getInstance().assetManager.readAssetVersion();
			Log.i(getTag(), "read version.json of asset data");

		} catch (IOException e) {
			assetVersion = new DataVersions();
		}

		// Settings follow the same pattern: copy, read, and fall back to a default PisSettings on
		// IOException.
		MyPISLocatorServicesManager.getInstance().assetManager.copySdkSettingsFile();
		PisSettings setting = null;
		try {
			setting = MyPISLocatorServicesManager.getInstance().assetManager.readAssetSettings();
			Log.i(getTag(), "PIS read settings.json of asset data");

		} catch (IOException e) {
			setting = new PisSettings();
		}


		// Versions and settings already stored in preferences; newVersion being null is what later
		// selects the full install path.
		newVersion = DataVersions.loadFromPreferences(context);
		Log.i(getTag(), "PIS get version of local data");
		PisSettings settings = PisSettings.loadFromPreferences(context);
		Log.i(getTag(), "PIS get version of local settings");
		AppSettings appSetting = AppSettings.load(context);
		// Fallback version name, kept when the package manager lookup throws; the exception is
		// swallowed.
		String versionApp = "2.1.3";
		try {
			versionApp = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch(Exception e) {
		}
		Log.i(getTag(), "PIS Version application:" + versionApp);

		// mainDir is the box folder, which clearExceptMap empties on reinstall.
		File mainDir = new File(MyPISLocatorServicesManager.getInstance().boxDir);
		versionPath = this.boxDir + "/version.json";
		File fileVers = new File(versionPath);

		// Same app version as last run: asset settings are saved only when none are stored yet. A
		// different version, as on first run or after an upgrade, overwrites the settings, records
		// the new version, clears the box and sets applicationUpdated, which forces the full
		// install below.
		if ((versionApp.contentEquals(appSetting.getLastVersionApp()))) {
			if ((settings == null) && (setting != null)){
				Log.i(getTag(), "PIS settings asset loaded as settings");
				setting.saveToPreferences(context);
			}
		}  else {
			Log.i(getTag(), "PIS settings asset loaded as settings");
			setting.saveToPreferences(context);
			appSetting.setLastVersionApp(versionApp);
			applicationUpdated = true;
			this.clearExceptMap(mainDir);
			appSetting.save(context);
		}

		// Stored versions exist and the app version is unchanged.
		if ((newVersion != null) && !applicationUpdated)  {

			// A box version.json means a package is still waiting to be extracted. Example: asset
			// engine version 5 against archive 4 clears the box and copies the archive, version
			// file and notifications again, while 4 against 4 leaves the box as it is. An
			// unreadable version file always triggers a recopy, which leaves notifications out.
			if (fileVers.exists()) {
				// loadVersionFile also saves the parsed versions into preferences as a side
				// effect.
				archiveVersion = this.loadVersionFile(fileVers, context);
				if (archiveVersion != null) {
					if (assetVersion.getCoreEngineVersion() > archiveVersion.getCoreEngineVersion()) {
						clearExceptMap(mainDir);
						MyPISLocatorServicesManager.getInstance().assetManager.copyCoreEngineArchive();
						MyPISLocatorServicesManager.getInstance().assetManager.copyVersionFile();
						MyPISLocatorServicesManager.getInstance().assetManager.copyNotificationsFile();
					}
				} else {
					clearExceptMap(mainDir);
					MyPISLocatorServicesManager.getInstance().assetManager.copyCoreEngineArchive();
					MyPISLocatorServicesManager.getInstance().assetManager.copyVersionFile();
				}
				ret = true;
			} else {
				// No box version file: compare against the stored version and copy only when the
				// asset engine is strictly newer; the box is not cleared in this path.
				if (assetVersion.getCoreEngineVersion() > newVersion.getCoreEngineVersion()) {
					MyPISLocatorServicesManager.getInstance().assetManager.copyCoreEngineArchive();
					MyPISLocatorServicesManager.getInstance().assetManager.copyVersionFile();
				}
				ret = true;
			}
		} else {
			// Full install path: existing box content except map.zip is removed only when a
			// version file is present, then archive, version file, user database and notifications
			// are all copied and stored versions are reset.
			if (fileVers.exists()) {
				clearExceptMap(mainDir);
			}
			MyPISLocatorServicesManager.getInstance().assetManager.copyCoreEngineArchive();
			MyPISLocatorServicesManager.getInstance().assetManager.copyVersionFile();
			MyPISLocatorServicesManager.getInstance().assetManager.copyUserDb();
			MyPISLocatorServicesManager.getInstance().assetManager.copyNotificationsFile();
			DataVersions.resetPreferences(context);
			ret = true;
		}

		File notificationFile = null;
		// Uses this.appContext, which runSetup assigns before calling this method; the
		// notifications file is restored whenever it is missing, whichever path ran above.
		notificationFile = new File(this.appContext.getExternalFilesDir(null) +"/renvotia/notifications.json");
		if (!notificationFile.exists()) {
			MyPISLocatorServicesManager.getInstance().assetManager.copyNotificationsFile();
		}

		if (ret ) {
			Log.i(getTag(), "folders created");
		}
		return ret;
	}


	/**
	 * Deletes every entry in the folder except map.zip, recursing into subfolders. The result
	 * reflects only the last deleted entry, and it is false when the path is not a folder or holds
	 * only map.zip.
	 */
	private boolean clearExceptMap(File mainDir) {
		boolean ret = false;
		File[] files;
		String mapName = "map.zip";

		if (mainDir.isDirectory())
		{
			files = mainDir.listFiles();
			for (File file : files) {
				if (!file.getName().contentEquals(mapName)) {
					ret = deleteRecursive(file);
				}
			}
		}
		return ret;
	}

	/**
	 * Parses the version file and stores the result in preferences before returning it; returns
	 * null when reading fails.
	 */
	private DataVersions loadVersionFile(File fileVers, Context context)  {
		MapConfigReader mapConfigReader = new MapConfigReader();
		DataVersions vers = null;

		try {
			FileInputStream fis = new FileInputStream(fileVers);
			mapConfigReader.parseDataVersions(fis);
			vers = mapConfigReader.getDataVersions();
			vers.saveToPreferences(context);
			fis.close();
		} catch (IOException e) {

			Log.i(getTag(), e.getMessage());
		}
		return vers;
	}

	/**
	 * Static bridge that lets other classes reach the private extraction step.
	 */
	public static boolean forwardExtractCoreEngine(MyPISLocatorServicesManager servicesManager, Context context) {

		return servicesManager.extractCoreEngine(context);
	}
	/**
	 * A box version.json marks a freshly copied package: the archive is extracted with this
	 * manager given to the extractor. Without it the engine is taken as already extracted and
	 * setupCoreEngine runs at once. The return value is false on every path.
	 */
	private boolean extractCoreEngine(Context context) {
		Boolean ret = false;
		File  fileID=null;
		File rootdir = null;
		File maiFile = null;
		String fullName;

		fullName= this.boxDir +"/version.json";
		fileID = new File(fullName);

		if (fileID.exists()) {
			rootdir = new File(this.rootDir);

			// The extractor receives this manager, so it can call back into the
			// PISUpdateManagerListener methods such as notifyDataInstalled.
			PISExtractDataBundle dataExtractor = new PISExtractDataBundle(context, this);
			String coreName = this.boxDir +"/coreengine.zip";

			maiFile = new File(coreName);

			if (maiFile.exists()) {
				Log.i(getTag(), "PIS extract " + maiFile.getName());
				dataExtractor.extract(maiFile, rootdir);
			} else {
				// With a version file but no archive, nothing else happens: no setup runs and no
				// state is sent.
				Log.i(getTag(), "PIS any packages to install");
			}
		} else {
			this.setupCoreEngine(context);
		}
		return ret;
	}  

	/**
	 * Children are deleted first, because File.delete only removes empty folders; the return value
	 * covers only the top-level entry.
	 */
	private boolean deleteRecursive(File fileOrDirectory) {
		boolean ret ;
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles())
				deleteRecursive(child);

		ret =fileOrDirectory.delete();
		return ret;
	}

	/**
	 * Requires both the coreengine folder and the system database. When a box version.json
	 * remains, its versions are stored in preferences and the file is deleted, so later launches
	 * skip extraction; then a LocatorStartTask is scheduled. With no version file, a
	 * LocatorScanTask is scheduled instead. Each call creates a new Timer with its own thread, and
	 * the task runs after 2000 ms.
	 */
	private  void setupCoreEngine(Context context) {
		String filePath;

		coreEngineDeployed =isCoreEngineInstalled();
		if (coreEngineDeployed) {
			Log.i(getTag(), "Coreengine package deployed");

			filePath = this.boxDir +"/version.json";
			File fileS = new File(filePath);
			if (fileS.exists()) {
				MapConfigReader mapConfigReader = new MapConfigReader();
				try {
					FileInputStream fis = new FileInputStream(fileS);
					mapConfigReader.parseDataVersions(fis);
					DataVersions verse = mapConfigReader.getDataVersions();
					verse.saveToPreferences(context);
					fis.close();
					// Deleting the version file sends later extractCoreEngine calls straight to
					// setupCoreEngine, and makes loadAssetData use the stored versions instead of
					// the file.
					fileS.delete();
				} catch (IOException e) {
					Log.i(getTag(), e.getMessage());
					// If parsing fails, default versions are stored so preferences still hold a
					// value.
					DataVersions verse = new DataVersions();
					verse.saveToPreferences(context);
				} finally {
					// The finally block runs even after an IOException, so deployment is marked
					// and the start task is scheduled either way.
					deployed = true;
					Timer timer = new Timer();
					timer.schedule(new LocatorStartTask(this), 2000);
				}
			}else {
				deployed = true;
				Timer timer = new Timer();
				timer.schedule(new LocatorScanTask(this),  2000);
			}
		}
		else {
			// The engine is missing, so both flags are cleared and services listeners receive -1.
			this.deployed = false;
			this.initialized = false;
			Log.e(getTag(), "error in setup");
			this.notifyServicesState(-1);
		}
	}

	/**
	 * True only when the coreengine folder exists and the database file is present in the
	 * databases folder.
	 */
	private boolean isCoreEngineInstalled() {
		String fullName;
		File  fileID=null;
		Boolean ret = false;

		fileID = new File(this.coreEngineDir);
		if (fileID.exists()) {
			fullName = this.databaseDir + "/PISSystemDB.sqlite";
			fileID = new File(fullName);
			ret = fileID.exists();
		}
		return ret;
	}


	/**
	 * Needs deployed set, a non-null context and stored settings; otherwise listeners get -1.
	 * Scanner, tracker, collector and geo notifications start only when the current time is
	 * strictly after the event start and strictly before getEventEndDatePlusOneDay. The update
	 * manager setup, the initialized flag, start_AllServices and state 1 still happen outside that
	 * window.
	 */
	private void startServices(Context context) {
		PisSettings  settings= null;
		Date currentDate = new Date();

		if (this.deployed && context != null) {
			settings = PisSettings.loadFromPreferences(context);
			// The phone manager is initialized before the date check, so it is set up even outside
			// the event window.
			PISPhoneManager.getInstance().initialize(context);
			if (settings != null) {
				Log.i(getTag(), "PIS Core Location settings:" + "\n" + buildSettingsReport());

				if (currentDate.after(settings.getEventStartDate()) && currentDate.before(settings.getEventEndDatePlusOneDay())) {

					// Both branches initialize with the new context and register this manager, so
					// a repeated start refreshes an existing scanner.
					if (this.iBeaconScanner == null) {
						this.iBeaconScanner = PISScanIBeaconClass.getInstance();
						this.iBeaconScanner.initialize(context);
						this.iBeaconScanner.addListener(this, MyPISLocatorServicesManager.class.getName());
					} else {
						this.iBeaconScanner.initialize(context);
						this.iBeaconScanner.addListener(this, MyPISLocatorServicesManager.class.getName());
					}

					// System location is only fetched here; it is started later by
					// startSystemLocationListen.
					if (this.systemLocation == null) {
						this.systemLocation = LocationTracker.getInstance();
					}


					if (this.positioningManager == null) {
						this.positioningManager = PositionTracker.getInstance();
						this.positioningManager.start(context);
					} else {
						this.positioningManager.start(context);
					}

					if (this.dataCollector == null) {
						this.dataCollector = PISDataCollector.getInstance();
						this.dataCollector.start(context);
					} else {
						this.dataCollector.start(context);
					}

					if (this.geoCoreNotification == null){
						this.geoCoreNotification = PISGeoCoreNotificationSingleton.getInstance();
						this.geoCoreNotification.initialize(context);
					} else this.geoCoreNotification.initialize(context);

					// Resulting wiring: the scanner feeds the tracker, geo notifications and data
					// collector, system location feeds the tracker, and the tracker feeds this
					// manager and the data collector. Each registration is keyed by class name.
					if ((this.positioningManager != null) && (this.iBeaconScanner != null)) {
						this.iBeaconScanner.addListener(this.positioningManager, PositionTracker.class.getName());
					}
					if ((this.geoCoreNotification != null) && (this.iBeaconScanner != null)) {
						this.iBeaconScanner.addListener(this.geoCoreNotification, PISGeoCoreNotificationSingleton.class.getName());
					}
					if ((this.systemLocation != null) && (this.positioningManager != null)) {
						this.systemLocation.addCallback(this.positioningManager, PositionTracker.class.getName());
					}
					if (this.positioningManager != null) {
						// Registers through the shared instance rather than this object.
						MyPISLocatorServicesManager.getInstance().positioningManager.addListener(this, MyPISLocatorServicesManager.class.getName());
					}
					if ((this.dataCollector != null) && (this.iBeaconScanner != null)) {
						this.iBeaconScanner.addListener(this.dataCollector, PISDataCollector.class.getName());
					}
					if ((this.positioningManager != null) && (this.dataCollector != null)) {
						this.positioningManager.addListener(this.dataCollector, PISDataCollector.class.getName());
					}
				}




				// Both branches initialize, register this manager for data updates and mark the
				// update manager finished, so each start begins from the same idle update state.
				if (this.updateManager == null) {
					this.updateManager = PISUpdateManagerClass.getInstance();
					this.updateManager.initialize(this,context);
					this.updateManager.Add_DataUpdateListener(this,MyPISLocatorServicesManager.class.getName());
					this.updateManager.set_finished();
				} else {
					this.updateManager.initialize(this,context);
					this.updateManager.Add_DataUpdateListener(this,MyPISLocatorServicesManager.class.getName());
					this.updateManager.set_finished();
				}
				Log.i(MyPISLocatorServicesManager.getTag(), "PIS Locator Services initialized");
				this.initialized = true;
				// Scan and system location are started before listeners are told the state, so a
				// listener that receives 1 finds them already running.
				this.start_AllServices(context);
				this.notifyServicesState(1);
			} else {
				Log.e(MyPISLocatorServicesManager.getTag(), "PIS Locator Services not initialized, services not correctly installed");
				this.notifyServicesState(-1);
			}
		} else {
			Log.e(MyPISLocatorServicesManager.getTag(), "PIS Locator Services not initialized, services not correctly installed");
			this.notifyServicesState(-1);
		}

	}

	/**
	 * Reloads settings from preferences through the stored context. Returns an empty string when
	 * no context is stored, and a message string when no settings are stored.
	 */
	private String buildSettingsReport() {
		PisSettings settings= null;
		String settingsReport="";
		if (this.appContext != null) {
			settings = PisSettings.loadFromPreferences(this.appContext);
			if (settings != null ){
				settingsReport = settingsReport + "\n" + "locationServicesEnabled: " +String.valueOf(settings.getLocationServicesEnabled());
				settingsReport = settingsReport + "\n" + "rangingDataCollectionEnabled: " +String.valueOf(settings.getRangingDataCollectionEnabled());
				settingsReport = settingsReport + "\n" + "rangingDataUploadURL: " +String.valueOf(settings.getRangingDataUploadUrl());
				settingsReport = settingsReport + "\n" + "rangingDataUploadInterval: " +String.valueOf(settings.getRangingDataUploadInterval());
				settingsReport = settingsReport + "\n" + "userLocationDataCollectionEnabled: " +String.valueOf(settings.getUserLocationDataCollectionEnabled());
				settingsReport = settingsReport + "\n" + "userLocationDataUploadURL: " +String.valueOf(settings.getUserLocationDataUploadUrl());
				settingsReport = settingsReport + "\n" + "userLocationDataUploadInterval: " +String.valueOf(settings.getUserLocationDataUploadInterval());
				settingsReport = settingsReport + "\n" + "bundleUpdateURL: " +String.valueOf(settings.getBundleUpdateUrl());
				settingsReport = settingsReport + "\n" + "beaconScanInterval: " +String.valueOf(settings.getBeaconScanInterval());
				settingsReport = settingsReport + "\n" + "gpsGpsProvider: " +String.valueOf(settings.getGpsProviderEnabled());
				settingsReport = settingsReport + "\n" + "gpsNetworkProvider: " +String.valueOf(settings.getGpsNetworkProvider());
				settingsReport = settingsReport + "\n" + "gpsTimeRefresh: " +String.valueOf(settings.getGpsTimeRefresh());
				settingsReport = settingsReport + "\n" + "gpsDistanceRefresh: " +String.valueOf(settings.getGpsDistanceRefresh());
				settingsReport = settingsReport + "\n" + "gpsBetterLocationCtrl: " +String.valueOf(settings.getGpsBetterLocationCtrl());
				settingsReport = settingsReport + "\n" + "eventStartDate: " +String.valueOf(settings.getEventStartDateText());
				settingsReport = settingsReport + "\n" + "eventEndDate: " +String.valueOf(settings.getEventEndDateText());
			} else {
				settingsReport = "any settings prameters loaded";
				Log.e(getTag(), "PIS " + settingsReport);
			}
		}
		return settingsReport;
	}
	/**
	 * forwardStartServices
	 * a function to start the locator services
	 * @param servicesManager the instance of the MyPISLocatorServicesManager
	 * @param context the application context
	
	 */
	public static void forwardStartServices(MyPISLocatorServicesManager servicesManager, Context context) {
		servicesManager.startServices(context);
	}

	/**
	 * Static setter that returns the value it was given.
	 */
	public static boolean setInitialized(MyPISLocatorServicesManager servicesManager, boolean init) {
		servicesManager.initialized = init;
		return init;
	}



	/**
	 * Get the current position
	 * @return the user location if available otherwise return null
	 */
	public PISPositionExt getCurrentPosition() {


       // Returns null when no position is held or when all four of geox, projx, geoy and projy are
       // NaN; if any one is a number, the stored object itself is returned and callers share it.
       if (this.currentPosition == null || (Double.isNaN(this.currentPosition.get_geox()) && Double.isNaN(this.currentPosition.get_projx()) && Double.isNaN(this.currentPosition.get_geoy()) && Double.isNaN(this.currentPosition.get_projy()))) {
			return null;
		}
        return this.currentPosition;
	}

	/**
	 * Get the current package list to download
	 * @return  available package list or null
	 */
	public ArrayList get_ListPackages() {
		return this.packageList;
	}

	/**
	 * Get the current coreengine version
	 * @return  list with the current coreengine version, empty if unknown
	 */
	public ArrayList get_ListVersionPackages() {
		// Holds at most one entry, named "coreengine", built from the versions stored in
		// preferences; the list is empty when there is no context or nothing is stored.
		PISVersionPackageExt pack = null;
		DataVersions checkedVersion=null;
		ArrayList listpack = new ArrayList();

		if (this.appContext != null) {
			checkedVersion = DataVersions.loadFromPreferences(this.appContext);
			if (checkedVersion != null) {
				pack = new PISVersionPackageExt();
				pack.set_packageName("coreengine");
				pack.set_packageVersion(checkedVersion.getCoreEngineVersion());
				listpack.add(pack);
			}
		}
		return listpack;
	}

	/**
	 * Add or replace the listeners for position
	 * @param userLocationUpdateListerner the Listener for position update
	 * @param listenerName the name of  listener (can be the class name)
	 */
	public void Add_LocationListerner(PISServiceLocationListener userLocationUpdateListerner, String listenerName) {
		// A known name replaces the listener at its existing index and keeps the order; a new name
		// is appended. Example: registering "A", then "B", then "A" again leaves two entries, with
		// the new A first.
		if ((this.locationListeners != null) && (this.locationListenerNames != null)) {
			if (this.locationListenerNames.contains(listenerName)) {
				int indexListener = this.locationListenerNames.indexOf(listenerName);
				this.locationListeners.set(indexListener,userLocationUpdateListerner);
			} else {
				this.locationListenerNames.add(listenerName);
				this.locationListeners.add(userLocationUpdateListerner);
			}
		}
	}

	/**
	 * Add or replace the listeners for scan IBeacon
	 * @param IBeaconScanUpdateListerner the Listener for scan IBeacon update
	 * @param listenerName the name of  listener (can be the class name)
	 */
	public void Add_ScanIBeaconListener(PISServiceScanIBeaconListener IBeaconScanUpdateListerner, String listenerName) {
		// Same replace-or-append rule as the location listeners, keyed by name.
		if ((scanIBeaconListeners != null) && (scanIBeaconListenerNames != null)) {
			if (this.scanIBeaconListenerNames.contains(listenerName)) {
				int indexListener = this.scanIBeaconListenerNames.indexOf(listenerName);
				this.scanIBeaconListeners.set(indexListener,IBeaconScanUpdateListerner);
			} else {
				this.scanIBeaconListenerNames.add(listenerName);
				this.scanIBeaconListeners.add(IBeaconScanUpdateListerner);
			}
		}
	}


	/**
	 * Replace the listener for data update
	 * @param listerner the Listener for data update
	 * @param listenerName the name of  listener (can be the class name)
	 */
	public void Add_DataUpdateListerner(PISServiceDataUpdateListener listerner, String listenerName) {
		// Only one data update listener is kept: each call clears both lists before adding.
		if ((this.dataUpdateListeners != null) && (this.dataUpdateListenerNames != null)) {
			this.dataUpdateListenerNames.clear();
			this.dataUpdateListeners.clear();
			this.dataUpdateListenerNames.add(listenerName);
			this.dataUpdateListeners.add(listerner);
		}

	}

	/**
	 * Unlike the other registrations, a known name is removed and appended again, so a
	 * re-registered listener moves to the end. Example: "A", "B", then "A" gives the order B, A.
	 */
	private void registerServicesListener(PISServicesListener servicesStateListener, String listenerName) {
		if ((this.servicesListeners != null) && (this.servicesListenerNames != null)) {
			if (this.servicesListenerNames.contains(listenerName)) {
				int indexListener = this.servicesListenerNames.indexOf(listenerName);
				this.servicesListenerNames.remove(indexListener);
				this.servicesListeners.remove(indexListener);
			} 
			this.servicesListenerNames.add(listenerName);
			this.servicesListeners.add(servicesStateListener);
		}
	}


	/**
	 * A null position is dropped here, so listeners only receive non-null positions through this
	 * path.
	 */
	private void dispatchPosition(PISPositionExt myPosition) {
		if ((myPosition != null) && (this.locationListeners != null) && (this.locationListenerNames != null)) {
			for (int nb=0; nb < this.locationListeners.size();nb++) {
				((PISServiceLocationListener) this.locationListeners.get(nb)).notifyNewPosition(myPosition);
			}
		}
	}
	/**
	 * Nulls pass through here, so listeners receive null position and beacon together when a
	 * beacon fix is lost.
	 */
	private void dispatchIBeaconPosition(PISPositionExt myPosition, PISIBeaconExt iBeacon) {
		if ((this.locationListeners != null) && (this.locationListenerNames != null)) {
			for (int nb=0; nb < this.locationListeners.size();nb++) {
				((PISServiceLocationListener) this.locationListeners.get(nb)).notifyNewPositionFromIBeacon(myPosition, iBeacon);
			}
		}
	}
	/**
	 * Nulls pass through here, so listeners can see a lost system fix.
	 */
	private void dispatchServicePosition(PISPositionExt myPosition) {
		if ((this.locationListeners != null) && (this.locationListenerNames != null)) {
			for (int nb=0; nb < this.locationListeners.size();nb++) {
				((PISServiceLocationListener) this.locationListeners.get(nb)).notifyNewPositionFromServiceLocation(myPosition);
			}
		}
	}
	/**
	 * Does nothing but log when no scanner exists, for example when startServices ran outside the
	 * event window.
	 */
	public void startIBeaconScan() {
		if (this.iBeaconScanner != null){
			this.iBeaconScanner.sendStartIntent();
		} else Log.e(getTag(), "SPIS (intern) can Ibeacon not initialized");
	}
	/**
	 * Uses the stored context, so it needs initialize to have run.
	 */
	public void resetIBeaconScan() {
		if (this.iBeaconScanner != null){
			this.iBeaconScanner.resetScan(this.appContext);
		} else Log.e(getTag(), "PIS (intern) Scan Ibeacon not initialized") ;
	}
	public void stopIBeaconScan() {
		if (this.iBeaconScanner != null){
			this.iBeaconScanner.sendStopIntent();
		} else Log.e(getTag(), "PIS (intern) Scan Ibeacon not initialized");
	}

	/**
	 * Clears the suspended flag before starting; both the tracker and the stored context must
	 * exist.
	 */
	public void startSystemLocationListen() {
		if ((this.systemLocation != null) && (this.appContext != null)){
			this.systemLocation.suspended =false;
			this.systemLocation.start(this.appContext);
		} else Log.e(getTag(), "PIS (intern) System Location not initialized");
	}

	/**
	 * Marks the tracker suspended before stopping it.
	 */
	public void stopSystemLocationListen() {
		if ((this.systemLocation != null) ){
			this.systemLocation.suspended = true;
			this.systemLocation.stop();
		} else Log.e(getTag(), "PIS (intern) System Location not initialized");
	}

	/**
	 * Starts only scanning and system location; the tracker and collector were already started in
	 * startServices.
	 */
	public void start_AllServices(Context context) {
		this.startIBeaconScan();
		this.startSystemLocationListen();
		Log.i(getTag(), "PIS (intern) All services started");
	}

	/**
	 * Stops scanning and system location, then releases the helper when one is set.
	 */
	public void stop_AllServices(Context context) {
		this.stopIBeaconScan();
		this.stopSystemLocationListen();
		if (this.serviceHelper != null) {
			this.serviceHelper.release(context);
		}
		Log.i(getTag(), "PIS (intern) All Locator services stopped");
	}

	/**
	 * Same stops as stop_AllServices followed by a scan reset; the helper is not released here.
	 */
	public void reset_AllServices(Context context) {
		this.stopIBeaconScan();
		this.stopSystemLocationListen();
		this.resetIBeaconScan();
		Log.i(getTag(), "PIS (intern) All Locator services stopped");
	}

	// implements PISUpdateManagerListener
	@Override
	public void notifyDataAvailableToDownload(int step, ArrayList packagesVersions) {
		PISDataPackageExt pack = null;
		ArrayList listpack = new ArrayList();
		if (packagesVersions != null) {
			Log.i(getTag(), "PIS (intern) Data available to download (nb package:" + packagesVersions.size() +")");
			for (int n=0; n<packagesVersions.size(); n++) {
				pack= new PISDataPackageExt();
				// Entries must be CharSequence, or the cast throws ClassCastException.
				pack.parsePakageString(((CharSequence) packagesVersions.get(n)).toString());
				listpack.add(pack);
			}
			notifyDataDownloadState(step,listpack);
		}
	}

	@Override
	public void notifyDataAvailableToInstall(int step) {
		Log.i(getTag(), "PIS (intern) Data ready to install");
		notifyDataReadyToInstall(step);
	}


	@Override
	public void notifyDataInstalled(String nameFile, int step) {

		if ((step == 1) && nameFile.contains("coreengine")){
			Log.i(getTag(), "PIS Coreengine package extracted");
		    if (this.appContext != null) {
				this.setupCoreEngine(this.appContext);
			} else {
				Log.e(getTag(), "Context not initialized");
				this.deployed = false;
				this.initialized = false;
				this.notifyServicesState(-1);
			}
		}
	}



	@Override
	public void notifyIBeaconFound(ArrayList beaconArray) {

		if (beaconArray != null) {
			Log.d(getTag(), "PIS (intern) Number beacon found:"+ beaconArray.size());
		} else 	Log.e(getTag(), "PIS (intern) Error beacon scan") ;
		
	}
	@Override
	public void notifyRawIBeaconFound(ArrayList beaconArray) {	
	}


	@Override
	public void notifyNewPosition(PISPosition newPosition) {
		PISPositionExt myPosition = new PISPositionExt();
		if (newPosition != null) {
			if (!newPosition.isEmpty()) {
				Log.i(MyPISLocatorServicesManager.getTag(), "PIS (intern) Current position found");
				myPosition.set_projx(newPosition.get_x());
				myPosition.set_projy(newPosition.get_y());
				myPosition.set_geox(newPosition.get_geox());
				myPosition.set_geoy(newPosition.get_geoy());
				myPosition.set_altitude(newPosition.get_z());
				myPosition.set_accuracy(newPosition.get_accuracy());
				myPosition.set_floor(newPosition.get_aliasfloor());
		        myPosition.set_type(newPosition.get_type());

				this.currentPosition = new PISPositionExt(myPosition);
				dispatchPosition(myPosition);
			} else {
				if (this.currentPosition != null) {
					Log.i(MyPISLocatorServicesManager.getTag(), "PIS (intern) Current position lost");
					dispatchPosition(null);
				}
				this.currentPosition = null;
			}
		}
	}
	@Override
	public void notifyNewIBeaconPosition(PISPosition newIBeaconPosition, PISScanIBeaconScanRecord iBeacon) {
		PISPositionExt myPosition = new PISPositionExt();
		PISIBeaconExt myIbeacon = new PISIBeaconExt();
		
		if (newIBeaconPosition != null) {
			if (!newIBeaconPosition.isEmpty() && (iBeacon != null)) {
				Log.i(MyPISLocatorServicesManager.getTag(), "PIS (intern) Position by Beacon found");
				myPosition.set_projx(newIBeaconPosition.get_x());
				myPosition.set_projy(newIBeaconPosition.get_y());
				myPosition.set_geox(newIBeaconPosition.get_geox());
				myPosition.set_geoy(newIBeaconPosition.get_geoy());
				myPosition.set_altitude(newIBeaconPosition.get_z());
				myPosition.set_accuracy(newIBeaconPosition.get_accuracy());
				myPosition.set_floor(newIBeaconPosition.get_aliasfloor());

				myIbeacon.set_device(iBeacon.getDevice());
				myIbeacon.set_uuid(iBeacon.getUuid());
				myIbeacon.set_major(iBeacon.getMinor());
				myIbeacon.set_minor(iBeacon.getMajor());
				myIbeacon.set_rssi(iBeacon.getRssi());
				myIbeacon.set_txpower(iBeacon.getTxPower());

				// The stored value is the same object that listeners receive.
				this.iBeaconPosition = myPosition;
				dispatchIBeaconPosition(myPosition,myIbeacon);
			} else {
				if (this.iBeaconPosition != null) {
					Log.i(MyPISLocatorServicesManager.getTag(), "PIS (intern) Position by beacon lost");
					dispatchIBeaconPosition(null, null);
				}
				this.iBeaconPosition = null;
			}
		}
	}

	@Override
	public void notifyNewSystemPosition(PISPosition newSystemPosition) {
		// System fixes carry only geographic coordinates, so the projected x and y are set to NaN
		// and the altitude comes from get_geoz.
		PISPositionExt myPosition = new PISPositionExt();
		if (newSystemPosition != null) {
			if (!newSystemPosition.isEmpty()) {
				Log.i(MyPISLocatorServicesManager.getTag(), "PIS (intern) Position by System Service location found");
				myPosition.set_projx(Double.NaN);
				myPosition.set_projy(Double.NaN);
				myPosition.set_geox(newSystemPosition.get_geox());
				myPosition.set_geoy(newSystemPosition.get_geoy());
				myPosition.set_altitude(newSystemPosition.get_geoz());

				myPosition.set_accuracy(newSystemPosition.get_accuracy());
				myPosition.set_floor(newSystemPosition.get_aliasfloor());
				myPosition.set_type(newSystemPosition.get_type());

				this.systemPosition = myPosition;
				dispatchServicePosition(myPosition);
			} else {
				if (this.systemPosition != null) {
					Log.i(MyPISLocatorServicesManager.getTag(), "PIS (intern) Position by System Service location lost");
					dispatchServicePosition(null);
				}
				this.systemPosition = null;
			}
		}
	}

	public void notifyRegionIn(PISScanIBeaconScanRecord iBeacon) {
		
	}

	public void notifyRegionOut(PISScanIBeaconScanRecord iBeacon) {
		
	}

	/**
	 * With listeners present, step 1 marks the update check done, keeps a copy of the package list
	 * and notifies each listener; any other step ends the update cycle with set_finished.
	 */
	private void notifyDataDownloadState(int step, ArrayList packageList) {

		Log.i(getTag(), "test SVO" + " 123");

		if ((this.dataUpdateListeners != null) && (this.dataUpdateListenerNames != null) && (this.updateManager != null)) {
			if (step == 1) {
				this.updateManager.set_checked();
				// The ArrayList copy constructor keeps later changes to the caller's list out of
				// packageList; the package objects themselves are shared.
				this.packageList = new ArrayList(packageList);
				for (int nb = 0; nb < this.dataUpdateListeners.size(); nb++) {
					((PISServiceDataUpdateListener) this.dataUpdateListeners.get(nb)).notifyDataUpdateAvailableToDownload(step);
				}
			} else {
				this.updateManager.set_finished();
			}
		}
		else {
			this.updateManager.set_finished();
			this.notifyServicesState(-1);
			this.packageList = null;
		}
	}
	/**
	 * With listeners present, step 1 notifies each listener that data can be installed; any other
	 * step ends the update cycle.
	 */
	private void notifyDataReadyToInstall(int step) {
		if ((this.dataUpdateListeners != null) && (this.dataUpdateListenerNames != null) && (this.updateManager != null)) {
			if (step == 1) {

				for (int nb = 0; nb < this.dataUpdateListeners.size(); nb++) {
					((PISServiceDataUpdateListener) this.dataUpdateListeners.get(nb)).notifyDataUpdateAvailableToInstall(step);
				}
			} else {
				this.updateManager.set_finished();
			}
		}
		else {
			this.notifyServicesState(-1);
		}
	}


	/**
	 * Codes used in this class are 1 for ready and -1 for failure. On 1 the update manager is
	 * first marked finished, then every services listener is notified.
	 */
	private void notifyServicesState(int step) {

		Log.i(getTag(), "PIS (intern) Notify services state:"+ step);
		if ((this.servicesListeners != null) && (this.servicesListenerNames != null)) {

			if ((step == 1) && (this.updateManager != null)) {
				this.updateManager.set_finished();
			}
			for (int nb = 0; nb < this.servicesListeners.size(); nb++) {
				((PISServicesListener) this.servicesListeners.get(nb)).notifyServicesReady(step);
			}


		}
	}

	/**
	 * Static bridge that lets other classes raise a services state.
	 */
	public static void forwardServicesState(MyPISLocatorServicesManager servicesManager, int state) {
		servicesManager.notifyServicesState(state);
	}

	/**
	 * Does nothing when the update manager has not been created by startServices.
	 */
	public void requestCheckDataUpdate() {
		if (this.updateManager != null) {
			this.updateManager.requestCheckUpdate();
		} 
	}

	/**
	 * Passing false ends the update cycle; with no update manager, listeners receive -1.
	 */
	public void requestDownloadDataUpdate(boolean downloadEnable) {

		if (this.updateManager != null) {
			if (downloadEnable) {
				this.updateManager.requestDownloadUpdate();
			} else {
				this.updateManager.set_finished();
			}
		}
		else {
			this.notifyServicesState(-1);
		}
	}

	/**
	 * Installing stops and resets all services, then schedules an InboxSetupTask after 2000 ms. If
	 * the manager is not initialized or no context is stored, nothing happens and no state is
	 * sent.
	 */
	public void requestInstallDataUpdate(boolean installEnable) {
		if ((this.updateManager != null) && (this.is_Initialized()) && (this.appContext != null)) {
			if (installEnable) {
				this.stop_AllServices(appContext);
				this.reset_AllServices(appContext);
				Timer timer = new Timer();
				timer.schedule(new InboxSetupTask(this), 2000);
			} else {
				this.updateManager.set_finished();
			}
		}
	}


	/**
	 * Each setter loads AppSettings with the stored context, changes one flag and saves it;
	 * nothing is written when loading returns null.
	 */
	public void set_LocationServiceEnabled(boolean locationServiceEnabled) {
		AppSettings settings = AppSettings.load(this.appContext);
		if (settings != null) {
			settings.setLocationServiceEnabled(locationServiceEnabled);
			settings.save(this.appContext);
		}
	}
	/**
	 * Each getter defaults to true when AppSettings cannot be loaded.
	 */
	public boolean is_LocationServiceEnabled() {
		boolean ret = true;
		AppSettings settings = AppSettings.load(this.appContext);
		if (settings != null) {
			ret = settings.getLocationServiceEnabled();
		}
		return ret;
	}

	/**
	 * Same load, change and save cycle for the local notification flag.
	 */
	public void set_LocalNotificationEnabled(boolean localNotificationEnabled) {
		AppSettings settings = AppSettings.load(this.appContext);
		if (settings != null) {
			settings.setLocalNotificationEnabled(localNotificationEnabled);
			settings.save(this.appContext);
		}
	}
	public boolean is_LocalNotificationEnabled() {
		boolean ret = true;
		AppSettings settings = AppSettings.load(this.appContext);
		if (settings != null) {
			ret = settings.getLocalNotificationEnabled();
		}
		return ret;
	}

	/**
	 * Same load, change and save cycle for the ranging collection flag.
	 */
	public void set_RangingDataCollectionEnabled(boolean rangingDataCollectionEnabled) {
		AppSettings settings = AppSettings.load(this.appContext);
		if (settings != null) {
			settings.setRangingDataCollectionEnabled(rangingDataCollectionEnabled);
			settings.save(this.appContext);
		}
	}
	public boolean is_RangingDataCollectionEnabled() {
		boolean ret = true;
		AppSettings settings = AppSettings.load(this.appContext);
		if (settings != null) {
			ret = settings.getRangingDataCollectionEnabled();
		}
		return ret;
	}

	/**
	 * Same load, change and save cycle for the user location collection flag.
	 */
	public void set_UserLocationDataCollectionEnabled(boolean userLocationDataCollectionEnabled) {
		AppSettings settings = AppSettings.load(this.appContext);
		if (settings != null) {
			settings.setUserLocationDataCollectionEnabled(userLocationDataCollectionEnabled);
			settings.save(this.appContext);
		}
	}
	public boolean is_UserLocationDataCollectionEnabled() {
		boolean ret = true;
		AppSettings settings = AppSettings.load(this.appContext);
		if (settings != null) {
			ret = settings.getUserLocationDataCollectionEnabled();
		}
		return ret;
	}

	/**
	 * Same load, change and save cycle for the routing flag.
	 */
	public void set_RoutingForHandicappedEnabled(boolean routingForHandicappedEnabled) {
		AppSettings settings = AppSettings.load(this.appContext);
		if (settings != null) {
			settings.setRoutingForHandicappedEnabled(routingForHandicappedEnabled);
			settings.save(this.appContext);
		}
	}
	public boolean is_RoutingForHandicappedEnabled() {
		boolean ret = true;
		AppSettings settings = AppSettings.load(this.appContext);
		if (settings != null) {
			ret = settings.getRoutingForHandicappedEnabled();
		}
		return ret;
	}

	/**
	 * Same load, change and save cycle for the scan flag; the scanner itself is not started or
	 * stopped here.
	 */
	public void set_ScanIBeaconEnabled(boolean scanIBeaconEnabled) {
		AppSettings settings = AppSettings.load(this.appContext);
		if (settings != null) {
			settings.setScanIBeaconEnabled(scanIBeaconEnabled);
			settings.save(this.appContext);
		}
	}
	/**
	 * Reports the stored flag only, not whether a scan is running.
	 */
	public boolean is_ScanIBeaconEnabled() {
		boolean ret = true;
		AppSettings settings = AppSettings.load(this.appContext);
		if (settings != null) {
			ret = settings.getScanIBeaconEnabled();
		}
		return ret;
	}
}
