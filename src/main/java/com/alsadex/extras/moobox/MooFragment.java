/*
 * Pager page for one moo that shows its image and plays its sound through a SoundPool. The moo
 * comes from the argument Bundle in onAttach, where the sound also starts loading asynchronously.
 * The image bitmap is decoded in onViewCreated and recycled in onDestroyView. The pool is released
 * in onDetach. playSound may be called by the hosting activity before loading ends, so it retries
 * once.
 */
package com.alsadex.extras.moobox;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsadex.Application;
import com.alsadex.R;

public class MooFragment extends Fragment {

	private Moo mMoo;
	private ImageView mImageView;
	private ImageView mImageViewSound;
	private Bitmap mBitmap;

	/**
	 * Sample id that load returns at once; the sample is playable only after mLoaded becomes true.
	 */
	private int mSoundId;
	private SoundPool mSoundPool;
    /**
     * Set by the load-complete listener and cleared on detach; it gates playSound.
     */
    private boolean mLoaded;

    private static final String KEY = "KEY_MOO";

	/**
	 * Passes the moo through arguments rather than a field so the fragment can be recreated with
	 * its data.
	 */
	public static MooFragment newInstance(Moo moo) {
		MooFragment ret = new MooFragment();
		Bundle b = new Bundle();
		b.putSerializable(KEY, moo);
		ret.setArguments(b);

		return ret;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

        // Read here so mMoo is ready before onViewCreated uses it.
        mMoo = (Moo) getArguments().getSerializable(KEY);
        mLoaded = false;

		// Up to 5 simultaneous streams on the ring stream, matching the volume read in playSound.
		mSoundPool = new SoundPool(5, AudioManager.STREAM_RING, 0);
        mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                mLoaded = true;
            }
        });
		// The sound resource is found by name among the raw resources; the load runs
		// asynchronously with priority 1.
		mSoundId = mSoundPool.load(activity, activity.getResources().getIdentifier(mMoo.getSound(), "raw", activity.getPackageName()), 1);
	}

    @Override
    public void onDetach() {
        super.onDetach();
        if (mSoundPool != null) {
            mSoundPool.release();
        }
        // Released and cleared so a detached fragment no longer holds the pool and reports not
        // loaded.
        mSoundPool = null;
        mLoaded = false;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.moo_fragment, container, false);

		mImageView = v.findViewById(R.id.imageview_moo);
		mImageViewSound = v.findViewById(R.id.imageview_moo_sound);

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Decoded on each view creation and recycled in onDestroyView, so one bitmap lives per
		// view instance.
		mBitmap = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier(mMoo.getImage(), "raw", getActivity().getPackageName()));
		mImageView.setImageBitmap(mBitmap);

		mImageViewSound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                playSound();
			}
		});

		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the image hands the moo id and the current event id to the dispatcher;
				// the result is ignored.
				MooDispatcher dispatcher = new MooDispatcher(getActivity(), Application.getInstance().getEventId());
				dispatcher.dispatch(mMoo.getId());
			}
		});
	}

	@Override
	public void onDestroyView() {
		// Recycled before super returns, since the image view is being torn down with the view.
		mBitmap.recycle();
		mBitmap = null;
		super.onDestroyView();
	}

    /**
     * Plays at the user's ring volume as a ratio. For example, 5 of 7 gives about 0.714 on both
     * channels, with priority 1, no loop and normal rate.
     */
    public void playSound() {
        if (mLoaded) {
            // Getting the user sound settings
            AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
            float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
            float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
            float volume = actualVolume / maxVolume;
            mSoundPool.play(mSoundId, volume, volume, 1, 0, 1f);
        }
        else {
            // The sound is not loaded yet, try again a bit later
            Handler h = new Handler(Looper.myLooper());
            h.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mLoaded) {
                        // Getting the user sound settings
                        AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
                        float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
                        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
                        float volume = actualVolume / maxVolume;
                        mSoundPool.play(mSoundId, volume, volume, 1, 0, 1f);
                    }

                }
            }, 50);

        }
    }
}
