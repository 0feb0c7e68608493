/*
 * Plays an audio guide in a dialog, with play/pause, hold-to-rewind and hold-to-forward buttons, a
 * seek bar measured in percent of the track and a chronometer showing elapsed time. The first play
 * tap starts LoadFileTask, which builds an AudioPlayer from a bundled asset under "audio" or from
 * a cached file, downloading it from mSource when the file is absent. Later taps toggle pause and
 * resume through AudioPlayer. Holding a fast button pauses playback while RewindForwardTask steps
 * the seek bar every half second; on release the player seeks to the seek bar's percentage and the
 * chronometer base is shifted to match. Each chronometer tick keeps the seek bar in step with the
 * player and resets the UI near the end of the track, and saved state restores the chronometer and
 * seek bar after recreation.
 */
package com.alsadex.common.ui.dialogs.audio;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.mappers.v4.modules.LnsV4Parser;
import com.alsadex.utils.NetworkUtils;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Arrays;

public class AudioGuideDialog extends CustomDialog {

	/**
	 * Static, so every instance shares it; true while a fast button or a seek-bar drag is held,
	 * and it is the loop condition of RewindForwardTask.
	 */
	private static boolean fastButtonPressed = false;
	/**
	 * Seek-bar step in percent; it is doubled before each step and capped at 16, so a held button
	 * moves 2, 4, 8, 16, 16... per half second, and release resets it to 1.
	 */
	private static int rewindForwardTime = 1;

	private AudioPlayer player;
	private AssetManager mAssetManager = Application.getInstance().getAssets();
	/**
	 * Static, so the last newInstance call sets the file and source that every instance reads,
	 * including LoadFileTask.
	 */
	private static String mFilename;
    private static String mSource;
	/**
	 * True until playback has started; the fast buttons and the seek-bar drag do nothing while it
	 * is true, and the end-of-track check sets it back.
	 */
	private boolean mStartPlaying = true;
	/**
	 * Set by a pause tap; the fast-button release and the end of a seek-bar drag clear it because
	 * both resume playback.
	 */
	private boolean mOnPause = false;
	/**
	 * Blocks repeated play taps while LoadFileTask is still running.
	 */
	private boolean mLoading = false;

	protected static final String KEY_FILENAME = "key_filename";
    protected static final String KEY_SOURCE = "key_source";
	/**
	 * Cache folder for downloaded audio, under the app's package directory in external storage;
	 * LoadFileTask looks for mFilename here when it is not a bundled asset.
	 */
	private static String rootPath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/Android/data/"
			+ Application.getInstance().getPackageName()
			+ "/cache";

	public static AudioGuideDialog newInstance(final String title, final String filename, final String source) {

		final AudioGuideDialog dialog = new AudioGuideDialog();
		final Bundle bundle = initArguments(2, title, -1, -1, null, true);
		bundle.putString(KEY_FILENAME, filename);
        bundle.putString(KEY_SOURCE , source);
        // The static fields are set as well as the bundle, and the rest of the class reads these
        // fields rather than the bundle keys.
        mSource = source;
		mFilename = filename;
		dialog.setArguments(bundle);
		return dialog;
	}

    /**
     * Bundle from the latest onCreateDialog; getContentView uses it to restore the chronometer
     * base, and the first chronometer tick reads the rest and then sets it to null.
     */
    private Bundle savedInstanceState = null;
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
    	
    	//prevents the dialog from being destroyed when screen gets rotated or activity killed by system
		setRetainInstance(true);

