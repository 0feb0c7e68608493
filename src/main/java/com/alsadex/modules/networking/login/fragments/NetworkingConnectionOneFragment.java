/*
 * Shows the login choices as a list and sends the user's pick to the parent connection fragment.
 * The provider's connection codes are mapped to TypeSocialNetwork values in the same order and
 * handed to SocialNetworksAdapter. A click on a Twitter, Facebook or LinkedIn row starts the
 * matching requester with the parent fragment as its listener. Every other row calls one of the
 * parent's own choice callbacks. The parent fragment must be a NetworkingConnectionGlobalFragment,
 * since both the requesters and the callbacks rely on that cast.
 */
package com.alsadex.modules.networking.login.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;
import com.alsadex.R;
import com.alsadex.common.adapters.SocialNetworksAdapter;
import com.alsadex.common.adapters.SocialNetworksAdapter.TypeSocialNetwork;
import com.alsadex.common.socialnetworks.FacebookRequester;
import com.alsadex.common.socialnetworks.LinkedinRequester;
import com.alsadex.common.socialnetworks.TwitterRequester;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.networking.login.NetworkingConnectionGlobalFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.NetworkingModuleDesignProvider;
import com.alsadex.providers.moduleproviders.NetworkingModuleProvider;

public class NetworkingConnectionOneFragment extends
		GEBasicFragment<NetworkingModuleProvider, NetworkingModuleDesignProvider> implements
		OnItemClickListener {

	/**
	 * Bound in bindViews and filled in initListView, so bindViews has to run before initViews.
	 */
	private ListView mListView;
	private SocialNetworksAdapter mAdapter;

	@Override
	protected void bindViews(View v) {
		super.bindViews(v);
		mListView = (ListView) v.findViewById(R.id.listview);
	}

	@Override
	protected boolean getGERetainInstance() {
		return false;
	}

	@Override
	protected void initViews() {
		super.initViews();
		initListView();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected boolean shouldLaunchBgTask() {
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

	@Override
	public int getFragmentLayoutResource() {
		return R.layout.connection_fragment;
	}

	@Override
	public NetworkingModuleDesignProvider initDesignProvider() {
		return NetworkingModuleDesignProvider.getInstance();
	}

	@Override
	public NetworkingModuleProvider initProvider() {
		return NetworkingModuleProvider.getInstance();
	}

	private void initListView() {
		// The layout's list may be a StickyListHeadersListView; if so, its headers are kept from
		// sticking, and a plain ListView skips this step.
		if(mListView instanceof StickyListHeadersListView) {
			((StickyListHeadersListView) mListView).setAreHeadersSticky(false);
		}

		// Each code becomes one slot in types, in the same order, which sets the order of the
		// rows. For example, {"fb", "guest"} gives [FACEBOOK, GUEST]. If the provider returns
		// null, types stays null and goes to the adapter as it is.
		String[] connections = NetworkingModuleProvider.getInstance().getConnectionTypes();
		TypeSocialNetwork[] types = null;

		if(connections != null) {
			types = new TypeSocialNetwork[connections.length];
			int i = 0;

			for(String connection : connections) {
				if(connection.equals("tw")) {
					types[i] = TypeSocialNetwork.TWITTER;
				}else if(connection.equals("fb")) {
					types[i] = TypeSocialNetwork.FACEBOOK;
				}else if(connection.equals("ln")) {
					types[i] = TypeSocialNetwork.LINKEDIN;
				}else if(connection.equals("card")) {
					types[i] = TypeSocialNetwork.CARD;
				}else if(connection.equals("guest")) {
					types[i] = TypeSocialNetwork.GUEST;
				}else if(connection.equals("xing")) {
					types[i] = TypeSocialNetwork.XING;
				}else if(connection.equals("badge")) {
					types[i] = TypeSocialNetwork.BADGE;
				} else if(connection.equals("badgev")) {
                    types[i] = TypeSocialNetwork.BADGEV;
                }
				// i moves on for every code, so a code that matches none of the branches leaves
				// its slot null rather than shrinking the array.
				i++;
			}
		}

		// The adapter gets the top parent fragment's activity as its context.
		mAdapter = new SocialNetworksAdapter(getTopParentFragment().getActivity(), types);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's items are TypeSocialNetwork values, so the row's item can be cast
		// directly.
		TypeSocialNetwork type = (TypeSocialNetwork) parent.getItemAtPosition(position);
		NetworkingConnectionGlobalFragment fragment = (NetworkingConnectionGlobalFragment) getParentFragment();
		// The first three types fetch profile data through a requester, whose result goes to the
		// parent fragment as its OnSocialInfosReceived listener. Each click builds a new
		// requester. The remaining types leave the flow to the parent's callbacks.
		if(type == TypeSocialNetwork.TWITTER) {
			TwitterRequester requester = new TwitterRequester(getTopParentFragment().getActivity());
			requester.setOnSocialInfosReceivedListener(fragment);
			requester.request();
		} else if(type == TypeSocialNetwork.FACEBOOK) {
			FacebookRequester requester = new FacebookRequester(getTopParentFragment().getActivity());
			requester.setOnSocialInfosReceivedListener(fragment);
			requester.request();
		} else if(type == TypeSocialNetwork.LINKEDIN) {
			LinkedinRequester requester = new LinkedinRequester(getTopParentFragment().getActivity());
			requester.setOnSocialInfosReceivedListener(fragment);
			requester.request();
		} else if(type == TypeSocialNetwork.CARD) {
			fragment.onCardChosen();
		} else if(type == TypeSocialNetwork.GUEST) {
			fragment.onGuestChosen();
		} else if(type == TypeSocialNetwork.XING) {
			fragment.onXingChosen();
		} else if(type == TypeSocialNetwork.BADGE) {
			fragment.onBadgeChosen();
		} else if(type == TypeSocialNetwork.BADGEV) {
            fragment.onBadgeVChosen();
		}
	}

}
