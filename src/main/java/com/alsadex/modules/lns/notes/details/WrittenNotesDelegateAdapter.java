/*
 * Binds the written-notes card of the notes-details grid. A recycled NoteCardView receives the
 * written-note list held by the dispatcher together with the per-note listener in a single call,
 * then gets its new-note and whole-card listeners. Each listener posts its own event on the
 * default EventBus, so the adapter never handles a tap itself.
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
import com.alsadex.models.MvLnsWrittenNote;

@DelegateAdapterType(viewType = ViewType.WRITTEN_NOTE, type = "write")
public class WrittenNotesDelegateAdapter implements DelegateAdapter<Void> {

    /**
     * Passed along with the list in setWrittenNotes, so each note shown on the card reports taps
     * through this listener.
     */
    private NoteCardView.OnWrittenNoteClickListener mOnWrittenNoteClickListener = new NoteCardView.OnWrittenNoteClickListener() {
        @Override
        public void onWrittenNoteClick(MvLnsWrittenNote note) {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.OnSpecificWrittenNoteClickEvent(note));
        }
    };

    private NoteCardView.OnNewClickListener mOnNewClickListener = new NoteCardView.OnNewClickListener() {
        @Override
        public void onNewClick() {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.OnNewWrittenNoteClickEvent());
        }
    };

    private View.OnClickListener mOnGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.OnGlobalWrittenNoteClickEvent());
        }
    };

    @Override
    public View getView(DelegateAdapterDispatcher baseAdapter, View convertView, ViewGroup parent, LayoutInflater inflater, Void item, String itemType, int position, boolean isEditingMode) {

        // Each getView call rebinds fully, overwriting whatever a recycled card held before; other
        // view types pass through unchanged.
        if(convertView instanceof NoteCardView) {
            NoteCardView v = (NoteCardView) convertView;
            // Casting the dispatcher assumes it is the fragment's StaggeredGridViewAdapter; any
            // other dispatcher throws ClassCastException here.
            v.setWrittenNotes((((LnsNotesDetailsFragment.StaggeredGridViewAdapter) baseAdapter).getWrittenNotesList()), mOnWrittenNoteClickListener);
            v.setOnNewClickListener(mOnNewClickListener);
            v.setOnClickListener(mOnGlobalClickListener);
            convertView = v;
        }
        return convertView;
    }
}
