/*
 * Shows the media of one category, chosen by a TypesAdapter.MediaListType, as a plain list whose
 * rows open the file in another app. newInstance stores the module id and list type in the
 * arguments, and onCreateView reads the type back. bindViews finds the list, empty view and title
 * block, and initViews loads the media from the module provider, fills the adapter and titles the
 * screen with the category name. Taps and the screen view are reported to StatsManager and
 * XitiManager, and onDestroy hands the adapter null so a Closeable list gets closed.
 */
package com.alsadex.modules.media.files;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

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

public class FilesListFragment extends MediaBaseFragment implements AdapterView.OnItemClickListener {
    public static final String KEY_CATEGORY = "key_category";
    private static final String KEY_MEDIA_LIST_TYPE = "key_media_list_type";

    private FilesListAdapter mAdapter;
    private TypesAdapter.MediaListType mType;
    private ListView mListView;
    private View mEmptyView;
    private TitleBlock mBlock;
    private CategoryMedia mCategory;

    /**
     * The list type is added as a Serializable under KEY_MEDIA_LIST_TYPE to the bundle from
     * MediaBaseFragment.buildBundle; onCreateView depends on finding it there.
     */
    public static FilesListFragment newInstance(String moduleId, TypesAdapter.MediaListType type) {
        FilesListFragment fragment = new FilesListFragment();
        Bundle args = MediaBaseFragment.buildBundle(moduleId);
        args.putSerializable(KEY_MEDIA_LIST_TYPE, type);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * These flags are hooks read by the base fragment; this screen answers false to each of them.
     */
    @Override
    protected boolean getGERetainInstance() {
        return false;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mType must be set before initViews runs, because initViews calls
        // mType.getCurrentCategory().
        mType = (TypesAdapter.MediaListType) getArguments().getSerializable(KEY_MEDIA_LIST_TYPE);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        // In this layout the list sits under the id pictures_galery; the android.R.id.empty view
        // is shown when the adapter has no rows.
        mListView = v.findViewById(R.id.pictures_galery);
        mEmptyView = v.findViewById(android.R.id.empty);
        mBlock = v.findViewById(R.id.titleBlock);
        mBlock.setDesign(MediaModuleDesignProvider.getInstance());

    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.module_media_files;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mListView.setOnItemClickListener(this);
        MediaModuleProvider provider = getProvider();

        // The provider gets the current category and "other" as its second argument; an empty
        // result leaves mEmptyView showing.
        List<Media> pictures = provider.getMedia(mType.getCurrentCategory(), "other");
        mAdapter = new FilesListAdapter(getActivity(), pictures, getDesignProvider());

        // The category lookup can return null, in which case the title block text is left unset.
        mCategory = getProvider().getCategory(mType.getCurrentCategory());

        mListView.setAdapter(mAdapter);
        mListView.setEmptyView(mEmptyView);
        if (mCategory != null)
            mBlock.setTextView1(mCategory.getName());

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null lets the adapter close its list if that list is Closeable; the null check
        // covers a fragment destroyed before initViews built the adapter.
        if (mAdapter != null) mAdapter.setNewData(null);
    }

    /**
     * Also false: this screen shows no adverts and no module background.
     */
    @Override
    protected boolean moduleCanShowAdverts() {
        return false;
    }

    @Override
    protected boolean moduleCanHaveBackground() {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Media med = mAdapter.getItem(position);

        // The tap is reported before the intent is launched, so it is counted even when no app can
        // open the file.
        XitiManager.getInstance(getActivity()).sendPage(XitiParams.SubSite.Media, "Autres", "Zoom", med.getName());

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The stored path is handed to Uri.parse as is; startActivity throws
        // ActivityNotFoundException when no app handles it, and the tap is then ignored.
        intent.setData(Uri.parse(med.getPath()));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app can open this file.
        }
    }

    @Override
    protected void statsAction() {
        // Records the module in StatsManager with the event and module ids, then sends the home
        // page view to XitiManager.
        super.statsAction();
        StatsManager.getInstance().saveMediaFilesModule(getEventID(), getModuleId());
        XitiManager.getInstance(getActivity()).sendPage(XitiParams.SubSite.Media, "Autres", "Accueil");
    }


}
