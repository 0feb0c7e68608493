/*
 * Turns the server's "error" object into a V4ServerException and returns it for the caller to
 * throw; unreadable JSON becomes a MapperException.
 */
package com.alsadex.mappers.v4;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.exception.V4ServerException;

import java.io.IOException;

public class ErrorV4Parser extends V4Parser {


    public static final String fKEY = "error";

    public ErrorV4Parser() {
        // Zeros and a null session are passed because parse never touches the database.
        super(0,null,0,false);
    }

    public V4ServerException parse(JsonParser jsonParser) throws MapperException {

        try {
            ObjectMapper mapper = new ObjectMapper();
            return mapper.readValue(jsonParser, V4ServerException.class);
        } catch (IOException e) {
            throw new MapperException(e);
        }

    }
}
