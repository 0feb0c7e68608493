/*
 * Convenience layer over MvLnsBase that reads the note lists loaded by the base getters and
 * reshapes them. One method joins the written note texts into a single string. Five filter methods
 * each build a new list holding only the notes whose deleted flag is not true, and they leave the
 * source list untouched. A null source list is passed through as null rather than as an empty
 * list, so callers need to check for null.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.utils.BooleanUtils;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MvLns extends MvLnsBase {

    public MvLns() {
    }

    public MvLns(Long id) {
        super(id);
    }

    public MvLns(Long id, String entId, Boolean favorite, Boolean checked, Integer note5, Long timestampFavorite, Long timestampChecked, Long timestampNote5) {
        super(id, entId, favorite, checked, note5, timestampFavorite, timestampChecked, timestampNote5);
    }

    /**
     * Each note text is followed by a newline, and deleted notes are included because the
     * unfiltered list is used. Notes "a" and "b" give "a\nb\n", a null list gives an empty string,
     * and a null text is appended as the word null.
     */
    public String concatWrittenNote() {
        StringBuilder ret = new StringBuilder();
        final List<MvLnsWrittenNote> notes = getWrittenNotes();
        if (notes != null) {
            for (MvLnsWrittenNote note : notes) {
                ret.append(note.getWrittenNote()).append('\n');
            }
        }
        return ret.toString();
    }

    /**
     * Filter method to keep only non deleted notes from the list.
     */
    public List<MvLnsPhotoNote> getNonDeletedPhotoNotes() {
        List<MvLnsPhotoNote> list = getPhotos();
        List<MvLnsPhotoNote> ret;
        // A null list stays null instead of becoming empty, so callers can't iterate the result
        // without checking it first; the other four filters behave the same.
        if (list == null) {
            ret = null;
        } else {
            // A fresh list is built, so removing entries from the result leaves the entity's own
            // list unchanged.
            ret = new ArrayList<MvLnsPhotoNote>();

            for (MvLnsPhotoNote note : list) {
                // A note is dropped only when BooleanUtils.isTrue accepts its isDeleted value; the
                // same test is applied in every filter below, so all five treat deletion alike.
                if (!BooleanUtils.isTrue(note.getIsDeleted())) {
                    ret.add(note);
                }
            }
        }
        return ret;
    }

    /**
     * Filter method to keep only non deleted notes from the list.
     */
    public List<MvLnsVideoNote> getNonDeletedVideoNotes() {
        List<MvLnsVideoNote> list = getVideos();
        List<MvLnsVideoNote> ret;
        if (list == null) {
            ret = null;
        } else {
            ret = new ArrayList<MvLnsVideoNote>();

            for (MvLnsVideoNote note : list) {
                if (!BooleanUtils.isTrue(note.getIsDeleted())) {
                    ret.add(note);
                }
            }
        }
        return ret;
    }

    /**
     * Filter method to keep only non deleted notes from the list.
     */
    public List<MvLnsAudioNote> getNonDeletedAudioNotes() {
        List<MvLnsAudioNote> list = getAudioNotes();
        List<MvLnsAudioNote> ret;
        if (list == null) {
            ret = null;
        } else {
            ret = new ArrayList<MvLnsAudioNote>();

            for (MvLnsAudioNote note : list) {
                if (!BooleanUtils.isTrue(note.getIsDeleted())) {
                    ret.add(note);
                }
            }
        }
        return ret;
    }

    /**
     * Filter method to keep only non deleted notes from the list.
     */
    public List<MvLnsWrittenNote> getNonDeletedWrittenNotes() {
        final List<MvLnsWrittenNote> list = getWrittenNotes();
        List<MvLnsWrittenNote> ret;
        if (list == null) {
            ret = null;
        } else {
            ret = new ArrayList<MvLnsWrittenNote>();

            for (MvLnsWrittenNote note : list) {
                if (!BooleanUtils.isTrue(note.getIsDeleted())) {
                    ret.add(note);
                }
            }
        }
        return ret;
    }

    /**
     * Filter method to keep only non deleted notes from the list.
     */
    public List<MvLnsAnnotationNote> getNonDeletedAnnotationNotes() {
        List<MvLnsAnnotationNote> list = getAnnotations();
        List<MvLnsAnnotationNote> ret;
        if (list == null) {
            ret = null;
        } else {
            ret = new ArrayList<MvLnsAnnotationNote>();

            for (MvLnsAnnotationNote note : list) {
                if (!BooleanUtils.isTrue(note.getIsDeleted())) {
                    ret.add(note);
                }
            }
        }
        return ret;
    }
}
