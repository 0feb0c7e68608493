/*
 * Binds Comment objects into socialbar comment rows, with a like badge and an overflow menu whose
 * availability comes from socialBarParams flags read once in the constructor. Comments whose
 * status is "waiting" are shown as under moderation: tinted background, a styled suffix after the
 * author, and no like or overflow controls. Like taps and overflow menu picks go to the
 * OnOverflowItemClickListener as a menu id plus the Comment. setNewData swaps the list and closes
 * a previous greenDAO LazyList first.
 */
package com.alsadex.common.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.format.DateUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.R;
import com.alsadex.common.ui.views.PopupMenu;
import com.alsadex.common.ui.views.imageviews.SocialBarImageView;
import com.alsadex.models.Comment;

import de.greenrobot.dao.query.LazyList;

import java.util.HashMap;
import java.util.List;

public class CommentsAdapter extends GEAdapter<Comment> {

    /**
     * Receives the action id (like, reply or report) and the comment it applies to; for menu picks
     * the return value becomes the popup's handled result.
     */
    public interface OnOverflowItemClickListener {
        boolean onItemClicked(int menuItemId, Comment comment);
    }

    public static class ViewHolder {
        /**
         * Id of the comment this row last showed, used to tell a rebind of the same comment from a
         * reused row.
         */
        public String id;

        TextView name;
        TextView message;
        TextView date;
        ImageView image;
        TextView place;
        ImageView avatar;
        SocialBarImageView like;
        ImageView overflow;
    }

    private Context mContext;
    private List<Comment> mData;
    private LayoutInflater mLayoutInflater;
    private OnOverflowItemClickListener mOnMenuItemClickListener;
    private boolean mLikeActivated;
    private boolean mReplyActivated;
    private boolean mReportActivated;
    private boolean mOverflowActivated;

    private TextAppearanceSpan mTextAppearanceSpanModeration;
    private int mBackgroundColor;

    public CommentsAdapter(Context context, List<Comment> data, HashMap<String, Boolean> socialBarParams, OnOverflowItemClickListener listener, int backgroundColor) {
        super();
        mContext = context;
        mData = data;
        mLayoutInflater = LayoutInflater.from(context);
        mOnMenuItemClickListener = listener;
        // Each flag is on only if the key maps to Boolean.TRUE; a missing key or a false or null
        // value leaves it off.
        mLikeActivated = socialBarParams.containsKey("commentLike") && Boolean.TRUE.equals(socialBarParams.get("commentLike"));
        mReportActivated = socialBarParams.containsKey("commentReport") && Boolean.TRUE.equals(socialBarParams.get("commentReport"));
        mReplyActivated = true;
        // Reply is fixed on, so the overflow button is on regardless of the report flag.
        mOverflowActivated = mReplyActivated || mReportActivated;
        // One span, built once, styles every moderation suffix.
        mTextAppearanceSpanModeration = new TextAppearanceSpan(mContext, R.style.TextView_Comment_Moderation);
        mBackgroundColor = backgroundColor;
    }

