/*
 * Renders one fax field as a single-line text row with a fax icon, reusing the edit-text holder
 * that comes with the convert view. Each bind first detaches the watcher left from an earlier row,
 * then refreshes label, text and hint. It then sets clickability, focus and input type from the
 * field description's editable flag together with editing mode. Last, it attaches a new
 * EditTextWatcher tied to this position and dispatcher. The holder and dispatcher fields keep
 * whatever the most recent bind stored.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.R;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.utils.BooleanUtils;

@DelegateAdapterType(type="fax", viewType= ViewType.EDIT_TEXT)
public class FaxDelegateAdapter implements DelegateAdapter<LnsField> {

    AbstractViewHolder.EditTextViewHolder holder;
    DelegateAdapterDispatcher mData;

    @Override
    public View getView(DelegateAdapterDispatcher baseAdapter, View convertView, ViewGroup parent,
                        LayoutInflater inflater, LnsField item, String itemType, int position, boolean isEditingMode) {
        mData = baseAdapter;

        // The field is read back from the dispatcher at this position; the item argument is not
        // used.
        final LnsField finalField = (LnsField)baseAdapter.getItem(position);
        LnsFieldDescription lnsFieldDescription = finalField.getLnsFieldDescription();

        holder = (AbstractViewHolder.EditTextViewHolder)ViewType.EDIT_TEXT.getViewHolder(convertView);

        // Detaching the previous watcher before setText keeps the earlier row's watcher from
        // seeing this row's text and writing it back under the wrong position.
        holder.textView.removeTextChangedListener(holder.watcher);
        holder.position = position;
        holder.label.setText(finalField.getLnsFieldDescription().getName());
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_fax, 0, 0, 0);
        holder.textView.setSingleLine(true);

        // An empty value clears both the text and any hint from an earlier row. A non-empty
        // value sets both text and hint to the same string.
        if (TextUtils.isEmpty(finalField.getStringValue())) {
            holder.textView.setText(null);
            holder.textView.setHint(null);
        }
        else {
            holder.textView.setText(finalField.getStringValue());
            holder.textView.setHint(finalField.getStringValue());
        }
        // Editable only when a description exists, its editable flag is true (null counts as
        // false) and editing mode is on.
        if(lnsFieldDescription != null && BooleanUtils.falseIfNull(lnsFieldDescription.getEditable()) && BooleanUtils.falseIfNull(isEditingMode)) {
            holder.textView.setClickable(true);
            holder.textView.setFocusable(true);
            holder.textView.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        else {
            holder.textView.setClickable(false);
            holder.textView.setFocusable(false);
            // Read-only rows get TYPE_NULL; the editable branch sets the text input type again,
            // so a recycled view that was once read-only can still be typed into.
            holder.textView.setInputType(InputType.TYPE_NULL);
        }

        // A fresh watcher is made on every bind and kept in the holder, so the next bind of this
        // view can remove it at the top.
        TextWatcher watcher = new EditTextWatcher(position, mData);
        holder.textView.addTextChangedListener(watcher);
        holder.watcher = watcher;
        return convertView;
    }
}
