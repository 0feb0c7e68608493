/*
 * Records a visitor's personal data on entities of one event (favorite flag, a five-level note,
 * and audio, written, photo and video notes) and broadcasts each change. Each write first gets or
 * creates the entity's visit record via createVisitIfNeeded, stores it through the DAO session for
 * mEventId, and then calls notifyVisitChanged. Deletions are soft: the note is flagged as deleted,
 * given a new timestamp and updated in place. Every change ends with the same three notifications:
 * queue a send task, post a bus event, and tell the Application.
 */
package com.alsadex.modules.lns;

import com.alsadex.Application;
import com.alsadex.common.tasks.SendMyVisitTask;
import com.alsadex.common.tasks.TasksManager;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MvLns;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.models.MvLnsWrittenNote;

public class LnsManager {
    /**
     * Selects which event's DAO session is used, and is carried in every task and event that
     * notifyVisitChanged sends.
     */
    private final long mEventId;

    public LnsManager(long eventId) {
        mEventId = eventId;
    }

    public void setFavorite(String entityId, boolean newValue) {
        // If no entity has this id, load yields null and the overload below does nothing.
        LnsEntity lnsEntity = Application.getInstance().getDaoSession(mEventId).getLnsEntityDao().load(entityId);
        setFavorite(lnsEntity, newValue);
    }

    public void setFavorite(LnsEntity lnsEntity, boolean newValue) {
        if (lnsEntity != null) {
            MvLns mvLns = lnsEntity.createVisitIfNeeded();

            // Only a real change is written and broadcast; an unset (null) flag always counts as a
            // change, so setting false on a fresh visit still stores it.
            if (mvLns.getFavorite() == null || mvLns.getFavorite() != newValue) {
                mvLns.setFavorite(newValue);
                mvLns.setTimestampFavorite(System.currentTimeMillis());
                Application.getInstance().getDaoSession(mEventId).getMvLnsDao().insertOrReplace(mvLns);
                notifyVisitChanged();
            }
        }
    }

    /**
     * A null favorite counts as false, so the first toggle on a new visit sets it to true.
     */
    public void toggleFavorite(LnsEntity lnsEntity) {
        if (lnsEntity != null) {
            MvLns mvLns = lnsEntity.createVisitIfNeeded();
            setFavorite(lnsEntity, !Boolean.TRUE.equals(mvLns.getFavorite()));
        }
    }


    public long getEventId() {
        return mEventId;
    }

    public void addPhoto(LnsEntity lnsEntity, String filePath) {
        if (lnsEntity != null) {
            lnsEntity.addPhoto(filePath);
            notifyVisitChanged();
        }
    }

    public void addVideo(LnsEntity lnsEntity, String filePath) {
        if (lnsEntity != null) {
            lnsEntity.addVideo(filePath);
            notifyVisitChanged();
        }
    }

    /**
     * Unlike setFavorite, this writes and notifies even when the value is unchanged, so the
     * timestamp always moves forward.
     */
    public void setNote5(LnsEntity lnsEntity, int note) {
        if (lnsEntity != null) {
            MvLns mvLns = lnsEntity.createVisitIfNeeded();
            mvLns.setNote5(note);
            mvLns.setTimestampNote5(System.currentTimeMillis());
            Application.getInstance().getDaoSession(mEventId).getMvLnsDao().insertOrReplace(mvLns);
            notifyVisitChanged();
        }
    }

    /**
     * Passing null creates a new note bound to the visit; passing an existing note overwrites its
     * uri and timestamp.
     */
    public void saveAudioNote(LnsEntity lnsEntity, MvLnsAudioNote audioNote, String filePath) {
        if (lnsEntity != null) {
            MvLns mvLns = lnsEntity.createVisitIfNeeded();
            boolean newNote = false;
            if (audioNote == null) {
                audioNote = new MvLnsAudioNote();
                audioNote.setId(LnsUtils.generateUniqueId());
                audioNote.setVisit(mvLns);

                newNote = true;
            }

            audioNote.setUri(filePath);
            audioNote.setTimestamp(System.currentTimeMillis());

            try {
                Application.getInstance().getDaoSession(mEventId).getMvLnsAudioNoteDao().insertOrReplace(audioNote);
            } catch (Exception e) {
                // Only a new note is retried, once, with a fresh random id; a failure while saving
                // an existing note is not retried and the method carries on.
                if (newNote) {
                    audioNote.setId(LnsUtils.generateUniqueId());
                    Application.getInstance().getDaoSession(mEventId).getMvLnsAudioNoteDao().insertOrReplace(audioNote);
                }
            }
            audioNote.update();
            mvLns.resetAudioNotes();
            notifyVisitChanged();
        }
    }

