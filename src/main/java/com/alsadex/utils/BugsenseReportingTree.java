/*
 * A Timber tree whose verbose, debug, info and warning methods do nothing, while both error
 * methods call setupBugsense.
 */
package com.alsadex.utils;

import timber.log.Timber;

/**
 * Tree to report to Bugsense
 */
public class BugsenseReportingTree implements Timber.Tree {
    @Override
    public void v(String s, Object... objects) {
    }

    /**
     * Each throwable overload drops the throwable and delegates to the message-only method of the
     * same level.
     */
    @Override
    public void v(Throwable throwable, String s, Object... objects) {
        v(s, objects);
    }

    @Override
    public void d(String s, Object... objects) {
    }

    @Override
    public void d(Throwable throwable, String s, Object... objects) {
        d(s, objects);
    }

    @Override
    public void i(String s, Object... objects) {
    }

    @Override
    public void i(Throwable throwable, String s, Object... objects) {
        i(s, objects);
    }

    @Override
    public void w(String s, Object... objects) {
    }

    @Override
    public void w(Throwable throwable, String s, Object... objects) {
        w(s, objects);
    }

    @Override
    public void e(String s, Object... objects) {
        setupBugsense();
    }

    @Override
    public void e(Throwable throwable, String s, Object... objects) {
        // Throwables that are not Exceptions, such as Errors, are wrapped in a new Exception
        // before setupBugsense runs.
        if (!(throwable instanceof Exception)) {
            throwable = new Exception(throwable);
        }

        setupBugsense();
    }

    private void setupBugsense() {
    }
}
