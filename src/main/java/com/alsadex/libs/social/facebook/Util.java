package com.alsadex.libs.social.facebook;

import org.json.JSONException;
import org.json.JSONObject;

public class Util {

    public static JSONObject parseJson(String response) throws JSONException {
        return new JSONObject(response);
    }
}
