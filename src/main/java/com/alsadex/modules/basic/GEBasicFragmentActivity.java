/*
 * Abstract host activity that inflates basic_activity, installs the toolbar as the support action
 * bar and adds the subclass's fragment into getResourceFragment() on first creation only. The
 * back-stack commit id of that first fragment is saved and restored across recreation, and
 * statsAction runs as the last step of creation. Subclasses supply getFragment and getFragmentTag
 * and may opt into back-stack addition.
 */
package com.alsadex.modules.basic;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import com.alsadex.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.Serializable;

public abstract class GEBasicFragmentActivity extends GEBaseActivity implements Serializable {

    private static final String fKeyIdFirstFragment = "key_first_fragment";
    /**
     * Holds the id returned by commit() only when the first fragment was added to the back stack;
     * otherwise it stays 0 on a fresh start.
     */
    protected int mIdFirstFragment;
    protected SmoothProgressBar mSmoothProgressBar;
    protected ProgressDialog mProgressDialog;

    public interface DialogAuthentCallbacks {
        void onAuthentOK();
    }

    @Override
    protected void internalOnCreate(final Bundle savedInstance) {
        super.internalOnCreate(savedInstance);

        setContentView(R.layout.basic_activity);
        installActionBar();

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            setSupportProgressBarIndeterminateVisibility(false);
            setSupportProgressBarVisibility(false);
        }

        mSmoothProgressBar = (SmoothProgressBar) findViewById(R.id.smoothprogressbar);

        // After recreation the FragmentManager restores the fragment itself, so adding it again
        // here would duplicate it.
        if (savedInstance == null) {

            if (addFirstFragmentToBackStack()) {
                mIdFirstFragment = getSupportFragmentManager().beginTransaction()
                        .add(getResourceFragment(), getFragment(), getFragmentTag()).addToBackStack(getFragmentTag()).commit();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .add(getResourceFragment(), getFragment(), getFragmentTag()).commit();
            }
        } else {
            // Read here and again in onRestoreInstanceState from the same bundle, so both give the
            // same value.
            mIdFirstFragment = savedInstance.getInt(fKeyIdFirstFragment);
        }
        statsAction();
    }

    private void installActionBar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    /**
     * Default false: the first fragment is added without a back-stack entry, so Back leaves the
     * activity instead of removing it.
     */
    protected boolean addFirstFragmentToBackStack() {
        return false;
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        mIdFirstFragment = savedInstanceState.getInt(fKeyIdFirstFragment);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(fKeyIdFirstFragment, mIdFirstFragment);
    }

    protected int getResourceFragment() {
        return R.id.framelayout1;
    }

    /**
     * Empty hook called at the end of internalOnCreate, after the fragment transaction has been
     * committed.
     */
    protected void statsAction() {
    }

    abstract protected Fragment getFragment();

    abstract protected String getFragmentTag();
}
