/*
 * Serves the current event's home screen: the visible main buttons ordered by priority, the top
 * bar buttons, lookups by module id, and the event's time zone. Button lists are read from the
 * current DAO session on every call. The time zone is read only once, in the constructor, so it
 * changes only when resetSingleton or the staleness check in getInstance leads to a new instance.
 * getHomeButtons post-processes its query: it drops profile badge links when the profile provider
 * reports no badge, and turns a single-event launcher into a direct link to that event.
 */
package com.alsadex.providers;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.HomeButtonDao;
import com.alsadex.dao.HomeTopButtonDao;
import com.alsadex.dao.InfoEventDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.models.EventsLauncherModule;
import com.alsadex.models.ExternalEvent;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;
import com.alsadex.models.InfoEvent;
import com.alsadex.providers.moduleproviders.EventsLauncherModuleProvider;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.providers.moduleproviders.ProfileModuleProvider;
import com.alsadex.providers.moduleproviders.WebLinkModuleProvider;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionsUtils;
import com.alsadex.utils.DateUtils;
import com.alsadex.utils.InformationsContent;

import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import timber.log.Timber;

public class HomeProvider extends ModuleProvider {

	private static volatile HomeProvider instance = null;

	public static HomeProvider getInstance() {
		if (instanceNullOrOld(instance)) {
			synchronized (HomeProvider.class) {
				if (instanceNullOrOld(instance)) {
					instance = new HomeProvider();
				}
			}
		}

		return instance;
	}

	/**
	 * Null when no InfoEvent row matches the current event id.
	 */
	private TimeZone mTimeZone;

	protected HomeProvider() {
		InfoEventDao infoEventdao = getDaoSession().getInfoEventDao();
		InfoEvent infoEvent = infoEventdao.queryBuilder().where(InfoEventDao.Properties.Id.eq(Application.getInstance().getEventId())).unique();

		if (infoEvent != null) {
			// TimeZone.getTimeZone returns GMT for an unrecognized id, so an unknown stored value
			// yields GMT rather than null.
			mTimeZone = TimeZone.getTimeZone(infoEvent.getTimezone());
		} else {
			mTimeZone = null;
		}
	}

	@Override
	public String getMenuId() {
		return menuId();
	}

	@Override
	public AbstractPojo getEntity(final long id) {
		return null;
	}

	private DaoSession getDaoSession() {
		return Application.getInstance().getCurrentDaoSession();
	}

	public static String menuId() {
		return "menu";
	}

	/**
	 * Time zone of the current event, or null when the event is unknown.
	 */
	public TimeZone getEventTimeZone() {
		return mTimeZone;
	}

	public boolean hasBadge() {
		return false;
	}

	public Object getBadge() {
		return null;
	}

	public List<HomeButton> getHomeButtons() {
		// Only visible buttons, lowest Prio first. The returned list is then changed in place by
		// clearHomeButtons and by the loop below.
		HomeButtonDao btnDAO = getDaoSession().getHomeButtonDao();
		List<HomeButton> ret = btnDAO.queryBuilder().where(HomeButtonDao.Properties.IsVisible.eq(true))
				.orderAsc(HomeButtonDao.Properties.Prio).list();

		ret = clearHomeButtons(ret);

		for (HomeButton homeButton : ret) {
			// A launcher button whose module cannot be found is logged and left unchanged.
			if (EventsLauncherModuleProvider.menuId().equals(homeButton.getModule())) {
				EventsLauncherModuleProvider p = new EventsLauncherModuleProvider(Application.getInstance().getEventId(), homeButton.getModuleId());
				EventsLauncherModule module = p.getModule();
				if(module == null) {
					Timber.e("Module EventsLauncherModule null");
					continue;
				}
				// A launcher with a single event and no code entry opens that event directly
				if (!BooleanUtils.isTrue(module.getAddCode()) && p.getExternalEventsCount() == 1) {
					ExternalEvent externalEvent = p.getExternalEvents().get(0);
					// The button is switched to the unique-event module id, and its module id
					// becomes the external event id, so tapping it targets that event. The splash
					// image, if any, travels in the extras under "key_img_splash".
					homeButton.setModule(EventsLauncherModuleProvider.menuIdunique());
					homeButton.setTitle(externalEvent.getName());
					homeButton.setColorFilter(null);
					if (!TextUtils.isEmpty(externalEvent.getSplash())) {
						Bundle extras = new Bundle();
						extras.putString("key_img_splash", externalEvent.getSplash());
						homeButton.setExtras(extras);
					}
					homeButton.setModuleId(String.valueOf(externalEvent.getEventId()));
					// The subtitle shows the event dates in the external event's own time zone,
					// and only when both start and end are set.
					if (externalEvent.getStart() != null && externalEvent.getEnd() != null) {
						homeButton.setSubtitle(DateUtils.getScreenDates(externalEvent.getStart(), externalEvent.getEnd(), TimeZone.getTimeZone(externalEvent.getTimezone())));
					}
				}
			}
		}

		return ret;
	}

