/*
 * Shows the external events of one events-launcher module and lets the user launch them,
 * initialize them, clear their cache or add one by code. The module comes from the provider on
 * first use. The base class's background hook returns the module's event list, and postLoadData
 * wraps it in the adapter. Code requests and list refreshes run as tasks on one background thread,
 * and their results come back as bus events that each handler first matches against this
 * fragment's event id and module id. Init-update and cache-clear services report through further
 * bus events, which are passed to the adapter as progress codes.
 */
package com.alsadex.modules.eventslauncher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;
import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.busevents.cache.CacheClearedEvent;
import com.alsadex.common.busevents.eventslist.NewEventsListEvent;
import com.alsadex.common.busevents.initupdate.InitUpdateEndedEvent;
import com.alsadex.common.busevents.initupdate.NotifyInitUpdateProgressEvent;
import com.alsadex.common.ui.views.GEViewFlipper;
import com.alsadex.models.EventsLauncherModule;
import com.alsadex.models.ExternalEvent;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.InitProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.EventsLauncherModuleDesignProvider;
import com.alsadex.providers.moduleproviders.EventsLauncherModuleProvider;
import com.alsadex.services.ClearCacheService;
import com.alsadex.services.MultipleInitUpdateIntentService;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.IntentUtils;
import com.alsadex.utils.ViewUtils;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.circularprogressbar.CircularProgressDrawable;