    /**
     * Same flow as saveAudioNote: a null note creates one with a random id, and a failed insert of
     * a new note is retried once with another id.
     */
    public void saveWrittenNote(LnsEntity lnsEntity, MvLnsWrittenNote writtenNote, String text) {
        if (lnsEntity != null) {
            MvLns mvLns = lnsEntity.createVisitIfNeeded();
            boolean newNote = false;
            if (writtenNote == null) {
                writtenNote = new MvLnsWrittenNote();
                writtenNote.setVisit(mvLns);
                writtenNote.setId(LnsUtils.generateUniqueId());

                newNote = true;
            }

            writtenNote.setWrittenNote(text);
            writtenNote.setTimestamp(System.currentTimeMillis());

            try {
                Application.getInstance().getDaoSession(mEventId).getMvLnsWrittenNoteDao().insertOrReplace(writtenNote);
            } catch (Exception e) {
                if (newNote) {
                    writtenNote.setId(LnsUtils.generateUniqueId());
                    Application.getInstance().getDaoSession(mEventId).getMvLnsWrittenNoteDao().insertOrReplace(writtenNote);
                }
            }

            writtenNote.update();
            mvLns.resetWrittenNotes();

            notifyVisitChanged();
        }
    }

    /**
     * Queues one send task per event, since addIfNotExists skips a duplicate, and then informs bus
     * subscribers and the Application, in that order.
     */
    public void notifyVisitChanged() {
        TasksManager.getInstance().addIfNotExists(new SendMyVisitTask(mEventId));
        EventBus.getDefault().post(new LnsVisitChangedEvent(mEventId));
        Application.getInstance().notifyVisitChanged(mEventId);
    }

    /**
     * Expects a non-null note; the row is kept and only marked deleted with a new timestamp, which
     * is the same pattern as the other delete methods.
     */
    public void deleteAudio(MvLnsAudioNote audioNote) {
        audioNote.setIsDeleted(true);
        audioNote.setTimestamp(System.currentTimeMillis());
        audioNote.update();
        notifyVisitChanged();
    }

    public void deleteAnnotation(MvLnsAnnotationNote annotationNote) {
        annotationNote.setIsDeleted(true);
        annotationNote.setTimestamp(System.currentTimeMillis());
        annotationNote.update();
        notifyVisitChanged();
    }

    public void deletePhoto(MvLnsPhotoNote photoNote) {
        photoNote.setIsDeleted(true);
        photoNote.setTimestamp(System.currentTimeMillis());
        photoNote.update();
        notifyVisitChanged();
    }

    public void deleteVideo(MvLnsVideoNote mvLnsVideoNote) {
        mvLnsVideoNote.setIsDeleted(true);
        mvLnsVideoNote.setTimestamp(System.currentTimeMillis());
        mvLnsVideoNote.update();
        notifyVisitChanged();
    }

    public void deleteWritten(MvLnsWrittenNote writtenNote) {
        writtenNote.setIsDeleted(true);
        writtenNote.setTimestamp(System.currentTimeMillis());
        writtenNote.update();
        notifyVisitChanged();
    }

    /**
     * Bus event posted after any visit change; it carries the event id so that subscribers can
     * ignore other events.
     */
    public static class LnsVisitChangedEvent {
        private final long mEventId;

        public LnsVisitChangedEvent(long eventId) {
            mEventId = eventId;
        }

        public long getEventId() {
            return mEventId;
        }
    }
}
