/*
 * Streams an update-check response into an UpdateMessage without touching the database. It reads
 * top-level "message", "size" and "isuptodate" values. An "error" key is deserialized into a
 * V4ServerException and thrown at once.
 */
package com.alsadex.mappers.v4;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.entities.UpdateMessage;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;

import java.io.IOException;

public class UpdateMessageV4Parser extends V4Parser {
	private static final String fJSONCODE_MESSAGE = "message";
	private static final String fJSONCODE_SIZE = "size";
	private static final String fJSONCODE_ISUPTODATE = "isuptodate";

	/**
	 * No DAO session is passed, so this parser must not use mDaoSession.
	 */
	public UpdateMessageV4Parser(long totalLength, long eventId) {
		super(totalLength, null, eventId, false);
	}

	@Override
	public UpdateMessage parse(JsonParser src) throws MapperException, V4ServerException {
		// This replaces the base class mapper as the parser's codec. Unknown properties and empty
		// strings used as objects are tolerated while reading the error object.
		ObjectMapper objectMapper = new ObjectMapper();
		objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		objectMapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
		src.setCodec(objectMapper);

		UpdateMessage ret = new UpdateMessage();
		// A response without "isuptodate" is reported as up to date.
		ret.setUpToDate(true); // Assume the event is up to date by default

		try {
			JsonToken token;
			// Stops at the first END_OBJECT or at the end of input, so a truncated stream still
			// returns whatever was read.
			while ((token = src.nextToken()) != null && token != JsonToken.END_OBJECT) {
				mCurrentName = src.getCurrentName();

				if (mCurrentName != null) {
					if ("error".equals(mCurrentName)) {
						src.nextToken();

						V4ServerException error = src.readValueAs(V4ServerException.class);

						// The server reported an error: rethrow it as parsed
						throw error;
					} else if (fJSONCODE_MESSAGE.equals(mCurrentName)) {
						src.nextToken();
						ret.setMessage(src.getValueAsString());
					} else if (fJSONCODE_SIZE.equals(mCurrentName)) {
						src.nextToken();
						ret.setSize(src.getValueAsString());
					} else if (fJSONCODE_ISUPTODATE.equals(mCurrentName)) {
						src.nextToken();
						ret.setUpToDate(src.getValueAsBoolean());
					}
				}
			}
		} catch (IOException e) {
			/*
			Throwing a MapperException to avoid having to catch an IOException every time in the
			calling method.
			*/
			throw new MapperException(e);
		}

		return ret;
	}
}
