/*
 * Binds a phone field row into a reusable edit-text holder. It shows the label, a phone icon and
 * the value as both text and hint, taking the field from the dispatcher at the given position.
 * When the description marks the field editable and editing mode is on, the view accepts plain
 * single-line text and can take focus. Otherwise it is neither clickable nor focusable, and a
 * listener builds a PhoneAction for the value. Every bind swaps the holder's text watcher for a
 * new EditTextWatcher tied to the current position.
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
import com.alsadex.common.actions.PhoneAction;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.utils.BooleanUtils;

@DelegateAdapterType(type = "phone", viewType = ViewType.EDIT_TEXT)
public class TelDelegateAdapter implements DelegateAdapter<LnsField> {

    /**
     * Dispatcher from the latest bind, passed to each new text watcher.
     */
    DelegateAdapterDispatcher mData;
    private PhoneAction mAction;
    /**
     * Reassigned on every bind to the holder being filled.
     */
    AbstractViewHolder.EditTextViewHolder holder;


    @Override
    public View getView(DelegateAdapterDispatcher baseAdapter, View convertView, ViewGroup parent,
                        LayoutInflater inflater, LnsField item, String itemType, final int position, boolean isEditingMode) {
        mData = baseAdapter;
        LnsField finalField = (LnsField) baseAdapter.getItem(position);
        LnsFieldDescription lnsFieldDescription = finalField.getLnsFieldDescription();
        holder = (AbstractViewHolder.EditTextViewHolder) ViewType.EDIT_TEXT.getViewHolder(convertView);
        // Removing the old watcher before setText keeps the previous row's watcher from seeing
        // this row's value.
        holder.textView.removeTextChangedListener(holder.watcher);
        holder.position = (position);
        holder.label.setText(finalField.getLnsFieldDescription().getName());
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_phone_start_holo_light, 0, 0, 0);
        // A null or empty value clears both text and hint, leaving nothing from the row this view
        // showed before.
        if (TextUtils.isEmpty(finalField.getStringValue())) {
            holder.textView.setText(null);
            holder.textView.setHint(null);
        } else {
            holder.textView.setText(finalField.getStringValue());
            holder.textView.setHint(finalField.getStringValue());

        }
        // falseIfNull treats a missing editable flag as not editable, and a null description falls
        // to the read-only branch.
        if (lnsFieldDescription != null
                && BooleanUtils.falseIfNull(lnsFieldDescription.getEditable())
                && BooleanUtils.falseIfNull(isEditingMode)) {
            holder.textView.setOnClickListener(null);
            holder.textView.setClickable(true);
            // Plain text input with no email or phone variation, held to one line and made
            // focusable again in case a read-only bind turned focus off.
            holder.textView.setInputType(InputType.TYPE_CLASS_TEXT);
            holder.textView.setSingleLine(true);
            holder.textView.setFocusable(true);
        } else {
            // Clickable and focusable are both switched off here, unlike the email adapter's
            // read-only branch, which leaves the view clickable.
            holder.textView.setClickable(false);
            holder.textView.setFocusable(false);
            // Uses the value read at bind time, so a tap acts on that value even if the view's
            // text changes later.
            setOnClick(inflater.getContext(), finalField.getStringValue(), holder.textView);
        }

        // Attached only after the text is set, so this bind's own setText is not reported.
        TextWatcher watcher = new EditTextWatcher(position, mData);
        holder.textView.addTextChangedListener(watcher);
        holder.watcher =(watcher);
        return convertView;
    }

    private void setOnClick(final Context context, final String value, final TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new PhoneAction is created on each tap from the captured context and value.
                mAction = new PhoneAction(context, value);
                mAction.performClick();
            }
        });
    }
}
