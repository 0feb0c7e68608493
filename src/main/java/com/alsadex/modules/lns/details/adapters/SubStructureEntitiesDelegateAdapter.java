/*
 * Renders entity-list sub-structure fields by handing every bind to one LnsEntityLinkAdapter. The
 * class adds no logic of its own: its annotation ties the "subStructure_entitiesList" type to the
 * TEXT_IMAGEVIEW view type. The inner adapter receives all arguments unchanged and returns the
 * view it builds.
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

@DelegateAdapterType(type = "subStructure_entitiesList", viewType = ViewType.TEXT_IMAGEVIEW)
public class SubStructureEntitiesDelegateAdapter implements DelegateAdapter<LnsField> {

    /**
     * Created once per delegate in the constructor and reused for every row this delegate binds.
     */
    private LnsEntityLinkAdapter mAdapter;


    public SubStructureEntitiesDelegateAdapter() {
        this.mAdapter = new LnsEntityLinkAdapter();
    }

    @Override
    public View getView(DelegateAdapterDispatcher baseAdapter, View convertView, ViewGroup parent,
                        LayoutInflater inflater, LnsField item, String itemType, int position, boolean isEditingMode) {
        // The returned view is whatever the entity link adapter produces; nothing is changed
        // afterwards.
        return mAdapter.getView(baseAdapter, convertView, parent, inflater, item, itemType, position, isEditingMode);
    }
}