    @Override
    public void setNewData(List<Comment> newData, String search) {
        // A LazyList keeps its cursor open until closed, so the old one is closed before being
        // dropped.
        if (mData != null && mData instanceof LazyList)
            ((LazyList) mData).close();
        mData = newData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Comment getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEmpty() {
        // Always reporting non-empty means an AdapterView never switches to its empty view, even
        // with zero comments.
        return false;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.socialbar_comments_list_item, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.textview1);
            holder.message = (TextView) convertView.findViewById(R.id.textview2);
            holder.date = (TextView) convertView.findViewById(R.id.textview_date);
            holder.overflow = (ImageView) convertView.findViewById(R.id.overflow);
            holder.like = (SocialBarImageView) convertView.findViewById(R.id.like);
            // Badge colours depend only on the adapter's background colour, so they are set once
            // per inflated row.
            if (mLikeActivated) {
                holder.like.setBadgeColors(mBackgroundColor, 0xA0202020, 0xFFFFFFFF);
            } else {
                holder.like.setVisibility(View.GONE);
            }
            if (mOverflowActivated)
                holder.overflow.setVisibility(View.VISIBLE);
            else
                holder.overflow.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Comment item = getItem(position);
        // Comparing on the literal keeps a null status from throwing; it counts as not moderated.
        boolean isModeration = "waiting".equals(item.getStatus());

        holder.name.setText(buildName(item.getAuthor(), isModeration));
        holder.message.setText(item.getMessage());
        // With no date the TextView is left empty.
        if (item.getDate() != null) {
            holder.date.setText(DateUtils.getRelativeTimeSpanString(item.getDate().getTime()));
        } else {
            holder.date.setText(null);
        }

        // Like and overflow show only when their flag is on and the comment is not moderated.
        int visibility = isModeration ? View.GONE : View.VISIBLE;
        holder.like.setVisibility(mLikeActivated ? visibility : View.GONE);
        holder.overflow.setVisibility(mOverflowActivated ? visibility : View.GONE);

        // Listeners are attached only while the controls are visible; each bind replaces them so
        // they capture the current item.
        if (visibility == View.VISIBLE) {
            if (mOverflowActivated) {
                holder.overflow.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onCommentOverflowClicked(v, item);
                    }
                });
            }

            if (mLikeActivated) {
                // the liked state is kept only when the view is reused for the same comment
                holder.like.setCount(item.getLikeCount() == null ? 0 : item.getLikeCount().intValue(),
                        holder.id != null && holder.id.equals(item.getId()));

                // Taps go to the listener as R.id.socialbar_action_commentLike; with no listener
                // they are ignored.
                holder.like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnMenuItemClickListener != null) {
                            mOnMenuItemClickListener.onItemClicked(R.id.socialbar_action_commentLike, item);
                        }
                    }
                });
            }
        }

        // Both branches set the background, so a reused row does not keep the moderation tint.
        if (isModeration) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.comment_item_background_moderation));
        } else {
            convertView.setBackgroundDrawable(null);
        }

        // Recorded after binding, so the like check above compares against the comment shown
        // before this bind.
        holder.id = item.getId();
        return convertView;
    }

    /**
     * For a moderated comment, appends the author, a space and the fixed suffix, styling only the
     * suffix: author "Ann" gives "Ann (Waiting for moderation...)" with the span over indices 4 to
     * 31. With a null author only the suffix remains. Otherwise the author is returned unchanged.
     */
    private CharSequence buildName(CharSequence author, boolean isModeration) {
        if (isModeration) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            if (author != null)
                sb.append(author).append(' ');

            int start = sb.length();
            sb.append("(Waiting for moderation...)");
            sb.setSpan(mTextAppearanceSpanModeration, start, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            return sb;
        } else {
            return author;
        }
    }

    class OverflowItemClickListener implements PopupMenu.OnMenuItemClickListener {

        private Comment mComment;

        OverflowItemClickListener(Comment comment) {
            mComment = comment;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Forwards the picked item's id and the comment captured when the popup was created;
            // the adapter's listener must be non-null here.
            return mOnMenuItemClickListener.onItemClicked(item.getItemId(), mComment);
        }
    }

    /**
     * A new popup is built per tap, holding Reply and Report only for the enabled flags, with its
     * listener bound to this comment.
     */
    private void onCommentOverflowClicked(View v, Comment comment) {
        PopupMenu popup = new PopupMenu(mContext, v);
        if (mReplyActivated)
            popup.getMenu().add(0, R.id.socialbar_action_commentReply, 0, "Reply");
        if (mReportActivated)
            popup.getMenu().add(0, R.id.socialbar_action_commentReport, 0, "Report");
        popup.setOnMenuItemClickListener(new OverflowItemClickListener(comment));
        popup.show();
    }

}
