/*
 * Chooses and creates the details fragment for an entity and builds its argument Bundles. Each
 * public method looks up a Builder in MAP, which holds DefaultBuilder under the null and empty
 * keys only. When the lookup fails, the method logs an error and falls back to DefaultBuilder.
 * DefaultBuilder creates a profile fragment for profile entities, a badge fragment for badge
 * requests, and LnsDetailsFragment otherwise. Each method returns null when its required input is
 * missing.
 */
package com.alsadex.modules.lns.details;

import android.os.Bundle;
import android.text.TextUtils;

import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsStructure;
import com.alsadex.modules.lns.details.profiles.ProfileViewBadgeFragment;
import com.alsadex.modules.lns.details.profiles.ProfileViewDetailsFragment;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class LnsDetailsFragmentFactory {
    private static final Builder BUILDER_DEFAULT = new DefaultBuilder();
    /**
     * The instance-initializer subclass fills the map when the class loads. HashMap accepts a null
     * key, so a null entity type finds the default builder.
     */
    private static final Map<String,Builder> MAP = new HashMap<String,Builder>() {{
        put(null, BUILDER_DEFAULT);
        put("", BUILDER_DEFAULT);
    }};

    /**
     * Both ids must be non-empty, otherwise null is returned. A type such as "event" that is not a
     * key logs an error and uses the default builder. This path always gives LnsDetailsFragment,
     * whatever the entity.
     */
    public static BaseLnsDetailsFragment build(final String moduleId, final String lnsEntityId, final String lnsEntityType) {
        BaseLnsDetailsFragment ret = null;
        if (!TextUtils.isEmpty(lnsEntityId) && !TextUtils.isEmpty(moduleId)) {
            // Find builder
            Builder builder = MAP.get(lnsEntityType);
            if (builder == null) {
                Timber.e("Unknown lns type %s", lnsEntityType);
                builder = BUILDER_DEFAULT;
            }
            ret = builder.buildFromString(moduleId, lnsEntityId);
        }

        return ret;
    }

    public static BaseLnsDetailsFragment build(final LnsEntity lnsEntity) {
        BaseLnsDetailsFragment ret = null;
        if (lnsEntity != null) {
            // Find builder
            Builder builder = MAP.get("");
            if (builder == null) {
                Timber.e("Unknown lns type %s", "");
                builder = BUILDER_DEFAULT;
            }
            ret = builder.buildFromEntity(lnsEntity);
        }
        return ret;
    }

    public static BaseLnsDetailsFragment build(LnsEntity entity, LnsStructure lnsStructure) {
        BaseLnsDetailsFragment ret = null;
        // Only entities with a non-empty badge get a fragment; any other entity gives null.
        if (entity != null && !TextUtils.isEmpty(entity.getBadge())) {
            Builder builder = MAP.get("");
            if (builder == null) {
                Timber.e("Unknown lns type %s", "");
                builder = BUILDER_DEFAULT;
            }
            ret = builder.buildBadgeFromEntity(entity, lnsStructure);
        }
        return ret;
    }

    public static Bundle buildArguments(LnsEntity lnsEntity) {
        Bundle ret = null;
        if (lnsEntity != null) {
            Builder builder = MAP.get("");
            if (builder == null) {
                Timber.e("Unknown lns type %s", "");
                builder = BUILDER_DEFAULT;
            }
            ret = builder.buildArgumentsFromEntity(lnsEntity);
        }
        return ret;
    }

    public static Bundle buildArguments(LnsEntity lnsEntity, LnsStructure lnsStructure) {
        Bundle ret = null;
        if (lnsEntity != null) {
            Builder builder = MAP.get("");
            if (builder == null) {
                Timber.e("Unknown lns type %s", "");
                builder = BUILDER_DEFAULT;
            }
            ret = builder.buildArgumentsFromEntity(lnsEntity);
        }
        return ret;
    }

    /**
     * Only the entity id is checked. A null module id is stored as an empty string by
     * buildArgumentsFromString.
     */
    public static Bundle buildArguments(String moduleId, String entityId) {
        Bundle ret = null;
        if (!TextUtils.isEmpty(entityId)) {
            Builder builder = MAP.get("");
            if (builder == null) {
                Timber.e("Unknown lns type %s", "");
                builder = BUILDER_DEFAULT;
            }
            ret = builder.buildArgumentsFromString(moduleId, entityId);
        }
        return ret;
    }

    /**
     * Subclasses decide which fragment class to create. The Bundle helpers are shared, so every
     * fragment finds the module id and KEY_ENTITY_ID under the same keys.
     */
    abstract static class Builder {
        abstract BaseLnsDetailsFragment buildFromEntity(LnsEntity lnsEntity);
        abstract BaseLnsDetailsFragment buildFromString(String moduleId, String lnsEntityId);
        abstract BaseLnsDetailsFragment buildBadgeFromEntity(LnsEntity lnsEntity, LnsStructure lnsStructure);

        Bundle buildArgumentsFromString(final String moduleId, final String lnsEntityId) {
            final Bundle ret = new Bundle();
            ret.putString("key_lns_module_id", moduleId == null ? "" : moduleId);
            ret.putString(BaseLnsDetailsFragment.KEY_ENTITY_ID, lnsEntityId);
            return ret;
        }

        Bundle buildArgumentsFromEntity(LnsEntity lnsEntity) {
            return buildArgumentsFromString(lnsEntity.getIdModule(), lnsEntity.getId());
        }

        Bundle buildArgumentsFromEntity(LnsEntity lnsEntity, LnsStructure lnsStructure) {
            return buildArgumentsFromString(lnsEntity.getIdModule(), lnsEntity.getId());
        }
    }

    static class DefaultBuilder extends Builder {
        @Override
        public BaseLnsDetailsFragment buildFromEntity(LnsEntity lnsEntity) {
            // The profile flag alone decides the fragment class; both classes receive the same
            // Bundle.
            return lnsEntity.getIsmyprofile() ? ProfileViewDetailsFragment.newInstance(buildArgumentsFromEntity(lnsEntity)) : LnsDetailsFragment.newInstance(buildArgumentsFromEntity(lnsEntity));
        }

        @Override
        public BaseLnsDetailsFragment buildFromString(String moduleId, String lnsEntityId) {
            return LnsDetailsFragment.newInstance(buildArgumentsFromString(moduleId, lnsEntityId));
        }

        @Override
        public BaseLnsDetailsFragment buildBadgeFromEntity(LnsEntity lnsEntity, LnsStructure lnsStructure) {
            return ProfileViewBadgeFragment.newInstance(buildArgumentsFromEntity(lnsEntity));
        }
    }
}
