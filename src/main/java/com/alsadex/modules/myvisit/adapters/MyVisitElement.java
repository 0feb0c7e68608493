/*
 * Models one entry of the visit screen: a name, a description, either a ready drawable or an icon
 * URL, a count, and an optional LnsModule. Each subclass decides in performClick what the entry
 * opens. The drawable constructor leaves the count at -1 and the module null, so MyVisitAdapter
 * shows neither a count badge nor a lock marker for those entries. The URL constructor carries a
 * real count and a module. NoteElement opens the notes screen, LnsModuleElement opens one module's
 * list, and VisitLocateElement opens a map or a map chooser.
 */
package com.alsadex.modules.myvisit.adapters;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.busevents.fragmentoperations.OnAddNewFragmentEvent;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.LnsModule;
import com.alsadex.models.Plan;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.list.LnsListFragment;
import com.alsadex.modules.map.viewer.MapViewerFragment;
import com.alsadex.modules.myvisit.notes.MyVisitNotesFragment;
import com.alsadex.modules.stats.StatsManager;
import com.alsadex.providers.designproviders.moduledesignproviders.LnsModuleDesignProvider;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.LnsModuleProvider;
import com.alsadex.providers.moduleproviders.MapModuleProvider;
import com.alsadex.utils.DrawableUtils;

import java.util.List;

public abstract class MyVisitElement {

    private String mName;
    private String mDescription;
    private Drawable mIcon;
    private String mIconUrl;
    /**
     * A negative value means there is no count to show.
     */
    private int mCount;
    private LnsModule mLnsModule;

    /**
     * Used for entries with a built-in icon; mLnsModule stays null, so the adapter never marks
     * these entries as locked.
     */
    public MyVisitElement(String name, String description, Drawable icon) {
        this.mName = name;
        this.mDescription = description;
        this.mIcon = icon;
        this.mIconUrl = null;
        this.mCount = -1;
    }

    /**
     * Used for module entries; the icon is loaded from iconUrl, and the module is kept so the
     * adapter can read its display value.
     */
    public MyVisitElement(String name, String description, int count, String iconUrl,LnsModule module) {
        this.mName = name;
        this.mDescription = description;
        this.mIconUrl = iconUrl;
        this.mIcon = null;
        this.mLnsModule = module;
        this.mCount = count;
    }

    public String getName() {
        return mName;
    }

