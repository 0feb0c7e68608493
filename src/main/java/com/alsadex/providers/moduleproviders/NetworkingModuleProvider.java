/*
 * Keeps the networking feature's per-event state. Most settings live in SharedPreferences under
 * keys built by filling a "%d" pattern with the current event id, so each event keeps its own
 * values. The user's own visit card is an Encounter row flagged MyCarte, while met contacts are
 * Encounter rows for the current event with that flag false. getSocialPerson merges that card with
 * profile fields saved by saveSocialPerson, giving the card's non-empty values priority. One
 * shared instance comes from getInstance and is dropped by resetSingleton.
 */
package com.alsadex.providers.moduleproviders;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.common.socialnetworks.SocialPerson;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.EncounterDao;
import com.alsadex.dao.NetworkItemDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v3.JsonMapper;
import com.alsadex.mappers.v3.MapperFactory;
import com.alsadex.models.Encounter;
import com.alsadex.models.NetworkItem;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.requesters.v3.old.CardRequester;

import java.io.InputStream;
import java.util.List;

import timber.log.Timber;

public class NetworkingModuleProvider extends ModuleProvider {
	/**
	 * Volatile so that, with the double-checked locking in getInstance, a thread never reads a
	 * reference to a partly built instance.
	 */
	private static volatile NetworkingModuleProvider instance = null;

	/**
	 * Each pattern has one %d filled with the current event id, e.g. event 42 turns this into
	 * "network_connect_42"; this key holds a comma-separated list of connection types read by
	 * getConnectionTypes.
	 */
	public static final String PREFERENCE_NAME = "network_connect_%d";
	public static final String PREFERENCE_MAILBTN = "network_mailbtn_%d";
	public static final String PREFERENCE_MAILTXT = "network_mailtxt_%d";
	public static final String PREFERENCE_CNILTXT = "network_cniltxt_%d";
	public static final String PREFERENCE_GPS = "network_gps_%d";
	/**
	 * Written by persistMyVisitCard and read by isMyVisitCardBadged, per event.
	 */
	public static final String KEY_BADGED = "badged_%d";

	/**
	 * Each URL path ends with the matching TYPE value below.
	 */
	public static final String URL_WHO_ARE_HERE = "/webview/networking/whothere";
	public static final String URL_WHO_GOES_THERE = "/webview/networking/whogo";
	public static final String URL_MESSAGE = "/webview/networking/msge";
	public static final String TYPE_WHO_ARE_HERE = "whothere";
	public static final String TYPE_WHO_GOES_THERE = "whogo";
	public static final String TYPE_MESSAGE = "msge";
	/**
	 * Set to true by sendCard only after its request returns without an exception.
	 */
	public static final String KEY_IS_CARD_SENT = "card_sent_%d";

	/**
	 * The social person keys are written together by saveSocialPerson, removed by
	 * clearSocialPerson and read by getSocialPerson; the address through mail keys are fallbacks
	 * used only when the stored card has no value.
	 */
	public static final String KEY_SOCIAL_PERSON_ID = "social_person_id_%d";
	public static final String KEY_SOCIAL_PERSON_FRIENDS ="social_person_friends_%d";
	public static final String KEY_SOCIAL_PERSON_ADDRESS ="social_person_address_%d";
	public static final String KEY_SOCIAL_PERSON_FIRSTNAME ="social_person_name_%d";
	public static final String KEY_SOCIAL_PERSON_LASTNAME ="social_person_lastname_%d";
	public static final String KEY_SOCIAL_PERSON_COMPANY ="social_person_company_%d";
	public static final String KEY_SOCIAL_PERSON_FUNCTION ="social_person_function_%d";
	public static final String KEY_SOCIAL_PERSON_GENDER ="social_person_gender_%d";
	public static final String KEY_SOCIAL_PERSON_AVATAR ="social_person_avatar_%d";
	public static final String KEY_SOCIAL_PERSON_BADGE ="social_person_badge_%d";
	public static final String KEY_SOCIAL_PERSON_WEBSITE ="social_person_website_%d";
	public static final String KEY_SOCIAL_PERSON_PHONE = "social_person_phone_%d";
	public static final String KEY_SOCIAL_PERSON_MAIL ="social_person_mail_%d";
	public static final String KEY_SOCIAL_PERSON_CONNECTION_TYPE = "social_person_connection_type_%d";
    public static final String KEY_SOCIAL_PERSON_MAILBOXCHECKED = "social_person_mailboxchecked_%d";

