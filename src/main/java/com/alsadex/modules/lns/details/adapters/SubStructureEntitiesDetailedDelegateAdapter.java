/*
 * Serves the "subStructure_entitiesDetailedList" field type with the TEXT_IMAGEVIEW view type,
 * passing every bind unchanged to its own LnsEntityLinkAdapter. The class adds no logic of its
 * own, so detailed entity lists share all binding behavior with the plain entity-list delegate.
 */
package com.alsadex.modules.lns.details.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.modules.lns.details.adapters.entities.LnsEntityLinkAdapter;

@DelegateAdapterType(type = "subStructure_entitiesDetailedList", viewType = ViewType.TEXT_IMAGEVIEW)
public class SubStructureEntitiesDetailedDelegateAdapter implements DelegateAdapter<LnsField> {


    /**
     * A separate instance from the plain entity-list delegate's, made once here and kept for every
     * later bind.
     */
    private LnsEntityLinkAdapter mAdapter;


    public SubStructureEntitiesDetailedDelegateAdapter() {
        this.mAdapter = new LnsEntityLinkAdapter();
    }

    @Override
    public View getView(DelegateAdapterDispatcher baseAdapter, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField item, String itemType, int position, boolean isEditingMode) {
        // All eight arguments pass through unchanged, and the inner adapter's view is returned as
        // it is.
        return mAdapter.getView(baseAdapter, convertView, parent, inflater, item, itemType, position, isEditingMode);
    }
}
