/*
 * Wraps a MediaPlayer that plays either a file path or an asset file descriptor, and rebuilds it
 * on each start so playback begins from a freshly prepared source. The constructors only set the
 * data source; startPlaying releases any existing player, creates a new one, sets the source
 * again, prepares it and starts it. Pause, resume, seek and the position and duration getters act
 * on the current MediaPlayer, and once closePlayer has released it they do nothing or return zero.
 */
package com.alsadex.common.ui.dialogs.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import timber.log.Timber;

public class AudioPlayer {

    private String mFileName;
    private AssetFileDescriptor afd;
    /**
     * Picks which source startPlaying sets on the new MediaPlayer.
     */
    private boolean fromAssets = false;

    private MediaPlayer mPlayer = null;

    public AudioPlayer() {
    }

    public AudioPlayer(final String fileName) {
        mFileName = fileName;
        afd = null;
        fromAssets = false;
        // The MediaPlayer built here is never prepared; startPlaying replaces it before any
        // playback.
        mPlayer = new MediaPlayer();
        if (mFileName != null) {
            try {
                mPlayer.setDataSource(mFileName);
            } catch (IOException e) {
                Timber.e(e, "Error when trying to set audio datasource from filename %s", mFileName);
            }
        }
    }

    public AudioPlayer(final String fileName, AssetFileDescriptor afd) {
        // mFileName stays null for assets and fileName is used only in the log message, so the
        // getters treat a set afd as a given source.
        mFileName = null;
        this.afd = afd;
        fromAssets = true;
        mPlayer = new MediaPlayer();
        if (afd != null) {
            try {
                mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } catch (IOException e) {
                Timber.e(e, "Error when trying to set audio datasource from filename %s", fileName);
            }
        }
    }

    /**
     * true releases the player and plays from the beginning; false stops.
     */
    public void onPlay(boolean start) {
        if (start) {
            startPlaying();
        } else {
            stopPlaying();
        }
    }
    
    public void onPause() {
    	if (mPlayer != null) mPlayer.pause();
    }
    
    public void onResume() {
    	if (mPlayer != null) mPlayer.start();
    }

    private void startPlaying() {
        // Releasing first means only one MediaPlayer is held at a time.
        closePlayer();
        mPlayer = new MediaPlayer();
        try {
            if (fromAssets) {
                mPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
        	} else {
        		mPlayer.setDataSource(mFileName);
        	}
        	// prepare is synchronous and blocks the calling thread until the source is ready.
        	mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            Timber.e(e, "Error when trying to play audio from filename %s", mFileName);
        }
    }

    /**
     * Asset playback is only paused and keeps the player, while file playback is stopped and
     * released, after which the getters return 0.
     */
    private void stopPlaying() {
        if (mPlayer != null) {
            if (fromAssets) {
                mPlayer.pause();
            } else {
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            }
        }
    }
    
    public void setFileName(String fileName) {
    	mFileName = fileName;
    }
    
    public void closePlayer() {
    	if(mPlayer!=null) {
	    	mPlayer.release();
	    	mPlayer = null;
    	}
    }
    
    public int getDuration(){
    	// Zero is returned when no source was given or once the player has been released and
    	// mPlayer is null.
    	if(mPlayer==null || (mFileName==null && afd==null)) {
    		return 0;
    	}
    	return mPlayer.getDuration();
    }

    public int getCurrentPosition() {
        if(mPlayer==null || (mFileName==null && afd==null)) {
            return 0;
        }
        return mPlayer.getCurrentPosition();
    }

    /**
     * Position in ms; the call is ignored after release or when no source was set.
     */
    public void setCurrentPosition(int currentPosition) {
        if(mPlayer != null) {
            if (mFileName != null || afd != null) {
                mPlayer.seekTo(currentPosition);
            }
        }
    }
}
