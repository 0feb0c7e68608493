/*
 * Fetches an external event by its code from a remote service and stores it through the module
 * provider, reporting progress on the default EventBus. A run posts a Started message first, then
 * an Ended message carrying the stored event or an Error message carrying a user-facing text. The
 * three nested message classes hold the event id and module id, so subscribers can match replies
 * to the screen that asked.
 */
package com.alsadex.modules.eventslauncher;

import com.alsadex.Application;
import com.alsadex.R;
import com.alsadex.exceptions.UnknownEventException;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.ExternalEvent;
import com.alsadex.providers.moduleproviders.EventsLauncherModuleProvider;

import retrofit.RetrofitError;

public class RequestExternalEventTask extends BaseEventsListTask implements Runnable {

    private String mCode;
    private Long mEvtId;

    public RequestExternalEventTask(EventsLauncherModuleProvider provider, String code, Long evtId) {
        super(provider);
        mCode = code;
        mEvtId = evtId;
    }

    @Override
    public void run() {
        // Posted before the network call, so subscribers see this before any Ended or Error from
        // the same run.
        EventBus.getDefault().post(new RequestExternalEventStarted(getEventId(), getModuleId()));
        try {
            // The service is picked by event id and looks the event up by the code; failures
            // surface as the exceptions caught below.
            ExternalEvent externalEvent = Application.getInstance().getJacksonV4Service(getEventId()).getExternalEventWithCode(mCode);
            // Both flags are set before the provider stores the event, so the stored object
            // carries them.
            externalEvent.setManuallyAdded(true);
            externalEvent.setModuleId(getModuleId());
            getProvider().addExternalEvent(externalEvent);
            // Sent only after the provider call returns, with the same object that was stored.
            EventBus.getDefault().post(new RequestExternalEventEnded(getEventId(), getModuleId(), externalEvent));
        } catch (RetrofitError e) {
            // Connection failures get the short network text; other Retrofit failures, such as
            // error responses, get the generic error text.
            if (e.isNetworkError()) {
                EventBus.getDefault().post(new RequestExternalEventError(getEventId(), getModuleId(), Application.getInstance().getString(R.string.error_network_small)));
            } else {
                EventBus.getDefault().post(new RequestExternalEventError(getEventId(), getModuleId(), Application.getInstance().getString(R.string.error)));
            }
        } catch(UnknownEventException e) {
            // An unknown code yields a fixed literal message rather than a string resource.
            EventBus.getDefault().post(new RequestExternalEventError(getEventId(), getModuleId(), "Wrong code"));
        } catch (Exception e) {
            // Any other failure, including a null result from the service (dereferenced at
            // setManuallyAdded), falls back to the generic error text.
            EventBus.getDefault().post(new RequestExternalEventError(getEventId(), getModuleId(), Application.getInstance().getString(R.string.error)));
        }
    }

    /**
     * Immutable payloads with package-private constructors, so only code in this package creates
     * them.
     */
    static class RequestExternalEventStarted {

        private long mEventId;
        private String mModuleId;

        RequestExternalEventStarted(long eventId, String moduleId) {
            mEventId = eventId;
            mModuleId = moduleId;
        }

        public long getEventId() {
            return mEventId;
        }

        public String getModuleId() {
            return mModuleId;
        }
    }

    static class RequestExternalEventError {

        private long mEventId;
        private String mModuleId;
        private String mErrorMessage;

        RequestExternalEventError(long eventId, String moduleId, String message) {
            mEventId = eventId;
            mModuleId = moduleId;
            mErrorMessage = message;
        }

        public long getEventId() {
            return mEventId;
        }

        public String getModuleId() {
            return mModuleId;
        }

        public String getErrorMessage() {
            return mErrorMessage;
        }
    }

    /**
     * Carries the event as stored by the provider.
     */
    static class RequestExternalEventEnded {

        private long mEventId;
        private String mModuleId;
        private ExternalEvent mExternalEvent;

        RequestExternalEventEnded(long eventId, String moduleId, ExternalEvent externalEvent) {
            mEventId = eventId;
            mModuleId = moduleId;
            mExternalEvent = externalEvent;
        }

        public ExternalEvent getExternalEvent() {
            return mExternalEvent;
        }

        public long getEventId() {
            return mEventId;
        }

        public String getModuleId() {
            return mModuleId;
        }
    }
}
