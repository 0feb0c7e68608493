/*
 * Renders a field whose string value refers to an entity, either as a linked row or, when no
 * entity is found, as a locked-content row. A found entity fills icon, title and, for the
 * "entitiesDetailedList" display type, extra lines. A click on it either follows the entity's
 * redirect weblink or opens the entity. Otherwise the value is read as a count of locked items,
 * shown with a visible overlay, and a click opens the profile home screen. Each branch resets the
 * overlay and click listener of the recycled row.
 */
package com.alsadex.modules.lns.details.adapters.entities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.dispatchers.modules.LnsModuleDispatcher;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.utils.GEDateFormat;

public class LnsEntityLinkAdapter implements DelegateAdapter<LnsField> {

    private LnsModuleProvider mLnsModuleProvider = new LnsModuleProvider();

    @Override
    public View getView(final DelegateAdapterDispatcher baseAdapter, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField item, String itemType, int position, boolean isEditingMode) {
        Context ctx = Application.getInstance().getApplicationContext();
        final LnsEntity entity = mLnsModuleProvider.getLnsEntity(item.getStringValue());

        AbstractViewHolder.TextViewLockedContentHolder holder = (AbstractViewHolder.TextViewLockedContentHolder) ViewType.TEXT_LINEARLAYOUT.getViewHolder(convertView);

        if (entity != null) {
            // The locked overlay is hidden for a found entity, since a recycled row may have shown
            // it.
            holder.relativeLayout.setVisibility(View.GONE);
            if (entity.getIcon() != null) {
                String catIcon = entity.getIcon();
                holder.imageView.setVisibility(View.VISIBLE);
                GEPicasso.with(inflater.getContext()).load(catIcon).into(holder.imageView);
            } else {
                holder.imageView.setVisibility(View.GONE);
            }
            if (entity.getTitle() != null) {
                holder.textView.setText(entity.getTitle());
            }
            // Only this display type adds description and date lines; other types show the title
            // alone.
            if (!TextUtils.isEmpty(item.getLnsFieldDescription().getDisplayType())
                    && item.getLnsFieldDescription().getDisplayType().equals("entitiesDetailedList")) {
                CharSequence dates = null;
                if (entity.getDescription() != null && entity.getDescription2() != null) {
                    holder.textView.setTexts(entity.getTitle(), entity.getDescription(), entity.getDescription2());
                } else if (entity.getDescription() != null) {
                    holder.textView.setTexts(entity.getTitle(), entity.getDescription());
                } else if (entity.getDescription2() != null) {
                    holder.textView.setTexts(entity.getTitle(), entity.getDescription2());
                }

                // The checks run in sequence and each later call replaces the text set before, so
                // the last match wins. With both descriptions and both dates the text is set five
                // times and ends as title, description, description2, dates. With only description
                // and dates it ends as title, description, dates.
                if (entity.getStartDate() != null && entity.getEndDate() != null) {
                    // Dates are formatted as a range, in the current event time zone, only when
                    // both start and end exist.
                    dates = new GEDateFormat.Builder().timeZone(Application.getInstance().getCurrentTimeZone()).build().format(entity.getStartDate(), entity.getEndDate());
                    holder.textView.setTexts(entity.getTitle(), dates);
                }
                if ((entity.getDescription() != null) && entity.getStartDate() != null && entity.getEndDate() != null) {
                    holder.textView.setTexts(entity.getTitle(), entity.getDescription(), dates);
                }
                if ((entity.getDescription2() != null) && entity.getStartDate() != null && entity.getEndDate() != null) {
                    holder.textView.setTexts(entity.getTitle(), entity.getDescription2(), dates);
                }
                if ((entity.getDescription() != null) && (entity.getDescription2() != null) && entity.getStartDate() != null && entity.getEndDate() != null) {
                    holder.textView.setTexts(entity.getTitle(), entity.getDescription(), entity.getDescription2(), dates);
                }
            }

            setupClickListener(convertView, entity, ctx);
        } else {
            int nbLockedItems;
            try {
                // A value that is not an integer throws here and the row is cleared, with no
                // text, no overlay and no click listener.
                nbLockedItems = Integer.parseInt(item.getStringValue());
                // A value of "3", for example, is formatted into the n_locked_items string with 3.
                String label = String.format(ctx.getResources().getString(R.string.n_locked_items), nbLockedItems);
                holder.textView.setText(label);
                holder.relativeLayout.setVisibility(View.VISIBLE);
                // The locked row opens the profile home screen on every click.
                setupClickListener(convertView, true, ctx);
            } catch (Exception e) {
                holder.textView.setText("");
                holder.relativeLayout.setVisibility(View.GONE);
                // The cast selects the entity overload, whose null case removes the listener.
                setupClickListener(convertView, (LnsEntity) null, ctx);
            }
        }

        return convertView;
    }

    private void setupClickListener(View ret, boolean lockedContent, Context ctx) {
        ret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchProfileHome(v);

            }
        });
    }

    private void launchProfileHome(View v) {
        // GEMainActivity is started with the "key_dispatch_profile_home" action, using the clicked
        // view's context.
        Intent i = new Intent(v.getContext(), GEMainActivity.class);
        i.setAction("key_dispatch_profile_home");
        v.getContext().startActivity(i);
    }

    private void setupClickListener(View ret, final LnsEntity entity, final Context ctx) {
        if (ret != null) {
            if (entity == null) {
                ret.setOnClickListener(null);
            } else {
                // The id is read once when the listener is set, while the redirect check runs on
                // each click.
                final String id = entity.getId();
                ret.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An entity with a redirect field opens its weblink through the provider
                        // with the application context; any other entity is dispatched by id for
                        // the current event.
                        if (mLnsModuleProvider.hasRedirectField(entity)) {
                            mLnsModuleProvider.dispatchToGenericWeblink(Application.getInstance().getApplicationContext(), entity);
                        } else {
                            new LnsModuleDispatcher(v.getContext(), Application.getInstance().getEventId()).dispatch(id);
                        }
                    }
                });
            }
        }
    }
}
