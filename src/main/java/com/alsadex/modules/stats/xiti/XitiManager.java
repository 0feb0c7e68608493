/*
 * Sends page, click, advert and search hits to the ATTag/ATParams tag library for the current
 * event. It only sends when the shared preferences hold both a subdomain and a site id under keys
 * suffixed with the event id. Every send method checks isActivated, then re-initialises the shared
 * mATTag with those two values and the sub-site, and requests offline mode. It then fills a fresh
 * ATParams and calls xt_sendTag. The shorter sendPage and sendClick overloads pass null for each
 * missing category down to the longest version. sendAllOffline is a separate step that flushes
 * stored hits once checkNetwork finds a usable connection.
 */
package com.alsadex.modules.stats.xiti;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.at.ATParams;
import com.at.ATTag;
import com.alsadex.Application;
import com.alsadex.utils.StringUtils;

import timber.log.Timber;

public class XitiManager {

    /**
     * Preference key prefixes with the current event id appended, so event 42 reads "xtsd_42" and
     * "xtsite_42".
     */
    public final static String PREF_SUBDOMAIN = "xtsd_";
    public final static String PREF_SITEID = "xtsite_";

    /**
     * One instance per process, and the context from the first getInstance call is kept for every
     * later ATTag.init call.
     */
    private static volatile XitiManager mInstance = null;
    private Context mContext = null;
    /**
     * Overwritten by every send, so it only ever holds the latest ATTag.init result.
     */
    private ATTag mATTag = null;

    private XitiManager(Context context) {
        mContext = context;
    }

