/*
 * A chip-styled TextView that shows a written note's text on up to three lines, with an ellipsis
 * at the end, and forwards clicks to a TagViewContainer.OnTagClickListener. setWrittenNote keeps
 * the note so getMvLnsWrittenNote can return it, and displays the note's text. Setting the
 * listener also enables the view, or disables it when the listener is null.
 */
package com.alsadex.common.ui.views.tags;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alsadex.R;
import com.alsadex.models.MvLnsWrittenNote;

public class WrittenNoteTagView extends TextView implements View.OnClickListener {

    private String mId;
    private TagViewContainer.OnTagClickListener mListener;
    private MvLnsWrittenNote mMvLnsWrittenNote;

    public WrittenNoteTagView(Context context) {
        super(context);

        init(context);
    }

    public WrittenNoteTagView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public WrittenNoteTagView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private void init(Context context) {
        setBackgroundResource(R.drawable.chip_background);
        setOnClickListener(this);
        setSingleLine(false);
        setMaxLines(3);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setOnTagClickListener(TagViewContainer.OnTagClickListener listener) {
        mListener = listener;
        setEnabled(mListener != null);
    }

    public void setWrittenNote(
            MvLnsWrittenNote mvLnsWrittenNote) {
        mMvLnsWrittenNote = mvLnsWrittenNote;

        // A null note clears the displayed text.
        setText(mvLnsWrittenNote == null ? null : mvLnsWrittenNote
                .getWrittenNote());
    }

    public MvLnsWrittenNote getMvLnsWrittenNote() {
        return mMvLnsWrittenNote;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks do nothing.
        if (mListener != null) {
            mListener.onTagClick(this);
        }
    }
}
