/*
 * Lists the filter categories under one category and lets the user pick which ones filter the
 * list, keeping the picks in the app preferences. A load step fetches the categories, keeps the
 * allowed ones and counts each one's children; postLoadData then attaches the adapter, which uses
 * those counts to show each row as a checkable leaf, a parent that opens a sub-category fragment,
 * or an "all" row. Picks are stored twice, as a key per category id and as the id set under
 * filtersCatIds, which the adapter reads on each bind to set a leaf's checkbox.
 */
package com.alsadex.modules.lns.list;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.view.SupportMenuInflater;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.animations.InterpolatorUtils;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.models.LnsCategory;
import com.alsadex.modules.lns.base.GELnsBasicFragment;
import com.alsadex.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class LnsFilterFragment extends GELnsBasicFragment implements AdapterView.OnItemClickListener {
    private static final String ARGS_CATEGORY = "args_category";
    private static String mModuleId;
    private List<LnsCategory> mLnsCategories;
    private final Map<LnsCategory, Integer> mLnsCategoryCountMap = new HashMap<>();
    private ListView mListView;
    private FiltersAdapter mAdapter;
    private Context mContext;
    /**
     * The preferences, editor and selected set are taken when the fragment is constructed; the
     * click handlers commit after each change.
     */
    private SharedPreferences prefs = Application.getInstance().getPreferences();
    private SharedPreferences.Editor editor = prefs.edit();
    /**
     * A copy is made because the set returned by getStringSet must not be modified in place; this
     * copy is what gets written back.
     */
    private Set<String> selectedCategoryIds = new HashSet<String>(prefs.getStringSet("filtersCatIds", new HashSet<String>()));

    /**
     * lnsCategory may be null, in which case the load passes null for both the parent id and the
     * category.
     */
    public static LnsFilterFragment newInstance(String moduleId, LnsCategory lnsCategory) {
        mModuleId = moduleId;

        Bundle args = new Bundle();
        collectArguments(moduleId, args);
        args.putParcelable(ARGS_CATEGORY, lnsCategory);

        LnsFilterFragment ret = new LnsFilterFragment();
        ret.setArguments(args);

        return ret;
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.lns_filter_fragment;
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        int animationId;

        int startOffset = 0;

        // Picks the animation from the transition type and direction; only an entering
        // TRANSIT_NONE is delayed, by 150 ms.
        switch (transit) {
            case FragmentTransaction.TRANSIT_NONE:
                if (enter) {
                    startOffset = 150;
                }
                animationId = enter ? R.anim.slide_in_right : android.R.anim.slide_out_right;
                break;
            case FragmentTransaction.TRANSIT_FRAGMENT_OPEN:
                animationId = enter ? R.anim.slide_in_right : R.anim.slide_out_left;
                break;
            case FragmentTransaction.TRANSIT_FRAGMENT_CLOSE:
                animationId = enter ? android.R.anim.slide_in_left : android.R.anim.slide_out_right;
                break;
            default:
                animationId = enter ? R.anim.slide_in_right : R.anim.slide_out_left;
                break;
        }

        Animation ret = AnimationUtils.loadAnimation(getActivity(), animationId);
        // Every animation runs 330 ms and keeps its end state.
        ret.setFillAfter(true);
        ret.setDuration(330);
        ret.setInterpolator(InterpolatorUtils.FAST_OUT_SLOW_IN_INTERPOLATOR);
        ret.setStartOffset(startOffset);
        return ret;
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        mListView = (ListView) v.findViewById(R.id.listview);
    }

    @Override
    protected void initViews() {
        super.initViews();
        mListView.setOnItemClickListener(this);
        // The application context is what the adapter uses for its image loads.
        mContext = getActivity().getApplicationContext();
    }

    @Override
    protected Object doInBackgroundLoadData() {
        super.doInBackgroundLoadData();

        LnsCategory lnsCategory = getArguments().getParcelable(ARGS_CATEGORY);

        // Fills mLnsCategories and the count map, both read by the adapter built in postLoadData.
        mLnsCategories = getProvider().getCategoriesNoEmpty(lnsCategory == null ? null : lnsCategory.getId(), lnsCategory);
        mLnsCategories = cleanCategoriesWithRightFilters();
        // Cleared so a repeated load keeps no counts for categories that are no longer listed.
        mLnsCategoryCountMap.clear();
        for (LnsCategory c : mLnsCategories) {
            mLnsCategoryCountMap.put(
                    c,
                    getProvider().getCategoriesNoEmpty(
                            c.getId(),
                            c, false).size());
        }

        return null;
    }

    //keeps the top-level categories listed in the module's filter settings and every sub-category with an id
    private List<LnsCategory> cleanCategoriesWithRightFilters() {
        List<LnsCategory> duplicate = new ArrayList<>();
        // The module's filter setting holds the allowed top-level ids as one string split on a
        // single separator character.
        String[] filtersArray = getModule().getLnsSettings().getFilters().split(String.valueOf('\35'));
        boolean ok = false;
        for (LnsCategory item : mLnsCategories) {
            if (isFirstCategoryLevel(item)) {
                ok = categoryIdExistsInSettings(filtersArray, item.getId());
                if (ok) {
                    duplicate.add(item);
                }
            } else {
                // Sub-categories are kept whenever their id is not null, without checking the
                // settings.
                if (item.getId() != null) {
                    duplicate.add(item);
                }
            }
        }
        return duplicate;
    }

    //returns whether the category is a top-level one (it has an id and no parent category)
    private boolean isFirstCategoryLevel(LnsCategory item) {
        return !TextUtils.isEmpty(item.getId()) && TextUtils.isEmpty(item.getIdCategoryParent());
    }

    //returns whether the category Id is allowed or not based on the module's filter settings
    private boolean categoryIdExistsInSettings(String[] filtersArray, String catId) {
        boolean ok;
        // Returns on the first match; an empty array gives false and a null id matches any first
        // element. Example: ids {"a","b"} with catId "b" return true on the second pass.
        for (String item : filtersArray) {
            ok = catId == null || catId.equals(item);
            if (ok) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void postLoadData(Object result) {
        super.postLoadData(result);
        mAdapter = new FiltersAdapter();
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        int type = mAdapter.getItemViewType(position);
        LnsCategory lnsCategory = mAdapter.getItem(position);

        // The "all" row toggles every row; other rows act by their view type.
        if (lnsCategory.getType().equals("all")) {
            checkUncheckAllItems(view, parent);
        } else {
            switch (type) {
                case FiltersAdapter.TYPE_LEAF:
                    CheckBox item;
                    // Calling getView with the clicked row as convertView reuses its holder and
                    // re-reads the stored set, so isChecked reflects the stored state before the
                    // toggle.
                    item = ((CheckBox) mAdapter.getView(position, view, parent).findViewById(R.id.checkbox));
                    boolean isChecked = item.isChecked();
                    String idCategory = mAdapter.getItem(position).getId();
                    // The per-id key and the id set change together: a checked row is removed from
                    // both, an unchecked one is added to both.
                    if (isChecked) {
                        editor.remove(idCategory);
                        selectedCategoryIds.remove(idCategory);
                    } else {
                        editor.putString(idCategory, "isChecked");
                        selectedCategoryIds.add(idCategory);
                    }
                    editor.putStringSet("filtersCatIds", selectedCategoryIds);
                    editor.commit();
                    // The box is flipped to the new state after that state is stored.
                    item.setChecked(!isChecked);
                    break;
                case FiltersAdapter.TYPE_PARENT:
                    launchSubCategory(lnsCategory);
                    break;
            }
        }
    }

    /**
     * The parent fragment must be a LnsFilterMainFragment, or the cast throws ClassCastException.
     */
    private void launchSubCategory(LnsCategory parent) {
        ((LnsFilterMainFragment) getParentFragment()).addCategoryFragment(parent);
    }

    static class ViewHolder {
        ViewGroup container;
        TextView textview;
        TextView arrow_forward;
        CheckBox checkBox;
        ImageView img;
    }

    /**
     * Decides by whether a preference key equal to the category id exists, so the key's value does
     * not matter. It changes only the per-id key and the row checkbox, not the filtersCatIds set,
     * and commits in every branch.
     */
    public void handleCategoryClick(int position, ViewHolder holder) {
        String catId = null;
        if (prefs.contains(mAdapter.getItem(position).getId())) {
            catId = (mAdapter.getItem(position).getId());
        }

        if (mAdapter.getItem(position).getType().equals("all")) {
            if (holder.checkBox.isChecked()) {
                unCheckAllItems();
            } else {
                checkAllItems();
            }
        } else {
            if (catId != null) {
                editor.remove(catId);
                holder.checkBox.setChecked(false);
            } else {
                editor.putString(mAdapter.getItem(position).getId(), getModuleId());
                holder.checkBox.setChecked(true);
            }
        }
        editor.commit();
    }

    public void unCheckAllItems() {
    }

    public void checkAllItems() {

    }

    /**
     * Only rows that currently have a child view are looked at. If any of them is unchecked, all
     * ids are selected; otherwise all ids are deselected.
     */
    public void checkUncheckAllItems(View view, AdapterView<?> parent) {

        CheckBox checkBoxes[] = new CheckBox[parent.getCount()];
        TextView[] idItem = new TextView[parent.getCount()];
        // Example: three visible rows with one unchecked give false, so every id is added and each
        // visible box is checked.
        boolean allChecked = true;
        for (int i = 0; i < parent.getCount(); i++) {
            View itemView = parent.getChildAt(i);
            // only the visible rows exist as child views
            if (itemView == null) {
                continue;
            }
            checkBoxes[i] = (CheckBox) itemView.findViewById(R.id.checkbox);
            idItem[i] = (TextView) itemView.findViewById(R.id.textview);
            if (checkBoxes[i] != null) {
                // A row counts only if it has both a checkbox and a text view.
                if (!checkBoxes[i].isChecked() && idItem[i] != null) {
                    allChecked = false;
                }
            }
        }
        // Clears the per-id keys of the listed categories before the set is written again.
        for (int j = 0; j < parent.getCount(); j++) {
            editor.remove(mAdapter.getItem(j).getId());
            if (checkBoxes[j] != null) {
                // Visible rows show the new state at once: unchecked when all were checked,
                // checked otherwise.
                checkBoxes[j].setChecked(!allChecked);
            }
            if (!allChecked) {
                // Adds every adapter id, including off-screen rows and the "all" row. When
                // unchecking, every adapter id is removed.
                selectedCategoryIds.add(mAdapter.getItem(j).getId());
            } else {
                selectedCategoryIds.remove(mAdapter.getItem(j).getId());
            }
        }
        editor.putStringSet("filtersCatIds", selectedCategoryIds);
        editor.commit();
    }

    class FiltersAdapter extends BaseAdapter {
        private static final int TYPE_LEAF = 0;
        private static final int TYPE_PARENT = 1;
        private static final int TYPE_ALL = 2;

        private LayoutInflater mInflater = LayoutInflater.from(getActivity());
        private SupportMenuInflater mOverflorInflater = new SupportMenuInflater(getActivity());

        @Override
        public int getCount() {
            // Zero rows until the load has set the category list.
            return mLnsCategories == null ? 0 : mLnsCategories.size();
        }

        @Override
        public LnsCategory getItem(int position) {
            return mLnsCategories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            LnsCategory category = getItem(position);
            // Every listed category has a count because the load put one in the map for each, and
            // a missing entry would throw on unboxing. Example: a count of 2 gives TYPE_PARENT and
            // 1 or 0 gives TYPE_LEAF, unless the type is "all".
            int value = mLnsCategoryCountMap.get(category);
            return category.getType().equals("all")
                    ? TYPE_ALL
                    : value > 1
                    ? TYPE_PARENT
                    : TYPE_LEAF;
        }

        @Override
        public int getViewTypeCount() {
            // Must cover the three type values 0 to 2 returned above, so ListView keeps a separate
            // recycle pool for each type.
            return 3;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            LnsCategory item = getItem(position);
            final ViewHolder holder;
            // New rows are inflated per type and their holder is stored as the tag; a recycled row
            // of the same type reuses that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                switch (type) {
                    case TYPE_LEAF:
                        convertView = mInflater.inflate(R.layout.lns_filter_item_leaf, parent, false);
                        holder.container = (ViewGroup) convertView;
                        holder.textview = (TextView) convertView.findViewById(R.id.textview);
                        holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                        final ViewHolder h = holder;
                        holder.container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handleCategoryClick(position, h);
                            }
                        });
                        holder.img = (ImageView) convertView.findViewById(R.id.imageview_list_item_category_img);
                        break;
                    case TYPE_PARENT:
                        convertView = mInflater.inflate(R.layout.lns_filter_item_parent, parent, false);
                        holder.textview = (TextView) convertView.findViewById(R.id.textview);
                        holder.arrow_forward = (TextView) convertView.findViewById(R.id.arrow_forward);
                        holder.container = (ViewGroup) convertView;
                        break;
                    case TYPE_ALL:
                        convertView = mInflater.inflate(R.layout.lns_filter_item_leaf, parent, false);
                        holder.container = (ViewGroup) convertView;
                        holder.textview = (TextView) convertView.findViewById(R.id.textview);
                        holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                        // The "all" row uses the leaf layout with its checkbox hidden, and its
                        // icon is loaded only when the row is first created.
                        holder.checkBox.setVisibility(View.GONE);
                        holder.img = (ImageView) convertView.findViewById(R.id.imageview_list_item_category_img);
                        if (!TextUtils.isEmpty(item.getIcon())) {
                            GEPicasso.loadWithPlaceHolder(mContext, item.getIcon()).into(holder.img);
                            holder.img.setVisibility(View.VISIBLE);
                        } else {
                            holder.img.setVisibility(View.GONE);
                        }
                        break;
                }
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            boolean isDateType = false;
            // Only leaf rows are rebound here; parent and "all" rows only get their text set
            // below.
            switch (type) {
                case TYPE_LEAF:
                    // The checked state and icon are set on every bind, so recycled rows show
                    // their own category.
                    Set<String> checkedIds = prefs.getStringSet("filtersCatIds", null);
                    // A missing set leaves every box unchecked.
                    holder.checkBox.setChecked(checkedIds != null && checkedIds.contains(getItem(position).getId()));
                    if (!TextUtils.isEmpty(item.getIcon())) {
                        GEPicasso.loadWithPlaceHolder(mContext, item.getIcon()).into(holder.img);
                        holder.img.setVisibility(View.VISIBLE);
                    } else {
                        holder.img.setVisibility(View.GONE);
                    }
                    String display = getItem(position).getDisplay();
                    // A leaf whose display is "date" shows its name as a formatted date.
                    isDateType = !TextUtils.isEmpty(display) && display.equals("date");
                    break;
            }

            if (isDateType) {
                // The name must then hold epoch milliseconds, or parseLong throws
                // NumberFormatException; it is shown in the app's current time zone.
                holder.textview.setText(DateUtils.getSchedulerDate(new Date(Long.parseLong(getItem(position).getName())),
                        Application.getInstance().getCurrentTimeZone()));
            } else {
                holder.textview.setText(getItem(position).getName());
            }

            // A new listener is set on every bind, so a click uses this row's current position,
            // not the one it was created for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(mListView, v, position, getItemId(position));
                }
            });

            return convertView;
        }
    }

}
