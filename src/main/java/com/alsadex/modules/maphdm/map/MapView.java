/*
 * Hosts a 3D indoor map view that prepares its data in stages and then decides, per frame query,
 * which map objects are shown. init starts InitDatabaseTask. Its background step fetches and
 * unzips the map archive. Its UI-thread step reads both config files, opens the database, builds
 * the AssetsManager and visibility delegate, and starts DataInitTask. DataInitTask uploads
 * resources off the UI thread, then builds the object mapping, projection and Scene. The progress
 * dialog, activeTime, mapVisibilityConfig and mapConfig are shared between these stages and the
 * inner classes, so the stage order matters.
 */
package com.alsadex.modules.maphdm.map;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.dd.plist.NSArray;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.NSString;
import com.dd.plist.PropertyListParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.ui.compat.CompatProgressDialog;
import com.alsadex.modules.maphdm.map.datamanager.MapDatabaseHelper;
import com.alsadex.modules.maphdm.map.datamanager.ObjectMapping;
import com.alsadex.modules.maphdm.map.datamanager.model.GeoItem;
import com.alsadex.modules.maphdm.utilities.Decompress;
import com.alsadex.modules.maphdm.utilities.L;
import com.alsadex.modules.maphdm.utilities.MapDownload;
import com.alsadex.modules.maphdm.viewer.MapHDMViewerFragment;
import com.alsadex.providers.moduleproviders.MapHDMobilModuleProvider;
import com.hdm_i.dm.android.geo.Projection;
import com.hdm_i.dm.android.mapcore.AssetsManager;
import com.hdm_i.dm.android.mapcore.Scene;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Extends the map-core view with loading, camera helpers, a current-position marker and visibility
 * filtering; most data-backed helpers return early or fall back to defaults until the database
 * helper and scene exist.
 */
public class MapView extends com.hdm_i.dm.android.mapcore.MapView {

	private static final String TAG = "demo::MapView";
	public static final String ANDROID_RAW_DATA = "mapdata.sqlite3";
	public static final String MAP_RAW_DATA = "mapdata.sqlite3";
	public static final boolean SHADOW_HACK = false;
	public static String DEEP_MAP_URL = "";
	public static String DEEP_MAP_FILENAME = "DeepMap.zip";
	/**
	 * Built once when the class loads, so assigning DEEP_MAP_FILENAME later does not change this
	 * value.
	 */
	public static final String DEEP_MAP_FILE = Decompress.FILE_ASSETS_PREFIX
			+ DEEP_MAP_FILENAME;

	public static String PROJECTION_DEFINITION = "+proj=utm +zone=11 +ellps=WGS84 +datum=WGS84 +units=m +no_defs";
	/**
	 * Static and shared by every instance; initProjectionDefinition replaces it once map data is
	 * available, and getProjection and both WGS84 transforms read it.
	 */
	public static Projection PROJECTION = new Projection(PROJECTION_DEFINITION);
	/**
	 * Used as the divisor that turns a z value into a level index in the float-z overload of
	 * showCurrentPosition.
	 */
	public static final int MAP_LEVEL_COUNT = 10;

	private ProgressDialog progressDialog;
	protected boolean is3DMap = true;
	private boolean isAnimated = true;
	private boolean isDisposed = false;
	private boolean rotationEnabled = true;

	private Scene scene;
	private ObjectMapping objectMapping;
	private MapDatabaseHelper databaseHelper;

	/**
	 * Top and bottom tilt values fed to setRotateYTop and setRotateYBottom; in 2D both are 0.
	 */
	private final static float ANGLE_BOTTOM_3D = 0.9424778f;
	private final static float ANGLE_TOP_3D = 0.0f;
	private final static float ANGLE_BOTTOM_2D = 0.0f;
	private final static float ANGLE_TOP_2D = 0.0f;

	protected int levelCount = 1;
	protected int levelHeight = 10;
	private MapVisibilityConfig mapVisibilityConfig;
	private MapConfig mapConfig;
	private com.hdm_i.dm.android.mapcore.Visibility.Delegate _visibilityDelegate = null;
	private AssetsManager assetsManager = null;
	/**
	 * Id of the object highlighted by setSingleObjectHighlighted; -1 means none has been
	 * highlighted yet.
	 */
	private long lastGeoId = -1;
	/**
	 * Id returned by createPoints for the position marker; -1 means no marker exists.
	 */
	private long currentPositionId = -1;

	protected String moduleId;
	protected Context context;
	public DataInitTask mDataInitTask;
	public InitDatabaseTask mInitDatabaseTask;
	public DataUpdateTask mDataUpdateTask;
	private ReadyDelegate delegateReady;
	/**
	 * Timestamp passed to ObjectMapping.isObjectVisible by VisibilityDelegate; set in
	 * InitDatabaseTask.onPostExecute.
	 */
	private long activeTime;

	public MapView(Activity context) {
		super(context);
		this.context = context;
	}

	/**
	 * Must run before the view can show anything: moduleId is read here and used by
	 * InitDatabaseTask's download step.
	 */
	public void init() {
		moduleId = MapHDMViewerFragment.mModuleId;
		mInitDatabaseTask = new InitDatabaseTask();
		mInitDatabaseTask.execute();
	}

