/*
 * Concrete map entity with no fields or logic of its own; each constructor hands its arguments
 * unchanged to the base class, whose delete, update and refresh cast to this type.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MapHDMobilMapJsonMap extends MapHDMobilMapJsonMapBase  {

    public MapHDMobilMapJsonMap() {
    }

    public MapHDMobilMapJsonMap(Long id) {
        super(id);
    }

    public MapHDMobilMapJsonMap(Long id, Long idMapJsonRoot, String current_map_file, String project_name, String current_map_updated, String current_map_comment) {
        super(id, idMapJsonRoot, current_map_file, project_name, current_map_updated, current_map_comment);
    }

}
