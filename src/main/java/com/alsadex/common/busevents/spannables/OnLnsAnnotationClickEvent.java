package com.alsadex.common.busevents.spannables;

import com.alsadex.models.MvLnsAnnotationNote;

/**
 * Posted when an annotated text span is clicked.
 */
public class OnLnsAnnotationClickEvent {
    public MvLnsAnnotationNote annotationNote;

    public OnLnsAnnotationClickEvent(MvLnsAnnotationNote annotationNote) {
        this.annotationNote = annotationNote;
    }
}
