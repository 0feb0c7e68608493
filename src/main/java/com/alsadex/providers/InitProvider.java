/*
 * Sets up an event's local data on first launch and fetches it from the server when no bundled
 * copy works. Each launch method reads the stored event version and acts only when it is zero. It
 * first copies a bundled raw database into the event's database path, then tries a bundled JSON
 * resource, and finally requests the data over the network, posting progress on the EventBus as it
 * goes. The v3 path maps data and images and stores the returned version. The v4 path parses into
 * the event's DAO session and takes its version from the bundled properties resource. One shared
 * instance is rebuilt when instanceNullOrOld reports it stale or after resetSingleton.
 */
package com.alsadex.providers;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.busevents.initupdate.NotifyInitUpdateProgressEvent;
import com.alsadex.dao.DaoMaster;
import com.alsadex.dao.DaoSession;
import com.alsadex.exceptions.DBInitException;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.mappers.v3.AbstractMapper;
import com.alsadex.mappers.v3.MapperFactory;
import com.alsadex.mappers.v4.EventV4Parser;
import com.alsadex.mappers.v4.InfoV4Parser;
import com.alsadex.mappers.v4.V4Parser;
import com.alsadex.models.AuthGeneral;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.designproviders.SplashDesignProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.requesters.RestAdapterFactory;
import com.alsadex.requesters.StreamAndLength;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.requesters.v3.old.EventRequester;
import com.alsadex.requesters.v3.old.RequesterFactory;
import com.alsadex.requesters.v4.V4ServiceWrapper;
import com.alsadex.utils.StreamUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class InitProvider extends BasicProvider {
	/**
	 * There is no format specifier here, so String.format with an event id returns the name
	 * unchanged and every event reads the same properties resource.
	 */
	private static String				VERSION_LOCAL_NAME			= "properties";
	/**
	 * These patterns are formatted with the event id and looked up as raw resources; for example,
	 * id 12 gives eventdb_12, event_12 and eventv4_12.
	 */
	private static String				DB_LOCAL_NAME				= "eventdb_%d";
	private static String				JSON_LOCAL_NAME				= "event_%d";
    private static String                JSON_LOCAL_NAMEV4           = "eventv4_%d";

	public static final String			TAG							= InitProvider.class.getName();

	/**
	 * The field is volatile so that a thread passing the unsynchronized first check in getInstance
	 * sees a fully built instance.
	 */
	private static volatile InitProvider	instance					= null;

	/**
	 * parseData replaces this on every call; it is only kept so the mapper outlives the call.
	 */
	private AbstractMapper				mMapper;
	/**
	 * launchInitialization creates this before any parseData call, and parseData needs it to be
	 * non-null.
	 */
	private ImageRessourceProvider	imageLoader;


	/**
	 * Uses double-checked locking: the second check inside the lock stops two threads that both
	 * saw a stale instance from each building one.
	 */
	public static InitProvider getInstance()
	{
		if (instanceNullOrOld(instance)) {
			synchronized (InitProvider.class) {
				if (instanceNullOrOld(instance)) {
					instance = new InitProvider();
				}
			}
		}

		return instance;
	}

    /**
     * Only the v3 event version is consulted; the v4 version stored by checkLocalVersionV4 plays
     * no part here.
     */
    public boolean isInitialized(long evtId) {
        return Application.getInstance().getEventVersion(evtId) > 0;
    }

	/**
	 * getIdentifier returns 0 when no raw resource has that name, which is why callers test the
	 * result with > 0.
	 */
	public int checkLocalJson(long eventId) {
		return Application.getInstance().getResources()
				.getIdentifier(String.format(JSON_LOCAL_NAME,eventId), "raw", 
						Application.getInstance().getApplicationPackageName());

	}

    public int checkLocalJsonV4(long eventId) {
        return Application.getInstance().getResources()
                .getIdentifier(String.format(JSON_LOCAL_NAMEV4, eventId), "raw",
                        Application.getInstance().getApplicationPackageName());
    }

	public int checkLocalDatabase(long eventId) {
		return Application.getInstance().getResources()
				.getIdentifier(String.format(DB_LOCAL_NAME,eventId), "raw", 
						Application.getInstance().getApplicationPackageName());

	}

    /**
     * Returns false when the resource is missing or anything fails while reading it, including a
     * missing versionv4 key, because every exception is swallowed; on success the v4 version is
     * stored as a side effect.
     */
    public boolean checkLocalVersionV4(long evtId) throws DBInitException {
        boolean isVersionMatchingDBVersion = false;
        int resourceId = Application.getInstance().getResources()
                .getIdentifier(String.format(VERSION_LOCAL_NAME,evtId), "raw",
                        Application.getInstance().getApplicationPackageName());

        if(resourceId != 0){
            try {
                InputStream inputFile = Application.getInstance().getResources()
                        .openRawResource(resourceId);
                Properties propfile = new Properties();
                try {
                    propfile.load(inputFile);
                } finally {
                    StreamUtils.closeQuietly(inputFile);
                }
                // getProperty returns null for an absent key, and parseInt(null) then throws
                // NumberFormatException, which lands in the empty catch.
                int versionv4 = Integer.parseInt(propfile.getProperty("versionv4"));
                Application.getInstance().setEventV4Version(evtId, versionv4);
                isVersionMatchingDBVersion = true;
            } catch (Exception e) {}
        }
        return isVersionMatchingDBVersion;
    }

	/**
	 * Returns 0 when no properties resource exists; otherwise returns its version and copies the
	 * optional keys into preferences. Any read or parse failure is wrapped in DBInitException.
	 */
	public int checkLocalVersion(long evtId) throws DBInitException {
		int dbVersion = 0;
		int resourceId = Application.getInstance().getResources()
				.getIdentifier(String.format(VERSION_LOCAL_NAME,evtId), "raw", 
						Application.getInstance().getApplicationPackageName());
		if(resourceId != 0){
			try {
				InputStream inputFile = Application.getInstance().getResources()
				 .openRawResource(resourceId);
				Properties propfile = new Properties();
				try {
					propfile.load(inputFile);
				} finally {
					StreamUtils.closeQuietly(inputFile);
				}
				// The edits are staged here and only published by apply below, so a failure such
				// as a non-numeric twitterorder throws before apply and none of these preferences
				// are written.
				SharedPreferences preferences = Application.getInstance().getPreferences();
				SharedPreferences.Editor edit = preferences.edit();
				// A missing version key makes parseInt throw, and the catch below turns that into
				// DBInitException.
				dbVersion = Integer.parseInt(propfile.getProperty("version"));


				String weblink = propfile.getProperty("weblink");
				if (weblink != null)
					edit.putString("weblink_" + evtId, weblink);

				String wwwlink = propfile.getProperty("wwwlink");
				if (wwwlink != null)
					edit.putString("wwwlink_" + evtId, wwwlink);

				String mapcolors = propfile.getProperty("mapcolors");
				if (mapcolors != null)
					edit.putString(String.format("key_map_colors_%d", evtId), mapcolors);

				String twitterName = propfile.getProperty("twittername");
				if (twitterName != null)
					edit.putString(evtId + "_twitter_name", twitterName);

				String twitterOrder = propfile.getProperty("twitterorder");
				if (twitterOrder != null) {
					edit.putInt(evtId + "_twitter_order", Integer.parseInt(twitterOrder));
				}

				String newsName = propfile.getProperty("newsname");
				if (newsName != null)
					edit.putString(evtId + "_news_name", newsName);

				String newsOrder = propfile.getProperty("newsorder");
				if (newsOrder != null) {
					edit.putInt(evtId + "_news_order", Integer.parseInt(newsOrder));
				}

                String strNbLines = propfile.getProperty("menuLines");
                if(strNbLines != null) {
                    // A bad menuLines value is skipped on its own, unlike twitterorder and
                    // newsorder, whose parse errors abort the whole read.
                    try {
                        Integer nbLines = Integer.parseInt(strNbLines);
                        edit.putInt("evt_" + evtId + "_menu_lines", nbLines);
                    }
                    catch(Exception e) {
                    }
                }

				edit.apply();

			} catch (Exception e) {
				throw new DBInitException("Error while retrieving version number in properties file while initDB: "+e.toString(), e);
			}
		}
		return dbVersion;
	}


    /**
     * Fetches the external event info, parses it into the event's DAO session, and returns true
     * only when the single AuthGeneral row is both activated and connected. Parse errors, a null
     * response and network failures all give false.
     */
    public boolean launchPrelaunch(long evtId) throws MapperException, GoomeoException, RetrofitError, V4ServerException {
        try {
            V4ServiceWrapper requesterV4 = RestAdapterFactory.buildV4RestService(evtId);
            Response eventInfoV4Responce = requesterV4.getExternalEventWithEventId(evtId);
            if (eventInfoV4Responce != null) {

                try {
                    // The response body length is passed to the parser as its expected data
                    // length.
                    V4Parser parser = new InfoV4Parser(eventInfoV4Responce.getBody().length(), Application.getInstance().getDaoSession(evtId), evtId,false);
                    parser.parse(eventInfoV4Responce.getBody().in());
                    AuthGeneral authGeneral = Application.getInstance().getDaoSession(evtId).getAuthGeneralDao().queryBuilder().unique();
                    if(authGeneral != null) {
                        return authGeneral.getActivated() && authGeneral.getConnected();
                    }
                } catch (Exception e) {
                    Timber.e("Error while parsing", e);
                }
            }
        } catch (RetrofitError e){
            Timber.e("RequesterFactoryException while parsing Prelaunch route");
        }
        return false;
    }

    /**
     * Does the local setup only when the stored v4 version is 0. With a stored version of 3, valid
     * stays 0 and requester stays false, so the method returns false without doing anything.
     */
    public boolean launchInitializationV4(long evtId) throws GoomeoException, RetrofitError, V4ServerException {
        int versionInDB = Application.getInstance().getEventV4Version(evtId);
        int valid = 0;
        boolean requester = false;
        if(versionInDB == 0) {
            //Init Progress Dialog
            EventBus.getDefault().post(new NotifyInitUpdateProgressEvent(evtId, false, 0));
            //Init Database
            int dbId = checkLocalDatabase(evtId);
            if (dbId > 0) {
                try {
                    if (copyDatabase(dbId, evtId)) {
                        EventBus.getDefault().post(new NotifyInitUpdateProgressEvent(evtId, false, 0));
                        // The boolean result is not used; what matters is the v4 version it stores
                        // when it succeeds.
                        checkLocalVersionV4(evtId);
                        valid = Application.getInstance().testDatabase(evtId) ? 1 : 0;
                    } else {
                        valid = 0;
                    }
                } catch (DBInitException e) {
                    valid = 0;
                    Timber.e(e, "Error while init Database embed!");
                }
            }

            //DBError or DB not yet in Assets
            if (valid == 0) {
                // valid is preset to 1 and only reset to 0 when parsing fails. When the JSON
                // resource is missing, valid remains 1 and the network step below decides the
                // outcome.
                valid = 1;
                int rawJsonId = checkLocalJsonV4(evtId);
                if (rawJsonId > 0) {
                    Timber.d("Le fichier JSON existe, on le parse");

                    StreamAndLength streamAndLength = new StreamAndLength();
                    streamAndLength.setLength(rawResourceLength(rawJsonId));
                    streamAndLength.setStream(Application.getInstance().getResources().openRawResource(rawJsonId));
                    try {
                        streamAndLength.setStream(StreamUtils.decompressIfNeeded(streamAndLength.getStream()));
                        // The length of the stored, possibly compressed resource is scaled by 4
                        // for the parser; for example, 250000 bytes becomes 1000000.
                        streamAndLength.setLength(streamAndLength.getLength() * 4);

                        parseDataV4(streamAndLength.getStream(), streamAndLength.getLength(), evtId,false);

                    } catch (MapperException e) {
                        Timber.e(e, e.getMessage());
                        requester = true;
                        valid = 0;
                    } catch (IOException e) {
                        Timber.e(e, e.getMessage());
                        requester = true;
                        valid = 0;
                    } finally {
                        StreamUtils.closeQuietly(streamAndLength.getStream());
                    }
                } else {
                    Timber.d("Le fichier JSON n'existe pas, on le récupère");
                    requester = true;
                }
            }
        }

        // Runs the prelaunch check, which may start the main activity, and then the full data
        // request. Mapper and IO failures become GoomeoException, while RetrofitError and
        // V4ServerException propagate to the caller.
        if (requester) {
            try {
                requestPrelaunch(evtId);
                requestDataV4(evtId, false);
                valid = 1;
            } catch (MapperException | IOException e) {
                Timber.e(e, "Exception lors du request ou parse à l'init");
                throw new GoomeoException(Application.getInstance().getString(R.string.error_init_data), e);
            }
        }

        return valid > 0 ? true : false;
    }

	/**
	 * Returns true when the resulting version is positive and not below the stored one. A stored 5
	 * with no work done gives ret 5, hence true; a stored 0 with every source failing gives ret 0,
	 * hence false.
	 */
	public boolean launchInitialization(long evtId) throws GoomeoException, NetworkException {

		int versionInDB = Application.getInstance().getEventVersion(evtId);
		int ret = versionInDB;
		Timber.d("Lancement de l'application avec version de départ : "+versionInDB);
		int valid = 0;
		boolean requester = false;

		// A new image loader is created on every call, before any path reaches parseData.
		imageLoader = new ImageRessourceProvider(Application.getInstance(), evtId);
		if(versionInDB == 0){
			//Init Progress Dialog
			EventBus.getDefault().post(new NotifyInitUpdateProgressEvent(evtId, false, 0));
			//Init Database
			int dbId = checkLocalDatabase(evtId);
			if(dbId > 0){
				try {
					if(copyDatabase(dbId, evtId)){
                        EventBus.getDefault().post(new NotifyInitUpdateProgressEvent(evtId, false, 0));
						// ret comes from the properties file. If the copy succeeds but
						// testDatabase fails, valid is 0 and the JSON or network path overwrites
						// ret.
						ret = checkLocalVersion(evtId);
						valid = Application.getInstance().testDatabase(evtId) ? 1 : 0;
					}else{
						valid = 0;
					}
				} catch (DBInitException e) {
					valid = 0;
					Timber.e(e, "Error while init Database embed!");
				}
			}

			//DBError or DB not yet in Assets
			if(valid == 0){
				int rawJsonId = checkLocalJson(evtId);
				if(rawJsonId > 0){
					Timber.d("Le fichier JSON existe, on le parse");
					
					StreamAndLength streamAndLength = new StreamAndLength();
					streamAndLength.setLength(rawResourceLength(rawJsonId));
					streamAndLength.setStream(Application.getInstance().getResources().openRawResource(rawJsonId));
					try {
						streamAndLength.setStream(StreamUtils.decompressIfNeeded(streamAndLength.getStream()));
						streamAndLength.setLength(streamAndLength.getLength() * 4);

						ret = parseData(streamAndLength, evtId);
					} catch (MapperException e) {
						Timber.e(e, e.getMessage());
						// Unlike the v4 path, valid is left unchanged here; setting requester is
						// what sends control to the network request.
						requester = true;
					} catch (IOException e) {
						Timber.e(e, e.getMessage());
						requester = true;
					} finally {
						StreamUtils.closeQuietly(streamAndLength.getStream());
					}
				}else{
					Timber.d("Le fichier JSON n'existe pas, on le récupère");
					requester = true;
				}
			}			
		}

		if (requester) {
			try {
				// requestData returns 0 when there is no stream or the thread was interrupted,
				// which makes the method return false.
				ret = requestData(evtId);
			} catch (MapperException e) {
				Timber.e(e, "MapperException lors du parsage à l'init");
				throw new GoomeoException(Application.getInstance().getString(R.string.error_init_data), e);
			}
		}
		
		// The version is saved only when it increased and the thread was not interrupted, so an
		// interrupted first launch keeps version 0 and runs the initialization again next time.
		if(ret > versionInDB && !Thread.currentThread().isInterrupted()){
			Application.getInstance().setEventVersion(evtId, ret);
		}

		return ret < versionInDB || ret <= 0 ? false : true;
	}

	

	/*
	 * Copy DB from RAW folder into internal memory
	 * @return boolean
	 */
	private boolean copyDatabase(final int dbId, final long evtId) throws DBInitException {
		// Streams the raw resource through decompressIfNeeded into the event's database path,
		// returning true after a complete copy. Failures to open, create or copy surface as
		// DBInitException.
		boolean isOpen = false;
		final String dbPath = Application.getInstance().getDbPath(evtId);
		InputStream inputStream = null;
		InputStream bzipStream;
		OutputStream outputStream;

		try {
			inputStream = Application.getInstance().getResources().openRawResource(dbId);
			bzipStream = StreamUtils.decompressIfNeeded(inputStream);
		} catch (Exception e) {
			throw new DBInitException("Error while initializing inputStream into bzipStream: "+e.toString(), e);
		}

		try {
			// Passing false for append truncates any database file already at this path.
			outputStream = new FileOutputStream(dbPath, false);
		} catch (Exception e) {
			StreamUtils.closeQuietly(bzipStream);
			StreamUtils.closeQuietly(inputStream);
			throw new DBInitException("Error while creating FileOutputStream: "+e.toString(), e);
		}

		if (outputStream != null) {
			byte[] buffer = new byte[1024];
			int inputLength;

			try {
				long currentRead = 0;				
				// The progress total is the raw stream's available() times 3.3; for example, 1000
				// gives 3300, so 1650 bytes written reports 50. The value is not capped, so it can
				// exceed 100.
				int totalLength = (int) (inputStream.available() * 3.3);

                // The same event object is mutated and posted again after each chunk, so
                // subscribers receive one shared instance.
                NotifyInitUpdateProgressEvent notifyInitUpdateProgressEvent = new NotifyInitUpdateProgressEvent(evtId, true, 0);
                EventBus.getDefault().post(notifyInitUpdateProgressEvent);

				// The loop stops when read returns -1 at end of stream, or 0.
				while ( (inputLength = bzipStream.read(buffer)) > 0) {
					outputStream.write(buffer, 0, inputLength);
					currentRead += inputLength;
                    notifyInitUpdateProgressEvent.setProgress((int) (((float)currentRead / totalLength) * 100));
                    EventBus.getDefault().post(notifyInitUpdateProgressEvent);
                }
				isOpen = true;
			} catch (Exception e) {
				throw new DBInitException("Error while copying DB File: "+e.toString(), e);
			} finally {
				// flush outputstream
				try {
					outputStream.flush();
				} catch (Exception e) {}

				// close outputstream
				try {
					outputStream.close();
				} catch (Exception e) {}

				// close zipstream
				try {
					bzipStream.close();
				} catch (Exception e) {}

				// close inputstream
				try {
					inputStream.close();
				} catch (Exception e) {}
			}
		}
		return isOpen;
	}

    /**
     * Reports the length of the resource as it is stored in the package, which is the compressed
     * size when the data is compressed.
     */
    private long rawResourceLength(final int rawId) {
        AssetFileDescriptor fd = Application.getInstance().getResources().openRawResourceFd(rawId);
        try {
            return fd.getLength();
        } finally {
            StreamUtils.closeQuietly(fd);
        }
    }

    /**
     * EventV4Parser writes straight into the event's DAO session. The flag is passed through for
     * server op data, which covers requests for changes only.
     */
    private void parseDataV4(final InputStream is, final long dataLength, final long evtId, boolean isServerOpDataOnly) throws MapperException, V4ServerException, IOException {
        V4Parser parser = new EventV4Parser(dataLength, Application.getInstance().getDaoSession(evtId), evtId,isServerOpDataOnly);
        parser.parse(is);
    }

	/**
	 * Needs imageLoader to have been set by launchInitialization. initLoadRessources runs before
	 * the mapper is given the loader, and the mapper's return value is the event version.
	 */
	private int parseData(final StreamAndLength streamAndLength, final long evtId) throws MapperException, GoomeoException {
		MapperFactory factory = new MapperFactory();
		mMapper = factory.factory("json", MapperFactory.Part.EVENT, streamAndLength.getLength());
		imageLoader.initLoadRessources();
		mMapper.setImageRessourceLoader(imageLoader);
		return mMapper.map(streamAndLength.getStream(), evtId, false, streamAndLength != null ? streamAndLength.getLength() : -1);
	}

	/**
	 * A RequesterException is wrapped in GoomeoException with the localized init error text. The
	 * result stays 0 when no stream arrives or the thread is interrupted.
	 */
	private int requestData(final long evtId) throws MapperException, GoomeoException, NetworkException {
		int ret = 0;
		try {
			RequesterFactory requestFactory = new RequesterFactory();
			EventRequester request = (EventRequester) requestFactory.factory(RequesterFactory.TYPE.Event);
			StreamAndLength streamAndLength = request.requestStreamAndLength(evtId);

			if (streamAndLength != null && streamAndLength.getStream() != null && !Thread.currentThread().isInterrupted()) {
				ret = parseData(streamAndLength, evtId);
			}
		}
		catch (RequesterException e) {
			Timber.e(e, "RequesterFactoryException lors du parsage à l'init");
			throw new GoomeoException(Application.getInstance().getString(R.string.error_init_data), e);
		}
		return ret;

	}

    /**
     * Launches GEMainActivity in a new task, with prelaunch and event extras, when launchPrelaunch
     * returns true. FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application
     * context rather than an activity. The return value is true whenever no exception escapes.
     */
    private boolean requestPrelaunch(final long evtId) throws MapperException, GoomeoException, RetrofitError, V4ServerException, IOException {
        boolean hasConnectionAtEntry = InitProvider.getInstance().launchPrelaunch(evtId);
        if(hasConnectionAtEntry){
            Intent i = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
            i.putExtra("isPrelaunch", true);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setAction("key_dispatch_profile_connection");
            i.putExtra("key_event_id", evtId);
            Application.getInstance().startActivity(i);
        }

        return true;
    }

    /**
     * Requests the full event: RetrofitError is rethrown, and mapper, IO and Goomeo failures are
     * dropped. The two-argument version returns 0 on every path, so this does too.
     */
    public int requestDataV4(final long evtId) {
        int ret = 0;
        try {
            ret = requestDataV4(evtId, false);
        } catch (RetrofitError e) {
            throw e;
        } catch (MapperException | IOException | GoomeoException e){
        }
        return ret;
    }

	/**
	 * When isServerOpDataOnly is true, the stored v4 version is sent to the server; otherwise the
	 * whole event is requested. A null response or body is skipped without parsing.
	 */
	public int requestDataV4(final long evtId, boolean isServerOpDataOnly) throws MapperException, GoomeoException, RetrofitError, V4ServerException,IOException {
		int ret = 0;
        try {
            V4ServiceWrapper requesterV4 = RestAdapterFactory.buildV4RestService(evtId);

            Response responce;
            if(isServerOpDataOnly){
                responce = requesterV4.getEvent(Application.getInstance().getEventV4Version(evtId));
            }else{
                responce =  requesterV4.getEvent();
            }
            if (responce != null && responce.getBody() != null) {
                parseDataV4(responce.getBody().in(), responce.getBody().length(), evtId,isServerOpDataOnly);
            }
        } catch (RetrofitError e){
            Timber.e(e, "RequesterFactoryException lors du parsage à l'init");
            throw e;
        } catch (IOException e){
            throw e;
        }
		return ret;

	}


    /**
     * Clears the event's database and resets the cached state of the splash, home and networking
     * providers, then flags MyVisit to ask for a download again.
     */
    public void removeCache(long eventID){
        removeDatabase(eventID);
        NetworkingModuleProvider.getInstance().clearAll();
        SplashProvider.resetSingleton();
        SplashDesignProvider.resetSingleton();
        HomeProvider.resetSingleton();
        MyVisitModuleProvider.getInstance().setShouldAskDownload(true);
    }

	/**
	 * Removes the stored versions first so the next launch sees version 0 and initializes again.
	 * Dropping and recreating the tables empties the database but keeps the schema.
	 */
	public void removeDatabase(long eventID) {
		Application.getInstance().removeVersions(eventID);
		DaoSession daoSession = Application.getInstance().getDaoSession(eventID);
		DaoMaster.dropAllTables(daoSession.getDatabase(), true);
		DaoMaster.createAllTables(daoSession.getDatabase(), true);

	}

	/**
	 * The next getInstance call builds a fresh instance.
	 */
	public static void resetSingleton() {
		instance = null;
	}
}
