/*
 * Cursor adapter that renders LNS entities as list rows. newView inflates a row and caches its
 * child views in a ViewHolder, and bindView fills that row from the current cursor position
 * through LnsListCursorHelper. Each bind sets the background (highlight, even or odd) and bolds
 * the first match of the current search pattern in the joined names. It also formats a start/end
 * date range when dates are visible and loads markers, icon, color indicator and traffic-light
 * status through GEPicasso. Markers come from a DAO lookup of the entity by id, and the star
 * toggles favorites through LnsManager before notifying the optional OnFavoriteClickListener.
 */
package com.alsadex.modules.lns.list.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.picasso.GEPicasso;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.libs.flipimageview.FlipImageView;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsMarker;
import com.alsadex.modules.lns.LnsManager;
import com.alsadex.modules.lns.base.LnsEntityBaseCursorAdapter;
import com.alsadex.modules.lns.list.LnsListCursorHelper;
import com.alsadex.providers.designproviders.moduledesignproviders.LnsModuleDesignProvider;
import com.alsadex.utils.GEDateFormat;
import com.alsadex.utils.MeasuresUtils;
import com.alsadex.utils.StringUtils;
import com.squareup.picasso.Target;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;

public class LnsListGenericAdapter extends LnsEntityBaseCursorAdapter {

	static class ViewHolder {
		SubtitableTextView name;
		FlipImageView flipImageView;
		LinearLayout markers;
		ImageView icon;
		ImageView lightStatus;
		View colors;
	}
	/**
	 * When null, newView hides the star and bindView attaches no click handler to it.
	 */
	private OnFavoriteClickListener mOnFavoriteClickListener;
	/**
	 * Starts as true in the constructor and is changed only through setDatesVisibility.
	 */
	private boolean mDatesVisible;
	private TimeZone mTimeZone;
	private GEDateFormat mDatesFormat;
	private boolean mDisplayStar;
	private boolean mDisplayLightStatus;

	public LnsListGenericAdapter(Context context, Cursor cursor, LnsModuleDesignProvider design, LnsListGenericAdapter.OnFavoriteClickListener favoriteClickListener, TimeZone timeZone, boolean highlightFirst) {
		super(context, cursor, design, highlightFirst);
		mOnFavoriteClickListener = favoriteClickListener;
		mDatesVisible = true;
		mTimeZone = timeZone;
		// Built once with the constructor's time zone; mTimeZone is never reassigned, so every row
		// is formatted in that zone.
		mDatesFormat = new GEDateFormat.Builder().timeZone(mTimeZone).displayOptions(2).build();
	}

	public void setDatesVisibility(boolean datesVisibility) {
		// A call with the current value does nothing and causes no refresh.
		if (datesVisibility != mDatesVisible) {
			notifyDataSetChanged();
			mDatesVisible = datesVisibility;
		}
	}

	/**
	 * Both display flags are read in newView, so they must be set before rows are first inflated;
	 * views already created keep the visibility they got then.
	 */
	public void setDisplayStar(boolean displayStar) {
		mDisplayStar = displayStar;
	}

	public void setDisplayLightStatus(boolean displayLightStatus) {
		mDisplayLightStatus = displayLightStatus;
	}

	@Override
	public View newView(final Context context, final Cursor cursor, ViewGroup parent) {
		// Inflated with a null parent, so layout params declared on the XML root are not applied.
		View vi = mLayoutInflater.inflate(R.layout.lns_list_item_entity, null);

		ViewHolder holder = new ViewHolder();
		holder.name = (SubtitableTextView) vi.findViewById(R.id.textView_item_name);
		holder.flipImageView = (FlipImageView) vi.findViewById(R.id.checkBox_star);
		holder.markers = (LinearLayout) vi.findViewById(R.id.linear_layout_markers);
		holder.icon = (ImageView) vi.findViewById(R.id.imageView_item_icon);
		holder.lightStatus = (ImageView) vi.findViewById(R.id.imageView_item_lightStatus);
		holder.colors = vi.findViewById(R.id.view_list_item_color_indicator);
		vi.setTag(holder);
		holder.colors.setTag("bg");
		holder.flipImageView.setColorFilter(mModuleDesignProvider.getTextColor());
		holder.name.setTextColor(mModuleDesignProvider.getTextColor());

		if (mOnFavoriteClickListener == null || !mDisplayStar) {
			holder.flipImageView.setVisibility(View.GONE);
		}
		if (!mDisplayLightStatus) {
			holder.lightStatus.setVisibility(View.GONE);
		}

		return vi;
	}

