/*
 * Shows one partner handed in through newInstance: a title block with its icon and name, then a
 * Description section and an Informations section built by hand inside a container layout.
 * doInBackgroundLoadData prepares the cleaned description text and a CardInfosAdapter of mail,
 * phone and web entries. postLoadData then turns both into card sections and skips any that are
 * empty. The partner is read from the arguments in onAttach, so it is set before initViews and the
 * load methods use it. Each information row runs its own action when tapped.
 */
package com.alsadex.modules.info.partners;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.R;
import com.alsadex.common.adapters.CardInfosAdapter;
import com.alsadex.common.ui.views.TitleBlock;
import com.alsadex.models.Partner;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.stats.xiti.XitiManager;
import com.alsadex.providers.designproviders.moduledesignproviders.InfoModuleDesignProvider;
import com.alsadex.providers.moduleproviders.InfoModuleProvider;
import com.alsadex.utils.MeasuresUtils;
import com.alsadex.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PartnerDetailsFragment extends
GEBasicFragment<InfoModuleProvider, InfoModuleDesignProvider> implements AdapterView.OnItemClickListener{

  /**
   * Bundle key under which newInstance stores the Parcelable partner, and from which onAttach and
   * statsAction read it back.
   */
  public static final String fKeyPartner = "key_partner";

  private TitleBlock mTitleBlock;
  private LinearLayout mLinearLayoutInfos;

  private String mDescription;
  private CardInfosAdapter mInfoAdapter;

  private Partner mPartner;

  /**
   * Margin unit in pixels for 4 dp; description text gets twice this on the left, and separators
   * get it above and below.
   */
  private static final int MARG = MeasuresUtils.DpToPx(4);

  public static PartnerDetailsFragment newInstance(Partner partner) {
    PartnerDetailsFragment ret = new PartnerDetailsFragment();

    Bundle args = new Bundle();
    args.putParcelable(fKeyPartner, partner);

    ret.setArguments(args);
    return ret;
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // Precondition: the fragment was created by newInstance, otherwise the arguments bundle is
    // missing and this read fails.
    mPartner = (Partner) getArguments().getParcelable(fKeyPartner);
  }

  @Override
  protected void initViews() {
    super.initViews();

    initTitleBlock();
  }

  @Override
  protected Object doInBackgroundLoadData() {
    super.doInBackgroundLoadData();

    // Both fields are filled here and read by postLoadData, which relies on this step having run
    // first.
    initDescription();
    initInformationAdapter();

    return null;
  }

  @Override
  protected void postLoadData(Object result) {
    super.postLoadData(result);

    // Clearing the container first keeps sections from piling up if the data is loaded more than
    // once.
    mLinearLayoutInfos.removeAllViews();

    final LayoutInflater inflater = LayoutInflater.from(getTopParentFragment().getActivity());

    // Description comes first, then Informations; the type of the third argument picks the String
    // overload or the adapter overload of initSection.
    initSection(inflater, getResources().getString(R.string.description), mDescription);
    initSection(inflater, getResources().getString(R.string.informations), mInfoAdapter);
  }

  @Override
  public InfoModuleDesignProvider initDesignProvider() {
    return InfoModuleDesignProvider.getInstance();
  }

  @Override
  public InfoModuleProvider initProvider() {
    return InfoModuleProvider.getInstance();
  }

  private void initDescription() {
    mDescription = mPartner.getDesc();
    if (mDescription != null) {
      // Tabs become three spaces, so "a\tb" is shown as "a   b"; a null description stays null,
      // and its section is skipped later.
      mDescription = mDescription.replace("\t", "   ");
    }
  }

  private void initInformationAdapter() {
    final String mail = mPartner.getMail();
    final String tel = mPartner.getTel();
    final String url = mPartner.getWeb();

    // The adapter is created only when this combined check on the three fields is false. Otherwise
    // mInfoAdapter keeps its earlier value, null on first load, and no Informations section is
    // added.
    if (!StringUtils.isNullOrEmpty(mail, tel, url)) {
      List<CardInfosAdapter.Information> list = new ArrayList<CardInfosAdapter.Information>();

      // Each entry is added only when its own value is non-empty, in the fixed order mail, phone,
      // web.
      if (!StringUtils.isNullOrEmpty(mail)) {
        list.add(new CardInfosAdapter.MailInformation(getTopParentFragment().getActivity(), mail));
      }

      if (!StringUtils.isNullOrEmpty(tel)) {
        list.add(new CardInfosAdapter.PhoneInformation(getTopParentFragment().getActivity(), tel));
      }

      if (!StringUtils.isNullOrEmpty(url)) {
        list.add(new CardInfosAdapter.WebInformation(getTopParentFragment().getActivity(), url));
      }

      mInfoAdapter = new CardInfosAdapter(getTopParentFragment().getActivity(), list, getDesignProvider(), true);
    }
  }

  private void initTitleBlock() {
    final InfoModuleDesignProvider dp = InfoModuleDesignProvider.getInstance();

    mTitleBlock.setDesign(dp);
    mTitleBlock.setDrawable(dp, mPartner.getIcon());
    mTitleBlock.setTextView1(mPartner.getName());
  }
  
  /**
   * Adds a titled separator holding one row per adapter item. A null or empty adapter adds nothing
   * and leaves the container's visibility unchanged.
   */
  private void initSection(final LayoutInflater inflater, final String title, final CardInfosAdapter adapter) {
 // section informations
    if (adapter != null && adapter.getCount() > 0) {
      LinearLayout sep = initSeparator(inflater);

      // init textview
      TextView tvSep = sep.findViewById(R.id.textView_card_separator);
      tvSep.setTextColor(getDesignProvider().getAccentColor());
      tvSep.getBackground().setColorFilter(getDesignProvider().getAccentColor(), PorterDuff.Mode.MULTIPLY);
      tvSep.setText(title);

      for (int i = 0; i < adapter.getCount(); i++) {
        // The click listener below needs a final copy of the loop index to capture.
        final int j = i;
        // Rows are inflated fresh with no recycled view, because every item is added to the layout
        // at once.
        View v = adapter.getView(i, null, sep);
        sep.addView(v);

        View click = v.findViewById(R.id.linearLayout_card_info_item);
        click.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            CardInfosAdapter.Information inf = adapter.getItem(j);
            inf.performAction();
          }
        });
      }

      mLinearLayoutInfos.setVisibility(View.VISIBLE);
      mLinearLayoutInfos.addView(sep);
    }
  }
  
  /**
   * Adds a titled separator with the description in a plain TextView; null or empty text adds
   * nothing.
   */
  private void initSection(final LayoutInflater inflater, final String title, final String description) {
    // section description
    if (description != null && description.length() > 0) {
      LinearLayout sep = initSeparator(inflater);

      // init textview
      TextView tvSep = sep.findViewById(R.id.textView_card_separator);
      tvSep.setTextColor(getDesignProvider().getAccentColor());
      tvSep.getBackground().setColorFilter(getDesignProvider().getAccentColor(), PorterDuff.Mode.MULTIPLY);
      tvSep.setText(title);

      TextView tvDesc = initSimpleTextView(inflater);

      tvDesc.setText(description);

      sep.addView(tvDesc);

      mLinearLayoutInfos.setVisibility(View.VISIBLE);
      mLinearLayoutInfos.addView(sep);
    }
  }

  private TextView initSimpleTextView(final LayoutInflater inflater) {
    TextView tvDesc = new TextView(getTopParentFragment().getActivity());
    final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT);
    // The left margin is double the others, so the description is indented relative to the
    // separator title.
    params.setMargins(MARG * 2, MARG, MARG, MARG);
    tvDesc.setLayoutParams(params);

    tvDesc.setTextColor(getResources().getColor(R.color.semitransparent_dark));

    return tvDesc;
  }

  private LinearLayout initSeparator(final LayoutInflater inflater) {
    // Inflated against the fragment's root only to resolve layout parameters, and not attached,
    // because the caller adds it to the container itself. The parameters are then replaced by full
    // width, wrapped height and vertical margins.
    LinearLayout sep = (LinearLayout) inflater.inflate(R.layout.card_separator,
        (ViewGroup) getView(), false);

    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    lp.setMargins(0, MARG, 0, MARG);
    sep.setLayoutParams(lp);

    return sep;
  }

  @Override
  protected void bindViews(View v) {
    super.bindViews(v);

    mTitleBlock = v.findViewById(R.id.titleBlock);
    mLinearLayoutInfos = v.findViewById(R.id.linearLayout_partner_details);
  }

  @Override
  public int getFragmentLayoutResource() {
    return R.layout.module_info_partner_details_fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    CardInfosAdapter.Information i = mInfoAdapter.getItem(position);
    i.performAction();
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
  protected boolean isAMainFragment() {
    return true;
  }

  @Override
  protected void statsAction() {
    // Sends a page named after the partner, read again from the arguments, under sub-site "7".
    XitiManager.getInstance(getTopParentFragment().getActivity()).sendPage(
        "7", "Partenaire", ((Partner) getArguments().getParcelable(PartnerDetailsFragment.fKeyPartner)).getName() );
  }
}
