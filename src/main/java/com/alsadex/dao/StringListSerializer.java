package com.alsadex.dao;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a string-list property in one TEXT column as a JSON array, so a LIKE on the column
 * still finds a single value.
 */
final class StringListSerializer {

    private StringListSerializer() {
    }

    static String serializeStringList(List<String> list) {
        return new JSONArray(list).toString();
    }

    static List<String> deserializeStringList(String json) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            throw new IllegalStateException("Not a string list: " + json, e);
        }
        return list;
    }
}
