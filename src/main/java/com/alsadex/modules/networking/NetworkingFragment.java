/*
 * Shows the networking home list and routes taps to the networking screens. doInBackgroundLoadData
 * builds an adapter from the provider's items, and postLoadData attaches it. Each onResume also
 * starts a background refresh of item counts that updates the adapter if one exists. A
 * network-type tap first checks that the user has a visit card, and opens the login screen instead
 * when the provider's connection types require it. The "whothere" type can also require a GPS fix,
 * and in that case the webview opens from onLocationEnd instead of from the tap. Logout clears the
 * visit card and reopens login.
 */
package com.alsadex.modules.networking;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.asynctasks.GoomeoAsyncTask;
import com.alsadex.common.geoloc.gps.GESingleLocationManager;
import com.alsadex.exceptions.GoomeoException;
import com.alsadex.models.Encounter;
import com.alsadex.models.NetworkItem;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.networking.adapters.NetworkingAdapter;
import com.alsadex.modules.networking.adapters.NetworkingListElement;
import com.alsadex.modules.networking.encounters.NetworkingEncountersFragment;
import com.alsadex.modules.networking.encounters.details.EncounterDetailsFragment;
import com.alsadex.modules.networking.login.NetworkingConnectionGlobalFragment;
import com.alsadex.modules.networking.webview.NetworkingWebFragment;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.NetworkingModuleDesignProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;
import com.alsadex.requesters.exceptions.NetworkException;
import com.alsadex.requesters.exceptions.RequesterException;
import com.alsadex.requesters.v3.old.NetworkItemsCountRequester;

import java.io.InputStream;
import java.util.List;

public class NetworkingFragment extends GEBasicFragment<NetworkingModuleProvider, NetworkingModuleDesignProvider> implements AdapterView.OnItemClickListener, GESingleLocationManager.OnGELocationListener {

    private ListView mListView;
    private NetworkingAdapter mAdapter;
    /**
     * Passed to setEmptyView in postLoadData so it shows when the list has no adapter or an empty
     * one.
     */
    private View mEmptyView;

