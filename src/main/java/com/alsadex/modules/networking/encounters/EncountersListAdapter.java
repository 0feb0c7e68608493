/*
 * Renders the encounter list: each row shows an encounter's name, its non-empty description lines
 * and a delete icon. Tapping delete slides the row off to the right, then drops the encounter from
 * the list and from MyVisitModuleProvider. The owning fragment supplies data through setNewData,
 * and the design provider supplies the text colour and alternating row backgrounds.
 */
package com.alsadex.modules.networking.encounters;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.R;
import com.alsadex.models.Encounter;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.providers.moduleproviders.MyVisitModuleProvider;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;

public class EncountersListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	private List<Encounter> mData;

	private NetworkingEncountersFragment mFragment;

	private ModuleDesignProvider mDesign;

	public EncountersListAdapter(NetworkingEncountersFragment fragment,
			List<Encounter> data, ModuleDesignProvider designProvider) {
		mData = data;
		mInflater = (LayoutInflater) fragment.getActivity().getSystemService(
				Activity.LAYOUT_INFLATER_SERVICE);
		mFragment = fragment;
		mDesign = designProvider;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Encounter getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final View itemView;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with the parent but attachToRoot false gives the view the parent's layout
			// params without adding it; the ListView adds it itself.
			itemView = mInflater.inflate(R.layout.encounterslist_items, parent,
					false);
			holder.name = (TextView) itemView
					.findViewById(R.id.textView_encounterslist_item_name);
			holder.descs = (LinearLayout) itemView
					.findViewById(R.id.linearLayout_encounterslist_item_descs);
			holder.delete = (ImageView) itemView
					.findViewById(R.id.imageView_encounterslist_item_delete);
			itemView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			itemView = convertView;
		}

		// The encounter is captured as a final object, so the delete callback removes that exact
		// item even if positions shift before the animation ends.
		final Encounter item = mData.get(position);

		holder.name.setText(item.getName());
		holder.name.setTextColor(mDesign.getTextColor());
		holder.name.setSingleLine();

		// A recycled row still holds the previous encounter's description views, so they are
		// cleared before new ones are added.
		holder.descs.removeAllViews();
		String[] details = item.getDescriptions();
		if (details != null && details.length > 0) {
			holder.descs.setVisibility(View.VISIBLE);
			for (String detail : details) {
				// Null or empty strings are skipped. Each remaining string gets its own
				// single-line TextView in the design's text colour.
				if (detail != null && detail.length() > 0) {
					TextView text = (TextView) mInflater.inflate(
							R.layout.textview_template, parent, false);
					text.setText(detail);
					text.setTextColor(mDesign.getTextColor());
					text.setSingleLine();
					holder.descs.addView(text);
				}
			}
		} else {
			holder.descs.setVisibility(View.GONE);
		}

		holder.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The row moves from 0 to its measured width over 500 ms. AnticipateInterpolator
				// first pulls it slightly back to the left before it slides off to the right.
				ObjectAnimator animator = ObjectAnimator.ofFloat(itemView,
						"translationX", 0, itemView.getMeasuredWidth())
						.setDuration(500);
				animator.setInterpolator(new AnticipateInterpolator());
				animator.addListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// The translation is reset because the view is recycled; without this, the
						// row reused at this spot would be drawn off to the side.
						itemView.setTranslationX(0);
						// The item leaves the in-memory list and the list is redrawn before
						// MyVisitModuleProvider is asked to remove the encounter.
						mData.remove(item);
						notifyDataSetChanged();
						MyVisitModuleProvider.getInstance().removeEncounter(
								item);
					}

					@Override
					public void onAnimationCancel(Animator animation) {
					}
				});
				animator.start();

			}
		});

		// The alternation matches NetworkingAdapter: odd positions use the pair drawable and even
		// positions the impair drawable.
		if (position % 2 == 1) {
			itemView.setBackgroundDrawable(mDesign.getPairListDrawable());
		} else {
			itemView.setBackgroundDrawable(mDesign.getImpairListDrawable());
		}

		return itemView;
	}

	public void setNewData(List<Encounter> newData) {
		// The previous list is closed only if it implements Closeable; an IOException is printed
		// and the new list is still installed.
		if (mData != null && mData instanceof Closeable) {
			try {
				((Closeable) mData).close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		mData = newData;
		notifyDataSetChanged();
	}

	static class ViewHolder {
		public TextView name;
		public LinearLayout descs;
		public ImageView delete;
	}

}
