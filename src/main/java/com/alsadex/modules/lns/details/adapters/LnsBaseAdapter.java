/*
 * Lays out a list of LnsField rows. Each row's view comes from the delegate adapter listed in the
 * annotation, keyed by the string that getItemViewTypeStr builds. It also provides sticky section
 * headers. Rows are grouped into sections by the section id from getHeaderId. getView then adjusts
 * each delegate view: a top margin on the first row, side padding, and a bottom padding and
 * divider margin on the last row of each section. The background drawable depends on whether the
 * row has click listeners. The data may be a greenDAO LazyList, which setNewData closes before
 * swapping in a new list.
 */
package com.alsadex.modules.lns.details.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.alsadex.R;
import com.alsadex.common.ui.compat.GEViewCompat;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdaptersClasses;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.LnsSection;
import com.alsadex.modules.lns.details.adapters.entities.LnsCategoryLinkAdapter;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.utils.MeasuresUtils;

import de.greenrobot.dao.query.LazyList;

import java.util.List;

@DelegateAdaptersClasses(
    delegateAdapters={SimpleTextDelegateAdapter.class,
    EditTextDelegateAdapter.class,
    HtmlDelegateAdapter.class,
    GalleryDelegateAdapter.class,
    TagEntitiesDelegateAdapter.class,
    TelDelegateAdapter.class,
    FaxDelegateAdapter.class,
    MailDelegateAdapter.class,
    AddressDelegateAdapter.class,
    WebDelegateAdapter.class,
    EntitiesLinkDelegateAdapter.class,
    LnsCategoryLinkAdapter.class,
    WebViewDelegateAdapter.class,
    MapViewDelegateAdapter.class,
    DateDelegateAdapter.class,
    AudioguideDelegateAdapter.class, SubStructureModuleDelegateAdapter.class, SubStructureEntitiesDelegateAdapter.class, SubStructureEntitiesDetailedDelegateAdapter.class})
public class LnsBaseAdapter extends DelegateAdapterDispatcher<LnsField> implements StickyListHeadersAdapter {

    // These dp values are converted to pixels once, when the class is loaded.
    private static final int DIVIDER = MeasuresUtils.DpToPx(8);
    private static final int MARGIN_TOP_BOT = MeasuresUtils.DpToPx(4);
    private static final int MARGIN_LEFT_RIGHT = MeasuresUtils.DpToPx(12);

    // Applied only to position 0. A new value takes effect the next time the first row is bound.
    private int mCurrentTopMargin = 0;

    protected List<LnsField> mData;
    protected LnsEntity mLnsEntity;
    private ModuleDesignProvider mModuleDesignProvider;
    private boolean mEditingMode;
    private boolean mStabilo;
    private boolean mAnnotation;

    public LnsBaseAdapter(Context context, List<LnsField> data, boolean stabilo, LnsEntity lnsEntity, ModuleDesignProvider moduleDesignProvider, boolean isEditingMode) {
        super(context, isEditingMode);
        this.mData = data;
        this.mStabilo = stabilo;
        // Annotation mode always equals the stabilo flag. Both are read by HtmlDelegateAdapter.
        this.mAnnotation = stabilo;
        this.mLnsEntity = lnsEntity;
        this.mModuleDesignProvider = moduleDesignProvider;
        this.mEditingMode = isEditingMode;
    }

    public LnsEntity getCurrentEntity() {
        return mLnsEntity;
    }

    public boolean isStabilo() {
        return mStabilo;
    }

    public boolean isAnnotation() {
        return mAnnotation;
    }

    public int getCurrentTopMargin() {
        return mCurrentTopMargin;
    }

    public void setCurrentTopMargin(int currentTopMargin) {
        this.mCurrentTopMargin = currentTopMargin;
    }

    // Closes the previous lazy cursor before replacing the list. A null list gives a count of
    // zero.
    public void setNewData(List<LnsField> data) {
        // close precedent cursor
        closeCursor();

        this.mData = data;
        notifyDataSetChanged();
    }

