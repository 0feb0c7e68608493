/*
 * Concrete root entity with no members of its own; its constructors forward to the base class,
 * whose delete, update and refresh cast to this type.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MapHDMobilMapJsonRoot extends MapHDMobilMapJsonRootBase  {

    public MapHDMobilMapJsonRoot() {
    }

    public MapHDMobilMapJsonRoot(Long id) {
        super(id);
    }

    public MapHDMobilMapJsonRoot(Long id, String instance, String customer_name) {
        super(id, instance, customer_name);
    }

}
