/*
 * Binds the video card of the notes-details grid the same way the audio adapter does. A recycled
 * NoteCardView gets the video list from the dispatcher, cast to StaggeredGridViewAdapter, plus
 * listeners for the new control, the card as a whole and each single video. Every tap becomes an
 * event on the default EventBus, and the adapter keeps no state beyond its three listener fields.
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
import com.alsadex.models.MvLnsVideoNote;

@DelegateAdapterType(viewType = ViewType.VIDEO_NOTE, type = "movie")
public class VideoNotesDelegateAdapter implements DelegateAdapter<Void> {

    private NoteCardView.OnNewClickListener mOnNewClickListener = new NoteCardView.OnNewClickListener() {
        @Override
        public void onNewClick() {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.OnNewVideoClickEvent());
        }
    };

    private View.OnClickListener mOnGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.OnGlobalVideoClickEvent());
        }
    };

    /**
     * This one listener object is shared by all cards the adapter binds and posts the tapped
     * MvLnsVideoNote.
     */
    private NoteCardView.OnVideoNoteClickListener mOnVideoClickListener = new NoteCardView.OnVideoNoteClickListener() {
        @Override
        public void onVideoNoteClick(MvLnsVideoNote note) {
            EventBus.getDefault().post(new LnsNotesDetailsFragment.OnSpecificVideoClickEvent(note));
        }
    };

    @Override
    public View getView(DelegateAdapterDispatcher baseAdapter, View convertView, ViewGroup parent, LayoutInflater inflater, Void item, String itemType, int position, boolean isEditingMode) {

        // Without a NoteCardView to reuse, the method inflates nothing, so a null convertView
        // comes back null.
        if(convertView instanceof NoteCardView) {
            NoteCardView v = (NoteCardView) convertView;
            v.setVideos((((LnsNotesDetailsFragment.StaggeredGridViewAdapter) baseAdapter).getVideosList()));
            v.setOnNewClickListener(mOnNewClickListener);
            v.setOnClickListener(mOnGlobalClickListener);
            v.setOnVideoNoteClickListener(mOnVideoClickListener);
            convertView = v;
        }
        return convertView;
    }
}
