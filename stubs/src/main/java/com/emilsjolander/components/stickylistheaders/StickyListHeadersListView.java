// Stand-in for StickyListHeaders (old ListView API; the served release has another package): a ListView that
// shows each section header above the first item of its section and keeps the current one pinned at the top.
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class StickyListHeadersListView extends ListView {

    private boolean mAreHeadersSticky = true;
    private StickyListHeadersAdapter mStickyAdapter;
    private ListAdapter mWrappedAdapter;
    private HeadersAdapter mHeadersAdapter;
    private View mStickyHeader;

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAreHeadersSticky(boolean areHeadersSticky) {
        mAreHeadersSticky = areHeadersSticky;
        invalidate();
    }

    public ListAdapter getWrappedAdapter() {
        return mWrappedAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mHeadersAdapter != null) {
            mStickyAdapter.unregisterDataSetObserver(mHeadersAdapter.mObserver);
        }
        mWrappedAdapter = adapter;
        mStickyAdapter = adapter instanceof StickyListHeadersAdapter ? (StickyListHeadersAdapter) adapter : null;
        mHeadersAdapter = mStickyAdapter != null ? new HeadersAdapter(mStickyAdapter) : null;
        mStickyHeader = null;
        super.setAdapter(mHeadersAdapter != null ? mHeadersAdapter : adapter);
    }

    private boolean isSectionStart(int position) {
        return position == 0 || mStickyAdapter.getHeaderId(position) != mStickyAdapter.getHeaderId(position - 1);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mAreHeadersSticky || mStickyAdapter == null || getChildCount() == 0) {
            return;
        }
        int position = getFirstVisiblePosition();
        if (position >= mStickyAdapter.getCount()) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        mStickyHeader = mStickyAdapter.getHeaderView(position, mStickyHeader, this);
        mStickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = mStickyHeader.getMeasuredHeight();
        mStickyHeader.layout(0, 0, width, height);
        int top = getPaddingTop();
        // the next section's header pushes the pinned one up
        for (int i = 1; i < getChildCount(); i++) {
            if (position + i < mStickyAdapter.getCount() && isSectionStart(position + i)) {
                top = Math.min(top, getChildAt(i).getTop() - height);
                break;
            }
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), top);
        mStickyHeader.draw(canvas);
        canvas.restore();
    }

    /**
     * Puts the header of each section above the section's first item, so positions stay those of
     * the wrapped adapter.
     */
    private class HeadersAdapter extends BaseAdapter {

        private final StickyListHeadersAdapter mDelegate;
        final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        HeadersAdapter(StickyListHeadersAdapter delegate) {
            mDelegate = delegate;
            delegate.registerDataSetObserver(mObserver);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout container;
            View header = null;
            View item = null;
            if (convertView instanceof SectionView) {
                container = (LinearLayout) convertView;
                header = ((SectionView) convertView).mHeader;
                item = container.getChildAt(container.getChildCount() - 1);
                container.removeAllViews();
            } else {
                container = new SectionView(getContext());
            }
            if (isSectionStart(position)) {
                header = mDelegate.getHeaderView(position, header, container);
                ((SectionView) container).mHeader = header;
                container.addView(header);
            }
            container.addView(mDelegate.getView(position, item, container));
            return container;
        }

        @Override
        public int getCount() {
            return mDelegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mDelegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mDelegate.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mDelegate.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mDelegate.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mDelegate.getViewTypeCount();
        }

        @Override
        public boolean isEnabled(int position) {
            return mDelegate.isEnabled(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mDelegate.areAllItemsEnabled();
        }
    }

    private static class SectionView extends LinearLayout {
        View mHeader;

        SectionView(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }
    }
}
