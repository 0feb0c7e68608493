/*
 * Concrete photo note: it adds only the type tag "photo" returned by getNoteType, and its
 * constructors pass their arguments straight to MvLnsPhotoNoteBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.entities.MvLnsFileNote;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MvLnsPhotoNote extends MvLnsPhotoNoteBase implements com.alsadex.entities.MvLnsFileNote {

	/**
	 * This constant is the value getNoteType returns for every photo note.
	 */
	public static final String TYPE = "photo";
	
    public MvLnsPhotoNote() {
    }

    public MvLnsPhotoNote(String id) {
        super(id);
    }

    public MvLnsPhotoNote(String id, Long visitId, String uri, Long timestamp, Boolean isDeleted, String azureBlob) {
        super(id, visitId, uri, timestamp, isDeleted, azureBlob);
    }

    @Override
    public String getNoteType() {
        return TYPE;
    }
}
