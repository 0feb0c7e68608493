/*
 * Concrete badge entity with constructors that forward all arguments, in order, to BadgeBase, plus
 * the Android Parcel methods its supertype declares; Jackson skips unknown JSON keys when reading
 * it.
 */
package com.alsadex.models;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Badge extends BadgeBase {

    public Badge() {
        super();
    }

    public Badge(Long id) {
        super(id);
    }

    public Badge(Long id,
                 Long evt_id,
                 String url,
                 String type,
                 String params,
                 String name,
                 String input,
                 String method,
                 String codetype) {
        super(id, evt_id, url, type, params, name, input, method, codetype);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel content has no special flags such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
