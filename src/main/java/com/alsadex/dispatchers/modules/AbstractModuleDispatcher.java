/*
 * Provides the shared dispatch flow for the module dispatchers. A caller configures an instance
 * through chained setters and then calls dispatch. dispatch tries the subclass's element lookup
 * and, if allowed, falls back to the subclass's module-level launch. Launches go through
 * startActivity, which stamps every intent with the NFC, QR code, action, clear-stack and event id
 * values collected by the setters, so those setters must run before dispatch to take effect.
 * finishActivity instead hands the intent back as an activity result, which needs the context to
 * be an Activity.
 */
package com.alsadex.dispatchers.modules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.LnsCategory;

/**
 * Dispatch intent for the given module
 */
public abstract class AbstractModuleDispatcher<A> implements IModuleDispatcher<A> {
    /**
     * Context used to build and launch intents; subclasses also pass it as the intent's package
     * context.
     */
    protected Context mContext;
    protected boolean mIsNFC;
    protected boolean mIsQRCODE;
    protected String mAction;
    /**
     * When true, a null target or a failed element lookup falls back to dispatchToModule.
     */
    private boolean mLaunchModuleIfNoTarget;
    private long mEventID;
    /**
     * Set to true by the constructor, so launched intents ask for the stack to be cleared unless
     * setClearStack(false) is called.
     */
    private boolean mClearStack;
    /**
     * Forces FLAG_ACTIVITY_NEW_TASK even when the context is an Activity.
     */
    private boolean mForceNewTask;

    /**
     * Starts empty, not null, until setModuleID is called.
     */
    private String mModuleID = "";

    public AbstractModuleDispatcher(Context c, long eventID) {
        mContext = c;
        mIsNFC = false;
        mIsQRCODE = false;
        mLaunchModuleIfNoTarget = false;
        mEventID = eventID;
        mClearStack = true;
        mForceNewTask = false;
    }

    /**
     * try to dispatch data to element or module
     *
     * @param data (A) the id of the object to dispatch (this is a hint)
     * @return true if dispatched
     */
    @Override
    public final boolean dispatch(final A data) {
        boolean ret;

        // A null target never reaches dispatchToElement; it either opens the module view or
        // reports false.
        if (data == null) {
            if (isLaunchModuleIfNoTarget()) {
                ret = dispatchToModule();
            } else {
                ret = false;
            }
        } else {
            ret = dispatchToElement(data);

            // Looks up the matching category; the result is not used
            if (data instanceof String) {
                Application app = Application.getInstance();
                DaoSession daoSession = app.getCurrentDaoSession();
                LnsCategory lnsCategory = daoSession.getLnsCategoryDao().load((String) data);
            }

            // The module fallback runs only after element dispatch failed. For example, an id with
            // no matching row makes dispatchToElement return false, and if the flag is set,
            // dispatchToModule then decides the result.
            if (!ret && isLaunchModuleIfNoTarget()) {
                ret = dispatchToModule();
            }
        }

        return ret;
    }

    /**
     * Call the launch activity method by adding the NFC, QRCODE and ACTION extra
     *
     * @param intent The associating intent
     */
    protected void startActivity(Intent intent) {
        intent.putExtra("key_clear_stack", mClearStack);
        intent.putExtra("key_nfc", mIsNFC);
        intent.putExtra("key_qrcode", mIsQRCODE);
        intent.putExtra("key_nfcqrcode_action", mAction);
        intent.putExtra("key_event_id", mEventID);

        // A non-Activity context such as the application context has no task to start into, so
        // Android requires FLAG_ACTIVITY_NEW_TASK there.
        if (!(mContext instanceof Activity) || mForceNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        mContext.startActivity(intent);
    }

    /**
     * Call the finish activity method by adding result
     *
     * @param intent The result intent
     */
    protected void finishActivity(Intent intent) {
        ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
        ((Activity) mContext).finish();
    }

    /**
     * Returns true only if an intent was launched or returned for the given target.
     */
    protected abstract boolean dispatchToElement(A data);

    protected abstract boolean dispatchToModule();

    public boolean isLaunchModuleIfNoTarget() {
        return mLaunchModuleIfNoTarget;
    }

    /**
     * Setters return this so calls can be chained before dispatch.
     */
    public AbstractModuleDispatcher<A> setLaunchModuleIfNoTarget(boolean launchModuleIfNoTarget) {
        mLaunchModuleIfNoTarget = launchModuleIfNoTarget;

        return this;
    }

    public AbstractModuleDispatcher<A> setNFC(boolean isNFC) {
        mIsNFC = isNFC;

        return this;
    }

    public AbstractModuleDispatcher<A> setQRCODE(boolean isQRCODE) {
        mIsQRCODE = isQRCODE;

        return this;
    }

    public AbstractModuleDispatcher<A> action(final String action) {
        mAction = action;

        return this;
    }

    public AbstractModuleDispatcher<A> setModuleID(String moduleID) {
        mModuleID = moduleID;
        return this;
    }

    public AbstractModuleDispatcher<A> setClearStack(boolean clearStack) {
        mClearStack = clearStack;

        return this;
    }

    public AbstractModuleDispatcher<A> setForceNewTask(boolean forceNewTask) {
        mForceNewTask = forceNewTask;
        return this;
    }

    public String getModuleID() {
        return mModuleID;
    }

    public long getEventID() {
        return mEventID;
    }

    public void setEventID(long eventID) {
        mEventID = eventID;
    }
}