import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventsListFragment
        extends GEBasicFragment<EventsLauncherModuleProvider, EventsLauncherModuleDesignProvider>
        implements AdapterView.OnItemClickListener,
        SearchView.OnQueryTextListener {

    /**
     * Argument key under which newInstance stores the module id that getModuleId reads back.
     */
    private static String KEY_MODULEID = "key_moduleID";

    private EventsListAdapter mAdapter;
    private AutoCompleteEventsAdapter mAutoCompleteEventsAdapter;

    /**
     * A single worker thread, so a code request and the refresh queued after its success run one
     * at a time in submission order. It is shut down in onDestroy, after which execute throws
     * RejectedExecutionException.
     */
    private Executor mExecutor = Executors.newSingleThreadExecutor();

    private ListView mEventsListView;
    private ViewStub mEmptyView;
    private TextView mTextView;

    /**
     * Text for the empty view, kept here because the empty view's stub may not be inflated yet
     * when setRetrieveState runs; the inflate listener applies it later.
     */
    private String mCurrentEmptyViewText;

    private EventsLauncherModule mModule;

    private GEViewFlipper mFlipper;
    private Button mButton;
    private EditText mEditText;
    private View mSendButton;

    private CircularProgressBar mCircularProgressBar;

    private MenuItem mSearchItem;
    private SearchView mSearchView;

    /**
     * Contextual action mode for the list's multiple-choice mode: the title shows the checked-item
     * count and the single delete action clears the cache of the checked events.
     */
    private AbsListView.MultiChoiceModeListener mModeListener = new AbsListView.MultiChoiceModeListener() {
        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
            // The checked count is passed twice, once to pick the plural form and once as the
            // format argument; for example, 3 checked items picks the form for 3 and prints 3.
            mode.setTitle(getResources().getQuantityString(R.plurals.plural_selected_elements, mEventsListView.getCheckedItemCount(), mEventsListView.getCheckedItemCount()));
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.setTitle(getResources().getQuantityString(R.plurals.plural_selected_elements, mEventsListView.getCheckedItemCount(), mEventsListView.getCheckedItemCount()));
            // The only action added; its id is what onActionItemClicked matches.
            menu.add(0, R.id.menu_delete, 0, R.string.delete).setIcon(R.drawable.ic_action_trash_holo_light);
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
                    // Finishing the mode after starting the service also clears the list's checked
                    // items.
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
    };

    /*
     * ------------- *
     * Constructors  *
     * ------------- *
     */
    public static EventsListFragment newInstance(String moduleID) {
        // The module id goes into the arguments bundle so it survives the system re-creating the
        // fragment; getModuleId reads it from there.
        EventsListFragment ret = new EventsListFragment();
        Bundle args = new Bundle();
        args.putString(KEY_MODULEID, moduleID);
        ret.setArguments(args);
        return ret;
    }

    /**
     * Fetches the module from the provider on the first call and caches it; the title, the
     * add-code switch and the background load all go through here.
     */
    protected EventsLauncherModule getModule() {
        if (mModule == null) {
            mModule = getProvider().getModule();
        }
        return mModule;
    }

    protected String getModuleId() {
        // Requires the arguments set by newInstance; without them getArguments returns null.
        return getArguments().getString(KEY_MODULEID);
    }

    /*
     * --------- *
     * Overrides *
     * --------- *
     */
    @Override
    protected boolean getGERetainInstance() {
        return false;
    }

    /*
     * -------------------------------- *
     * Implementation of basic methods  *
     * -------------------------------- *
     */
    @Override
    public int getFragmentLayoutResource() {
        return R.layout.eventslist_fragment;
    }

    @Override
    public EventsLauncherModuleDesignProvider initDesignProvider() {
        return new EventsLauncherModuleDesignProvider(getModuleId());
    }

    @Override
    public EventsLauncherModuleProvider initProvider() {
        // Both providers are built per fragment from the module id, and the data provider also
        // takes the event id from the base class.
        return new EventsLauncherModuleProvider(getEventID(), getModuleId());
    }

    @Override
    protected String getActionBarTitle() {
        return getModule().getName();
    }

    @Override
    protected List<ExternalEvent> doInBackgroundLoadData() {
        super.doInBackgroundLoadData();
        // Runs off the main thread; the list returned here arrives as the result argument of
        // postLoadData.
        return getModule().getExternalEventList();
    }

    @Override
    protected void postLoadData(Object result) {
        super.postLoadData(result);
        // The unchecked cast matches the list type returned by doInBackgroundLoadData.
        mAdapter = new EventsListAdapter(getActivity(), (List<ExternalEvent>) result);
        mEventsListView.setAdapter(mAdapter);
        mEventsListView.setOnItemClickListener(this);
        // While the adapter is empty the list makes the stub visible, which inflates it and
        // triggers mOnInflateListener.
        mEventsListView.setEmptyView(mEmptyView);
    }


    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        mEventsListView = v.findViewById(R.id.eventslist_listview);
        mEmptyView = v.findViewById(R.id.emptyview);
        // The stub's layout and inflate listener must be set before anything makes it visible,
        // because a ViewStub inflates on its first visibility change.
        mEmptyView.setLayoutResource(R.layout.empty_view_eventslist);
        mEmptyView.setOnInflateListener(mOnInflateListener);

        mFlipper = v.findViewById(R.id.flipper);
        mButton = v.findViewById(R.id.button_add_code);
        mEditText = v.findViewById(R.id.edittext_add_code);
        mSendButton = v.findViewById(R.id.imageview_send);
        mCircularProgressBar = v.findViewById(R.id.circularprogressbar);


        // The add-code controls appear only when the module's add-code flag is true.
        mFlipper.setVisibility(BooleanUtils.isTrue(getModule().getAddCode()) ? View.VISIBLE : View.GONE);
        // Mirrors the TextWatcher below, so the send button starts disabled while the field is
        // empty.
        mSendButton.setEnabled(!TextUtils.isEmpty(mEditText.getText()));

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mSendButton.setEnabled(!TextUtils.isEmpty(s));
            }
        });

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFlipper.reveal();
                showKeyboard(mEditText);
                // Set on every click, replacing any earlier listener; the flipper hides again as
                // soon as it loses focus.
                mFlipper.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            mFlipper.hide();
                        }
                    }
                });
            }
        });

        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the entry row, disables every view in the flipper, shows the spinner, then
                // queues the task with the current text. The ended and error handlers undo these
                // steps.
                mFlipper.hide();
                disableButton();
                showProgress();
                mExecutor.execute(new RequestExternalEventTask(getProvider(), mEditText.getText().toString(), null));
            }
        });

        // A long press starts the contextual mode handled by mModeListener, and its checked ids
        // feed clearCacheOfSelectedItems.
        mEventsListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        mEventsListView.setMultiChoiceModeListener(mModeListener);
    }

    private void showProgress() {
        mCircularProgressBar.setVisibility(View.VISIBLE);
    }

    private void stopProgress() {
        // Lets the progress animation wind down and hides the bar only in the end callback, so it
        // is not cut off mid-animation.
        mCircularProgressBar.progressiveStop(new CircularProgressDrawable.OnEndListener() {
            @Override
            public void onEnd(CircularProgressDrawable circularProgressDrawable) {
                mCircularProgressBar.setVisibility(View.GONE);
            }
        });
    }


    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the adapter's data, then stops the executor, which lets queued tasks finish but
        // accepts no new ones.
        if (mAdapter != null) {
            mAdapter.setNewData(null);
        }
        ((ExecutorService) mExecutor).shutdown();
    }

    /**
     * Switches the empty-view text between the loading and empty messages. The text is stored
     * first so it also applies if the stub inflates later.
     */
    public void setRetrieveState(boolean retrieving) {

        if (retrieving) {
            mCurrentEmptyViewText = getString(R.string.loading);
        } else {
            mCurrentEmptyViewText = getString(R.string.eventslist_empty);
        }
        updateEmptyTextViewText();
    }

    /**
     * Captures the text view when the stub inflates and applies whatever text setRetrieveState
     * last stored.
     */
    private ViewStub.OnInflateListener mOnInflateListener = new ViewStub.OnInflateListener() {
        @Override
        public void onInflate(ViewStub stub, View inflated) {
            mTextView = inflated.findViewById(R.id.textview);
            updateEmptyTextViewText();
        }
    };

    // --------------------------------------------------
    // Some functions to update DATA on list
    // --------------------------------------------------
    public void setInfoEventsListChanged(List<ExternalEvent> nList) {
        // Replaces the list data, reusing the adapter once it exists, then launches at most one
        // event whose id came in the activity's intent.
        if (mAdapter == null) {
            mAdapter = new EventsListAdapter(getActivity(), nList);
            mEventsListView.setAdapter(mAdapter);
        } else {
            mAdapter.setNewData(nList);
        }

        // A missing extra yields the default 0, which skips the auto-launch; for example, an
        // intent carrying id 42 launches the matching event from the new list once.
        Long evtId = getActivity().getIntent().getLongExtra("key_event_id", 0);

        if (evtId > 0) {
            // consume the requested event id so it is launched only once
            getActivity().getIntent().putExtra("key_event_id", 0);

            ExternalEvent infoEvent = null;

            // Linear search by event id: the first match wins, and with no match nothing is
            // launched.
            for (ExternalEvent event : nList) {
                if (evtId.equals(event.getEventId())) {
                    infoEvent = event;
                    break;
                }
            }

            if (infoEvent != null) {
                launchEvent(infoEvent);
            }
        }
    }

    /*
     *----------------------------------------------------------
     *---------------------- Events on List --------------------
     *----------------------------------------------------------
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Initialized events open at once. Others show the initializing animation and start the
        // init service, whose progress events reach the adapter through the handlers below.
        final ExternalEvent info = mAdapter.getItem(position);

        if (InitProvider.getInstance().isInitialized(info.getEventId())) {
            launchEvent(info);
        } else {
            mAdapter.animateInitializing(view);
            launchInit(info.getEventId());
        }
    }

    private void launchInit(long eventId) {
        // Checks initialization itself, so callers such as the request-ended handler need not; the
        // service gets the event id and an init flag.
        if (!InitProvider.getInstance().isInitialized(eventId)) {
            Intent intent = new Intent(getActivity(), MultipleInitUpdateIntentService.class);
            intent.putExtra("key_event_id", eventId);
            intent.putExtra("key_isinit", true);
            getActivity().startService(intent);
        }
    }

    private void launchEvent(ExternalEvent event) {
        // Records the event's languages under its id as a string, then sets the locale from the
        // map entry under that same key before the activity starts.
        GEMainActivity.addLangToMap(String.valueOf(event.getEventId()), event.getLangs(), event.getPlang());
        GEMainActivity.setLocaleLang(Application.mLangsMap.get(String.valueOf(event.getEventId())));

        launchEvent(event.getEventId(), event.getSplash());
    }

    private void launchEvent(long eventId, String splash) {
        final Intent intent = IntentUtils.buildNewEventIntent(getActivity(), eventId, splash);
        startActivity(intent);
    }

    /*
     *----------------------------------------------------------
     *---------------------- Private functions --------------------
     *----------------------------------------------------------
     */
    private void updateEmptyTextViewText() {
        // Does nothing until the empty view has been inflated; mOnInflateListener calls this again
        // at that point.
        if (mTextView != null) {
            mTextView.setText(mCurrentEmptyViewText);
        }
    }

    private void enableButton() {
        // Recursively enables every view inside the flipper, covering the add button, text field
        // and send button together.
        ViewUtils.setRecursiveEnabledForClass(View.class, mFlipper, true);
    }

    private void disableButton() {
        ViewUtils.setRecursiveEnabledForClass(View.class, mFlipper, false);
    }

    private void refreshList() {
        // Queued behind any running request on the single worker; the result returns as
        // OnRefreshEventsEnded.
        mExecutor.execute(new RefreshEventsListTask(getProvider()));
    }

    private void clearCacheOfSelectedItems() {
        // ListView returns checked ids only when its adapter has stable ids; the whole array goes
        // to the service in one extra.
        long[] ids = mEventsListView.getCheckedItemIds();
        Intent intent = new Intent(getActivity(), ClearCacheService.class);
        intent.putExtra("key_events_ids", ids);
        getActivity().startService(intent);
    }

    //-----------------------------------------------------------------------------------------
    //----------------------------------------- Search part -----------------------------------
    //-----------------------------------------------------------------------------------------
    @Override
    public boolean onQueryTextSubmit(String s) {
        searchForEvent(s);
        // Returning true marks the submit as handled, so the SearchView does not run its default
        // action.
        return true;
    }

    private void searchForEvent(String s) {

    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Returning false leaves text changes to the SearchView's default handling.
        return false;
    }

    public void onEventMainThread(NotifyInitUpdateProgressEvent event) {
        if (mAdapter != null) {
            // Indeterminate progress is sent as -1, otherwise the event's own progress value.
            mAdapter.notifyEventProgress(event.getEventId(), event.isDeterminate() ? event.getProgress() : -1);
        }
    }

    public void onEventMainThread(InitUpdateEndedEvent event) {
        if (mAdapter != null) {
            // Completion maps to 101 on success and -2 on failure; nothing happens before the
            // adapter exists.
            mAdapter.notifyEventProgress(event.getEventId(), event.isSuccess() ? 101 : -2);
        }
    }

    public void onEventMainThread(NewEventsListEvent event) {
        // A null list keeps the current data, but the retrieving state still ends, so the empty
        // view switches to the empty message.
        if (event.list != null) {
            setInfoEventsListChanged(event.list);
        }
        setRetrieveState(false);
    }

    public void onEventMainThread(EventsListActivity.OnRetrieveStateChanged event) {
        setRetrieveState(event.refreshing);
    }

    public void onEventMainThread(CacheClearedEvent event) {
        if (mAdapter != null) {
            // -3 is sent while clearing starts, and -2 for any other state.
            mAdapter.notifyEventProgress(event.eventId, (event.state == CacheClearedEvent.State.STARTED) ? -3 : -2);
        }
    }

    public void onEventMainThread(RequestExternalEventTask.RequestExternalEventEnded event) {

        // Bus events reach every subscriber, so results that belong to another event or module are
        // dropped here.
        if (event.getEventId() != getEventID() || !event.getModuleId().equals(getModuleId())) {
            return;
        }
        // Undoes the send-button steps, reloads the list so it includes the new event and starts
        // that event's initialization.
        stopProgress();
        refreshList();
        enableButton();
        launchInit(event.getExternalEvent().getEventId());
    }

    public void onEventMainThread(RequestExternalEventTask.RequestExternalEventError event) {
        if (event.getEventId() != getEventID() || !event.getModuleId().equals(getModuleId())) {
            return;
        }
        // Restores the controls and shows the error text in an alert-style message under the
        // action bar.
        stopProgress();
        enableButton();

        createCroutonUnderActionBar(event.getErrorMessage(), AppMsg.STYLE_ALERT).show();
    }

    public void onEventMainThread(RequestExternalEventTask.RequestExternalEventStarted event) {
        if (event.getEventId() != getEventID() || !event.getModuleId().equals(getModuleId())) {
            return;
        }
        // The spinner is shown here while the controls stay disabled until the ended or error
        // event arrives.
        showProgress();
        disableButton();
    }

    public void onEventMainThread(RefreshEventsListTask.OnRefreshEventsEnded event) {
        if (event.getEventId() != getEventID() || !event.getModuleId().equals(getModuleId())) {
            return;
        }
        // With no adapter yet, the refreshed list is dropped.
        if (mAdapter != null) {
            mAdapter.setNewData(event.getList());
        }
    }
}
