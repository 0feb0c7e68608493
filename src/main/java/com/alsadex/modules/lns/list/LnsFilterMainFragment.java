/*
 * Shows a full-screen filter panel that stacks per-category filter fragments inside a
 * circular-reveal container, under a toolbar with OK and cancel buttons. The root filter fragment
 * is added once when the view is first created; addCategoryFragment then pushes deeper levels onto
 * the child back stack. The fragment's own enter and exit transitions drive the reveal radius. OK
 * reads the selected category ids from shared preferences, hands a filtered list fragment to the
 * host activity and then pops this panel; cancel only pops it.
 */
package com.alsadex.modules.lns.list;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.animations.InterpolatorUtils;
import com.alsadex.common.ui.views.CircularRevealLayout;
import com.alsadex.models.LnsCategory;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.base.GELnsBasicFragment;

import java.util.ArrayList;
import java.util.Set;

public class LnsFilterMainFragment extends GELnsBasicFragment {

    private View mToolbar;
    private View mCancelButton;
    private CircularRevealLayout mCircularRevealLayout;
    private View mOKButton;

    private FiltersManager mFiltersManager;

    public static LnsFilterMainFragment newInstance(String moduleId) {
        Bundle args = new Bundle();
        GELnsBasicFragment.collectArguments(moduleId, args);
        LnsFilterMainFragment ret = new LnsFilterMainFragment();
        ret.setArguments(args);
        return ret;
    }

    @Override
    public int getFragmentLayoutResource() {
        return R.layout.lns_filters_main_fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = super.onCreateView(inflater, container, savedInstanceState);
        // Runs after super has inflated the layout, so the circularRevealLayout container already
        // exists for the child transaction.
        addFirstFragmentIfNeeded(savedInstanceState);
        return ret;
    }

	@Override
	protected void initViews() {

        mToolbar.setBackgroundColor(getResources().getColor(R.color.ge_actionbar_text_color));
        mOKButton.setOnClickListener(mOkClickListener);
        mCancelButton.setOnClickListener(mCancelClickListener);
        // Swallow clicks so they don't reach the views underneath
        mCircularRevealLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
	}

    @Override
    public void onResume(){
        super.onResume();
    }

    private void addFirstFragmentIfNeeded(Bundle savedInstanceState) {
        FragmentManager fm = getChildFragmentManager();
        // On a restore the child FragmentManager rebuilds its own fragments, so adding the root
        // filter again would stack a duplicate over it.
        if (fm.getBackStackEntryCount() <= 0 && savedInstanceState == null) {
            fm.beginTransaction()
                    .add(R.id.circularRevealLayout,
                         LnsFilterFragment.newInstance(getModuleId(), null),
                         "filter")
                    .setTransition(FragmentTransaction.TRANSIT_NONE)
                    .commit();
        }
    }

    /**
     * Replaces the visible filter level with one scoped to the category and records it under
     * "filter#" plus the id, so Back returns to the previous level. The category must be non-null,
     * because getId is called on it twice.
     */
    public void addCategoryFragment(LnsCategory category) {
        FragmentManager fm = getChildFragmentManager();
            fm.beginTransaction()
                    .replace(R.id.circularRevealLayout,
                            LnsFilterFragment.newInstance(getModuleId(), category),
                        "filter#" + category.getId())
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack("filter#" + category.getId())
                    .commit();
    }

    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        mToolbar = v.findViewById(R.id.toolbar);
        mCancelButton = v.findViewById(R.id.toolbar_cancel);
        mOKButton = v.findViewById(R.id.toolbar_ok);
        mCircularRevealLayout = (CircularRevealLayout) v.findViewById(R.id.circularRevealLayout);
        // Measured sizes are zero until the first layout pass, so the reveal center is computed
        // here and the listener removes itself so it runs only once.
        mCircularRevealLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mCircularRevealLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Puts the reveal center over the middle of a floating button at the bottom-right
                // corner. For example, with fab_margin 16 and fab_size 56, margin is 16 + 28 = 44,
                // so a 1080×1920 layout gets its center at (1036, 1876).
                float margin = getResources().getDimension(R.dimen.fab_margin)
                               + (getResources().getDimension(R.dimen.fab_size) / 2);
                mCircularRevealLayout.setCenter(
                        mCircularRevealLayout.getMeasuredWidth() - margin,
                        mCircularRevealLayout.getMeasuredHeight() - margin);
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
    }

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clears every item added to the menu so the panel shows no overflow actions, leaving only
		// the toolbar's OK and cancel.
		menu.clear();
	}

    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        // Ignores the transit and nextAnim arguments and maps animation progress onto the reveal
        // fraction: entering grows it from 0 to 1, and exiting shrinks it as 1 − t (t = 0.25 gives
        // 0.75).
        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                CircularRevealLayout.CIRCULAR_PROPERTY.set(mCircularRevealLayout, (enter) ? interpolatedTime : 1 - interpolatedTime);
            }
        };
        animation.setDuration(300L);
        animation.setInterpolator(InterpolatorUtils.FAST_OUT_SLOW_IN_INTERPOLATOR);
        // Keeps the final reveal state after the animation ends, so an exited panel stays
        // collapsed instead of snapping back open.
        animation.setFillAfter(true);
        if (!enter)
            animation.setStartOffset(150L);
        return animation;
    }

    private OnClickListener mOkClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Filters are applied before the panel is popped, so the filtered list is handed to
            // the activity while this fragment is still attached.
            applyFilters();
            closeFilters();
        }
    };

    private OnClickListener mCancelClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            closeFilters();
        }
    };

    private void applyFilters() {
        // A missing "filtersCatIds" set comes back as null and becomes an empty list, so the list
        // fragment always receives a non-null ArrayList.
        Set<String> selectedCategoryIds = Application.getInstance().getPreferences().getStringSet("filtersCatIds", null);
        ArrayList<String> arFiltersCatIds = new ArrayList<String>();
        if(selectedCategoryIds != null){
            for(String item : selectedCategoryIds){
                arFiltersCatIds.add(item);
            }
        }
        Fragment fragment = LnsListFragment.newInstance(getModuleId(), arFiltersCatIds);
        ((GEMainActivity) getActivity()).addFilteredFragment(fragment, "filters#" + getModuleId());
    }

    private void closeFilters() {
        // Pops the most recent entry of the parent FragmentManager's back stack. The pop is
        // asynchronous and does not return this fragment's result.
        getFragmentManager().popBackStack();
    }
}
