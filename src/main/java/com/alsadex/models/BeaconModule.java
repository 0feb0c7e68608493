/*
 * Concrete beacon module entity whose three constructors pass an id, or an id, name and enabled
 * flag, straight to BeaconModuleBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BeaconModule extends BeaconModuleBase {
    public BeaconModule() {
    }

    public BeaconModule(String id) {
        super(id);
    }

    public BeaconModule(String id, String name, Boolean enabled) {
        super(id, name, enabled);
    }
}
