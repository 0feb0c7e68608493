/*
 * Binds the photo card of the notes-details grid. Unlike the sibling note adapters, it inflates
 * the widget_notecard layout itself when no reusable NoteCardView is supplied. Once a NoteCardView
 * is in hand, it receives the dispatcher's photo list and three listeners that post new-photo,
 * whole-card and single-photo events on the default EventBus.
 */
package com.alsadex.modules.lns.notes.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.R;
import com.alsadex.common.ui.views.notes.NoteCardView;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.MvLnsPhotoNote;

@DelegateAdapterType(viewType = ViewType.PHOTO_NOTE, type = "photo")
public class PhotoNotesDelegateAdapter implements DelegateAdapter<Void> {

    private NoteCardView.OnNewClickListener mOnNewClickListener = new NoteCardView.OnNewClickListener() {
        @Override
        public void onNewClick() {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.OnNewPhotoClickEvent());
        }
    };

    private View.OnClickListener mOnGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.OnGlobalPhotoClickEvent());
        }
    };
    /**
     * Each tapped photo is posted inside OnSpecificPhotoClickEvent together with the
     * MvLnsPhotoNote it belongs to.
     */
    private NoteCardView.OnPhotoNoteClickListener mOnPhotoClickListener = new NoteCardView.OnPhotoNoteClickListener() {
        @Override
        public void onPhotoNoteClick(MvLnsPhotoNote note) {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.OnSpecificPhotoClickEvent(note));
        }
    };

    @Override

    public View getView(DelegateAdapterDispatcher baseAdapter, View convertView, ViewGroup parent, LayoutInflater inflater, Void item, String itemType, int position, boolean isEditingMode) {

        // A convertView of another type, such as a Note5View recycled from the star row, is
        // replaced by a fresh inflation rather than reused. Passing false for attachToRoot lets
        // parent supply layout parameters without adding the view to it.
        if(convertView == null || !(convertView instanceof NoteCardView)) {
            convertView = inflater.inflate(R.layout.widget_notecard, parent, false);
        }
        // This check still guards the cast in case the inflated layout's root is not a
        // NoteCardView; in that case the inflated view is returned unbound.
        if(convertView instanceof NoteCardView) {
            NoteCardView v = (NoteCardView) convertView;
            v.setPhotos((((LnsNotesDetailsFragment.StaggeredGridViewAdapter) baseAdapter).getPhotosList()));
            v.setOnNewClickListener(mOnNewClickListener);
            v.setOnClickListener(mOnGlobalClickListener);
            v.setOnPhotoNoteClickListener(mOnPhotoClickListener);
            convertView = v;
        }
        return convertView;
    }
}
