/*
 * Plays the system shutter and focus-complete sounds with MediaActionSound on API 16 and above,
 * and does nothing on older versions. Both sounds are loaded on a background thread at
 * construction. Each play is skipped unless the ringer mode is normal.
 */
package com.alsadex.modules.photobooth;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaActionSound;
import android.os.Build;

public class SoundPlayer {

    /**
     * Held as Object and cast at each use. It is assigned only on API 16+, so it stays null below
     * that.
     */
    private Object mMediaActionSound;

    private AudioManager mAudioManager;

    public SoundPlayer(Context context) {
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void init(final Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            mMediaActionSound = new MediaActionSound();
            loadSounds();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void loadSounds() {

        // Loading runs on a new thread so the constructor returns without waiting for both sounds
        // to load.
        new Thread() {
            @Override
            public void run() {
                MediaActionSound soundMgr = (MediaActionSound) mMediaActionSound;
                soundMgr.load(MediaActionSound.SHUTTER_CLICK);
                soundMgr.load(MediaActionSound.FOCUS_COMPLETE);
            }
        }.start();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void playShutter() {
        // The version check guards the cast, because mMediaActionSound is null on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (!isSilent()) {

                ((MediaActionSound) mMediaActionSound).play(MediaActionSound.SHUTTER_CLICK);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void playFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (!isSilent()) {
                ((MediaActionSound) mMediaActionSound).play(MediaActionSound.FOCUS_COMPLETE);
            }
        }
    }


    private boolean isSilent() {

        // A null manager, which happens below API 16, counts as silent. Vibrate and silent ringer
        // modes both suppress sounds.
        return mAudioManager == null || mAudioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }
}
