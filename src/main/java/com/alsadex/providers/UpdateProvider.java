/*
 * Checks a remote server for newer event data and applies it, by one of two routes. In the older
 * JSON route, getUpdateMessage fetches and validates an update descriptor, and launchUpdate then
 * downloads and maps the file that descriptor names. In the V4 route, hasV4Update inspects the
 * server reply and launchUpdateV4 parses it into the event's update DAO session. getUpdateMessage
 * must run before launchUpdate, because launchUpdate reads the descriptor stored in mUpdateMessage
 * and returns at once when none is held. A volatile flag marks an update in progress, and static
 * helpers copy user-owned tables into the update database and clear stored versions for a database
 * found by its file name.
 */
package com.alsadex.providers;

import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.busevents.cache.CacheClearedEvent;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ExternalEventDao;
import com.alsadex.entities.UpdateMessage;
import com.alsadex.exceptions.ExpiredTokenException;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.exceptions.UnknownEventException;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.mappers.v3.JsonMapper;
import com.alsadex.mappers.v3.MapperFactory;
import com.alsadex.mappers.v4.EventV4Parser;
import com.alsadex.mappers.v4.V4Parser;
import com.alsadex.models.RootData;
import com.alsadex.requesters.RestAdapterFactory;
import com.alsadex.requesters.StreamAndLength;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.requesters.v3.old.CheckUpdateRequester;
import com.alsadex.requesters.v3.old.UpdateRequester;
import com.alsadex.requesters.v4.V4ServiceWrapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class UpdateProvider extends BasicProvider {

    /**
     * Shared instance handed out by getInstance and cleared by resetSingleton; volatile so that
     * the double-checked locking in getInstance publishes a fully built object to other threads.
     */
    private static volatile UpdateProvider instance = null;
    /**
     * Fixed at construction and used by getUpdateMessage and hasV4Update, while launchUpdate and
     * launchUpdateV4 work on the eventId passed to them instead.
     */
    private long mEventId;
    /**
     * Holds the validated descriptor from the last getUpdateMessage in slot 0, or null when that
     * check failed; launchUpdate reads the file name from slot 0.
     */
    private UpdateMessage[] mUpdateMessage;
    /**
     * Set true when launchUpdate or launchUpdateV4 starts and false on each of their exit paths;
     * volatile because isRequestOrUpdateRunning may be read from another thread.
     */
    private volatile boolean mIsRequestOrUpdateRunning;

    /**
     * The outer check skips the lock on the common path, and the repeated check under the class
     * lock stops two threads from each building an instance. eventId only matters when a new
     * instance is built; otherwise the existing one keeps its own id.
     */
    public static UpdateProvider getInstance(long eventId) {
        if (instanceNullOrOld(instance)) {
            synchronized (UpdateProvider.class) {
                if (instanceNullOrOld(instance)) {
                    instance = new UpdateProvider(eventId);
                }
            }
        }
        return instance;
    }

    public UpdateProvider(long eventId) {
        mEventId = eventId;
        mIsRequestOrUpdateRunning = false;
    }

    /**
     * Returns null without any request when Application reports the update as ready. A
     * RequesterException also gives null, and a NetworkException becomes a GoomeoException with
     * the network error text. Otherwise the result is the stored array only when file, message and
     * size are non-empty and error is empty. If not, mUpdateMessage is set to null, so a later
     * launchUpdate does nothing.
     */
    public UpdateMessage[] getUpdateMessage(boolean notifyNetworkError) throws GoomeoException {
        UpdateMessage[] result;
        if (Application.getInstance().isUpdateReady(mEventId)) {
            result = null;
        } else {
            CheckUpdateRequester requester = new CheckUpdateRequester();
            UpdateMessage updateMessage = null;
            JsonMapper mapper;
            InputStream inputStream = null;
            try {
                inputStream = requester.request(mEventId);
            } catch (RequesterException e) {
                Timber.e(e, "RequesterException");
                return null;
            } catch (NetworkException e) {
                throw new GoomeoException(Application.getInstance().getString(R.string.error_network_big), e);
            }
            // If the stream is null or mapping throws, this default object is what the validation
            // below inspects.
            updateMessage = new UpdateMessage();

            if (inputStream != null) {
                try {
                    mapper = (JsonMapper) new MapperFactory().factory("json", MapperFactory.Part.UPDATE, 0L);
                    updateMessage = mapper.mapUpdateMessage(inputStream, mEventId);
                } catch (MapperException e) {
                    Timber.e(e, "MapperException");
                }
            }
            // Only slot 0 is filled here; launchUpdate reads nothing but slot 0.
            mUpdateMessage = new UpdateMessage[2];
            boolean ok = true;
            if (updateMessage != null && !TextUtils.isEmpty(updateMessage.getFile())
                    && !TextUtils.isEmpty(updateMessage.getMessage())
                    && !TextUtils.isEmpty(updateMessage.getSize())
                    && TextUtils.isEmpty(updateMessage.getError())) {
                mUpdateMessage[0] = updateMessage;
            } else {
                ok = false;
            }
            if (!ok) {
                mUpdateMessage = null;
            }
            result = mUpdateMessage;
        }
        return result;
    }

    /*******************
     * V4
     *******************/

    public boolean hasV4Update() throws GoomeoException {
        // Asks the V4 service for the event at the locally stored version and is true only when
        // hasNodeToUpdate accepts the reply. Unknown events and parse failures give false. A
        // Retrofit network error becomes a GoomeoException; other Retrofit errors give false.
        boolean hasUpdate = false;
        try {
            // get current version
            int currentV4Version = Application.getInstance().getEventV4Version(mEventId);
            V4ServiceWrapper service = RestAdapterFactory.buildV4RestService(mEventId);
            Response response = service.getEvent(currentV4Version);
            Timber.d("Now parsed, just compare version now !");
            try {
                ObjectMapper mapper = new ObjectMapper();
                // Reading into a generic tree lets the version and the top-level keys be checked
                // without mapping the whole event.
                JsonNode actualObj = mapper.readTree(response.getBody().in());
                // get the version that way
                if (actualObj != null && actualObj.get("version") != null) {
                    hasUpdate = hasNodeToUpdate(actualObj, currentV4Version);
                } else {
                    hasUpdate = false; // the version is not readable
                }
            } catch (Exception e) {
                Timber.e("Error while trying parse v4 Response to JsonNode",e);
            }
        } catch (UnknownEventException e) {
            hasUpdate = false;
        } catch (RetrofitError e) {
            hasUpdate = false;
            if (e.isNetworkError()) {
                throw new GoomeoException(Application.getInstance().getString(R.string.error_network_big), e);
            }
        }
        return hasUpdate;
    }

    /**
     * Needs a non-null version node, which hasV4Update checks before calling. With current version
     * 5, a reply with version 5 and an infos node gives true, version 4 with design gives false,
     * and version 6 with none of the six keys gives false. A non-numeric version reads as 0.
     */
    public boolean hasNodeToUpdate(JsonNode actualObj, int currentVersion) {
        // we have update only if a node we want to update is
        // present and the version is at least the current one
        return actualObj.get("version").asInt(0) >= currentVersion
                && (actualObj.get("design") != null
                || actualObj.get("infos") != null
                || actualObj.get("advert") != null
                || actualObj.get("credits") != null
                || actualObj.get("lists") != null
                || actualObj.get("modules") != null);
    }



    /**
     * Returns true only when the version stored after parsing is above the one read before and
     * positive: 3 then 4 gives true, 3 then 3 gives false. An unknown event is ignored and an
     * unreadable body is logged. A Retrofit network error is rethrown as NetworkException, while
     * other Retrofit errors fall through to the version check.
     */
    public boolean launchUpdateV4(long eventId) throws GoomeoException, NetworkException,
            V4ServerException, MapperException, ExpiredTokenException, RequesterException {
        mIsRequestOrUpdateRunning = true;
        // get current version
        int currentV4Version = Application.getInstance().getEventV4Version(eventId);
        try {
            V4ServiceWrapper service = RestAdapterFactory.buildV4RestService(eventId);
            Response response = service.getEvent(currentV4Version);
            if(response != null && response.getBody() != null && response.getBody().in() != null) {
                // we do the mapping if we have a body
                V4Parser parser = new EventV4Parser(response.getBody().length(),
                        Application.getInstance().getUpdateDaoSession(eventId), eventId, true);
                parser.parse(response.getBody().in());
                String cacheId = null;
                // The cache id is taken from the first RootData row; an empty table makes get(0)
                // throw, and that case is logged as no update.
                List<RootData> list = Application.getInstance().getUpdateDaoSession(eventId).getRootDataDao().loadAll();
                try {
                    cacheId = list.get(0).getCacheId();
                } catch (Exception e) {
                    Timber.d("There is no update");
                }

                // we need to notify the cache is applied
                if(!TextUtils.isEmpty(cacheId)) {
                    // Reports to the server that this cache id was applied, so this happens only
                    // after parsing into the update session has finished.
                    service.getCacheApplied(eventId, cacheId);
                    Timber.d("Cache applied !");
                }
            }

        } catch (UnknownEventException e) {
            // Do nothing
        } catch (ExpiredTokenException e){
            // Clears the cache and database of Application's current event id, not the eventId
            // argument. The CacheClearedEvent posts with STARTED and ENDED let subscribers know
            // when removal begins and ends.
            Timber.d("We have to delete profile information in database ");
            EventBus.getDefault().post(new CacheClearedEvent(Application.getInstance().getEventId(),
                    CacheClearedEvent.State.STARTED));
            InitProvider.getInstance().removeCache(Application.getInstance().getEventId());
            InitProvider.getInstance().removeDatabase(Application.getInstance().getEventId());
            EventBus.getDefault().post(new CacheClearedEvent(Application.getInstance().getEventId(),
                    CacheClearedEvent.State.ENDED));
            Timber.d("Database is deleted !");
        } catch (RetrofitError e) {
            if (e.isNetworkError()) {
                throw new NetworkException(e);
            }
        } catch (IOException e) {
            // the body could not be read
            Timber.e(e, "Cannot get the body");
        } finally {
            // Runs on every path, including thrown exceptions, so the flag cannot stay true after
            // a failure here.
            mIsRequestOrUpdateRunning = false;
        }
        // if we have a result and a new version return true
        int newVersion = Application.getInstance().getEventV4Version(eventId);
        return (newVersion > currentV4Version && newVersion > 0);
    }

    /**
     * With no stored descriptor this returns true without any request. Otherwise it downloads the
     * descriptor's file, maps it with an image loader, and raises the stored event version only
     * when the mapped one is higher. It returns true when the mapped version is at least the
     * current one and positive: current 3 and mapped 3 gives true and leaves the version
     * unchanged, while mapped 2 gives false.
     */
    public boolean launchUpdate(long eventId) throws GoomeoException, NetworkException {
        boolean noUpdateMessage = (mUpdateMessage == null);
        if (noUpdateMessage) {
            return true;
        }
        mIsRequestOrUpdateRunning = true;
        // get current version
        int currentEventVersion = Application.getInstance().getEventVersion(eventId);
        // init ImageRessourceProvider to use for loading images
        ImageRessourceProvider imageLoader = new ImageRessourceProvider(Application.getInstance(), eventId);
        UpdateRequester requester = new UpdateRequester();
        StreamAndLength requestedUpdate = null;
        try {
            requestedUpdate = requester.requestStreamAndLength(eventId, mUpdateMessage[0].getFile());
        } catch (RequesterException e) {
            Timber.e(e, "RequesterException");
            // There is no finally block here, so the flag is reset by hand before each throw.
            mIsRequestOrUpdateRunning = false;
            throw new GoomeoException(Application.getInstance().getString(R.string.error_init_data), e);
        } catch (NetworkException e) {
            mIsRequestOrUpdateRunning = false;
            throw e;
        }

        Integer eventVersion = null;
        try {
            JsonMapper mapper = (JsonMapper) new MapperFactory().factory("json", MapperFactory.Part.EVENT,
                    requestedUpdate.getLength());
            mapper.setImageRessourceLoader(imageLoader);
            eventVersion = mapper.map(requestedUpdate.getStream(), eventId, true, requestedUpdate.getLength());
        } catch (MapperException e) {
            Timber.e(e, "MapperException");
            // Reset before rethrowing, as in the request failures above.
            mIsRequestOrUpdateRunning = false;
            throw new GoomeoException(Application.getInstance().getString(R.string.error_init_data), e);
        }

        if (eventVersion > currentEventVersion) {
            Application.getInstance().setEventVersion(eventId, eventVersion);
        }

        mIsRequestOrUpdateRunning = false;

        return (eventVersion >= currentEventVersion && eventVersion > 0);
    }

    /**
     * Writes false under upnet_error. mustNotifyNetworkError defaults to true when the key is
     * absent, so notification stays on until this runs. apply writes to disk asynchronously.
     */
    public void stopNotifyNetworkError() {
        SharedPreferences sharedPrefs = Application.getInstance().getPreferences();
        SharedPreferences.Editor prefsEditor = sharedPrefs.edit();
        prefsEditor.putBoolean("upnet_error", false);
        prefsEditor.apply();
    }

    public boolean mustNotifyNetworkError() {
        return Application.getInstance().getPreferences().getBoolean("upnet_error", true);
    }

    public boolean isRequestOrUpdateRunning() {
        return mIsRequestOrUpdateRunning;
    }

    /**
     * The next getInstance call builds a new instance with the event id it is given.
     */
    public static void resetSingleton() {
        instance = null;
    }

    /**
     * Finds the event id in the database file name and clears that event's stored versions. An
     * empty path, a missing marker, a non-numeric id or an id of zero or below changes nothing.
     */
    public static void removeVersions(SQLiteDatabase database) {
        String path = database.getPath();
        if (!TextUtils.isEmpty(path)) {
            int index = path.lastIndexOf("alsadex");
            if (index < 0) {
                Timber.w("Cannot find eventId for db %s", path);
            } else {
                // Keeps only the text between the last "alsadex" and the following ".db"; for
                // a path ending "alsadex42.db" this leaves "42", which parses to event id 42.
                // Any other shape is logged and skipped, and ids of zero or below are ignored.
                path = path.substring(index+"alsadex".length());
                index = path.lastIndexOf(".db");
                if (index < 0) {
                    Timber.w("Cannot find eventId for db %s", path);
                } else {
                    path = path.substring(0, index);
                    try {
                        long eventId = Long.parseLong(path);
                        if (eventId > 0) {
                            Application.getInstance().removeVersions(eventId);
                        }
                    } catch (NumberFormatException e) {
                        Timber.e(e, "NumberFormatException");
                        Timber.w("Cannot find eventId for db %s", path);
                    }
                }
            }
        }
    }

    /**
     * Copies user-owned rows from the event's current database into its update database, replacing
     * what the update holds in those tables. Both sessions come from Application for the same
     * event id.
     */
    public static void mergeDatabases(long eventId) {
        final DaoSession old = Application.getInstance().getDaoSession(eventId);
        final DaoSession us = Application.getInstance().getUpdateDaoSession(eventId);

        // The delete-then-insert sequence runs in one transaction on the update session, so a
        // failure partway leaves the update database unmerged. User-owned tables in the update
        // database are wiped first so the copies from the current database do not collide with
        // rows the update brought in.
        us.runInTx(new Runnable() {
            @Override
            public void run() {
                us.getMvLnsDao().deleteAll();
                us.getMvLnsAnnotationNoteDao().deleteAll();
                us.getMvLnsAudioNoteDao().deleteAll();
                us.getMvLnsPhotoNoteDao().deleteAll();
                us.getMvLnsVideoNoteDao().deleteAll();
                us.getMvLnsWrittenNoteDao().deleteAll();
                us.getStatDao().deleteAll();
                us.getAccountDao().deleteAll();
                us.getPushNotificationDao().deleteAll();
                us.getStatisticDao().deleteAll();
                us.getBeaconTriggerDao().deleteAll();
                // Only manually added external events are replaced, so external events that
                // arrived with the update are kept.
                us.getExternalEventDao().queryBuilder().where(ExternalEventDao.Properties.ManuallyAdded.eq(true))
                        .buildDelete().executeDeleteWithoutDetachingEntities();

                us.getMvLnsDao().insertInTx(old.getMvLnsDao().loadAll());
                us.getMvLnsAnnotationNoteDao().insertInTx(old.getMvLnsAnnotationNoteDao().loadAll());
                us.getMvLnsAudioNoteDao().insertInTx(old.getMvLnsAudioNoteDao().loadAll());
                us.getMvLnsPhotoNoteDao().insertInTx(old.getMvLnsPhotoNoteDao().loadAll());
                us.getMvLnsVideoNoteDao().insertInTx(old.getMvLnsVideoNoteDao().loadAll());
                us.getMvLnsWrittenNoteDao().insertInTx(old.getMvLnsWrittenNoteDao().loadAll());
                us.getStatDao().insertInTx(old.getStatDao().loadAll());
                us.getAccountDao().insertInTx(old.getAccountDao().loadAll());
                us.getPushNotificationDao().insertInTx(old.getPushNotificationDao().loadAll());
                us.getStatisticDao().insertInTx(old.getStatisticDao().loadAll());
                us.getBeaconTriggerDao().insertInTx(old.getBeaconTriggerDao().loadAll());
                us.getExternalEventDao().insertInTx(old.getExternalEventDao().queryBuilder().where(
                        ExternalEventDao.Properties.ManuallyAdded.eq(true)).list());
            }
        });

        // Clearing the session's cached entities afterwards stops it from handing back objects
        // loaded before the merge.
        us.clear();
    }

    public static void updateStatement(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

}
