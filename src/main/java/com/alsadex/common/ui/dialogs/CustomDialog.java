package com.alsadex.common.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListAdapter;

import com.alsadex.R;

/**
 * The app's dialog: a title, an optional icon, then a message, a content view (a layout or
 * getContentView of a subclass) or a list, and up to three buttons. A button is shown once its
 * label or its listener is set; its click goes to the listener, which dismisses the dialog
 * itself, or dismisses the dialog when there is no listener.
 */
public class CustomDialog extends DialogFragment {

    public interface OnClickListener {
        void onClick(Dialog dialog);
    }

    public interface OnDismissListener {
        void onDismiss(Dialog dialog);
    }

    public static final int TYPE_MESSAGE = 1;
    public static final int TYPE_CONTENT = 2;
    public static final int TYPE_LIST = 3;

    private static final String KEY_TYPE = "key_type";
    private static final String KEY_TITLE = "key_title";
    private static final String KEY_ICON = "key_icon";
    private static final String KEY_LAYOUT = "key_layout";
    private static final String KEY_MESSAGE = "key_message";
    private static final String KEY_CANCEL_ON_TOUCH_OUTSIDE = "key_cancel_on_touch_outside";

    private static final int[] BUTTONS = {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL};
    private static final int[] DEFAULT_LABELS = {R.string.ok, R.string.cancel, R.string.cancel};

    private final String[] mLabels = new String[3];
    private final OnClickListener[] mListeners = new OnClickListener[3];
    private OnDismissListener mOnDismissListener;
    private boolean mKeyboardVisible;
    private ListAdapter mAdapter;
    private DialogInterface.OnClickListener mAdapterListener;

    public static CustomDialog newInstance(String title, String message) {
        return newInstance(title, message, true);
    }

    public static CustomDialog newInstance(String title, String message, boolean cancelOnTouchOutside) {
        return build(initArguments(TYPE_MESSAGE, title, -1, -1, message, cancelOnTouchOutside));
    }

    public static CustomDialog newInstance(String title, int layout) {
        return build(initArguments(TYPE_CONTENT, title, -1, layout, null, true));
    }

    public static CustomDialog newInstance(int type, String title, int icon, int layout, String message) {
        return build(initArguments(type, title, icon, layout, message, true));
    }

    private static CustomDialog build(Bundle args) {
        CustomDialog ret = new CustomDialog();
        ret.setArguments(args);
        return ret;
    }

    /**
     * The arguments of a dialog; icon and layout are resource ids, ignored when not above 0.
     */
    protected static Bundle initArguments(int type, String title, int icon, int layout, String message, boolean cancelOnTouchOutside) {
        Bundle ret = new Bundle();
        ret.putInt(KEY_TYPE, type);
        ret.putString(KEY_TITLE, title);
        ret.putInt(KEY_ICON, icon);
        ret.putInt(KEY_LAYOUT, layout);
        ret.putString(KEY_MESSAGE, message);
        ret.putBoolean(KEY_CANCEL_ON_TOUCH_OUTSIDE, cancelOnTouchOutside);
        return ret;
    }

    public void setPositiveButton(String label, OnClickListener listener) {
        setButton(0, label, listener);
    }

    public void setNegativeButton(String label, OnClickListener listener) {
        setButton(1, label, listener);
    }

    public void setNeutralButton(String label, OnClickListener listener) {
        setButton(2, label, listener);
    }

    private void setButton(int index, String label, OnClickListener listener) {
        mLabels[index] = label;
        mListeners[index] = listener;
    }

    public void setPositiveLabel(String label) {
        mLabels[0] = label;
    }

    public void setNegativeLabel(String label) {
        mLabels[1] = label;
    }

    public void setPositiveListener(OnClickListener listener) {
        mListeners[0] = listener;
    }

    public void setNegativeListener(OnClickListener listener) {
        mListeners[1] = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public void setKeyboardVisible(boolean keyboardVisible) {
        mKeyboardVisible = keyboardVisible;
    }

    /**
     * The rows of a list dialog; a click on a row goes to listener and closes the dialog.
     */
    public void setAdapterAndListener(ListAdapter adapter, DialogInterface.OnClickListener listener) {
        mAdapter = adapter;
        mAdapterListener = listener;
    }

    /**
     * The view shown under the title: the layout of the arguments, or null to show the message.
     */
    protected View getContentView() {
        int layout = getArguments().getInt(KEY_LAYOUT);
        return layout > 0 ? LayoutInflater.from(getActivity()).inflate(layout, null) : null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(args.getString(KEY_TITLE));
        if (args.getInt(KEY_ICON) > 0) {
            builder.setIcon(args.getInt(KEY_ICON));
        }
        if (args.getInt(KEY_TYPE) == TYPE_LIST && mAdapter != null) {
            builder.setAdapter(mAdapter, mAdapterListener);
        } else {
            View content = getContentView();
            if (content != null) {
                builder.setView(content);
            } else {
                builder.setMessage(args.getString(KEY_MESSAGE));
            }
        }
        for (int i = 0; i < BUTTONS.length; i++) {
            if (mLabels[i] != null || mListeners[i] != null) {
                String label = mLabels[i] != null ? mLabels[i] : getString(DEFAULT_LABELS[i]);
                if (i == 0) {
                    builder.setPositiveButton(label, null);
                } else if (i == 1) {
                    builder.setNegativeButton(label, null);
                } else {
                    builder.setNeutralButton(label, null);
                }
            }
        }
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(args.getBoolean(KEY_CANCEL_ON_TOUCH_OUTSIDE));
        if (mKeyboardVisible) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                for (int i = 0; i < BUTTONS.length; i++) {
                    final int index = i;
                    Button button = dialog.getButton(BUTTONS[i]);
                    if (button != null) {
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mListeners[index] != null) {
                                    mListeners[index].onClick(dialog);
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                }
            }
        });
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss((Dialog) dialog);
        }
    }
}
