/*
 * Holds the events launcher provider for subclasses and reads the event id and module id from it
 * on every call.
 */
package com.alsadex.modules.eventslauncher;

import com.alsadex.providers.moduleproviders.EventsLauncherModuleProvider;

public class BaseEventsListTask {
	
	private EventsLauncherModuleProvider mProvider;
	
	public BaseEventsListTask(EventsLauncherModuleProvider provider) {
		mProvider = provider;
	}

	protected EventsLauncherModuleProvider getProvider() {
		return mProvider;
	}
	
	protected long getEventId() {
		return getProvider().getEventId();
	}
	
	protected String getModuleId() {
		return getProvider().getModuleId();
	}
}
