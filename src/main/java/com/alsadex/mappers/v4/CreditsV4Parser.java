/*
 * Reads the credits object straight from the stream into a Credits entity, makes it the only
 * credits row and returns it to the caller. A null result leaves the stored credits untouched and
 * is returned as null.
 */
package com.alsadex.mappers.v4;

import com.fasterxml.jackson.core.JsonParser;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.models.Credits;

import java.io.IOException;

import timber.log.Timber;

public class CreditsV4Parser extends V4Parser {

    static final String KEY = "credits";

    public CreditsV4Parser(long totalLength, DaoSession session, long eventId, boolean update) {
        super(totalLength, session, eventId, update);
    }

    @Override
    public Credits parse(JsonParser jsonParser) throws MapperException, V4ServerException {
        Timber.d("Parsing Credits...");

        try {
            Credits credits = jsonParser.readValueAs(Credits.class);
            if (credits!=null) {
                Timber.d("Parsed credits data info is : %s", credits.toString());

                // Clearing first leaves exactly one credits row, so a plain insert is enough.
                mDaoSession.getCreditsDao().deleteAll();
                mDaoSession.getCreditsDao().insert(credits);

            }
            return credits;
        } catch (IOException e) {
            throw new MapperException("Error while trying to parse Credits object", e);
        }
    }
}
