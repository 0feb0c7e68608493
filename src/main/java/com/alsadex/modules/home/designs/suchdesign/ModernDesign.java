/*
 * Shows the home buttons as a list drawn over an optional blurred background image, and passes
 * taps on the list to the home callbacks. setupViews must run first, because every later method
 * uses the list view it looks up and configures there. Once the list has a measured size, its size
 * callback loads the background image, scaled and cropped to fit the list. setHomeButtons either
 * puts new data into the attached adapter or builds a new one, and on its first call per instance
 * it records in a static flag whether any button belongs to the "leads" module.
 */
package com.alsadex.modules.home.designs.suchdesign;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.picasso.BlurTransformation;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.views.ModernDesignListView;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.AuthDesignProfile;
import com.alsadex.models.Design;
import com.alsadex.models.HomeButton;
import com.alsadex.models.MenuTemplate;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.home.designs.BlurryTopBarHomeDesign;
import com.alsadex.providers.designproviders.moduledesignproviders.HomeDesignProvider;
import com.alsadex.ui.GEDesignConfig;

import de.greenrobot.dao.query.LazyList;

import java.io.IOException;
import java.util.List;

public class ModernDesign extends BlurryTopBarHomeDesign implements AdapterView.OnItemClickListener, ModernDesignListView.OnSizeChangedListener {

    private ModernDesignListView mListView;
    private View mContainer;
    /**
     * Static, so every instance shares it; this class only ever sets it to true and never resets
     * it.
     */
    public static boolean hasLeads = false;
    /**
     * Per-instance guard so the leads scan in setHomeButtons runs on the first call only, whether
     * or not a match is found.
     */
    private boolean checkHasLeads = false;


    public ModernDesign(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.home_modern_design;
    }

    @Override
    public void setupViews(View parent) {
        super.setupViews(parent);
        final HomeDesignProvider designProvider = HomeDesignProvider.getInstance();

        mContainer = parent;
        mListView = parent.findViewById(R.id.listview);

        mListView.setOnItemClickListener(this);
        mListView.setOnSizeChangedListener(this);

        // Gives the list the opacity and blur ranges from the design provider; onItemClick and
        // onSizeChanged depend on this view, so setupViews must run before them.
        mListView.setup(designProvider.getOpacityMin(), designProvider.getOpacityMax(), designProvider.getBlurMin(), designProvider.getBlurMax());
    }



    @Override
    public void setHomeButtons(List<HomeButton> homeButtonList, GEBasicFragment fragment) {

        // An attached adapter of this class only gets its data replaced, so restoreListPosition
        // runs only when a new adapter is created.
        if(mListView.getAdapter()!=null && mListView.getAdapter() instanceof HomeButtonsListAdapter) {
            ((HomeButtonsListAdapter)mListView.getAdapter()).setNewData(homeButtonList);
        }else{
            final Context context = getContext();
            // With no context no adapter is set, and the list keeps whatever it had.
            if (context != null) {
                final ListAdapter adapter = new HomeButtonsListAdapter(context, homeButtonList);
                mListView.setAdapter(adapter);
                fragment.restoreListPosition(mListView);
            }
        }

        // Example: modules ["news", "leads"] set hasLeads at index 1 and return early, which is
        // safe because the scan is the last step; an empty list only marks the check as done and
        // leaves hasLeads unchanged.
        if(!checkHasLeads){
            for(int i=0; i<homeButtonList.size(); i++){
                if(homeButtonList.get(i).getModule().equals("leads")){
                    hasLeads = true;
                    checkHasLeads = true;
                    return;
                }
            }
            checkHasLeads = true;
        }

    }

    public static boolean getHasLeads(){
        return hasLeads;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter, so it is the HomeButton at that row; a missing item or
        // callback turns the tap into a no-op.
        HomeButton button = (HomeButton)parent.getItemAtPosition(position);
        if (button != null && getCallbacks() != null) {
            getCallbacks().onHomeButtonClick(button);
        }
    }

    @Override
    public void onSizeChanged() {
        // Waits until the list has a non-zero measured width and height, so the image is resized
        // to the list's real size and not to an unmeasured zero.
        if (mListView.getMeasuredWidth() > 0 && mListView.getMeasuredHeight() > 0) {
            HomeDesignProvider design = HomeDesignProvider.getInstance();
            // background type 2: image background, blurred behind the list
            if (design.getBackgroundType() == 2) {
                GEPicasso.with(getContext())
                        .load(design.getImageBackground())
                        .resize(mListView.getMeasuredWidth(), mListView.getMeasuredHeight())
                        .centerCrop()
                        .transform(new BlurTransformation())
                        .into(mListView);
            }
        }
    }

    @Override
    public AdapterView getCurrentListView() {
        return mListView;
    }

    /**
     * Adapter that turns each HomeButton into a row with a title, an optional dimmed subtitle, an
     * icon, an optional tint and a lock overlay.
     */
    class HomeButtonsListAdapter extends BaseAdapter{

        private LayoutInflater mLayoutInflater;
        private List<HomeButton> mData;
        /**
         * Style shared by every subtitle span that this adapter adds.
         */
        private CharacterStyle mDateSpannable;

