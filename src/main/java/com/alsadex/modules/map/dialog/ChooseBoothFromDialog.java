/*
 * Dialog for choosing how to pick a departure or arrival booth: by QR code, the active booth, a
 * tap on the map, or the exhibitor list. newInstance stores the event id and start flag in the
 * arguments. getContentView reads them back, inflates the layout, sets the title from the start
 * flag and attaches one click listener per button. A click dismisses the dialog and forwards the
 * choice to OnChooseBoothFromListener. The listener is a plain field that the caller must set and
 * that is not kept when the dialog is recreated.
 */
package com.alsadex.modules.map.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alsadex.R;
import com.alsadex.common.ui.dialogs.CustomDialog;

public class ChooseBoothFromDialog extends CustomDialog {
	
	private static final String KEY_IS_START = "key_is_start";
	private static final String KEY_EVENT_ID = "key_event_id";
	private TextView  mTextViewTitle;
	private Button mButtonQRCode;
	private Button mButtonActiveBooth;
	private Button mButtonClickOnMap;
	private Button mButtonExhibitorList;
	private OnChooseBoothFromListener mOnChooseBoothFromListener;
	/**
	 * mEventId and mIsStart belong to each instance and are kept in the arguments bundle,
	 * so they survive the dialog being recreated.
	 */
	private long mEventId;
	private boolean mIsStart;
	
	public static ChooseBoothFromDialog newInstance(long eventId, boolean isStart) {
		ChooseBoothFromDialog i = new ChooseBoothFromDialog();        
    	// The base dialog arguments are built first, and the two keys below are added to the same
    	// bundle.
    	Bundle args = initArguments(2, null, -1, -1, null, false);
    	args.putLong(KEY_EVENT_ID, eventId);
    	args.putBoolean(KEY_IS_START, isStart);
    	// The fields are also set directly so they hold values even before getContentView reads
    	// them back.
    	i.mEventId = eventId;
    	i.mIsStart = isStart;
    	i.setArguments(args);
    	return i;
	}

	@Override
	protected View getContentView() {
		// Reading from the arguments restores both values when the framework recreates the dialog
		// through the no-argument constructor, where newInstance's direct assignments are lost.
		mEventId = getArguments().getLong(KEY_EVENT_ID);
		mIsStart = getArguments().getBoolean(KEY_IS_START);
		View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_choose_booth_from, null);
		mTextViewTitle = (TextView) layout.findViewById(R.id.textview_dialog_title);
		mButtonQRCode = (Button) layout.findViewById(R.id.button_dialog_qrcode);
		mButtonActiveBooth = (Button) layout.findViewById(R.id.button_dialog_active_booth);
		mButtonClickOnMap = (Button) layout.findViewById(R.id.button_dialog_click_on_map);
		mButtonExhibitorList = (Button) layout.findViewById(R.id.button_dialog_exhibitor_list);

		// Only a departure makes the QR code button visible; for an arrival, its visibility is
		// left as the layout declares it.
		if (mIsStart) {
			mButtonQRCode.setVisibility(View.VISIBLE);
			mTextViewTitle.setText(getResources().getString(R.string.edit_choose_departure_help));
		} else {
			mTextViewTitle.setText(getResources().getString(R.string.edit_choose_arrival_help));
		}
		mButtonClickOnMap.setVisibility(View.VISIBLE);
		mButtonActiveBooth.setVisibility(View.VISIBLE);
		mButtonExhibitorList.setVisibility(View.VISIBLE);
		
		mButtonQRCode.setOnClickListener(new OnQRCodeListener());
		mButtonActiveBooth.setOnClickListener(new OnActiveBoothListener());
		mButtonClickOnMap.setOnClickListener(new OnClickOnMapListener());
		mButtonExhibitorList.setOnClickListener(new OnExhibitorListListener());
		
		return layout;
	}
	
	/**
	 * Dismisses before checking the listener, so the dialog closes even when none is set; the
	 * callback carries no start flag.
	 */
	class OnQRCodeListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
            dismiss();
			if (mOnChooseBoothFromListener != null) mOnChooseBoothFromListener.onQRCodeClicked();
		}
		
	}
	
	/**
	 * Does nothing, not even dismiss, when no listener is set; the map and exhibitor list buttons
	 * behave the same way.
	 */
	class OnActiveBoothListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (mOnChooseBoothFromListener != null) {
                dismiss();
                mOnChooseBoothFromListener.onActiveBoothClicked(mIsStart);
            }
		}
	}
	
	class OnClickOnMapListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (mOnChooseBoothFromListener != null) {
                dismiss();
                mOnChooseBoothFromListener.onClickOnMapClicked(mIsStart);
            }
		}
	}	
	
	
	class OnExhibitorListListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (mOnChooseBoothFromListener != null) {
                dismiss();
                mOnChooseBoothFromListener.onExhibitorListClicked(mIsStart);
            }
		}
	}

	/**
	 * Kept only in a field, so it must be set again after the dialog is recreated.
	 */
	public void setOnChooseBoothFromListener(OnChooseBoothFromListener listener) {
		mOnChooseBoothFromListener = listener;
	}
	
	/**
	 * Callbacks for the four choices; each one except onQRCodeClicked receives true when a
	 * departure is being chosen and false for an arrival.
	 */
	public interface OnChooseBoothFromListener {
		public void onQRCodeClicked();
		public void onActiveBoothClicked(boolean isStart);
		public void onClickOnMapClicked(boolean isStart);
		public void onExhibitorListClicked(boolean isStart);
	}

}
