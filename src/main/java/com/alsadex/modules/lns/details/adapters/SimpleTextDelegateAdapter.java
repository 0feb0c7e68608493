/*
 * Shows plain and multi-line text fields by filling either an edit-text holder or a read-only text
 * holder with the field's string value. An editable field in editing mode gets the EDIT_TEXT
 * holder, and every other case gets the TEXT holder. In both branches a null or empty value clears
 * the text, so a recycled row shows nothing from before. No text watcher or click listener is
 * attached here.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;

@DelegateAdapterType(type = {"text",
        "texti18n",
        "textarea",
        "textareai18n"}, viewType = ViewType.TEXT)
public class SimpleTextDelegateAdapter implements DelegateAdapter<LnsField> {

    @Override
    public View getView(DelegateAdapterDispatcher baseAdapter, View convertView, ViewGroup parent,
                        LayoutInflater inflater, LnsField item, String itemType, int position, boolean isEditingMode) {
        LnsField field = item;

        LnsFieldDescription description = field.getLnsFieldDescription();

        // Both flags must be true to get the edit-text holder. The description is read without a
        // null check, so every field bound here needs one.
        if(description.getEditable() && isEditingMode) {
            AbstractViewHolder.EditTextViewHolder h =
                    (AbstractViewHolder.EditTextViewHolder) ViewType.EDIT_TEXT.getViewHolder(convertView);
            if (TextUtils.isEmpty(field.getStringValue()))
                h.textView.setText(null);
            else
                h.textView.setText(field.getStringValue());

        }else {
            AbstractViewHolder.TextViewHolder h =
                    (AbstractViewHolder.TextViewHolder) ViewType.TEXT.getViewHolder(convertView);
            // Clearing with null instead of skipping keeps a recycled view from showing an earlier
            // row's text.
            if (TextUtils.isEmpty(field.getStringValue()))
                h.textView.setText(null);
            else
                h.textView.setText(field.getStringValue());
        }

        return convertView;
    }

}
