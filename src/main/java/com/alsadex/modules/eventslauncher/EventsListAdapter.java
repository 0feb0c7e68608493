/*
 * Shows ExternalEvent rows: the title, with a lock prefix when authentication is required, plus
 * dates, place, an icon, and a dot progress bar. The bar's state comes from a per-event progress
 * map and from InitProvider. Each row keeps its bound event id in its holder, and mViews maps each
 * event id to the row showing it. That lets notifyEventProgress and animateInitializing update one
 * visible row without rebinding the list.
 */
package com.alsadex.modules.eventslauncher;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alsadex.R;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.views.DotProgressBar;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.models.ExternalEvent;
import com.alsadex.providers.InitProvider;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.DateUtils;
import com.alsadex.utils.StringUtils;

import de.greenrobot.dao.query.LazyList;

import java.util.List;
import java.util.TimeZone;

public class EventsListAdapter extends BaseAdapter {

	private static final String LOCK = "🔒";
	/**
	 * Static and reassigned by each constructor, so all instances share the inflater from the most
	 * recent context.
	 */
	protected static LayoutInflater inflater = null;

	static class ViewHolder{

		/**
		 * -1 means the holder is not yet bound to an event. getView sets it after each bind.
		 */
		public long id = -1;
		public SubtitableTextView title;
		public ImageView image;
		public DotProgressBar progressBar;
		public View container;
	}
	
	/**
	 * Progress per event id. A missing entry reads as -2, -1 and -3 make the bar indeterminate,
	 * and values up to 100 are shown as progress.
	 */
	private SparseIntArray mEventsProgress;
	private LongSparseArray<View> mViews = new LongSparseArray<View>();
	private Context mContext;

	protected List<ExternalEvent> mData;

	public EventsListAdapter(Context c, List<ExternalEvent> data){
		
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mData = data;
		mEventsProgress = new SparseIntArray();
		
		mContext = c;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public ExternalEvent getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mData.get(position).getEventId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;

		if(convertView == null) {
			vi = inflater.inflate(R.layout.eventslist_items, null);
			holder = new ViewHolder();
			holder.title = vi.findViewById(R.id.textView_item_name);
			holder.image = vi.findViewById(R.id.imgEventList);
			holder.progressBar = vi.findViewById(R.id.dotprogressbar);
			holder.container = vi;
            vi.setTag(holder);		
            holder.progressBar.setMax(100);
		} else {
        	holder = (ViewHolder) vi.getTag();        	
        }
		
		ExternalEvent item = mData.get(position);
		long id = item.getEventId();
		
		// The row is registered under its new id before any old mapping is removed. Content is
		// rebound on every call; the bar's animation is stopped only when the row showed another event.
		mViews.put(id, vi);
		
		if(id != holder.id) {
			
			if(holder.id >= 0 && mViews.get(holder.id, null) == vi)
				mViews.remove(holder.id);
			
			holder.progressBar.stopAnimation();
		}
		{
			
			String title;
			if (BooleanUtils.isTrue(item.getAuthRequired()))
				title = StringUtils.join(' ', LOCK, item.getName());
			else
				title = item.getName();
			String place = item.getPlace();
			
			String dates = null;
	
			TimeZone.getTimeZone("GMT");
	
			if(item.getStart() != null && item.getEnd() != null) {
				// Dates are shown only when both start and end exist, formatted in the event's own
				// time zone.
				dates = DateUtils.getScreenDates(item.getStart(), item.getEnd(), TimeZone.getTimeZone(item.getTimezone()));
			}
	
	
			if(TextUtils.isEmpty(item.getIcon())) {
				GEPicasso.with(mContext).cancelRequest(holder.image);
				holder.image.setImageDrawable(null);
			} else {
				GEPicasso.loadWithPlaceHolder(mContext, item.getIcon()).into(holder.image);
			}
	
			holder.title.setTexts(title, dates, place);
		}
		
		// Runs before holder.id is updated. So inside updateViewHolder, holder.id == eventId is
		// true only when the row already showed this event, and that flag is passed to animateUp
		// and animateDown.
		updateViewHolder(holder, id);
		holder.id = id;
        
        return vi;
	}
	
	@Override
	public boolean hasStableIds() {
		return true;
	}
	
	private void updateView(long eventId) {
		View v = mViews.get(eventId, null);
		if (v != null) {
			ViewHolder holder = (ViewHolder) v.getTag();
			updateViewHolder(holder, eventId);
		}
	}
	
	/**
	 * Every state except -3 first clears the row's click handling; -3 installs a no-op listener
	 * that swallows clicks. An initialized event always shows an ended bar, whatever its progress.
	 * Otherwise -2 resets the bar to 0, -1 makes it indeterminate, and 40 shows a determinate bar
	 * at 40 of 100.
	 */
	private void updateViewHolder(ViewHolder holder, long eventId) {
		int progress = mEventsProgress.get((int) eventId, -2);

		if (progress != -3) {
			holder.container.setOnClickListener(null);
			holder.container.setClickable(false);
		}
		
		if (progress == -3) {
			holder.progressBar.setIndeterminate(true);
			// swallow clicks on the row while it is in this state
			holder.container.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		} else if (InitProvider.getInstance().isInitialized(eventId)) {
			holder.progressBar.animateDown(holder.id == eventId);
			holder.progressBar.setEnded(true);
			holder.progressBar.stopPulse();
			holder.container.setClickable(false);
		} else {
			holder.progressBar.setEnded(false);
			if (progress == -2) {
				holder.progressBar.stopPulse();
				holder.progressBar.animateDown(holder.id == eventId);
				holder.progressBar.setProgress(0);
			} else {
				holder.progressBar.animateUp(holder.id == eventId);
				if (progress == -1) {
					holder.progressBar.setIndeterminate(true);
					holder.progressBar.setProgress(0);
				} else {
					if (holder.progressBar.isIndeterminate()) {
						holder.progressBar.setIndeterminate(false);
					}
					holder.progressBar.setProgress(progress);
				}
			}
		}
	}
	
	public void animateInitializing(View view) {
		ViewHolder holder = (ViewHolder) view.getTag();
		// Records -1 for the row's event so later rebinds keep the indeterminate state, then
		// animates the bar up directly.
		mEventsProgress.put((int) holder.id, -1);
		holder.progressBar.animateUp(true);
	}
	
	public void setNewData(List<ExternalEvent> mData) {
		// A replaced LazyList that is still open is closed, since it holds a database cursor.
		// Other list types are simply dropped.
		if (this.mData != null && this.mData instanceof LazyList && !((LazyList<ExternalEvent>)this.mData).isClosed())
			((LazyList<ExternalEvent>)this.mData).close();
		this.mData = mData;
		notifyDataSetChanged();
	}

	public void notifyEventProgress(long id, int progress) {
		
		// Progress above 100 removes the entry, so the row falls back to -2: a value of 101 resets
		// the bar to 0 unless the event is initialized.
		if (progress > 100)
			mEventsProgress.delete((int)id);
		else 
			mEventsProgress.put((int)id, progress);
		
		updateView(id);
	}
}
