/*
 * Lets the user edit, save or delete one annotation note. newInstance stores the note in the
 * arguments, and getContentView reads it back, fills the editor with any existing note and shows
 * the annotated text highlighted. Submit gives the note an id if it lacks one, copies the editor
 * text into it and writes it through the note DAO. Delete removes it by id. Both then dismiss and
 * post an OnLnsEntityModifiedEvent. The button listeners use mAnnotationNote and mEditText, so
 * they rely on getContentView having run first.
 */
package com.alsadex.common.ui.dialogs.lns;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.busevents.lns.OnLnsEntityModifiedEvent;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.modules.lns.LnsUtils;

public class AnnotationNoteDialog extends CustomDialog {

    public static final String fTAG = "tag_annotationnotedialog";

    private static final String fKEY_ANNOTATION = "key_annotation";
    private static final String fKEY_TEXT = "key_text";

    /**
     * Set from the arguments in getContentView; this same object is changed and persisted on
     * submit.
     */
    private MvLnsAnnotationNote mAnnotationNote;
    private EditText mEditText;

    /**
     * When the note editor gains focus, the cursor moves to the end and the soft keyboard is
     * requested.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            showKeyboardAndFocusAll((EditText) v, hasFocus);
        }
    };

    private OnClickListener mOnPositiveClickListener = new OnClickListener() {
        @Override
        public void onClick(Dialog d) {
            // The DAO write is issued before the dialog closes and before the event is posted, so
            // listeners that reload see the saved note.
            onSaveClick();
            d.dismiss();

            EventBus.getDefault().post(new OnLnsEntityModifiedEvent());
        }
    };

    private OnClickListener mOnCancelClickListener = new OnClickListener() {
        @Override
        public void onClick(Dialog d) {
            d.dismiss();
        }
    };

    private OnClickListener mOnDeleteClickListener = new OnClickListener() {

        @Override
        public void onClick(Dialog d) {
            // A null id means the note was never saved, so there is no row to delete; the dialog
            // still closes and the event is still posted.
            if (mAnnotationNote.getId() != null) {

                Application
                        .getInstance()
                        .getCurrentDaoSession()
                        .getMvLnsAnnotationNoteDao()
                        .deleteByKey(mAnnotationNote.getId());

            }

            d.dismiss();

            EventBus.getDefault().post(new OnLnsEntityModifiedEvent());
        }
    };


    public static AnnotationNoteDialog newInstance(MvLnsAnnotationNote annotationNote) {
        AnnotationNoteDialog ret = new AnnotationNoteDialog();

        // Builds the base dialog arguments with the annotate title; the note goes into the same
        // bundle, so it is still there when the fragment is recreated.
        Bundle args = initArguments(
                2,
                Application.getInstance().getString(R.string.annotate),
                -1,
                -1,
                null,
                true);

        args.putParcelable(fKEY_ANNOTATION, annotationNote);

        ret.setArguments(args);

        return ret;
    }


    /**
     * Registers the three buttons: submit saves, cancel only closes, and delete sits on the
     * negative button.
     */
    public AnnotationNoteDialog() {
        super();

        this.setPositiveButton(Application.getInstance().getString(R.string.submit), mOnPositiveClickListener);
        this.setNeutralButton(Application.getInstance().getString(R.string.cancel), mOnCancelClickListener);
        this.setNegativeButton(Application.getInstance().getString(R.string.delete), mOnDeleteClickListener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected View getContentView() {
        mAnnotationNote = getArguments().getParcelable(fKEY_ANNOTATION);

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View content =  layoutInflater.inflate(R.layout.dialog_annotate, (ViewGroup) getView(), false);

        mEditText = (EditText) content.findViewById(R.id.edittext_dialog_annotate_note);
        mEditText.setOnFocusChangeListener(mOnFocusChangeListener);
        TextView textView = (TextView) content.findViewById(R.id.textview_dialog_annotate_text);

        // A null note leaves the editor empty, ready for a new note.
        if (mAnnotationNote.getNote() != null) {
            mEditText.setText(mAnnotationNote.getNote());
        }

        if (mAnnotationNote.getText() != null) {
            // The span covers the whole annotated text, from 0 to its length. The anonymous
            // subclass skews each glyph by -0.25 for a slanted, italic-like look, then lets the
            // green background be applied.
            Spannable spannable = new SpannableString(mAnnotationNote.getText());
            spannable.setSpan(
                    new BackgroundColorSpan(getResources().getColor(R.color.green_banana)) {
                        @Override
                        public void updateDrawState(TextPaint ds) {
                            ds.setTextSkewX(-0.25F);
                            super.updateDrawState(ds);
                        }
                    }, 0, spannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            textView.setText(spannable);
        }

        return content;
    }

    private void showKeyboardAndFocusAll(EditText editText, boolean hasFocus) {
        if (hasFocus) {
            // Places the cursor after the last character rather than selecting the text, so typing
            // appends to the existing note.
            editText.setSelection(editText.getText().length());
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void onSaveClick() {
        // A null or empty id counts as a new note and gets a fresh id from LnsUtils.
        // insertOrReplace then inserts it, while an existing id overwrites the stored row.
        if (TextUtils.isEmpty(mAnnotationNote.getId())) {
            mAnnotationNote.setId(LnsUtils.generateUniqueId());
        }
        mAnnotationNote.setNote(mEditText.getText().toString());

        Application
            .getInstance()
            .getCurrentDaoSession()
            .getMvLnsAnnotationNoteDao()
            .insertOrReplace(mAnnotationNote);
    }

}
