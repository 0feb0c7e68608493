package com.alsadex.common.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;

import com.alsadex.R;
import com.alsadex.common.ui.CheckableTextView;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.utils.InformationsContent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * The Class CheckableDay.
 */
public class CheckableDay extends CheckableTextView {

	/** The shared day text appearance span. */
	private static TextAppearanceSpan sDayTextAppearanceSpan;
	
	/** The shared month text appearance span. */
	private static TextAppearanceSpan sMonthTextAppearanceSpan;
	
	/** The m date. */
	private Date mDate;
	
	/** The m accent color. */
	private int mAccentColor;
	
	/**
	 * Instantiates a new checkable day.
	 *
	 * @param context
	 *            the context
	 */
	public CheckableDay(Context context) {
		this(context, null);
	}

	/**
	 * Instantiates a new checkable day.
	 *
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */
	public CheckableDay(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Instantiates a new checkable day.
	 *
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 * @param defStyle
	 *            the def style
	 */
	public CheckableDay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Sets the design.
	 *
	 * @param design the new design
	 */
	public void setDesign(ModuleDesignProvider design) {
		mAccentColor = design.getAccentColor();
		refreshColors();
		
		// Level 0 shows white for unchecked, level 1 shows the accent colour for checked.
		LevelListDrawable background = new LevelListDrawable();
		background.addLevel(0, 0, new ColorDrawable(Color.WHITE));
		background.addLevel(1, 1, new ColorDrawable(mAccentColor));
		background.setLevel(!isChecked() ? 0 : 1);

		// Fade durations are set only when isICS() is true.
		if(InformationsContent.isICS()) {
			background.setExitFadeDuration(
					getResources().getInteger(android.R.integer.config_shortAnimTime));
			background.setEnterFadeDuration(
					getResources().getInteger(android.R.integer.config_shortAnimTime));
		}
		
		setBackgroundDrawable(background);
	}

	/**
	 * Gets the date.
	 *
	 * @return the date
	 */
	public Date getDate() {
		return mDate;
	}

	/**
	 * Sets the date.
	 *
	 * @param date
	 *            the date
	 * @param currentTimeZone
	 *            the current time zone
	 */
	public void setDate(Date date, TimeZone currentTimeZone) {
		this.mDate = date;
		// Two-digit day, a newline, then the month name, e.g. "05\nMar"; the day span covers
		// indices 0-2 and the month span covers the rest, newline included.
		SimpleDateFormat df = new SimpleDateFormat("dd\nMMM");
		df.setTimeZone(currentTimeZone);

		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(df.format(date));
		// The spans are static and shared by every instance, created from the first view's
		// context.
		spannableStringBuilder.setSpan(getDayTextAppearanceSpan(), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableStringBuilder.setSpan(getMonthTextAppearanceSpan(), 2, spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

		setText(spannableStringBuilder);
	}

	@Override
	public boolean performClick() {
		// The state toggles before the superclass click, so click listeners already see the new
		// checked value.
		toggle();
		return super.performClick();
	}

	/**
	 * Refresh colors.
	 */
	private void refreshColors() {
		if(isChecked()) {
			setTextColor(Color.WHITE);
		} else {
			setTextColor(mAccentColor);
		}
	}

	/**
	 * Keeps the background level and the text colour in step with the checked state whenever
	 * drawable state changes.
	 */
	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		Drawable drawable = getBackground();
		if (drawable != null) {
			int[] myDrawableState = getDrawableState();
			drawable.setState(myDrawableState);
			drawable.setLevel(isChecked() ? 1 : 0);
			invalidate();
		}
		
		refreshColors();
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// Forces drawableStateChanged, which updates the background level and the text colour.
		refreshDrawableState();
	}

	/**
	 * Gets the day text appearance span.
	 *
	 * @return the day text appearance span
	 */
	private TextAppearanceSpan getDayTextAppearanceSpan() {
		if(sDayTextAppearanceSpan == null) {
			sDayTextAppearanceSpan = new TextAppearanceSpan(getContext(), R.style.Widget_Textview_DayPick_day);
		}
		return sDayTextAppearanceSpan;
	}

	/**
	 * Gets the month text appearance span.
	 *
	 * @return the month text appearance span
	 */
	private TextAppearanceSpan getMonthTextAppearanceSpan() {
		if(sMonthTextAppearanceSpan == null) {
			sMonthTextAppearanceSpan = new TextAppearanceSpan(getContext(), R.style.Widget_Textview_DayPick_month);
		}
		return sMonthTextAppearanceSpan;
	}
}