    /**
     * Double-checked lazy creation, and once the instance exists, later calls ignore their context
     * argument.
     */
    public static XitiManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (XitiManager.class) {
                if (mInstance == null) {
                    mInstance = new XitiManager(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Envoie d'une stats de page vue
     * @param subsite
     * @param page
     */
    public void sendPage(String subsite, String page) {
        this.sendPage(subsite, null, page);
    }

    /**
     * Envoie d'une stats de page vue
     * @param subsite
     * @param cate1
     * @param page
     */
    public void sendPage(String subsite, String cate1, String page) {
        this.sendPage(subsite, cate1, null, page);
    }

    /**
     * Envoie d'une stats de page vue
     * @param subsite
     * @param cate1
     * @param cate2
     * @param page
     */
    public void sendPage(String subsite, String cate1, String cate2, String page) {
        this.sendPage(subsite, cate1, cate2, null, page);
    }

    /**
     * Envoie d'une stats de page vue
     * @param subSite
     * @param cate1
     * @param cate2
     * @param cate3
     * @param page
     */
    public void sendPage(String subSite, String cate1, String cate2, String cate3, String page) {
        // Nothing is built or sent while the current event has no subdomain or site id configured.
        if (isActivated()) {

            // The sub-site goes both to init and to level 2 of the hit.
            mATTag = ATTag.init(mContext, this.getSubdomain(), this.getSiteId(), subSite);
            mATTag.setOfflineMode(ATTag.OfflineMode.OfflineModeRequired);
            ATParams atp = new ATParams();
            atp.setLevel2(subSite);

            // Non-empty categories are joined in order with "::" and null or empty ones are
            // skipped. For example, cate1 "Plan", cate2 null, cate3 "Liste" and page "Stand" give
            // "Plan::Liste::Stand", provided the cleaner leaves those words unchanged.
            String fPage = "";

            if (!StringUtils.isNullOrEmpty(cate1)) {
                fPage += StringUtils.removeSpecialCharsAndUnaccent(cate1) + "::";
            }
            if (!StringUtils.isNullOrEmpty(cate2)) {
                fPage += StringUtils.removeSpecialCharsAndUnaccent(cate2) + "::";
            }
            if (!StringUtils.isNullOrEmpty(cate3)) {
                fPage += StringUtils.removeSpecialCharsAndUnaccent(cate3) + "::";
            }
            // The page name is always appended last, so the result never ends with "::".
            fPage += StringUtils.removeSpecialCharsAndUnaccent(page);

            atp.setPage(fPage);
            atp.xt_sendTag();
            Timber.d("Envoie d'une stat page Xiti");
        }
    }

    /**
     * Envoie d'une stat click
     * @param subSite
     * @param clickName
     */
    public void sendClick(String subSite, String clickName, ATParams.clicType clickType) {
        this.sendClick(subSite, null, clickName, clickType);
    }

    /**
     * Envoie d'une stat click
     * @param subSite
     * @param cate1
     * @param clickName
     * @param clickType
     */
    public void sendClick(String subSite, String cate1, String clickName, ATParams.clicType clickType) {
        this.sendClick(subSite, cate1, null, clickName, clickType);
    }

    /**
     * Envoie d'une stat click
     * @param subSite
     * @param cate1
     * @param cate2
     * @param clickName
     * @param clickType
     */
    public void sendClick(String subSite, String cate1, String cate2, String clickName, ATParams.clicType clickType) {
        this.sendClick(subSite, cate1, cate2, null, clickName, clickType);
    }

    /**
     * Envoie d'une stat click
     * @param subSite
     * @param cate1
     * @param cate2
     * @param cate3
     * @param clickName
     * @param clickType
     */
    public void sendClick(String subSite, String cate1, String cate2, String cate3, String clickName, ATParams.clicType clickType) {

        if (isActivated()) {
            mATTag = ATTag.init(mContext, this.getSubdomain(), this.getSiteId(), subSite);
            mATTag.setOfflineMode(ATTag.OfflineMode.OfflineModeRequired);
            ATParams atp = new ATParams();

            // Built with the same "::" joining as sendPage. Unlike sendPage, no level 2 is set on
            // the params: the sub-site, the joined name and the click type all go to xt_click.
            String fClick = "";

            if (!StringUtils.isNullOrEmpty(cate1)) {
                fClick += StringUtils.removeSpecialCharsAndUnaccent(cate1) + "::";
            }
            if (!StringUtils.isNullOrEmpty(cate2)) {
                fClick += StringUtils.removeSpecialCharsAndUnaccent(cate2) + "::";
            }
            if (!StringUtils.isNullOrEmpty(cate3)) {
                fClick += StringUtils.removeSpecialCharsAndUnaccent(cate3) + "::";
            }
            fClick += StringUtils.removeSpecialCharsAndUnaccent(clickName);
            atp.xt_click(subSite, fClick, clickType);
            atp.xt_sendTag();
            Timber.d("Envoie d'une stat click Xiti");
        }
    }

    /**
     * Envoie d'une stat click PUBLICITE
     * @param subSite
     * @param isView
     * @param name
     * @param type
     * @param cible
     */
    public void sendAdvert(String subSite, boolean isView, boolean isPortrait, String name, String type, String cible) {
        if (isActivated()) {
            mATTag = ATTag.init(mContext, this.getSubdomain(), this.getSiteId(), subSite);
            mATTag.setOfflineMode(ATTag.OfflineMode.OfflineModeRequired);
            ATParams atp = new ATParams();
            // Level 2 is fixed to XitiParams.SubSite.Publicite, whatever subSite holds; subSite
            // is instead passed to xt_ad in brackets.
            atp.setLevel2(XitiParams.SubSite.Publicite);
            String format = "";
            // The format string depends only on orientation.
            if (isPortrait) {
                format = "[768x100]";
            }
            else
            {
                format = "[1024x66]";
            }
            // Each non-empty value is wrapped in square brackets. The target comes from getCible,
            // so type "menu" gives "[1]" and an unknown type gives "[]".
            atp.xt_ad(isView, false , "[" + type + "]", "["+ this.getCible(type, cible)+"]", "", format ,"[" +subSite+ "]", "" , "[" + StringUtils.removeSpecialCharsAndUnaccent(name) + "]", "" );
            atp.xt_sendTag();
            Timber.d("Envoie d'une stat pub Xiti");
        }
    }

    public void sendSearch(String keySearch, int nbModule) {
        if (isActivated()) {
            // Search hits always use the Recherche sub-site, and the module count is sent as its
            // decimal string.
            mATTag = ATTag.init(mContext, this.getSubdomain(), this.getSiteId(), XitiParams.SubSite.Recherche);
            mATTag.setOfflineMode(ATTag.OfflineMode.OfflineModeRequired);
            ATParams atp = new ATParams();
            atp.setLevel2(XitiParams.SubSite.Recherche);
            atp.setSearchEngineKeywords(keySearch, String.valueOf(nbModule));
            atp.xt_sendTag();
        }
    }

    /**
     * Static, so callers can test it without an instance. It returns false if either preference is
     * missing or empty; here the defaults are null, while getSubdomain and getSiteId default to
     * "".
     */
    public static boolean isActivated() {
        String subDomain = Application.getInstance().getPreferences().getString(XitiManager.PREF_SUBDOMAIN + Application.getInstance().getEventId(), null);
        String siteId = Application.getInstance().getPreferences().getString(XitiManager.PREF_SITEID + Application.getInstance().getEventId(), null);
        return StringUtils.isNotNullOrEmpty(subDomain, siteId);
    }

    private String getSubdomain() {
        return Application.getInstance().getPreferences().getString(XitiManager.PREF_SUBDOMAIN + Application.getInstance().getEventId(), "");
    }

    private String getSiteId() {
        return Application.getInstance().getPreferences().getString(XitiManager.PREF_SITEID + Application.getInstance().getEventId(), "");
    }

    /**
     * Only runs with a usable network: it sends queued hits at once, then deletes as many offline
     * hits as the library reports. Unlike the send methods, init is called here without a
     * sub-site.
     */
    public void sendAllOffline() {
        if (checkNetwork()) {
            Timber.d("Envoie des stats offline");
            ATTag atTag = ATTag.init(mContext, this.getSubdomain(), this.getSiteId());
            ATTag.sendNow();
            atTag.deleteHitsOffline(atTag.getNbHitsOffline());
        }
    }

    /**
     * True for a connected or connecting Wi-Fi network, or for a mobile network whose subtype is
     * neither GPRS nor unknown. A GPRS-only link returns false, and so does the case with no
     * active network.
     */
    protected boolean checkNetwork() {
        boolean ret;
        ConnectivityManager conMgr = (ConnectivityManager) Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();

        boolean connected = (netInfo != null && netInfo.isConnectedOrConnecting());

        boolean iswifi = false, is2gplus = false;
        if (connected) {
            int type = netInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                iswifi = true;
            } else {
                int subType = netInfo.getSubtype();
                if (subType != TelephonyManager.NETWORK_TYPE_GPRS && subType != TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                    is2gplus = true;
                }
            }
        }
        ret = ((connected && iswifi) || (connected && is2gplus));
        return ret;
    }

    /**
     * For type "url" returns the authority of champ, for "menu" returns "1", and otherwise "". Any
     * exception, including one from a null type, is logged and yields "". The finally block also
     * turns a null or blank authority into "".
     */
    protected String getCible(String type, String champ) {
        String ret = "";
        Application.getInstance().getCurrentDaoSession();
        try {
            if (type.equals("url")) {
                Uri url = Uri.parse(champ);
                ret = url.getAuthority();
            } else if (type.equals("menu")) {
                ret = "1";
            }
        } catch (Exception e) {
            Timber.w("Xiti error: %s", e.getMessage());
        } finally {
            if (ret == null || ret.trim().length() == 0)
                ret = "";
        }
        return ret;
    }

    /**
     * Maps a module code to a SubSite constant, and unknown or null codes fall back to Others
     * ("15"). "weblink" maps to Ticket, the same sub-site WebLinkModuleFragment reports.
     */
    protected String getSubDomain(String codeModule) {
        String ret = XitiParams.SubSite.Others;
        if ("info".equals(codeModule)) {
            ret = XitiParams.SubSite.Infos;
        } else if ("live".equals(codeModule)) {
            ret = XitiParams.SubSite.Live;
        } else if ("map".equals(codeModule)) {
            ret = XitiParams.SubSite.Maps;
        } else if ("media".equals(codeModule)) {
            ret = XitiParams.SubSite.Media;
        } else if ("visit".equals(codeModule)) {
            ret = XitiParams.SubSite.MyVisit;
        } else if ("weblink".equals(codeModule)) {
            ret = XitiParams.SubSite.Ticket;
        } else if ("menu".equals(codeModule)) {
            ret = XitiParams.SubSite.Homepage;
        } else if ("qrcode".equals(codeModule)) {
            ret = XitiParams.SubSite.QRCode;
        } else if ("networking".equals(codeModule)) {
            ret = XitiParams.SubSite.Networking;
        }
        return ret;
    }
}
