/*
 * Opens the notes screen for the current entity. A click builds an LnsNotesDetailsFragment from
 * the entity's module id and id, then posts it on the EventBus with the tag "lns_notes" for
 * whichever subscriber adds fragments. The action takes no params, and initData only decorates the
 * action's view.
 */
package com.alsadex.modules.lns.details.lnsactions;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.alsadex.R;
import com.alsadex.common.busevents.fragmentoperations.OnAddNewFragmentEvent;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.modules.lns.notes.details.LnsNotesDetailsFragment;

import java.io.IOException;

public class NoteLnsDetailActionView extends LnsDetailAction {

    @Override
    public void performClick() {
        Fragment lnsNoteDetailFragment = LnsNotesDetailsFragment.newInstance(getLnsEntity().getIdModule(), getLnsEntity().getId());
        EventBus.getDefault().post(new OnAddNewFragmentEvent(lnsNoteDetailFragment, "lns_notes"));
    }

    @Override
    public int getIconResId() {
        return resolveAttribute(R.attr.ic_action_document);
    }

    @Override
    protected void parseParams(String param) throws IOException {

    }

    @Override
    public CharSequence getText() {
        return getLnsAction().getName();
    }

    @Override
    protected void initData() {
        // Only a TextView view is decorated: the theme-resolved icon goes in as its left drawable
        // and the action name as its text. Other views are left untouched.
        if(getView() != null && getView() instanceof TextView) {
            ((TextView) getView()).setCompoundDrawablesWithIntrinsicBounds(getIconResId(), 0, 0, 0);
            ((TextView) getView()).setText(getLnsAction().getName());
        }
    }
}
