package com.alsadex.modules.lns.details.actionbarmodes;

/**
 * Menu item ids shared by the long-press action mode callbacks.
 */
public class LongPressModeCallbackCommon {

    public static final int fANNOTATION_ID = 0;
    public static final int fHIGHLIGHT_ID = 1;

    /**
     * Raw resource ids; they must match R.string values of this build or the labels break.
     */
    public static final int fSTRING_ANNOTATE = 2131165308;
    public static final int fSTRING_HIGHLIGHT = 2131165499;
}
