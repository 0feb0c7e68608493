/*
 * Media module entity with no fields of its own: each constructor passes its arguments unchanged
 * to MediaModuleBase, and unknown JSON keys are skipped.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MediaModule extends MediaModuleBase {
    public MediaModule() {
    }

    public MediaModule(String id) {
        super(id);
    }

    public MediaModule(String id, String name, Boolean isEnabled, String pictureName, String movieName, String fileName) {
        super(id, name, isEnabled, pictureName, movieName, fileName);
    }

}
