/*
 * Async task base that reports named steps. setCurrentStep stores the Step, increments the step
 * counter and posts onNewStep to the main thread. doProgress forwards Long values to
 * publishProgress, because the superclass progress type is fixed to Long whatever Progress is.
 */
package com.alsadex.common.asynctasks;

import android.os.Handler;
import android.os.Looper;

public abstract class AbstractStepByStepTask<Params, Progress, Result> extends GoomeoAsyncTask<Params, Long, Result> implements StepByStepListener {

    protected Step mStep;
    protected int mCurrentStep;
    /**
     * Stays -1 until setMaxSteps is called.
     */
    protected int mMaxSteps = -1;

    public void goNewStep(){
        mCurrentStep ++;
        Handler refresh = new Handler(Looper.getMainLooper());
        refresh.post(new Runnable() {
            public void run() {
                // mStep is read when the runnable runs on the main thread, not when it is posted.
                onNewStep(mStep);
            }
        });
    }

    @Override
    public void setMaxSteps(int maxSteps){
        mMaxSteps = maxSteps;
    }

    @Override
    public void setCurrentStep(Step step){
        mStep = step;
        goNewStep();
    }


    public abstract void onNewStep (Step step);


    @Override
    public void doProgress(Long... values) {
        publishProgress(values);
    }

    @Override
    public Step getCurrentStep() {
        return mStep;
    }
}
