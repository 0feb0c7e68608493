/*
 * A comment entry row inflated from XML: a text field with cancel and send buttons that stay
 * disabled while the text is empty. A send closes the keyboard, locks the field and both buttons,
 * and passes the text to the OnSendClickListener. The owner unlocks them with postCommentFinished,
 * which clears the text on success, or with enableFields. The child views are looked up in
 * onFinishInflate, so the public methods must not be called before inflation finishes.
 */
package com.alsadex.common.ui.socialbar;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsadex.R;

public class SocialBarHeader extends LinearLayout implements TextWatcher {
    private ImageView mImageViewCancel;
    private ImageView mImageViewSend;
    private EditText mEditText;
    private OnSendClickListener mOnSendClickListener;

    public interface OnSendClickListener {
        public void onSendClick(String text);
    }

    public SocialBarHeader(Context context) {
        this(context, null);
    }

    public SocialBarHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @TargetApi(11)
    public SocialBarHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

    }

    public void setOnSendClickListener(OnSendClickListener onSendClickListener) {
        mOnSendClickListener = onSendClickListener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must provide these three ids. Both buttons start disabled because the field
        // starts empty.
        mImageViewCancel = (ImageView) findViewById(R.id.imageview_cancel);
        mImageViewSend = (ImageView) findViewById(R.id.imageview_send);
        mEditText = (EditText) findViewById(R.id.edittext);
        mEditText.addTextChangedListener(this);
        mImageViewSend.setEnabled(false);
        mImageViewCancel.setEnabled(false);
        mImageViewCancel.setOnClickListener(mOnCancelClickListener);
        mImageViewSend.setOnClickListener(mInternalOnSendClickListener);
    }

    /**
     * The keyboard is shown 200 ms after focus is requested instead of at once, giving the field
     * time to take focus, for example while the panel is still expanding.
     */
    public void requestEditTextFocus() {
        mEditText.requestFocus();
        postDelayed(new Runnable() {

            @Override
            public void run() {
                showKeyboard();
            }
        }, 200);
    }


    public void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, 0);
    }

    public void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * The field is always re-enabled, but the buttons only when text is present, matching the rule
     * in afterTextChanged.
     */
    public void enableFields() {
        mEditText.setEnabled(true);
        mImageViewCancel.setEnabled(mEditText.getText().length()>0);
        mImageViewSend.setEnabled(mEditText.getText().length()>0);
    }

    public void onResume() {
        // Restore edit field state
        enableFields();
    }

    public void replyTo(String author) {
        mEditText.setText("@"+author.trim()+" ");
        mEditText.requestFocus();
        mEditText.setSelection(mEditText.getText().length());
        showKeyboard();
    }

    // TextWatcher
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This keeps the rule that both buttons are enabled only while the field holds at least
        // one character.
        mImageViewCancel.setEnabled(s.length()>0);
        mImageViewSend.setEnabled(s.length()>0);
    }

    private OnClickListener mOnCancelClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Clearing the text fires afterTextChanged, which disables both buttons again.
            mEditText.setText(null);
            closeKeyboard();
        }
    };

    private OnClickListener mInternalOnSendClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Everything is locked before the listener is called. With no listener set, the fields
            // stay locked until enableFields or postCommentFinished runs.
            closeKeyboard();
            postCommentStarted();
            if(mOnSendClickListener != null) {
                mOnSendClickListener.onSendClick(mEditText.getText().toString());
            }
        }
    };

    /**
     * On success the field is cleared first, so enableFields leaves both buttons disabled. On
     * failure the typed text is kept, so it can be sent again.
     */
    public void postCommentFinished(boolean success) {
        if(success) {
            mEditText.setText(null);
        }
        enableFields();
    }

    public void postCommentStarted() {
        mEditText.setEnabled(false);
        mImageViewCancel.setEnabled(false);
        mImageViewSend.setEnabled(false);
    }

}
