/*
 * Sends a document request for the current event to the server and parses the reply into a
 * ResultMessage. It also stores the sender's mail per event in shared preferences so it can be
 * reused. Request, network and parse failures are all turned into one checked exception type that
 * carries a localized message.
 */
package com.alsadex.providers;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.entities.ResultMessage;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.v3.JsonMapper;
import com.alsadex.mappers.v3.MapperFactory;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.requesters.v3.old.DdeDocRequester;

import java.io.InputStream;

public class DdeDocProvider extends BasicProvider {

	/**
	 * Formatted with the event id, so each event keeps its own saved mail; event 42, for example,
	 * gives "fKeyMail_42".
	 */
	private static final String fKeyMail = "fKeyMail_%d";

	private static volatile DdeDocProvider instance = null;

	public static DdeDocProvider getInstance() {
		if (instanceNullOrOld(instance)) {
			synchronized (DdeDocProvider.class) {
				if (instanceNullOrOld(instance)) {
					instance = new DdeDocProvider();
				}
			}
		}

		return instance;
	}

	/**
	 * Returns null when the requester yields no stream; otherwise it returns the parsed success or
	 * error message. Requester and mapper failures map to the unknown-error text with code 1, and
	 * network failures map to the network text with code 0. An exception already of the thrown
	 * type is rethrown unchanged.
	 */
	public ResultMessage sendDdeDoc(long docId, String name, String mail, String desc, String module)
			throws GoomeoException {
		DdeDocRequester mRequester = new DdeDocRequester();
		ResultMessage resultMessage = null;
		try {
			InputStream inputStream = mRequester.request(Application.getInstance().getEventId(), docId, name, mail, desc,
					module);
			if (inputStream != null) {
				JsonMapper mapper = (JsonMapper) new MapperFactory().factory("json", MapperFactory.Part.RES_SUCCESS_ERROR, 0);
				resultMessage = mapper.parseResSuccessError(inputStream);
			}
		} catch (RequesterException e) {
			throw new GoomeoException(null, Application.getInstance().getString(R.string.error_unknown_try_later), e,
					1);
		} catch (GoomeoException e) {
			throw e;
		} catch (NetworkException e) {
			throw new GoomeoException(null, Application.getInstance().getString(R.string.error_network_small), e,
					0);
		} catch (MapperException e) {
			throw new GoomeoException(null, Application.getInstance().getString(R.string.error_unknown_try_later), e,
					1);
		}

		return resultMessage;
	}

	public void saveDdeDocMail(String mail) {
		Application.getInstance().getPreferences().edit()
				.putString(String.format(fKeyMail, Application.getInstance().getEventId()), mail).apply();
	}

	public String getDdeDocMail() {
		// Returns null when no mail has been saved for the current event.
		return Application.getInstance().getPreferences().getString(String.format(fKeyMail, Application.getInstance().getEventId()),
				null);
	}

}
