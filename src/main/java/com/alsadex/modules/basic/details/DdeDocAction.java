/*
 * On click, turns the enum type into a text code and opens a DdeDocDialog with the module type,
 * id, title, that code and the exhibitor name. When the dialog is dismissed, the keyboard is
 * closed through the owning activity.
 */
package com.alsadex.modules.basic.details;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.alsadex.common.actions.Actionnable;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.modules.basic.GEBasicFragmentActivity;

public class DdeDocAction implements Actionnable {

    private Context mContext;
    private String mType;
    private long mId;
    private String mDialogTitle;
    private FragmentManager mFragmentManager;
    private DdeDocActionType mDdeDocActionType;
    private String mExhibitorName;

    public DdeDocAction(Context context, String type, long id, String dialogTitle, DdeDocActionType mean, FragmentManager fragmentManager, String exhibName) {
        super();
        mContext = context;
        mType = type;
        mId = id;
        mDialogTitle = dialogTitle;
        mFragmentManager = fragmentManager;
        mDdeDocActionType = mean;
        mExhibitorName = exhibName;
    }

    @Override
    public void performClick() {
        // The text code is "NFC", "QRCODE" or "SHEET". The empty default is only kept for a value
        // not listed in the switch, and a null type throws NullPointerException at the switch.
        String mean = "";
        switch (mDdeDocActionType) {
            case TYPE_NFC:
                mean = "NFC";
                break;
            case TYPE_QRCODE:
                mean = "QRCODE";
                break;
            case TYPE_SHEET:
                mean = "SHEET";
                break;

            default:
                break;
        }
        CustomDialog dialog = DdeDocDialog.newInstance(mType, mId, mDialogTitle, mean, mExhibitorName);
        dialog.setOnDismissListener(new CustomDialog.OnDismissListener() {

            @Override
            public void onDismiss(Dialog dialog) {
                ((GEBasicFragmentActivity) dialog.getOwnerActivity()).closeKeyboard();
            }
        });
        // Shown under the tag "ddedocAction" in the given fragment manager.
        dialog.show(mFragmentManager, "ddedocAction");
    }

    public enum DdeDocActionType {
        TYPE_QRCODE, TYPE_NFC, TYPE_SHEET;
    }

}
