/*
 * Pager adapter that maps each media type name to a page fragment. For each position it keeps a
 * MediaListType, a pair of stacks recording whether the page shows a category list or a media list
 * and which category was picked; that object goes into the page fragment's arguments. Types the
 * provider reports as having categories start on a category list, and the others go straight to
 * the picture, movie or file list. mCurrentPosition, set from the pager, decides which page's
 * child back stack backPressed pops.
 */
package com.alsadex.modules.media;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.alsadex.common.adapters.TaggedFragmentStatePagerAdapter;
import com.alsadex.models.MediaModule;
import com.alsadex.modules.media.categories.CategoriesMediaListFragment;
import com.alsadex.modules.media.files.FilesListFragment;
import com.alsadex.modules.media.movies.MoviesListFragment;
import com.alsadex.modules.media.pictures.PicturesListFragment;
import com.alsadex.providers.moduleproviders.MediaModuleProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class TypesAdapter extends TaggedFragmentStatePagerAdapter {
    private MediaModule mModule;

    private int mCurrentPosition;

    private MediaModuleProvider mProvider;

    private List<String> mMediaTypes;

    private List<MediaListType> mTypes;

    public TypesAdapter(FragmentManager fm, List<String> types, MediaModuleProvider provider, MediaModule module) {
        super(fm);
        mModule = module;
        mProvider = provider;
        mMediaTypes = types;
        mCurrentPosition = 0;
        mTypes = new ArrayList<MediaListType>();
    }

    @Override
    public Fragment getItem(int position) {
        // A page the fragment manager still holds under this position's tag is returned as is,
        // without building a new one.
        Fragment ret = getFragmentManager().findFragmentByTag(getTag(position));
        if (ret == null) {
            MediaListType type;

            if (mTypes.size() > position) {
                type = mTypes.get(position);
            } else {
                type = null;
            }

            // The type is derived once per position from hasCategories and reused if the page
            // fragment is built again later.
            if (type == null) {
                if (mProvider.hasCategories(mMediaTypes.get(position))) {
                    type = new MediaListType(MediaListType.TYPE_CATEGORIES_LIST, null);
                } else {
                    type = new MediaListType(MediaListType.TYPE_MEDIA_LIST, null);
                }

                if (mTypes.size() > position) {
                    mTypes.set(position, type);
                } else {
                    // Pads with empty entries so a position beyond size() lands at its own
                    // index.
                    while (mTypes.size() < position) {
                        mTypes.add(null);
                    }
                    // For example, with two stored entries and position 4, indices 2 and 3 become
                    // null and the new type lands at index 4.
                    mTypes.add(type);
                }
            }

            if (type.getCurrentType() == MediaListType.TYPE_CATEGORIES_LIST) {
                ret = CategoriesMediaListFragment.newInstance(mProvider.getModuleId(), this, type, mMediaTypes.get(position));
            } else if (type.getCurrentType() == MediaListType.TYPE_MEDIA_LIST) {
                String medType = mMediaTypes.get(position);
                // Type names other than picture, movie and other fall back to a category list
                // page.
                if (medType.equals("picture")) {
                    ret = PicturesListFragment.newInstance(mProvider.getModuleId(), type);
                } else if (medType.equals("movie")) {
                    ret = MoviesListFragment.newInstance(mProvider.getModuleId(), type);
                } else if (medType.equals("other")) {
                    ret = FilesListFragment.newInstance(mProvider.getModuleId(), type);
                } else {
                    ret = CategoriesMediaListFragment.newInstance(mProvider.getModuleId(), this, type, mMediaTypes.get(position));
                }
            }

        }
        return ret;
    }

    public boolean backPressed() {
        // Finds the visible page by its tag and pops one entry from that page's child back stack;
        // returns false when the page has no view or nothing to pop, leaving back handling to the
        // caller.
        Fragment fragment = getFragmentManager().findFragmentByTag(getTag(mCurrentPosition));
        if (fragment != null && fragment.getView() != null) {
            FragmentManager childFm = fragment.getChildFragmentManager();
            if (childFm.getBackStackEntryCount() > 0) {
                childFm.popBackStack();
                return true;
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        return mMediaTypes == null ? 0 : mMediaTypes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The three known type names take their labels from the module; any other name is shown as
        // it is.
        return mMediaTypes.get(position).equals("picture") ? mModule.getPictureName()
                : mMediaTypes.get(position).equals("movie") ? mModule.getMovieName()
                : mMediaTypes.get(position).equals("other") ? mModule.getFileName()
                : mMediaTypes.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as gone after notifyDataSetChanged, so
        // pages are rebuilt through getItem.
        return POSITION_NONE;
    }

    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
    }

    /**
     * Navigation state for one page: the top of mTypes is the list kind on screen and the top of
     * mCategories the chosen category, one entry per level. A category page starts as types [1]
     * and categories [null]; picking category c makes them [1, 0] and [null, c].
     */
    public static class MediaListType implements Serializable {
        public static final int TYPE_CATEGORIES_LIST = 1;
        public static final int TYPE_MEDIA_LIST = 0;

        private Stack<Integer> mTypes;
        private Stack<String> mCategories;

        public MediaListType(int type, String category) {
            mTypes = new Stack<Integer>();
            mCategories = new Stack<String>();
            mTypes.push(type);
            mCategories.push(category);
        }

        public int getCurrentType() {
            return mTypes.lastElement();
        }

        public void addType(int type) {
            mTypes.push(type);
        }

        public String getCurrentCategory() {
            String category = null;
            try {
                // lastElement throws on an empty stack; that case is caught and reported as null.
                category = mCategories.lastElement();
            } catch (Exception ignored) {
            }
            return category;
        }

        public void addCategory(String category) {
            mCategories.push(category);
        }

        public Integer popType() {
            // Drops the top level and returns the kind now on top, or null once the stack is
            // empty: from [1, 0] it returns 1, and from [1] it returns null.
            if (mTypes.size() > 0) {
                mTypes.pop();
            }
            return mTypes.size() == 0 ? null : mTypes.lastElement();
        }

        public String popCategory() {
            if (mCategories.size() > 0) {
                mCategories.pop();
            }
            return mCategories.size() == 0 ? null : mCategories.lastElement();
        }
    }
}
