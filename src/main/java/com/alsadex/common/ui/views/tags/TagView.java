/*
 * A TextView tag whose input string packs display text, an optional id and an optional module id,
 * separated by "##". A click first builds a module dispatcher through ModuleDispatcherFactory for
 * the module and the application's current event id, then tries to dispatch the id. The
 * OnTagClickListener receives the click only when that dispatch does not succeed. Both setTagText
 * and setOnTagClickListener write the enabled state, so whichever of them runs last decides it.
 */
package com.alsadex.common.ui.views.tags;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.dispatchers.modules.AbstractModuleDispatcher;
import com.alsadex.dispatchers.modules.ModuleDispatcherFactory;

public class TagView extends TextView implements View.OnClickListener {

    private static final String fSEPARATOR = "##";
    private String mModuleID;
    private String mId;
    private TagViewContainer.OnTagClickListener mListener;

    public TagView(Context context) {
        super(context);

        init(context);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public TagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private void init(Context context) {
        setOnClickListener(this);
    }

    public void setTagText(String tagText) {
        
        // Resetting to null means a tag without an id leaves the view disabled; mModuleID is also
        // reset so a missing module part falls back to the default.
        mId = null;
        mModuleID = null;
        // A null tagText clears the id and module but leaves the current text and enabled state
        // unchanged.
        if (tagText != null) {
            // "Label##42##mod" gives text "Label", id "42" and module "mod". "Label##42" gives
            // module "lns". "Label" leaves the id null, so the view is disabled. split drops
            // trailing empty parts, so "Label##" has length 1.
            String[] split = tagText.split(fSEPARATOR);
            String text = split[0];
            if (split.length > 1) {
                mId = split[1];
                if (split.length > 2) {
                    mModuleID = split[2];
                }
                // The default module applies only when an id is present.
                if (TextUtils.isEmpty(mModuleID)) {
                    mModuleID = "lns";
                }
            }
            setText(text);
            setEnabled(!TextUtils.isEmpty(mId));
        }
    }
    
    public String getTagId() {
        return mId;
    }

    public void setOnTagClickListener(TagViewContainer.OnTagClickListener listener) {
        mListener = listener;
        // This overrides the enabled state set by setTagText.
        setEnabled(mListener != null);
    }

    @Override
    public void onClick(View v) {
        // dispatchClick returns false when the id is empty, when the factory returns null, or when
        // tryDispatch returns false. Only in those cases does the listener get the click.
        if (dispatchClick()== false && mListener != null) {
            mListener.onTagClick(this);
        }
    }

    private boolean dispatchClick() {
        if (!TextUtils.isEmpty(mId)) {
            AbstractModuleDispatcher<?> dispatcher = ModuleDispatcherFactory.build(this.getContext(), mModuleID,
                    Application.getInstance().getEventId());
            if (dispatcher != null) {
                return dispatcher.tryDispatch(mId);
            }
        } 
        return false;
    }
}
