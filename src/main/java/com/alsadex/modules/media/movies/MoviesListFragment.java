/*
 * Shows the movie media of one category in a grid, with the category name in a title block, and
 * opens a tapped movie in whatever app can view its path. newInstance stores the module id and
 * list type in the arguments, and onCreateView reads the type back. bindViews finds the grid and
 * title block, onViewCreated sets the grid selector, and initViews loads the media from the module
 * provider into a MoviesListAdapter. Screen views and taps are reported to StatsManager and
 * XitiManager, and onDestroy hands the adapter null so a Closeable list gets closed.
 */
package com.alsadex.modules.media.movies;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alsadex.R;
import com.alsadex.common.ui.views.TitleBlock;
import com.alsadex.models.CategoryMedia;
import com.alsadex.models.Media;
import com.alsadex.modules.media.MediaBaseFragment;
import com.alsadex.modules.media.TypesAdapter;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.modules.stats.xiti.XitiParams;
import com.alsadex.providers.designproviders.moduledesignproviders.MediaModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MediaModuleProvider;

import java.util.List;

public class MoviesListFragment extends MediaBaseFragment implements AdapterView.OnItemClickListener {
    public static final String KEY_CATEGORY = "key_category";
    public static final String KEY_TYPE = "key_type";

    private MoviesListAdapter mAdapter;
    private TypesAdapter.MediaListType mType;
    private GridView mListView;
    private TitleBlock mBlock;
    private CategoryMedia mCategory;

    /**
     * The type is stored as a Serializable under KEY_TYPE in the bundle built by
     * MediaBaseFragment.buildBundle, and onCreateView reads it back from there.
     */
    public static MoviesListFragment newInstance(String moduleId, TypesAdapter.MediaListType type) {
        MoviesListFragment fragment = new MoviesListFragment();
        Bundle args = MediaBaseFragment.buildBundle(moduleId);
        args.putSerializable(KEY_TYPE, type);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * A hook of the base fragment; this screen also answers false to shouldLaunchBgTask,
     * moduleCanShowAdverts and moduleCanHaveBackground.
     */
    @Override
    protected boolean isAMainFragment() {
        return false;
    }

    /**
     * onCreateView overwrites mType from the arguments, so a type set here before the view is
     * created is lost at that point.
     */
    public void setMediaListType(TypesAdapter.MediaListType type) {
        this.mType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews calls mType.getCurrentCategory(), so the arguments must hold a type under
        // KEY_TYPE.
        mType = (TypesAdapter.MediaListType) getArguments().getSerializable(KEY_TYPE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        mListView = v.findViewById(R.id.pictures_galery);
        mBlock = v.findViewById(R.id.titleBlock);
        mBlock.setDesign(MediaModuleDesignProvider.getInstance());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The selector drawable is drawn over a pressed or focused cell of the grid.
        mListView.setSelector(ContextCompat.getDrawable(getActivity(), R.drawable.global_card_foreground));
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_media_movies;
    }

    @Override
    protected boolean shouldLaunchBgTask() {
        return false;
    }

    @Override
    protected void initViews() {
        super.initViews();

        mListView.setOnItemClickListener(this);
        MediaModuleProvider provider = getProvider();

        // The provider gets the current category and "movie" as its second argument; the same
        // category id then looks up the title.
        List<Media> pictures = provider.getMedia(mType.getCurrentCategory(), "movie");
        mAdapter = new MoviesListAdapter(getActivity(), pictures, getDesignProvider());
        mCategory = getProvider().getCategory(mType.getCurrentCategory());

        mListView.setAdapter(mAdapter);
        // A missing category leaves the title block text unset.
        if (mCategory != null) mBlock.setTextView1(mCategory.getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before initViews built the adapter; passing
        // null closes a Closeable list.
        if (mAdapter != null) mAdapter.setNewData(null);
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
    public void onConfigurationChanged(Configuration newConfig) {
        // Only delegates to the base class.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Media med = mAdapter.getItem(position);

        // The tap is reported with the media name before launching, so it is counted even when no
        // app opens the path.
        XitiManager.getInstance(getActivity()).sendPage(XitiParams.SubSite.Media, "Videos", "Zoom", med.getName());

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(med.getPath()));
        // Nothing is opened if no installed app can view the path.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app can view this path.
        }
    }

    @Override
    protected void statsAction() {
        super.statsAction();
        // Records the videos module in StatsManager with the event and module ids, then sends the
        // home page view to XitiManager.
        StatsManager.getInstance().saveMediaVideosModule(getEventID(), getModuleId());
        XitiManager.getInstance(getActivity()).sendPage(XitiParams.SubSite.Media, "Videos", "Accueil");
    }


}
