/*
 * Fetches and shows badge data for the current event. getBadge finds the event's badge settings,
 * and retrieveInfos sends the badge id through BadgeRequester. A "techevent" XML reply is parsed
 * with SAX into a GenericBadge, which is then asked to save itself under that badge id. Status
 * words in the reply become GoomeoException messages. A dialog lets the user enter a badge id and
 * send it in a SendBadgeIdTask, and stored badge ids are read back from preferences under an
 * event-keyed name. resetSingleton drops the instance so the next getInstance builds a new one.
 */
package com.alsadex.providers.moduleproviders;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.ui.dialogs.BadgeDialog;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.dao.BadgeDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.models.Badge;
import com.alsadex.modules.badge.BadgeHandler;
import com.alsadex.modules.badge.BadgeParser;
import com.alsadex.modules.badge.GenericBadge;
import com.alsadex.modules.badge.tasks.SendBadgeIdTask;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.requesters.v3.old.BadgeRequester;
import com.alsadex.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import timber.log.Timber;

public class BadgeModuleProvider extends ModuleProvider {

    private static volatile BadgeModuleProvider instance = null;

    public static BadgeModuleProvider getInstance() {
        if (BadgeModuleProvider.instanceNullOrOld(instance)) {
            synchronized (BadgeModuleProvider.class) {
                if (BadgeModuleProvider.instanceNullOrOld(instance)) instance = new BadgeModuleProvider();
            }
        }
        return instance;
    }

    protected BadgeModuleProvider() {
    }

    public static String menuId() {
        return "badge";
    }

    @Override
    public String getMenuId() {
        return menuId();
    }

    public Badge getBadge(){
        DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        BadgeDao dao = daoSession.getBadgeDao();
        // greenDAO's unique() returns null when no badge row matches the current event id, and
        // throws when more than one row matches.
        return (Badge) dao.queryBuilder().where(BadgeDao.Properties.Evt_id.eq(getCurrentId())).unique();
    }

    /**
     * Returns null in four cases: no badge is configured, the request gives no stream, the badge
     * type is not "techevent", or a RequesterException occurs, which is only logged. Network
     * failures and error replies surface as GoomeoException.
     */
    public GenericBadge retrieveInfos(String badgeId) throws GoomeoException {
        Badge b = getBadge();
        GenericBadge ret = null;
        if(b != null){
            BadgeRequester requester = new BadgeRequester(b);
            InputStream stream = null;
            try {
                stream = requester.request(getCurrentId(), badgeId);
                // A null stream returns null at once; the finally block still runs but has nothing
                // to close.
                if(stream == null)
                    return ret;

                // Only "techevent" badges are parsed; any other type leaves ret null, so nothing
                // is saved.
                if(b.getType().equals("techevent"))
                    ret =  getInfosTechEvent(b, stream);

                if(ret != null)
                    ret.saveInSharedPreferences(badgeId);
            } catch (RequesterException e) {
                Timber.e(e, "RequesterException on BadgeModuleProvider.retrieveInfos");
            } catch (NetworkException e) {
                throw new GoomeoException(Application.getInstance().getString(R.string.error_network_small), e);
            } finally {
                // Closing in finally releases the stream on return, on a logged error and on a
                // rethrown GoomeoException; a failure to close is ignored.
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Status words the handler can return in place of badge content; any other non-null string is
     * passed to the parser.
     */
    private static final String ERROR = "ERROR";
    private static final String AUTHERROR = "AUTHERROR";
    private static final String NOTEXIST = "NOTEXIST";
    private GenericBadge getInfosTechEvent(Badge b, InputStream stream) throws GoomeoException{
        String str = null;

        try{
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser sp = spf.newSAXParser();
            XMLReader xr = sp.getXMLReader();
            disableExternalEntities(xr);
            BadgeHandler handler = new BadgeHandler.TechBadgeHandler();
            xr.setContentHandler(handler);
            xr.parse(new InputSource(stream));
            str = handler.getContent();
        }catch(Exception e){
            Timber.e(e, "Exception while parsing badge result: %s",
                    StreamUtils.getInflatedString(stream));
        }

        // Both null and "ERROR" give the try-later message; the next branches map "AUTHERROR" to
        // the auth message and "NOTEXIST" to the missing-badge message.
        if(str == null || str.equals(ERROR)) {
            throw new GoomeoException(Application.getInstance().getString(R.string.error_unknown_try_later));
        }
        else if(str.equals(AUTHERROR)) {
            throw new GoomeoException(Application.getInstance().getString(R.string.error_auth));
        }
        else if(str.equals(NOTEXIST)){
            throw new GoomeoException(Application.getInstance().getString(R.string.badge_error_notexist));
        }
		/* OK */
		else{
			// Reached only when the content is none of the three status words.
			BadgeParser parser = new BadgeParser.TechEventBadgeParser();
            GenericBadge badge = parser.parse(str);
            return badge;
        }
    }

    // External entities are not resolved; readers without these features are left as they are
    private static void disableExternalEntities(XMLReader xr) {
        try {
            // Each feature is set in its own try, so a reader that rejects one feature still gets
            // the other set.
            xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
        } catch (Exception ignored) {
        }
        try {
            xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception ignored) {
        }
    }

    @Override
    public AbstractPojo getEntity(long id) {
        return null;
    }

    /**
     * The next getInstance call builds a fresh provider.
     */
    public static void resetSingleton(){
        instance = null;
    }

    public String getBadgeId(){
        SharedPreferences p = Application.getInstance().getPreferences();
        // The key embeds the event id, so event 12 reads "badge_id_evt12"; null is returned when
        // nothing is stored.
        String badgeId = p.getString(String.format("badge_id_evt%1$s", Application.getInstance().getEventId()), null);
        return badgeId;
    }

    public void showBadgeDialogExternal(final FragmentActivity activity, final String badgeId, final SendBadgeIdTask.Listener<GoomeoException> listener) {
        // The stats entry is recorded when the dialog opens, before any input is submitted.
        StatsManager.getInstance().saveBadgeModule(Application.getInstance().getEventId());
        final BadgeDialog dialog = BadgeDialog.newInstance("Badge", badgeId);
        dialog.setNegativeButton(Application.getInstance().getString(R.string.cancel), new CustomDialog.OnClickListener() {

            @Override
            public void onClick(Dialog d) {
                d.dismiss();
            }
        });
        dialog.setPositiveButton(Application.getInstance().getString(R.string.submit), new CustomDialog.OnClickListener() {

            @Override
            public void onClick(Dialog d) {
                // Submit with empty text does nothing and leaves the dialog open. Only non-empty
                // text starts the task, routes its errors to the listener and dismisses the
                // dialog.
                if(dialog.getText() != null && dialog.getText().length() > 0){
                    SendBadgeIdTask task = new SendBadgeIdTask(activity, false);
                    task.setErrorListener(listener);
                    task.goomeoExecute(dialog.getText().toString());
                    d.dismiss();
                }

            }
        });
        dialog.show(activity.getSupportFragmentManager(), "badge_dialog");
    }
}