	/**
	 * Runs on the UI thread from InitDatabaseTask.onPostExecute. Both configs must be read before
	 * TypeVisibilityDelegate is constructed and before createScene, since both read these fields.
	 */
	public void initializeDatabase() {

		mapVisibilityConfig = getMapVisibilityConfig();
		mapConfig = getMapConfig();
		// With a saved bundle no database helper is created, so getDatabaseHelper stays null and
		// every database-backed method falls back to its default.
		if(MapHDMViewerFragment.mBundle == null) {
			databaseHelper = new MapDatabaseHelper(context, mapConfig.database);
			try {

				getDatabaseHelper().createDatabase();
				getDatabaseHelper().openDataBase();

			} catch (SQLException ex) {
				ex.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	

	public boolean isAnimated() {
		return this.isAnimated;
	}

	public void setIsAnimated(boolean b) {
		this.isAnimated = b;
	}

	public boolean isRotationEnabled() {
		return this.rotationEnabled;
	}

	public void setRotationEnabled(boolean b) {
		this.rotationEnabled = b;
	}

	public MapDatabaseHelper getDatabaseHelper() {
		return this.databaseHelper;
	}

	public long getLastGeoId() {
		return lastGeoId;
	}

	public void setLastGeoId(long lastGeoId) {
		this.lastGeoId = lastGeoId;
	}

	/**
	 * Replaces the single position marker: any old marker is deleted before a new one is created,
	 * so at most one exists and currentPositionId always holds the latest id.
	 */
	public void showCurrentPosition(boolean show, float x, float y, int level) {

		if (!show && currentPositionId != -1) {
			deletePoints(currentPositionId);
			currentPositionId = -1;
		}

		if (show) {
			deletePoints(currentPositionId);
			// Places the marker half a unit above the floor surface under (x, y), or above
			// levelHeight * level when no surface is found.
			float z = (float)queryZForWorldPoint(x, y , level) + 0.5f;
			Vec3 p = new Vec3(x, y, z);
			currentPositionId = createPoints(new int[] {0}, new int[] {102}, new int[] {0}, new Vec3[] {p});
			L.d(TAG, "showCurrentPosition " + x + " " + y + " " + z);
		}

	}
	
	/**
	 * Same as the overload above, but the level is derived from z. For example, z = 25 gives level
	 * (int)(25 / 10) = 2, and the marker height still comes from queryZForWorldPoint, not from z.
	 */
	public void showCurrentPosition(float x, float y, float z, boolean show) {

		if (!show && currentPositionId != -1) {
			deletePoints(currentPositionId);
			currentPositionId = -1;
		}

		if (show) {
			deletePoints(currentPositionId);
			float zz = (float)queryZForWorldPoint(x, y , (int)(z/MAP_LEVEL_COUNT)) + 0.5f;
			Vec3 p = new Vec3(x, y, zz);
			currentPositionId = createPoints(new int[] {0}, new int[] {102}, new int[] {0}, new Vec3[] {p});
			L.d(TAG, "showCurrentPosition " + x + " " + y + " " + zz);
		}

	}

	/**
	 * Copies the point into a double array, transforms it in place with the shared PROJECTION,
	 * then narrows the result back to floats.
	 */
	public Vec2 transformToWGS84(Vec2 point) {
		double[] data = new double[] { point.getX(), point.getY() };
		MapView.PROJECTION.transformToWGS84(data);

		return new Vec2((float) data[0], (float) data[1]);
	}

	public Vec2 transformFromWGS84(Vec2 point) {
		double[] data = new double[] { point.getX(), point.getY() };
		MapView.PROJECTION.transformFromWGS84(data);

		return new Vec2((float) data[0], (float) data[1]);
	}

	public void setReadyDelegate(ReadyDelegate readyDelegate) {
		delegateReady = readyDelegate;
	}

	public ReadyDelegate getReadyDelegate() {
		return delegateReady;
	}

	public AssetsManager getAssetsManager() {
		return assetsManager;
	}

	public ObjectMapping getObjectMapping() {
		return objectMapping;
	}

	/**
	 * The superclass is disposed first, then mapping, scene and database, each nulled. isDisposed
	 * stops a still-running DataInitTask from building a scene afterwards.
	 */
	@Override
	public void dispose() {
		L.i(TAG, "Disposing...");

		super.dispose();

		if (null != objectMapping) {
			objectMapping.dispose();
			objectMapping = null;
		}

		if (null != scene) {
			scene.dispose();
			scene = null;
		}

		if (null != databaseHelper) {
			databaseHelper.close();
			databaseHelper = null;
		}

		isDisposed = true;
		progressDialog.dismiss();

		L.i(TAG, "Disposed.");
	}

	/**
	 * Releases any previous mapping and reads a new one from the map database.
	 */
	private void createMapping() {
		if (null != this.objectMapping) {
			this.objectMapping.dispose();
		}
		// The mapping is built only when a database helper exists, i.e. when initializeDatabase
		// ran without a saved bundle. It opens the database file by its resolved path.
		if (getDatabaseHelper() != null) {
			this.objectMapping = new ObjectMapping(context.getDatabasePath(mapConfig.database).getPath());
		}
	}

	/**
	 * Only replaces PROJECTION when the AssetsManager resolves the map data path; otherwise the
	 * default definition stays in use. Needs assetsManager, so it runs after DataInitTask's
	 * uploads.
	 */
	private void initProjectionDefinition() {
		String path = assetsManager.getResourcePath(ExternalStorageMapUtil
				.getAssetPath(context, MAP_RAW_DATA));
		if (!TextUtils.isEmpty(path)) {
			L.i("PROJECTION_DEFINITION default: " + PROJECTION_DEFINITION);
			PROJECTION = new Projection(PROJECTION_DEFINITION, path);
			L.i("PROJECTION_DEFINITION from mapdata: " + PROJECTION_DEFINITION);
		}
	}

	/**
	 * Every resource path is resolved through ExternalStorageMapUtil.getAssetPath, so the names
	 * in mapConfig must match the resource URIs uploaded by DataInitTask. The language comes from
	 * the module provider.
	 */
	private Scene createScene() {

		// Each texture name from the config is mapped to the same asset-path form used as the
		// upload URI, so the scene can find it.
		List<String> textures = new ArrayList<String>();
		for (String texture : mapConfig.textures) {
			textures.add(ExternalStorageMapUtil.getAssetPath(context, texture));
		}

		return new Scene(
				assetsManager,

				new Scene.RawData(MapHDMobilModuleProvider.getInstance()
						.getLang(), ExternalStorageMapUtil.getAssetPath(
						context, MAP_RAW_DATA),
						ExternalStorageMapUtil.getAssetPath(context,
								"map_extrude.plist")),

				new Scene.Materials(ExternalStorageMapUtil.getAssetPath(
						context, mapConfig.materials),
						ExternalStorageMapUtil.getAssetPath(context,
								mapConfig.icons)), new Scene.Font(
						ExternalStorageMapUtil.getAssetPath(context,
								mapConfig.font_plist),
						ExternalStorageMapUtil.getAssetPath(context,
								mapConfig.font_pvr)), new Scene.Textures(
						ExternalStorageMapUtil.getAssetPath(context,
								mapConfig.textures_plist), textures
								.toArray(new String[textures.size()])));
	}

	/**
	 * Reads the visibility JSON with Gson. Any failure, including a missing file, returns a fresh
	 * config with default_min 0, default_max infinity and types null.
	 */
	private MapVisibilityConfig getMapVisibilityConfig() {

		MapVisibilityConfig config = new MapVisibilityConfig();
		InputStream in = null;
		JsonReader reader = null;
		try {

			in = ExternalStorageMapUtil
					.getMapVisibilityConfigIO(context);
			// The Float adapter makes JSON null mean infinity on read, and writes infinity back as
			// null, so a missing upper limit round-trips.
			Gson gson = new GsonBuilder()
					.registerTypeAdapter(Float.class, new TypeAdapter<Float>() {

						@Override
						public void write(JsonWriter out, Float value)
								throws IOException {
							if (value == null
									|| value.floatValue() == Float.POSITIVE_INFINITY) {
								out.nullValue();
							} else {
								out.value(value);
							}

						}

						@Override
						public Float read(JsonReader in) throws IOException {

							// A null limit such as "type_max": null means no upper bound.
							if (in.peek() == JsonToken.NULL) {
								in.nextNull();
								return Float.POSITIVE_INFINITY;
							} else {
								String value = in.nextString();
								try {
									return Float.valueOf(value);
								} catch (NumberFormatException nfe) {
									// A value that is not a number becomes 0, i.e. no lower bound,
									// instead of failing the whole file.
									return 0.0f;
								}
							}
						}

					}).create();
			reader = new JsonReader(new InputStreamReader(in,
					"UTF-8"));
			config = gson.fromJson(reader, MapVisibilityConfig.class);

		} catch (Exception e) {
			e.printStackTrace();
			config = new MapVisibilityConfig();
		} finally {
			try {
				// Closing the reader also closes the wrapped stream, so the stream is closed
				// directly only when the reader was never created.
				if (reader != null) {
					reader.close();
				} else if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return config;
	}

	/**
	 * Reads the resource plist. Each key overrides its default only when it holds the expected
	 * type; any exception discards all overrides and returns all defaults.
	 */
	private MapConfig getMapConfig() {

		MapConfig config = new MapConfig();
		InputStream in = null;
		try {

			in = ExternalStorageMapUtil.getMapConfigIO(context);
			NSDictionary rootDict = (NSDictionary) PropertyListParser
					.parse(in);
			NSObject value = null;

			if ((value = rootDict.get(MapConfig.FONR_CONFIG)) instanceof NSString) {
				config.font_plist = ((NSString) value).getContent();
			}

			if ((value = rootDict.get(MapConfig.DATABASE)) instanceof NSString) {
				config.database = ((NSString) value).getContent();
			}

			if ((value = rootDict.get(MapConfig.SDK_VERSION)) instanceof NSString) {
				config.sdk_version = ((NSString) value).getContent();
			}

			if ((value = rootDict.get(MapConfig.TEXTURES_CONFIG)) instanceof NSString) {
				config.textures_plist = ((NSString) value).getContent();
			}

			// The array is sized from the plist entry count; non-string entries are skipped
			// without shrinking it. For example, [string a, number, string b] yields {"a", "b",
			// null}.
			if ((value = rootDict.get(MapConfig.TEXTURES_PVR)) instanceof NSArray) {
				NSObject[] textures = ((NSArray) value).getArray();
				config.textures = new String[textures.length];
				int i = 0;
				for (NSObject texture : textures) {
					if (texture instanceof NSString) {
						config.textures[i++] = ((NSString) texture).getContent();
					}
				}
			}

			if ((value = rootDict.get(MapConfig.MATERIALS)) instanceof NSString) {
				config.materials = ((NSString) value).getContent();
			}

			if ((value = rootDict.get(MapConfig.ICONS)) instanceof NSString) {
				config.icons = ((NSString) value).getContent();
			}

		} catch (Exception e) {
			config = new MapConfig();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return config;
	}

	/**
	 * Shows a non-cancelable "updating" dialog and starts DataUpdateTask, whose background step
	 * does nothing.
	 */
	@Deprecated
	public void changeDb() {
		progressDialog = new CompatProgressDialog(getContext()).newInstance();
		progressDialog.setMessage(context.getResources().getString(
				R.string.updating));
		progressDialog.setCancelable(false);
		progressDialog.show();
		mDataUpdateTask = new DataUpdateTask();
		mDataUpdateTask.execute();
	}

	/**
	 * Uploads every file from the asset folder under its bare file name as the resource URI. The
	 * storage variants below instead use the getAssetPath form of the name as the URI. Nothing is
	 * uploaded before assetsManager exists.
	 */
	private void uploadAllResourcesFromAssets() {

		String path = ExternalStorageMapUtil.getAssetPath(context);

		try {
			String[] assets = context.getAssets().list(path);
			// Requires assetsManager, which exists only after InitDatabaseTask.onPostExecute;
			// before that the listing is read but nothing is uploaded.
			if (null != assets && null != assetsManager) {
				String resUri, assetUri;
				for (String asset : assets) { // TODO:Закешировать?
					assetUri = path + File.separator + asset;
					resUri = asset;

					assetsManager.uploadResource(resUri, assetUri);
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uploads each file in the folder with the getAssetPath form of its name as the URI, matching
	 * the names createScene asks for. A missing folder or a null listing uploads nothing.
	 */
	private void uploadAllResourcesFromStorage(String path) {

		File f = new File(path);
		if (f.exists()) {

			File[] files = f.listFiles();

			if (null != files && null != assetsManager) {
				String resUri, assetUri;
				for (File ff : files) { // TODO:Закешировать?
					assetUri = ff.getAbsolutePath();
					resUri = ExternalStorageMapUtil.getAssetPath(context,
							ff.getName());

					assetsManager.uploadResource(resUri, assetUri);
				}
			}

		}

	}

	/**
	 * Same upload rule as uploadAllResourcesFromStorage, applied to the hdmmap folder under
	 * SDPath.
	 */
	private void uploadPlistPvrFromStorage(String path) {

		File f = new File(path);
		if (f.exists()) {

			File[] files = f.listFiles();

			if (null != files && null != assetsManager) {
				String resUri, assetUri;
				for (File ff : files) { // TODO:Закешировать?
					assetUri = ff.getAbsolutePath();
					resUri = ExternalStorageMapUtil.getAssetPath(context,
							ff.getName());

					assetsManager.uploadResource(resUri, assetUri);
				}
			}

		}

	}

	protected SimpleMapTapListener mapTapListener;

	/**
	 * Installs a tap delegate on the given view. The listener field is read at tap time, so a null
	 * listener turns taps into no-ops.
	 */
	protected void setMapTapListener(MapView mapView,
			final SimpleMapTapListener mapTapListener) {
		this.mapTapListener = mapTapListener;

		if (null != mapView) {
			mapView.setTapDelegate(new com.hdm_i.dm.android.mapcore.MapView.TapDelegate() {

				@Override
				public void onSingleTap(long[] objects, long[] partial,
						Vec3[] points) {

					if (null != MapView.this.mapTapListener) {

						Vec3[] array = null;
						// Points are copied into new Vec3 objects before being handed on; null
						// points become an empty array, so listeners never receive null.
						if (null != points) {
							array = new Vec3[points.length];
							for (int i = 0; i < points.length; ++i) {
								Vec3 p = points[i];
								array[i] = new Vec3(p.getX(), p.getY(), p.getZ());
							}
						} else {
							array = new Vec3[0];
						}

						MapView.this.mapTapListener.onSingleTap(objects, partial, array);
					}
				}
			});
		}
	}

	/**
	 * Always applies the tilt, even when the mode is unchanged, using the isAnimated setting.
	 */
	public void set3DMode(boolean value) {
		this.is3DMap = value;
		set3DMap(this.is3DMap, this.isAnimated);
	}

	/**
	 * Does nothing when the mode is unchanged; for example, set3DMode(true, false) on a map
	 * already in 3D leaves the camera alone.
	 */
	public void set3DMode(boolean value, boolean animated) {

		if (this.is3DMap != value) {
			this.is3DMap = value;
			set3DMap(this.is3DMap, animated);
		}

	}

	public boolean is3DMode() {
		return this.is3DMap;
	}

	protected void set3DMap(boolean value, boolean animated) {
		this.set3DMap(this, value, animated);
	}

	/**
	 * Chooses both tilt angles from the mode: in 3D the bottom angle tilts the view, in 2D both
	 * are 0 so the map is flat.
	 */
	private void set3DMap(MapView mapView, boolean value, boolean animated) {

		if (null != mapView) {

			float angleTop = getAngleTop(value);
			float angleBottom = getAngleBottom(value);

			mapView.setRotateYTop(angleTop, animated);
			mapView.setRotateYBottom(angleBottom, animated);

		}

	}

	private static float getAngle(boolean value, float d3, float d2) {
		return (value) ? d3 : d2;
	}

	private static float getAngleTop(boolean value) {
		return getAngle(value, ANGLE_TOP_3D, ANGLE_TOP_2D);
	}

	private static float getAngleBottom(boolean value) {
		return getAngle(value, ANGLE_BOTTOM_3D, ANGLE_BOTTOM_2D);
	}

	/**
	 * The point is copied before projectPoints so the caller's Vec3 is not passed in, and the
	 * result is copied again into a new Vec3.
	 */
	public Vec3 projectionPoint(Vec3 point) {
		Vec3[] array = new Vec3[] { new Vec3(point.getX(), point.getY(),
				point.getZ()) };

		projectPoints(array);

		Vec3 p = array[0];

		return new Vec3(p.getX(), p.getY(), p.getZ());
	}

	/**
	 * Projects a copy of the points, then replaces each element of the caller's array with a new
	 * Vec3; null or empty input is left untouched.
	 */
	public void projectionPoints(Vec3[] points) {

		if (null != points && 0 != points.length) {
			Vec3[] array = new Vec3[points.length];
			for (int i = 0; i < points.length; ++i) {
				Vec3 p = points[i];
				array[i] = new Vec3(p.getX(), p.getY(), p.getZ());
			}

			projectPoints(array);

			for (int i = 0; i < points.length; ++i) {
				Vec3 p = array[i];
				points[i] = new Vec3(p.getX(), p.getY(), p.getZ());
			}
		}
	}

	public Projection getProjection() {
		return PROJECTION;
	}

	/**
	 * Re-reads the maximum floor from the database on every call when a helper exists; otherwise
	 * returns the last stored value, initially 1.
	 */
	public int getLevelCount() {
		if (getDatabaseHelper() != null)
			levelCount = getDatabaseHelper().mapDao.getMaxFloor();

		return levelCount;
	}

	public GeoItem getBubble(long id) {
		GeoItem bubble = null;
		if (getDatabaseHelper() != null)
			bubble = getDatabaseHelper().poiDao.getGeoItem(id);

		return bubble;
	}

	public void setLevelCount(int value) {
		this.levelCount = value;
	}

	private int defaultLevel = 0;

	public void setDefaultLevel(int value) {
		this.defaultLevel = value;
	}

	public int getDefaultLevel() {
		return this.defaultLevel;
	}

	public int getLevelHeight() {
		return levelHeight;
	}

	public void setLevelHeight(int levelHeight) {
		this.levelHeight = levelHeight;
	}

	/**
	 * Initial camera position and scale; an x of -1 makes moveToStartPoint do nothing.
	 */
	float start_x = 555078.6f;
	float start_y = 5797401.5f;
	float start_scale = 4.15f;

	public void moveToStartPoint() {
		if (start_x != -1) {
			super.moveToPositionAtScale(start_x, start_y, start_scale, false);
		}
	}

	public void setStartPoint(float x, float y, float scale) {
		start_x = x;
		start_y = y;
		start_scale = scale;
	}

	public void setMapTapListener(final SimpleMapTapListener mapTapListener) {
		this.setMapTapListener(this, mapTapListener);
	}

	/**
	 * Looks up the geo id for the legacy id; only ids above 0 move the camera, and highlighting
	 * also clears the previous highlight.
	 */
	public void moveToObjectByLegacyID(final String legacyID,
			boolean highlightObject) {
		if (getDatabaseHelper() != null) {
			final long geoID = this.databaseHelper.poiDao
					.getGeoIDFromLegacyID(legacyID);
			if (geoID > 0) {
				moveToObject(geoID, isAnimated);
				if(highlightObject) {
					setSingleObjectHighlighted(geoID);
				}
			}
		}
	}

	/**
	 * Installs a one-shot camera delegate: on the next camera change it applies the scale without
	 * animation and puts back the delegate that was active before.
	 */
	public void moveToObjectAtScale(final long id, final float scale) {

		this.moveToObject(id, isAnimated);

		final CameraDelegate cameraDelegate = this.getCameraDelegate();
		this.setCameraDelegate(new CameraDelegate() {
			@Override
			public void onCameraChanged() {
				moveToScale(scale, false);
				setCameraDelegate(cameraDelegate);
			}
		});

	}

	/**
	 * Unhighlights the last object before highlighting the new one, so at most one object is
	 * highlighted through this method.
	 */
	public void setSingleObjectHighlighted(long geoID) {

		setObjectHighlighted(getLastGeoId(), false, isAnimated);
		setObjectHighlighted(geoID, true, isAnimated);
		setLastGeoId(geoID);
	}

	/**
	 * Returns the z of the first vertical-ray hit on the requested level. Without a scene or a
	 * matching hit it falls back to levelHeight * level, e.g. 10 * 3 = 30.
	 */
	public double queryZForWorldPoint(float x, float y, int level) {
		if (scene != null) {
			Scene.PointInfo[] pointInfos = scene.traceVerticalRay(x, y);
			for (Scene.PointInfo pointInfo : pointInfos) {
				if (pointInfo.getLevel() == level) {
					return pointInfo.getZ();
				}
			}
		}
		return levelHeight * level;
	}

	public DataInitTask getDataInitTask() {
		return mDataInitTask;
	}

	public InitDatabaseTask getInitDatabaseTask() {
		return mInitDatabaseTask;
	}

	public DataUpdateTask getDataUpdateTask() {
		return mDataUpdateTask;
	}

	/**
	 * First loading stage: shows a blocking "loading" dialog, fetches map data in the background,
	 * then starts the next stage on the UI thread.
	 */
	public class InitDatabaseTask extends AsyncTask<Void, Void, Void> {

		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new CompatProgressDialog(context).newInstance();
			progressDialog.setMessage(context.getResources().getString(
					R.string.loading));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			// A saved bundle skips download and unzip entirely.
			if(MapHDMViewerFragment.mBundle == null) {
				// First, download map file
				if (MapDownload.getReadyToDL()) {

			 		// On API 23 and up the download is first registered with the module's URL,
			 		// read from the event's database session.
			 		if (Build.VERSION.SDK_INT >= 23) {
			 			long mEventId = Application.getInstance().getEventId();

						String mapUrl = Application.getInstance().getDaoSession(mEventId)
								.getMapHDMobilModuleDao().load(moduleId).getUrl();

			 			MapDownload.initFileToDownload(mEventId, moduleId, mapUrl, true);

			 		}

					MapDownload.downloadMap(moduleId);
					MapDownload.removeOldFiles();
			 	}
				MapDownload.unzipDeepMap(moduleId);
			}

			return null;
		}

		/**
		 * Order matters here: initializeDatabase fills the configs read by TypeVisibilityDelegate,
		 * and assetsManager must exist before DataInitTask uploads into it.
		 */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			initializeDatabase();
		
			// A fixed timestamp is parsed as the active time; if parsing fails the current time is
			// used instead.
			try {
				activeTime = ObjectMapping.getTimeFromIsoTimestamp(
						"2015-03-12T00:00:00", "America/Chicago");
			} catch (ParseException ex) {
				L.e(TAG, "Error: " + ex);
				activeTime = ObjectMapping.getCurrentTime();
			}

			Date date = ObjectMapping.getDate(activeTime);
			DateFormat utcFormat = ObjectMapping
					.getDateFormatForTimeZone("UTC");
			DateFormat localFormat = ObjectMapping
					.getDateFormatForTimeZone("America/Chicago");

			String utcString = utcFormat.format(date);
			String localString = localFormat.format(date);

			L.i(TAG, "MAP ACTIVE TIME: " + activeTime + " UTC: " + utcString
					+ " LOCAL: " + localString);

			// The dialog stays up until the map view reports that loading has finished; only then
			// is the ready delegate, if any, notified.
			setLoadDelegate(new com.hdm_i.dm.android.mapcore.MapView.LoadDelegate() {
				@Override
				public void onStartLoad() {
					L.i(TAG, "Map view started to loading data.");
				}

				@Override
				public void onFinishLoad() {
					L.i(TAG, "Map view finished loading data.");
					progressDialog.dismiss();
					if (delegateReady != null) {
						delegateReady.onReady();
					}
				}
			});

			assetsManager = new AssetsManager(context);
			mDataInitTask = new DataInitTask();
			mDataInitTask.execute();
			setBackgroundColor(0xFFF4F3F0);

			_visibilityDelegate = new TypeVisibilityDelegate();
			setVisibilityDelegate(_visibilityDelegate);
		}
		
		@Override
		protected void onCancelled() {
			progressDialog.dismiss();			
			super.onCancelled();
		}

	}

	/**
	 * Second loading stage: uploads resources off the UI thread, then builds mapping, projection
	 * and scene on the UI thread.
	 */
	public class DataInitTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			L.i(TAG, "Uploading raw data...");

			// Three sources are uploaded in turn: bundled assets, the storage path and the hdmmap
			// folder on the SD path.
			uploadAllResourcesFromAssets();
			uploadAllResourcesFromStorage(ExternalStorageMapUtil
					.getStoragePath(context));
			uploadPlistPvrFromStorage(ExternalStorageMapUtil.SDPath + "/hdmmap");

			L.i(TAG, "Raw data uploaded.");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Skipped if dispose ran while uploading, so no scene is attached to a disposed view.
			// Projection is set before the scene is created.
			if (!isDisposed) {
				L.i(TAG, "Creating mapping...");
				createMapping();
				L.i(TAG, "Mapping created.");

				L.i(TAG, "Initing ProjectionDefinition...");
				initProjectionDefinition();
				L.i(TAG, "ProjectionDefinition inited.");

				L.i(TAG, "Creating scene...");
				scene = createScene();
				setScene(scene);
				L.i(TAG, "Scene created.");
			}
		}
		
		@Override
		protected void onCancelled() {
			progressDialog.dismiss();			
			super.onCancelled();
		}

	}

	/**
	 * Its background step returns immediately; its cancel handler dismisses the dialog.
	 */
	@Deprecated
	public class DataUpdateTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			return null;
		}

		@Override
		protected void onCancelled() {
			progressDialog.dismiss();			
			super.onCancelled();
		}


	}

	/**
	 * Filters objects by level, by ObjectMapping at activeTime, and by camera height above the
	 * current floor per type.
	 */
	private final class VisibilityDelegate implements
			com.hdm_i.dm.android.mapcore.Visibility.Delegate {

		private float[] _types = new float[256];
		private float[] _labels = new float[256];
		private float _distanceToFloor = 0;

		public VisibilityDelegate() {
			configureVisibility();
		}

		/**
		 * Every type starts always shown (infinite limit) with labels kept (negative-infinite
		 * limit). Types 6 and 7 show only while the camera is at most 150 above the floor, and
		 * types 0 and 2 lose their labels in that same range.
		 */
		private void configureVisibility() {
			for (int i = 0; i < _types.length; ++i) {
				_types[i] = Float.POSITIVE_INFINITY;
				_labels[i] = Float.NEGATIVE_INFINITY;
			}

			_types[6] = 150.0f;
			_types[7] = 150.0f;

			_labels[0] = _labels[2] = _types[6];
		}

		@Override
		public void beforeStart(
				com.hdm_i.dm.android.mapcore.Visibility.ObjectsQuery query) {
			// Height of the camera eye above the floor, taking each level as 10 units high; for
			// example, eye z 50 on level 2 gives 30.
			_distanceToFloor = getCamera().getEye().getZ()
					- 10.0f * query.world.level;
		}

		@Override
		public void afterFinish(
				com.hdm_i.dm.android.mapcore.Visibility.ObjectsQuery query) {
		}

		@Override
		public void process(
				com.hdm_i.dm.android.mapcore.Visibility.ObjectsQuery query) {
			ObjectMapping mapping = getObjectMapping();
			long time = activeTime;

			com.hdm_i.dm.android.mapcore.Visibility.World world = query.world;
			int level = world.level;

			com.hdm_i.dm.android.mapcore.Visibility.Objects objects = query.objects;

			int count = objects.count;

			long[] id = objects.id;
			int[] level_mask = objects.level;
			short[] type = objects.type;
			short[] subtype = objects.subtype;
			int[] visibility = objects.visibility;

			for (int i = 0; i < count; ++i) {
				// Objects whose level is above the current level are hidden.
				if (level < level_mask[i]) {
					visibility[i] = 0;
					continue;
				}

				// Objects the mapping rejects for the active time get the value 16 instead of
				// being shown.
				if (null != mapping
						&& !mapping.isObjectVisible(id[i], type[i], subtype[i], time)) {
					// custom user mask
					visibility[i] = 16;
					continue;
				}

				// Visible when the type's limit is at least the distance to the floor; 31 sets the
				// five low bits, and clearing bit 4 leaves the object visible without its label.
				float distance = _types[type[i]];
				if (distance >= _distanceToFloor) {
					visibility[i] = 31;

					distance = _labels[type[i]];
					if (distance >= _distanceToFloor) {
						// hide the label
						visibility[i] &= ~4;
					}
				} else {
					visibility[i] = 0;
				}
			}
		}

	}

	/**
	 * Default resource names used when the plist lacks a key; the constants are plist keys, which
	 * differ from the field names.
	 */
	protected class MapConfig {

		static final String MAP_RESOURCES_PLIST = "map_resources.plist";
		static final String FONR_CONFIG = "font";
		static final String FONR_PVR = "font";
		static final String ICONS = "iconType";
		static final String MATERIALS = "materials";
		static final String TEXTURES_CONFIG = "icons";
		static final String TEXTURES_PVR = "textures";
		static final String DATABASE = "dataBase";
		static final String SDK_VERSION = "androidSdkVersion";

		String sdk_version;
		String font_plist = "map_font.plist";
		String font_pvr = "map_font.pvr";
		String materials = "map_materials.plist";
		String icons = "map_type_icons.plist";
		String textures_plist = "map_icons.plist";
		String[] textures = { "texture-0.pvr" };
		String database = "mapdata.sqlite3";

		public MapConfig() {
		}
	}

	/**
	 * Gson model of the visibility JSON. Limits are plain distances here; TypeVisibilityDelegate
	 * squares them before comparing.
	 */
	protected class MapVisibilityConfig {
		static final String MAP_VISIBILITY_CONFIG = "map_visibility.json";

		@SerializedName("default_min")
		Float default_min = 0f;
		@SerializedName("default_max")
		Float default_max = Float.POSITIVE_INFINITY;
		@SerializedName("types")
		FeatureType[] types;

		class FeatureType {
			@SerializedName("type_min")
			Float type_min = 0f;
			@SerializedName("type_max")
			Float type_max = Float.POSITIVE_INFINITY;
			@SerializedName("type")
			int type;
			@SerializedName("subtypes")
			FeatureSubType[] subtypes;
		}

		class FeatureSubType {
			@SerializedName("subtype_min")
			Float subtype_min = 0f;
			@SerializedName("subtype_max")
			Float subtype_max = Float.POSITIVE_INFINITY;
			@SerializedName("subtype")
			int subtype;
		}
	}

	/**
	 * Receives taps forwarded by setMapTapListener with copied points.
	 */
	public interface SimpleMapTapListener {
		void onSingleTap(long[] idsAll, long[] idsVisible, Vec3[] _points);

		public void onGeoIdTap(long geoId);

		public void release();
	}

	/**
	 * Called once the map view has finished loading its data.
	 */
	public interface ReadyDelegate {
		public void onReady();
	}

	/**
	 * Installed delegate that hides objects by level, per-type or per-pair flags, and squared
	 * camera-to-floor distance ranges.
	 */
	protected class TypeVisibilityDelegate implements
			com.hdm_i.dm.android.mapcore.Visibility.Delegate {
		public static final float OVERVIEW_ZOOM_QR = 22500.0f;
		private static final short TYPE_SIZE = 512;

		/**
		 * Arrays are indexed directly by type id, so only types 0 to 511 can be configured.
		 */
		protected final boolean[] _types = new boolean[TYPE_SIZE];
		protected final float[] _labels = new float[TYPE_SIZE];
		protected final float[] _type_distances_far = new float[TYPE_SIZE];
		protected final float[] _type_distances_near = new float[TYPE_SIZE];
		/**
		 * Type and subtype pairs hidden regardless of distance.
		 */
		protected final Set<Pair<Short, Short>> _blackList = new HashSet<Pair<Short, Short>>();
		/**
		 * Per-pair squared distance range; when a pair is present it overrides the type's range.
		 */
		protected final HashMap<Pair<Short, Short>, Pair<Float, Float>> _distanceList = new HashMap<Pair<Short, Short>, Pair<Float, Float>>();
		/**
		 * Held from beforeStart to afterFinish, so the setters wait until a full query pass ends.
		 */
		protected final ReentrantLock _typesLock = new ReentrantLock();

		protected float levelDistance = 0;

		private float pow2(float x) {
			return x * x;
		}

		public TypeVisibilityDelegate() {
			configureVisibility();
		}

		/**
		 * Squares every configured limit, since levelDistance is squared. An out-of-range type id,
		 * or a null types or subtypes array, throws inside the try and switches to the built-in
		 * defaults.
		 */
		private void configureVisibility() {
			if (null != mapVisibilityConfig) {
				try {
					for (short i = 0; i < TYPE_SIZE; ++i) {
						_type_distances_near[i] = pow2(mapVisibilityConfig.default_min
								.floatValue());
						_type_distances_far[i] = pow2(mapVisibilityConfig.default_max
								.floatValue());
						_labels[i] = pow2(Float.MIN_VALUE);
					}

					for (MapVisibilityConfig.FeatureType type : mapVisibilityConfig.types) {
						_type_distances_near[type.type] = pow2(type.type_min
								.floatValue()); // TODO: надо?
						_type_distances_far[type.type] = pow2(type.type_max
								.floatValue());

						for (MapVisibilityConfig.FeatureSubType subtype : type.subtypes) {
							Pair<Short, Short> key = new Pair<Short, Short>(
									(short) type.type, (short) subtype.subtype);
							Pair<Float, Float> value = new Pair<Float, Float>(
									pow2(subtype.subtype_min.floatValue()),
									pow2(subtype.subtype_max.floatValue()));
							_distanceList.put(key, value);
						}
					}
				} catch (RuntimeException e) {
					// The defaults overwrite every array entry, so clearing the pair map removes
					// the only partial state left by the failed load.
					_distanceList.clear();
					configureVisibilityDefault();
				}
			} else {
				configureVisibilityDefault();
			}
		}

		/**
		 * All types visible at any distance, except types 6 and 7 which need a squared distance of
		 * at least 22500, i.e. a camera at least 150 above the floor.
		 */
		private void configureVisibilityDefault() {
			for (short i = 0; i < TYPE_SIZE; ++i) {
				_type_distances_far[i] = Float.POSITIVE_INFINITY;
				_type_distances_near[i] = 0;
				_labels[i] = 0;
			}

			float qr = OVERVIEW_ZOOM_QR;
			_type_distances_near[6] = qr;
			_type_distances_near[7] = qr;

			_labels[0] = qr;
			_labels[2] = qr;
		}

		@Override
		public void beforeStart(
				com.hdm_i.dm.android.mapcore.Visibility.ObjectsQuery query) {
			// The lock stays held for the whole pass; afterFinish releases it.
			_typesLock.lock();

			// Stores the squared eye height above the floor; for example, eye z 50 on level 2
			// gives 30, stored as 900.
			float distance = (getCamera().getEye().getZ() - 10.0f
					* query.world.level);
			levelDistance = distance * distance;
		}

		@Override
		public void afterFinish(
				com.hdm_i.dm.android.mapcore.Visibility.ObjectsQuery query) {
			_typesLock.unlock();
		}

		@Override
		public void process(
				com.hdm_i.dm.android.mapcore.Visibility.ObjectsQuery query) {

			com.hdm_i.dm.android.mapcore.Visibility.World world = query.world;
			int level = world.level;

			com.hdm_i.dm.android.mapcore.Visibility.Objects objects = query.objects;

			int count = objects.count;

			long[] id = objects.id;
			int[] level_mask = objects.level;
			short[] type = objects.type;
			short[] subtype = objects.subtype;
			float[] distance = objects.distanceSqr;
			int[] visibility = objects.visibility;

			for (int i = 0; i < count; ++i) {

				// For type 0, subtype 11 the level in the query array is lowered by one, so these
				// objects appear from one level lower.
				if (type[i] == 0
						&& subtype[i] == 11) {
					level_mask[i] -= 1;
				}

				if (level < level_mask[i]) {
					visibility[i] = 0;
					continue;
				}
				
				if(type[i] == 1 && query.world.level > 1) {
				}

				visibility[i] = visibility[i];

				visibility[i] = 31;

				// Hidden types and blacklisted pairs win; otherwise a pair range applies with
				// inclusive bounds, and without one the object shows only when near <=
				// levelDistance <= far for its type.
				Pair<Short, Short> key = new Pair<Short, Short>(type[i],
						subtype[i]);
				if (_types[type[i]] || _blackList.contains(key)) {
					visibility[i] = 0;
				} else {
					if (_distanceList.containsKey(key)) {
						Pair<Float, Float> value = _distanceList.get(key);
						if (levelDistance >= value.first.floatValue()
								&& levelDistance <= value.second.floatValue()) {
							visibility[i] = 31;
						} else {
							visibility[i] = 0;
						}
					} else if (levelDistance < _type_distances_near[type[i]]
							|| levelDistance > _type_distances_far[type[i]]) {
						visibility[i] = 0;
					} else {
						visibility[i] = 31;
					}
				}
			}
		}

		/**
		 * Values are stored as given, not squared, and are compared with the squared
		 * levelDistance, so callers pass squared distances.
		 */
		public void setTypeDistance(int type, float unnearDistance,
				float notFarDistance) {
			_typesLock.lock();
			_type_distances_far[type] = notFarDistance;
			_type_distances_near[type] = unnearDistance;
			_typesLock.unlock();
		}

		/**
		 * Adds or replaces the pair range; the distances are stored unsquared, as given.
		 */
		public void setTypeDistance(int type, int subtype,
				float unnearDistance, float notFarDistance) {
			_typesLock.lock();
			Pair<Short, Short> key = new Pair<Short, Short>((short) type,
					(short) subtype);
			Pair<Float, Float> value = new Pair<Float, Float>(unnearDistance,
					notFarDistance);
			_distanceList.put(key, value);
			_typesLock.unlock();
		}

		/**
		 * A hidden type is hidden at every distance and for every subtype.
		 */
		public void setTypeHidden(int type, boolean hide) {
			_typesLock.lock();
			_types[type] = hide;
			_typesLock.unlock();
		}

		/**
		 * Adds the pair to the blacklist or removes it; removing a pair that is not listed has no
		 * effect.
		 */
		public void setTypeHidden(int type, int subtype, boolean hide) {
			_typesLock.lock();
			Pair<Short, Short> value = new Pair<Short, Short>((short) type,
					(short) subtype);
			if (hide) {
				_blackList.add(value);
			} else {
				_blackList.remove(value);
			}
			_typesLock.unlock();
		}
	}

	/**
	 * Keeps the four edges and level, with the center computed once at construction.
	 */
	public static class MapBounds {
		private double top;
		private double bottom;
		private double left;
		private double right;
		private int level;
		private Vec2 center;

		public MapBounds(double top, double bottom, double left, double right,
				int level) {
			this.top = top;
			this.bottom = bottom;
			this.left = left;
			this.right = right;
			this.level = level;
			// The sum is cast to float before halving; for example, left 0 and right 10 with top
			// 20 and bottom 0 give a center of (5, 10).
			this.center = new Vec2((float) (left + right) / 2,
					(float) (top + bottom) / 2);
		}

		public Vec2 getCenterPoint() {
			return center;
		}
	}

}
