/*
 * Shows up to three detail actions in a horizontal bar, one in each of three text views found in
 * the inflated layout. Actions passed to setActions are only applied once inflation has finished,
 * so setActions may be called before or after inflation. setValues supplies the colours and must
 * be called before any non-null action is shown, because attaching an action reads the title
 * colour. refreshActionsState asks the actions whose type matches a given string to reload their
 * data.
 */
package com.alsadex.modules.lns.details.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.widget.LinearLayout;

import com.alsadex.R;
import com.alsadex.common.ui.views.textviews.TargetTextView;
import com.alsadex.modules.lns.details.lnsactions.LnsDetailAction;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.utils.CollectionsUtils;

import java.util.List;

public class BottomBarView extends LinearLayout {
    private ModuleDesignProvider mDesign;
    private TargetTextView action1, action2, action3;
    private List<LnsDetailAction> mActions;
    private boolean isLayoutLoaded = false;

    /**
     * If the view's style attributes name a theme resource, the view is built on a
     * ContextThemeWrapper with that theme; otherwise the given context is used unchanged.
     */
    private static Context themifyContext(Context context, AttributeSet attrs,
                                          int defStyle) {
        final TypedArray ta = context.obtainStyledAttributes(attrs,
                R.styleable.BottomBarView, defStyle, 0);
        final int themeId = ta.getResourceId(0, 0);
        if (themeId != 0) {
            context = new ContextThemeWrapper(context, themeId);
        }
        ta.recycle();
        return context;
    }

    public BottomBarView(Context context) {
        this(context, null);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        // Two-argument construction, as used by XML inflation, defaults to the toolbarStyle
        // attribute.
        this(context, attrs, R.attr.toolbarStyle);
    }

    public BottomBarView(Context context, AttributeSet attrs, int defStyle) {
        super(themifyContext(context, attrs, defStyle), attrs, defStyle);
        init(getContext());
    }

    public void setActions(List<LnsDetailAction> actions) {
        mActions = actions;
        refreshActions();
    }

    private void init(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        action1 = (TargetTextView) findViewById(R.id.bottom_bar_action1);
        action2 = (TargetTextView) findViewById(R.id.bottom_bar_action2);
        action3 = (TargetTextView) findViewById(R.id.bottom_bar_action3);
        // All slots start hidden; refreshActions makes visible only the slots it fills.
        action1.setVisibility(GONE);
        action2.setVisibility(GONE);
        action3.setVisibility(GONE);
        // The flag is set before refreshing, so actions passed earlier through setActions are
        // applied at this point.
        isLayoutLoaded = true;
        refreshActions();
    }

    public void setValues(ModuleDesignProvider design) {
        mDesign = design;
        setBackgroundColor(mDesign.getActionBarEndColor());
    }

    private void refreshActions() {
        if (isLayoutLoaded) {
            // A null or empty list hides the whole bar.
            if (CollectionsUtils.isEmpty(mActions)) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                // Actions beyond the third are not shown; with two actions only action1 and
                // action2 are set.
                if (mActions.size() >= 1) {
                    setAction(mActions.get(0), action1);
                }
                if (mActions.size() >= 2) {
                    setAction(mActions.get(1), action2);
                }
                if (mActions.size() >= 3) {
                    setAction(mActions.get(2), action3);
                }
            }
        }
    }

    private void setAction(LnsDetailAction lnsDetailAction, TargetTextView view) {
        // A null entry hides its slot instead of being attached.
        if (lnsDetailAction == null) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
            view.setTextColor(mDesign.getActionBarTitleColor());
            lnsDetailAction.attach(view);
        }
    }

    /**
     * type must not be null; it is compared by exact string match against each action's type.
     */
    public void refreshActionsState(String type) {
        if (mActions != null) {
            for (LnsDetailAction action : mActions) {
                if (type.equals(action.getLnsAction().getType())) {
                    action.refreshData();
                }
            }
        }
    }

}
