/*
 * A FrameLayout card that shows one list of notes of a single kind (annotations, written notes,
 * audio, videos or photos) inside an inner container, plus a header text view whose click goes to
 * the OnNewClickListener. Each set* method compares the incoming list by identity with the last
 * one shown, swaps the header's left icon, turns the foreground selector on or off and rebuilds
 * the container. Annotation and written notes become tags in a TagViewContainer; media notes
 * become a scrolling grid of image views, two per row. A plain click opens a note through its
 * kind-specific listener, or toggles its selection through handleLongTouch while the editing-mode
 * listener reports editing; a long click always toggles. The selector drawable is drawn over the
 * children and follows the card's drawable state, and onFinishInflate must have bound the child
 * views before any set* call.
 */
package com.alsadex.common.ui.views.notes;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsadex.R;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.views.tags.AnnotationNoteTagView;
import com.alsadex.common.ui.views.tags.TagViewContainer;
import com.alsadex.common.ui.views.tags.WrittenNoteTagView;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.utils.BitmapUtils;
import com.alsadex.utils.ContentProviderUtils;
import com.alsadex.utils.MeasuresUtils;
import com.squareup.picasso.RequestCreator;

import java.io.FileNotFoundException;
import java.util.List;

public class NoteCardView extends FrameLayout {

    /**
     * Header view bound in onFinishInflate; its left compound drawable shows which note kind is
     * displayed, and its click goes to mOnClickListener.
     */
    private TextView mTextViewNew;

    /**
     * Inner layout that every set* call clears and refills; it stays null until onFinishInflate
     * runs, so a set* call made before that would throw.
     */
    private ViewGroup mContainer;

    private OnPhotoNoteClickListener mOnPhotoNoteClickListener;

    private OnVideoNoteClickListener mOnVideoNoteClickListener;

    private OnAudioNoteClickListener mOnAudioNoteClickListener;

    private OnNewClickListener mOnNewClickListener;

    private OnAnnotationNoteClickListener mOnAnnotationNoteClickListener;

    private OnWrittenNoteClickListener mOnWrittenNoteClickListener;

    /**
     * Decides whether a plain item click opens a note or toggles its selection; the item click
     * handlers call isOnEditingMode on it without a null check, so it must be set before any item
     * can be clicked.
     */
    private OnEditingModeListener mOnEditingModeListener;

    /**
     * Used to prevent refresh when is not necessary
     */
    private Object mDisplayedNotes;

    /*
     * Foreground
     */
    private Drawable mForegroundDrawable;
    /**
     * Gates both the state updates in drawableStateChanged and the drawing in draw; the tag-based
     * setters turn it off and the media setters turn it on.
     */
    private boolean mIsForegroundActivated;
    /**
     * Foreground bounds recomputed in onSizeChanged and reused on every draw, so no Rect is
     * allocated per frame.
     */
    private Rect mCachedBounds = new Rect();

    /**
     * Reads mOnNewClickListener at click time, so a listener set after onFinishInflate still takes
     * effect, and a null listener makes the click a no-op.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mOnNewClickListener != null) {
                mOnNewClickListener.onNewClick();
            }
        }
    };

    /**
     * Each constructor delegates to init; child views are not bound yet at this point, because
     * that happens later in onFinishInflate.
     */
    public NoteCardView(Context context) {
        super(context);
        init(context);
    }

    public NoteCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoteCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setOnEditingModeListener(OnEditingModeListener onEditingModeListener) {
        mOnEditingModeListener = onEditingModeListener;
    }

    public void setOnAudioNoteClickListener(OnAudioNoteClickListener onAudioNoteClickListener) {
        mOnAudioNoteClickListener = onAudioNoteClickListener;
    }

    public void setOnVideoNoteClickListener(OnVideoNoteClickListener listener) {
        mOnVideoNoteClickListener = listener;
    }

    public void setOnPhotoNoteClickListener(OnPhotoNoteClickListener listener) {
        mOnPhotoNoteClickListener = listener;
    }