    public LnsModule getLnsModule(){
        return mLnsModule;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public void setIcon(Drawable icon) {
        this.mIcon = icon;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.mIconUrl = iconUrl;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        this.mCount = count;
    }

    /**
     * when click an element
     */
    public abstract void performClick();

    /**
     * Entry for the notes screen; its name and description come from application string resources.
     */
    public static class NoteElement extends MyVisitElement {
        private Activity mActivity;

        /**
         * The document icon is tinted with the design provider's text colour so it matches the row
         * text.
         */
        public NoteElement(Activity activity, ModuleDesignProvider designProvider) {
            super(Application.getInstance().getString(R.string.notes),
                    Application.getInstance().getString(R.string.visit_desc_notes),
                    DrawableUtils.withColorFilter(ContextCompat.getDrawable(activity, R.drawable.ic_action_document_holo_dark), designProvider.getTextColor()));
            this.mActivity = activity;
        }

        /**
         * The stored activity is cast to GEMainActivity, so this entry must be built with that
         * activity. The notes fragment is added under the tag "visit_notes".
         */
        @Override
        public void performClick() {
            Fragment fragment = new MyVisitNotesFragment();
            ((GEMainActivity) mActivity).addFragment(fragment, "visit_notes");
        }
    }

    /**
     * Entry for one LnsModule. It keeps its own reference to the module, because the superclass
     * field is private.
     */
    public static class LnsModuleElement extends MyVisitElement {

        private LnsModule mLnsModule;
        private long mEventId;

        /**
         * The row count comes from LnsModuleProvider for this event and module, and the icon URL
         * comes from the module's design provider.
         */
        public LnsModuleElement(long eventId, LnsModule module) {
            super(module.getName(),
                    Application.getInstance().getString(R.string.visit_desc_modules),
                    new LnsModuleProvider(eventId, module.getId()).getMyVisitCount(),
                    new LnsModuleDesignProvider(module.getId()).getButtonIcon(),
                    module
                    );
            this.mLnsModule = module;
        }

        @Override
        public void performClick() {
            // The visit statistic uses the event id held by Application.
            StatsManager.getInstance().saveLnsModuleVisit(Application.getInstance().getEventId(), mLnsModule.getId());
            LnsListFragment fragment = LnsListFragment.newInstance(mLnsModule.getId(), null, false, true);
            // Posting the fragment through EventBus means this entry needs no activity reference;
            // a subscriber adds the fragment under the tag "lns_visit".
            EventBus.getDefault().post(new OnAddNewFragmentEvent(fragment, "lns_visit"));
        }
    }

    /**
     * Entry that opens a map showing the favourited items that have a location.
     */
    public static class VisitLocateElement extends MyVisitElement {

        private Activity mActivity;
        private FragmentManager mFragmentManager;

        public VisitLocateElement(Activity activity, FragmentManager fragmentManager, ModuleDesignProvider designProvider) {
            super(activity.getString(R.string.visit_map),
                    activity.getString(R.string.visit_map_desc),
                    DrawableUtils.withColorFilter(ContextCompat.getDrawable(activity, R.drawable.ic_action_place_holo_dark), designProvider.getTextColor()));

            this.mActivity = activity;
            this.mFragmentManager = fragmentManager;
        }


        @Override
        public void performClick() {
            // There are three outcomes: a null or empty list shows a toast, exactly one plan opens
            // that map directly, and two or more plans open a chooser dialog.
            final List<Plan> maplocsExh = MapModuleProvider.getEnabledMapsWithLocatedFavoritedLns(Application.getInstance().getEventId());
            if (maplocsExh != null && maplocsExh.size() > 0) {
                if (maplocsExh.size() == 1) {
                    Plan exhMap = maplocsExh.get(0);
                    Bundle b = new Bundle();
                    // The map viewer receives the plan id, the plan's module id, and the ids of
                    // the favourited located items on that plan.
                    b.putString("module_key", exhMap.getId());
                    b.putString("key_dispatch_module_id", exhMap.getModuleId());
                    b.putStringArray("mv_exh_ids", MapModuleProvider.getFavoriteLocatedLnsIdsByMap(Application.getInstance().getEventId(), exhMap.getId()));
                    Fragment fragment = MapViewerFragment.newInstance(b);
                    ((GEMainActivity) mActivity).addFragmentToFirstLevel(fragment, "mapv");
                } else {
                    CustomDialog dialog = CustomDialog.newInstance(3, null, 0, 0, null);

                    // The chooser adapter is built from the same maplocsExh list, so which is a
                    // direct index into it. For example, with two plans, tapping the second row
                    // gives which = 1 and opens maplocsExh.get(1). The list is declared final so
                    // the anonymous listener can read it.
                    dialog.setAdapterAndListener(
                            new ChooseMapAdapter(mActivity, maplocsExh),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Bundle b = new Bundle();
                                    b.putString("module_key", maplocsExh.get(which).getId());
                                    b.putString("key_dispatch_module_id", maplocsExh.get(which).getModuleId());
                                    b.putStringArray("mv_exh_ids", MapModuleProvider.getFavoriteLocatedLnsIdsByMap(Application.getInstance().getEventId(), maplocsExh.get(which).getId()));
                                    Fragment fragment = MapViewerFragment.newInstance(b);
                                    ((GEMainActivity) mActivity).addFragmentToFirstLevel(fragment, "mapv");
                                }
                            }
                    );

                    dialog.show(mFragmentManager, "choosemapdialog");
                }
            } else {
                Toast.makeText(mActivity, R.string.visit_map_empty, Toast.LENGTH_SHORT).show();
            }

        }
    }
}
