/*
 * Concrete version entity with no members of its own; each constructor hands the id, the parent
 * map key idMapJsonMap and three strings unchanged to the base class.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MapHDMobilMapJsonVersions extends MapHDMobilMapJsonVersionsBase  {

    public MapHDMobilMapJsonVersions() {
    }

    public MapHDMobilMapJsonVersions(Long id) {
        super(id);
    }

    public MapHDMobilMapJsonVersions(Long id, Long idMapJsonMap, String map_comment, String map_updated, String map_file) {
        super(id, idMapJsonMap, map_comment, map_updated, map_file);
    }

}
