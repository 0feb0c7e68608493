/*
 * Renders a field whose string value is a category id as a row with the category's icon and name,
 * and makes the row open that category's list. getView looks the category up for the current event
 * and fills or clears the recycled holder's image and text. It then sets or removes the row's
 * click listener through setupClickListener. A click builds an LnsModuleDispatcher that opens the
 * list with the category's id and default sort id.
 */
package com.alsadex.modules.lns.details.adapters.entities;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.Application;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.dispatchers.modules.LnsModuleDispatcher;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsField;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.utils.DateUtils;

import java.util.Date;

@DelegateAdapterType(type = "categories", viewType = ViewType.TEXT_IMAGEVIEW)
public class LnsCategoryLinkAdapter extends GEMainActivity implements DelegateAdapter<LnsField> {

    private LnsModuleProvider mLnsModuleProvider = new LnsModuleProvider();

    @Override
    public View getView(DelegateAdapterDispatcher baseAdapter, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField item, String itemType, int position, boolean isEditingMode) {
        AbstractViewHolder.TextViewImageViewHolder holder = (AbstractViewHolder.TextViewImageViewHolder) ViewType.TEXT_IMAGEVIEW.getViewHolder(convertView);

        String catId = item.getStringValue();
        // When no category is found, the recycled view is cleared of its previous text, icon and
        // click listener.
        LnsCategory cat = mLnsModuleProvider.getCategory(Application.getInstance().getEventId(), catId);
        if (cat != null) {
            String catIcon;
            // A null icon hides the image view so a recycled row does not show the previous
            // category's picture.
            if (cat.getIcon() != null) {
                catIcon = cat.getIcon();
                holder.imageView.setVisibility(View.VISIBLE);
                GEPicasso.with(inflater.getContext()).load(catIcon).into(holder.imageView);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(cat.getName())) {
                String display = cat.getDisplay();
                // With display "date", the name holds epoch milliseconds: "0" becomes the start of
                // 1970 in UTC, formatted by DateUtils in the current event time zone; a name that
                // is not a number makes Long.parseLong throw.
                if (!TextUtils.isEmpty(display) && display.equals("date")) {
                    holder.textView.setText(DateUtils.getSchedulerDate(new Date(Long.parseLong(cat.getName())), Application.getInstance().getCurrentTimeZone()));
                } else {
                    holder.textView.setText(cat.getName());
                }
            } else {
                // An empty name clears the text left from a recycled row.
                holder.textView.setText(null);
            }
            setupClickListener(convertView, cat);
        } else {
            holder.textView.setText(null);
            holder.imageView.setVisibility(View.GONE);
            setupClickListener(convertView, null);
        }

        return convertView;
    }

    private void setupClickListener(View ret, final LnsCategory cat) {
        // A null view is skipped; a null category removes the listener, otherwise the row opens
        // that category when clicked.
        if (ret != null) {
            if (cat == null) {
                ret.setOnClickListener(null);
            } else {
                ret.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        launchCategory(v, cat);
                    }
                });
            }
        }
    }

    private void launchCategory(View v, LnsCategory category) {
        // The dispatcher is created on each click with the clicked view's context and the current
        // event id.
        new LnsModuleDispatcher(v.getContext(), Application.getInstance().getEventId()).dispatchToList(category.getId(), category.getDefaultSortId());
    }
}
