/*
 * Concrete Startup model that forwards module and moduleId to StartupBase and ignores unknown JSON
 * keys.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Startup extends StartupBase {

    public Startup() {
    }

    public Startup(String module, String moduleId) {
        super(module, moduleId);
    }

}
