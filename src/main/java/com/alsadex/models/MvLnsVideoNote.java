/*
 * Concrete video-note entity that reports its kind through getNoteType as the "video" constant;
 * storage and merging come from MvLnsVideoNoteBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.entities.MvLnsFileNote;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MvLnsVideoNote extends MvLnsVideoNoteBase implements MvLnsFileNote {
	/**
	 * Value returned by getNoteType for every video note.
	 */
	public static final String TYPE = "video";

	public MvLnsVideoNote() {
	}

	public MvLnsVideoNote(String recordId) {
		super(recordId);
	}

	public MvLnsVideoNote(String id, Long visitId, String uri, Long timestamp,
						  Boolean isDeleted, String azureBlob, String thumb) {
		super(id, visitId, uri, timestamp, isDeleted, azureBlob, thumb);
	}

    @Override
    public String getNoteType() {
        return TYPE;
    }
}
