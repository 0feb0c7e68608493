package com.alsadex.common;

import android.support.v4.app.Fragment;

/**
 * Builds the fragment of one page and names its title.
 */
public interface FragmentBuilder {

    Fragment buildFragment();

    int getTitleRes();
}
