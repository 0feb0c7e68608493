/*
 * Serves the agenda module's data for the current event from the app's current DAO session and
 * preferences. requestLogin sends the form values and the stored driver through
 * DriverConnectRequester, maps any returned JSON into agenda events, and then judges success by
 * whether any groups are now stored (canConnect). logout clears events and groups and resets the
 * selected-group preference for the event. getAllDates builds a group's day list from its stored
 * events, widened by InfoModuleProvider's start and end, and getEvents keeps only a group's events
 * that start or end on a given day.
 */
package com.alsadex.providers.moduleproviders;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MyAgendaDao;
import com.alsadex.dao.MyAgendaEventDao;
import com.alsadex.dao.MyAgendaFormDao;
import com.alsadex.dao.MyAgendaGroupDao;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v3.JsonMapper;
import com.alsadex.mappers.v3.MapperFactory;
import com.alsadex.models.MyAgenda;
import com.alsadex.models.MyAgendaEvent;
import com.alsadex.models.MyAgendaForm;
import com.alsadex.models.MyAgendaGroup;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.requesters.v3.old.DriverConnectRequester;
import com.alsadex.utils.DateUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

public class MyAgendaModuleProvider extends ModuleProvider {

	/**
	 * The event id fills %1$d, so each event keeps its own selected group, e.g. event 12 uses
	 * "myagenda_evt_12_groupselected".
	 */
	private static final String KEY_GROUP_SELECTED = "myagenda_evt_%1$d_groupselected";

	private static volatile MyAgendaModuleProvider instance = null;

    public static MyAgendaModuleProvider getInstance() {
        // Checked again inside the class lock, so two threads passing the first test cannot both
        // build an instance.
        if (instanceNullOrOld(instance)) {
            synchronized (MyAgendaModuleProvider.class) {
                if (instanceNullOrOld(instance))
                    instance = new MyAgendaModuleProvider();
            }
        }
        return instance;
    }

    @Override
    public AbstractPojo getEntity(long entityId) {
        DaoSession s = Application.getInstance().getCurrentDaoSession();
        MyAgendaDao myAgendaDao = s.getMyAgendaDao();
        return myAgendaDao.load(entityId);
    }

    public static String menuId() {
		return "myagenda";
	}

    @Override
	public String getMenuId() {
		return menuId();
	}

	public boolean canConnect() {
		DaoSession s = Application.getInstance().getCurrentDaoSession();
		MyAgendaGroupDao g = s.getMyAgendaGroupDao();
		QueryBuilder<MyAgendaGroup> query = g.queryBuilder();

		// Any stored group counts as connected; requestLogin returns this instead of reading the
		// response itself.
		return query.count() > 0;
	}

	public String getDriver() {
		DaoSession s = Application.getInstance().getCurrentDaoSession();
		MyAgendaDao m = s.getMyAgendaDao();
		MyAgenda myAgenda = (MyAgenda) m.queryBuilder().unique();

		return myAgenda.getDriver();
	}

	public boolean requestLogin(String[][] values) throws GoomeoException {
		DriverConnectRequester r = new DriverConnectRequester();
		InputStream i = null;
		try {
			// The request carries the current event id, the driver from the stored agenda row and
			// the submitted form values.
			i = r.request(Application.getInstance().getEventId(), getDriver(), values);
		} catch (GoomeoException e) {
			// A GoomeoException is passed on as is, a network failure becomes a GoomeoException
			// with the short network message, and any other requester failure is logged and
			// reported as false.
			throw e;
		} catch (NetworkException e) {
			throw new GoomeoException(null, Application.getInstance().getString(R.string.error_network_small));
		} catch (RequesterException e) {
			Timber.e(e, "RequesterException");
			return false;
		}
		if (i != null) {
			try {
				// A mapping failure is only logged, so the result then depends only on which
				// groups were already stored.
				JsonMapper mapper = (JsonMapper) new MapperFactory().factory("json", MapperFactory.Part.MYAGENDA_EVENTS, 0L);
				mapper.map(i, Application.getInstance().getEventId(), true);
			} catch (MapperException e) {
				Timber.e(e, "MapperException");
			}
		}

		return canConnect();
	}

	public String getHelpString() {
		DaoSession s = Application.getInstance().getCurrentDaoSession();
		MyAgendaDao m = s.getMyAgendaDao();
		QueryBuilder<MyAgenda> query = m.queryBuilder();

		return query.unique().getHelp();
	}

	public List<MyAgendaForm> getFormFields() {
		DaoSession s = Application.getInstance().getCurrentDaoSession();
		MyAgendaFormDao m = s.getMyAgendaFormDao();
		QueryBuilder<MyAgendaForm> query = m.queryBuilder();

		return query.list();
	}

	public void logout() {
		DaoSession s = Application.getInstance().getCurrentDaoSession();
		MyAgendaEventDao e = s.getMyAgendaEventDao();
		MyAgendaGroupDao g = s.getMyAgendaGroupDao();

		e.deleteAll();
		g.deleteAll();

		// -1 is the same value getGroupSelectedId returns when nothing is saved, so after logout
		// no group reads as selected.
		setGroupSelectedId(-1l);
	}