	private List<HomeButton> clearHomeButtons(List<HomeButton> ret) {
		Iterator<HomeButton> iterator = ret.iterator();
		while (iterator.hasNext()) {
			// Removal goes through the iterator so the list can shrink while it is being walked.
			// Because the conditions short-circuit, the link parse and the profile lookup run only
			// for web link buttons.
			HomeButton ls = iterator.next();
			// Hide the profile badge link when the profile has no badge
			if (ls.getModule().equals(WebLinkModuleProvider.menuId()) && isProfileBadgeGUri(ls) && !ProfileModuleProvider.getInstance(Application.getInstance().getEventId()).hasBadge())
				iterator.remove();
		}
		return ret;
	}

	private boolean isProfileBadgeGUri(HomeButton button) {
		boolean rtn = false;
		// Builds a WebLinkModuleProvider for the button's module id only to read its link. A
		// button matches when the parsed path ends with "profileBadge", so ".../user/profileBadge"
		// gives true. Any exception while parsing, such as a null path, leaves the result false.
		WebLinkModuleProvider p = new WebLinkModuleProvider(Application.getInstance().getEventId(), button.getModuleId());
		if (!TextUtils.isEmpty(p.getLink())) {
			try {
				Uri uri = Uri.parse(p.getLink());
				if (uri.getPath().endsWith("profileBadge")) {
					rtn = true;
				}
			} catch (Exception e) {}
		}
		return rtn;
	}

	public List<HomeTopButton> getHomeBarButtons() {
		HomeTopButtonDao topBtnDAO = getDaoSession().getHomeTopButtonDao();
		// On devices without a camera, buttons whose module is "qrcode" are left out; otherwise
		// all top buttons are returned. Both queries order by Prio.
		if (!InformationsContent.hasCamera(Application.getInstance())) {
			return topBtnDAO.queryBuilder().where(HomeTopButtonDao.Properties.Module.notEq("qrcode")).orderAsc(HomeTopButtonDao.Properties.Prio).list();
		} else {
			return topBtnDAO.queryBuilder().orderAsc(HomeTopButtonDao.Properties.Prio).list();
		}
	}

	public static void resetSingleton() {
		instance = null;
	}

	public boolean hasModule(String moduleID) {
		HomeButtonDao btnDAO = getDaoSession().getHomeButtonDao();
		HomeTopButtonDao topBtnDAO = getDaoSession().getHomeTopButtonDao();
		// True when either the main or the top button table has at least one row for the module,
		// whether or not that row is visible.
		long a = btnDAO.queryBuilder().where(HomeButtonDao.Properties.Module.eq(moduleID)).count();
		return (a > 0 || topBtnDAO.queryBuilder().where(HomeTopButtonDao.Properties.Module.eq(moduleID)).count() > 0);
	}

	public HomeButton getHomeButtonModule(String moduleID) {
		HomeButtonDao btnDAO = getDaoSession().getHomeButtonDao();
		List<HomeButton> list = btnDAO.queryBuilder().where(HomeButtonDao.Properties.Module.eq(moduleID)).list();
		// Returns the first row of a query with no ordering applied, or null when nothing matches.
		return list != null && !list.isEmpty() ? list.get(0) : null;
	}

	public HomeTopButton getHomeTopButtonModule(String moduleID) {
		HomeTopButtonDao btnDAO = getDaoSession().getHomeTopButtonDao();
		List<HomeTopButton> list = btnDAO.queryBuilder().where(HomeTopButtonDao.Properties.Module.eq(moduleID)).list();
		return list != null && !list.isEmpty() ? list.get(0) : null;
	}

	/**
	 * True as soon as one button has a display value other than "lock", and a null or empty
	 * display also counts as available. A null or empty list, or one where every button is locked,
	 * gives false.
	 */
	private boolean hasOneModuleAvailable(List<HomeButton> homeButtons) {
		boolean result = false;

		if (!CollectionsUtils.isEmpty(homeButtons)) {
			for (HomeButton hb : homeButtons) {
				if (
						!TextUtils.isEmpty(hb.getDisplay())
						&& hb.getDisplay().equals("lock")) {
					continue;
				}
				result = true;
				break;
			}
		}

		return result;
	}

	public boolean hasAttendeeDirectoryModuleAvailable() {
		HomeButtonDao btnDAO = getDaoSession().getHomeButtonDao();
		List<HomeButton> homeButtons = btnDAO.queryBuilder().where(HomeButtonDao.Properties.Module.eq("attendee-directory")).list();
		return hasOneModuleAvailable(homeButtons);
	}

	public boolean hasMyAgendaModuleAvailable() {
		HomeButtonDao btnDAO = getDaoSession().getHomeButtonDao();
		List<HomeButton> homeButtons = btnDAO.queryBuilder().where(HomeButtonDao.Properties.Module.eq("my-agenda")).list();
		return hasOneModuleAvailable(homeButtons);
	}
}
