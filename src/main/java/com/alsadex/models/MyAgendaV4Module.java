/*
 * Concrete agenda module type that only adds constructors passing their arguments to
 * MyAgendaV4ModuleBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MyAgendaV4Module extends MyAgendaV4ModuleBase {

    public MyAgendaV4Module() {
    }

    public MyAgendaV4Module(String id) {
        super(id);
    }

    public MyAgendaV4Module(String id, String display, String type, String name, Boolean isAvailable, String webapp) {
        super(id, display, type, name, isAvailable, webapp);
    }
}
