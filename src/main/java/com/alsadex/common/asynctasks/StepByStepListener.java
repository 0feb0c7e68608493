/*
 * Contract for a step-reporting worker: step counts, the current step, Long progress, cancellation
 * queries and download notifications.
 */
package com.alsadex.common.asynctasks;

public interface StepByStepListener {

    public void setMaxSteps(int maxSteps);

    public void setCurrentStep(Step step);

    public void doProgress(Long... values);

    public boolean isCancelled();

    public Step getCurrentStep();

    public void notifyDownloads(boolean startNotif, OnCancelDownloadClickListener downloadClickListener);

}