    	this.savedInstanceState = savedInstanceState;
    	return super.onCreateDialog(savedInstanceState);

    }
    
	@Override
	protected View getContentView() {
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout v = (LinearLayout) inflater.inflate(R.layout.dialog_audioguide, null);

		mButtonRewind = (ImageButton) v.findViewById(R.id.imageButton_rewind);
		mButtonPlay = (ImageButton) v.findViewById(R.id.imageButton_play_pause);
		mButtonForward = (ImageButton) v.findViewById(R.id.imageButton_forward);
		mSeekBar = (SeekBar) v.findViewById(R.id.seekBar_progress);
		mSmoothProgressBar = (SmoothProgressBar) v.findViewById(R.id.smoothprogressbar);
		mChrono = (Chronometer) v.findViewById(R.id.sound_timer);

		mButtonRewind.setOnTouchListener(mRewindClick);

		mButtonPlay.setOnClickListener(mPlayClick);

		mButtonForward.setOnTouchListener(mForwardClick);
		
		mChrono.setOnChronometerTickListener(mChronoListener);
		
		mSeekBar.setOnSeekBarChangeListener(mSeekBarListener);
		
		// Restores only when playback had started: it sets the percent scale, resumes the
		// chronometer from the saved base and shows the icon for the current pause state, while
		// the seek bar value and the displayed time come from the first tick.
		if(savedInstanceState!=null) {
			if (!mStartPlaying) {
				mSeekBar.setMax(100);
				mChrono.setBase(savedInstanceState.getLong("chrono_base"));

				mChrono.start();
				
				if(mOnPause)
					mButtonPlay.setImageResource(android.R.drawable.ic_media_play);
				else
					mButtonPlay.setImageResource(android.R.drawable.ic_media_pause);
		    }
		}

		return v;
	}

	/**
	 * Three states: with no player yet the tap starts loading, a player with mStartPlaying true
	 * starts from the beginning, and otherwise the tap toggles between pause and resume.
	 */
	public View.OnClickListener mPlayClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
				if (mFilename != null && !mLoading) {
					if(player==null){
						mLoading = true;
						new LoadFileTask().execute();
					} else {
						if (mStartPlaying) {
							player.onPlay(mStartPlaying);
							mButtonPlay.setImageResource(android.R.drawable.ic_media_pause);
							mSeekBar.setMax(100);
							// stoppedTime is zero or negative, so adding it moves the base into
							// the past and the chronometer continues from the paused time; paused
							// at 30 s gives stoppedTime -30000 and a base 30 s before now.
							mChrono.setBase(SystemClock.elapsedRealtime() + stoppedTime);
							mChrono.start();

							mStartPlaying = !mStartPlaying;
						} else {
							if(mOnPause){
								player.onResume();
								mButtonPlay.setImageResource(android.R.drawable.ic_media_pause);
								mChrono.setBase(SystemClock.elapsedRealtime() + stoppedTime);
								mChrono.start();
							} else {
								player.onPause();
								mButtonPlay.setImageResource(android.R.drawable.ic_media_play);
								// Saves the elapsed time as a negative number, which resume adds
								// to the current time to rebuild the base.
								stoppedTime = mChrono.getBase() - SystemClock.elapsedRealtime();
								mChrono.stop();
							}
							mOnPause = !mOnPause;
						}
					}
				}
		}
	};
	
	/**
	 * Hold-to-rewind: a press pauses playback and starts stepping the seek bar back, and the
	 * release seeks to it and corrects the chronometer.
	 */
	public View.OnTouchListener mRewindClick = new View.OnTouchListener() {
		
		private long start = 0;
		private long end = 0;
		private long position = 0;
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {

	        // Manual drawable state propagation
	        final float x = event.getX() + v.getLeft();
	        final float y = event.getY() + v.getTop();
	        mButtonRewind.drawableHotspotChanged(x, y);

	        switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
        		mButtonRewind.setPressed(true);
				if(!mStartPlaying){
					// Position before the hold; on release it shows how far the player jumped.
					position = player.getCurrentPosition();
					
	            	//Let's go !
               		onFastButtonPressed(false);

               		start = System.currentTimeMillis();
            	}
        		
        		break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
				mButtonRewind.setPressed(false);
				if(!mStartPlaying){
					end = System.currentTimeMillis();
					
					//Stop fast rewinding
               		onFastButtonReleased();
               		
               		// diff is the backward jump in ms; the base moves later by the hold time,
               		// which the stopped chronometer would otherwise count, plus the jump. With a 2
               		// s hold and a 10000 ms jump the base moves by 12000, so the display shows 10
               		// s less than before the press.
               		long diff = position - player.getCurrentPosition();
               		mChrono.setBase(mChrono.getBase() + (end - start) + diff);
				}
					break;
				default:
	            // Other actions return false, so the event is not consumed.
	            return false;
		    }

	        return true;
		}
	};
	
	public View.OnTouchListener mForwardClick = new View.OnTouchListener() {
		
		private long start = 0;
		private long end = 0;
		private long position = 0;

		@Override
		public boolean onTouch(View v, MotionEvent event) {

	        // Manual drawable state propagation
	        final float x = event.getX() + v.getLeft();
	        final float y = event.getY() + v.getTop();
	        mButtonForward.drawableHotspotChanged(x, y);

	        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            	mButtonForward.setPressed(true);
            	if(!mStartPlaying){
            		position = player.getCurrentPosition();
            		start = System.currentTimeMillis();

            		//Let's go !
                   	onFastButtonPressed(true);
            	}
            	
            	break;
    		case MotionEvent.ACTION_UP:
    		case MotionEvent.ACTION_CANCEL:
    			mButtonForward.setPressed(false);
    			if(!mStartPlaying){
    				end = System.currentTimeMillis();
    				
    				//Stop fast forwarding
                   	onFastButtonReleased();
                   	
                   	// diff is the forward jump; the base moves later by the hold time and earlier
                   	// by the jump, so the shown time grows by the jump alone.
                   	long diff = player.getCurrentPosition() - position;
                   	mChrono.setBase(mChrono.getBase() + (end - start) - diff);
    			}
                break;
	        default:
	            return false;
	        }

	        return true;
		}
	};

	private ImageButton mButtonRewind;
	private ImageButton mButtonPlay;
	private ImageButton mButtonForward;
	private SeekBar mSeekBar;
	private SmoothProgressBar mSmoothProgressBar;

	private Chronometer mChrono;
	private long elapsedTime = 0;
	private long currentTime = 0;
	/**
	 * Chronometer base minus the current time, taken at pause; the end-of-track check resets it to
	 * 0.
	 */
	private long stoppedTime = 0;
	
	/**
	 * fastButtonPressed guards it, so a second press during a hold starts no second task; the
	 * chronometer and the player are both paused before stepping begins.
	 */
	public void onFastButtonPressed(boolean isForward) {
		if(!fastButtonPressed) {
			fastButtonPressed = true;
			
			mChrono.stop();
			player.onPause();
			new RewindForwardTask().execute(isForward);
		}
	}
	
	public void onFastButtonReleased() {
		fastButtonPressed = false;
		rewindForwardTime = 1;
		// Seeks to the seek-bar percentage; progress 40 of a 300000 ms track seeks to 120000 ms,
		// and multiplying before dividing keeps the int result exact to the percent. Playback
		// resumes even if it was paused before the hold.
		player.setCurrentPosition(player.getDuration()*mSeekBar.getProgress()/100);
		player.onResume();
		mChrono.start();
		if(mOnPause) {
			mButtonPlay.setImageResource(android.R.drawable.ic_media_pause);
			mOnPause = !mOnPause;
		}
	}

	/**
	 * The step doubles before it is used, so the first step is 2 percent, and the result is
	 * clamped to 0..100; forward from 50 gives 52, 56, 64, 80, 96, 100.
	 */
	public void moveSeekBarPosition(boolean isForward) {
		rewindForwardTime *= 2;
		if(rewindForwardTime>16) {
			rewindForwardTime = 16;
		}
		
		int moduloSeekBar = 100;
		int seekBarProgression = isForward ? mSeekBar.getProgress() + rewindForwardTime : mSeekBar.getProgress() - rewindForwardTime;
		if(seekBarProgression >= moduloSeekBar) {
			seekBarProgression = moduloSeekBar;
		} else if (seekBarProgression <= 0) {
			seekBarProgression = 0;
		}
		mSeekBar.setProgress(seekBarProgression);
	}
	
	public String getFile(){
		return mFilename;
	}
	
	/**
	 * Resets the display, releases the player and sets it to null, so the next play tap runs
	 * LoadFileTask again.
	 */
	public void stopAll() {
		if(player != null) {
		    mStartPlaying = !mStartPlaying;
            mChrono.stop();
            mChrono.setText("00:00");
            mSeekBar.setProgress(0);
            
			player.closePlayer();
			player = null;

			mButtonPlay.setImageResource(android.R.drawable.ic_media_play);
		}
	}
	
	/**
	 * Loops on a background thread until fastButtonPressed is cleared, posting one seek-bar step
	 * to the UI thread every 500 ms; params[0] is true for forward.
	 */
	private final class RewindForwardTask extends AsyncTask<Boolean,Void,Void> {

		@Override
		protected Void doInBackground(final Boolean... params) {
			while(fastButtonPressed) {
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								moveSeekBarPosition(params[0]);
							}
						});
					}
				});
				thread.start();

				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

			return null;
		}

	}

	public Chronometer.OnChronometerTickListener mChronoListener = new Chronometer.OnChronometerTickListener() {
		
		@Override
		public void onChronometerTick(Chronometer chronometer) {

			// The first tick after recreation takes the saved progress and time from the bundle,
			// restarts the chronometer unless paused, and nulls the bundle so later ticks follow
			// the player.
			if(!mStartPlaying && savedInstanceState != null) {
				mSeekBar.setProgress(savedInstanceState.getInt("seekbar_progress"));
								
				DecimalFormat df = new DecimalFormat("00");
				mChrono.setText(
			            df.format(savedInstanceState.getInt("chrono_minutes")) + ":" + 
			            df.format(savedInstanceState.getInt("chrono_seconds"))
			      );
						
				if (!mOnPause){
					mChrono.start();
				}
				
				elapsedTime = savedInstanceState.getLong("elapsedTime");
						
						
				savedInstanceState = null;
			} else {
				// Progress as percent of the duration; 45000 of 180000 ms gives 25.
				mSeekBar.setProgress((player.getCurrentPosition() * 100) / player.getDuration());
				elapsedTime = player.getCurrentPosition();
			}
			if (player != null) {
				// With under one second left the track counts as finished: the start state returns
				// and stoppedTime is cleared, so the next play tap restarts from zero.
				if((player.getDuration() - player.getCurrentPosition()) < 1000) {
					//Reset all values
					mStartPlaying = !mStartPlaying;
					stoppedTime = 0;
					mChrono.stop();
					mChrono.setText("00:00");
					mSeekBar.setProgress(0);
					
					//Set button image to Play button
					mButtonPlay.setImageResource(android.R.drawable.ic_media_play);
				}
			}
		}
	};
	
	/**
	 * A drag pauses the player and the chronometer like a fast button, but without the stepping
	 * task; the release seeks to the chosen percentage and corrects the base as the rewind button
	 * does.
	 */
	public SeekBar.OnSeekBarChangeListener mSeekBarListener = new SeekBar.OnSeekBarChangeListener() {

		private long start = 0;
		private long end = 0;
		private long position = 0;
		private boolean fromUser = false;
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromTouch) {
			// Keeps the source of the last change, so that onStopTrackingTouch only seeks after
			// the user touched the seek bar.
			fromUser = fromTouch;
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			fromUser = true;
			if(!mStartPlaying){
				position = player.getCurrentPosition();
				if(!fastButtonPressed){
					fastButtonPressed = true;
					mChrono.stop();
					player.onPause();
				}
				start = System.currentTimeMillis();
            }
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
			boolean touch = fromUser;
			
			if (player!=null & touch) {
				if(!mStartPlaying) {
		    		end = System.currentTimeMillis();
		    		fastButtonPressed = false;
		    		player.setCurrentPosition(player.getDuration()*mSeekBar.getProgress()/100);
		    		player.onResume();
		    		mChrono.start();
		    		
		    		// diff is positive for a backward jump and negative for a forward one, so one
		    		// formula covers both directions.
		    		long diff = position - player.getCurrentPosition();
		    		mChrono.setBase(mChrono.getBase() + (end - start) + diff);
		    		
		    		if(mOnPause) {
						mButtonPlay.setImageResource(android.R.drawable.ic_media_pause);
						mOnPause = !mOnPause;
					}
		    	}
			}
		}
	};

	@Override
	public void onSaveInstanceState(Bundle outState) {
		    super.onSaveInstanceState(outState);
		    
		    if(player!=null) {
			    // elapsedTime 125000 ms gives minutes 2 and seconds 5, which the first tick after
			    // recreation shows as 02:05.
			    int seconds = (int) (elapsedTime / 1000 % 60);
				int minutes = (int) ((elapsedTime / (1000*60)));
				outState.putLong("elapsedTime", elapsedTime);
				outState.putLong("chrono_base", mChrono.getBase());
				outState.putInt("chrono_minutes", minutes);
				outState.putInt("chrono_seconds", seconds);
				outState.putInt("seekbar_progress", mSeekBar.getProgress());
				outState.putInt("player_duration", player.getDuration());
		    }
		    
	}
	
	/**
	 * Shows the indeterminate bar, builds and starts the player off the UI thread, then switches
	 * the UI to playing or shows a network error.
	 */
	private final class LoadFileTask extends AsyncTask<Void, Void, Boolean>{

		@Override
		protected void onPreExecute() {
			mSmoothProgressBar.setVisibility(View.VISIBLE);
			mSmoothProgressBar.setIndeterminate(true);
			super.onPreExecute();
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			
			try {
				String[] list = Application.getInstance().getResources().getAssets().list("audio");
				// Bundled assets under audio are checked before the cache folder.
				boolean isAudioStored = Arrays.asList(list).contains(mFilename);
				if (isAudioStored) {
					AssetFileDescriptor afd = mAssetManager.openFd("audio/"+mFilename);
					player = new AudioPlayer(mFilename, afd);
				} else {
					File file = new File(rootPath+"/"+mFilename);
					// When the cached file is missing it is downloaded from mSource if a network
					// is available; without one the task fails and onPostExecute shows the error
					// toast.
					if (!file.exists() || file.isDirectory()
							|| (file.exists() && file.isDirectory())) {
						
						if (NetworkUtils.hasNetwork()) {
							LnsV4Parser.downloadMP3(mSource);
						} else {
							return false;
						}
					}
					player = new AudioPlayer(rootPath+"/"+mFilename);
				}				
				player.onPlay(mStartPlaying);
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
			// Only a successful load returns true, so the UI switches to the playing state.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);

			mSmoothProgressBar.setVisibility(View.INVISIBLE);
			mLoading = false;

			if(result) {
				mChrono.setBase(SystemClock.elapsedRealtime() + stoppedTime);
				mButtonPlay.setImageResource(android.R.drawable.ic_media_pause);
				mSeekBar.setMax(100);
				mChrono.start();
				// Switching to false marks playback as started, which enables the fast buttons and
				// the seek-bar drag.
				mStartPlaying = !mStartPlaying;
			} else {
				Toast.makeText(getActivity(), getResources().getString(R.string.error_network_big), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onDestroyView() {
		// With a retained instance, clearing the dismiss message keeps the dialog from being
		// dismissed when its view is destroyed on rotation; otherwise playback is stopped and
		// released.
		if (getDialog() != null && getRetainInstance()) {
			getDialog().setDismissMessage(null);
		} else {
			stopAll();
		}
		super.onDestroyView();
	}

}
