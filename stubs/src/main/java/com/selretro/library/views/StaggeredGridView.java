// Stand-in for the StaggeredGridView library view (only its R is in the tree): a scrolling grid that puts each
// item of its adapter at the bottom of the shortest column.
package com.selretro.library.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import com.selretro.library.R;

public class StaggeredGridView extends ScrollView {

    private final Columns mColumns;
    private ListAdapter mAdapter;
    private int mColumnCount = 2;
    private int mItemMargin;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public StaggeredGridView(Context context) {
        this(context, null);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StaggeredGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StaggeredGridView);
            mColumnCount = Math.max(1, a.getInteger(R.styleable.StaggeredGridView_numColumns, mColumnCount));
            mItemMargin = a.getDimensionPixelSize(R.styleable.StaggeredGridView_itemMargin, 0);
            a.recycle();
        }
        mColumns = new Columns(context);
        addView(mColumns, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setColumnCount(int columnCount) {
        mColumnCount = Math.max(1, columnCount);
        mColumns.requestLayout();
    }

    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        populate();
    }

    private void populate() {
        mColumns.removeAllViews();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                mColumns.addView(mAdapter.getView(i, null, mColumns));
            }
        }
    }

    private class Columns extends ViewGroup {

        private int[] mItemColumns = new int[0];

        Columns(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int columnWidth = Math.max(0, (width - mItemMargin * (mColumnCount + 1)) / mColumnCount);
            int[] bottoms = new int[mColumnCount];
            mItemColumns = new int[getChildCount()];
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int column = 0;
                for (int c = 1; c < mColumnCount; c++) {
                    if (bottoms[c] < bottoms[column]) {
                        column = c;
                    }
                }
                mItemColumns[i] = column;
                bottoms[column] += mItemMargin + child.getMeasuredHeight();
                height = Math.max(height, bottoms[column]);
            }
            setMeasuredDimension(width, height + mItemMargin);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int columnWidth = Math.max(0, (r - l - mItemMargin * (mColumnCount + 1)) / mColumnCount);
            int[] bottoms = new int[mColumnCount];
            for (int i = 0; i < getChildCount() && i < mItemColumns.length; i++) {
                View child = getChildAt(i);
                int column = mItemColumns[i];
                int left = mItemMargin + column * (columnWidth + mItemMargin);
                int top = bottoms[column] + mItemMargin;
                child.layout(left, top, left + columnWidth, top + child.getMeasuredHeight());
                bottoms[column] = top + child.getMeasuredHeight();
            }
        }
    }
}
