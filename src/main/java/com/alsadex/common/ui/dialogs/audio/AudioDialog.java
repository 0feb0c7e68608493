/*
 * Shows a dialog that records a short audio note, capped at 15 seconds, and plays back a file.
 * Each of the record and play buttons toggles a boolean flag, so each click either starts or stops
 * its action. A chronometer that ticks once a second formats the elapsed mm:ss, moves the progress
 * bar, and stops recording at the limit or playback at the track's length. mSource holds the path
 * to play and takes the recorder's file name once recording starts. getFile exposes that path, and
 * stopAll ends whichever of the recorder or player is active.
 */
package com.alsadex.common.ui.dialogs.audio;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.Chronometer.OnChronometerTickListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alsadex.R;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.modules.basic.GEMainActivity;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AudioDialog extends CustomDialog {

    protected static final String KEY_FILENAME = "key_filename";

    protected static final String KEY_SOURCE = "key_source";

    /**
     * True means the next record click starts recording. It is flipped after every start or stop,
     * including the automatic stop at the limit and stopAll, so it is true again once recording
     * has ended.
     */
    private boolean mStartRecording = true;

    /**
     * Same toggle rule as mStartRecording, applied to playback.
     */
    private boolean mStartPlaying = true;

    private Button mButtonRec;

    private Button mButtonPlay;

    private ProgressBar mProgressBar;

    private Chronometer mChrono;

    private String mFilename;

    private String mSource;

    private AudioRecorder recorder;

    private AudioPlayer player;

    /**
     * The limit is in seconds. It is the progress maximum while recording, and the tick handler
     * compares it with the elapsed seconds.
     */
    private int mLimitSong = 15;

    public static AudioDialog newInstance(String title, String filename, String source) {

        final AudioDialog frag = new AudioDialog();
        final Bundle args = initArguments(2, title, -1, -1, null, true);
        // The filename is where the recorder writes. The source is the file first offered for
        // playback and may be null.
        args.putString(KEY_FILENAME, filename);
        args.putString(KEY_SOURCE, source);
        frag.setArguments(args);
        return frag;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mSource = getArguments().getString(KEY_SOURCE);
        mFilename = getArguments().getString(KEY_FILENAME);
        // A retained fragment keeps its recorder and player fields across configuration changes.
        // onDestroyView clears the dismiss message so the retained dialog is not dismissed when
        // its view is destroyed.
        setRetainInstance(true);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    protected View getContentView() {
        final LayoutInflater inflater =
                (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        final LinearLayout testLayout =
                (LinearLayout) inflater.inflate(R.layout.dialog_audio_note, null);

        mButtonRec = (Button) testLayout.findViewById(R.id.rec);
        mButtonPlay = (Button) testLayout.findViewById(R.id.play_pause);
        mProgressBar = (ProgressBar) testLayout.findViewById(R.id.progress);
        mChrono = (Chronometer) testLayout.findViewById(R.id.timer);

        mButtonRec.setOnClickListener(mRecClick);
        mButtonPlay.setOnClickListener(mPlayClick);

        mChrono.setOnChronometerTickListener(mChronoListener);

        // Until playback replaces it with the track length in seconds, the bar's maximum is the
        // recording limit.
        mProgressBar.setMax(mLimitSong);

        return testLayout;

    }

    public View.OnClickListener mPlayClick = new View.OnClickListener() {

        public void onClick(View v) {

            // With no source there is nothing to play, so the label stays on play and the flag is
            // not toggled.
            if (mSource == null) {
                mButtonPlay.setText(getActivity().getString(R.string.play));
                return;
            }

            // Resetting the base makes the ticks count from zero for this run.
            mChrono.setBase(SystemClock.elapsedRealtime());
            if (player == null) {
                player = new AudioPlayer(mSource);
            }

            // The flag is passed before it is toggled: true asks to start and false asks to stop.
            player.onPlay((mStartPlaying));
            if (mStartPlaying) {
                mButtonPlay.setText(getActivity().getString(R.string.stop));
                // Integer division turns milliseconds into whole seconds, so a duration of 8,500
                // ms gives a maximum of 8.
                mProgressBar.setMax(player.getDuration() / 1000);
                mChrono.start();
            } else {
                mButtonPlay.setText(getActivity().getString(R.string.play));
                mChrono.stop();
                mChrono.setText("00:00");
                mProgressBar.setProgress(0);
                player.closePlayer();
                // Dropping the player makes the next start build a fresh one from the current
                // mSource.
                player = null;
            }
            mStartPlaying = !mStartPlaying;

        }
    };

    /**
     * Both the record button and the permission result end up here. Once permission is granted,
     * the value of mStartRecording decides whether this call starts or stops the recorder.
     */
    private void checkPermissionToLaunchRecorder() {
        boolean havePermission = ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;

        if (!havePermission) {
            // The result callback calls this method again, so granting the
            // permission starts the recording that was asked for.
            requestPermissions(
                    new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    GEMainActivity.MY_PERMISSIONS_REQUEST_NOTE_MICRO);
        } else {

            if (recorder == null) {
                recorder = new AudioRecorder(mFilename);
            }
            mChrono.setBase(SystemClock.elapsedRealtime());
            // Setting mSource as soon as recording starts makes the play button and getFile use
            // the new recording.
            mSource = recorder.getFileName();
            recorder.onRecord(mStartRecording);

            if (mStartRecording) {
                mButtonRec.setText(getActivity().getString(R.string.stop));
                mProgressBar.setMax(mLimitSong);
                mChrono.start();
            } else {
                mButtonRec.setText(getActivity().getString(R.string.record));
                mChrono.stop();
                mChrono.setText("00:00");
                mProgressBar.setProgress(0);
                recorder.closeRecorder();
                recorder = null;
            }
            mStartRecording = !mStartRecording;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, and it belongs to RECORD_AUDIO, the first permission
        // in the request.
        if (
                grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            checkPermissionToLaunchRecorder();
    }

    public View.OnClickListener mRecClick = new View.OnClickListener() {

        public void onClick(View v) {
            checkPermissionToLaunchRecorder();
        }
    };

    private long elapsedTime = 0;

    private String currentTime = "";

    public OnChronometerTickListener mChronoListener = new OnChronometerTickListener() {

        @Override
        public void onChronometerTick(Chronometer chronometer) {

            // calcul du temps depuis debut
            final long minutes =
                    (SystemClock.elapsedRealtime() - mChrono.getBase()) / 1000 / 60;
            // Seconds wrap within the minute. For 75,000 ms elapsed, minutes is 1 and seconds is
            // 15, and the label shows 01:15.
            final long seconds =
                    (SystemClock.elapsedRealtime() - mChrono.getBase()) / 1000 % 60;

            // The current date is reused with only its minutes and seconds replaced, and the mm:ss
            // pattern hides its other fields.
            final DateFormat dfm = new SimpleDateFormat("mm:ss");
            final Date d = new Date();
            d.setMinutes((int) minutes);
            d.setSeconds((int) seconds);

            currentTime = dfm.format(d);

            chronometer.setText(currentTime);

            elapsedTime = SystemClock.elapsedRealtime();

            // Progress is counted in whole seconds, the same unit as the maximum set at start.
            mProgressBar.setProgress((int) seconds);

            // stoper automatiquement au bout de 15s
            if (recorder != null) {
                // At 15 seconds recording is torn down just as a second click would, and the flag
                // goes back to true.
                if (seconds == mLimitSong) {
                    mStartRecording = !mStartRecording;
                    mChrono.stop();
                    mChrono.setText("00:00");
                    mProgressBar.setProgress(0);
                    recorder.closeRecorder();
                    recorder = null;
                    mButtonRec.setText(getActivity().getString(R.string.record));
                }
            }

            if (player != null) {
                // For a duration of 8,500 ms this stops when the elapsed seconds reach 8, so the
                // last partial second is not shown.
                if (seconds == player.getDuration() / 1000) {
                    mStartPlaying = !mStartPlaying;
                    mChrono.stop();
                    mChrono.setText("00:00");
                    mProgressBar.setProgress(0);
                    player.closePlayer();
                    player = null;
                    mButtonPlay.setText(getActivity().getString(R.string.play));
                }
            }
        }
    };

    /**
     * This returns the recorder's file name once recording has started, otherwise the source
     * passed to newInstance.
     */
    public String getFile() {
        return mSource;
    }

    /**
     * Each active recorder or player gets the same teardown as a stop click. Its flag is toggled
     * back so the next click starts again.
     */
    public void stopAll() {
        if (recorder != null) {

            mStartRecording = !mStartRecording;
            mChrono.stop();
            mChrono.setText("00:00");
            mProgressBar.setProgress(0);
            recorder.closeRecorder();
            recorder = null;
            mButtonRec.setText(getActivity().getString(R.string.record));
        }

        if (player != null) {
            mStartPlaying = !mStartPlaying;
            mChrono.stop();
            mChrono.setText("00:00");
            mProgressBar.setProgress(0);
            player.closePlayer();
            player = null;
            mButtonPlay.setText(getActivity().getString(R.string.play));
        }
    }

    @Override
    public void onDestroyView() {
        // getDialog can be null here, for example when the fragment is not shown as a dialog, so
        // it is checked first.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

}
