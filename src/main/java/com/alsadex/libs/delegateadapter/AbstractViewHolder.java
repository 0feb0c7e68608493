package com.alsadex.libs.delegateadapter;

import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.common.ui.views.tags.TagViewContainer;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.models.LnsField;

/**
 * The view holders ViewType builds, one per row layout; lnsField is the field last bound.
 */
public abstract class AbstractViewHolder {

    public LnsField lnsField;

    public static class TextViewHolder extends AbstractViewHolder {
        public TextView textView;
    }

    public static class EditTextViewHolder extends AbstractViewHolder {
        public TextView label;
        public EditText textView;
        public TextWatcher watcher;
        public int position;
        public String itemType;
    }

    public static class TextViewLockedContentHolder extends AbstractViewHolder {
        public SubtitableTextView textView;
        public RelativeLayout relativeLayout;
        public ImageView imageView;
    }

    public static class TextViewImageViewHolder extends AbstractViewHolder {
        public SubtitableTextView textView;
        public ImageView imageView;
    }

    public static class TagViewHolder extends AbstractViewHolder {
        public TagViewContainer mTagViewContainer;
    }

    public static class GalleryViewHolder extends AbstractViewHolder {
        public LinearLayout linearLayout;
    }

    public static class AudioguideViewHolder extends AbstractViewHolder {
        public LinearLayout linearLayout;
    }

    public static class ImageViewHolder extends AbstractViewHolder {
        public ImageView imageView;
    }
}
