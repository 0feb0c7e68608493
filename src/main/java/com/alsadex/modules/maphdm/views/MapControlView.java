/*
 * Floor-level control: a seek bar that snaps to whole levels 0..maxLevel, a text view showing the
 * level and a tinted icon. OnSeekBarChangeListener snaps user drags and reports them through
 * onLevelChanged. setCurrentLevel moves the bar and text without notifying, while
 * refreshFloorLevel moves them and notifies. setDefaultViewParams sets maxLevel and fixes the bar
 * at 0..100, so it should run before the others.
 */
package com.alsadex.modules.maphdm.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alsadex.R;
import com.alsadex.providers.designproviders.moduledesignproviders.MapHDMobilModuleDesignProvider;

public class MapControlView extends RelativeLayout {

    /**
     * Listener for level, 3D & Animation view changes
     */
    public interface MapControlListener {
        void onLevelChanged(int floorId);

        void on3DStatusChanged(boolean is3D);

        void onAnimationStatusChanged(boolean isAnimation);
    }


    // ****************** CLASS ******************

    /**
     * On SeekBar change. Change floor level if needed
     */
    class OnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                int barMax = seekBar.getMax();
                // Maps progress onto the nearest level in 0..maxLevel. With maxLevel 0 only level 0
                // exists.
                // Snaps to the nearest level, for example progress 50 with maxLevel 3 gives level 2,
                // drawn at 66.
                int progressLittle = maxLevel > 0 ? Math.round((float) progress * maxLevel / barMax) : 0;
                // A programmatic setProgress re-enters onProgressChanged with fromUser false, so
                // snapping does not loop.
                seekBar.setProgress(maxLevel > 0 ? (progressLittle * barMax) / maxLevel : 0);
                mFloorLevelTextView.setText(String.valueOf(progressLittle));
                if (mapControlListener != null) {
                    mapControlListener.onLevelChanged(progressLittle);
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }


    // ****************** MEMBER ******************
    protected MapControlListener mapControlListener;

    /**
     * Stays at 1 until setDefaultViewParams sets it. A value of 0 there leaves only level 0.
     */
    private int maxLevel = 1;

    private LinearLayout mFloorLevelContainer;
    private ImageView mFloorLevelImageView;
    private SeekBar mFloorLevelSeekBar;
    private TextView mFloorLevelTextView;


    // ****************** CONSTRUCTORS ******************

    public MapControlView(Context context) {
        super(context);
        init();
    }

    public MapControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapControlView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init();
    }

    @TargetApi(21)
    public MapControlView(Context context, AttributeSet attrs, int style, int style_res) {
        super(context, attrs, style, style_res);
        init();
    }


    // ****************** METHODS ******************

    /**
     * Initialization - set parameters and create and add all views necessary for Map Control View
     */
    private void init() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(layoutParams);

        inflate(getContext(), R.layout.hdm_floor_control, this);

        mFloorLevelContainer = (LinearLayout) findViewById(R.id.floor_seekbar_linearlayout);
        mFloorLevelImageView = (ImageView) findViewById(R.id.floor_level_imageview);
        mFloorLevelSeekBar = (SeekBar) findViewById(R.id.floor_level_seekbar);
        mFloorLevelSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener());

        mFloorLevelTextView = (TextView) findViewById(R.id.floor_level_textview);
        setDesign();
    }

    /**
     * Set the maximum level and the current level, and reset the seekbar.
     */
    public void setDefaultViewParams(boolean is3D, boolean isAnimation, int max_level, int currentLevel){
        // Stored before setCurrentLevel, which divides by it.
        maxLevel = max_level;
        // With a range of 100 each level maps to a percentage, so level 1 of 3 sits at 33.
        mFloorLevelSeekBar.setMax(100);
        setCurrentLevel(currentLevel);
        mFloorLevelTextView.setText(String.valueOf(currentLevel));
    }

    /**
     * Never calls the listener, and with maxLevel 0 only the text changes. The division rounds
     * down, so level 2 of 3 gives 66.
     */
    public void setCurrentLevel(int level){
        if (mFloorLevelTextView != null) {
            mFloorLevelTextView.setText(String.valueOf(level));
        }
        if (mFloorLevelSeekBar != null && maxLevel > 0){
            int steps = (level * 100) / maxLevel;
            mFloorLevelSeekBar.setProgress(steps);
        }
    }



    /**
     * Refresh floor level seekbar. Set text for textview according to level given.
     */
    public void refreshFloorLevel(int level) {
        // Does nothing, listener included, when maxLevel is 0 or the layout lacks the container.
        if (mFloorLevelContainer != null && maxLevel > 0) {
            int barMax = mFloorLevelSeekBar.getMax();
            // barMax / maxLevel is integer division before Math.round, so with 100 and 3 levels
            // the step is 33 and level 3 lands at 99.
            int step = Math.round(barMax / maxLevel);
            mFloorLevelSeekBar.setProgress(level * step);
            mFloorLevelTextView.setText(String.valueOf(level));
            if (mapControlListener != null) {
                mapControlListener.onLevelChanged(level);
            }
        }
    }

    public void setMapControlListener(MapControlListener listener) {
        mapControlListener = listener;
    }

    // ****************** PRIVATE METHODS ******************


    /**
     * Tint the views with the action bar background color.
     */
    private void setDesign() {
        // On API 21 and up the progress is tinted; older versions put a color filter on the
        // progress drawable instead.
        int color = MapHDMobilModuleDesignProvider.getInstance().getActionBarBackgroundColor();

        mFloorLevelImageView.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        if (Build.VERSION.SDK_INT >= 21) {
            mFloorLevelSeekBar.setProgressTintList(ColorStateList.valueOf(color));
        } else {
            mFloorLevelSeekBar.getProgressDrawable().setColorFilter(color,
                    PorterDuff.Mode.SRC_IN);
        }
        mFloorLevelTextView.setTextColor(color);
    }

}
