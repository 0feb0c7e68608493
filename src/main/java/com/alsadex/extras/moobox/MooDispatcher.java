/*
 * Keeps a context and an event id from construction; dispatch, called when a moo image is tapped,
 * returns false for every speaker id.
 */
package com.alsadex.extras.moobox;

import android.content.Context;

public class MooDispatcher {

    private Context mContext;
    private long mEventID;
    
    public MooDispatcher(Context context, long eventID) {
        mContext = context;
        mEventID = eventID;
    }

    public boolean dispatch(long idSpeaker) {
        boolean ret = false;

        return ret;
    }
}
