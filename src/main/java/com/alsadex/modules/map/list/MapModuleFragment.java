package com.alsadex.modules.map.list;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alsadex.R;
import com.alsadex.models.Plan;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.map.viewer.MapViewerFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.MapModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MapModuleProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Plans of a map module that has several and no "global" one; a tap opens the plan.
 */
public class MapModuleFragment extends GEBasicFragment<MapModuleProvider, MapModuleDesignProvider> implements AdapterView.OnItemClickListener {

    private static final String KEY_MODULE_ID = "key_module_id";

    private ListView mListView;
    private View mEmptyView;
    private List<Plan> mPlans;

    public static MapModuleFragment newInstance(String moduleId) {
        MapModuleFragment fragment = new MapModuleFragment();
        Bundle arguments = new Bundle();
        arguments.putString(KEY_MODULE_ID, moduleId);
        fragment.setArguments(arguments);
        return fragment;
    }

    private String getModuleId() {
        return getArguments().getString(KEY_MODULE_ID);
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.list_layout;
    }

    @Override
    protected MapModuleDesignProvider initDesignProvider() {
        return new MapModuleDesignProvider(getModuleId());
    }

    @Override
    protected MapModuleProvider initProvider() {
        return new MapModuleProvider(getEventID(), getModuleId());
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        mListView = (ListView) v.findViewById(R.id.listView_list);
        mEmptyView = v.findViewById(android.R.id.empty);
    }

    @Override
    protected boolean shouldLaunchBgTask() {
        return true;
    }

    @Override
    protected Object doInBackgroundLoadData() {
        mPlans = new ArrayList<>(getProvider().getPlans());
        return super.doInBackgroundLoadData();
    }

    @Override
    protected void postLoadData(Object result) {
        List<String> names = new ArrayList<>();
        for (Plan plan : mPlans) {
            names.add(MapModuleProvider.getPlanName(plan));
        }
        mListView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        mListView.setEmptyView(mEmptyView);
        mListView.setOnItemClickListener(this);
        super.postLoadData(result);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((MapViewerFragment.GEMapListener) getActivity()).onMapChanged(getModuleId(), mPlans.get(position).getId());
    }
}
