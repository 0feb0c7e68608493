/*
 * A concrete Poi over PoiBase that adds no fields, passes every constructor straight through and
 * ignores unknown JSON keys.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Poi extends PoiBase {

    public Poi() {
    }

    public Poi(String id) {
        super(id);
    }

    public Poi(String id, String moduleId, String name, String icon, String iconSelected) {
        super(id, moduleId, name, icon, iconSelected);
    }
}