	@Override
	public void bindView(View view, final Context context, final Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();

		// The row background is chosen here, not at inflate time, so a recycled row takes the
		// color of its new position.
		if (LnsListCursorHelper.isHighlight(cursor)) {
			view.setBackgroundResource(R.color.ge_list_highlight_color);
		} else if (cursor.getPosition() % 2 == 0) {
			view.setBackgroundResource(R.color.ge_list_even_color);
		} else {
			view.setBackgroundResource(R.color.ge_list_odd_color);
		}

		// The first and second names are joined with a single space; for example, "Main" and
		// "Hall" give "Main Hall".
		CharSequence textName = StringUtils.join(' ', new String[]{LnsListCursorHelper.getName(cursor), LnsListCursorHelper.getName2(cursor)});
		if (!TextUtils.isEmpty(textName) && mCurrentPatternSearch != null) {
			Matcher matcher = mCurrentPatternSearch.matcher(textName);
			// Only the first match is bolded; for "Main Hall" and a pattern matching "Hall",
			// characters 5 to 9 get the bold span.
			if (matcher.find()) {
				SpannableStringBuilder sb = new SpannableStringBuilder(textName);
				sb.setSpan(mBoldSpannable, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				textName = sb;
			}
		}

		// When dates are hidden, textDate stays null and the name view receives null as its fourth
		// text.
		CharSequence textDate = null;
		if (mDatesVisible) {
			Date startDate = LnsListCursorHelper.getStartDate(cursor);
			Date endDate = LnsListCursorHelper.getEndDate(cursor);
			textDate = mDatesFormat.format(startDate, endDate);
		}

		holder.name.setTexts(textName, LnsListCursorHelper.getDescription(cursor), LnsListCursorHelper.getDescription2(cursor), textDate);

		final String lnsId = LnsListCursorHelper.getId(cursor);


		if (mOnFavoriteClickListener != null) {
			if (LnsListCursorHelper.isFavorite(cursor)) {
				holder.flipImageView.setFlipped(true, false);
			} else {
				holder.flipImageView.setFlipped(false, false);
			}

			// A new listener is created on each bind and carries this row's id, so a recycled star
			// toggles the entity it currently shows, not the one it showed before.
			holder.flipImageView.setOnClickListener(new OnFavoriteChangeListener(lnsId));
		}

		// The entity is looked up by id in the current event's DAO session on every bind, because
		// its markers and its module's marker list are not read from the cursor.
		LnsEntityDao lnsDao = Application.getInstance().getDaoSession(Application.getInstance().getEventId()).getLnsEntityDao();

		LnsEntity entity = lnsDao.queryBuilder().where(LnsEntityDao.Properties.Id.eq(lnsId)).unique();

		List<String> markers = entity.getMarkers();
		List<LnsMarker> modelMarkers = entity.getLnsModule().getLnsMarkerList();
		// Old marker icons are removed first because a recycled row still holds the previous
		// entity's markers.
		holder.markers.removeAllViews();
		if (modelMarkers != null && modelMarkers.size() > 0) {
			if (markers != null && markers.size() > 0) {
				// For each marker code on the entity, the first module marker with the same code
				// supplies a 16dp square icon with 2dp padding. A code with no match adds nothing,
				// and a code listed twice adds two icons.
				for (String marker : markers) {
					for (LnsMarker lnsMarker : modelMarkers) {
						if (lnsMarker.getCode().equals(marker)) {
							ImageView iv = new ImageView(context);
							GEPicasso.with(context).load(lnsMarker.getUrl()).resize(MeasuresUtils.DpToPx(16), MeasuresUtils.DpToPx(16)).into(iv);
							iv.setPadding(MeasuresUtils.DpToPx(2), MeasuresUtils.DpToPx(2), MeasuresUtils.DpToPx(2), MeasuresUtils.DpToPx(2));
							holder.markers.addView(iv);
							break;
						}
					}
				}
			}
		}

		String icon = LnsListCursorHelper.getIcon(cursor);
		if (!TextUtils.isEmpty(icon)) {
			// The transparent placeholder stops the previous row's image from showing while the
			// new icon loads.
			GEPicasso.with(mContext).load(icon).placeholder(new ColorDrawable(Color.TRANSPARENT)).fit().centerCrop().into(holder.icon);
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			holder.icon.setVisibility(View.GONE);
		}

		String colors = LnsListCursorHelper.getColors(cursor);
		if (!TextUtils.isEmpty(colors)) {
			GEPicasso.with(mContext).load(new Uri.Builder().scheme("colors").appendPath(colors).build()).into((Target) holder.colors);
			holder.colors.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the indicator's space, so rows without colors line
			// up with rows that have them.
			holder.colors.setVisibility(View.INVISIBLE);
		}

		if (mDisplayLightStatus) {
			// Statuses 1, 2 and 3 map to green, orange and red; any other value, including 0,
			// shows gray.
			switch (LnsListCursorHelper.getLightStatus(cursor)) {
				case 1:
					GEPicasso.with(mContext).load(R.drawable.traffic_light_green).into(holder.lightStatus);
					break;
				case 2:
					GEPicasso.with(mContext).load(R.drawable.traffic_light_orange).into(holder.lightStatus);
					break;
				case 3:
					GEPicasso.with(mContext).load(R.drawable.traffic_light_red).into(holder.lightStatus);
					break;
				default:
					GEPicasso.with(mContext).load(R.drawable.traffic_light_gray).into(holder.lightStatus);
					break;
			}
		}

	}

	// Interface
	public interface OnFavoriteClickListener {
		void onFavoriteClick(String id, FlipImageView view);
	}

	// Listeners
	class OnFavoriteChangeListener implements View.OnClickListener {
		private String mId;

		public OnFavoriteChangeListener(String id) {
			mId = id;
		}

		@Override
		public void onClick(View view) {
			// The new favorite state is the opposite of what the star showed before toggling; for
			// example, an unflipped star becomes flipped and true is saved.
			boolean isFavorite = !((FlipImageView) view).isFlipped();
			((FlipImageView) view).toggleFlip();
			// The change is saved through a new LnsManager for the current event before the
			// outside listener is told.
			new LnsManager(Application.getInstance().getEventId()).setFavorite(mId, isFavorite);

			if (mOnFavoriteClickListener != null) {
				mOnFavoriteClickListener.onFavoriteClick(mId, (FlipImageView) view);
			}
		}
	}
}
