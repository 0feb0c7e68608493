/*
 * Picks the adapter that draws a categories field from the field's target module and hands the
 * whole bind to it. An empty target module falls back to the LNS module's menu id. That id is also
 * the only key registered, so only fields aimed at LNS or at no module get drawn.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.modules.lns.details.adapters.entities.LnsCategoryLinkAdapter;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

@DelegateAdapterType(type = "categories", viewType = ViewType.TEXT_IMAGEVIEW)
public class CategoriesLinkDelegateAdapter implements DelegateAdapter<LnsField> {

    /**
     * Built once at class load, so LnsModuleProvider.menuId() is read at that moment; it is
     * wrapped unmodifiable so no entry can be added later.
     */
    private static final Map<String, DelegateAdapter<LnsField>> mDelegateMap = Collections.unmodifiableMap(new HashMap<String, DelegateAdapter<LnsField>>() {
        {
            put(LnsModuleProvider.menuId(), new LnsCategoryLinkAdapter());
        }
    });

    @Override
    public View getView(DelegateAdapterDispatcher baseAdapter, View convertView,
                        ViewGroup parent, LayoutInflater inflater, LnsField item, String itemType, int position, boolean isEditingMode) {


        String targetModule = item.getLnsFieldDescription().getTargetModule();

        if (TextUtils.isEmpty(targetModule)) {
            targetModule = LnsModuleProvider.menuId();
        }

        DelegateAdapter<LnsField> delegate = mDelegateMap.get(targetModule);
        if (delegate == null) {
            // On a miss the error is logged with a fresh stack trace, and the recycled view is
            // returned as it came.
            Timber.e(new Exception(), "Unable to find delegate with lns entity ID = " + item.getIdEntity());
        } else {
            convertView = delegate.getView(baseAdapter, convertView, parent, inflater, item, itemType, position, isEditingMode);
        }

        return convertView;
    }
}
