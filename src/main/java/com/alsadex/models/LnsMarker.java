/*
 * Marker model that adds only constructors, forwarding id, module id, code and url to
 * LnsMarkerBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsMarker extends LnsMarkerBase {

    public LnsMarker() {
    }

    public LnsMarker(Long id) {
        super(id);
    }

    public LnsMarker(Long id, String idModule, String code, String url) {
        super(id, idModule, code, url);
    }

}
