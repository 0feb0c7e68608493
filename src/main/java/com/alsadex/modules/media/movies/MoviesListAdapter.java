/*
 * Feeds a grid with Media cells, each showing a name and a thumbnail loaded through GEPicasso, or
 * a default movie icon when the media has no thumbnail. The list is given at construction and
 * swapped through setNewData, which closes the old one when it is Closeable and refreshes the
 * view. getView also keeps the highest position bound so far in mCurrentMaxPosition, and it plays
 * an entry animation only on cells past it.
 */
package com.alsadex.modules.media.movies;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsadex.R;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.models.Media;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class MoviesListAdapter extends BaseAdapter {


    private List<Media> mData;
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Highest position already animated; -1 means none yet, so position 0 animates first.
     * setNewData does not reset it.
     */
    private int mCurrentMaxPosition = -1;

    public MoviesListAdapter(Context context, List<Media> data, ModuleDesignProvider provider) {
        mContext = context;
        mData = data;

        mInflater = LayoutInflater.from(context);
    }

    public void setNewData(List<Media> data) {
        if (mData != null && mData instanceof Closeable) {
            try {
                ((Closeable) mData).close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mData = data;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Media getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;


        if (convertView == null) {
            // Inflated against parent without attaching to it; the AdapterView adds the cell
            // itself.
            vi = mInflater.inflate(R.layout.module_media_movies_item, parent, false);

            holder = new ViewHolder();
            holder.img = vi.findViewById(R.id.picture_thumb);
            holder.txt = vi.findViewById(R.id.picture_title);
            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();

        Media med = getItem(position);

        holder.txt.setText(med.getName());

        // Cancelling first stops a load started for this recycled view's previous item from later
        // replacing the default icon.
        if (TextUtils.isEmpty(med.getThumb())) {
            GEPicasso.with(mContext).cancelRequest(holder.img);
            holder.img.setImageResource(R.drawable.ic_action_movie_holo_light);
        } else {
            GEPicasso.loadWithPlaceHolder(mContext, med.getThumb())
                    .into(holder.img);
        }


        // Animate only items appearing for the first time
        if (mCurrentMaxPosition < position) {
            // Example: after scrolling down to position 10, going back to 5 binds with no
            // animation, and moving on to 11 animates and raises the maximum to 11.
            animateView(vi);
            mCurrentMaxPosition = position;
        }


        return vi;
    }

    private void animateView(View v) {
        AnimatorSet animator = new AnimatorSet();
        // The three animations run together for 500 ms with deceleration: the view slides up 500
        // pixels into place, fades in from 0.2 to full opacity and tilts from 30 degrees about the
        // X axis to flat, pivoting on its measured centre.
        v.setPivotX(v.getMeasuredWidth()/2);
        v.setPivotY(v.getMeasuredHeight()/2);
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(v, "translationY", 500, 0);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(v, "alpha", 0.2f, 1);
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(v, "rotationX", 30f, 0);

        animator.playTogether(translationAnim, alphaAnim, rotationAnim);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(500);


        animator.start();

    }


    private class ViewHolder {
        ImageView img;
        TextView txt;
    }

}
