/*
 * Binds the single star row of the notes-details grid. A recycled Note5View receives the
 * dispatcher's Note5 value and one click listener that posts the clicked view on the default
 * EventBus.
 */
package com.alsadex.modules.lns.notes.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.common.ui.views.Note5View;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;

@DelegateAdapterType(viewType = ViewType.STAR_NOTE, type = "star")
public class StarNoteDelegateAdapter implements DelegateAdapter<Void> {

    private View.OnClickListener mOnGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unlike the card adapters, the event carries the clicked view itself, so a subscriber
            // can work with it directly.
            EventBus.getDefault().post(new LnsNotesDetailsFragment.OnGlobalNote5ClickEvent(v));
        }
    };

    @Override
    public View getView(DelegateAdapterDispatcher baseAdapter, View convertView, ViewGroup parent, LayoutInflater inflater, Void item, String itemType, int position, boolean isEditingMode) {

        // Anything other than a Note5View, null included, is returned unbound.
        if(convertView instanceof Note5View) {
            Note5View v = (Note5View) convertView;
            v.setNote((((LnsNotesDetailsFragment.StaggeredGridViewAdapter) baseAdapter).getNote5()));
            v.setOnClickListener(mOnGlobalClickListener);
            convertView = v;
        }
        return convertView;
    }
}
