/*
 * Bottom input bar for entering product text, either as a new product or as an edit of an existing
 * one. The NEW/EDIT state decides what the validate button does: in NEW it passes the text to
 * onNewProductClick, and in EDIT it passes the stored product id and the text to
 * onEditProductValidated. editProduct enters EDIT and stopEditing returns to NEW, each swapping
 * the icon, the cancel button and the text. Validation does nothing until setCallbacks has
 * supplied a listener.
 */
package com.alsadex.modules.leads.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsadex.Application;
import com.alsadex.R;

public class LeadsQualifierBottomBar extends LinearLayout implements TextWatcher {

	private EditText mEditText;

	private ImageView mCancelButton;
	private ImageView mNewValidateButton;

	private State mState = State.NEW;

	/**
	 * Id given to editProduct; sent back with the edited text on validation.
	 */
	private String mCurrentIdProduct;

	private Callbacks mCallbacks;

	private String mHintNew;
	private String mHintEdit;

	private enum State {
		NEW, EDIT;
	}

	public LeadsQualifierBottomBar(Context context) {
		this(context, null);
	}

	public LeadsQualifierBottomBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LeadsQualifierBottomBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Children exist only once inflation has finished, and the layout must contain all three
		// ids.
		mCancelButton = (ImageView) findViewById(R.id.button_cancel_product);
		mNewValidateButton = (ImageView) findViewById(R.id.button_new_tick_product);
		mEditText = (EditText) findViewById(R.id.edittext_new_product);

		mCancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				stopEditing();
				closeKeyboard();
			}
		});

		mNewValidateButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(mCallbacks != null) {
					if(mState == State.NEW) {
						// A true result clears the field for the next entry; false keeps the text,
						// fully selected, so the user can type over it.
						boolean removeText = mCallbacks.onNewProductClick(mEditText.getText().toString());
						if(removeText) {
							mEditText.setText(null);
						} else {
							mEditText.selectAll();
						}
					} else if(mState == State.EDIT) {
						// On success the bar leaves edit mode and hides the keyboard; on refusal
						// the text stays selected.
						boolean editionOk = mCallbacks.onEditProductValidated(mCurrentIdProduct, mEditText.getText().toString());
						if(editionOk) {
							stopEditing();
							closeKeyboard();
						} else {
							mEditText.selectAll();
						}
					}
				}
			}
		});
		
		mEditText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(mCallbacks != null) {
					mCallbacks.onEditTextFocus();
				}
				// Returning false lets the EditText still handle the touch, so focus and cursor
				// placement work as usual.
				return false;
			}
		});
		
		mEditText.addTextChangedListener(LeadsQualifierBottomBar.this);
		// The watcher fires only on later changes, so the initial enabled state is set here from
		// the current text.
		mNewValidateButton.setEnabled(mEditText.getText().length() > 0);
	}

	public void setCallbacks(Callbacks callbacks) {
		mCallbacks = callbacks;
	}

	public void editProduct(String idProduct, String productText) {
		mState = State.EDIT;
		mCurrentIdProduct = idProduct;
		mEditText.setText(productText);
		mEditText.selectAll();
		mEditText.requestFocus();
		mCancelButton.setVisibility(VISIBLE);
		mNewValidateButton.setImageResource(R.drawable.ic_action_tick_holo_light_normal);
		
		showKeyboard();
	}

	public void stopEditing() {
		mState = State.NEW;
		mCancelButton.setVisibility(GONE);
		mNewValidateButton.setImageResource(R.drawable.ic_action_new_holo_light_normal);
		// Clearing the text fires afterTextChanged, which disables the validate button.
		mEditText.setText(null);
	}

	public void showKeyboard() {
		InputMethodManager imm = (InputMethodManager)Application.getInstance().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditText, 0);
	}

	public void closeKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {  }

	@Override
	public void afterTextChanged(Editable s) {
		// Example: an empty field has length 0 and disables the button, and typing one character
		// enables it.
		mNewValidateButton.setEnabled(s.length() > 0);
	}

	public interface Callbacks {

		/**
		 * Called when the New Product button is clicked
		 * @param productText
		 * @return A boolean to let know whether or not it reset the text
		 */
		boolean onNewProductClick(String productText);
		/**
		 * A true result ends edit mode. The result of onEditTextFocus is not read by this bar.
		 */
		boolean onEditProductValidated(String productId, String productText);
		boolean onEditTextFocus();

	}

}