	public List<MyAgendaGroup> getGroups() {
		DaoSession s = Application.getInstance().getCurrentDaoSession();
		MyAgendaGroupDao g = s.getMyAgendaGroupDao();

		return g.queryBuilder().list();
	}

	public long getGroupSelectedId() {
		SharedPreferences prefs = Application.getInstance().getPreferences();
		long id = prefs.getLong(String.format(KEY_GROUP_SELECTED, Application.getInstance().getEventId()), -1);
		return id;
	}

	public void setGroupSelectedId(Long id) {
		SharedPreferences.Editor ed = Application.getInstance().getPreferences().edit();
		ed.putLong(String.format(KEY_GROUP_SELECTED, Application.getInstance().getEventId()), id);
		// apply() writes to disk in the background, but the new value can be read from the
		// preferences at once.
		ed.apply();
	}

    public List<Date> getAllDates(MyAgendaGroup group) {
        List<Date> dates = null;
        DaoSession daoSession = Application.getInstance().getCurrentDaoSession();
        SQLiteDatabase database = daoSession.getDatabase();

        Cursor cursor = null;

        Date begin = null;
        Date end = null;

        try {
            // START_DATE is in milliseconds, hence /1000 for SQLite's 'unixepoch'; grouping by
            // Date() gives one row per UTC calendar day, and only the first row is read, giving a
            // start on the earliest day.
            String startDateTimeQuery = "SELECT e.START_DATE FROM MY_AGENDA_EVENT e WHERE e.NAME_ID = ? GROUP BY Date(e.START_DATE/1000, 'unixepoch') ORDER BY e.START_DATE ASC";
            cursor = database.rawQuery(startDateTimeQuery,
                    new String[] { "" + group.getId() });

            if (cursor != null && cursor.moveToFirst()) {
                begin = new Date(cursor.getLong(0));
            }
        } catch (NullPointerException e) {
            Timber.e(e, "Error while getting dates: " + e.toString());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The cursor is closed here because the same variable is reused for the end-date
                // query below.
                cursor.close();
                cursor = null;
            } catch (Exception e) {
                cursor = null;
            }
        }

        try {
            // The latest END_DATE among the group's events is taken as the end.
            String endDateTimeQuery = "SELECT MAX(e.END_DATE) FROM MY_AGENDA_EVENT e WHERE e.NAME_ID = ?";
            cursor = database.rawQuery(endDateTimeQuery,
                    new String[] { "" + group.getId() });

            // MAX over no matching rows still returns one row holding NULL; without isNull,
            // getLong would give 0 and the end would be the epoch.
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                end = new Date(cursor.getLong(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                cursor.close();
            } catch (Exception e) {
                // do nothing
            }
        }

        // Example: events from 10 to 12 March and an event span of 9 to 11 March give a range of 9
        // to 12 March.
        final Date secondStart = InfoModuleProvider.getInstance().getStart();
        final Date secondEnd = InfoModuleProvider.getInstance().getEnd();
        // On élargit l'intervalle pour couvrir les dates renseignées sur l'administration.
        if(begin == null || begin.getTime() > secondStart.getTime()) {
			begin = secondStart;
		}
		if(end == null || end.getTime() < secondEnd.getTime()) {
			end = secondEnd;
		}

        try {
            // An IllegalArgumentException from the date generation yields an empty list instead of
            // reaching the caller.
            dates = DateUtils.generateDatesBetween(begin, end, true);
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Error while getting dates in MyAgendaModuleProvider#getAllDates: " + e.getMessage());
            dates = new ArrayList<>();
        }

        return dates;
    }

	public List<MyAgendaEvent> getEvents(long groupId, Date date) {
		DaoSession s = Application.getInstance().getCurrentDaoSession();
		MyAgendaEventDao e = s.getMyAgendaEventDao();
		QueryBuilder<MyAgendaEvent> query = e.queryBuilder();

		// NameId is the same column the raw queries above filter as NAME_ID, holding the group id.
		List<MyAgendaEvent> events = query.where(MyAgendaEventDao.Properties.NameId.eq(groupId)).list();

		Iterator<MyAgendaEvent> i = events.iterator();

		// Both calendars use the app's current time zone, so the day test follows that zone, while
		// getAllDates groups days in UTC.
		final Calendar day = Calendar.getInstance(Application.getInstance().getCurrentTimeZone());
		day.setTime(date);

		Calendar eventDay = Calendar.getInstance(Application.getInstance().getCurrentTimeZone());
		while (i.hasNext()) {
			MyAgendaEvent next = i.next();
			eventDay.setTime(next.getStartDate());
			// An event is kept if it starts or ends on the day; one running Monday to Wednesday is
			// dropped for Tuesday.
			if (!DateUtils.isSameDay(eventDay, day)) {
				eventDay.setTime(next.getEndDate());
				if (!DateUtils.isSameDay(day, eventDay)) {
					// Removing through the iterator edits the fetched list in place while it is
					// being walked.
					i.remove();
				}
			}
		}

		return events;
	}
}
