/*
 * Concrete directory module record keyed by a String id; its constructors only forward id,
 * display, type, name, the availability flag and webapp to AttendeeDirectoryModuleBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AttendeeDirectoryModule extends AttendeeDirectoryModuleBase {

    public AttendeeDirectoryModule() {
    }

    public AttendeeDirectoryModule(String id) {
        super(id);
    }

    public AttendeeDirectoryModule(String id, String display, String type, String name, Boolean isAvailable, String webapp) {
        super(id, display, type, name, isAvailable, webapp);
    }

}
