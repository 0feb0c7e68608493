package com.alsadex.common.ui.compat;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;

/**
 * Class used to match a progress dialog with each API
 *
 * Must call newInstance() instead of new CompatProgressDialog !!!
 */
public class CompatProgressDialog extends ProgressDialog {
	private Context mContext;
	/**
	 * Constructor
	 */
	public CompatProgressDialog(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * This builds a separate dialog from the stored context and ignores this instance's own state.
	 */
	public ProgressDialog newInstance() {
		// From API 21 the Material light dialog theme is applied; older versions use the default
		// theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			return new ProgressDialog(mContext, android.R.style.Theme_Material_Light_Dialog);
		else
			return new ProgressDialog(mContext);
	}

}
