package com.alsadex.common.actions;

public interface Iconable {

    /**
     * The icon drawable resource, or 0 for none.
     */
    int getIconResId();
}
