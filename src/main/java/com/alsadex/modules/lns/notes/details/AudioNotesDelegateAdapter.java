/*
 * Binds the audio card of the notes-details grid with the same steps as the other note adapters. A
 * recycled NoteCardView gets the dispatcher's audio list and three listeners, each posting a
 * distinct event on the default EventBus. Unlike the annotation and written cards, the per-note
 * listener is set in its own call rather than passed together with the list.
 */
package com.alsadex.modules.lns.notes.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.common.ui.views.notes.NoteCardView;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.MvLnsAudioNote;

@DelegateAdapterType(viewType = ViewType.AUDIO_NOTE, type = "audio")
public class AudioNotesDelegateAdapter implements DelegateAdapter<Void> {

    private NoteCardView.OnNewClickListener mOnNewClickListener = new NoteCardView.OnNewClickListener() {
        @Override
        public void onNewClick() {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.OnNewAudioClickEvent());
        }
    };

    private View.OnClickListener mOnGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.OnGlobalAudioClickEvent());
        }
    };

    /**
     * Posts the tapped audio note so a subscriber can act on that single recording.
     */
    private NoteCardView.OnAudioNoteClickListener mOnAudioClickListener = new NoteCardView.OnAudioNoteClickListener() {
        @Override
        public void onAudioNoteClick(MvLnsAudioNote note) {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.OnSpecificAudioClickEvent(note));
        }
    };

    @Override
    public View getView(DelegateAdapterDispatcher baseAdapter, View convertView, ViewGroup parent, LayoutInflater inflater, Void item, String itemType, int position, boolean isEditingMode) {

        // Rebinding on every call replaces the list and listeners left from the view's previous
        // use; a view of another type, or null, passes through unbound.
        if(convertView instanceof NoteCardView) {
            NoteCardView v = (NoteCardView) convertView;
            // The data comes from the dispatcher, cast to StaggeredGridViewAdapter, not from the
            // Void item argument.
            v.setAudioNotes((((LnsNotesDetailsFragment.StaggeredGridViewAdapter) baseAdapter).getAudiosList()));
            v.setOnNewClickListener(mOnNewClickListener);
            v.setOnClickListener(mOnGlobalClickListener);
            v.setOnAudioNoteClickListener(mOnAudioClickListener);
            convertView = v;
        }
        return convertView;

    }
}
