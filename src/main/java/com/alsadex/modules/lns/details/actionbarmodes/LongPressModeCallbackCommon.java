package com.alsadex.modules.lns.details.actionbarmodes;

import com.alsadex.R;

/**
 * Menu item ids shared by the long-press action mode callbacks.
 */
public class LongPressModeCallbackCommon {

    public static final int fANNOTATION_ID = 0;
    public static final int fHIGHLIGHT_ID = 1;

    /**
     * String resource ids of the two menu labels.
     */
    public static final int fSTRING_ANNOTATE = R.string.annotate;
    public static final int fSTRING_HIGHLIGHT = R.string.highlight;
}