    // Only a LazyList is closed, and any exception from closing is ignored.
    public void closeCursor() {
        // close precedent cursor
        if (mData != null && mData instanceof LazyList<?>) {
            try {
                ((LazyList<?>) mData).close();
            }
            catch (Exception e) {
            }
        }
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        final View ret = super.getView(position, convertView, parent);

        // Only the first position gets the current top margin
        if (position == 0) {
            ViewGroup.LayoutParams lpIn = ret.getLayoutParams();

            if (lpIn == null) {
                // Missing layout params default to match width and wrap height. They are only
                // applied when the margin differs.
                lpIn = new ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            final ViewGroup.MarginLayoutParams lp;
            // Plain layout params are copied into MarginLayoutParams so a top margin can be set.
            // They are written back only when the margin actually changes.
            if (!(lpIn instanceof ViewGroup.MarginLayoutParams)) {
                lp = new ViewGroup.MarginLayoutParams(lpIn);
            }
            else {
                lp = (ViewGroup.MarginLayoutParams) lpIn;
            }
            if (lp.topMargin != getCurrentTopMargin()) {
                lp.topMargin = getCurrentTopMargin();
                ret.setLayoutParams(lp);
            }
        }
        else {
            // A recycled view that was once row 0 would keep its top margin, so it is zeroed in
            // place here without calling setLayoutParams.
            ViewGroup.LayoutParams lp = ret.getLayoutParams();
            if(lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)lp;
                marginLayoutParams.topMargin = 0;
            }
        }


        // If the next item is in the same section, no bottom padding;
        // otherwise the last item of the section gets bottom padding and a divider margin
        if (position != mData.size() - 1 && getHeaderId(position + 1) == getHeaderId(position)) {
            ret.setPadding(MARGIN_LEFT_RIGHT, 0, MARGIN_LEFT_RIGHT, 0);

            if (GEViewCompat.hasOnClickListeners(ret)) {
                ret.setBackgroundResource(R.drawable.details_item_background);
            }
            else {
                ret.setBackgroundResource(R.drawable.details_item_background_normal);
            }
        }
        else {
            ret.setPadding(MARGIN_LEFT_RIGHT, 0, MARGIN_LEFT_RIGHT, MARGIN_TOP_BOT);

            ViewGroup.LayoutParams oldlp = ret.getLayoutParams();
            if (oldlp == null) {
                oldlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The new params copy only width, height and the top margin. Other margins are dropped
            // and the bottom margin becomes DIVIDER.
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(oldlp.width, oldlp.height);
            if (oldlp instanceof ViewGroup.MarginLayoutParams) {
                lp.topMargin = ((ViewGroup.MarginLayoutParams) oldlp).topMargin;
            }
            lp.bottomMargin = DIVIDER;

            ret.setLayoutParams(lp);

            // Rows with click listeners get the clickable background drawable, and the rest get
            // the normal one.
            if (GEViewCompat.hasOnClickListeners(ret)) {
                ret.setBackgroundResource(R.drawable.details_item_background);
            }
            else {
                ret.setBackgroundResource(R.drawable.details_item_background_normal);
            }
        }



        return ret;
    }

    @Override
    protected String getItemViewTypeStr(int position) {
        // Builds the delegate key from the description type, adding "_" and the display type when
        // that is non-empty. For example, type "html" with display type "x" gives "html_x". A
        // missing item, description or type gives the empty string.
        String itemViewType = "";

        LnsField item = getItem(position);
        if (item != null) {
            LnsFieldDescription lnsFieldDescription = item.getLnsFieldDescription();
            if (lnsFieldDescription != null) {
                itemViewType = lnsFieldDescription.getType();

                if (itemViewType != null) {
                    String displayType = lnsFieldDescription.getDisplayType();
                    if (!TextUtils.isEmpty(displayType)) {
                        itemViewType += "_" + displayType;
                    }
                }
                else {
                    itemViewType = "";
                }
            }
            else {
                itemViewType = "";
            }
        }
        else {
            itemViewType = "";
        }
        return itemViewType;
    }

    // Falls back to getNullView when any of field, description, section or section name is
    // missing. Otherwise it shows the section name in an inflated header tinted with the module's
    // accent color.
    @Override
    public View getHeaderView(final int position, final View convertView, final ViewGroup parent) {
        final View ret;

        // Null view if there is no field, no lnsFieldDescription,
        // no lnsSection or no section name
        final LnsField item = getItem(position);
        if (item == null) {
            ret = getNullView();
        }
        else {
            final LnsFieldDescription fieldDescription = item.getLnsFieldDescription();
            if (fieldDescription == null) {
                ret = getNullView();
            }
            else {
                final LnsSection section = fieldDescription.getLnsSection();
                if (section == null) {
                    ret = getNullView();
                }
                else {
                    if (TextUtils.isEmpty(section.getName())) {
                        ret = getNullView();
                    }
                    else {
                        HeaderViewHolder holder;
                        // Only a convert view that carries a holder tag is reused; anything else
                        // is inflated fresh.
                        if (convertView == null || convertView.getTag() == null) {
                            holder = new HeaderViewHolder();
                            ret = mLayoutInflater.inflate(R.layout.lns_details_list_section, parent, false);
                            holder.name = (TextView) ret.findViewById(R.id.TextView_lns_details_section_text);

                            holder.name.setTextColor(mModuleDesignProvider.getAccentColor());
                            holder.name.getBackground().setColorFilter(mModuleDesignProvider.getAccentColor(), PorterDuff.Mode.MULTIPLY);
                            ret.setTag(holder);
                        }
                        else {
                            ret = convertView;
                            holder = (HeaderViewHolder) ret.getTag();
                        }

                        holder.name.setText(section.getName());
                    }
                }
            }
        }

        return ret;
    }

    @Override
    public long getHeaderId(final int position) {
        // Rows with no section or no section id all get -1, so getView treats consecutive such
        // rows as one section.
        long ret = -1;

        // If no Field
        // If no lnsFieldDescription for this field
        // If no lnsSection for this lnsFieldDescription
        final LnsField item = getItem(position);
        if (item != null) {
            final LnsFieldDescription fieldDescription = item.getLnsFieldDescription();
            if (fieldDescription != null) {
                final LnsSection section = fieldDescription.getLnsSection();
                if (section != null) {
                    if (section.getId() != null) {
                        ret = section.getId();
                    }
                }
            }
        }

        return ret;
    }

    static class HeaderViewHolder {
        TextView name;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public LnsField getItem(int position) {
        // No check for null data or range; the position must be below getCount().
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position, so it is not stable across data changes.
        return position;
    }

    // Linear search by field id. A missing id and a null list both return 0, the same as a match
    // on the first row.
    public int getFieldPositionForField(long fieldId) {
        if (mData == null) {
            return 0;
        }

        int position = 0;
        for (final LnsField lnsField : mData) {
            if (lnsField.getId().equals(fieldId)) {
                return position;
            }
            position++;
        }
        return 0;
    }

    // Returns the index of the first field whose description's section id matches the given
    // section, or 0 when none does.
    public int getFieldPositionForSection(LnsSection lnsSection) {
        int position = 0;
        for (final LnsField lnsField : mData) {
            if (lnsField.getLnsFieldDescription().getIdSection() == lnsSection.getId()) {
                return Math.min(position, getCount());
            }
            position++;
        }
        return 0;
    }
}
