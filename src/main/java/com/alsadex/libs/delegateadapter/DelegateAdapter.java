package com.alsadex.libs.delegateadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws the rows of one or more item types for a DelegateAdapterDispatcher; declared with
 * DelegateAdapterType and built through a no-argument constructor.
 */
public interface DelegateAdapter<E> {

    View getView(DelegateAdapterDispatcher baseAdapter, View convertView, ViewGroup parent, LayoutInflater inflater,
                 E item, String itemType, int position, boolean isEditingMode);
}
