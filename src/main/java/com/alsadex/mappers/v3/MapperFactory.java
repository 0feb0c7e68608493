/*
 * Builds the mapper for a stream: only the type "json" is supported, and it yields a JsonMapper
 * bound to the given part and progress total.
 */
package com.alsadex.mappers.v3;

import com.alsadex.mappers.exception.MapperException;

public class MapperFactory {

    /**
     * JsonMapper acts on EVENT, ADVERTS, MYAGENDA_EVENTS and NETWORKING_ITEMSCOUNT through its
     * four-argument map, and on LIST_EVENTS through map(InputStream).
     */
    public enum Part {
        EVENT, LIST_EVENTS, UPDATE, ADVERTS, MYAGENDA_EVENTS, NETWORKING_ITEMSCOUNT, CONFI_VOTE, RES_SUCCESS_ERROR
    }

    public AbstractMapper factory(String type, Part part, long totalLength) throws MapperException {
        // The comparison is case-sensitive: any other type throws MapperException, and a null type
        // throws NullPointerException.
        if (!type.equals("json")) {
            throw new MapperException("Erreur, le type de mappeur demand\u00e9 est inconnu");
        }
        return new JsonMapper(part, totalLength);
    }
}
