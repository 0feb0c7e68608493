/*
 * Shows one category's pictures in a GridView and opens a full-screen gallery when one is tapped.
 * The list type is stored in the arguments by newInstance and read back in onCreateView. initViews
 * uses it to fetch the category's pictures and its title from the provider. A tap sends a stats
 * page, turns the adapter's current list into one string per picture and starts GEGalleryActivity
 * at the tapped position. The column count comes from an integer resource and is read again on
 * configuration changes. On destroy the adapter's list is released through setNewData(null).
 */
package com.alsadex.modules.media.pictures;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alsadex.R;
import com.alsadex.common.ui.gallery.GEGalleryActivity;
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

public class PicturesListFragment extends MediaBaseFragment implements AdapterView.OnItemClickListener {

    public static final String KEY_CATEGORY = "key_category";
	
	private static final String KEY_MEDIA_LIST_TYPE = "key_media_list_type";
    private GridView mGridView;
    private PicturesListAdapter mAdapter;
    private View mEmptyView;
    private CategoryMedia mCategory;
    private TitleBlock mBlock;

    private int mSize;

    private String mImages;

    private TypesAdapter.MediaListType mType;

    /**
     * Builds the base bundle for the module id and adds the list type, which onCreateView later
     * reads back.
     */
    public static PicturesListFragment newInstance(String moduleId, TypesAdapter.MediaListType type) {
        PicturesListFragment fragment = new PicturesListFragment();
        Bundle bundle = buildBundle(moduleId);
		bundle.putSerializable(KEY_MEDIA_LIST_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean isAMainFragment() {
        return false;
    }

	@Override
	protected boolean shouldLaunchBgTask() {
		return false;
	}
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mType must be set before initViews runs, because initViews reads mType's current
        // category and would fail on null.
        mType = (TypesAdapter.MediaListType) getArguments().getSerializable(KEY_MEDIA_LIST_TYPE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        mGridView = v.findViewById(R.id.pictures_galery);
        mEmptyView = v.findViewById(android.R.id.empty);
        mBlock = v.findViewById(R.id.titleBlock);
        mBlock.setDesign(MediaModuleDesignProvider.getInstance());
        // The column count is a resource value, so it can differ between configurations.
        mGridView.setNumColumns(getResources().getInteger(R.integer.gridview_pictures_num_columns));
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_media_pictures;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mGridView.setOnItemClickListener(this);

        MediaModuleProvider provider = getProvider();

        // Only media of kind "picture" in the list type's current category are fetched; the same
        // category id is then used to look up the title.
        List<Media> pictures = provider.getMedia(mType.getCurrentCategory(), "picture");
        mAdapter = new PicturesListAdapter(getActivity(), pictures, getDesignProvider());

        mCategory = getProvider().getCategory(mType.getCurrentCategory());
        mGridView.setAdapter(mAdapter);
        // With an empty or null list the grid shows mEmptyView instead.
        mGridView.setEmptyView(mEmptyView);

        // The title is only set when the category lookup finds something; otherwise the title
        // block keeps its text.
        if (mCategory != null) {
            mBlock.setTextView1(mCategory.getName());
        }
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
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // The adapter position equals the index in the list, so i is also the start index passed
        // to the gallery.
        Media med = mAdapter.getItem(i);
        XitiManager.getInstance(getActivity()).sendPage(XitiParams.SubSite.Media, "Autres", "Zoom", med.getName());

        String[] images = getPicturesArrayFromMediaList(mAdapter.getPicturesList());
        // The images array matches the adapter list in order and size, so position i in the
        // gallery is the tapped picture.
        startActivity(GEGalleryActivity.buildIntent(getActivity(), getDesignProvider().getActionBarTitle(), images, i, false, false, getDesignProvider().getActionBarTitle()));
    }

    private String[] getPicturesArrayFromMediaList(List<Media> list) {
        // A null list yields null rather than an empty array.
        if (list == null) return null;
        String[] ret = new String[list.size()];
        int i = 0;
        for (Media media : list) {
            // path and name are joined by the ASCII group separator
            ret[i] = media.getPath() + (char) 0x1D + (media.getName() == null ? "" : media.getName());
            i++;
        }
        return ret;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The column count is read again because the integer resource may change with the new
        // configuration.
        mGridView.setNumColumns(getResources().getInteger(R.integer.gridview_pictures_num_columns));
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            // Passing null makes the adapter close a Closeable list and report zero items.
            mAdapter.setNewData(null);
        }
    }

    @Override
    protected void statsAction() {
        super.statsAction();
        // The module visit is recorded with the event and module ids, and a home page view is sent
        // for the photos section.
        StatsManager.getInstance().saveMediaPicturesModule(getEventID(), getModuleId());
        XitiManager.getInstance(getActivity()).sendPage(XitiParams.SubSite.Media, "Photos", "Accueil");
    }
}
