/*
 * Static helpers for the visit code, which pick the background span for an annotated text range
 * and make the random UUID strings used as note ids.
 */
package com.alsadex.modules.lns;

import com.alsadex.common.ui.spans.AnnotationBackgroundSpan;
import com.alsadex.common.ui.spans.HighlightBackgroundSpan;
import com.alsadex.models.MvLnsAnnotationNote;

import java.util.UUID;

public class LnsUtils {
    public static Object getSpannableBackground(boolean stabilo, MvLnsAnnotationNote annotationNote) {
        return stabilo ? new HighlightBackgroundSpan() : new AnnotationBackgroundSpan(annotationNote);
    }

    public static String generateUniqueId() {
        return UUID.randomUUID().toString();
    }
}
