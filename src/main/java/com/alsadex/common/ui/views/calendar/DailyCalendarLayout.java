/*
 * Shows one day's agenda events as blocks on a vertically scrollable grid of 24 hour rows.
 * setEvents builds a frame child holding one inflated view per event, then calculateNbColumns and
 * sortEvents split the width into columns and place clashing events in separate columns. The
 * frame's own measure, layout and draw read those results plus mLineHeight to place blocks and
 * paint hour lines, labels and past-time shading. mCurrentTabDate is read by getMarginTop and
 * smartScroll, so setCurrentTabDate needs to run before events are laid out or scrolled. A
 * two-finger vertical pinch, handled by the nested detector, rescales mLineHeight and the scroll
 * position together.
 */
package com.alsadex.common.ui.views.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.models.MyAgendaEvent;
import com.alsadex.providers.designproviders.moduledesignproviders.MyAgendaModuleDesignProvider;
import com.alsadex.utils.DateUtils;
import com.alsadex.utils.InformationsContent;
import com.alsadex.utils.MeasuresUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DailyCalendarLayout extends ScrollView implements View.OnClickListener {

	private static final String[] HOURS = new String[] { "00h", "01h", "02h", "03h", "04h", "05h", "06h", "07h",
			"08h", "09h", "10h", "11h", "12h", "13h", "14h", "15h", "16h", "17h", "18h", "19h", "20h", "21h", "22h",
			"23h" };
	/**
	 * Sizes are converted from dp to pixels once, when the class loads; initCtor copies them into
	 * per-instance fields, and only mLineHeight changes later, through pinching.
	 */
	private static final int DEFAULT_LINE_HEIGHT = MeasuresUtils.DpToPx(75);
	private static final int DEFAULT_HOUR_SIZE = MeasuresUtils.DpToPx(12);
	private static final int DEFAULT_MARGINLEFT = MeasuresUtils.DpToPx(30);
	private static final int DEFAULT_TEXT_MARGINTOP = MeasuresUtils.DpToPx(4);
	private static final int DEFAULT_TEXT_MARGINRIGHT = MeasuresUtils.DpToPx(6);
	private static final int DEFAULT_ITEM_MARGIN = MeasuresUtils.DpToPx(4);

	/**
	 * Shared scratch rectangle for measuring hour labels, reused on every draw instead of
	 * allocating a new one.
	 */
	private static final Rect fRect = new Rect();

	private Calendar mCurrentTabDate;
	private int mTextHourSize;
	private int mLineHeight;
	private int mMarginLeft;
	private int mTextMarginTop;
	private int mTextMarginRight;
	private Paint mPaintText;
	private Paint mPaintLines;
	private Paint mGreyPaint;
	private Paint mLightGreyPaint;
	private Paint mDarkPaint;
	private int mNbColumns;
	private List<MyAgendaEvent> mEvents;
	private FrameLayout mFrameLayout;
	/**
	 * Columns of events built by sortEvents; the index of the list holding an event is its column
	 * in onLayout.
	 */
	private List<List<MyAgendaEvent>> mListList;
	private OnEventClickListener mListener;
	private int mItemMargin;
	private Calendar mNowDate;
	private DateType mDateType;
	private VerticalReversePinchDetector mPinchDetector;
	/**
	 * Scroll and row height captured at pinch start; every onPinch scales from these, not from the
	 * latest values, so ratios don't compound. A zero mInitLineHeight means no baseline has been
	 * recorded yet.
	 */
	private int mInitialScroll;
	private int mInitLineHeight;

	private enum DateType {
		BEFORE, NOW, AFTER
	}

	public DailyCalendarLayout(Context context) {
		super(context);
		initCtor(context, null, 0);
	}

	public DailyCalendarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initCtor(context, attrs, 0);
	}

	public DailyCalendarLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initCtor(context, attrs, defStyle);
	}

	private void initCtor(Context context, AttributeSet attrs, int defstyle) {
		mLineHeight = DEFAULT_LINE_HEIGHT;
		mMarginLeft = DEFAULT_MARGINLEFT;
		mTextHourSize = DEFAULT_HOUR_SIZE;
		mTextMarginTop = DEFAULT_TEXT_MARGINTOP;
		mTextMarginRight = DEFAULT_TEXT_MARGINRIGHT;
		mItemMargin = DEFAULT_ITEM_MARGIN;
		mNowDate = Calendar.getInstance();
		mDateType = DateType.BEFORE;
		mPinchDetector = new VerticalReversePinchDetector();
		mPinchDetector.setPinchListener(new VerticalReversePinchDetector.OnPinchListener() {

			@Override
			public void onPinch(float ratio) {
				// If no start was captured yet, the current values become the baseline before
				// scaling.
				if (mInitLineHeight == 0) {
					onPinchStart();
				}
				// Keeps at least 24 rows filling the viewport, so the day can't shrink below the
				// screen height. Example: 1800 px high gives a 75 px floor. No row grows taller
				// than the viewport.
				mLineHeight = Math.min(Math.max((int) (mInitLineHeight * ratio), getHeight() / HOURS.length),
					getHeight());
				// Scaling the saved scroll by the same ratio keeps the same hour at the top: at
				// ratio 2, a scroll of 900 px (hour 12 at 75 px rows) becomes 1800 px (hour 12 at
				// 150 px rows).
				scrollTo(0, (int) (mInitialScroll * ratio));
				// Re-measuring the frame applies the new row height to the grid and to every event
				// block.
				mFrameLayout.requestLayout();
			}

			@Override
			public void onPinchStart() {
				mInitialScroll = getScrollY();
				mInitLineHeight = mLineHeight;
			}

			@Override
			public void onPinchEnd() {
				// Rebases on the values reached, so a later pinch continues from the current zoom.
				mInitialScroll = getScrollY();
				mInitLineHeight = mLineHeight;
			}

		});
	}

	/**
	 * Sets the shown day and classifies it against mNowDate, which is fixed when the view is
	 * built: today later than the tab date gives AFTER, the same day gives NOW. draw uses the
	 * result for shading.
	 */
	public void setCurrentTabDate(Calendar date) {
		mCurrentTabDate = date;
		// Year, month and day are compared together as one date, and BEFORE is the
		// fallback.
		if (mNowDate.get(Calendar.YEAR) * 10000 + mNowDate.get(Calendar.MONTH) * 100
				+ mNowDate.get(Calendar.DAY_OF_MONTH) > mCurrentTabDate.get(Calendar.YEAR) * 10000
				+ mCurrentTabDate.get(Calendar.MONTH) * 100 + mCurrentTabDate.get(Calendar.DAY_OF_MONTH)) {
			mDateType = DateType.AFTER;
		} else if (mNowDate.get(Calendar.YEAR) == mCurrentTabDate.get(Calendar.YEAR)
				&& mNowDate.get(Calendar.MONTH) == mCurrentTabDate.get(Calendar.MONTH)
				&& mNowDate.get(Calendar.DAY_OF_MONTH) == mCurrentTabDate.get(Calendar.DAY_OF_MONTH)) {
			mDateType = DateType.NOW;
		} else {
			mDateType = DateType.BEFORE;
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Paints are created only here, so drawing relies on the view having been inflated from
		// XML.
		mPaintText = new Paint();
		mPaintText.setAntiAlias(true);
		mPaintText.setTextSize(mTextHourSize);
		mPaintText.setColor(Application.getInstance().getResources()
			.getColor(R.color.semitransparent_dark));

		mPaintLines = new Paint();
		mPaintLines.setColor(Application.getInstance().getResources()
			.getColor(R.color.semitransparent_grey));

		mLightGreyPaint = new Paint();
		mLightGreyPaint.setColor(Application.getInstance().getResources()
			.getColor(R.color.semitransparent_grey_light));

		mDarkPaint = new Paint();
		mDarkPaint.setColor(Application.getInstance().getResources().getColor(R.color.calendar_today_line));

		// With no events the empty info layout replaces the grid; otherwise the view scrolls to
		// the current time or to the first event.
		if (mEvents == null || mEvents.size() == 0) {
			addEmptyView();
		} else {
			smartScroll(false);
		}

	}

	private void addFrame() {
		// The frame is the ScrollView's single child; whenever events exist it uses the hour grid
		// for measure and layout instead of normal FrameLayout stacking.
		mFrameLayout = new FrameLayout(getContext()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				if (mEvents != null && mEvents.size() > 0) {
					// The frame is exactly 24 rows tall, e.g. 24 × 75 px = 1800 px, which is the
					// range the ScrollView scrolls over.
					int height = mLineHeight * HOURS.length;
					int desiredHSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
					setMeasuredDimension(widthMeasureSpec, desiredHSpec);
					// The width right of the hour gutter is split evenly: a 1080 px screen with a
					// 90 px gutter and 2 columns gives 495 px per column. mNbColumns is at least 1
					// once setEvents has run.
					int colSize = (InformationsContent.getScreenWidth() - mMarginLeft) / mNbColumns;
					int count = getChildCount();
					for (int i = 0; i < count; i++) {
						View v = getChildAt(i);
						MarginLayoutParams lps = (MarginLayoutParams) v.getLayoutParams();
						int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(colSize - lps.leftMargin
							- lps.rightMargin, View.MeasureSpec.EXACTLY);
						float f = mLineHeight;
						// Each block is as tall as its duration in rows: 1.5 hours at 75 px gives
						// 112 px.
						v.measure(makeMeasureSpec, View.MeasureSpec.makeMeasureSpec(
							(int) (((MyAgendaEvent) v.getTag()).getNbHours() * f), View.MeasureSpec.EXACTLY));
					}
				} else {
					super.onMeasure(widthMeasureSpec, heightMeasureSpec);
				}
			}

			@Override
			protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
				if (mEvents != null && mEvents.size() > 0) {
					int colSize = (InformationsContent.getScreenWidth() - mMarginLeft) / mNbColumns;
					for (int i = 0; i < getChildCount(); i++) {
						View child = getChildAt(i);
						MarginLayoutParams lps = (MarginLayoutParams) child.getLayoutParams();
						int tempMarginLeft = mMarginLeft;

						boolean isOk = false;
						int numColumn = 0;
						// Finds the column whose list contains this event's tag, which
						// List.contains matches through equals. A child found in no column is not
						// laid out.
						while (!isOk && numColumn < mListList.size()) {
							if (mListList.get(numColumn).contains(child.getTag())) {
								isOk = true;
							} else {
								numColumn++;
							}
						}

						if (isOk) {
							tempMarginLeft += numColumn * colSize;
							MyAgendaEvent event = (MyAgendaEvent) child.getTag();
							// The top comes from the start time rather than from the top margin
							// set in setEvents, so it follows pinch changes to the row height.
							int marginTop = getMarginTop(event.getStartDate());
							child.layout(tempMarginLeft + lps.leftMargin, marginTop, tempMarginLeft + colSize
								- lps.rightMargin, marginTop + (int) (mLineHeight * event.getNbHours())
								- lps.bottomMargin);
						}
					}
				} else {
					super.onLayout(changed, left, top, right, bottom);
				}
			}

			@Override
			public void draw(Canvas canvas) {

				// Grid and shading are painted before super.draw, so event blocks render on top of
				// them.
				int marginTopLine = 0;
				// The baseline sits mTextMarginTop plus the text size below a row's top, so each
				// label starts about mTextMarginTop under its row edge.
				int marginTopText = mTextMarginTop + mTextHourSize;

				if (mEvents != null && mEvents.size() > 0) {
					canvas.drawLine(mMarginLeft, 0, mMarginLeft, mLineHeight * HOURS.length, mPaintLines);
					for (int i = 0; i < HOURS.length; ++i) {

						// Each pass draws the line at the bottom of row i and its label in row i,
						// right-aligned to the gutter: x is mMarginLeft minus the text width and
						// mTextMarginRight.
						marginTopLine = marginTopLine + mLineHeight;
						canvas.drawLine(0, marginTopLine, canvas.getWidth(), marginTopLine, mPaintLines);
						Rect rect = fRect;
						mPaintText.getTextBounds(HOURS[i], 0, HOURS[i].length(), rect);

						int margRight = mTextMarginRight + rect.width();

						canvas.drawText(HOURS[i], mMarginLeft - margRight, marginTopText, mPaintText);
						marginTopText = marginTopText + mLineHeight;
					}
				}
				if (mEvents != null && mEvents.size() > 0) {
					// AFTER greys the whole day; NOW greys from midnight down to the current time
					// and draws a 4 px dark band centred on it.
					if (mDateType == DateType.AFTER) {
						canvas.drawRect(mMarginLeft, 0, InformationsContent.getScreenWidth(), mLineHeight * HOURS.length,
							mLightGreyPaint);
					} else if (mDateType == DateType.NOW) {
						int marginTop = getMarginTop(mNowDate.getTime());
						canvas.drawRect(mMarginLeft, 0, InformationsContent.getScreenWidth(), marginTop, mLightGreyPaint);
						canvas.drawRect(mMarginLeft, marginTop - 2, InformationsContent.getScreenWidth(), marginTop + 2,
							mDarkPaint);
					}
				}

				super.draw(canvas);

			}
		};
		mFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
			FrameLayout.LayoutParams.MATCH_PARENT));
		// A FrameLayout without a background may have its draw skipped by the framework; clearing
		// the flag makes the overridden draw run so the grid appears.
		mFrameLayout.setWillNotDraw(false);
		addView(mFrameLayout);
	}

	private void addEmptyView() {
		removeAllViews();
		View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.info_top, null);

		TextView view = (TextView) emptyView.findViewById(R.id.textView_info_top);
		addView(emptyView);
	}

	/**
	 * A null or empty list is ignored, leaving the current contents. Otherwise the frame is
	 * rebuilt with one tagged, clickable block per event, and the column count and column
	 * assignment are computed before the next layout pass reads them.
	 */
	public void setEvents(List<MyAgendaEvent> events) {
		if (events != null && events.size() > 0) {
			removeAllViews();
			addFrame();
			mEvents = events;

			MyAgendaModuleDesignProvider dp = MyAgendaModuleDesignProvider.getInstance();
			LayoutInflater inflater = LayoutInflater.from(getContext());
			for (MyAgendaEvent event : events) {
				LinearLayout eventLayout = (LinearLayout) inflater.inflate(R.layout.myagenda_event_item, null);
				TextView tvTitle = (TextView) eventLayout.findViewById(R.id.textview_myagenda_event_item_title);
				TextView tvHour = (TextView) eventLayout.findViewById(R.id.textview_myagenda_event_item_hour);

				if (event.getName() != null && event.getName().length() > 0) {
					tvTitle.setText(event.getName());
					tvTitle.setTextColor(dp.getActionBarTitleColor());
				} else {
					tvTitle.setVisibility(View.GONE);
				}
				String hours = DateUtils.getScreenHours(event.getStartDate(), event.getEndDate(), Application
					.getInstance().getCurrentTimeZone());
				tvHour.setText(hours);
				tvHour.setTextColor(dp.getActionBarTitleColor());
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, (int) (mLineHeight * event.getNbHours()));
				// The side margins act as insets inside the column in onMeasure and onLayout; the
				// top margin here is replaced by the value onLayout computes.
				layoutParams.setMargins(mItemMargin, getMarginTop(event.getStartDate()), mItemMargin, 0);
				eventLayout.setLayoutParams(layoutParams);
				eventLayout.setBackgroundColor(dp.getActionBarAvgColor());
				eventLayout.setTag(event);
				eventLayout.setOnClickListener(this);
				mFrameLayout.addView(eventLayout);
			}

			calculateNbColumns();
			sortEvents();
			smartScroll(false);
		}
	}

	/**
	 * Greedy placement in list order: each event joins the first column whose last event
	 * areSameTime does not match, otherwise a new column opens. If only A 9–11 with B 10–12 and B
	 * with C 11:30–12 are reported as clashing, A goes to column 0, B to column 1 and C back to
	 * column 0.
	 */
	private void sortEvents() {
		if (mListList != null) {
			mListList.clear();
		} else {
			mListList = new ArrayList<List<MyAgendaEvent>>();
		}

		for (int i = 0; i < mEvents.size(); ++i) {
			boolean found = false;
			int k = 0;
			while (!found && k < mListList.size()) {
				if (DateUtils.areSameTime(mListList.get(k)
					.get(mListList.get(k).size() - 1).getStartDate(), mListList.get(k)
					.get(mListList.get(k).size() - 1).getEndDate(), mEvents.get(i).getStartDate(), mEvents
					.get(i).getEndDate())) {
					++k;
				} else {
					mListList.get(k).add(mEvents.get(i));
					found = true;
				}
			}
			if (!found) {
				mListList.add(new ArrayList<MyAgendaEvent>());
				// k equals the old number of columns here, so this index is the list just added.
				mListList.get(k).add(mEvents.get(i));
			}
		}
	}

	/**
	 * Takes the largest clash count over all events, starting from 1 so the column width division
	 * in onMeasure never divides by zero.
	 */
	private void calculateNbColumns() {
		int current = 0;
		int max = 1;
		MyAgendaEvent cur = null;
		for (int i = 0; i < mEvents.size(); ++i) {
			cur = mEvents.get(i);
			current = getNbEventsSameTime(cur, mEvents);
			if (current > max) {
				max = current;
			}
		}
		mNbColumns = max;
	}

	/**
	 * ret counts the event plus every event areSameTime matches with it; then, for each of those
	 * others, c counts its matches within that group. Example: A clashes with B and C, which don't
	 * clash with each other, so ret is 3, B and C each give c = 2, and the result is min(2, 3) =
	 * 2. An event with no clashes returns 0.
	 */
	private int getNbEventsSameTime(MyAgendaEvent event, List<MyAgendaEvent> events) {
		int ret = 1;

		List<MyAgendaEvent> listSameTime = new ArrayList<MyAgendaEvent>();

		listSameTime.add(event);

		for (MyAgendaEvent current : events) {
			if (current != event
				&& DateUtils.areSameTime(current.getStartDate(), current.getEndDate(), event.getStartDate(),
					event.getEndDate())) {
				listSameTime.add(current);
				++ret;
			}
		}

		int c = 0;
		int max = 0;

		for (MyAgendaEvent current : listSameTime) {
			if (current != event) {
				c = 1;
				for (MyAgendaEvent current2 : listSameTime) {
					if (current != current2
						&& DateUtils.areSameTime(current.getStartDate(), current.getEndDate(),
							current2.getStartDate(), current2.getEndDate())) {
						++c;
					}
				}
				if (c > max) {
					max = c;
				}
			}
		}

		return Math.min(max, ret);
	}

	/**
	 * Converts a time to a pixel offset in the app's time zone as whole hour rows plus the minute
	 * fraction: 14:30 at 75 px rows is 1050 + 37.5, truncated to 1087. A time whose day of month
	 * differs from the tab date maps to 0, the top of the grid.
	 */
	private int getMarginTop(Date startDate) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(Application.getInstance().getCurrentTimeZone());
		calendar.setTime(startDate);
		int marginTop = 0;
		if (calendar.get(Calendar.DAY_OF_MONTH) != mCurrentTabDate.get(Calendar.DAY_OF_MONTH)) {
			marginTop = 0;
		} else {
			marginTop += calendar.get(Calendar.HOUR_OF_DAY) * mLineHeight;
			marginTop += (calendar.get(Calendar.MINUTE) / 60f) * mLineHeight;
		}

		return marginTop;
	}

	/**
	 * Before any events are set no frame exists and touches go straight to ScrollView; afterwards
	 * the pinch detector sees each event first, and when it consumes a two-finger move the
	 * ScrollView's own scrolling is skipped for that event.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		boolean ret = true;
		if (mFrameLayout != null) {
			boolean scrollHandled = mPinchDetector.onTouchEvent(event);
			if (!scrollHandled) {
				ret = super.onTouchEvent(event);
			}
		} else {
			ret = super.onTouchEvent(event);
		}
		return ret;
	}

	/**
	 * Tracks only the vertical distance between the first two pointers; a ratio above 1 means the
	 * fingers moved apart.
	 */
	public static class VerticalReversePinchDetector {
		private OnPinchListener pinchListener;
		private float initialDistance;

		/**
		 * Detects two-fingers vertical pinches, and triggers pinch callbacks, according to pinch
		 * @return true if the event has been consumed, false if it should be passed further
		 */
		public boolean onTouchEvent(MotionEvent e) {
			final int touchCount = e.getPointerCount();

			switch (e.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
				case MotionEvent.ACTION_POINTER_2_DOWN: {
					if (touchCount >= 2) {
						// The distance when a second finger lands is the baseline: 200 px apart,
						// then 300 px apart, gives a ratio of 1.5.
						initialDistance = Math.abs(e.getY(0) - e.getY(1));
						if (pinchListener != null) {
							pinchListener.onPinchStart();
						}
					}
					break;
				}

				case MotionEvent.ACTION_MOVE: {
					if (touchCount >= 2) {
						final float currentDistance = Math.abs(e.getY(0) - e.getY(1));
						if (initialDistance <= 0) {
							// safety fallback when no start distance was recorded
							initialDistance = currentDistance;
						}
						if (pinchListener != null) {
							pinchListener.onPinch(currentDistance / initialDistance);
						}
						// Returning true consumes the move so the caller does not scroll during
						// the pinch.
						return true;
					}
					break;
				}

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
				case MotionEvent.ACTION_POINTER_2_UP: {
					// Fires onPinchEnd when the event reports fewer than two pointers, and clears
					// the baseline so the next pinch measures afresh.
					if (touchCount < 2) {
						if (pinchListener != null) {
							pinchListener.onPinchEnd();
							initialDistance = 0f;
						}
					}
					break;
				}
			}
			return false;
		}

		/**
		 * The event listener for receiving pinch events. <br/>
		 * You can use this as an anonymous class in order to indicate a custom behaviour
		 */
		public void setPinchListener(OnPinchListener pinchListener) {
			this.pinchListener = pinchListener;
		}

		private static class Finger {
			private float x, y;

			private Finger(float x, float y) {
				this.x = x;
				this.y = y;
			}

			public float getX() {
				return x;
			}

			public float getY() {
				return y;
			}
		}

		/**
		 * The listener interface for receiving pinch events. <br/>
		 * The class that is interested in processing a pinch event implements this interface, and the object
		 * created with that class is registered with a component using the component's
		 * {@link VerticalReversePinchDetector#setPinchListener(OnPinchListener)} method
		 */
		public interface OnPinchListener {
			void onPinchStart();

			/**
			 * Triggered when a pinch has been calculated
			 * @param ratio the ratio is reported according to the initial distance when the pinch began
			 */
			void onPinch(float ratio);

			void onPinchEnd();
		}
	}

	/**
	 * Scrolls to the current time when the tab shows today, otherwise to the start of the first
	 * event in list order; e.g. 08:00 at 75 px rows gives 600, moved up 30 px to 570.
	 */
	public void smartScroll(boolean smooth) {
		int first = -1;
		if (mNowDate.get(Calendar.YEAR) == mCurrentTabDate.get(Calendar.YEAR)
			&& mNowDate.get(Calendar.MONTH) == mCurrentTabDate.get(Calendar.MONTH)
			&& mNowDate.get(Calendar.DAY_OF_MONTH) == mCurrentTabDate.get(Calendar.DAY_OF_MONTH)) {
			first = getMarginTop(mNowDate.getTime());
		} else if (mEvents != null && mEvents.size() > 0) {
			first = getMarginTop(mEvents.get(0).getStartDate());
		}

		if (first >= 0) {

			// The 30 px lead is skipped for targets of 30 or less, so the scroll never goes
			// negative.
			if (first - 30 > 0) {
				first -= 30;
			}

			final int finalFirst = first;
			if (smooth) {
				final ScrollView layout = this;
				// Posted with a short delay so the scroll runs after the current call, once layout
				// has had a chance to size the frame.
				postDelayed(new Runnable() {

					@Override
					public void run() {
						layout.smoothScrollTo(0, finalFirst);
					}
				}, 10);
			} else {
				final ScrollView layout = this;
				postDelayed(new Runnable() {

					@Override
					public void run() {
						layout.scrollTo(0, finalFirst);
					}
				}, 10);
			}
		}
	}

	public void setOnEventClickListener(OnEventClickListener listener) {
		mListener = listener;
	}

	public interface OnEventClickListener {
		public void onEventClick(MyAgendaEvent event);
	}

	/**
	 * Each block carries its event as its tag, set in setEvents; clicks are dropped when no
	 * listener is set.
	 */
	@Override
	public void onClick(View v) {
		if (mListener != null) {
			mListener.onEventClick((MyAgendaEvent) v.getTag());
		}
	}

}
