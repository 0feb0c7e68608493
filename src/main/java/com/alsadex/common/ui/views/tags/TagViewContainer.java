package com.alsadex.common.ui.views.tags;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.utils.MeasuresUtils;

/**
 * Lays its tags out in rows, starting a new row when the next tag does not fit.
 */
public class TagViewContainer extends ViewGroup {

    public interface OnTagClickListener {
        void onTagClick(View view);
    }

    private static final int SPACING = MeasuresUtils.DpToPx(4);

    public TagViewContainer(Context context) {
        super(context);
    }

    public TagViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void removeAllTags() {
        removeAllViews();
    }

    public View addTag(String tagText, OnTagClickListener listener) {
        TagView tag = new TagView(getContext());
        tag.setTagText(tagText);
        tag.setOnTagClickListener(listener);
        addView(tag);
        return tag;
    }

    public View addTag(MvLnsAnnotationNote note, OnTagClickListener listener) {
        AnnotationNoteTagView tag = new AnnotationNoteTagView(getContext());
        tag.setAnnotationNote(note);
        tag.setOnTagClickListener(listener);
        addView(tag);
        return tag;
    }

    public View addTag(MvLnsWrittenNote note, OnTagClickListener listener) {
        WrittenNoteTagView tag = new WrittenNoteTagView(getContext());
        tag.setWrittenNote(note);
        tag.setOnTagClickListener(listener);
        addView(tag);
        return tag;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (bounded && x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + SPACING;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + SPACING;
            width = Math.max(width, x - SPACING);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxX = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxX) {
                x = getPaddingLeft();
                y += rowHeight + SPACING;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + SPACING;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
