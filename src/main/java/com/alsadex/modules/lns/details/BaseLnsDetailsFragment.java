/*
 * Base for fragments that show one entity's details. The entity id travels in the arguments
 * Bundle. The entity is fetched lazily from the provider and cached. A background load gathers the
 * fields, the comments when the social bar applies, and three action lists ranked by position. A
 * profile entity (getIsmyprofile true) swaps in its own structure id and the "PROFILE" module
 * type, and turns the social bar off. Subclasses read the protected lists after
 * doInBackgroundLoadData has run.
 */
package com.alsadex.modules.lns.details;

import android.os.Bundle;
import android.text.TextUtils;

import com.alsadex.models.Comment;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.base.GELnsBasicFragment;
import com.alsadex.modules.lns.details.lnsactions.LnsDetailAction;
import com.alsadex.utils.CollectionsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class BaseLnsDetailsFragment extends GELnsBasicFragment {
    public static final String KEY_ENTITY_ID = "key_entity_id";

    /**
     * Cached by getLnsEntity. It stays null, and the provider is queried again on each call, while
     * the provider has no entity for the id.
     */
    protected LnsEntity mLnsEntity;
    protected List<Comment> mCommentList;
    /**
     * Built once by getSocialBarParams. Each key is a parameter name from the module, always
     * mapped to true.
     */
    protected HashMap<String, Boolean> mSocialBarParams;

    /**
     * Raw actions for positions 1, 2 and 3 as the provider returns them.
     */
    protected List<LnsAction> mPrimaryActions;
    protected List<LnsAction> mSecondaryActions;
    protected List<LnsAction> mTertiaryActions;

    /**
     * Wrapped versions of the matching raw lists, keeping only non-null, relevant actions. A list
     * is null when its position has no actions.
     */
    protected List<LnsDetailAction> mPrimaryListActions;
    protected List<LnsDetailAction> mSecondaryListActions;
    protected List<LnsDetailAction> mTertiaryListActions;

    /**
     * Writes the module id through the parent helper and the entity id under KEY_ENTITY_ID, which
     * getLnsEntityID reads back.
     */
    public static void collectArguments(final LnsEntity lnsEntity, final Bundle arguments) {
        GELnsBasicFragment.collectArguments(lnsEntity.getIdModule(), arguments);
        arguments.putString(KEY_ENTITY_ID, lnsEntity.getId());
    }

    protected LnsEntity getLnsEntity() {
        if (mLnsEntity == null) {
            mLnsEntity = getProvider().getLnsEntity(getLnsEntityID());
        }
        return mLnsEntity;
    }

    protected boolean isLnsEntityForProfile(final LnsEntity lnsEntity) {
        return lnsEntity != null && lnsEntity.getIsmyprofile();
    }

    /**
     * A profile entity carries its own structure id. Any other entity, including null, uses the
     * module's structure.
     */
    protected String getIdStructure(final LnsEntity lnsEntity) {
        return isLnsEntityForProfile(lnsEntity) ? lnsEntity.getStructure_id() : getModule().getIdStructure();
    }

    protected String getModuleType() {
        return isLnsEntityForProfile(getLnsEntity()) ? "PROFILE" : getModule().getType();
    }

    protected String getLnsEntityID() {
        return getArguments().getString(KEY_ENTITY_ID);
    }

    /**
     * moduleID and entityID must be non-null, because equals is called on them.
     */
    public boolean isThisEntity(final long eventID, final String moduleID, final String entityID) {
        return eventID == getEventID() && moduleID.equals(getModuleId()) && entityID.equals(getLnsEntityID());
    }

    protected boolean isSocialBarActivated() {
        return (getLnsEntity() != null && getLnsEntity().getIsmyprofile()) ? false : getModule().isSocialBarActivated();
    }

    protected boolean isProfile(){
        return getLnsEntity().getIsmyprofile();
    }

    /**
     * Parses the module's comma-separated list once. For example, "like,share" gives {like=true,
     * share=true}. Tokens are not trimmed, repeated tokens collapse to one key, and an empty or
     * null string leaves an empty map. The second null check inside the lock stops two threads
     * from both building the map.
     */
    protected HashMap<String, Boolean> getSocialBarParams() {

        if (mSocialBarParams == null) {
            synchronized(this) {
                 if (mSocialBarParams == null) {
                     mSocialBarParams = new HashMap<String, Boolean>();
                     String p = getModule().getSocialBarParams();
                     if (!TextUtils.isEmpty(p)) {
                         String[] arrParam = p.split(",");
                         for (String socialParam : arrParam) {
                             mSocialBarParams.put(socialParam, true);
                         }
                     }
                 }
             }
        }
        return mSocialBarParams;
    }

    @Override
    protected Object doInBackgroundLoadData() {
        // Runs the parent load first. When the entity cannot be found, the returned field list is
        // null and the last fragment is removed from the activity.
        super.doInBackgroundLoadData();

        List<LnsField> lnsFields = null;
        if (getLnsEntity() != null) {
            if (isSocialBarActivated()) {
                mCommentList = getProvider().getCommentsList(getLnsEntityID());
            }
            lnsFields = getProvider().getFieldsForDetails(getLnsEntityID(), getModule());

            // All three positions are queried with the same structure id, so a profile entity gets
            // actions from its own structure.
            mPrimaryActions = getProvider().getActionsByPosition(getIdStructure(mLnsEntity), 1);
            mPrimaryListActions = collectActions(mPrimaryActions);
            mSecondaryActions = getProvider().getActionsByPosition(getIdStructure(mLnsEntity), 2);
            mSecondaryListActions = collectActions(mSecondaryActions);
            mTertiaryActions = getProvider().getActionsByPosition(getIdStructure(mLnsEntity), 3);
            mTertiaryListActions = collectActions(mTertiaryActions);
        } else {
            ((GEMainActivity) getActivity()).removeLastFragment();
        }

        return lnsFields;
    }

    /**
     * Returns null, not an empty list, when there are no actions. Otherwise each action is wrapped
     * with the entity and event id, and wrappers that come back null or not relevant are dropped,
     * so the result may be empty.
     */
    private List<LnsDetailAction> collectActions(final List<LnsAction> actions) {
        List<LnsDetailAction> ret = null;
        if (CollectionsUtils.isEmpty(actions)) {
            ret = null;
        } else {
            ret = new ArrayList<LnsDetailAction>();
            for (final LnsAction action : actions) {
                final LnsDetailAction detailAction = LnsDetailAction.buildLnsDetailAction(getActionBarThemedContext(), action, getProvider(), getLnsEntity(), getEventID());
                if (detailAction != null && detailAction.isRelevant()) {
                    ret.add(detailAction);
                }
            }
        }
        return ret;
    }
}
