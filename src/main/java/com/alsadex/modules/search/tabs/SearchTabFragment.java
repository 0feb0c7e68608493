/*
 * Shows one tab of search results as a list and opens a detail screen when a row is tapped.
 * newInstance packs the result type, module id and search text into the arguments, and initViews
 * reads them back. doInBackgroundLoadData uses them to fetch matching entities off the main
 * thread, and postLoadData wraps the result in a SearchableAdapter and binds it to the list. The
 * adapter is held by the fragment rather than by its view, so when the view is rebuilt initViews
 * reattaches it and shouldLaunchBgTask asks for no new load. onDestroy hands the adapter null so
 * it can close the old list.
 */
package com.alsadex.modules.search.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsadex.R;
import com.alsadex.entities.Searchable;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.search.ModulesAdapter;
import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.SearchModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.providers.moduleproviders.SearchModuleProvider;

import java.util.List;

public class SearchTabFragment extends
        GEBasicFragment<SearchModuleProvider, SearchModuleDesignProvider>
        implements AdapterView.OnItemClickListener {

    /**
     * Argument keys shared by newInstance, which writes them, and initViews, which reads them;
     * changing a key on one side only leaves the matching field null or zero.
     */
    private static final String KEY_POJOTYPE = "key_pojotype";
    private static final String KEY_SEARCH = "key_search";
    private static final String KEY_MODULEID = "key_moduleID";
    private ListView mListView;
    private SearchableAdapter mAdapter;
    private View mEmptyView;
    private int mType;
    private String mSearch;
    private String mModuleID;

    /**
     * The values travel in the argument Bundle rather than in fields, because Android keeps
     * fragment arguments when it recreates the fragment.
     */
    public static SearchTabFragment newInstance(int pojoType,
            String moduleID, String search) {
        SearchTabFragment f = new SearchTabFragment();

        Bundle args = new Bundle();
        args.putInt(KEY_POJOTYPE, pojoType);
        args.putString(KEY_MODULEID, moduleID);
        args.putString(KEY_SEARCH, search);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null makes the adapter close its current list if that list is Closeable, and
        // leaves its count at zero.
        if (mAdapter != null) {
            mAdapter.setNewData(null);
        }
    }

    @Override
    protected void bindViews(View rootView) {
        super.bindViews(rootView);
        mListView = rootView.findViewById(R.id.listView_list);
        mEmptyView = rootView.findViewById(android.R.id.empty);
    }

    @Override
    protected void initViews() {
        super.initViews();
        Bundle args = getArguments();
        mType = args.getInt(KEY_POJOTYPE);
        mSearch = args.getString(KEY_SEARCH);
        mModuleID = args.getString(KEY_MODULEID);

        mListView.setOnItemClickListener(this);
        // Only an adapter kept from an earlier load is reattached here; on the first pass mAdapter
        // is null and binding waits for postLoadData.
        if (mAdapter != null && mListView.getAdapter() != mAdapter) {
            mListView.setAdapter(mAdapter);
            // restore the saved list position
            restoreListPosition(mListView);
        }
    }

    @Override
    protected boolean shouldLaunchBgTask() {
        // True only until the first load has produced an adapter, so a rebuilt view reuses the
        // loaded rows instead of querying again.
        return mAdapter == null;
    }

    @Override
    protected Object doInBackgroundLoadData() {
        super.doInBackgroundLoadData();
        List<? extends Searchable> ret = null;
        // Only the LNS type is handled; any other type leaves ret null, which postLoadData turns
        // into an empty list with the empty view showing.
        switch (mType) {
            // LNS entities
            case ModulesAdapter.TYPE_LNS:
                // The provider is built for the current event and module on each load and returns
                // that module's entities filtered by mSearch.
                ret = new LnsModuleProvider(getEventID(), mModuleID)
                        .getEntitiesList(mModuleID, mSearch, null, false, false, false);
                break;
        }
        return ret;
    }

    @Override
    protected void postLoadData(Object result) {
        super.postLoadData(result);

        // The first result builds the adapter; later results replace its data, which closes the
        // previous list when it is Closeable.
        if (mAdapter == null) {
            mAdapter = new SearchableAdapter(getTopParentFragment().getActivity(),
                    (List<? extends Searchable>) result,
                    SearchModuleDesignProvider.getInstance());
        } else {
            mAdapter.setNewData((List<? extends Searchable>) result);
        }

        if (mListView.getAdapter() != mAdapter) {
            mListView.setAdapter(mAdapter);
        }
        // Set after the adapter is bound so that a null or empty result shows the empty view.
        mListView.setEmptyView(mEmptyView);

        restoreListPosition(mListView);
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
    protected AdapterView getCurrentListView() {
        return mListView;
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.list_layout;
    }

    @Override
    protected SearchModuleDesignProvider initDesignProvider() {
        return SearchModuleDesignProvider.getInstance();
    }

    @Override
    protected SearchModuleProvider initProvider() {
        return SearchModuleProvider.getInstance();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
        // Rows come from SearchableAdapter, so each item is a Searchable; only LnsEntity rows get
        // a details screen, added under the tag lns_det.
        Searchable item = (Searchable) adapterView.getItemAtPosition(i);
        Fragment fragment = null;
        String tag = null;

        if (item instanceof LnsEntity) {
            tag = "lns_det";
            fragment = LnsDetailsFragment.newInstance((LnsEntity) item, null);
        }

        // The details screen is pushed through the activity of the top parent fragment, which this
        // line casts to GEMainActivity.
        GEMainActivity mainActivity =
                ((GEMainActivity) getTopParentFragment().getActivity());
        mainActivity.addFragment(fragment, tag);
    }
}
