/*
 * Calendar event that can cross Android Parcels through CREATOR and a private Parcel constructor,
 * and works out its length in hours once and caches it.
 */
package com.alsadex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Date;

/**
 * a class that represent an event in calendar
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyAgendaEvent extends MyAgendaEventBase {

    //for android
    public static final Parcelable.Creator<MyAgendaEvent> CREATOR = new Parcelable.Creator<MyAgendaEvent>() {
        // Rebuilds the event through the private constructor, which reads values in the order
        // writeToParcel wrote them.
        public MyAgendaEvent createFromParcel(Parcel in) {
            return new MyAgendaEvent(in);
        }

        public MyAgendaEvent[] newArray(int size) {
            return new MyAgendaEvent[size];
        }
    };

	/**
	 * Cached duration. -1 means not computed yet; after the first getNbHours call the value stays
	 * even if the dates change.
	 */
	float nbHour = -1;

	public MyAgendaEvent() {
	}

	public MyAgendaEvent(Long id) {
		super(id);
	}

	public MyAgendaEvent(Long id, String name, Date startDate, Date endDate, String location,
			String target, String targettype, String company, String desc, String user, Long nameId)
	{
		super(id, name, startDate, endDate, location, target, targettype, company, desc, user, nameId);
	}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The write order must match the reads in the private constructor. writeValue tags each
        // value with its type, so null fields round-trip.
        out.writeValue(id);
        out.writeValue(name);
        out.writeValue(startDate);
        out.writeValue(endDate);
        out.writeValue(location);
        out.writeValue(target);
        out.writeValue(targettype);
        out.writeValue(company);
        out.writeValue(desc);
        out.writeValue(user);
        out.writeValue(nameId);
    }

    private MyAgendaEvent(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        id = (Long) in.readValue(loader);
        name = (String) in.readValue(loader);
        startDate = (Date) in.readValue(loader);
        endDate = (Date) in.readValue(loader);
        location = (String) in.readValue(loader);
        target = (String) in.readValue(loader);
        targettype = (String) in.readValue(loader);
        company = (String) in.readValue(loader);
        desc = (String) in.readValue(loader);
        user = (String) in.readValue(loader);
        nameId = (Long) in.readValue(loader);
    }

    public float getNbHours() {
		// Both dates must be non-null. Times are cut to whole seconds: start 10:00:00 and end
		// 11:30:00 give 5400 s, and 5400 / 3600 = 1.5 hours.
		if (nbHour < 0) {
			long endTime = endDate.getTime() / 1000;
			long diffTime = endTime - (startDate.getTime() / 1000);

			// An end at or before the start caches 0. That value is not negative, so later calls
			// return it without recomputing.
			if (diffTime <= 0) {
				nbHour = 0;
				return nbHour;
			}

			nbHour = diffTime / 3600f;
		}

		return nbHour;
	}
}