    /**
     * Created on the first GPS-gated tap and replaced on each later one. onResume and onDestroy
     * forward to it only when it exists.
     */
    private GESingleLocationManager mLocationManager;
    private boolean mResumeClickedGPS;

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.list_layout;
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        mListView = (ListView) v.findViewById(R.id.listView_list);
        mEmptyView = v.findViewById(android.R.id.empty);
    }

    @Override
    protected void initViews() {
        mResumeClickedGPS = false;

        mListView.setOnItemClickListener(this);

        super.initViews();
    }

    @Override
    protected boolean moduleCanShowAdverts() {
        return true;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return true;
    }

    @Override
    protected void preLoadData() {
        super.preLoadData();
    }

    @Override
    protected Object doInBackgroundLoadData() {
        super.doInBackgroundLoadData();

        List<NetworkItem> items = getProvider().getItems();
        // The adapter is built off the main thread, but it is only attached to the ListView in
        // postLoadData.
        mAdapter = new NetworkingAdapter(getActivity(), items, getDesignProvider());

        return null;
    }

    @Override
    protected void postLoadData(Object result) {
        super.postLoadData(result);

        // An empty adapter is never attached. ListView shows its empty view whether the adapter is
        // null or empty, so both cases look the same.
        if (mAdapter.getCount() > 0) {
            mListView.setAdapter(mAdapter);
        }

        mListView.setEmptyView(mEmptyView);
    }

    @Override
    public NetworkingModuleDesignProvider initDesignProvider() {
        return NetworkingModuleDesignProvider.getInstance();
    }

    @Override
    public NetworkingModuleProvider initProvider() {
        return NetworkingModuleProvider.getInstance();
    }

    @Override
    public void onResume() {
        // The count refresh starts on every resume. If it completes before the first load creates
        // mAdapter, the adapter reads the saved counts when it is built.
        refreshItemsCount();

        if (mLocationManager != null) {
            mLocationManager.onResume();
        }

        if (mAdapter != null) {
            // Redraws rows on return so they show any counts or card state that changed while the
            // fragment was paused.
            mAdapter.notifyDataSetChanged();
        }

        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (mLocationManager != null) {
            // Localizing is stopped before the fragment is destroyed, so no location result
            // reaches a destroyed fragment.
            mLocationManager.stopLocalizing();
        }

        super.onDestroy();
        if (mAdapter != null) {
            // Clearing the adapter's data after super.onDestroy drops its item list along with the
            // fragment.
            mAdapter.setNewData(null);
        }
    }

    /*****************************************************************
     ***				Launch other fragments						***
     ****************************************************************/

    private boolean checkRelaunchConnection() {
        // Returns true only when there is no visit card and the connection types are anything
        // other than a single "guest". For example, no card with ["guest"] gives false, and no
        // card with ["guest", "email"] gives true and opens login. No card with null or empty
        // types also gives false.
        Encounter myVisitCard = NetworkingModuleProvider.getInstance().getMyVisitCard();
        boolean relaunchConnection;

        if (myVisitCard == null) {

            String[] connectionTypes = NetworkingModuleProvider.getInstance().getConnectionTypes();
            if (connectionTypes != null && connectionTypes.length != 0) {

                if (connectionTypes.length == 1 && connectionTypes[0] != null && connectionTypes[0].equals("guest")) {
                    relaunchConnection = false;
                } else {
                    relaunchConnection = true;
                    relaunchConnection();
                }
            } else {
                relaunchConnection = false;
            }
        } else {
            relaunchConnection = false;
        }
        return relaunchConnection;
    }

    private void relaunchConnection() {
        // The false argument is passed as given.
        Fragment frag = NetworkingConnectionGlobalFragment.newInstance(false);
        ((GEMainActivity) getActivity()).addFragmentToFirstLevel(frag, "net_log");
    }

    private void launchNetworkingWebview(String url, String networkingWebviewType) {
        Fragment frag = NetworkingWebFragment.newInstance(url, networkingWebviewType);
        ((GEMainActivity) getActivity()).addFragment(frag, "net_web");
    }

    private void launchEncounters() {
        Fragment frag = new NetworkingEncountersFragment();
        ((GEMainActivity) getActivity()).addFragment(frag, "net_enc");
    }

    private void launchMCard() {
        // Without a visit card there is no details page to show, so the user is sent to log in
        // instead.
        Encounter encounter = NetworkingModuleProvider.getInstance().getMyVisitCard();
        if (encounter == null) {
            relaunchConnection();
        } else {
            Fragment frag = EncounterDetailsFragment.newInstance(encounter.getId());
            ((GEMainActivity) getActivity()).addFragment(frag, "enc_det");
        }
    }

    private void logout() {
        // The card is cleared first, so the list's next checks treat the user as logged out. The
        // current top fragment is then removed before the login screen is pushed.
        NetworkingModuleProvider.getInstance().clearMyVisitCard();
        ((GEMainActivity) getActivity()).removeLastFragment();
        relaunchConnection();
    }

    /*****************************************************************
     ***				Item click									***
     ****************************************************************/

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The adapter element decides the action. Element types not matched below are ignored.
        NetworkingListElement element = mAdapter.getItem(position);
        if (element instanceof NetworkingListElement.NetworkElement) {
            // When this returns true the login screen has already opened, so the tap does nothing
            // more.
            if (!checkRelaunchConnection()) {
                String type = ((NetworkingListElement.NetworkElement) element).getType();
                // The webview URL is the API host plus a fixed path, for example host +
                // "/webview/networking/whogo". An empty or unrecognised type opens nothing.
                String url = Application.getApiV3Host();

                if (!TextUtils.isEmpty(type)) {
                    if (type.equals("whothere")) {
                        url = url + "/webview/networking/whothere";
                        // With GPS required, only the location check starts here, and the webview
                        // opens from onLocationEnd if the user is found within range.
                        if (NetworkingModuleProvider.getInstance().gpsMustBeActivated()) {
                            checkGPSLocation();
                        } else {
                            launchNetworkingWebview(url, type);
                        }
                    } else if (type.equals("whogo")) {
                        url = url + "/webview/networking/whogo";
                        launchNetworkingWebview(url, type);
                    }
                }
            }



        } else if (element instanceof NetworkingListElement.EncounterElement) {
            launchEncounters();
        } else if (element instanceof NetworkingListElement.MCardElement) {
            launchMCard();
        } else if (element instanceof NetworkingListElement.MessageElement) {
            // The message entry opens its webview without the login check used for network
            // elements.
            launchNetworkingWebview(Application.getApiV3Host()+"/webview/networking/msge", "msge");
        }

    }

    /*****************************************************************
     *					Stats 										 *
     ****************************************************************/

    @Override
    protected void statsAction() {
        super.statsAction();
        // The networking visit is recorded for the current event before the page view is sent.
        StatsManager.getInstance().saveNetworking(getEventID());
        XitiManager.getInstance(getActivity()).sendPage("3", "Accueil_Networking");

    }

    /*****************************************************************
     ***				Menu										***
     ****************************************************************/

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The logout item is placed in the overflow menu and handled in onOptionsItemSelected.
        menu.add(Menu.NONE, R.id.menu_logout, Menu.NONE, R.string.sign_out).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.menu_logout:
                logout();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    private void refreshItemsCount() {
        // A new task starts on each call, so quick repeated resumes can leave several refreshes
        // running at once.
        RefreshItemsCountTask task = new RefreshItemsCountTask();
        task.goomeoExecute();
        addTask(task);
    }

    class RefreshItemsCountTask extends GoomeoAsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                InputStream is = new NetworkItemsCountRequester().request(Application.getInstance().getEventId());
                // The result is whether the provider saved the counts. Any requester, network or
                // app exception leads to false below.
                return NetworkingModuleProvider.getInstance().saveItemsCount(is);
            } catch (RequesterException | NetworkException | GoomeoException e) {
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The adapter can still be null when this finishes before the first load, so its
            // counts are refreshed only if it exists.
            if (result != null && result && mAdapter != null) {
                mAdapter.refreshItemsCount();
            }
        }

    }

    /*****************************************************************
     ***				GPS Management								***
     ****************************************************************/

    private void checkGPSLocation() {
        // A new manager is created on each tap, replacing the previous one after stopping it.
        // The two numbers are passed as given. The radius comes from the networking module
        // provider.
        if (mLocationManager != null) {
            mLocationManager.stopLocalizing();
        }
        mLocationManager = new GESingleLocationManager(getActivity(), getFragmentManager(), NetworkingModuleProvider.getInstance().getGpsRadius(), 50, 100);
        mLocationManager.setOnGELocationListener(this);
        mLocationManager.startLocalizing();
    }

    @Override
    public void onLocationEnd(boolean found) {
        // A found location opens the same "whothere" webview as an un-gated tap. Otherwise the
        // user sees an out-of-range message.
        if (found) {
            launchNetworkingWebview(Application.getApiV3Host() + "/webview/networking/whothere", "whothere");
        } else {
            showError(null, this.getString(R.string.networking_gps_too_far));
        }
    }

    @Override
    public void onGPSDisabled() {
        // Only a toast is shown. The user must tap the entry again after enabling GPS.
        Toast.makeText(getActivity(), R.string.gps_disabled, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onErrorGPSNotSupported() {
        showError(null, this.getString(R.string.gps_unavailable));
    }
}
