/*
 * A chip-styled TextView that shows an annotation note as "abbreviation: text", limited to two
 * lines with an ellipsis at the end. The abbreviation and its colon are bold, and the rest of the
 * text is italic. setAnnotationNote stores the note, also sets it as the view's tag and rebuilds
 * the styled text. Clicks go to the TagViewContainer.OnTagClickListener, and setting that listener
 * also turns the view's enabled state on or off.
 */
package com.alsadex.common.ui.views.tags;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alsadex.R;
import com.alsadex.models.MvLnsAnnotationNote;

public class AnnotationNoteTagView extends TextView implements View.OnClickListener {

    private String mId;
    private TagViewContainer.OnTagClickListener mListener;
    private MvLnsAnnotationNote mMvLnsAnnotationNote;

    public AnnotationNoteTagView(Context context) {
        super(context);
        init(context);
    }

    public AnnotationNoteTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnnotationNoteTagView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setBackgroundResource(R.drawable.chip_background);
        setOnClickListener(this);

        setSingleLine(false);
        setMaxLines(2);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void setOnTagClickListener(TagViewContainer.OnTagClickListener listener) {
        mListener = listener;
        // A null listener leaves the view disabled.
        setEnabled(mListener != null);
    }

    public MvLnsAnnotationNote getMvLnsAnnotationNote() {
        return mMvLnsAnnotationNote;
    }

    public void setAnnotationNote(MvLnsAnnotationNote mvLnsAnnotationNote) {
        mMvLnsAnnotationNote = mvLnsAnnotationNote;

        // Code that holds only the View can get the note back through getTag().
        setTag(mvLnsAnnotationNote);

        StringBuilder tagText = new StringBuilder();

        CharacterStyle styleBold = null;
        CharacterStyle styleItalic = null;
        // Stays 0 when there is no abbreviation, so the italic span then starts at index 0.
        int sectionAbbreviationLength = 0;
        if (mvLnsAnnotationNote != null) {

            String sectionAbbreviation = mvLnsAnnotationNote.getSectionAbbreviation();
            if (!TextUtils.isEmpty(sectionAbbreviation)) {

                // bold
                styleBold = new StyleSpan(Typeface.BOLD);
                // For abbreviation "Gen" the length is 4, and the text starts "Gen: ". Bold covers
                // indices 0–4, which is "Gen:". The space at index 4 starts the italic range.
                sectionAbbreviationLength = sectionAbbreviation.length() + 1; // + the colon
                tagText.append(sectionAbbreviation).append(':').append(' ');
            }

            // italics
            if (!TextUtils.isEmpty(mvLnsAnnotationNote.getText())) {
                styleItalic = new StyleSpan(Typeface.ITALIC);
                tagText.append(mvLnsAnnotationNote.getText());
            }
        }

        // A null note, or one with an empty abbreviation and empty text, produces an empty string
        // with no spans.
        SpannableString spannableString = new SpannableString(tagText.toString());

        if (styleItalic != null) {
            // Italic runs from just after the colon to the end, and when there is no abbreviation
            // it covers the whole string.
            spannableString.setSpan(styleItalic, sectionAbbreviationLength, tagText.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        if (styleBold != null) {
            spannableString.setSpan(styleBold, 0, sectionAbbreviationLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        setText(spannableString);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored when no listener is set.
        if (mListener != null) {
            mListener.onTagClick(this);
        }
    }
}
