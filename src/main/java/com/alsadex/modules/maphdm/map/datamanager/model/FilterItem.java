/*
 * Holds one filter entry for JSON through Gson: a string id, whether it is shown and an integer
 * type. It also carries two shared, non-final string values.
 */
package com.alsadex.modules.maphdm.map.datamanager.model;

import com.google.gson.annotations.SerializedName;

public class FilterItem {

    @SerializedName("id")
    public String id;

    @SerializedName("isShown")
    public boolean isShown;

    @SerializedName("type")
    public int type;

    public static String CareerPopint = "CP";

    public static String Bookmarks = "Bookmarks";

    public FilterItem(String id, boolean isShown, int type) {
        this.id = id;
        this.isShown = isShown;
        this.type = type;
    }

}
