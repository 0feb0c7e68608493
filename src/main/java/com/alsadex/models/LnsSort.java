/*
 * Concrete sort entity that declares the string values a sort type can take and forwards its
 * constructors to LnsSortBase, where all fields, relations and DAO calls live.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class LnsSort extends LnsSortBase{

    //Sort type
    public static final String TYPE_FIELD = "field";
    public static final String TYPE_ALPHA = "alpha";
    public static final String TYPE_DATE = "date";
    public static final String TYPE_VISIT = "visit";
    public static final String TYPE_HIGHLIGHT = "highlight";

    public LnsSort() {
        super();
    }

    /**
     * Sort ids are strings, unlike the numeric ids of sections and settings.
     */
    public LnsSort(String id) {
        super(id);
    }

    public LnsSort(String id, String idModule, String fieldDescriptionId, String name, String type, Boolean defaultSort, Boolean orderAsc) {
        super(id, idModule, fieldDescriptionId, name, type, defaultSort, orderAsc);
    }
}
