/*
 * A concrete subclass of ProfileSettingsBase that adds no state. Its three constructors pass their
 * arguments straight to the base, and unknown JSON keys are ignored when an instance is read.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ProfileSettings extends ProfileSettingsBase {

    public ProfileSettings() {
    }

    public ProfileSettings(Long id) {
        super(id);
    }

    public ProfileSettings(Long id, String IdLnsEntity, Boolean sendMail, Boolean sendPush, Boolean sendPushGlobal, Boolean hasGeoLoc, String updateMode, String downloadRessources) {
        super(id, IdLnsEntity, sendMail, sendPush, sendPushGlobal, hasGeoLoc, updateMode, downloadRessources);
    }
}
