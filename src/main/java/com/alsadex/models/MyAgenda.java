/*
 * Concrete agenda entity that adds Parcel hooks to MyAgendaBase, with describeContents reporting
 * no special contents as 0.
 */
package com.alsadex.models;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyAgenda extends MyAgendaBase {

	public MyAgenda() {
	}

	public MyAgenda(Long id) {
		super(id);
	}

	public MyAgenda(Long id, String driver, String help, Boolean raz) {
		super(id, driver, help, raz);
	}

    @Override
    public int describeContents() {
        return 0;
    }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
