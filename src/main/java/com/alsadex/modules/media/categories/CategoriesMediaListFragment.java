/*
 * Page fragment that lists the categories of one media type and opens the chosen category's
 * picture, movie or file list in a child container above the list. Categories are read from the
 * provider in initViews, with no background load. Choosing a category pushes its ID and the
 * media-list kind onto this page's MediaListType, which goes into the detail fragment's arguments.
 * The list then fades out and the detail fragment is added to the child back stack; when that
 * stack empties, onBackStackChanged fades the list back in. A single category skips the list and
 * opens its media list directly.
 */
package com.alsadex.modules.media.categories;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsadex.R;
import com.alsadex.models.CategoryMedia;
import com.alsadex.modules.media.MediaBaseFragment;
import com.alsadex.modules.media.TypesAdapter;
import com.alsadex.modules.media.files.FilesListFragment;
import com.alsadex.modules.media.movies.MoviesListFragment;
import com.alsadex.modules.media.pictures.PicturesListFragment;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.modules.stats.xiti.XitiParams;
import com.alsadex.providers.moduleproviders.MediaModuleProvider;

import java.util.List;

public class CategoriesMediaListFragment extends MediaBaseFragment implements AdapterView.OnItemClickListener, FragmentManager.OnBackStackChangedListener {

    private static final String KEY_MEDIA_LIST_TYPE = "key_media_list_type";
    private static final String KEY_TYPE_ADAPTER = "key_type_adapter";
    private static final String KEY_MEDIA_TYPE = "key_media_type";
    public static final String KEY_CATEGORY = "key_category";

    private ListView mListView;
    private View mEmptyView;
    private TypesAdapter.MediaListType mType;

    private CategoriesMediaAdapter mAdapter;

    private String mMediaType;

    public static CategoriesMediaListFragment newInstance(String moduleId, TypesAdapter adapter, TypesAdapter.MediaListType type, String mediaType) {
        CategoriesMediaListFragment fragment = new CategoriesMediaListFragment();
        Bundle args = MediaBaseFragment.buildBundle(moduleId);
        args.putSerializable(KEY_MEDIA_LIST_TYPE, type);
        args.putString(KEY_MEDIA_TYPE, mediaType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isAMainFragment() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read before super.onCreateView, so mType and mMediaType are set for any
        // view setup that call performs.
        mType = (TypesAdapter.MediaListType) getArguments().getSerializable(KEY_MEDIA_LIST_TYPE);
        mMediaType = getArguments().getString(KEY_MEDIA_TYPE);
        View ret = super.onCreateView(inflater, container, savedInstanceState);
        // When the child back stack already holds a detail screen, such as after the page view is
        // rebuilt, the list starts hidden so it doesn't show behind that screen.
        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            mListView.setAlpha(0f);
            mListView.setVisibility(View.GONE);
        }
        return ret;
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        mListView = v.findViewById(R.id.listView_list);
        mEmptyView = v.findViewById(android.R.id.empty);
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.list_layout;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mListView.setOnItemClickListener(this);
        MediaModuleProvider provider = getProvider();
        List<CategoryMedia> list = provider.getCategories(mMediaType);
        // With exactly one category it is opened at once and the list is never filled; zero
        // categories leave the list without an adapter.
        if (list.size() == 1) {
            CategoryMedia cate = list.get(0);

            xitiManagerStat(cate);

            mType.addCategory(cate.getId());
            mType.addType(TypesAdapter.MediaListType.TYPE_MEDIA_LIST);
            Fragment newFragment = null;
            if (mMediaType.equals("picture")) {
                newFragment = PicturesListFragment.newInstance(getModuleId(), mType);
            } else if (mMediaType.equals("movie")) {
                newFragment = MoviesListFragment.newInstance(getModuleId(), mType);
            } else if (mMediaType.equals("other")) {
                newFragment = FilesListFragment.newInstance(getModuleId(), mType);
            }
            // No back stack entry is added here, so TypesAdapter.backPressed finds nothing to pop
            // on this page.
            if (newFragment != null) {
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, newFragment, "details")
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                        .commit();
            }
        } else if (list.size() > 1) {
            mAdapter = new CategoriesMediaAdapter(getActivity(), list, getDesignProvider());
            mListView.setAdapter(mAdapter);
            mListView.setEmptyView(mEmptyView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            // Passing null closes the adapter's list if it is Closeable and empties the adapter.
            mAdapter.setNewData(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The back stack listener is attached only while resumed, so changes made while paused
        // don't start the fade-in.
        getChildFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        getChildFragmentManager().removeOnBackStackChangedListener(this);
    }

    @Override
    protected boolean shouldLaunchBgTask() {
        // No background task is needed because categories are read synchronously in initViews.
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
    protected Object doInBackgroundLoadData() {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mAdapter is set only when there are two or more categories, the only case where rows can
        // be clicked.
        CategoryMedia cate = mAdapter.getItem(position);

        xitiManagerStat(cate);

        // Pushes a category and a media-list level, so [1] and [null] become [1, 0] and [null, id]
        // before mType is handed to the detail fragment.
        mType.addCategory(cate.getId());
        mType.addType(TypesAdapter.MediaListType.TYPE_MEDIA_LIST);
        Fragment newFragment = null;
        if (mMediaType.equals("picture")) {
            newFragment = PicturesListFragment.newInstance(getModuleId(), mType);
        } else if (mMediaType.equals("movie")) {
            newFragment = MoviesListFragment.newInstance(getModuleId(), mType);
        } else if (mMediaType.equals("other")) {
            newFragment = FilesListFragment.newInstance(getModuleId(), mType);
        }
        // The list fades out over the platform's medium animation time and is set to GONE at the
        // end, so it no longer takes touches under the detail screen.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mListView, "alpha", 0f).setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mListView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animator.start();
        if (newFragment != null) {
            // Using add plus addToBackStack gives TypesAdapter.backPressed an entry to pop, which
            // returns the user to the list.
            getChildFragmentManager()
                    .beginTransaction()
                    .addToBackStack(null)
                    .add(R.id.container, newFragment, "details")
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                    .commit();
        }
    }

    @Override
    public void onBackStackChanged() {
        // The list fades back in only once the last detail screen is popped, and it is made
        // visible at animation start so the fade can be seen.
        if (getChildFragmentManager().getBackStackEntryCount() == 0) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(mListView, "alpha", 1f).setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    mListView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
            animator.start();
        }
    }

    /**
     * Sends an analytics page hit named after the category and filed under a chapter label chosen
     * by media type; any type other than picture or movie uses the third label.
     */
    private void xitiManagerStat(CategoryMedia cate) {
        XitiManager xiti = XitiManager.getInstance(getActivity());
        if (mMediaType.equals("picture")) {
            xiti.sendPage(XitiParams.SubSite.Media, "Photos", cate.getName(), "Accueil");
        } else if (mMediaType.equals("movie")) {
            xiti.sendPage(XitiParams.SubSite.Media, "Videos", cate.getName(), "Accueil");
        } else {
            xiti.sendPage(XitiParams.SubSite.Media, "Autres", cate.getName(), "Accueil");
        }
    }
}
