/*
 * Concrete waypoint entity that only adds constructors passing through to WaypointBase, whose
 * delete, update and refresh cast to this type.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Waypoint extends WaypointBase {

    public Waypoint() {
    }

    public Waypoint(Long id) {
        super(id);
    }

    public Waypoint(Long id, String sourceId, String destinationId, String moduleId, Integer distance) {
        super(id, sourceId, destinationId, moduleId, distance);
    }
}
