/*
 * Bridges the task manager's lifecycle callbacks to EventBus: each callback posts one event object
 * carrying the event id given at construction, so subscribers can tell which event's report the
 * notice concerns. A start notice is posted first, followed by a success notice, or by an error
 * notice that also carries the error code.
 */
package com.alsadex.modules.myvisit.report;

import com.alsadex.common.tasks.TasksManager;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;

public class ReportCallbacks implements TasksManager.Callback {
    /**
     * Copied unchanged into every event object this instance posts.
     */
    private long mEventId;

    public ReportCallbacks(long eventId) {
        mEventId = eventId;
    }

    @Override
    public void onStart() {
        // Posted to the default bus, so any subscriber on that bus receives it, not only the
        // fragment that started the task.
        EventBus.getDefault().post(new OnReportStartEvent(mEventId));
    }

    @Override
    public void onEndSuccess() {
        EventBus.getDefault().post(new OnReportEndSuccess(mEventId));
    }

    @Override
    public void onEndError(int errorCode) {
        // The error code is passed through unchanged for subscribers to read with getErrorCode.
        EventBus.getDefault().post(new OnReportEndError(mEventId, errorCode));
    }

    /*
    ** Events classes
    ************************************************************************/

    public static class OnReportStartEvent {
        private long eventId;

        /**
         * The constructors are package-private, so these events are created only from this
         * package.
         */
        OnReportStartEvent(long eventId) {
            this.eventId = eventId;
        }

        public long getEventId() {
            return eventId;
        }
    }

    public static class OnReportEndSuccess {
        private long eventId;

        OnReportEndSuccess(long eventId) {
            this.eventId = eventId;
        }

        public long getEventId() {
            return eventId;
        }
    }

    public static class OnReportEndError {
        private long eventId;
        private int errorCode;

        OnReportEndError(long eventId, int errorCode) {
            this.eventId = eventId;
            this.errorCode = errorCode;
        }

        public long getEventId() {
            return eventId;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }
}
