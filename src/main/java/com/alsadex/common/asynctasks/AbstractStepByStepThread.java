/*
 * Thread-based step reporter with an AsyncTask-like lifecycle. execute stores the params, calls
 * onPreExecute on the calling thread and starts the thread. run then calls doInBackground and
 * posts onPostExecute to the main thread. Step changes and progress values are posted there too.
 * Cancelling is cooperative: cancel sets a flag that doInBackground must check through
 * throwIfCanceled.
 */
package com.alsadex.common.asynctasks;

import android.os.Handler;
import android.os.Looper;

public abstract class AbstractStepByStepThread<Params, Result> extends Thread{

    protected Step mStep;
    protected int mCurrentStep;
    protected int mMaxSteps = -1;
    /**
     * Read and written only under this object's monitor, through the two synchronized methods.
     */
    private boolean stopThread = false;
    private Params[] mParams;

    public void goNewStep(){
        mCurrentStep ++;
        Handler refresh = new Handler(Looper.getMainLooper());
        refresh.post(new Runnable() {
            public void run() {
                onNewStep(mStep);
            }
        });
    }

    public void setMaxSteps(int maxSteps){
        mMaxSteps = maxSteps;
    }

    public void setCurrentStep(Step step){
        mStep = step;
        goNewStep();
    }

    /**
     * The values are final so the posted runnable can deliver them to onProgressUpdate on the main
     * thread.
     */
    public void doProgress(final Integer... values) {
        Handler refresh = new Handler(Looper.getMainLooper());
        refresh.post(new Runnable() {
            public void run() {
                onProgressUpdate(values);
            }
        });
    }

    protected abstract void onNewStep (Step step);
    public abstract Result doInBackground(Params... params);
    public abstract void onPreExecute ();
    public abstract void onProgressUpdate (Integer... values);
    public abstract void onPostExecute (Result result);

    /**
     * This throws instead of stopping the thread, so doInBackground decides where cancelling can
     * take effect.
     */
    public synchronized void throwIfCanceled() throws InterruptedException {
        if (stopThread) {
            throw new InterruptedException();
        }
    }

    public synchronized void cancel() {
        stopThread = true;
    }

    @Override
    public void run() {
        // Thread.run only invokes a Runnable target, if one was given.
        super.run();
        // The result is final so the runnable posted to the main thread can capture it.
        final Result result = doInBackground(mParams);
        Handler refresh = new Handler(Looper.getMainLooper());
        refresh.post(new Runnable() {
            public void run() {
                onPostExecute(result);
            }
        });
    }

    public void execute(Params... params) {
        mParams = params;
        // onPreExecute runs before start, on whichever thread calls execute. A second execute
        // fails because Thread.start throws IllegalThreadStateException.
        onPreExecute();
        start();
    }
}
