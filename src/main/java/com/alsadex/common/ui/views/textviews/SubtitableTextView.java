package com.alsadex.common.ui.views.textviews;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A title followed by subtitles, one per line in a smaller size; empty parts are left out.
 */
public class SubtitableTextView extends TextView {

    private static final float SUBTITLE_SIZE = 0.8f;

    public SubtitableTextView(Context context) {
        super(context);
    }

    public SubtitableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubtitableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTexts(CharSequence title, CharSequence... subtitles) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(title)) {
            text.append(title);
        }
        for (int i = 0; subtitles != null && i < subtitles.length; i++) {
            if (!TextUtils.isEmpty(subtitles[i])) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                int start = text.length();
                text.append(subtitles[i]);
                text.setSpan(new RelativeSizeSpan(SUBTITLE_SIZE), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(text);
    }
}
