/*
 * JSON-mapped module entity whose constructors pass their arguments unchanged to
 * EventsLauncherModuleBase, which holds the fields and DAO operations.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EventsLauncherModule extends EventsLauncherModuleBase {

	public EventsLauncherModule() {
	}

	public EventsLauncherModule(String id) {
		super(id);
	}
	
	public EventsLauncherModule(String id, String name, Boolean isEnabled, Boolean add_code) {
		super(id, name, isEnabled, add_code);
	}

}
