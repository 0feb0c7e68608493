/*
 * Renders an audioguide field as a vertical list of tappable rows, one per attached file. Each row
 * has a faded background image, a play button tinted from the module's action bar color, and the
 * file's label. Rows are rebuilt only when the holder is bound to a different field id, so
 * rebinding the same field keeps the existing views. Tapping a row opens the audio dialog straight
 * away when a wired headset is plugged in. Without one, it asks the details fragment to show its
 * headphone view with the file URL.
 */
package com.alsadex.modules.lns.details.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.audio.AudioGuideDialog;
import com.alsadex.libs.delegateadapter.AbstractViewHolder;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.libs.jazzyviewpager.com.jfeinstein.jazzyviewpager.Util;
import com.alsadex.models.FileObject;
import com.alsadex.models.LnsField;
import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.providers.designproviders.moduledesignproviders.ModuleDesignProvider;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.MeasuresUtils;
import com.alsadex.utils.NumberUtils;

import java.util.List;

@DelegateAdapterType(type = "audioguide", viewType = ViewType.AUDIOGUIDE)
public class AudioguideDelegateAdapter implements DelegateAdapter<LnsField> {

	@Override
	public View getView(DelegateAdapterDispatcher baseAdapter, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField item, String itemType, int position,
			boolean isEditingMode) {
		final AbstractViewHolder.AudioguideViewHolder holder = (AbstractViewHolder.AudioguideViewHolder) ViewType.AUDIOGUIDE.getViewHolder(convertView);
		// if there's no field on the holder, or if there's a field and it's
		// not the same as the entity we receive
		if (holder.lnsField == null || !NumberUtils.equals(holder.lnsField.getId(), item.getId())) {
			holder.lnsField = item;
			setNewData(inflater, convertView, holder.linearLayout, item, inflater.getContext(), holder);
			// Clicks are handled by each file row's own listener, not by the row view.
			convertView.setClickable(false);
		}
		return convertView;
	}

	private void setNewData(LayoutInflater inflater, View parent, LinearLayout linearLayout, LnsField field, Context context, final AbstractViewHolder.AudioguideViewHolder holder) {
		linearLayout.removeAllViews();

		List<FileObject> list = field.getFileObjectList();
		// With no files the container is hidden rather than left as an empty gap; removeAllViews
		// above has already dropped the rows of any previous field.
		if (list == null || list.isEmpty()) {
			linearLayout.setVisibility(View.GONE);
		} else {
			linearLayout.setVisibility(View.VISIBLE);
			addViews(inflater, linearLayout, context, list, holder);
		}
	}

	private void addViews(LayoutInflater inflater, LinearLayout linearLayout, Context context, List<FileObject> list, final AbstractViewHolder.AudioguideViewHolder holder) {

		int position = 0;
		for (FileObject fileObject : list) {

			linearLayout.addView(generateObjectView(context, inflater, linearLayout, fileObject, holder, position++));

		}
	}

