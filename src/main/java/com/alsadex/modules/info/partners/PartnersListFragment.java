/*
 * Shows all partners of the information module in a list and opens a PartnerDetailsFragment for a
 * tapped row. doInBackgroundLoadData builds the adapter from the provider's partners. postLoadData
 * attaches it along with the empty view, divider tint and click handling. onDestroy closes the
 * adapter's lazy list. The fragment asks for a background task and does not retain its instance.
 */
package com.alsadex.modules.info.partners;

import android.graphics.PorterDuff;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alsadex.R;
import com.alsadex.models.Partner;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.modules.stats.xiti.XitiParams;
import com.alsadex.providers.designproviders.moduledesignproviders.InfoModuleDesignProvider;
import com.alsadex.providers.moduleproviders.InfoModuleProvider;

/**
 * 
 * 
 * Information Partners module fragment to show the list of partners of the
 * information module.
 * 
 * 
 */
public class PartnersListFragment extends
GEBasicFragment<InfoModuleProvider, InfoModuleDesignProvider> implements AdapterView.OnItemClickListener {

  private PartnersListAdapter mAdapter;
  private ListView mListViewPartners;
  private View mEmptyView;

  @Override
  protected boolean getGERetainInstance() {
    return false;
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
    return true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mAdapter != null) {
      // Handing null to the adapter closes its lazy list, so the query results are released when
      // the fragment goes away.
      mAdapter.setNewData(null);
    }
  }

  @Override
  protected void bindViews(View v) {
    super.bindViews(v);
    mListViewPartners = v.findViewById(R.id.listView_list);
    mEmptyView = v.findViewById(android.R.id.empty);
  }

  @Override
  protected void initViews() {
    super.initViews();
  }

  @Override
  public int getFragmentLayoutResource() {
    return R.layout.list_layout;
  }

  @Override
  public InfoModuleDesignProvider initDesignProvider() {
    return InfoModuleDesignProvider.getInstance();
  }

  @Override
  public InfoModuleProvider initProvider() {
    return InfoModuleProvider.getInstance();
  }

  @Override
  protected Object doInBackgroundLoadData() {
    // The adapter is created before the superclass step, and postLoadData relies on it being set.
    mAdapter = new PartnersListAdapter(getTopParentFragment().getActivity(),
        getProvider().getPartners(), getDesignProvider());
    return super.doInBackgroundLoadData();
  }

  @Override
  protected boolean shouldLaunchBgTask() {
    return true;
  }

  @Override
  protected void postLoadData(Object result) {
    mListViewPartners.setAdapter(mAdapter);
    mListViewPartners.setEmptyView(mEmptyView);
    // Tints the list divider with the design provider's text color.
    mListViewPartners.getDivider().setColorFilter(getDesignProvider().getTextColor(),
        PorterDuff.Mode.MULTIPLY);
    mListViewPartners.setOnItemClickListener(this);

    // The superclass step runs only after the list is fully wired.
    super.postLoadData(result);
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Partner p = (Partner) mAdapter.getItem(position);
    // The partner goes through newInstance so that the details fragment reads it from its
    // arguments. The hosting activity must be a GEMainActivity, which adds the fragment under the
    // tag partner_det.
    Fragment fragment = PartnerDetailsFragment.newInstance(p);
    ((GEMainActivity) getTopParentFragment().getActivity()).addFragment(fragment, "partner_det");
  }

  @Override
  protected void statsAction() {
    super.statsAction();

    // Records the partners view for this event through StatsManager, then sends a Partenaires page
    // under the Infos sub-site to Xiti.
    StatsManager.getInstance().saveInfoPartners(getEventID());
    XitiManager.getInstance(getTopParentFragment().getActivity()).sendPage(XitiParams.SubSite.Infos, "Partenaires");
  }
}
