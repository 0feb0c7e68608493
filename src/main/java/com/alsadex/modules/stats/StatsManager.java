/*
 * Records usage events for a given event without blocking the caller. Each public save method
 * builds one or two records and posts them as Messages to a Handler on a single shared background
 * thread. That thread inserts them into the event's DAO session. Most actions queue a short-coded
 * Stat followed by a Statistic whose payload StatsFormatter builds; some queue only the Statistic.
 * One looper handles every message, so inserts and the send request run one at a time in queue
 * order, and a sendStats call runs after saves queued before it. generateOneTimeStats instead
 * builds its list on the caller's thread and stores nothing.
 */
package com.alsadex.modules.stats;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.alsadex.Application;
import com.alsadex.models.Stat;
import com.alsadex.models.Statistic;
import com.alsadex.modules.map.gl.GLPosition;
import com.alsadex.providers.CreditsModuleProvider;
import com.alsadex.providers.moduleproviders.BadgeModuleProvider;
import com.alsadex.providers.moduleproviders.InfoModuleProvider;
import com.alsadex.providers.moduleproviders.LiveModuleProvider;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.providers.moduleproviders.MediaModuleProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.providers.moduleproviders.PhotoboothModuleProvider;
import com.alsadex.providers.moduleproviders.WebLinkBisModuleProvider;
import com.alsadex.providers.moduleproviders.WebLinkModuleProvider;
import com.alsadex.services.SendStatsService;
import com.alsadex.utils.InformationsContent;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Reached through getInstance, but the constructor is public, so each extra instance gets its own
 * Handler; all of them share HANDLER_THREAD and its one queue.
 */
public class StatsManager {

    /**
     * Type codes written into Stat records. Some are reused by more than one method: BADGE tags
     * both a scanned badge (with its value) and entry to the badge module (with a null value).
     */
    public static final String QRCODE = "QRCODE";
    public static final String TIME = "TIME";
    public static final String ADVERT = "ADVERT";
    public static final String ADVERTC = "ADVERTC";
    public static final String BADGE = "BADGE";
    public static final String INFO = "INFO";
    public static final String LNS = "LNS";
    public static final String GPS = "GPS";
    public static final String PLNS = "PLNS";
    public static final String FLNS = "FLNS";
    public static final String TINFOD = "TINFOD";
    public static final String TINFOA = "TINFOA";
    public static final String TINFOP = "TINFOP";
    public static final String TLIVEN = "TLIVEN";
    public static final String BEACON = "BEACON";
    public static final String TLIVET = "TLIVET";
    public static final String TLIVEW = "TLIVEW";
    public static final String TMEDF = "TMEDF";
    public static final String TMEDV = "TMEDV";
    public static final String TMEDP = "TMEDP";
    /**
     * The stored string is the value MWLNK, not the constant's name, so anything matching saved
     * Stat rows must use that value.
     */
    public static final String MWLIK = "MWLNK";
    public static final String WWWLNK = "WWWLNK";
    public static final String MVST = "MVST";
    public static final String MNVST = "MNVST";
    public static final String MAP = "MAP";
    public static final String PLAN = "PLAN";
    public static final String SPLASHC = "SPLASHC";
    public static final String GEOPOS = "GEOPOS";
    /**
     * GEOPOS is also passed as the type of a Statistic in saveGeolocPosition, the one public code
     * used that way.
     */
    public static final String PF = "PF";
    public static final String MLNSVST = "MLNSVST";
    public static final String MENVST = "MENVST";
    public static final String NTWG = "NTWG";
    public static final String NOTE = "NOTE";
    public static final String NOTE_STABILO = "NOTES";
    public static final String NOTE_AUDIO = "NOTEA";
    public static final String NOTE_5 = "NOTE5";
    public static final String NOTE_VIDEO = "NOTEV";
    public static final String NOTE_PHOTO = "NOTEI";
    public static final String NOTE_WRITTEN = "NOTEW";

