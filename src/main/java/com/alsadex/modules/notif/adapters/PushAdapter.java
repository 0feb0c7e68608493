/*
 * Binds PushNotification rows to push_item views and reuses recycled rows through a ViewHolder
 * kept in the view tag. Binding has a side effect: a notification still in status 0 is moved to 1,
 * saved, and its system notification, whose id is its push code, is cancelled. The data list may
 * be a greenDAO LazyList, and setNewData closes it before replacing it.
 */
package com.alsadex.modules.notif.adapters;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsadex.R;
import com.alsadex.common.ui.views.layouts.MessageLinearLayout;
import com.alsadex.models.PushNotification;

import de.greenrobot.dao.query.LazyList;

import java.util.Date;
import java.util.List;

public class PushAdapter extends BaseAdapter {

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private static class ViewHolder {
        TextView title;
        TextView desc;
        TextView date;
        MessageLinearLayout container;
    }

    private LayoutInflater mLayoutInflater;
    private List<PushNotification> mData;
    /**
     * May be null if the system service is missing; getView checks it before cancelling.
     */
    private NotificationManager mNotificationManager;

    public PushAdapter(Context context, List<PushNotification> data) {
        mData = data;
        mLayoutInflater = LayoutInflater.from(context);
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public PushNotification getItem(int position) {
        // Assumes data is non-null and position is in range; with null data getCount is 0, so the
        // list never asks.
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as id, so ids are not stable across reloads.
        return position;
    }

    public void setNewData(List<PushNotification> newData) {
        // A LazyList keeps an open cursor, so the old list is closed before the reference is
        // dropped. Passing null closes it and empties the adapter.
        if (mData != null && mData instanceof LazyList) {
            ((LazyList) mData).close();
        }
        mData = newData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.push_item, parent, false);
            holder = new ViewHolder();

            holder.title = convertView.findViewById(R.id.textview_title);
            holder.desc = convertView.findViewById(R.id.textview_desc);
            holder.date = convertView.findViewById(R.id.textview_date);
            // The push_item root must be a MessageLinearLayout, or this cast throws.
            holder.container = (MessageLinearLayout) convertView;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PushNotification notification = getItem(position);

        // 0: new, 1: received, anything else: read
        switch (notification.getStatus()) {
            // There is no break: a status-0 item is marked received and then falls through to be
            // drawn as unread, like status 1.
            case 0:
                notification.setStatus(1);
                notification.update();
                if (mNotificationManager != null && notification.getPushCode() != null)
                    mNotificationManager.cancel((notification.getPushCode()).intValue());
            case 1:
                holder.container.setRead(false);
                break;
            default:
                holder.container.setRead(true);
                break;
        }

        // Visibility is set in both branches because a recycled row may carry the previous row's
        // GONE.
        if (TextUtils.isEmpty(notification.getTitle())) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setText(notification.getTitle());
            holder.title.setVisibility(View.VISIBLE);
        }

        holder.desc.setText(notification.getMessage());

        Date date = notification.getDate();
        // A null date clears the text so a recycled row doesn't keep the old date; otherwise the
        // time is shown relative to now.
        holder.date.setText((date == null)
                ? null
                : DateUtils.getRelativeTimeSpanString(notification.getDate().getTime())
        );

        return convertView;
    }
}
