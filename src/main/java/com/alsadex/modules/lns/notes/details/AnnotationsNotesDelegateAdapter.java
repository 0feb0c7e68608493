/*
 * Binds the annotation card of the notes-details grid. getView takes a recycled NoteCardView,
 * fills it with the annotation list held by the fragment's StaggeredGridViewAdapter, and wires
 * three listeners that turn taps into EventBus events. A tap on one annotation posts that note, a
 * tap on the card's new control posts a creation event, and a tap anywhere else on the card posts
 * a global event.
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
import com.alsadex.models.MvLnsAnnotationNote;

@DelegateAdapterType(viewType = ViewType.ANNOTATION_NOTE, type = "stabilo")
public class AnnotationsNotesDelegateAdapter implements DelegateAdapter<Void> {

    /**
     * Created once per adapter and handed to every card it binds, so each card forwards a tap on a
     * single annotation as an event carrying that note.
     */
    private NoteCardView.OnAnnotationNoteClickListener mOnWrittenNoteClickListener = new NoteCardView.OnAnnotationNoteClickListener() {
        @Override
        public void onAnnotationNoteClick(MvLnsAnnotationNote note) {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.OnSpecificAnnotationClickEvent(note));
        }
    };

    private NoteCardView.OnNewClickListener mOnNewClickListener = new NoteCardView.OnNewClickListener() {
        @Override
        public void onNewClick() {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.OnNewAnnotationClickEvent());
        }
    };

    private View.OnClickListener mOnGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.OnGlobalAnnotationClickEvent());
        }
    };

    @Override
    public View getView(DelegateAdapterDispatcher baseAdapter, View convertView, ViewGroup parent, LayoutInflater inflater, Void item, String itemType, int position, boolean isEditingMode) {

        // No view is inflated here, so a null or non-NoteCardView convertView is returned as it
        // came.
        if(convertView instanceof NoteCardView) {
            NoteCardView v = (NoteCardView) convertView;
            // The cast requires the dispatcher to be a StaggeredGridViewAdapter; any other
            // dispatcher throws ClassCastException.
            v.setAnnotations((((LnsNotesDetailsFragment.StaggeredGridViewAdapter) baseAdapter).getAnnotationsList()), mOnWrittenNoteClickListener);
            v.setOnNewClickListener(mOnNewClickListener);
            v.setOnClickListener(mOnGlobalClickListener);
            convertView = v;
        }
        return convertView;
    }
}
