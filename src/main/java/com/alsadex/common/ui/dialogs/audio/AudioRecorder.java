package com.alsadex.common.ui.dialogs.audio;

import android.media.MediaRecorder;

import com.alsadex.Application;

import java.io.File;
import java.io.IOException;

import timber.log.Timber;

/**
 * Records the microphone into <name>.m4a in the app's files, replacing an earlier recording.
 */
public class AudioRecorder {

    private final String mFileName;
    private MediaRecorder mRecorder;

    public AudioRecorder(String name) {
        mFileName = new File(Application.getInstance().getFilesDir(), name + ".m4a").getAbsolutePath();
    }

    public String getFileName() {
        return mFileName;
    }

    public void onRecord(boolean start) {
        if (start) {
            startRecording();
        } else {
            closeRecorder();
        }
    }

    private void startRecording() {
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mRecorder.setOutputFile(mFileName);
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            Timber.e(e, "Cannot record into %s", mFileName);
            closeRecorder();
        }
    }

    /**
     * Stops and releases the recorder; does nothing when not recording.
     */
    public void closeRecorder() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                Timber.w(e, "Recording of %s stopped before any data", mFileName);
            }
            mRecorder.release();
            mRecorder = null;
        }
    }
}
