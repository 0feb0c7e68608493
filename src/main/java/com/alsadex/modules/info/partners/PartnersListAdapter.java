/*
 * Lists partners from a greenDAO LazyList: one row per partner, with an icon, a one-line name and
 * a one-line description, colored by the module design provider. The adapter owns its list:
 * setNewData closes the old list before taking the new one. getView reuses rows through a
 * ViewHolder stored in each view's tag.
 */
package com.alsadex.modules.info.partners;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.R;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.models.Partner;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;

import de.greenrobot.dao.query.LazyList;

public class PartnersListAdapter extends BaseAdapter {

  private LazyList<Partner> mData;
  private LayoutInflater mInflater;
  private Context mContext;
  private ModuleDesignProvider mDesign;

  public PartnersListAdapter(Context c, LazyList<Partner> data,
      final ModuleDesignProvider design) {
    super();
    mData = data;
    mInflater = (LayoutInflater) c
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    mDesign = design;
    mContext = c;
  }

  /**
   * Closing releases the old lazy list's database cursor. Passing null, as the list fragment does
   * on destroy, closes it and leaves the adapter empty with getCount() at 0.
   */
  public void setNewData(final LazyList<Partner> newData) {
    if (mData != null) {
      mData.close();
    }

    mData = newData;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    return mData == null ? 0 : mData.size();
  }

  @Override
  public Object getItem(int position) {
    return mData.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // When a recycled row is given, its child views come from the tag instead of being looked up
    // again.
    View vi = convertView;
    ViewHolder holder;

    if (convertView == null) {

      vi = mInflater.inflate(R.layout.partnerslist_items, parent, false);

      holder = new ViewHolder();

      holder.icon = (ImageView) vi
          .findViewById(R.id.imageView_partnerslist_item);

      holder.name = (TextView) vi
          .findViewById(R.id.textView_partnerslist_item_name);

      holder.desc = (TextView) vi
          .findViewById(R.id.textView_partnerslist_item_desc);

      vi.setTag(holder);
    } else {
      holder = (ViewHolder) vi.getTag();
    }
    final Partner item = mData.get(position);

    holder.name.setSingleLine();
    holder.name.setText(item.getName());
    holder.name.setTextColor(mDesign.getTextColor());

    holder.desc.setSingleLine();
    String desc = item.getDesc();
    // Tabs become three spaces and line breaks are dropped so the text fits one line: "a\tb\nc"
    // shows as "a   bc".
    holder.desc.setText(desc == null ? null : desc.replace("\t", "   ")
        .replace("\n", ""));
    holder.desc.setTextColor(mDesign.getTextColor());

    // LOAD ICON
    if (!TextUtils.isEmpty(item.getIcon())) {
      GEPicasso.loadWithPlaceHolder(mContext, item.getIcon()).into(holder.icon);
      holder.icon.setVisibility(View.VISIBLE);
    } else {
      // Hiding the icon explicitly matters because a recycled row may still show an earlier
      // partner's icon.
      holder.icon.setVisibility(View.GONE);
    }

    // Rows alternate backgrounds: odd positions get the pair drawable and even positions the
    // impair one.
    if (position % 2 == 1) {
      vi.setBackgroundDrawable(mDesign.getPairListDrawable());
    } else {
      vi.setBackgroundDrawable(mDesign.getImpairListDrawable());
    }

    return vi;
  }

  static class ViewHolder {
    public ImageView icon;
    public TextView name;
    public TextView desc;
  }

}