    /**
     * Type codes for Statistic records. They are private, so a caller chooses a Statistic type
     * only by choosing a save method.
     */
    private static final String CODE_TIME = "time";
    private static final String CODE_ADVERT_TAP = "advertTap";
    private static final String CODE_ADVERT_DISPLAY = "advertDisplay";
    private static final String CODE_BADGE = "badge";
    private static final String CODE_LINK = "link";
    private static final String CODE_FROM_QRCODE = "qrcode";
    private static final String CODE_DETAILS = "details";
    private static final String CODE_MODULE_ENTRY = "moduleEntry";
    private static final String CODE_SHARE_ENTITY = "shareEntity";
    private static final String CODE_SPLASH_DISPLAY = "splashDisplay";
    private static final String CODE_SPLASH_TAP = "splashTap";
    private static final String CODE_LOCATION = "location";
    private static final String CODE_PATHFINDING = "pathfinding";
    private static final String CODE_NOTE = "note";
    /**
     * CODE_NOTE tags a note screen view and CODE_NOTE_NEW tags a new note. The following kind
     * strings go to StatsFormatter.noteNew to say which sort of note was made.
     */
    private static final String CODE_NOTE_NEW = "noteNew";
    private static final String CODE_NOTE_ANNOTATION = "annotation";
    private static final String CODE_NOTE_AUDIO = "audio";
    private static final String CODE_NOTE_RATING = "rating";
    private static final String CODE_NOTE_VIDEO = "video";
    private static final String CODE_NOTE_PHOTO = "photo";
    private static final String CODE_NOTE_WRITTEN = "written";
    private static final String CODE_NOTE_STABILO = "stabilo";
    private static final String CODE_LIST = "list";
    private static final String CODE_UPDATE_MODE = "updateMode";
    private static final String CODE_PHOTOBOOTH_TAKE = "photoboothTake";
    private static final String CODE_PHOTOBOOTH_SHARE = "photoboothShare";
    private static final String CODE_PHOTOBOOTH_SAVE = "photoboothSave";
    private static final String CODE_ACCOUNT_CREATION = "accountCreation";
    private static final String CODE_PHOTOBOOTH_DISCLAIMER = "photoboothDisclaimer";
    private static final String CODE_BEACON = "beacon";
    private static final String CODE_MAP_LOCATE = "mapLocate";
    private static final String CODE_SEARCH = "search";
    private static final String CODE_STAND_CLICK = "standClick";
    private static final String CODE_POI_CLICK = "poiClick";

    /**
     * The instance initializer calls start() while the class loads, so the thread is running
     * before any constructor asks for its Looper. HandlerThread.getLooper waits until the looper
     * is prepared, and the constructor relies on this.
     */
    private static final HandlerThread HANDLER_THREAD = new HandlerThread("StatsThread") {
        {
            start();
        }
    };

    /**
     * Bound to HANDLER_THREAD's looper, so handleMessage and every handle* method run on that
     * thread, never on the caller's.
     */
    private Handler mHandler;
    /**
     * Volatile so that a thread reading a non-null instance in getInstance also sees the fully
     * built object, including mHandler.
     */
    private static volatile StatsManager instance = null;