    public void setOnNewClickListener(OnNewClickListener listener) {
        mOnNewClickListener = listener;
    }

    public void setOnAnnotationNoteClickListener(OnAnnotationNoteClickListener listener) {
        mOnAnnotationNoteClickListener = listener;
    }

    public void setOnWrittenNoteClickListener(OnWrittenNoteClickListener listener) {
        mOnWrittenNoteClickListener = listener;
    }

    /**
     * Gives the card its background, zero padding and a minimum height from a dimension resource,
     * makes it clickable and loads the foreground selector, which starts activated.
     */
    private void init(Context context) {

        bindViews();
        setBackgroundResource(R.drawable.card_background_normal);
        setPadding(0, 0, 0, 0);

        // All NoteCards must have this min height
        setMinimumHeight((int) getResources().getDimension(R.dimen.note_card_minheight));

        setClickable(true);

        mForegroundDrawable = ContextCompat.getDrawable(getContext(), R.drawable.selector_card);
        // Registering this view as the drawable's callback, together with verifyDrawable accepting
        // it, lets the selector's state changes and animations redraw the card.
        mForegroundDrawable.setCallback(this);
        mIsForegroundActivated = true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The inflated layout must contain both ids; otherwise findViewById returns null and the
        // setOnClickListener call below throws.
        mContainer = (ViewGroup) findViewById(R.id.framelayout_notecard_container);
        mTextViewNew = (TextView) findViewById(R.id.textview_notecard_new);
        mTextViewNew.setOnClickListener(mOnClickListener);
    }

    /**
     * Views are bound in onFinishInflate
     */
    private void bindViews() {
    }

