/*
 * Concrete written-note entity: a text note for a visit whose storage, visit lookup and merging
 * all come from MvLnsWrittenNoteBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MvLnsWrittenNote extends MvLnsWrittenNoteBase {

	public MvLnsWrittenNote() {
	}

	public MvLnsWrittenNote(String recordId) {
		super(recordId);
	}

	public MvLnsWrittenNote(String id, Long visitId, String writtenNote, Long timestamp, Boolean isDeleted) {
		super(id, visitId, writtenNote, timestamp, isDeleted);
	}

}
