/*
 * Backs a picture grid with a list of Media items, reusing item views through a ViewHolder and
 * loading each thumbnail with GEPicasso or a fixed drawable when the thumb is empty. Each position
 * fades in only the first time getView returns it, and the fades are staggered 30 ms apart through
 * the shared mNextAnimationTime clock. Running animators are stored by view hash so that a
 * recycled view's pending animation is ended before it is reused. Replacing the data closes the
 * old list first if it is Closeable.
 */
package com.alsadex.modules.media.pictures;

import android.animation.Animator;
import android.content.Context;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alsadex.R;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.models.Media;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.utils.AnimationsUtils;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class PicturesListAdapter extends BaseAdapter {

    private Context mContext;
    private List<Media> mData;
    private LayoutInflater mInflater;
    /**
     * Animators keyed by the view's hashCode, so a recycled view can find and end the one started
     * for it.
     */
    private SparseArrayCompat<Animator> mAnimators;
    /**
     * Positions that have already faded in; they are marked once and never cleared here.
     */
    private SparseBooleanArray mAlreadyAnimatedViews;
    /**
     * Wall-clock time in ms at which the next fade may begin; 0 means no fade has been scheduled
     * yet.
     */
    private long mNextAnimationTime = 0;

    public PicturesListAdapter(Context context, List<Media> data, ModuleDesignProvider designProvider) {
        this.mContext = context;
        this.mData = data;
        try {
            mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        } catch (NullPointerException e) {
        }
        this.mAlreadyAnimatedViews = new SparseBooleanArray();
        this.mAnimators = new SparseArrayCompat<Animator>();
    }

    public void setNewData(List<Media> data) {
        // The outgoing list is closed before it is dropped, so a Closeable list releases what it
        // holds even when the new data is null.
        if (mData != null && mData instanceof Closeable) {
            try {
                ((Closeable) mData).close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows its empty view instead of failing.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Media getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View oldView, ViewGroup viewGroup) {
        View v = oldView;
        ViewHolder holder;
        // A null oldView means nothing can be recycled, so a new item is inflated and its
        // ImageView cached in the tag.
        if (v == null) {
            v = mInflater.inflate(R.layout.module_media_pictures_item, viewGroup, false);
            holder = new ViewHolder();
            holder.img = v.findViewById(R.id.picture_thumb);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        final Media med = getItem(i);

        if (TextUtils.isEmpty(med.getThumb())) {
            // The pending Picasso load is cancelled first, or a load started for the view's
            // previous item could finish later and overwrite the static icon.
            GEPicasso.with(mContext).cancelRequest(holder.img);
            holder.img.setImageResource(R.drawable.ic_action_picture_holo_light);
        } else {
            GEPicasso.loadWithPlaceHolder(mContext, med.getThumb(), 0xFF333333).fit().centerCrop().into(holder.img);
        }
        // Ends any fade still attached to this view, whether it is recycled or not, before
        // deciding whether to start a new one.
        cancelExistingAnimation(v);
        if (!mAlreadyAnimatedViews.get(i, false)) {
            mAlreadyAnimatedViews.put(i, true);
            animateView(v);
        }
        return v;
    }

    /**
     * Animates a view. Each view has a delay before being animated which depends on the previous view,
     * so the views appear one by one.
     */
    private void animateView(View view) {
        // The first call seeds the clock with the current time in ms.
        if (mNextAnimationTime == 0) mNextAnimationTime = System.nanoTime() / 1000000;
        // Alpha starts at 0 so the view stays hidden during any start delay.
        view.setAlpha(0f);

        Animator appear = AnimationsUtils.buildImageAppearAnimator(mContext, view);

        long current = System.nanoTime() / 1000000;
        // If the next slot lies ahead, this fade waits for it. Example: a view at 1000 ms sets the
        // slot to 1030; a view at 1005 ms then waits 25 ms and moves the slot to 1060.
        if (current < mNextAnimationTime) {
            appear.setStartDelay(mNextAnimationTime - current);
        } else {
            // When the slot has passed, the clock catches up to now, so a late view starts at once
            // without a backlog of delay.
            mNextAnimationTime = current;
        }
        mNextAnimationTime += 30;
        appear.start();

        mAnimators.put(view.hashCode(), appear);
    }

    private void cancelExistingAnimation(View view) {
        int key = view.hashCode();
        Animator animator = mAnimators.get(key);
        if (animator != null) {
            //If the animator did not start, remove time delay
            if (!animator.isStarted()) {
                // An animator still waiting for its delay gives its 30 ms slot back, so later
                // views do not wait for a fade that never ran.
                mNextAnimationTime -= 30;
            }
            // end() jumps the fade to its final state, leaving the view visible rather than stuck
            // at alpha 0.
            animator.end();
            mAnimators.remove(key);
        }
    }

    public List<Media> getPicturesList() {
        return mData;
    }

    private class ViewHolder {
        ImageView img;
    }
}