    /**
     * getCompoundDrawables returns left, top, right, bottom in that order, so only index 0 is
     * replaced and the other three drawables are kept.
     */
    private void setTextViewLeftDrawableRes(int resid) {
        Drawable[] oldDrawables = mTextViewNew.getCompoundDrawables();
        mTextViewNew.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(getContext(), resid), oldDrawables[1],
                oldDrawables[2], oldDrawables[3]);
    }

    /**
     * Disables the foreground selector
     */
    public void removeForegroundSelector() {
        // Only clears the flag without invalidating; the change shows on the next state change or
        // redraw.
        mIsForegroundActivated = false;
    }

    public void addForegroundSelector() {
        mIsForegroundActivated = true;
    }

    /**
     * This method is used to inflate the viewcontainer for tags.
     */
    private View inflateTagContainer() {
        // Inflated with attachToRoot false, so it gets layout params generated for mContainer but
        // is added by the caller only after it is filled.
        return LayoutInflater.from(getContext()).inflate(R.layout.widget_taglistview_inscrollview,
                mContainer, false);
    }

    private ScrollView inflateScrollView() {

        return (ScrollView) LayoutInflater.from(getContext()).inflate(
                R.layout.scrollview_linearlayout, mContainer, false);

    }

    private LinearLayout inflateVerticalLinearLayout() {
        LinearLayout ret = new LinearLayout(getContext());
        ret.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ret.setOrientation(LinearLayout.VERTICAL);

        return ret;
    }

    /**
     * One grid row: full width, wrapping its content, holding up to two item views.
     */
    private LinearLayout inflateHorizontalLinearLayout() {
        LinearLayout ret = new LinearLayout(getContext());
        ret.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ret.setOrientation(LinearLayout.HORIZONTAL);

        return ret;
    }

    /**
     * Set the annotations on the card.
     *
     * @param annotationNotes
     */
    public void setAnnotations(final List<MvLnsAnnotationNote> annotationNotes, OnAnnotationNoteClickListener listener) {
        // Check if is exactly the same model, if so, there are no reason to
        // affect again the view
        if (annotationNotes == mDisplayedNotes) {
            // The comparison is by reference: a new list with equal contents still rebuilds
            // everything, while the same list mutated in place is not refreshed.
            return;
        }

        // Stored before the empty check, so a null or empty list is remembered too, and a repeated
        // call with the same null returns early.
        mDisplayedNotes = annotationNotes;

        setTextViewLeftDrawableRes(R.drawable.ic_action_stabilo_holo_dark);

        // Annotation and written-note cards hide the selector; the media setters show it again.
        removeForegroundSelector();

        // Clear the container
        mContainer.removeAllViews();

        // With no notes the container stays empty and only the header icon changes.
        if (annotationNotes == null || annotationNotes.isEmpty())
            return;

        ViewGroup container = (ViewGroup) inflateTagContainer();

        TagViewContainer tagViewContainer = (TagViewContainer) container
                .findViewById(R.id.tagviewcontainer);

        // Each tag gets its own internal listener holding the note, which is the note reported on
        // a normal click.
        for (final MvLnsAnnotationNote note : annotationNotes) {
            View tag = tagViewContainer.addTag(note,
                    new OnAnnotationNoteClickListenerInternal(note));

            tag.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    // A long press toggles the tag's selection even outside editing mode and
                    // starts editing mode if it is not already active.
                    handleLongTouch(v, note);
                    return true;
                }
            });
        }

        // Add the viewcontainer
        mContainer.addView(container);

        // Assign the click listener
        setOnAnnotationNoteClickListener(listener);
    }

    /**
     * To set the sound list on the card
     *
     * @param audioNotes
     */
    public void setAudioNotes(final List<MvLnsAudioNote> audioNotes) {

        // Check if is exactly the same model, if so, there are no reason to
        // affect again the view
        if (audioNotes == mDisplayedNotes) {
            return;
        }

        mDisplayedNotes = audioNotes;

        // Media cards swap the header icon and reactivate the foreground selector.
        setTextViewLeftDrawableRes(R.drawable.ic_action_mic_holo_dark);

        addForegroundSelector();

        // Remove views from the view container
        mContainer.removeAllViews();

        if (audioNotes == null || audioNotes.isEmpty())
            return;

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        ScrollView scrollView = inflateScrollView();

        // The scroll view layout is expected to have a LinearLayout as its first child; the rows
        // are stacked inside it.
        LinearLayout container = (LinearLayout) scrollView.getChildAt(0);
        LinearLayout tagViewContainer = null;

        // Counts items to split them into rows: with 5 notes, new rows start at index 0, 2 and 4,
        // giving rows of 2, 2 and 1 items.
        int index = 0;

        for (final MvLnsAudioNote currentNote : audioNotes) {
            // Two items per row
            if ((index % 2) == 0) {
                tagViewContainer = inflateHorizontalLinearLayout();
                container.addView(tagViewContainer);
            }

            final ImageView imageView = (ImageView) layoutInflater.inflate(
                    R.layout.widget_playsound_imageview, tagViewContainer, false);
            // The note is kept as the view tag, which the deleteAll* methods read back when
            // walking the view tree.
            imageView.setTag(currentNote);

            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // In editing mode a tap behaves like a long press and toggles selection
                    // instead of opening the note.
                    if (mOnEditingModeListener.isOnEditingMode()) {
                        handleLongTouch(imageView, currentNote);
                    } else {
                        if (mOnAudioNoteClickListener != null) {
                            mOnAudioNoteClickListener.onAudioNoteClick(currentNote);
                        }
                    }
                }
            });

            imageView.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    handleLongTouch(imageView, currentNote);
                    return true;
                }
            });

            // tagViewContainer is never null here, because index 0 always takes the branch that
            // creates the first row.
            tagViewContainer.addView(imageView);
            index++;
        }

        // Add the new view to the card container
        mContainer.addView(scrollView);
    }

    /**
     * Set the written notes on the card.
     *
     * @param writtenNotes
     */
    public void setWrittenNotes(final List<MvLnsWrittenNote> writtenNotes,
            OnWrittenNoteClickListener listener) {

        if (writtenNotes == mDisplayedNotes) {
            return;
        }

        mDisplayedNotes = writtenNotes;

        setTextViewLeftDrawableRes(R.drawable.ic_action_edit_holo_dark);

        removeForegroundSelector();

        mContainer.removeAllViews();

        if (writtenNotes == null || writtenNotes.isEmpty())
            return;

        ViewGroup container = (ViewGroup) inflateTagContainer();

        TagViewContainer tagViewContainer = (TagViewContainer) container
                .findViewById(R.id.tagviewcontainer);

        for (final MvLnsWrittenNote note : writtenNotes) {
            View tag = tagViewContainer.addTag(note,
                    new OnWrittenNoteClickListenerInternal(note));

            tag.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    handleLongTouch(v, note);
                    return true;
                }
            });
        }

        // Add the viewcontainer
        mContainer.addView(container);

        // Assign the click listener
        setOnWrittenNoteClickListener(listener);
    }

    /**
     * Set the video list on the card. Inflate a new imageview for a video
     *
     * @param videoNotes
     */
    public void setVideos(final List<MvLnsVideoNote> videoNotes) {

        if (videoNotes == mDisplayedNotes) {
            return;
        }

        mDisplayedNotes = videoNotes;

        setTextViewLeftDrawableRes(R.drawable.ic_action_video_holo_dark);

        addForegroundSelector();

        mContainer.removeAllViews();

        if (videoNotes == null || videoNotes.isEmpty())
            return;

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        ScrollView scrollView = inflateScrollView();

        LinearLayout container = (LinearLayout) scrollView.getChildAt(0);
        LinearLayout tagViewContainer = null;

        int index = 0;

        for (final MvLnsVideoNote currentNote : videoNotes) {
            // Two items per row
            if ((index % 2) == 0) {
                tagViewContainer = inflateHorizontalLinearLayout();
                container.addView(tagViewContainer);
            }

            final ImageView imageView = (ImageView) layoutInflater.inflate(
                    R.layout.widget_playimageview, tagViewContainer, false);
            imageView.setTag(currentNote);

            // The video's thumbnail URI is preferred; when it is empty the video URI itself is
            // used as the thumbnail source.
            String thumbUri = currentNote.getThumb();

            if (TextUtils.isEmpty(thumbUri)) {
                thumbUri = currentNote.getUri();
            }

            // When both URIs are empty the view is hidden but still added to its row and still
            // counts toward the two items per row.
            if (!TextUtils.isEmpty(thumbUri)) {
                imageView.setVisibility(View.VISIBLE);
                setThumbToImage(imageView, Uri.parse(thumbUri), ContentProviderUtils.MediaType.VIDEO);
            } else {
                imageView.setVisibility(View.GONE);
            }

            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (mOnEditingModeListener.isOnEditingMode()) {
                        handleLongTouch(imageView, currentNote);
                    } else {
                        if (mOnVideoNoteClickListener != null) {
                            mOnVideoNoteClickListener.onVideoNoteClick(currentNote);
                        }
                    }
                }
            });

            imageView.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    handleLongTouch(imageView, currentNote);
                    return true;
                }
            });

            tagViewContainer.addView(imageView);
            index++;
        }

        // Add the new view to the card container
        mContainer.addView(scrollView);
    }

    /**
     * Set the photo list on the card. Inflate a new imageview for a photo
     *
     * @param photoNotes
     */
    public void setPhotos(final List<MvLnsPhotoNote> photoNotes) {
        if (photoNotes == mDisplayedNotes) {
            return;
        }

        mDisplayedNotes = photoNotes;

        setTextViewLeftDrawableRes(R.drawable.ic_action_camera_holo_dark);

        addForegroundSelector();

        mContainer.removeAllViews();

        if (photoNotes == null || photoNotes.isEmpty())
            return;

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());

        ScrollView scrollView = inflateScrollView();

        LinearLayout container = (LinearLayout) scrollView.getChildAt(0);
        LinearLayout tagViewContainer = null;

        int index = 0;

        for (final MvLnsPhotoNote currentNote : photoNotes) {
            // Two items per row
            if ((index % 2) == 0) {
                tagViewContainer = inflateHorizontalLinearLayout();
                container.addView(tagViewContainer);
            }

            final ImageView imageView = (ImageView) layoutInflater.inflate(
                    R.layout.widget_notecard_imageview, tagViewContainer, false);
            imageView.setTag(currentNote);

            // Photos use their own URI for the thumbnail; an empty URI hides the view but keeps
            // its place in the row count.
            if (!TextUtils.isEmpty(currentNote.getUri())) {
                imageView.setVisibility(View.VISIBLE);
                setThumbToImage(imageView, Uri.parse(currentNote.getUri()), ContentProviderUtils.MediaType.IMAGE);
            } else {
                imageView.setVisibility(View.GONE);
            }

            imageView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    if (mOnEditingModeListener.isOnEditingMode()) {
                        handleLongTouch(imageView, currentNote);
                    } else {
                        if (mOnPhotoNoteClickListener != null) {
                            mOnPhotoNoteClickListener.onPhotoNoteClick(currentNote);
                        }
                    }
                }
            });

            imageView.setOnLongClickListener(new OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    handleLongTouch(imageView, currentNote);
                    return true;
                }
            });

            tagViewContainer.addView(imageView);
            index++;
        }

        // Add the new view to the card container
        mContainer.addView(scrollView);
    }

    /**
     * Tries a content-provider thumbnail first: a non-zero id from ContentProviderUtils.getImageId
     * leads to getThumbnail, and a non-null bitmap is shown directly. Otherwise Picasso loads the
     * original URI, resized to the dimensions BitmapUtils computes for the card's photo width and
     * height when both of them are positive.
     */
    public void setThumbToImage(final ImageView imageView, Uri origUri, ContentProviderUtils.MediaType mediaType) {
        if (origUri == null) {
            imageView.setVisibility(View.GONE);
            return;
        }

        imageView.setVisibility(View.VISIBLE);

        boolean imageLoaded = false;

        long imageId = ContentProviderUtils.getImageId(origUri, getContext().getContentResolver(),
                mediaType);

        if (imageId != 0) {
            try {

                Bitmap thumbnail = ContentProviderUtils.getThumbnail(imageId, getContext()
                        .getContentResolver(), mediaType);

                if (thumbnail != null) {
                    imageLoaded = true;
                    imageView.setImageBitmap(thumbnail);
                }

            } catch (OutOfMemoryError e) {
                // Returns without the Picasso fallback, so after an OutOfMemoryError the view
                // stays visible and keeps whatever image it had.
                return;
            }
        }

        if (!imageLoaded) {

            // Get the thumb dimensions
            Rect thumbDimensions = null;

            try {
                thumbDimensions = BitmapUtils.getThumbDimensions(
                        getContext().getContentResolver(),
                        origUri,
                        (int) getContext().getResources()
                                  .getDimension(R.dimen.note_card_photo_width), (int) getContext()
                                  .getResources().getDimension(R.dimen.note_card_photo_height));
            } catch (FileNotFoundException e) {
                // A missing file only drops the resize step; Picasso still attempts the load
                // below.
                e.printStackTrace();
            }

            RequestCreator builder = GEPicasso.with(getContext()).load(origUri);

            if (thumbDimensions != null) {
                // A zero or negative side would leave the request unresized rather than passing
                // that size to resize.
                if (thumbDimensions.width() > 0 && thumbDimensions.height() > 0) {
                    builder.resize(thumbDimensions.width(), thumbDimensions.height());
                }
            }

            // Load it
            builder.into(imageView);
        }

    }

    /**
     * Clears the selection on the card and on every descendant; the editing-mode listener is not
     * notified of the removed notes.
     */
    public void stopEditingMode() {
        setSelected(false);
        recursiveSelect(this, false);
    }

    /**
     * Toggles a view's selection and reports it. The first long press on an unselected view calls
     * onEditingModeStarted, selects the view and reports onEditingModeAddedNote; a second press
     * deselects it and reports onEditingModeRemovedNote. With no listener only the selection
     * flips.
     */
    private void handleLongTouch(View v, Object note) {

        // Start edition mode
        if (mOnEditingModeListener != null && !mOnEditingModeListener.isOnEditingMode()) {
            mOnEditingModeListener.onEditingModeStarted();
        }

        // Toggle select for the little button
        boolean select = !v.isSelected();
        v.setSelected(select);

        if (mOnEditingModeListener != null) {
            if (select) {
                mOnEditingModeListener.onEditingModeAddedNote(note);
            } else {
                mOnEditingModeListener.onEditingModeRemovedNote(note);
            }
        }
    }

    /**
     * Also skips any running state animation on the foreground selector, so it matches the card's
     * state immediately.
     */
    @TargetApi(11)
    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (mForegroundDrawable != null) {
            mForegroundDrawable.jumpToCurrentState();
        }
    }

    /**
     * Callbacks for multi-select editing: the card asks isOnEditingMode on each item click and
     * reports every selected and deselected note.
     */
    public interface OnEditingModeListener {
        public void onEditingModeStarted();

        public void onEditingModeAddedNote(Object note);

        public void onEditingModeRemovedNote(Object note);

        public boolean isOnEditingMode();
    }

    public interface OnPhotoNoteClickListener {
        public void onPhotoNoteClick(MvLnsPhotoNote photoNote);
    }

    public interface OnVideoNoteClickListener {
        public void onVideoNoteClick(MvLnsVideoNote videoNote);
    }

    public interface OnAudioNoteClickListener {
        public void onAudioNoteClick(MvLnsAudioNote audioNote);
    }

    public interface OnAnnotationNoteClickListener {
        public void onAnnotationNoteClick(MvLnsAnnotationNote annotationNote);
    }

    public interface OnWrittenNoteClickListener {
        public void onWrittenNoteClick(MvLnsWrittenNote writtenNote);
    }

    public interface OnNewClickListener {
        public void onNewClick();
    }

    /**
     * Class to trigger click on any annotation
     */
    class OnAnnotationNoteClickListenerInternal implements TagViewContainer.OnTagClickListener {

        private MvLnsAnnotationNote mMvLnsAnnotationNote;

        public OnAnnotationNoteClickListenerInternal(MvLnsAnnotationNote annotationNote) {
            mMvLnsAnnotationNote = annotationNote;
        }

        @Override
        public void onTagClick(View tagView) {
            if (mOnEditingModeListener.isOnEditingMode()) {
                handleLongTouch(tagView,
                        ((AnnotationNoteTagView) tagView).getMvLnsAnnotationNote());
            } else {
                if (mOnAnnotationNoteClickListener != null) {
                    mOnAnnotationNoteClickListener.onAnnotationNoteClick(mMvLnsAnnotationNote);
                }
            }
        }

    }

    /**
     * Same routing for written notes; in editing mode the tag view must be a WrittenNoteTagView.
     */
    class OnWrittenNoteClickListenerInternal implements TagViewContainer.OnTagClickListener {

        private MvLnsWrittenNote mMvLnsWrittenNote;

        public OnWrittenNoteClickListenerInternal(MvLnsWrittenNote writtenNote) {
            mMvLnsWrittenNote = writtenNote;
        }

        @Override
        public void onTagClick(View tagView) {
            if (mOnEditingModeListener.isOnEditingMode()) {
                handleLongTouch(tagView, ((WrittenNoteTagView) tagView).getMvLnsWrittenNote());
            } else {
                if (mOnWrittenNoteClickListener != null) {
                    mOnWrittenNoteClickListener.onWrittenNoteClick(mMvLnsWrittenNote);
                }
            }
        }

    }

    /**
     * Sets the flag depth-first on every descendant and stops scanning a group at its first null
     * child.
     */
    public void recursiveSelect(ViewGroup container, boolean select) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child == null) {
                break;
            }

            child.setSelected(select);

            if (child instanceof ViewGroup) {
                recursiveSelect((ViewGroup) child, select);
            }
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepting the foreground lets its invalidations and scheduled animations reach this
        // view, which the callback set in init depends on.
        return super.verifyDrawable(who) || who == mForegroundDrawable;
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        super.invalidateDrawable(drawable);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Non-stateful drawables ignore setState, so they are skipped; while the selector is
        // deactivated its state is left as it was.
        if (mIsForegroundActivated && mForegroundDrawable != null && mForegroundDrawable
                .isStateful()) {
            mForegroundDrawable.setState(getDrawableState());
        }
        // Invalidates on every state change, so a foreground flag switched earlier is picked up at
        // the next press or selection change.
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn after super.draw, so the selector is painted over the background and all children.
        super.draw(canvas);
        if (mIsForegroundActivated && mForegroundDrawable != null) {
            mForegroundDrawable.setBounds(mCachedBounds);
            mForegroundDrawable.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The foreground leaves out a bottom strip of DpToPx(1) pixels: for a 300 by 200 card
        // where that call returns 2, the bounds become 0, 0, 300, 198.
        mCachedBounds.set(0, 0, w, h - MeasuresUtils.DpToPx(1));
    }

    /*
     * For all notes deletion
     */

    public void deleteAllAnnotations(ViewGroup viewGroup) {
        // Walks the given group recursively and calls delete on every annotation found in a view
        // tag; only model objects are deleted, while the views and mDisplayedNotes stay unchanged.
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            Object note = child.getTag();
            if (note instanceof MvLnsAnnotationNote) {
                MvLnsAnnotationNote mvLnsAnnotationNote = (MvLnsAnnotationNote) note;
                // Delete note
                mvLnsAnnotationNote.delete();
            }

            if (child instanceof ViewGroup) {
                deleteAllAnnotations((ViewGroup) child);
            }
        }
    }

    /**
     * Same tree walk for audio notes; each image view built by setAudioNotes carries its note as
     * its tag.
     */
    public void deleteAllAudioNotes(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            Object note = child.getTag();
            if (note instanceof MvLnsAudioNote) {
                MvLnsAudioNote audioNote = (MvLnsAudioNote) note;
                // Delete note
                audioNote.delete();
            }

            if (child instanceof ViewGroup) {
                deleteAllAudioNotes((ViewGroup) child);
            }
        }
    }

    /**
     * Same tree walk for photo notes, including views hidden because their URI was empty.
     */
    public void deleteAllPhotos(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            Object note = child.getTag();
            if (note instanceof MvLnsPhotoNote) {
                MvLnsPhotoNote photoNote = (MvLnsPhotoNote) note;
                // Delete note
                photoNote.delete();
            }

            if (child instanceof ViewGroup) {
                deleteAllPhotos((ViewGroup) child);
            }
        }
    }

    /**
     * Same tree walk for video notes; a note is deleted once for each view tagged with it.
     */
    public void deleteAllVideos(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            Object note = child.getTag();
            if (note instanceof MvLnsVideoNote) {
                MvLnsVideoNote videoNote = (MvLnsVideoNote) note;
                // Delete note
                videoNote.delete();
            }

            if (child instanceof ViewGroup) {
                deleteAllVideos((ViewGroup) child);
            }
        }
    }

    /**
     * Same tree walk for written notes; only views whose tag is a MvLnsWrittenNote lead to a
     * delete call.
     */
    public void deleteAllWrittenNotes(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            Object note = child.getTag();
            if (note instanceof MvLnsWrittenNote) {
                MvLnsWrittenNote writtenNote = (MvLnsWrittenNote) note;
                // Delete note
                writtenNote.delete();
            }

            if (child instanceof ViewGroup) {
                deleteAllWrittenNotes((ViewGroup) child);
            }
        }
    }
}
