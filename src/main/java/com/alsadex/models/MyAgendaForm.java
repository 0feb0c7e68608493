/*
 * Concrete calendar form entity: a typed, named field with a secure flag and the id of its agenda,
 * built on MyAgendaFormBase, where describeContents reports 0.
 */
package com.alsadex.models;

import android.os.Parcel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * a class that represent a calendar form
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyAgendaForm extends MyAgendaFormBase {

	public MyAgendaForm() {
	}

	public MyAgendaForm(Long id) {
		super(id);
	}
		
	public MyAgendaForm(Long id, String type, String name, String fieldId, Boolean secure, Long myagendaId) {
		super(id, type, name, fieldId, secure, myagendaId);
	}

    @Override
    public int describeContents() {
        return 0;
    }

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
