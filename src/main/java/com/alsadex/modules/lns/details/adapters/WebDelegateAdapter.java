/*
 * Renders a web or social-profile link field as a single-line text row whose left icon depends on
 * the item type. getView binds the shared holder, swaps the row's text watcher, and then picks one
 * of two modes. When the field is editable and the list is in editing mode, the text is typed as a
 * URI and an empty value is prefilled with the network's base address. Otherwise typing is
 * disabled and a click opens the stored value through a WebAction. The holder field is overwritten
 * on every getView call, so prefillEditText acts on the row bound last.
 */
package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.actions.WebAction;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.utils.BooleanUtils;

@DelegateAdapterType(type = {"url", "facebook", "twitter", "googleplus", "instagram", "linkedin", "youtube", "vimeo"}, viewType = ViewType.EDIT_TEXT)
public class WebDelegateAdapter implements DelegateAdapter<LnsField> {
    // Base addresses written into an empty editable field for each social type; the plain "url"
    // type has none and stays empty.
    final static String FACEBOOK_PREFIX = "https://www.facebook.com/";
    final static String TWITTER_PREFIX = "https://www.twitter.com/";
    final static String GOOGLE_PREFIX = "https://plus.google.com/";
    final static String INSTAGRAM_PREFIX = "https://www.instagram.com/";
    final static String LINKEDIN_PREFIX = "https://www.linkedin.com/in/";
    final static String VIMEO_PREFIX = "https://vimeo.com/";
    final static String YOUTUBE_PREFIX = "https://www.youtube.com/";

    private WebAction mAction;
    // Holder of the row bound most recently; prefillEditText reads it, so it must be assigned
    // before that call.
    AbstractViewHolder.EditTextViewHolder holder;

    DelegateAdapterDispatcher mData;

    @Override
    public View getView(final DelegateAdapterDispatcher baseAdapter, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField item, String itemType, int position, boolean isEditingMode) {
        mData = baseAdapter;
        final LnsField finalField = (LnsField) baseAdapter.getItem(position);
        LnsFieldDescription lnsFieldDescription = finalField.getLnsFieldDescription();
        // The holder comes from a recycled view, so every property below is set again for each
        // row, whatever an earlier row left there.
        holder = (AbstractViewHolder.EditTextViewHolder) ViewType.EDIT_TEXT.getViewHolder(convertView);

        // The previous watcher is detached first so the setText calls below, including the
        // prefill, are not reported through a watcher bound to another position; the new one is
        // attached only at the end.
        holder.textView.removeTextChangedListener(holder.watcher);
        holder.position = position;
        holder.label.setText(finalField.getLnsFieldDescription().getName());
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(getWebDelegateIcon(itemType), 0, 0, 0);
        holder.textView.setSingleLine(true);
        // Stored before the mode check because prefillEditText picks the prefix from
        // holder.itemType.
        holder.itemType = itemType;

        // An empty or null value clears both text and hint, which would otherwise remain from the
        // recycled row.
        if (TextUtils.isEmpty(finalField.getStringValue())) {
            holder.textView.setText(null);
            holder.textView.setHint(null);
        } else {
            holder.textView.setText(finalField.getStringValue());
            holder.textView.setHint(finalField.getStringValue());
        }

        // Editing needs both the description's editable flag and editing mode to be true; a
        // missing description or a null flag counts as read-only.
        if (lnsFieldDescription != null &&
                BooleanUtils.falseIfNull(lnsFieldDescription.getEditable()) && BooleanUtils.falseIfNull(isEditingMode)) {
            // Removes any listener left by a read-only binding, so a tap in edit mode does not
            // open the link.
            holder.textView.setOnClickListener(null);
            holder.textView.setClickable(true);
            holder.textView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
            // Only an empty field gets a prefix: an empty "twitter" field shows the Twitter base
            // address, while a saved value is left as it is.
            if (TextUtils.isEmpty(holder.textView.getText().toString())) {
                prefillEditText();
            }
        } else {
            holder.textView.setClickable(false);
            // The link opens with launchInternal true, the entity title and the current event id;
            // the value is captured when the row is bound, not when it is clicked.
            setOnclick(holder.textView, inflater.getContext(), finalField.getStringValue(), true, item.getLnsEntity().getTitle(), Application.getInstance().getEventId());
            holder.textView.setInputType(InputType.TYPE_NULL);
        }
        TextWatcher watcher = new EditTextWatcher(position, mData);
        holder.textView.addTextChangedListener(watcher);
        holder.watcher = watcher;

        return convertView;
    }

    // Types without a case here, such as "url", leave the text unchanged.
    private void prefillEditText() {
        switch (holder.itemType) {
            case "facebook":
                holder.textView.setText(FACEBOOK_PREFIX);
                break;
            case "twitter":
                holder.textView.setText(TWITTER_PREFIX);
                break;
            case "googleplus":
                holder.textView.setText(GOOGLE_PREFIX);
                break;
            case "instagram":
                holder.textView.setText(INSTAGRAM_PREFIX);
                break;
            case "linkedin":
                holder.textView.setText(LINKEDIN_PREFIX);
                break;
            case "vimeo":
                holder.textView.setText(VIMEO_PREFIX);
                break;
            case "youtube":
                holder.textView.setText(YOUTUBE_PREFIX);
                break;
        }
    }

    private void setOnclick(final TextView textView, final Context context, final String value, final boolean launchInternal, final String title, final long eventId) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAction = new WebAction(context, value, launchInternal, title, eventId);
                mAction.performClick();
            }
        });
    }

    // Maps an item type to its drawable; "url" and any unlisted type fall back to the globe icon.
    private int getWebDelegateIcon(String itemType) {
        int res;
        switch (itemType) {
            case "facebook":
                res = R.drawable.ic_action_facebook_holo_light;
                break;
            case "twitter":
                res = R.drawable.ic_action_twitter_holo_light;
                break;
            case "googleplus":
                res = R.drawable.ic_action_googleplus_holo_light;
                break;
            case "instagram":
                res = R.drawable.ic_action_instagram_holo_light;
                break;
            case "linkedin":
                res = R.drawable.ic_action_linkedin_holo_light;
                break;
            case "youtube":
                res = R.drawable.ic_action_youtube_holo_light;
                break;
            case "vimeo":
                res = R.drawable.ic_action_vimeo_holo_light;
                break;
            default:
                res = R.drawable.ic_action_globe_holo_light;
        }
        return res;
    }
}
