/*
 * Concrete module entity that adds nothing to MapHDMobilModuleBase; its constructors forward to
 * the base ones, and it is the type the base class casts itself to for DAO calls.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MapHDMobilModule extends MapHDMobilModuleBase {


    public MapHDMobilModule() {
    }

    public MapHDMobilModule(String id) {
        super(id);
    }

    public MapHDMobilModule(String id, String type, String name, Boolean isAvailable, String url, Boolean readyToDownload, String list, Integer zoom, Integer floor, Boolean route) {
        super(id, type, name, isAvailable, url, readyToDownload, list, zoom, floor, route);
    }

}
