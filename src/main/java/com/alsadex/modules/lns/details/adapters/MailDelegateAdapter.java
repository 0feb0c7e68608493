/*
 * Binds an email field row into a reusable edit-text holder. It reads the field at the given
 * position from the dispatcher, shows its label, an email icon and its value as both text and
 * hint, then picks a mode. When the description marks the field editable and editing mode is on,
 * the view takes email-address input; otherwise input is turned off and a tap builds a MailAction
 * for the value. Each bind detaches the holder's old text watcher before setting text and attaches
 * a new EditTextWatcher for the current position afterwards.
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

import com.alsadex.R;
import com.alsadex.common.actions.MailAction;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.utils.BooleanUtils;

@DelegateAdapterType(type = "email", viewType = ViewType.EDIT_TEXT)
public class MailDelegateAdapter implements DelegateAdapter<LnsField> {
    /**
     * Dispatcher from the latest bind, handed to each new text watcher.
     */
    DelegateAdapterDispatcher mData;
    private MailAction mAction;
    /**
     * Holder of the most recently bound row, replaced on every getView call.
     */
    private AbstractViewHolder.EditTextViewHolder holder;

    @Override
    public View getView(DelegateAdapterDispatcher baseAdapter, View convertView, ViewGroup parent,
                        LayoutInflater inflater, LnsField item, String itemType, final int position, boolean isEditingMode) {
        mData = baseAdapter;
        LnsField finalField = (LnsField) baseAdapter.getItem(position);
        LnsFieldDescription lnsFieldDescription = finalField.getLnsFieldDescription();
        holder = (AbstractViewHolder.EditTextViewHolder) ViewType.EDIT_TEXT.getViewHolder(convertView);
        // Detaching first keeps the setText calls below from firing the old watcher, which still
        // holds the previous row's position.
        holder.textView.removeTextChangedListener(holder.watcher);
        holder.position = (position);
        holder.label.setText(finalField.getLnsFieldDescription().getName());
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_email_holo_light, 0, 0, 0);
        // A null or empty value clears both text and hint, so a recycled view keeps nothing from
        // its previous row.
        if (TextUtils.isEmpty(finalField.getStringValue())) {
            holder.textView.setText(null);
            holder.textView.setHint(null);
        } else {
            holder.textView.setText(finalField.getStringValue());
            holder.textView.setHint(finalField.getStringValue());
        }
        // falseIfNull makes a missing editable flag count as not editable.
        if (lnsFieldDescription != null
                && BooleanUtils.falseIfNull(lnsFieldDescription.getEditable())
                && BooleanUtils.falseIfNull(isEditingMode)) {
            holder.textView.setOnClickListener(null);
            holder.textView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            holder.textView.setClickable(true);
            // Only the "text" and "texti18n" description types force one line here; for other
            // types the recycled view keeps whatever line setting it had.
            if (lnsFieldDescription.getType().equals("text") || lnsFieldDescription.getType().equals("texti18n")) {
                holder.textView.setSingleLine(true);
            }
        } else {
            holder.textView.setClickable(true);
            // The value is captured at bind time, and the listener uses it rather than whatever
            // text the view holds when tapped.
            setOnClick(inflater.getContext(), item.getStringValue(), holder.textView);
            holder.textView.setInputType(InputType.TYPE_NULL);
        }
        // Added after the text is set, so this watcher sees only changes made after this bind.
        TextWatcher watcher = new EditTextWatcher(position, mData);
        holder.textView.addTextChangedListener(watcher);
        holder.watcher =(watcher);
        return convertView;
    }

    private void setOnClick(final Context context, final String value, final TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new MailAction is built on every tap from the captured context and value.
                mAction = new MailAction(context, value);
                mAction.performClick();
            }
        });
    }
}