    /**
     * Double-checked locking. The unsynchronized first check skips the lock once the instance
     * exists. The second check inside the lock stops two threads that both saw null from each
     * building one.
     */
    public static StatsManager getInstance() {
        if (instance == null) {
            synchronized (StatsManager.class) {
                if (instance == null) {
                    instance = new StatsManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only sets up the Handler; no record is written until a save method posts a message.
     */
    public StatsManager() {
        mHandler = new Handler(HANDLER_THREAD.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Dispatches on what, one of the RESULT_* codes. arg1 holds the event id and obj
                // holds the record, which is absent for a send request.
                switch (msg.what) {
                    case RESULT_SAVE_STAT:
                        // arg1 is widened back to long here. The cast of obj has to match the
                        // code: RESULT_SAVE_STAT carries a Statistic and RESULT_SAVE_STAT_V3
                        // carries a Stat.
                        handleSaveStat(msg.arg1, (Statistic) msg.obj);
                        break;
                    case RESULT_SEND_STATS:
                        handleSendStats(msg.arg1);
                        break;
                    case RESULT_SAVE_STAT_V3:
                        handleSaveStatV3(msg.arg1, (Stat) msg.obj);
                        break;
                    default:
                        // Any other what value falls through to the base Handler.
                        super.handleMessage(msg);
                        break;
                }
            }
        };
    }

    /**
     * Inserts a Statistic into the DAO session for eventId. Any exception is caught and logged, so
     * a failed insert loses only that record, and the stats thread keeps handling later messages.
     */
    private void handleSaveStat(long eventId, Statistic statistic) {
        try {
            Application.getInstance().getDaoSession(eventId).getStatisticDao().insert(statistic);
        } catch (Exception e) {
            Timber.e("There is an error while trying to insert a V3 statistic", e);
        }
    }

    /**
     * Counterpart of handleSaveStat for Stat rows, which go through getStatDao. Failures are
     * likewise logged and the record is dropped.
     */
    private void handleSaveStatV3(long eventId, Stat statistic) {
        try {
            Application.getInstance().getDaoSession(eventId).getStatDao().insert(statistic);
        } catch (Exception e) {
            Timber.e("There is an error while trying to insert a V4 statistic", e);
        }

    }

    /**
     * Values of Message.what used by the Handler switch; they must stay distinct.
     */
    private static final int RESULT_SAVE_STAT = 1;
    private static final int RESULT_SEND_STATS = 2;
    private static final int RESULT_SAVE_STAT_V3 = 3;

    /**
     * Runs on the stats thread, so it starts only after every insert queued before the request has
     * finished. It starts a StatsTask thread for the event and then asks SendStatsService to start
     * for the same id.
     */
    private void handleSendStats(long eventId) {
        new StatsTask(eventId).start();
        SendStatsService.startService(Application.getInstance(), eventId);
    }

    /**
     * Returns at once; the send work happens later on the stats thread.
     */
    public void sendStats(long eventId) {
        // The id travels in arg1, an int, so only ids within int range reach the handler
        // unchanged; for example 42L arrives as 42 and widens back to 42L.
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SEND_STATS, (int) eventId, 0));
    }

    /**
     * @return the list of one time statistics (position, updateMode)
     */
    public List<Statistic> generateOneTimeStats(Context context, long eventId) {
        // Built and returned on the caller's thread and never queued or inserted; the caller
        // decides what to do with the list.
        List<Statistic> ret = new ArrayList<>();

        // With no last known location, the location entry is left out and the list holds only the
        // update-mode entry, so its size is 1 or 2.
        Location loc = InformationsContent.getLastKnownLocation(context);
        if (loc != null) {
            // Uses the fix's own time from loc.getTime() as the timestamp, not the current clock.
            Statistic geoloc = new Statistic(null, CODE_LOCATION, loc.getTime(), StatsFormatter.location(loc));
            ret.add(geoloc);
        }

        // The preference is stored as a string and defaults to "2" when unset. A non-numeric value
        // makes parseInt throw NumberFormatException out of this method.
        int updateMode = Integer.parseInt(com.alsadex.Application.getInstance().getGlobalPreferences().getString("prefs_sync", "2"));
        Statistic stat = new Statistic(null, CODE_UPDATE_MODE, System.currentTimeMillis(), StatsFormatter.updateMode(updateMode));
        ret.add(stat);

        return ret;
    }

    /**
     * Queues a Statistic-only save. Every public method ends with this call, so for paired actions
     * the Statistic is queued after its Stat and is inserted after it.
     */
    private void saveStat(long eventId, Statistic statistic) {
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT, (int) eventId, 0, statistic));
    }

    /**
     * Stores the duration end - begin rather than either instant; begin 1000 and end 4500 give
     * "3500" in the Stat. Both records are stamped with the time of saving.
     */
    public void saveTimeElapsed(long eventId, long begin, long end) {
        Stat stat = new Stat(null, TIME, System.currentTimeMillis(), String.valueOf(end - begin));
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_TIME, System.currentTimeMillis(), StatsFormatter.timeElapsed(begin, end));
        saveStat(eventId, statistic);
    }

    /**
     * The Stat keeps the raw codeV3. The Statistic records a link whose origin is qrcode, with the
     * given content type and URL.
     */
    public void saveQrCode(long eventId, String codeV3, String contentType, String url) {
        Stat stat = new Stat(null, QRCODE, System.currentTimeMillis(), codeV3);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_LINK, System.currentTimeMillis(), StatsFormatter.link(CODE_FROM_QRCODE, contentType, url));
        saveStat(eventId, statistic);
    }

    /**
     * The badge value goes into both records: as is in the Stat, and through StatsFormatter.badge
     * in the Statistic.
     */
    public void saveBadge(long eventId, String badge) {
        Stat stat = new Stat(null, BADGE, System.currentTimeMillis(), badge);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_BADGE, System.currentTimeMillis(), StatsFormatter.badge(badge));
        saveStat(eventId, statistic);
    }

    /**
     * The Stat carries the module id. The Statistic records a module entry under the LNS menu id
     * for that module.
     */
    public void saveLnsModule(long eventId, String moduleId) {
        Stat stat = new Stat(null, LNS, System.currentTimeMillis(), moduleId);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_MODULE_ENTRY, System.currentTimeMillis(), StatsFormatter.module(LnsModuleProvider.menuId(), moduleId));
        saveStat(eventId, statistic);
    }

    /**
     * The Stat keeps only the entity id. The Statistic also names the LNS menu and the module.
     */
    public void saveLnsDetails(long eventId, String moduleId, String id) {
        Stat stat = new Stat(null, FLNS, System.currentTimeMillis(), id);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_DETAILS, System.currentTimeMillis(), StatsFormatter.details(LnsModuleProvider.menuId(), moduleId, id));
        saveStat(eventId, statistic);
    }

    /**
     * A note screen view, tagged under the LNS menu id.
     */
    public void saveNoteScreen(long eventId, String id) {
        Stat stat = new Stat(null, NOTE, System.currentTimeMillis(), id);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_NOTE, System.currentTimeMillis(), StatsFormatter.noteScreen(LnsModuleProvider.menuId(), id));
        saveStat(eventId, statistic);
    }

    /**
     * The note methods from here share one shape: a Stat with the note's code and id, then a
     * CODE_NOTE_NEW Statistic whose kind string names the note type.
     */
    public void savePhotoNote(long eventId, String id) {
        Stat stat = new Stat(null, NOTE_PHOTO, System.currentTimeMillis(), id);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_NOTE_NEW, System.currentTimeMillis(), StatsFormatter.noteNew(LnsModuleProvider.menuId(), id, CODE_NOTE_PHOTO));
        saveStat(eventId, statistic);
    }

    public void saveVideoNote(long eventId, String id) {
        Stat stat = new Stat(null, NOTE_VIDEO, System.currentTimeMillis(), id);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_NOTE_NEW, System.currentTimeMillis(), StatsFormatter.noteNew(LnsModuleProvider.menuId(), id, CODE_NOTE_VIDEO));
        saveStat(eventId, statistic);
    }

    public void saveWrittenNote(long eventId, String id) {
        Stat stat = new Stat(null, NOTE_WRITTEN, System.currentTimeMillis(), id);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_NOTE_NEW, System.currentTimeMillis(), StatsFormatter.noteNew(LnsModuleProvider.menuId(), id, CODE_NOTE_WRITTEN));
        saveStat(eventId, statistic);
    }

    /**
     * NOTE_5 is paired with the rating kind.
     */
    public void saveNote5(long eventId, String id) {
        Stat stat = new Stat(null, NOTE_5, System.currentTimeMillis(), id);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_NOTE_NEW, System.currentTimeMillis(), StatsFormatter.noteNew(LnsModuleProvider.menuId(), id, CODE_NOTE_RATING));
        saveStat(eventId, statistic);
    }

    public void saveAudioNote(long eventId, String id) {
        Stat stat = new Stat(null, NOTE_AUDIO, System.currentTimeMillis(), id);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_NOTE_NEW, System.currentTimeMillis(), StatsFormatter.noteNew(LnsModuleProvider.menuId(), id, CODE_NOTE_AUDIO));
        saveStat(eventId, statistic);
    }

    public void saveNoteStabilo(long eventId, String id) {
        Stat stat = new Stat(null, NOTE_STABILO, System.currentTimeMillis(), id);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_NOTE_NEW, System.currentTimeMillis(), StatsFormatter.noteNew(LnsModuleProvider.menuId(), id, CODE_NOTE_STABILO));
        saveStat(eventId, statistic);
    }

    /**
     * The Stat uses NOTE_STABILO, the same code saveNoteStabilo writes, so in Stat rows the two
     * actions share a type. Only the Statistic's annotation kind separates them.
     */
    public void saveNoteAnnotation(long eventId, String id) {
        Stat stat = new Stat(null, NOTE_STABILO, System.currentTimeMillis(), id);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_NOTE_NEW, System.currentTimeMillis(), StatsFormatter.noteNew(LnsModuleProvider.menuId(), id, CODE_NOTE_ANNOTATION));
        saveStat(eventId, statistic);
    }

    /**
     * Same Stat shape as saveLnsModule but with the MLNSVST code. It passes true as an extra
     * argument to StatsFormatter.module.
     */
    public void saveLnsModuleVisit(long eventId, String moduleId) {
        Stat stat = new Stat(null, MLNSVST, System.currentTimeMillis(), moduleId);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_MODULE_ENTRY, System.currentTimeMillis(), StatsFormatter.module(LnsModuleProvider.menuId(), moduleId, true));
        saveStat(eventId, statistic);
    }

    /**
     * Queues only a Statistic; no Stat is written for entering the info module.
     */
    public void saveInfoModule(long eventId) {
        Statistic statistic = new Statistic(null, CODE_MODULE_ENTRY, System.currentTimeMillis(), StatsFormatter.module(InfoModuleProvider.menuId()));
        saveStat(eventId, statistic);
    }

    /**
     * The info sub-section methods pass a null module id and a section name (desc, access or
     * partners) to StatsFormatter.module, and pair it with a Stat whose value is null.
     */
    public void saveInfoDescription(long eventId) {
        Stat stat = new Stat(null, TINFOD, System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_MODULE_ENTRY, System.currentTimeMillis(), StatsFormatter.module(InfoModuleProvider.menuId(), null, "desc"));
        saveStat(eventId, statistic);
    }

    public void saveInfoAccess(long eventId) {
        Stat stat = new Stat(null, TINFOA, System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_MODULE_ENTRY, System.currentTimeMillis(), StatsFormatter.module(InfoModuleProvider.menuId(), null, "access"));
        saveStat(eventId, statistic);
    }

    public void saveInfoPartners(long eventId) {
        Stat stat = new Stat(null, TINFOP, System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_MODULE_ENTRY, System.currentTimeMillis(), StatsFormatter.module(InfoModuleProvider.menuId(), null, "partners"));
        saveStat(eventId, statistic);
    }

    /**
     * The campaign id is the Stat's value. Module and module id appear only in the Statistic.
     */
    public void saveAdvertClick(long eventId, String module, String idModule, String campaignId) {
        Stat stat = new Stat(null, ADVERTC, System.currentTimeMillis(), campaignId);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_ADVERT_TAP, System.currentTimeMillis(), StatsFormatter.advertTap(module, idModule, campaignId));
        saveStat(eventId, statistic);
    }

    /**
     * Mirrors saveAdvertClick with ADVERT and advertDisplay in place of the tap codes.
     */
    public void saveAdvertShown(long eventId, String module, String idModule, String campaignId) {
        Stat stat = new Stat(null, ADVERT, System.currentTimeMillis(), campaignId);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_ADVERT_DISPLAY, System.currentTimeMillis(), StatsFormatter.advertDisplay(module, idModule, campaignId));
        saveStat(eventId, statistic);
    }

    /**
     * The Stat is typed INFO, while the Statistic names the credits menu.
     */
    public void saveAbout(long eventId) {
        Stat stat = new Stat(null, INFO, System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_MODULE_ENTRY, System.currentTimeMillis(), StatsFormatter.module(CreditsModuleProvider.menuId()));
        saveStat(eventId, statistic);
    }

    /**
     * Reuses the BADGE code with a null value, unlike saveBadge, which stores the badge.
     */
    public void saveBadgeModule(long eventId) {
        Stat stat = new Stat(null, BADGE, System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_MODULE_ENTRY, System.currentTimeMillis(), StatsFormatter.module(BadgeModuleProvider.menuId()));
        saveStat(eventId, statistic);
    }

    /**
     * Statistic only. The news and twitter variants below also write a Stat and pass the tab name
     * to StatsFormatter.module.
     */
    public void saveLiveModule(long eventId) {
        Statistic statistic = new Statistic(null, CODE_MODULE_ENTRY, System.currentTimeMillis(), StatsFormatter.module(LiveModuleProvider.menuId()));
        saveStat(eventId, statistic);
    }

    public void saveLiveModuleNews(long eventId) {
        Stat stat = new Stat(null, TLIVEN, System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_MODULE_ENTRY, System.currentTimeMillis(), StatsFormatter.module(LiveModuleProvider.menuId(), null, "news"));
        saveStat(eventId, statistic);
    }

    public void saveLiveModuleTwitter(long eventId) {
        Stat stat = new Stat(null, TLIVET, System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_MODULE_ENTRY, System.currentTimeMillis(), StatsFormatter.module(LiveModuleProvider.menuId(), null, "twitter"));
        saveStat(eventId, statistic);
    }

    /**
     * The Stat value is null, so the shared entity id survives only in the Statistic.
     */
    public void saveLnsShare(long eventId, String id) {
        Stat stat = new Stat(null, PLNS, System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_SHARE_ENTITY, System.currentTimeMillis(), StatsFormatter.shareEntity(LnsModuleProvider.menuId(), id));
        saveStat(eventId, statistic);
    }

    /**
     * StatsFormatter.mediaLegacy takes the module id first and a null sub-section here. The
     * variants below pass files, videos or pictures and also write a Stat.
     */
    public void saveMediaModule(long eventId, String moduleId) {
        Statistic statistic = new Statistic(null, CODE_MODULE_ENTRY, System.currentTimeMillis(), StatsFormatter.mediaLegacy(moduleId, MediaModuleProvider.menuId(), null));
        saveStat(eventId, statistic);
    }

    public void saveMediaFilesModule(long eventId, String moduleId) {
        Stat stat = new Stat(null, TMEDF, System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_MODULE_ENTRY, System.currentTimeMillis(), StatsFormatter.mediaLegacy(moduleId, MediaModuleProvider.menuId(), "files"));
        saveStat(eventId, statistic);
    }

    public void saveMediaVideosModule(long eventId, String moduleId) {
        Stat stat = new Stat(null, TMEDV, System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_MODULE_ENTRY, System.currentTimeMillis(), StatsFormatter.mediaLegacy(moduleId, MediaModuleProvider.menuId(), "videos"));
        saveStat(eventId, statistic);
    }

    public void saveMediaPicturesModule(long eventId, String moduleId) {
        Stat stat = new Stat(null, TMEDP, System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_MODULE_ENTRY, System.currentTimeMillis(), StatsFormatter.mediaLegacy(moduleId, MediaModuleProvider.menuId(), "pictures"));
        saveStat(eventId, statistic);
    }

    /**
     * The Stat value is null; the module id is recorded only in the Statistic.
     */
    public void saveMyVisit(long eventId, String moduleId) {
        Stat stat = new Stat(null, MVST, System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_MODULE_ENTRY, System.currentTimeMillis(), StatsFormatter.module(MyVisitModuleProvider.menuId(), moduleId));
        saveStat(eventId, statistic);
    }

    /**
     * Passes note as the sub-section under the visit menu id.
     */
    public void saveMyVisitNotes(long eventId, String moduleId) {
        Stat stat = new Stat(null, MNVST, System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_MODULE_ENTRY, System.currentTimeMillis(), StatsFormatter.module(MyVisitModuleProvider.menuId(), moduleId, "note"));
        saveStat(eventId, statistic);
    }

    /**
     * Both records are written for entering networking, and the encounters variant adds its
     * section name.
     */
    public void saveNetworking(long eventId) {
        Stat stat = new Stat(null, NTWG, System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_MODULE_ENTRY, System.currentTimeMillis(), StatsFormatter.module(NetworkingModuleProvider.menuId()));
        saveStat(eventId, statistic);
    }

    public void saveNetworkingEncountersModule(long eventId) {
        Stat stat = new Stat(null, MENVST, System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_MODULE_ENTRY, System.currentTimeMillis(), StatsFormatter.module(NetworkingModuleProvider.menuId(), null, "encounters"));
        saveStat(eventId, statistic);
    }

    /**
     * The URL is recorded only in the Statistic, and the Stat's value is null.
     */
    public void saveSplashClick(long eventId, String url) {
        Stat stat = new Stat(null, SPLASHC, System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_SPLASH_TAP, System.currentTimeMillis(), StatsFormatter.splashTap(url));
        saveStat(eventId, statistic);
    }

    /**
     * Statistic only, unlike the tap, which also writes a SPLASHC Stat.
     */
    public void saveSplashDisplay(long eventId, String url) {
        Statistic statistic = new Statistic(null, CODE_SPLASH_DISPLAY, System.currentTimeMillis(), StatsFormatter.splashDisplay(url));
        saveStat(eventId, statistic);
    }

    /**
     * Stat code MWLIK with a null value. The module id goes only into the Statistic under the web
     * link menu.
     */
    public void saveWebLinkModule(long eventId, String moduleId) {
        Stat stat = new Stat(null, MWLIK, System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_MODULE_ENTRY, System.currentTimeMillis(), StatsFormatter.module(WebLinkModuleProvider.menuId(), moduleId));
        saveStat(eventId, statistic);
    }

    /**
     * Uses the WebLinkBis provider's menu id, with no module id.
     */
    public void saveWwwLinkModule(long eventId) {
        Stat stat = new Stat(null, WWWLNK, System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_MODULE_ENTRY, System.currentTimeMillis(), StatsFormatter.module(WebLinkBisModuleProvider.menuId()));
        saveStat(eventId, statistic);
    }

    /**
     * The Stat value is null and the module id is kept in the Statistic.
     */
    public void saveMapModule(long eventId, String moduleId) {
        Stat stat = new Stat(null, MAP, System.currentTimeMillis(), null);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_MODULE_ENTRY, System.currentTimeMillis(), StatsFormatter.module(MapModuleProvider.menuId(), moduleId));
        saveStat(eventId, statistic);
    }

    /**
     * The module id is looked up from the map id on the caller's thread, before anything is
     * queued. Only a Statistic is written.
     */
    public void saveMapDetails(long eventId, String mapId) {
        Statistic statistic = new Statistic(null, CODE_DETAILS, System.currentTimeMillis(),
                StatsFormatter.details(MapModuleProvider.menuId(), MapModuleProvider.getModuleIdForMap(eventId, mapId), mapId));
        saveStat(eventId, statistic);
    }

    /**
     * Typed with the public GEOPOS code instead of a private CODE_ constant. The position, module,
     * map and user ids go into the payload.
     */
    public void saveGeolocPosition(long eventId, GLPosition glPosition, String moduleId, String mapId, String userId) {
        Statistic statistic = new Statistic(null, GEOPOS, System.currentTimeMillis(), StatsFormatter.geolocation(glPosition, moduleId, mapId, userId));
        saveStat(eventId, statistic);
    }

    /**
     * Records a list view with its category and sort settings, under the LNS menu id.
     */
    public void saveLnsList(long eventId, String moduleId, String categoryId, String sortType, String sortFdid) {
        Statistic statistic = new Statistic(null, CODE_LIST, System.currentTimeMillis(), StatsFormatter.list(LnsModuleProvider.menuId(), moduleId, categoryId, sortType, sortFdid));
        saveStat(eventId, statistic);
    }

    /**
     * The three photobooth actions (take, share, save) differ only in type code and formatter.
     * Each records the module, position and layer URL.
     */
    public void savePhotoboothTake(long eventId, String moduleId, String position, String layerUrl) {
        Statistic statistic = new Statistic(null, CODE_PHOTOBOOTH_TAKE, System.currentTimeMillis(), StatsFormatter.photoboothTake(moduleId, position, layerUrl));
        saveStat(eventId, statistic);
    }

    public void savePhotoboothShare(long eventId, String moduleId, String position, String layerUrl) {
        Statistic statistic = new Statistic(null, CODE_PHOTOBOOTH_SHARE, System.currentTimeMillis(), StatsFormatter.photoboothShare(moduleId, position, layerUrl));
        saveStat(eventId, statistic);
    }

    public void savePhotoboothSave(long eventId, String moduleId, String position, String layerUrl) {
        Statistic statistic = new Statistic(null, CODE_PHOTOBOOTH_SAVE, System.currentTimeMillis(), StatsFormatter.photoboothSave(moduleId, position, layerUrl));
        saveStat(eventId, statistic);
    }

    /**
     * The accepted flag is passed through to the payload, so one type code covers both answers to
     * the disclaimer.
     */
    public void savePhotoboothCgu(long eventId, String moduleId, boolean accepted) {
        Statistic statistic = new Statistic(null, CODE_PHOTOBOOTH_DISCLAIMER, System.currentTimeMillis(), StatsFormatter.photoboothCgu(moduleId, accepted));
        saveStat(eventId, statistic);
    }

    /**
     * As with the disclaimer, the dismissed flag travels in the payload under a single type code.
     */
    public void saveAccountCreation(long eventId, boolean dismissed) {
        Statistic statistic = new Statistic(null, CODE_ACCOUNT_CREATION, System.currentTimeMillis(), StatsFormatter.accountCreation(dismissed));
        saveStat(eventId, statistic);
    }

    /**
     * Start and destination ids only; no map or module id is recorded.
     */
    public void savePathfinding(long eventId, String startId, String destinationId) {
        Statistic statistic = new Statistic(null, CODE_PATHFINDING, System.currentTimeMillis(), StatsFormatter.pathfinding(startId, destinationId));
        saveStat(eventId, statistic);
    }

    /**
     * The trigger id is stored in both records.
     */
    public void saveBeaconTriggered(long eventId, String beaconTriggerId) {
        Stat stat = new Stat(null, BEACON, System.currentTimeMillis(), beaconTriggerId);
        mHandler.sendMessage(mHandler.obtainMessage(RESULT_SAVE_STAT_V3, (int) eventId, 0, stat));
        Statistic statistic = new Statistic(null, CODE_BEACON, System.currentTimeMillis(), StatsFormatter.beaconTriggered(beaconTriggerId));
        saveStat(eventId, statistic);
    }

    /**
     * Statistic only, a module entry under the photobooth menu id.
     */
    public void savePhotoboothModule(long eventId, String moduleId) {
        Statistic statistic = new Statistic(null, CODE_MODULE_ENTRY, System.currentTimeMillis(), StatsFormatter.module(PhotoboothModuleProvider.menuId(), moduleId));
        saveStat(eventId, statistic);
    }

    /**
     * The stands string is passed through to the payload unchanged.
     */
    public void saveMapLocate(long eventId, String mapId, String lnsId, String moduleId, String stands) {
        Statistic statistic = new Statistic(null, CODE_MAP_LOCATE, System.currentTimeMillis(), StatsFormatter.mapLocate(mapId, lnsId, moduleId, stands));
        saveStat(eventId, statistic);
    }

    /**
     * The keyword goes to StatsFormatter.search as given.
     */
    public void saveSearch(long eventId, String keyword) {
        Statistic statistic = new Statistic(null, CODE_SEARCH, System.currentTimeMillis(), StatsFormatter.search(keyword));
        saveStat(eventId, statistic);
    }

    /**
     * Arguments go to the formatter in map, module, booth order.
     */
    public void saveStandClick(long eventId, String mapId, String moduleId, String boothId) {
        Statistic statistic = new Statistic(null, CODE_STAND_CLICK, System.currentTimeMillis(), StatsFormatter.standClick(mapId, moduleId, boothId));
        saveStat(eventId, statistic);
    }

    /**
     * The parameter order here is poi, map, module, unlike saveStandClick, which takes map first.
     * Callers must match it.
     */
    public void savePOIClick(long eventId, String poiId, String mapId, String moduleId) {
        Statistic statistic = new Statistic(null, CODE_POI_CLICK, System.currentTimeMillis(), StatsFormatter.poiClick(poiId, mapId, moduleId));
        saveStat(eventId, statistic);
    }

}
