/*
 * Concrete map module entity with an id, a name and an enabled flag; each constructor forwards to
 * MapModuleBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MapModule extends MapModuleBase {


	public MapModule() {
	}

	public MapModule(String id) {
		super(id);
	}

	public MapModule(String id, String name, Boolean isEnabled) {
		super(id, name, isEnabled);
	}

}
