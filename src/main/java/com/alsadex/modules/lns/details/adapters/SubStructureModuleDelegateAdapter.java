/*
 * Shows a link to another module for a sub-structure field and opens that module on tap. The
 * description's target is looked up through an LnsModuleProvider built once with the current event
 * id. If a module is found, the row shows its name and gets a click listener holding the event and
 * module ids. An empty target or an unknown module blanks the text and removes any listener left
 * from a recycled row. A tap builds an LnsModuleDispatcher with the stored ids and dispatches it
 * without clearing the stack.
 */
package com.alsadex.modules.lns.details.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.Application;
import com.alsadex.dispatchers.modules.LnsModuleDispatcher;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsModule;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;

@DelegateAdapterType(type = "subStructure_module", viewType = ViewType.TEXT_ICON)
public class SubStructureModuleDelegateAdapter implements DelegateAdapter<LnsField> {


    /**
     * Holds the event id that was current when this delegate was constructed, and every row bound
     * afterward uses it.
     */
    private LnsModuleProvider mProvider;

    public SubStructureModuleDelegateAdapter() {
        this.mProvider = new LnsModuleProvider(Application.getInstance().getEventId(), null);
    }

    @Override
    public View getView(DelegateAdapterDispatcher baseAdapter, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField item, String itemType, int position, boolean isEditingMode) {
        AbstractViewHolder.TextViewHolder h = (AbstractViewHolder.TextViewHolder) ViewType.TEXT_ICON.getViewHolder(convertView);

        String target = item.getLnsFieldDescription().getTarget();
        LnsModule module = null;
        // Null or empty targets skip the lookup, so module stays null and the row is blanked.
        if (!TextUtils.isEmpty(target)) {
            module = mProvider.getModule(target);
        }
        // Stores the bound field on the holder on every bind, whether or not a module was found.
        h.lnsField = item;
        if (module == null) {
            h.textView.setText(null);
            h.textView.setOnClickListener(null);
        } else {
            h.textView.setText(module.getName());
            // The listener copies both ids, so a later rebind of this view can't change what an
            // earlier listener opens.
            h.textView.setOnClickListener(new OnModuleClick(mProvider.getEventId(), module.getId()));
        }

        return convertView;
    }

    /**
     * Keeps only the two ids, so a tap does not depend on the row or the provider.
     */
    class OnModuleClick implements View.OnClickListener {
        private String mModuleId;
        private long mEventId;

        OnModuleClick(long eventId, String moduleId) {
            mModuleId = moduleId;
            mEventId = eventId;
        }

        @Override
        public void onClick(View v) {
            // A fresh dispatcher is built on each tap from the tapped view's context, with
            // launch-if-no-target turned on and the back stack kept.
            new LnsModuleDispatcher(v.getContext(), mEventId).setModuleID(mModuleId)
                    .setLaunchModuleIfNoTarget(true)
                    .setClearStack(false)
                    .dispatch(null);
        }
    }
}
