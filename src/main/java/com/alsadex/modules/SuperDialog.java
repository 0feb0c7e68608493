/*
 * Builds CustomDialog instances for update flows. One is a network-error notice whose negative
 * button stops further network-error notices through UpdateProvider. The other is an update offer
 * that merges up to two update messages and their combined size. Both dialogs are non-cancelable,
 * so the user must press a button.
 */
package com.alsadex.modules;

import android.app.Dialog;
import android.text.format.Formatter;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.busevents.initupdate.NotifyUpdateEvent;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.entities.UpdateMessage;
import com.alsadex.providers.UpdateProvider;

public class SuperDialog {
    public static CustomDialog makeErrorUpdateNetwork(String subTitle, String msg) {
        CustomDialog dialog = CustomDialog.newInstance(subTitle, msg);
        configureErrorUpdateNetwork(dialog);
        return dialog;
    }

    /**
     * Can also configure a dialog created elsewhere. The negative button calls
     * stopNotifyNetworkError for the current event before dismissing.
     */
    public static void configureErrorUpdateNetwork(CustomDialog dialog) {
        dialog.setPositiveLabel(Application.getInstance().getString(R.string.ok));
        dialog.setPositiveListener(new CustomDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeLabel(Application.getInstance().getString(R.string.stop_remind_me));
        dialog.setNegativeListener(new CustomDialog.OnClickListener() {
            @Override
            public void onClick(Dialog dialog) {
                UpdateProvider.getInstance(Application.getInstance().getEventId()).stopNotifyNetworkError();
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
    }


    public static CustomDialog makeUpdateDialog(NotifyUpdateEvent event) {
        // Slots 0 and 1 each add a message and a size. Sizes are parsed as floats and passed on as
        // kilobytes.
        UpdateMessage[] msg = event.updateMessages;
        float size = 0;
        String message = "";
        // A v4-only update comes without v3 messages (see CheckUpdateService.notifyUpdate).
        if (msg != null && msg[0] != null) {
            size += Float.parseFloat(msg[0].getSize());
            message += msg[0].getMessage();
        }
        if (msg != null && msg[1] != null) {
            size += Float.parseFloat(msg[1].getSize());
            message += ((message.length() > 0) ? "\n" : "") + msg[1].getMessage();
        }
        // The cast binds to size before the multiply, so the fraction is dropped. Sizes "1.5" and
        // "2.25" give 3.75, then 3, then 3072 bytes for formatShortFileSize.
        String strSize = Formatter.formatShortFileSize(Application.getInstance(), ((long) size * 1024));
        CustomDialog dialog = CustomDialog.newInstance(Application.getInstance().getString(R.string.update_available),
                message + "\n" + Application.getInstance().getString(R.string.update_size) + strSize);
        // This method sets only the labels; it attaches no button listeners.
        dialog.setNegativeLabel(Application.getInstance().getString(R.string.decline));
        dialog.setPositiveLabel(Application.getInstance().getString(R.string.accept));
        dialog.setCancelable(false);
        return dialog;
    }
}
