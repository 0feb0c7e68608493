/*
 * Shows the user's events list, backed by the shared EventsListProvider and
 * EventsListDesignProvider instances. After the base class binds the views, onCreateView attaches
 * an empty-view stub. That stub's search button posts OnSearchEventClickEvent on the default bus
 * for another subscriber to act on. When InformationsContent.isICS() holds, a long press starts a
 * multiple-choice mode whose delete action sends the checked event ids to ClearCacheService.
 * Cache-cleared bus events are passed to the adapter when one exists.
 */
package com.alsadex.modules.eventslauncher;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.busevents.cache.CacheClearedEvent;
import com.alsadex.common.busevents.eventslist.OnSearchEventClickEvent;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.providers.EventsListProvider;
import com.alsadex.providers.designproviders.EventsListDesignProvider;
import com.alsadex.services.ClearCacheService;
import com.alsadex.utils.InformationsContent;

@TargetApi(11)
public class MyEventsListFragment extends GEBasicFragment<EventsListProvider, EventsListDesignProvider>
		implements AdapterView.OnItemClickListener {

    private EventsListAdapter mAdapter;
	private ListView mEventsListView;

    /**
     * Built only when InformationsContent.isICS() is true and null otherwise; onCreateView enables
     * modal multiple choice only for a non-null listener.
     */
    private AbsListView.MultiChoiceModeListener mMultiChoiceModeListener =
            InformationsContent.isICS()
                    ?
                    new AbsListView.MultiChoiceModeListener() {
                        @Override
                        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                            // The checked count serves both as the plural quantity and as the
                            // format argument.
                            mode.setTitle(getResources().getQuantityString(R.plurals.plural_selected_elements, mEventsListView.getCheckedItemCount(), mEventsListView.getCheckedItemCount()));
                        }

                        @Override
                        @TargetApi(11)
                        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                            mode.setTitle(getResources().getQuantityString(R.plurals.plural_selected_elements, mEventsListView.getCheckedItemCount(), mEventsListView.getCheckedItemCount()));
                            menu.add(0, R.id.menu_delete, 0, R.string.delete).setIcon(R.drawable.ic_action_trash_holo_dark);
                            return true;
                        }

                        @Override
                        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                            return true;
                        }

                        @Override
                        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.menu_delete:
                                    clearCacheOfSelectedItems();
                                    // Finishing the mode after starting the service also clears
                                    // the list's checked items.
                                    mode.finish();
                                    break;
                                default:
                                    break;
                            }
                            return true;
                        }

                        @Override
                        public void onDestroyActionMode(ActionMode mode) {

                        }
                    }
                    :
                    null;

    /*
	 * ------------
	 * Constructors
	 * ------------
	 */
	public static MyEventsListFragment newInstance() {
		return new MyEventsListFragment();
	}
			
	/*
	 * ---------
	 * Overrides
	 * ---------
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
        // Drops the adapter's data on destroy, but only if an adapter was set.
        if (mAdapter != null) {
            mAdapter.setNewData(null);
        }
	}

	@Override
	protected boolean getGERetainInstance() {
		return false;
	}
	
	@Override
	protected boolean isAMainFragment() {
		return false;
	}
	
	@Override
	protected boolean moduleCanShowAdverts() {
		return false;
	}
	
	@Override
	protected boolean moduleCanHaveBackground() {
		return false;
	}
	
	/*
	 * --------------------------------
	 * Implementation of basic methods
	 * --------------------------------
	 */
	@Override
	public int getFragmentLayoutResource() {
		return R.layout.eventslist_fragment;
	}

	@Override
	public EventsListDesignProvider initDesignProvider() {
		// Both providers are shared singletons rather than built per fragment, so this fragment
		// uses them without owning them.
		return EventsListDesignProvider.getInstance();
	}

	@Override
	public EventsListProvider initProvider() {
		return EventsListProvider.getInstance();
	}
	
	@Override
	protected void bindViews(View v) {
		super.bindViews(v);
		mEventsListView = v.findViewById(R.id.eventslist_listview);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ret = super.onCreateView(inflater, container, savedInstanceState);
        // Requires mEventsListView to be bound by the time super.onCreateView returns. The stub's
        // layout and listener are set before it becomes the empty view, because the list makes it
        // visible while the adapter is empty and a ViewStub inflates on that first change.
        ViewStub viewStub = ret.findViewById(R.id.emptyview);
        viewStub.setLayoutResource(R.layout.empty_view_myeventslist);
        viewStub.setOnInflateListener(mOnInflateListener);
        mEventsListView.setEmptyView(viewStub);
        if (mMultiChoiceModeListener != null) {
            mEventsListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
            mEventsListView.setMultiChoiceModeListener(mMultiChoiceModeListener);
        }
		return ret;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

    /*
     *----------------------------------------------------------
     *---------------------- Events on List --------------------
     *----------------------------------------------------------
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    private void clearCacheOfSelectedItems() {
        // ListView returns checked ids only when its adapter has stable ids; the whole array goes
        // to the service in one extra.
        long[] ids = mEventsListView.getCheckedItemIds();
        Intent intent = new Intent(getActivity(), ClearCacheService.class);
        intent.putExtra("key_events_ids", ids);
        getActivity().startService(intent);
    }

    public void onEventMainThread(CacheClearedEvent event) {
        if (mAdapter != null) {
            // -3 is sent while clearing starts, and -2 for any other state.
            mAdapter.notifyEventProgress(event.eventId, (event.state == CacheClearedEvent.State.STARTED) ? -3 : -2);
        }
    }

    public void onEventMainThread(Application.OnCachedEventsChanged event) {
        if (mAdapter != null) {
        }
    }

    /**
     * Only posts the click on the bus; this fragment has no handler of its own for it.
     */
    private View.OnClickListener mOnSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new OnSearchEventClickEvent());
        }
    };

    private ViewStub.OnInflateListener mOnInflateListener = new ViewStub.OnInflateListener() {
        @Override
        public void onInflate(ViewStub stub, View inflated) {
            // Runs once, when the empty view is first shown and inflated, and wires its search
            // button to mOnSearchClickListener.
            View button = inflated.findViewById(R.id.button_search);
            button.setOnClickListener(mOnSearchClickListener);
        }
    };

}
