/*
 * Reads the "startup" object from the stream as a single Startup entity and stores it. Existing
 * Startup rows are replaced with the parsed one, and the parsed object is returned. A null result
 * leaves the table as it was, and read failures become a MapperException.
 */
package com.alsadex.mappers.v4;

import com.fasterxml.jackson.core.JsonParser;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.models.Startup;

import java.io.IOException;

import timber.log.Timber;

public class StartupParser extends V4Parser {
	public static final String KEY = "startup";

	public StartupParser(long totalLength, DaoSession daoSession, long eventId, boolean update) {
		super(totalLength, daoSession, eventId, update);
	}

	@Override
	public Startup parse(JsonParser src) throws MapperException, V4ServerException {
		Timber.d("Parsing Startup...");

		Startup ret;
		try {
			ret = src.readValueAs(Startup.class);

			if (ret != null) {
				Timber.d("Parsed startup: %s", ret);

				// delete all entries & replace with new one
				mDaoSession.getStartupDao().deleteAll();
				mDaoSession.getStartupDao().insert(ret);
			}
		} catch (IOException e) {
			throw new MapperException("Error while trying to parse Startup object", e);
		}

		return ret;
	}
}
