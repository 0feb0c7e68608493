package com.alsadex.modules.lns.details.actionbarmodes;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.alsadex.R;
import com.alsadex.common.busevents.cab.OnLnsLongPressCABClickEvent;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.LnsField;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LongPressModeCallbackICS implements ActionMode.Callback {
    private TextView mTextView;
    private LnsField mLnsField;

    public LongPressModeCallbackICS(final TextView selectedTextView, final LnsField lnsfield) {
        mTextView = selectedTextView;
        mLnsField = lnsfield;
    }

    // Called when the action mode is created
    @Override
    public boolean onCreateActionMode(final ActionMode mode, final Menu menu) {
        // Adds the context menu items
        mode.setTitle("");
        // Clearing first keeps the two items from being added twice if the menu is reused.
        menu.clear();
        menu.add(Menu.NONE, LongPressModeCallbackCommon.fANNOTATION_ID, Menu.NONE, R.string.annotate)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(Menu.NONE, LongPressModeCallbackCommon.fHIGHLIGHT_ID, Menu.NONE, R.string.highlight)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    // Called each time the action mode is shown. Always called after
    // onCreateActionMode, but
    // may be called multiple times if the mode is invalidated.
    @Override
    public boolean onPrepareActionMode(final ActionMode mode, final Menu menu) {
        // False tells the framework the menu was not changed, so nothing is redrawn.
        return false; // Return false if nothing is done
    }

    // Called when the user selects a contextual menu item
    @Override
    public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {
        // Only the two known ids are consumed; any other item returns false and the action mode
        // stays open.
        boolean returnValue = false;
        switch (item.getItemId()) {
            case LongPressModeCallbackCommon.fANNOTATION_ID:
            case LongPressModeCallbackCommon.fHIGHLIGHT_ID:
                // The item id is passed on so the listener can tell annotate from highlight.
                EventBus.getDefault().post(new OnLnsLongPressCABClickEvent(mTextView, item.getItemId(), mLnsField));
                mode.finish(); // Action picked, so close the CAB
                returnValue = true;
                break;
            default:
                break;
        }

        return returnValue;
    }

    // Called when the user exits the action mode
    @Override
    public void onDestroyActionMode(final ActionMode mode) {
    }
}
