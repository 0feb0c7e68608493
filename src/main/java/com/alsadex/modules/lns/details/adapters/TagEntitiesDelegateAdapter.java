package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.Application;
import com.alsadex.common.ui.views.tags.TagViewContainer;
import com.alsadex.dispatchers.modules.AbstractModuleDispatcher;
import com.alsadex.dispatchers.modules.ModuleDispatcherFactory;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.Plan;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.providers.moduleproviders.MapModuleProvider;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

@DelegateAdapterType(type = {"tagEntities", "tags"}, viewType = ViewType.TAGVIEW)
public class TagEntitiesDelegateAdapter implements DelegateAdapter<LnsField> {

    /**
     * Default getter for tag; should return tag name as is
     */
    private static final Taggable fDEFAULT_TAGGABLE = new Taggable() {
        @Override
        public String getText(String id) {
            return id;
        }
    };

    // Built once through an anonymous HashMap subclass and then wrapped read-only. HashMap allows
    // a null key, so a description without a target module still finds the default.
    private static final Map<String, Taggable> mTaggableMap
            = Collections.unmodifiableMap(new HashMap<String, Taggable>() {{
        put("", fDEFAULT_TAGGABLE);
        put(null, fDEFAULT_TAGGABLE);


        put(MapModuleProvider.menuId(), new Taggable() {
            @Override
            public String getText(String id) {
                Plan map = null;
                // A NumberFormatException from loadMap is handled like a missing map: the tag
                // still appears with empty text.
                try {
                    map = MapModuleProvider.loadMap(Application.getInstance().getEventId(), id);
                } catch (NumberFormatException e) {
                    // invalid id: map stays null and is reported below
                }
                String mapName = "";
                if (map == null) {
                    // A missing map is logged with a stack trace but still yields a tag, with
                    // empty text.
                    Timber.e(new Exception(), "Unable to retrieve Product with ID " + id);
                } else {
                    mapName = map.getName();
                }
                return mapName;
            }
        });


        put(LnsModuleProvider.menuId(), new Taggable() {
            @Override
            public String getText(String id) {
                // A new provider is made for every lookup, and a missing entity gives an empty tag
                // text plus a logged error.
                LnsEntity lnsEntity = new LnsModuleProvider().getLnsEntity(id);
                String entityText = "";
                if (lnsEntity == null) {
                    Timber.e(new Exception(), "Unable to retrieve Lns Entity with ID " + id);
                } else {
                    entityText = lnsEntity.getTitle();
                }
                return entityText;
            }
        });
    }});

    @Override
    public View getView(DelegateAdapterDispatcher baseAdapter, View convertView, ViewGroup parent,
                        LayoutInflater inflater, LnsField item, String itemType, int position, boolean isEditingMode) {
        AbstractViewHolder.TagViewHolder h =
                (AbstractViewHolder.TagViewHolder) ViewType.TAGVIEW.getViewHolder(convertView);
        // Removes tags from whichever row this recycled view showed before.
        h.mTagViewContainer.removeAllTags();
        addTags(inflater.getContext(), h.mTagViewContainer, item);

        return convertView;
    }

    private void addTags(final Context context, TagViewContainer viewContainer, LnsField field) {
        String ids = field.getStringArrayValue();
        if (ids == null)
            return;
        String[] segmentIds = ids.split(String.valueOf('\u001d'));
        if (segmentIds == null || segmentIds.length == 0)
            return;
        LnsFieldDescription lnsFieldDescription = field.getLnsFieldDescription();
        if (lnsFieldDescription == null) {
            Timber.e(new Exception(), "Unable to find lnsFieldDescription for field with id "
                    + field.getId());
            return;
        }
        String module = lnsFieldDescription.getTargetModule();
        // Keys are "", null and the two module menu ids; any other module returns null and stops
        // here.
        Taggable taggable = mTaggableMap.get(module);
        if (taggable == null) {
            Timber.e(new Exception(), "Unable to find taggable with module "
                    + lnsFieldDescription.getTargetModule());
            return;
        }
        for (String id : segmentIds) {
            if (id == null)
                continue;
            final String strTag = id;
            // Final copies let each tag's listener dispatch its own id with the module resolved at
            // bind time.
            final String module_copy = module;
            viewContainer.addTag(taggable.getText(id), new TagViewContainer.OnTagClickListener() {
                @Override
                public void onTagClick(View view) {
                    // The dispatcher is built at tap time from the bind-time context and the
                    // current event id; a null dispatcher is only logged.
                    AbstractModuleDispatcher dispatcher = ModuleDispatcherFactory.build(context, module_copy, Application.getInstance().getEventId());
                    if (dispatcher == null) {
                        Timber.e(new Exception(), "Unable to dispatch with module " + module_copy);
                    } else {
                        dispatcher.tryDispatch(strTag);
                    }
                }
            });
        }
    }


    /**
     * Handles tag content retrieval based on tag's id
     */
    private interface Taggable {
        /**
         * Return String Representation of tag that is identified
         * with @param id
         *
         * @param id - The id of the tag
         * @return The String representation of tag
         */
        String getText(String id);
    }


}
