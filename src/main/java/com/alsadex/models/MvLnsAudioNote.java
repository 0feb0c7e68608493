/*
 * Concrete audio note: it adds only the type tag "audio" returned by getNoteType, and its
 * constructors pass their arguments straight to MvLnsAudioNoteBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.entities.MvLnsFileNote;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MvLnsAudioNote extends MvLnsAudioNoteBase implements com.alsadex.entities.MvLnsFileNote {

	/**
	 * This constant is the value getNoteType returns for every audio note.
	 */
	public static final String TYPE = "audio";
	
    public MvLnsAudioNote() {
    }

    public MvLnsAudioNote(String id) {
        super(id);
    }

    public MvLnsAudioNote(String id, Long visitId, String uri, Long timestamp, Boolean isDeleted, String azureBlob) {
        super(id, visitId, uri, timestamp, isDeleted, azureBlob);
    }

    @Override
    public String getNoteType() {
        return TYPE;
    }
}
