/*
 * Base for the actions offered on an LNS entity's detail view. buildLnsDetailAction looks up the
 * action's type string in a fixed table of factories. It injects the context, action, provider,
 * entity and event id, then runs parseParams and initData in that order. Any parse or validation
 * failure makes it return null. A built action is bound to a view with attach, which sets the icon
 * and text and registers the action as the click listener. Clicks then go to performClick.
 */
package com.alsadex.modules.lns.details.lnsactions;

import android.content.Context;
import android.util.TypedValue;
import android.view.SubMenu;
import android.view.View;
import android.widget.TextView;

import com.alsadex.common.actions.Actionnable;
import com.alsadex.common.actions.Iconable;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsEntity;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public abstract class LnsDetailAction implements Actionnable, Iconable, View.OnClickListener {

    /**
     * Maps each action type string to a factory that makes a new instance per call. The map is
     * read-only once the class is initialised, and any type not listed here makes the builder
     * return null.
     */
    private static final Map<String, LnsDetailActionFactory> BUILDERS = Collections.unmodifiableMap(
            new HashMap<String, LnsDetailActionFactory>() {{
                put("note", new LnsDetailActionFactory() {
                    @Override
                    public LnsDetailAction build() {
                        return new NoteLnsDetailActionView();
                    }
                });
                put("fav", new LnsDetailActionFactory() {
                    @Override
                    public LnsDetailAction build() {
                        return new FavouriteLnsDetailAction();
                    }
                });
                put("share2", new LnsDetailActionFactory() {
                    @Override
                    public LnsDetailAction build() {
                        return new ShareActionView();
                    }
                });
                put("toc", new LnsDetailActionFactory() {
                    @Override
                    public LnsDetailAction build() {
                        return new TableOfContentActionView();
                    }
                });
                put("mapLoc", new LnsDetailActionFactory() {
                    @Override
                    public LnsDetailAction build() {
                        return new MapLocationActionView();
                    }
                });
                put("addCont", new LnsDetailActionFactory() {
                    @Override
                    public LnsDetailAction build() {
                        return new AddToContactsActionView();
                    }
                });
                put("addCal", new LnsDetailActionFactory() {
                    @Override
                    public LnsDetailAction build() {
                        return new AddToCalendarActionView();
                    }
                });
                put("field", new LnsDetailActionFactory() {
                    @Override
                    public LnsDetailAction build() {
                        return new FieldActionView();
                    }
                });
                put("guideMe", new LnsDetailActionFactory() {
                    @Override
                    public LnsDetailAction build() {
                        return new GuideMeView();
                    }
                });
            }});

    interface LnsDetailActionFactory {
        LnsDetailAction build();
    }

    public static LnsDetailAction buildLnsDetailAction(Context context, LnsAction action, LnsModuleProvider lnsModuleProvider, LnsEntity entity, long eventId) {
        if (action == null) {
            throw new IllegalArgumentException("Action is null");
        }
        // Example: type "fav" yields a FavouriteLnsDetailAction. Type "foo" finds no factory, is
        // logged with a fresh Exception so a stack trace is recorded, and null is returned.
        LnsDetailActionFactory builder = BUILDERS.get(action.getType());
        LnsDetailAction ret = null;
        if (builder == null) {
            Timber.e(new Exception(), "Unknown Lns Action %s", action.getType());
        } else {
            ret = builder.build();
            // Private fields are set directly because this code belongs to the same class. They
            // must be set before parseParams and initData, which read them through the getters.
            ret.mContext = context;
            ret.mLnsAction = action;
            ret.mLnsModuleProvider = lnsModuleProvider;
            ret.mLnsEntity = entity;
            ret.mEventId = eventId;
            try {
                // parseParams must run before initData so that subclasses can validate their
                // parsed params there.
                ret.parseParams(action.getJsonParams());
                ret.initData();
            } catch (IOException e) {
                Timber.e(e, "Error while parsing Action params JSON %s", action.getJsonParams());
                ret = null;
            } catch (LnsActionNotValidException e) {
                Timber.w(e, "LnsActionNotValid");
                ret = null;
            } catch (SevereLnsActionNotValidException e) {
                Timber.e(e, "LnsActionNotValid");
                ret = null;
            }
        }
        return ret;
    }


    /**
     * These are inner classes, so they are created from within an action instance. Severe
     * rejections are logged at error level and plain ones at warning level.
     */
    class SevereLnsActionNotValidException extends Exception {
        public SevereLnsActionNotValidException() {
            super();
        }

        public SevereLnsActionNotValidException(String detailMessage) {
            super(detailMessage);
        }

        public SevereLnsActionNotValidException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }
    }

    class LnsActionNotValidException extends Exception {
        public LnsActionNotValidException() {
            super();
        }

        public LnsActionNotValidException(String detailMessage) {
            super(detailMessage);
        }

        public LnsActionNotValidException(String detailMessage, Throwable throwable) {
            super(detailMessage, throwable);
        }
    }

    /**
     * Throws to reject the action. The builder calls it once, after parseParams.
     */
    protected abstract void initData() throws LnsActionNotValidException, SevereLnsActionNotValidException;

    protected abstract void parseParams(String jsonParams) throws IOException;

    private Context mContext;
    private long mEventId;
    private LnsAction mLnsAction;
    private LnsEntity mLnsEntity;
    private LnsModuleProvider mLnsModuleProvider;
    /**
     * Held weakly so the action does not keep a detached view alive.
     */
    private WeakReference<View> mView;

    public LnsDetailAction() {
        super();
    }

    /**
     * Resolves a theme attribute to the resource id it points at. It yields 0 when the attribute
     * gives no resource, which attach treats as no icon.
     */
    protected int resolveAttribute(int resId) {
        TypedValue out = new TypedValue();
        getContext().getTheme().resolveAttribute(
                resId, out,
                true);
        return out.resourceId;
    }

    /**
     * No-op by default. Subclasses override it to re-render the attached view.
     */
    public void refreshData() {
    }

    @Override
    public void onClick(View v) {
        performClick();
    }

    public void attach(View view) {
        // Clears the listener on the previously attached view so that view no longer fires this
        // action.
        if (mView != null) {
            View old = mView.get();
            if (old != null) {
                old.setOnClickListener(null);
            }
        }
        mView = new WeakReference<View>(view);
        if (view != null && view instanceof TextView) {
            int iconres = getIconResId();
            // The icon is placed on the left side only when a resource id was resolved.
            if (iconres != 0) {
                ((TextView) getView()).setCompoundDrawablesWithIntrinsicBounds(iconres, 0, 0, 0);
            }
            ((TextView) view).setText(getText());

        }
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    public boolean hasSubMenu() {
        return false;
    }

    public void setupSubMenu(SubMenu subMenu) {

    }

    public boolean isRelevant() {
        return true;
    }

    public Context getContext() {
        return mContext;
    }

    public abstract CharSequence getText();

    public LnsAction getLnsAction() {
        return mLnsAction;
    }

    public LnsEntity getLnsEntity() {
        return mLnsEntity;
    }

    public LnsModuleProvider getLnsModuleProvider() {
        return mLnsModuleProvider;
    }

    /**
     * Returns null when nothing is attached or the view has been garbage-collected.
     */
    public View getView() {
        return mView == null ? null : mView.get();
    }

    public long getEventId() {
        return mEventId;
    }

    /**
     * No-op action with empty text and icon 0, so attach sets only an empty label. It has no entry
     * in BUILDERS, so the builder never returns it.
     */
    public static class UnknownLnsDetailAction extends LnsDetailAction {

        @Override
        protected void initData() {

        }

        @Override
        public void performClick() {

        }

        @Override
        protected void parseParams(String jsonParams) {

        }

        @Override
        public int getIconResId() {
            return 0;
        }

        @Override
        public CharSequence getText() {
            return "";
        }
    }
}
