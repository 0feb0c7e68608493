/*
 * Builds floating in-app notification bars with the AppMsg library from inflated layouts: an
 * unconfirmed-email notice with a tappable change-account link, a saved-picture notice and a
 * Bluetooth prompt. The email and picture builders wire their open button only when some activity
 * resolves the intent, and otherwise hide the button and its divider. Each builder returns an
 * AppMsg that is not yet shown; cancelAllAndShow displays one after dismissing any others.
 */
package com.alsadex.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.devspark.appmsg.AppMsg;
import com.alsadex.R;
import com.alsadex.common.busevents.social.OnAskChangeAccountEvent;
import com.alsadex.common.ui.spans.BoldUnderlineClickableSpan;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;

public class AppMsgUtils {
    /**
     * Both values are passed straight to AppMsg.setDuration; the picture notice also uses
     * EMAIL_DURATION.
     */
    private static final int EMAIL_DURATION = 10000;
    private static final int BLUETOOTH_DURATION = 10000;

    public static AppMsg makeEmailNotConfirmedAppMsg(Activity context, ViewGroup parent) {
        final AppMsg ret = new AppMsg(context);
        ret.setDuration(EMAIL_DURATION);
        // The parent is set only when non-null; otherwise AppMsg's own setting is left as is.
        if (parent != null) {
            ret.setParent(parent);
        }
        View v = LayoutInflater.from(context).inflate(R.layout.appmsg_email_not_confirmed, null);
        CharSequence charSequence = makeEmailNotConfirmedString(context.getResources());
        TextView tv = (TextView) v.findViewById(R.id.textview1);
        tv.setText(charSequence);
        // LinkMovementMethod is what makes the clickable span in this text respond to taps;
        // without it the change-account link would render but do nothing.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        final Intent intent = IntentUtils.makeLaunchEmailApplicationIntent();
        // Checking resolveActivity first keeps startActivity from throwing
        // ActivityNotFoundException when no email app is installed; in that case the button and
        // divider are hidden instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            v.findViewById(R.id.button_open_email).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.getContext().startActivity(intent);
                }
            });
        } else {
            v.findViewById(R.id.divider).setVisibility(View.GONE);
            v.findViewById(R.id.button_open_email).setVisibility(View.GONE);
        }
        ret.setFloating(true);
        ret.setView(v);
        return ret;
    }

    private static SpannableStringBuilder makeEmailNotConfirmedString(Resources res) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(res.getString(R.string.connection_createaccount_confirmemail));
        // start and end bracket only the appended " (...)" suffix, so just the change-account
        // label becomes bold, underlined and clickable.
        int start = sb.length();
        sb.append(String.format(" (%s)", res.getString(R.string.change_account)));
        int end = sb.length();
        sb.setSpan(new BoldUnderlineClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Every visible AppMsg is dismissed before the change-account event is posted on
                // the default EventBus.
                AppMsg.cancelAll();
                EventBus.getDefault().post(new OnAskChangeAccountEvent());
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return sb;
    }

    public static void cancelAllAndShow(AppMsg appMsg) {
        AppMsg.cancelAll();
        appMsg.show();
    }

    public static AppMsg makeShowPictureAppMsg(Activity context, ViewGroup parent, Uri picture) {
        final AppMsg ret = new AppMsg(context);
        ret.setDuration(EMAIL_DURATION);
        if (parent != null) {
            ret.setParent(parent);
        }
        View v = LayoutInflater.from(context).inflate(R.layout.appmsg_picture_saved, null);
        final Intent intent = IntentUtils.makeShowPictureIntent(picture);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // The saved-picture layout reuses the button_open_email and divider ids, so the same
            // show-or-hide rule applies to its open-picture button.
            v.findViewById(R.id.button_open_email).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.getContext().startActivity(intent);
                }
            });
        } else {
            v.findViewById(R.id.divider).setVisibility(View.GONE);
            v.findViewById(R.id.button_open_email).setVisibility(View.GONE);
        }
        ret.setFloating(true);
        ret.setView(v);
        return ret;
    }

    public static AppMsg makeAskBluetooth(Activity activity) {
        final AppMsg ret = new AppMsg(activity);
        ret.setDuration(BLUETOOTH_DURATION);
        View v = LayoutInflater.from(activity).inflate(R.layout.appmsg_bluetooth, null);
        v.findViewById(R.id.button_bluetooth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BluetoothUtils.enableBluetooth();
                // The prompt dismisses itself once the button is tapped, whether or not
                // enableBluetooth changed anything.
                ret.cancel();
            }
        });
        ret.setFloating(true);
        ret.setView(v);
        return ret;
    }
}
