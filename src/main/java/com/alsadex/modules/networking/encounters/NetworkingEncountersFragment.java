/*
 * Shows the user's encounters in a list, with an empty view when there are none. Views are bound
 * first, then initViews attaches an adapter over an empty list, and onResume replaces its data
 * from NetworkingModuleProvider each time the fragment comes back. Tapping a row opens that
 * encounter's detail fragment, and an action bar item launches QrCodeActivity behind a short
 * loading dialog. statsAction records the page view with StatsManager and XitiManager.
 */
package com.alsadex.modules.networking.encounters;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.asynctasks.GoomeoAsyncTask;
import com.alsadex.common.ui.dialogs.LoadingDialog;
import com.alsadex.models.Encounter;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.networking.encounters.details.EncounterDetailsFragment;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.NetworkingModuleDesignProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;

import java.util.ArrayList;
import java.util.List;

public class NetworkingEncountersFragment
		extends GEBasicFragment<NetworkingModuleProvider, NetworkingModuleDesignProvider>
		implements AdapterView.OnItemClickListener {

	private EncountersListAdapter mAdapter;

	private ListView mListView;

	private View mEmptyView;

	@Override
	protected void bindViews(View mainView) {
		super.bindViews(mainView);
		mListView = (ListView) mainView.findViewById(R.id.listView_list);
		mEmptyView = mainView.findViewById(android.R.id.empty);
	}

	@Override
	protected void initViews() {
		mListView.setOnItemClickListener(this);

		// The adapter starts empty and real data arrives through refreshList in onResume, so the
		// empty view shows until then.
		mAdapter = new EncountersListAdapter(this,
				new ArrayList<Encounter>(), NetworkingModuleDesignProvider.getInstance());
		mListView.setAdapter(mAdapter);

		// Vue lorsque aucune donnée n'est présente
		mListView.setEmptyView(mEmptyView);

		// super.initViews runs last, after the adapter and the empty view are in place.
		super.initViews();
	}

	@Override
	protected boolean moduleCanShowAdverts() {
		// Both flags return true, opting this module in to adverts and a background.
		return true;
	}

	@Override
	protected boolean moduleCanHaveBackground() {
		return true;
	}

	@Override
	public void onResume() {
		// On rafraichie la liste pour etre sur de n'avoir que les encounters
		// a jour
		refreshList();
		// The list is reloaded above before the base class handles the resume.
		super.onResume();
	}

	/**
	 * Replaces the adapter's whole list with the provider's current encounters. setNewData closes
	 * the old list if it is Closeable and then redraws.
	 */
	public void refreshList() {
		List<Encounter> data = NetworkingModuleProvider.getInstance()
				.getEncounters();
		mAdapter.setNewData(data);
	}

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.list_layout_help;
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// clic sur un item : affichage du detail
		Encounter encounter = mAdapter.getItem(position);

		// The detail fragment receives only the encounter id. It is added under the tag "enc_det",
		// and the cast below requires the host activity to be a GEMainActivity.
		Fragment fragment = EncounterDetailsFragment.newInstance(encounter.getId());

		((GEMainActivity) getActivity()).addFragment(fragment, "enc_det");
	}

	private void launchQRCode() {
		// The loading dialog is shown in onPreExecute. The background step waits 100 ms and then
		// starts QrCodeActivity as a new task, and onPostExecute dismisses the dialog.
		new GoomeoAsyncTask<Void, Void, Void>() {
			LoadingDialog loadingDialog;
			Intent intent;

			@Override
			protected void onPreExecute() {
				loadingDialog = LoadingDialog.newInstance(null, Application.getInstance().getString(R.string.loading));
				loadingDialog.show(getFragmentManager(), null);
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				intent = new Intent(getActivity(), QrCodeActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);

				return null;
			}

			@Override
			protected void onPostExecute(Void aVoid) {
				super.onPostExecute(aVoid);
				loadingDialog.dismiss();
			}
		}.goomeoExecute();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The item is always shown in the action bar, with the dark or light barcode icon chosen
		// by GEBaseActivity.getThemedDrawable. Selecting it is handled in onOptionsItemSelected
		// below.
		menu.add(Menu.NONE, R.id.menu_qrcode, Menu.NONE, R.string.qrcode)
				.setIcon(((GEBaseActivity) getActivity())
						.getThemedDrawable(
								R.drawable.ic_action_barcode_holo_dark,
								R.drawable.ic_action_barcode_holo_light))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean rc;
		// Only the QR code item is handled here; any other id is passed to the base fragment, and
		// its result is returned.
		switch (item.getItemId()) {
		case R.id.menu_qrcode:
			launchQRCode();
			rc = true;
			break;
		default:
			rc = super.onOptionsItemSelected(item);
			break;
		}

		return rc;
	}

	@Override
	protected void statsAction() {
		// Base stats run first. Then the encounters module view is saved for the current event id,
		// and the page is sent to XitiManager.
		super.statsAction();
		StatsManager.getInstance().saveNetworkingEncountersModule(getEventID());
		XitiManager.getInstance(getActivity()).sendPage("3", "Rencontres");
	}

}
