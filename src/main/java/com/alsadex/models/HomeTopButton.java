/*
 * Makes the top-button entity Parcelable for Android. writeToParcel writes id, evt_id, icon and
 * module in a fixed order, and the private Parcel constructor reads them back in that same order,
 * so the two must change together.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HomeTopButton extends HomeTopButtonBase
{

    public HomeTopButton() {
    }

    public HomeTopButton(Long id) {
        super(id);
    }

    public HomeTopButton(Long id, Long evt_id, String icon, String module, String title, String moduleId, Integer colorFilter, Integer prio) {
        super(id, evt_id, icon, module, title, moduleId, colorFilter, prio);
    }

    // KEEP METHODS - put your custom methods here
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Only these four fields go into the parcel. After a round trip, title, moduleId,
        // colorFilter, prio and colorFilterString are null, while writeValue keeps null ids and
        // strings as null.
        out.writeValue(this.id);
        out.writeValue(this.evt_id);
        out.writeValue(this.icon);
        out.writeValue(this.module);
    }

    /**
     * Retrieving HomeTopButton object from Parcel object
     * @param in Parcel object
     */
    private HomeTopButton(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        this.id = (Long) in.readValue(loader);
        this.evt_id = (Long) in.readValue(loader);
        this.icon = (String) in.readValue(loader);
        this.module = (String) in.readValue(loader);
    }

    /**
     * Android finds this public static CREATOR to rebuild instances from a Parcel. newArray only
     * allocates an array of the given size with null slots.
     */
    public static final Parcelable.Creator<HomeTopButton> CREATOR = new Parcelable.Creator<HomeTopButton>() {
        @Override
        public HomeTopButton createFromParcel(Parcel in) {
            return new HomeTopButton(in);
        }

        @Override
        public HomeTopButton[] newArray(int size) {
            return new HomeTopButton[size];
        }
    };
    // KEEP METHODS END

}
