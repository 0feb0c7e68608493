/*
 * Lists the row layouts that delegates can use; each constant names a layout resource and knows
 * how to build a view holder for views inflated from it. buildView inflates that layout or reuses
 * a recycled view. getViewHolder builds the holder once and keeps it in the view's tag, so later
 * calls skip the findViewById lookups. The six constants ending in NOTE, and WEBVIEW, return no
 * holder.
 */
package com.alsadex.libs.delegateadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsadex.R;
import com.alsadex.common.ui.views.tags.TagViewContainer;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.utils.InformationsContent;

public enum ViewType {

	TEXT {
		// The inflated root is itself the TextView, so it is cast directly with no lookup.
		public AbstractViewHolder.TextViewHolder buildHolder(View v) {
			AbstractViewHolder.TextViewHolder ret = new AbstractViewHolder.TextViewHolder();
			ret.textView = (TextView) v;
			return ret;
		}

		public int getViewResourceId() {
            // The layout depends on InformationsContent.isICS(): true gives the plain text layout
            // and false gives the selectabletext one.
            if (InformationsContent.isICS()) {
                return R.layout.lns_details_list_item_text;
            } else {
                return R.layout.lns_details_list_item_selectabletext;
            }
		}
	},
	EDIT_TEXT {
		@Override
		public AbstractViewHolder.EditTextViewHolder buildHolder(View view) {
			// Both views are looked up by id; a missing id leaves that field null instead of
			// failing here.
			AbstractViewHolder.EditTextViewHolder ret = new AbstractViewHolder.EditTextViewHolder();
			ret.label = (TextView) view.findViewById(R.id.EditText_lns_details_label);
			ret.textView = (EditText) view.findViewById(R.id.EditText_lns_details_edittext);
			return ret;
		}

		@Override
		public int getViewResourceId() {
			return R.layout.lns_details_list_item_edittext;
        }
    },
    /**
     * Builds its holder the same way as TEXT but uses its own layout; because it has its own
     * view-type index, rows of the two types are not swapped when recycled.
     */
    TEXT_ICON {
        @Override
        public AbstractViewHolder.TextViewHolder buildHolder(View v) {
            AbstractViewHolder.TextViewHolder ret = new AbstractViewHolder.TextViewHolder();
            ret.textView = (TextView) v;
            return ret;
        }

        @Override
		public int getViewResourceId() {
			return R.layout.textview_list_item;
		}
	},
	TEXT_LINEARLAYOUT {
		@Override
		public AbstractViewHolder.TextViewLockedContentHolder buildHolder(View view) {
			// Fills the holder with the SubtitableTextView, RelativeLayout and ImageView found by
			// id in the inflated layout.
			AbstractViewHolder.TextViewLockedContentHolder ret = new AbstractViewHolder.TextViewLockedContentHolder();
			ret.textView = (SubtitableTextView) view.findViewById(R.id.textview);
            ret.relativeLayout = (RelativeLayout) view.findViewById(R.id.relativelayout);
            ret.imageView = (ImageView) view.findViewById(R.id.imageview);
            return ret;
        }

        @Override
        public int getViewResourceId() {
            return R.layout.textview_linearlayout_list_item;
        }
    },
    TEXT_IMAGEVIEW {
        @Override
        public AbstractViewHolder.TextViewImageViewHolder buildHolder(View view) {
            AbstractViewHolder.TextViewImageViewHolder ret = new AbstractViewHolder.TextViewImageViewHolder();
            ret.textView = (SubtitableTextView) view.findViewById(R.id.textview);
            ret.imageView = (ImageView) view.findViewById(R.id.imageview);
            return ret;
		}

		public int getViewResourceId() {
			return R.layout.textview_imageview_list_item;
        }
    },
    TAGVIEW {
        @Override
        public AbstractViewHolder.TagViewHolder buildHolder(View v) {
            AbstractViewHolder.TagViewHolder ret = new AbstractViewHolder.TagViewHolder();
            // The root view must be a TagViewContainer; any other root fails this cast.
            ret.mTagViewContainer = (TagViewContainer) v;
            return ret;
        }

        public int getViewResourceId() {
            return R.layout.widget_taglistview;
        }
    },
    GALLERY {
        public AbstractViewHolder.GalleryViewHolder buildHolder(View v) {
            AbstractViewHolder.GalleryViewHolder ret = new AbstractViewHolder.GalleryViewHolder();
            // Only the inner LinearLayout found by id is kept in the holder.
            ret.linearLayout = (LinearLayout) v.findViewById(R.id.LinearLayout_lns_details_gallery);
            return ret;
        }

        public int getViewResourceId() {
            return R.layout.lns_details_list_item_gallery;
        }
    },
    AUDIOGUIDE {
        public AbstractViewHolder.AudioguideViewHolder buildHolder(View v) {
            AbstractViewHolder.AudioguideViewHolder ret = new AbstractViewHolder.AudioguideViewHolder();
            ret.linearLayout = (LinearLayout) v.findViewById(R.id.linearLayout_field_audioguide);
            return ret;
        }

        public int getViewResourceId() {
            return R.layout.lns_details_list_item_audioguide;
        }
    },
    ANNOTATION_NOTE {
        // Builds no holder, so getViewHolder returns null on every call and stores null in the
        // tag; delegates of this type have to find their views themselves.
        protected <T extends AbstractViewHolder> T buildHolder(View view) {
            return null;
        }

        protected int getViewResourceId() {
            // Shares widget_notecard with the audio, photo, video and written note types, while
            // STAR_NOTE uses widget_note5.
            return R.layout.widget_notecard;
        }

    },
    AUDIO_NOTE {
        protected <T extends AbstractViewHolder> T buildHolder(View view) {
            return null;
        }

        protected int getViewResourceId() {
            return R.layout.widget_notecard;
        }

    },
    PHOTO_NOTE {
        protected <T extends AbstractViewHolder> T buildHolder(View view) {
            return null;
        }

        protected int getViewResourceId() {
            return R.layout.widget_notecard;
        }

    },
    STAR_NOTE {
        protected <T extends AbstractViewHolder> T buildHolder(View view) {
            return null;
        }

        protected int getViewResourceId() {
            return R.layout.widget_note5;
        }

    },
    VIDEO_NOTE {
        protected <T extends AbstractViewHolder> T buildHolder(View view) {
            return null;
        }

        protected int getViewResourceId() {
            return R.layout.widget_notecard;
        }

    },
    WRITTEN_NOTE {
        protected <T extends AbstractViewHolder> T buildHolder(View view) {
            return null;
        }

        protected int getViewResourceId() {
            return R.layout.widget_notecard;
        }
    },
    WEBVIEW {
        @Override
        protected <T extends AbstractViewHolder> T buildHolder(View view) {
            return null;
        }

        @Override
        protected int getViewResourceId() {
            return R.layout.widget_webview;
        }
    },
    MAPVIEW {
        @Override
        protected AbstractViewHolder.ImageViewHolder buildHolder(View view) {
            final AbstractViewHolder.ImageViewHolder viewHolder;

            viewHolder = new AbstractViewHolder.ImageViewHolder();
            // The holder keeps only the ImageView with id imageview.
            viewHolder.imageView = (ImageView) view.findViewById(R.id.imageview);

            return viewHolder;
        }

        @Override
        protected int getViewResourceId() {
            return R.layout.widget_mapview_image;
        }
    };

    /**
     * Returns the holder stored in the view's tag, building and storing it on first use. The
     * caller chooses T and the cast is unchecked, so asking for the wrong holder class fails with
     * a ClassCastException where the result is assigned. A tag set to some other object is
     * returned as it is.
     */
    @SuppressWarnings("unchecked")
    public <T extends AbstractViewHolder> T getViewHolder(View v) {
		T ret = (T) v.getTag();
		if (ret == null) {
			ret = buildHolder(v);
			v.setTag(ret);
		}
		return ret;
	}

	protected abstract <T extends AbstractViewHolder> T buildHolder(View view);

	protected abstract int getViewResourceId();

	/**
	 * Reuses currentView whenever it is non-null, without checking its layout, and relies on the
	 * adapter's view-type indices to hand back only views of this constant. Otherwise it inflates
	 * getViewResourceId() with attachToRoot false, so the parent supplies layout params but does
	 * not receive the row.
	 */
	public View buildView(LayoutInflater layoutInflater,
			View currentView, ViewGroup parent) {
		View ret;
		if (currentView == null) {
			ret = layoutInflater.inflate(getViewResourceId(), parent, false);
		} else {
			ret = currentView;
		}
		return ret;
	}

}
