/*
 * Displays contact-card rows built from Information items, each holding an icon drawable or icon
 * URL, a text and an optional action. getView binds an item into a recycled card_info_item row,
 * keeping the row's inflated background only for clickable items and hiding the separator on the
 * last row. The subclasses choose a fixed icon and, for phone, mail, web, document and address
 * data, an action that starts an intent built from the text. Nothing in the adapter calls
 * performAction, so that is left to the code handling row clicks.
 */
package com.alsadex.common.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.R;
import com.alsadex.common.actions.Actionnable;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;

import java.util.List;

public class CardInfosAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * May be null, which getCount treats as no rows.
     */
    private List<? extends Information> mData;
    /**
     * Applied to every row's text view, so either all rows are single-line or none are.
     */
    private boolean mSingleLine;
    private Context mContext;
    private ModuleDesignProvider mModuleDesignProvider;

    /**
     * Holds the views found once per inflated row and is stored in the row's tag. background keeps
     * the drawable the row container was inflated with, so it can be restored after a
     * non-clickable item cleared it.
     */
    public static class ViewHolder {
        public ImageView icon;
        public TextView content;
        public View separator;
        public Drawable background;
    }

    /**
     * Rows wrap their text over several lines by default.
     */
    public CardInfosAdapter(Context c, List<? extends Information> data, ModuleDesignProvider dp) {
        this(c, data, dp, false);
    }

    public CardInfosAdapter(Context c, List<? extends Information> data, ModuleDesignProvider dp, boolean singleLine) {
        mInflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mData = data;
        mSingleLine = singleLine;
        mContext = c;
        mModuleDesignProvider = dp;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Information getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View vi = convertView;

        // A row is inflated and its views looked up only when no recycled view is offered;
        // otherwise the holder comes from the tag.
        if (convertView == null) {
            vi = mInflater.inflate(R.layout.card_info_item, parent, false);

            holder = new ViewHolder();
            holder.icon = (ImageView) vi.findViewById(R.id.imageView_card_info_item);
            holder.content = (TextView) vi.findViewById(R.id.textView_card_info_item);
            holder.separator = vi.findViewById(R.id.view_card_info_item_separator);
            holder.background = vi.findViewById(R.id.linearLayout_card_info_item).getBackground();

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Information item = mData.get(position);
        // Cancels any load still pending for this ImageView, so a recycled row does not later
        // receive an icon fetched for its previous item.
        GEPicasso.with(mContext).cancelRequest(holder.icon);
        holder.icon.setImageDrawable(item.getIcon());
        holder.content.setText(item.getContent());
        holder.content.setSingleLine(mSingleLine);

        // The container is looked up on every bind because the holder keeps only its background,
        // not the view itself.
        View v = vi.findViewById(R.id.linearLayout_card_info_item);

        // The background is cleared for non-clickable items and restored to the inflated one for
        // clickable items, so a recycled view shows the right background.
        if (!item.isClickable()) {
            v.setBackgroundDrawable(null);
        } else {
            v.setBackgroundDrawable(holder.background);
        }

        // Every row but the last shows a separator: with 3 items, positions 0 and 1 show it and
        // position 2 hides it.
        if (position + 1 < mData.size())
            holder.separator.setVisibility(View.VISIBLE);
        else
            holder.separator.setVisibility(View.GONE);

        // A non-empty icon URL wins over the drawable and is loaded asynchronously into the same
        // ImageView. With no URL and no drawable the icon is hidden. A drawable with no URL shows
        // the icon.
        if (item.getStringIcon() != null && item.getStringIcon().length() > 0) {
            GEPicasso.with(mContext).load(item.getStringIcon()).into(holder.icon);
            holder.icon.setVisibility(View.VISIBLE);
        } else if (item.getIcon() == null) {
            holder.icon.setVisibility(View.GONE);
        } else {
            holder.icon.setVisibility(View.VISIBLE);
        }

        return vi;
    }

    /**
     * Row data. Whether it is clickable depends only on which constructor ran, and the icon URL
     * can only be set afterwards through setStringIcon.
     */
    public static class Information {
        private Drawable mIcon;
        private String mContent;
        private boolean mIsClickable;
        private Actionnable mAction;
        private String mStringIcon;

        public boolean isClickable() {
            return mIsClickable;
        }

        public Drawable getIcon() {
            return mIcon;
        }

        public void setIcon(Drawable icon) {
            this.mIcon = icon;
        }

        public String getContent() {
            return mContent;
        }

        public void setContent(String content) {
            this.mContent = content;
        }

        /**
         * Non-clickable: no action, so the row's background is cleared and performAction does
         * nothing.
         */
        public Information(Drawable icon, String content) {
            super();
            mIcon = icon;
            mContent = content;
            mIsClickable = false;
        }

        /**
         * Clickable whatever action is passed; with a null action the row still keeps its
         * background but performAction then does nothing.
         */
        public Information(Drawable icon, String content, Actionnable action) {
            super();
            mIcon = icon;
            mContent = content;
            mAction = action;
            mIsClickable = true;
        }

        /**
         * Does nothing when no action was given.
         */
        public void performAction() {
            if (mAction != null)
                mAction.performClick();
        }

        public String getStringIcon() {
            return mStringIcon;
        }

        public void setStringIcon(String mStringIcon) {
            this.mStringIcon = mStringIcon;
        }
    }

    /**
     * Uses an empty action, so the row keeps its clickable background but performing the action
     * has no effect.
     */
    public static class NameInformation extends Information {
        public NameInformation(final Context c, final String content) {
            super(ContextCompat.getDrawable(c, R.drawable.ic_action_user_holo_light),
                    content, new Actionnable() {
                        @Override
                        public void performClick() {
                        }
                    });
        }
    }

    /**
     * Same pattern as the name row: clickable background, empty action.
     */
    public static class FunctionInformation extends Information {
        public FunctionInformation(final Context c, final String function) {
            super(ContextCompat.getDrawable(c, R.drawable.ic_action_businesscard_holo_light),
                    function, new Actionnable() {
                        @Override
                        public void performClick() {
                        }
                    });
        }
    }

    /**
     * Clickable background, empty action.
     */
    public static class CompanyInformation extends Information {
        public CompanyInformation(final Context c, final String company) {
            super(ContextCompat.getDrawable(c, R.drawable.ic_action_business_holo_light),
                    company, new Actionnable() {
                        @Override
                        public void performClick() {
                        }
                    });
        }
    }

    /**
     * Opens the number as a tel: URI with ACTION_VIEW. The number is concatenated without
     * encoding, and a missing handler app is silently ignored.
     */
    public static class PhoneInformation extends Information {
        public PhoneInformation(final Context c, final String num) {
            super(ContextCompat.getDrawable(c, R.drawable.ic_action_phone_start_holo_light),
                    num, new Actionnable() {
                        @Override
                        public void performClick() {
                            final Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("tel:" + num));
                            try {
                                c.startActivity(intent);
                            } catch (final ActivityNotFoundException e) {/* ignore */}
                        }
                    });
        }
    }

    /**
     * Clickable background with an empty action, like the name row.
     */
    public static class FaxInformation extends Information {
        public FaxInformation(Context c, String num) {
            super(ContextCompat.getDrawable(c, R.drawable.ic_fax), num, new Actionnable() {
                @Override
                public void performClick() {
                }
            });
        }
    }

    /**
     * No icon and no action, so the row hides its icon unless a URL is set and has no background;
     * the context is not used.
     */
    public static class TextInformation extends Information {
        public TextInformation(Context c, final String content) {
            super(null, content);
        }
    }

    /**
     * Sends ACTION_SENDTO to a mailto: URI built from the shown text; a missing mail app is
     * ignored.
     */
    public static class MailInformation extends Information {
        public MailInformation(final Context c, final String content) {
            super(ContextCompat.getDrawable(c, R.drawable.ic_action_email_holo_light),
                    content, new Actionnable() {
                        @Override
                        public void performClick() {
                            final Intent intent = new Intent(Intent.ACTION_SENDTO,
                                    Uri.parse("mailto:" + content));
                            try {
                                c.startActivity(intent);
                            } catch (final ActivityNotFoundException e) {/* ignore */}
                        }
                    });
        }
    }

    public static class WebInformation extends Information {
        public WebInformation(final Context c, final String url) {
            super(ContextCompat.getDrawable(c, R.drawable.ic_action_globe_holo_light),
                    url, new Actionnable() {
                        @Override
                        public void performClick() {
                            try {
                                final Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(url.startsWith("http") ? url : "http://" + url));
                                c.startActivity(intent);
                            } catch (final Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * Shows the URL itself and opens it with ACTION_VIEW; a missing viewer app is ignored.
     */
    public static class DocInformation extends Information {
        public DocInformation(final Context c, final String url) {
            super(ContextCompat.getDrawable(c, R.drawable.ic_action_document_holo_light),
                    url, new Actionnable() {
                        @Override
                        public void performClick() {
                            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            try {
                                c.startActivity(intent);
                            } catch (final ActivityNotFoundException e) {/* ignore */}
                        }
                    });
        }

        /**
         * Shows the title but opens the separate url.
         */
        public DocInformation(final Context c, final String title, final String url) {
            super(ContextCompat.getDrawable(c, R.drawable.ic_action_document_holo_light),
                    title, new Actionnable() {
                        @Override
                        public void performClick() {
                            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            try {
                                c.startActivity(intent);
                            } catch (final ActivityNotFoundException e) {/* ignore */}
                        }
                    });
        }
    }

    public static class AddressInformation extends Information {
        /**
         * Opens a maps.google.com query for the address; a missing handler app is ignored.
         */
        public AddressInformation(final Context c, final String addr) {
            super(ContextCompat.getDrawable(c, R.drawable.ic_action_directions_holo_light),
                    addr, new Actionnable() {
                        @Override
                        public void performClick() {
                            // The address is encoded so characters such as '&' or '#' in addr
                            // stay part of the query.
                            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?q=" + Uri.encode(addr)));
                            try {
                                c.startActivity(intent);
                            } catch (final ActivityNotFoundException e) {/* ignore */}
                        }
                    });
        }
    }
}
