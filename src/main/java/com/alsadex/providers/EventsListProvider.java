/*
 * Fetches the list of events from the server, optionally filtered by keywords, and maps the JSON
 * reply to InfoEvent objects. One shared instance holds a requester that the factory builds once.
 * resetSingleton drops the instance so the next getInstance builds a new one. Only a missing
 * network surfaces as an exception; other failures are logged and produce null.
 */
package com.alsadex.providers;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.entities.AbstractPojo;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v3.JsonMapper;
import com.alsadex.mappers.v3.MapperFactory;
import com.alsadex.models.InfoEvent;
import com.alsadex.providers.moduleproviders.ModuleProvider;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.requesters.v3.old.EventsListRequester;
import com.alsadex.requesters.v3.old.RequesterFactory;

import java.io.InputStream;
import java.util.List;

import timber.log.Timber;

public class EventsListProvider extends ModuleProvider {

	private static volatile EventsListProvider instance = null;

	public static EventsListProvider getInstance() {

		if (instanceNullOrOld(instance)) {
			synchronized (EventsListProvider.class) {
				if (instanceNullOrOld(instance)) {
					instance = new EventsListProvider();
				}
			}
		}

		return instance;
	}

	private EventsListRequester mRequester;

	protected EventsListProvider() {
		try {
			// If the factory fails, the error is only logged and mRequester stays null.
			mRequester = (EventsListRequester) new RequesterFactory().factory(RequesterFactory.TYPE.LIST_EVENTS);
		} catch (RequesterException e) {
			Timber.e(e, "RequesterFactoryException");
		}
	}

	@Override
	public String getMenuId() {
		return null;
	}

	@Override
	public AbstractPojo getEntity(long id) {
		return null;
	}

	public List<InfoEvent> findAllToList() throws GoomeoException {

		return request(null);

	}

	public List<InfoEvent> findToList(String keywords) throws GoomeoException {

		return request(keywords);

	}

	private List<InfoEvent> request(String keywords) throws GoomeoException {

		List<InfoEvent> liste = null;
		// A search counts as filtering only when the keywords start with "@": "@abc" sends true,
		// while "abc" or null sends false.
		boolean isFiltering = keywords != null && keywords.startsWith("@") ? true : false;

		try {
			// The arguments are, in order, the keywords (null for the full list), the string "0"
			// and the filtering flag.
			InputStream inputStream = mRequester.request(
					new Object[] {
					keywords,
					"0",
					isFiltering
			});
			if (inputStream != null) {
				JsonMapper mapper = (JsonMapper) new MapperFactory()
						.factory("json", MapperFactory.Part.LIST_EVENTS, 0);
				liste = mapper.map(inputStream);
			}
		} catch (RequesterException e) {
			Timber.e(e, "RequesterException");
		} catch (MapperException e) {
			Timber.e(e, "MapperException");
		} catch (NetworkException e) {
			Timber.d("No network connection");
			throw new GoomeoException(Application.getInstance().getString(R.string.error_network_big), e);
		}

		return liste;

	}

	/**
	 * Not synchronized; the next getInstance call creates a fresh instance and requester.
	 */
	public static void resetSingleton() {
		instance = null;
	}
}