	public static final float GPS_COARSE_ACCURACY = 100;
	public static final float GPS_FINE_ACCURACY = 50;

	/**
	 * The instance is rebuilt whenever instanceNullOrOld says so; the second check inside the lock
	 * stops two threads that both passed the first check from each creating an instance.
	 */
	public static NetworkingModuleProvider getInstance() {
		if (instanceNullOrOld(instance)) {
			synchronized (NetworkingModuleProvider.class) {
				if (instanceNullOrOld(instance)) {
					instance = new NetworkingModuleProvider();
				}
			}
		}
		return instance;
	}
	
	protected NetworkingModuleProvider() {
		super();
	}

	@Override
	public AbstractPojo getEntity(long pId) {
		return null;
	}

	public static String menuId() {
		return "networking";
	}

	@Override
	public String getMenuId() {
		return menuId();
	}
	
	/**
	 * Returns every NetworkItem row of the current session, with no event filter or ordering.
	 */
	public List<NetworkItem> getItems() {
		DaoSession session = Application.getInstance().getCurrentDaoSession();
		NetworkItemDao dao = session.getNetworkItemDao();
		return dao.queryBuilder().list();
	}
	
	/**
	 * Returns null, not an empty array, when the key is missing or empty; "card,mail" gives
	 * ["card", "mail"]. Parts are not trimmed, so "card, mail" gives " mail".
	 */
	public String[] getConnectionTypes() {
		SharedPreferences prefs = Application.getInstance().getPreferences();
		String conns = prefs.getString(String.format(PREFERENCE_NAME, Application.getInstance().getEventId()), "");
		if (TextUtils.isEmpty(conns)) {
			return null;
		}
		return conns.split(",");
	}

	/**
	 * Matches on MyCarte alone, not on event id; unique() returns null when no row matches and
	 * throws when several do, so the session must hold at most one card row.
	 */
	public Encounter getMyVisitCard() {
		DaoSession session = Application.getInstance().getCurrentDaoSession();
		EncounterDao dao = session.getEncounterDao();
		return dao.queryBuilder().where(EncounterDao.Properties.MyCarte.eq(true)).unique();
	}
	
	public boolean isCardSent() {
		return Application.getInstance().getPreferences().getBoolean(String.format(KEY_IS_CARD_SENT, Application.getInstance().getEventId()), false);
	}

	public void setIsCardSent(boolean isCardSent) {
		Application.getInstance().getPreferences().edit().putBoolean(String.format(KEY_IS_CARD_SENT, Application.getInstance().getEventId()), isCardSent).apply();
	}
	
	/**
	 * If the request throws, the card-sent flag keeps its old value.
	 */
	public void sendCard(SocialPerson pPerson) throws RequesterException, NetworkException {
		CardRequester requester = new CardRequester();
		requester.request(Application.getInstance().getEventId(), pPerson);
		setIsCardSent(true);
	}
	
	/**
	 * True when a card row is stored, unlike hasMyVisitCard, which only checks the configured
	 * connection types.
	 */
	public boolean hasCard() {
		return getMyVisitCard() != null;
	}
	
