/*
 * Home design that pages the home buttons into grids inside a ViewPager, with a circle indicator
 * shown only when there is more than one page. initButtons splits the list into pages of
 * home_nb_buttons times the provider's line count, inflates one GridView per page backed by a
 * DashboardAdapter, and gives those views to a HomeButtonsAdapter on the pager. The list is kept
 * so that a configuration change rebuilds the pages, because the resource integer may resolve
 * differently after the change. Grid taps arrive in onItemClick and go to the HomeDesign
 * callbacks.
 */
package com.alsadex.modules.home.designs.dashboarddesign;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alsadex.R;
import com.alsadex.common.adapters.HomeButtonsAdapter;
import com.alsadex.libs.viewpagerindicator.CirclePageIndicator;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.home.designs.BlurryTopBarHomeDesign;
import com.alsadex.providers.designproviders.moduledesignproviders.HomeDesignProvider;

import java.util.ArrayList;
import java.util.List;

public class ClassicDesign extends BlurryTopBarHomeDesign implements AdapterView.OnItemClickListener {
    private ViewPager mViewPager;
    private CirclePageIndicator mCirclePageIndicator;
    private HomeButtonsAdapter mAdapter;

    private List<HomeButton> mHomeButtonList;

    public ClassicDesign(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.home_classic_design;
    }

    @Override
    public void setupViews(View parent) {
        super.setupViews(parent);

        // initButtons uses both the pager and the indicator, so setupViews must come before
        // setHomeButtons.
        mViewPager = parent.findViewById(R.id.viewpager);

        mCirclePageIndicator = parent.findViewById(R.id.viewflow_indicator_home_event);
    }

    @Override
    public void setHomeButtons(List<HomeButton> homeButtonList, GEBasicFragment fragment) {
        initButtons(homeButtonList);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Nothing is rebuilt if buttons were never set or the stored list was empty.
        if (mHomeButtonList != null && !mHomeButtonList.isEmpty()) {
            initButtons(mHomeButtonList);
        }
    }

    private void initButtons(List<HomeButton> homeButtonList) {
        // The list is stored even when the context is gone, so a later configuration change can
        // rebuild from it.
        mHomeButtonList = homeButtonList;

        Context context = getContext();
        if (context != null) {
            HomeDesignProvider design = HomeDesignProvider.getInstance();
            int nLines = design.getHomeButtonsNbLines();
            int nIcons = context.getResources().getInteger(R.integer.home_nb_buttons);
            List<List<HomeButton>> gridLists = new ArrayList<List<HomeButton>>();
            int i = 0;
            int oldPage = -1;
            if (homeButtonList != null && homeButtonList.size() > 0) {
                for (HomeButton but : homeButtonList) {
                    // In integer arithmetic (i / nIcons) / nLines equals i / (nIcons * nLines).
                    // With 4 icons and 3 lines, buttons 0 to 11 land on page 0 and button 12 on
                    // page 1. Both values must be positive, since a zero throws
                    // ArithmeticException.
                    int newPage = (i / nIcons) / nLines;
                    // i only grows, so pages are appended in order and get(newPage) always finds
                    // the page just created or the current one.
                    if (newPage > oldPage) {
                        gridLists.add(new ArrayList<HomeButton>());
                        oldPage = newPage;
                    }
                    List<HomeButton> currentPage = gridLists.get(newPage);
                    currentPage.add(but);
                    i++;
                }
            }
            List<HomeButton[]> gridArrays = new ArrayList<HomeButton[]>();
            for(List<HomeButton> list : gridLists) {
                gridArrays.add(list.toArray(new HomeButton[list.size()]));
            }
            List<View> layoutsList = new ArrayList<View>();
            LayoutInflater inflater = LayoutInflater.from(context);
            for(HomeButton[] list : gridArrays) {
                // The pager is passed for layout params only and the view is not attached. The
                // pager adapter owns the page views.
                View gridcontainer = inflater.inflate(R.layout.home_event_dashboard_grid, mViewPager, false);
                GridView grid = gridcontainer.findViewById(R.id.gridview_home_event_dashboard);
                // Every page's grid reports its taps to onItemClick.
                grid.setOnItemClickListener(this);
                grid.setAdapter(new DashboardAdapter(context, list, design.getHomeButtonsTxtColor()));
                layoutsList.add(gridcontainer);
            }
            // A null or empty list gives no pages, so the count is 0 and the indicator is hidden
            // below.
            mAdapter = new HomeButtonsAdapter(layoutsList.toArray(new View[layoutsList.size()]));
            mViewPager.setAdapter(mAdapter);

            if (mAdapter.getCount() <= 1) {
                mCirclePageIndicator.setVisibility(View.GONE);
            }
            else{
                mCirclePageIndicator.setVisibility(View.VISIBLE);
                mCirclePageIndicator.setColors(design.getCircleFlowIndicatorFillColor(), design.getCircleFlowIndicatorStrokeColor());
                // The indicator is bound to the pager only when it is shown.
                mCirclePageIndicator.setViewPager(mViewPager);
            }
        }
    }

    //region OnItemClickListener Implementation
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position belongs to the tapped page's own DashboardAdapter, so getItem returns the
        // button from that page's array.
        HomeButton b = (HomeButton) parent.getAdapter().getItem(position);
        if (b != null && getCallbacks() != null) {
            getCallbacks().onHomeButtonClick(b);
        }
    }
    //endregion

    @Override
    public void onButtonClicked(HomeTopButton button) {
        if (button != null && getCallbacks() != null) {
            getCallbacks().onHomeTopButtonClick(button);
        }
    }
}