        public HomeButtonsListAdapter(Context context, List<HomeButton> data) {
            mLayoutInflater = LayoutInflater.from(context);
            mData = data;
            // The anonymous subclass applies the text appearance and then forces alpha to 180 of
            // 255 (about 70 %), so subtitles draw fainter than titles.
            mDateSpannable = new TextAppearanceSpan(getContext(), R.style.ModernDesignTextView) {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setAlpha(180);
                }
            };
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows and does not throw.
            return mData == null ? 0 : mData.size();
        }

        @Override
        public HomeButton getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, so they do not stay tied to a button when the data
            // changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            Typeface tf = null;
            // The menu font is looked up in the current event's database on every getView call,
            // but it is applied only to newly inflated rows further down.
            try {
                DaoSession session = Application.getInstance().getDaoSession(Application.getInstance().getEventId());
                Design design = session.getDesignDao().queryBuilder().unique();
                MenuTemplate menuTemplate = session.getMenuTemplateDao().queryBuilder().unique();
                AuthDesignProfile authDesignProfile = session.getAuthDesignProfileDao().queryBuilder().unique();

                GEDesignConfig geDesignConfig = new GEDesignConfig(design, menuTemplate, authDesignProfile);
                if ( geDesignConfig.getMenuFont() != null ) {
                    // throws IOException when the font asset is missing
                    Application.getInstance().getResources().getAssets().open(geDesignConfig.getMenuFont()).close();
                    tf = Typeface.createFromAsset(Application.getInstance().getAssets(), geDesignConfig.getMenuFont());
                }

            } catch (IOException e) {
                // A missing font asset leaves tf null, and those rows keep the layout's default
                // typeface.
                e.printStackTrace();
            }

            // Typeface and text color are set only when a row is inflated; recycled rows keep the
            // values set when they were first created.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.home_modern_design_list_item, parent, false);

                holder = new ViewHolder();
                holder.name = convertView.findViewById(R.id.textview);
                holder.icon = convertView.findViewById(R.id.imageview);
                if (tf != null)
                    holder.name.setTypeface(tf);

                holder.locked_module_layout = convertView.findViewById(R.id.locked_module_icon);
                holder.icon_locked = convertView.findViewById(R.id.imageview_locked);


                holder.name.setTextColor(HomeDesignProvider.getInstance().getHomeButtonsTxtColor());

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }



            final HomeButton homeButton = getItem(position);

            //setting text view
            SpannableStringBuilder b = new SpannableStringBuilder();
            // Example: title "Agenda" and subtitle "Today" give "Agenda\nToday"; start is 7, so
            // the span covers indices 7 to 12 and only the subtitle gets the faded style.
            b.append(homeButton.getTitle());
            if (!TextUtils.isEmpty(homeButton.getSubtitle())) {
                b.append('\n');
                int start = b.length();
                b.append(homeButton.getSubtitle());
                b.setSpan(mDateSpannable, start, b.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            holder.name.setText(b);

            //setting image view
            final Context context = getContext();
            // Clearing the image matters because rows are recycled: without it a row with no icon
            // would show the icon of the button it last displayed.
            if (TextUtils.isEmpty(homeButton.getIcon()) || context == null) {
                holder.icon.setImageDrawable(null);
            } else {
                GEPicasso.with(context).load(homeButton.getIcon()).into(holder.icon);
            }

            // Like the image, the tint is set or cleared on every bind so that a recycled row
            // loses the previous button's filter.
            if (homeButton.getColorFilter() != null) {
                holder.icon.setColorFilter(homeButton.getColorFilter(), PorterDuff.Mode.MULTIPLY);
            } else {
                holder.icon.clearColorFilter();
            }

            // Locked buttons show the lock overlay and dim the icon to a third of full opacity;
            // both branches reset both properties for recycled rows.
            if(isLockedModule(homeButton)) {
                holder.locked_module_layout.setVisibility(View.VISIBLE);
                holder.icon.setAlpha(0.33f);
            } else {
                holder.locked_module_layout.setVisibility(View.GONE);
                holder.icon.setAlpha(1f);
            }

            return convertView;
        }

        public boolean isLockedModule(HomeButton homeButton) {
            // A button counts as locked only when its display value is exactly "lock"; a null or
            // empty value means unlocked.
            return !TextUtils.isEmpty(homeButton.getDisplay()) && homeButton.getDisplay().equals("lock");
        }

        /**
         * Passing the same list again does nothing. A different list replaces the old one, and an
         * old greenDAO LazyList is closed first because it keeps its query cursor open.
         */
        public void setNewData(List<HomeButton> newData){
            if (mData != newData) {
                if (mData != null && mData instanceof LazyList) {
                    ((LazyList)mData).close();
                }
                mData = newData;
                notifyDataSetChanged();
            }
        }

        /**
         * Caches a row's child views in the row's tag, so getView does not look them up again on
         * each bind.
         */
        class ViewHolder {
            TextView name;
            ImageView icon;
            RelativeLayout locked_module_layout;
            ImageView icon_locked;
        }

    }

}