	/**
	 * True when "card" is one of the connection types; the match is exact and case-sensitive, so "
	 * card" or "Card" do not count, and a missing setting gives false.
	 */
	public boolean hasMyVisitCard() {
		String[] connections = getConnectionTypes();
		if (connections != null) {
			for (int i=connections.length-1; i>=0; i--) {
				if (connections[i].equals("card")) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Merges pCard into the stored card, or stores pCard itself when none exists, in which case
	 * each emptiness test compares pCard with itself and changes nothing. Not badged: every listed
	 * field is overwritten from pCard. Badged: stored non-empty values are kept and only empty
	 * ones are filled, e.g. stored company "A" with incoming "B" stays "A", while stored mail ""
	 * with incoming "x@y" becomes "x@y". pCard must not be null.
	 */
	public void persistMyVisitCard(Encounter pCard, boolean isbadged) {
		Encounter e = getMyVisitCard();
		if (e == null) {
			e = pCard;
		}
		// The flag must be set before saving, since getMyVisitCard finds the card by this flag
		// alone.
		e.setMyCarte(true);

		// If user was badged, only empty fields are taken from the given card
		if (!isbadged || TextUtils.isEmpty(e.getCompany())) {
			e.setCompany(pCard.getCompany());
		}
		if (!isbadged || TextUtils.isEmpty(e.getFunction())) {
			e.setFunction(pCard.getFunction());
		}
		if (!isbadged || TextUtils.isEmpty(e.getAddress())) {
			e.setAddress(pCard.getAddress());
		}
		if (!isbadged || TextUtils.isEmpty(e.getBadge())) {
			e.setBadge(pCard.getBadge());
		}

		// The event id is copied whether or not the user is badged.
		e.setEvt_id(pCard.getEvt_id());
		if (!isbadged ||  TextUtils.isEmpty(e.getMail())) {
			e.setMail(pCard.getMail());
		}
		if (!isbadged || TextUtils.isEmpty(e.getFirstname())) {
			e.setFirstname(pCard.getFirstname());
		}
		if (!isbadged || TextUtils.isEmpty(e.getLastname())) {
			e.setLastname(pCard.getLastname());
		}
		if (!isbadged || TextUtils.isEmpty(e.getPhone())) {
			e.setPhone(pCard.getPhone());
		}
		if (!isbadged || TextUtils.isEmpty(e.getSite())) {
			e.setSite(pCard.getSite());
		}
		persistEncounter(e);

		// Records the isbadged value of the latest call for the current event, after the row is
		// written.
		Application.getInstance().getPreferences().edit().putBoolean(String.format(KEY_BADGED, Application.getInstance().getEventId()), isbadged).apply();
	}
	
	public boolean isMyVisitCardBadged() {
		return Application.getInstance().getPreferences().getBoolean(String.format(KEY_BADGED, Application.getInstance().getEventId()), false);
	}
	
	/**
	 * Contacts of the current event, excluding the user's own card, sorted by first name
	 * ascending; getEncounterCount uses the same filter, so its result matches this list's size.
	 */
	public List<Encounter> getEncounters() {
		DaoSession session = Application.getInstance().getCurrentDaoSession();
		EncounterDao dao = session.getEncounterDao();
		return dao.queryBuilder().where(EncounterDao.Properties.Evt_id.eq(Application.getInstance().getEventId()), EncounterDao.Properties.MyCarte.eq(false)).orderAsc(EncounterDao.Properties.Firstname).list();
	}
	
	public long getEncounterCount() {
		DaoSession session = Application.getInstance().getCurrentDaoSession();
		EncounterDao dao = session.getEncounterDao();
		return dao.queryBuilder().where(EncounterDao.Properties.Evt_id.eq(Application.getInstance().getEventId()), EncounterDao.Properties.MyCarte.eq(false)).count();
	}

	/**
	 * Replaces the row with the same key or inserts a new one.
	 */
	public void persistEncounter(Encounter pEncounter) {
		DaoSession session = Application.getInstance().getCurrentDaoSession();
		EncounterDao dao = session.getEncounterDao();
		dao.insertOrReplace(pEncounter);
	}

	/**
	 * Deletes only the card row; profile preferences stay until clearSocialPerson runs.
	 */
	public void clearMyVisitCard() {
		DaoSession session = Application.getInstance().getCurrentDaoSession();
		EncounterDao dao = session.getEncounterDao();
		Encounter e = getMyVisitCard();
		if (e != null) {
			dao.delete(e);
		}
	}

	/**
	 * Returns null when no card is stored. Id, friends, connection type, gender, avatar and the
	 * mailbox flag come only from preferences, with connection type defaulting to "card". The
	 * other fields take the card's value when non-empty, else the preference: card first name ""
	 * with a saved "Ann" gives "Ann". The card's site fills the website field.
	 */
	public SocialPerson getSocialPerson() {
		SocialPerson ret = null;
		Encounter mcard = getMyVisitCard();
		if (mcard == null) return ret;

		ret = new SocialPerson();

		SharedPreferences p = Application.getInstance().getPreferences();
		ret.setId(p.getString(String.format(KEY_SOCIAL_PERSON_ID, Application.getInstance().getEventId()), null));
		ret.setFriends(p.getString(String.format(KEY_SOCIAL_PERSON_FRIENDS, Application.getInstance().getEventId()), null));
		ret.setConnectionType(p.getString(String.format(KEY_SOCIAL_PERSON_CONNECTION_TYPE, Application.getInstance().getEventId()), "card"));
		ret.setGender(p.getString(String.format(KEY_SOCIAL_PERSON_GENDER, Application.getInstance().getEventId()), null));
		ret.setAvatar(p.getString(String.format(KEY_SOCIAL_PERSON_AVATAR, Application.getInstance().getEventId()), null));
        ret.setMailboxChecked(p.getBoolean(String.format(KEY_SOCIAL_PERSON_MAILBOXCHECKED, Application.getInstance().getEventId()), false));

		// Non-empty encounter values take priority over preferences

		if (!TextUtils.isEmpty(mcard.getAddress())) {
			ret.setAddress(mcard.getAddress());
		}
		else {
			ret.setAddress(p.getString(String.format(KEY_SOCIAL_PERSON_ADDRESS, Application.getInstance().getEventId()), null));
		}

		if (!TextUtils.isEmpty(mcard.getFirstname())) {
			ret.setFirstName(mcard.getFirstname());
		}
		else {
			ret.setFirstName(p.getString(String.format(KEY_SOCIAL_PERSON_FIRSTNAME, Application.getInstance().getEventId()), null));
		}

		if (!TextUtils.isEmpty(mcard.getLastname())) {
			ret.setLastName(mcard.getLastname());
		}
		else
		{
			ret.setLastName(p.getString(String.format(KEY_SOCIAL_PERSON_LASTNAME, Application.getInstance().getEventId()), null));
		}

		if (!TextUtils.isEmpty(mcard.getCompany())) {
			ret.setCompany(mcard.getCompany());
		}
		else {
			ret.setCompany(p.getString(String.format(KEY_SOCIAL_PERSON_COMPANY, Application.getInstance().getEventId()), null));
		}

		if (!TextUtils.isEmpty(mcard.getFunction())) {
			ret.setFunction(mcard.getFunction());
		}
		else {
			ret.setFunction(p.getString(String.format(KEY_SOCIAL_PERSON_FUNCTION, Application.getInstance().getEventId()), null));
		}

		if (!TextUtils.isEmpty(mcard.getBadge())) {
			ret.setBadge(mcard.getBadge());
		} else {
			ret.setBadge(p.getString(String.format(KEY_SOCIAL_PERSON_BADGE, Application.getInstance().getEventId()), null));
		}

		if (!TextUtils.isEmpty(mcard.getSite())) {
			ret.setWebsite(mcard.getSite());
		}
		else {
			ret.setWebsite(p.getString(String.format(KEY_SOCIAL_PERSON_WEBSITE, Application.getInstance().getEventId()), null));
		}

		if (!TextUtils.isEmpty(mcard.getPhone())) {
			ret.setPhone(mcard.getPhone());
		}
		else {
			ret.setPhone(p.getString(String.format(KEY_SOCIAL_PERSON_PHONE, Application.getInstance().getEventId()), null));
		}

		if (!TextUtils.isEmpty(mcard.getMail())) {
			ret.setMail(mcard.getMail());
		}
		else {
			ret.setMail(p.getString(String.format(KEY_SOCIAL_PERSON_MAIL, Application.getInstance().getEventId()), null));
        }

		return ret;
	}

	/**
	 * On Android, putting null for a string key removes it, so later reads return their defaults;
	 * the mailbox flag is set back to false. apply() writes the batch in the background.
	 */
	public void clearSocialPerson() {
		SharedPreferences.Editor edit = Application.getInstance().getPreferences().edit();
		edit.putString(String.format(KEY_SOCIAL_PERSON_ID, Application.getInstance().getEventId()), null);
		edit.putString(String.format(KEY_SOCIAL_PERSON_FRIENDS, Application.getInstance().getEventId()), null);
		edit.putString(String.format(KEY_SOCIAL_PERSON_ADDRESS, Application.getInstance().getEventId()), null);
		edit.putString(String.format(KEY_SOCIAL_PERSON_FIRSTNAME, Application.getInstance().getEventId()), null);
		edit.putString(String.format(KEY_SOCIAL_PERSON_LASTNAME, Application.getInstance().getEventId()), null);
		edit.putString(String.format(KEY_SOCIAL_PERSON_GENDER, Application.getInstance().getEventId()), null);
		edit.putString(String.format(KEY_SOCIAL_PERSON_AVATAR, Application.getInstance().getEventId()), null);
		edit.putString(String.format(KEY_SOCIAL_PERSON_BADGE, Application.getInstance().getEventId()), null);
		edit.putString(String.format(KEY_SOCIAL_PERSON_WEBSITE, Application.getInstance().getEventId()), null);
		edit.putString(String.format(KEY_SOCIAL_PERSON_PHONE, Application.getInstance().getEventId()), null);
		edit.putString(String.format(KEY_SOCIAL_PERSON_MAIL, Application.getInstance().getEventId()), null);
		edit.putString(String.format(KEY_SOCIAL_PERSON_COMPANY, Application.getInstance().getEventId()), null);
		edit.putString(String.format(KEY_SOCIAL_PERSON_FUNCTION, Application.getInstance().getEventId()), null);
		edit.putString(String.format(KEY_SOCIAL_PERSON_CONNECTION_TYPE, Application.getInstance().getEventId()), null);
        edit.putBoolean(String.format(KEY_SOCIAL_PERSON_MAILBOXCHECKED, Application.getInstance().getEventId()), false);

		edit.apply();
	}

	/**
	 * Every field is written, nulls included, so a null field removes its earlier value instead of
	 * keeping it. pPerson must not be null.
	 */
	public void saveSocialPerson(SocialPerson pPerson) {
		SharedPreferences.Editor edit = Application.getInstance().getPreferences().edit();
		edit.putString(String.format(KEY_SOCIAL_PERSON_ID, Application.getInstance().getEventId()), pPerson.getId());
		edit.putString(String.format(KEY_SOCIAL_PERSON_FRIENDS, Application.getInstance().getEventId()), pPerson.getFriends());
		edit.putString(String.format(KEY_SOCIAL_PERSON_ADDRESS, Application.getInstance().getEventId()), pPerson.getAddress());
		edit.putString(String.format(KEY_SOCIAL_PERSON_FIRSTNAME, Application.getInstance().getEventId()), pPerson.getFirstName());
		edit.putString(String.format(KEY_SOCIAL_PERSON_LASTNAME, Application.getInstance().getEventId()), pPerson.getLastName());
		edit.putString(String.format(KEY_SOCIAL_PERSON_COMPANY, Application.getInstance().getEventId()), pPerson.getCompany());
		edit.putString(String.format(KEY_SOCIAL_PERSON_FUNCTION, Application.getInstance().getEventId()), pPerson.getFunction());
		edit.putString(String.format(KEY_SOCIAL_PERSON_GENDER, Application.getInstance().getEventId()), pPerson.getGender());
		edit.putString(String.format(KEY_SOCIAL_PERSON_AVATAR, Application.getInstance().getEventId()), pPerson.getAvatar());
		edit.putString(String.format(KEY_SOCIAL_PERSON_BADGE, Application.getInstance().getEventId()), pPerson.getBadge());
		edit.putString(String.format(KEY_SOCIAL_PERSON_WEBSITE, Application.getInstance().getEventId()), pPerson.getWebsite());
		edit.putString(String.format(KEY_SOCIAL_PERSON_PHONE, Application.getInstance().getEventId()), pPerson.getPhone());
		edit.putString(String.format(KEY_SOCIAL_PERSON_MAIL, Application.getInstance().getEventId()), pPerson.getMail());
		edit.putString(String.format(KEY_SOCIAL_PERSON_CONNECTION_TYPE, Application.getInstance().getEventId()), pPerson.getConnectionType());
        edit.putBoolean(String.format(KEY_SOCIAL_PERSON_MAILBOXCHECKED, Application.getInstance().getEventId()), pPerson.isMailboxChecked());

		edit.apply();
	}

	/**
	 * Clears the profile preferences and the four legal-mention settings; the card row, the badged
	 * and card-sent flags and the GPS radius are left as they are.
	 */
	public void clearAll() {
	    clearSocialPerson();

		// Clear prefs
		SharedPreferences.Editor edit = Application.getInstance().getPreferences().edit();
		edit.putString(String.format(PREFERENCE_NAME, Application.getInstance().getEventId()), null);
		edit.putBoolean(String.format(PREFERENCE_MAILBTN, Application.getInstance().getEventId()), false);
		edit.putString(String.format(PREFERENCE_MAILTXT, Application.getInstance().getEventId()), null);
		edit.putString(String.format(PREFERENCE_CNILTXT, Application.getInstance().getEventId()), null);
		edit.apply();
	}

	/**
	 * True when any of the four settings is present; a stored empty connection list counts here,
	 * while getConnectionTypes treats it as absent.
	 */
	public boolean hasLegalMentions() {
		SharedPreferences p = Application.getInstance().getPreferences();

		return (p.getString(String.format(PREFERENCE_NAME, Application.getInstance().getEventId()), null) != null
				|| p.getString(String.format(PREFERENCE_MAILTXT, Application.getInstance().getEventId()), null) != null
				|| p.getBoolean(String.format(PREFERENCE_MAILBTN, Application.getInstance().getEventId()), false)
				|| p.getString(String.format(PREFERENCE_CNILTXT, Application.getInstance().getEventId()), null) != null
				);
	}

	/**
	 * The next getInstance call then builds a new instance.
	 */
	public static void resetSingleton() {
		instance = null;
	}

	public String getCnilText() {
		SharedPreferences p = Application.getInstance().getPreferences();
		return p.getString(String.format(PREFERENCE_CNILTXT, Application.getInstance().getEventId()), null);
	}

	public boolean getMailChecked() {
		SharedPreferences p = Application.getInstance().getPreferences();
		return p.getBoolean(String.format(PREFERENCE_MAILBTN, Application.getInstance().getEventId()), false);
	}

	public String getMailText() {
		SharedPreferences p = Application.getInstance().getPreferences();
		return p.getString(String.format(PREFERENCE_MAILTXT, Application.getInstance().getEventId()), null);
	}

	/**
	 * A missing radius defaults to 0, so it gives false like a zero or negative radius.
	 */
	public boolean gpsMustBeActivated() {
		int radius = Application.getInstance().getPreferences().getInt(String.format(PREFERENCE_GPS, Application.getInstance().getEventId()), 0);
		return radius > 0;
	}
	
	/**
	 * Returns -1 when no radius is stored, so callers can tell a missing value from 0.
	 */
	public int getGpsRadius() {
		return Application.getInstance().getPreferences().getInt(String.format(PREFERENCE_GPS, Application.getInstance().getEventId()), -1);
	}

	/**
	 * A null stream gives false without parsing. The mapper for the networking items-count part
	 * maps the stream for the current event; true means mapping finished, while mapper and app
	 * exceptions are logged and give false.
	 */
	public boolean saveItemsCount(InputStream pStream) {
		InputStream counts = pStream;
		if (counts != null) {
			try {
				JsonMapper mapper = (JsonMapper)new MapperFactory().factory("json", MapperFactory.Part.NETWORKING_ITEMSCOUNT, 0L);
				mapper.map(counts, Application.getInstance().getEventId(), true);
				return true;
			}
			catch (MapperException e) {
				Timber.e(e, "Erreur while parsing JSON api/data/netwg ");
			} catch (GoomeoException e) {
				Timber.e(e, "Error while saving networking items count");
			}
		}
		return false;
	}
	
	/**
	 * The key is used as given, not formatted with the event id; getItemsCount reads the same key.
	 */
	public void persistItemsCount(String currentName, int valueAsInt) {
		Application.getInstance().getPreferences().edit().putInt(currentName, valueAsInt).apply();
	}

	/**
	 * Returns -1 when nothing is stored under the key.
	 */
	public int getItemsCount(String type) {
		return Application.getInstance().getPreferences().getInt(type, -1);
	}
}
