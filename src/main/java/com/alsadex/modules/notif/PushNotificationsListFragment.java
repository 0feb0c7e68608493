/*
 * Shows the current event's push notifications in a list, loaded off the main thread by PushLoader
 * and shown through PushAdapter. onViewCreated starts the loader. onLoadFinished builds the
 * adapter on the first result and swaps data into it on later ones. The same loader id is run
 * again after an item click, after a delete, or when an OnNotificationsChangedEvent for the
 * current event arrives while the fragment is resumed. A click marks an unread notification as
 * read and hands it to PushDispatcher, unless it has no module or names the notifications module
 * itself.
 */
package com.alsadex.modules.notif;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.FragmentBuilder;
import com.alsadex.common.busevents.push.OnNotificationsChangedEvent;
import com.alsadex.dispatchers.PushDispatcher;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.PushNotification;
import com.alsadex.modules.notif.adapters.PushAdapter;
import com.alsadex.modules.notif.loaders.PushLoader;
import com.alsadex.providers.moduleproviders.NotificationsModuleProvider;

import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PushNotificationsListFragment extends Fragment implements ViewStub.OnInflateListener, LoaderManager.LoaderCallbacks<List<PushNotification>>, AdapterView.OnItemClickListener {

    private ListView   mListView;
    /**
     * Created lazily by the first onLoadFinished and null until then; onDestroy hands it null so
     * it closes any LazyList it still holds.
     */
    private PushAdapter mPushAdapter;
    private ViewStub mEmptyView;

    public PushNotificationsListFragment() {

    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.list_notif_layout, container, false);

        // Clearing it makes onLoadFinished build a new adapter for the ListView just inflated,
        // instead of pushing data into an adapter bound to a discarded view.
        mPushAdapter = null;

        mListView = v.findViewById(R.id.listView_list);

        // As the list's empty view, the stub is inflated from notifications_empty the first time
        // the adapter reports no items, which triggers onInflate to set the message.
        mEmptyView = v.findViewById(android.R.id.empty);
        mEmptyView.setLayoutResource(R.layout.notifications_empty);
        mEmptyView.setOnInflateListener(this);
        mListView.setEmptyView(mEmptyView);

        mListView.setOnItemClickListener(this);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // PushLoader does not override onStartLoading, so without forceLoad the loader would be
        // created but never run loadInBackground.
        getLoaderManager().initLoader(R.id.loader_push, null, this).forceLoad();
    }

    @Override
    public void onInflate(ViewStub stub, View inflated) {
        TextView noMessage = inflated.findViewById(R.id.textview);
        noMessage.setText(R.string.notifications_empty);
    }

    @Override
    public void onResume() {
        // Registering here and unregistering in onPause means onEventMainThread only fires while
        // the fragment is resumed; events posted while paused do not reload the list.
        EventBus.getDefault().register(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPushAdapter != null)
            mPushAdapter.setNewData(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final PushNotification notification = (PushNotification) parent.getItemAtPosition(position);
        // Status 2 marks the notification as read
        if (notification.getStatus() < 2) {
            notification.setStatus(2);
            notification.update();
            // The new status is written before the reload, so the fresh query already sees it.
            // restartLoader drops the old loader and builds a new one, which also picks up the
            // current event id.
            getLoaderManager().restartLoader(R.id.loader_push, null, this).forceLoad();
        }
        // Only notifications that point to another module are dispatched; the rest stop after
        // being marked read.
        if (TextUtils.isEmpty(notification.getModule()) || notification.getModule().equals(NotificationsModuleProvider.menuId())) {
            return;
        }
        PushDispatcher pushDispatcher = new PushDispatcher(getActivity(), Application.getInstance().getEventId());
        pushDispatcher.dispatch(notification);
    }

    private void deleteSelectedItems() {
        // The array can hold positions whose value is false (unchecked after being checked), so
        // valueAt must be tested and keyAt gives the list position.
        SparseBooleanArray sparseBooleanArray = mListView.getCheckedItemPositions();
        int size = sparseBooleanArray.size();
        for (int i = 0; i < size; i++) {
            if (sparseBooleanArray.valueAt(i)) {
                PushNotification notification = mPushAdapter.getItem(sparseBooleanArray.keyAt(i));
                // Status 3 marks the notification as deleted
                notification.setStatus(3);
                notification.update();
            }
        }
        // initLoader returns the loader already registered under this id, so forceLoad re-queries
        // with it and keeps the event id it was built with.
        getLoaderManager().initLoader(R.id.loader_push, null, this).forceLoad();
    }

    @Override
    public Loader<List<PushNotification>> onCreateLoader(int id, Bundle args) {
        return new PushLoader(getActivity(), Application.getInstance().getEventId());
    }

    @Override
    public void onLoadFinished(Loader<List<PushNotification>> loader, List<PushNotification> data) {
        // Later results go through setNewData, which closes the previous LazyList before swapping,
        // so only one query result stays open.
        if (mPushAdapter != null)
            mPushAdapter.setNewData(data);
        else {
            mPushAdapter = new PushAdapter(getActivity(), data);
            mListView.setAdapter(mPushAdapter);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<PushNotification>> loader) {

    }

    public static PushNotificationsListFragment newInstance() {
        return new PushNotificationsListFragment();
    }

    /**
     * Lets code that works with FragmentBuilder create this screen and get its title resource
     * without knowing the class.
     */
    public static class PushNotificationsListFragmentBuilder implements FragmentBuilder {
        @Override
        public PushNotificationsListFragment buildFragment() {
            return newInstance();
        }

        @Override
        public int getTitleRes() {
            return R.string.pushs;
        }
    }

    public void onEventMainThread(final OnNotificationsChangedEvent event) {
        // Changes posted for other events are ignored, so only a change for the event being shown
        // triggers a reload.
        if (Application.getInstance().getEventId() == event.eventID) {
            getLoaderManager().initLoader(R.id.loader_push, null, this).forceLoad();
        }
    }
}