	private FrameLayout generateObjectView(Context context, LayoutInflater inflater, ViewGroup parent, final FileObject fileObject, AbstractViewHolder.AudioguideViewHolder holder, int position) {
		final FrameLayout frameLayoutObject = new FrameLayout(context);
		frameLayoutObject.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// Resolves the theme's selectableItemBackground so the row shows touch feedback; the
		// TypedArray is recycled once the resource id has been read.
		int[] attrs = new int[] { R.attr.selectableItemBackground };
		TypedArray ta = context.obtainStyledAttributes(attrs);
		int backgroundResource = ta.getResourceId(0, 0);
		frameLayoutObject.setBackgroundResource(backgroundResource);
		ta.recycle();

		ImageView ivBackground = new ImageView(context);
		LinearLayout.LayoutParams paramsIVBackground = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		paramsIVBackground.gravity = Gravity.CENTER;
		ivBackground.setLayoutParams(paramsIVBackground);
		ivBackground.setAdjustViewBounds(true);
		// Alpha 0.1 keeps the stretched background image faint behind the label.
		ivBackground.setAlpha(0.1f);
		ivBackground.setScaleType(ImageView.ScaleType.FIT_XY);
		ivBackground.setImageResource(R.drawable.audioguide_background);
		frameLayoutObject.addView(ivBackground);

		LinearLayout linearLayout = new LinearLayout(context);
		LinearLayout.LayoutParams paramsLL = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		paramsLL.gravity = Gravity.CENTER;
		linearLayout.setLayoutParams(paramsLL);

		linearLayout.setOrientation(LinearLayout.HORIZONTAL);
		// Padding and margins in this method are raw pixels, not dp.
		linearLayout.setPadding(10, 10, 10, 10);

		// Création du bouton "play"
		ImageView ivPlayButton = new ImageView(context);
		LinearLayout.LayoutParams paramsIVPlayButton = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsIVPlayButton.gravity = Gravity.CENTER;
		paramsIVPlayButton.setMargins(10, 10, 10, 10);
		ivPlayButton.setLayoutParams(paramsIVPlayButton);
		ivPlayButton.setMaxHeight((int) context.getResources().getDimension(R.dimen.audioguide_play_button_size));
		ivPlayButton.setMaxWidth((int) context.getResources().getDimension(R.dimen.audioguide_play_button_size));
		ivPlayButton.setAdjustViewBounds(true);
		ivPlayButton.setBackgroundResource(R.drawable.audioguide_play_button_circle);
		ivPlayButton.setImageResource(R.drawable.audioguide_play_button);

		int playButtonColor = ModuleDesignProvider.getInstance().getActionBarEndColor();
		Drawable playButton = ivPlayButton.getBackground();
		// The cast needs the audioguide_play_button_circle drawable to be a shape
		// (GradientDrawable); any other drawable type throws ClassCastException here.
		GradientDrawable gradientDrawable = (GradientDrawable) playButton;
		gradientDrawable.setStroke(Util.dpToPx(Application.getInstance().getResources(), 1), Color.WHITE);
		// A very light action bar color is swapped for a black fill inside the white 1dp outline.
		// For example, a color scoring 0.9 gives black, while one scoring 0.5 keeps its own color.
		if (ColorUtils.getLuminescence(playButtonColor) > .8) {
			gradientDrawable.setColor(Color.BLACK);
		} else {
			gradientDrawable.setColor(ModuleDesignProvider.getInstance().getActionBarEndColor());
		}

		linearLayout.addView(ivPlayButton);

		// Création des différents textviews formatés
		String desc = fileObject.getLabel();

		TextView tvLabel = new TextView(context);
		LinearLayout.LayoutParams paramsTVLabel = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		paramsTVLabel.gravity = Gravity.CENTER;
		paramsTVLabel.setMargins(20, 10, 10, 10);
		tvLabel.setLayoutParams(paramsTVLabel);
		tvLabel.setText(desc);
		tvLabel.setTextColor(Color.BLACK);
		// The dimension is returned in pixels and setTextSize expects sp, hence the conversion.
		tvLabel.setTextSize(MeasuresUtils.PxToSp(context.getResources().getDimension(R.dimen.audioguide_desc_textsize)));
		linearLayout.addView(tvLabel);

		frameLayoutObject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final AudioManager am = (AudioManager) Application.getInstance().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
				// Only a wired headset is checked; without one, the fragment's headphone view is
				// shown with the URL instead of playing.
				if (am.isWiredHeadsetOn()) {
					launchAudioDialog(fileObject.getUrl());
				} else {
					LnsDetailsFragment.setHeadphoneViewVisibility(true, fileObject.getUrl());
				}

			}
		});
		frameLayoutObject.addView(linearLayout);
		return frameLayoutObject;
	}

	public static void launchAudioDialog(final String url) {

		// The file name is the text after the last '/'. For example, "audio/tour/track.mp3" gives
		// "track.mp3", and a string with no '/' is used whole.
		String fileName = url.split("/")[url.split("/").length-1];
		final AudioGuideDialog dialog = AudioGuideDialog.newInstance(Application.getInstance().getString(R.string.audio_note), fileName, url);

		// The back button stops playback before dismissing, so audio does not keep playing after
		// the dialog closes.
		dialog.setNegativeButton("Retour", new CustomDialog.OnClickListener() {
			@Override
			public void onClick(Dialog customDialog) {
				dialog.stopAll();
				customDialog.dismiss();
			}
		});
		// Shown through the static fragment manager held by LnsDetailsFragment, which must be set
		// before any row is tapped.
		dialog.show(LnsDetailsFragment.mFragmentManager, "audio_dialog");
	}

}
