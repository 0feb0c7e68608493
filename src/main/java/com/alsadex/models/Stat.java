/*
 * Concrete Stat entity that forwards id, code, timestamp and data to StatBase and ignores unknown
 * JSON keys.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class Stat extends StatBase {

    public Stat() {
    }

    public Stat(Long id) {
        super(id);
    }

    public Stat(Long id, String code, Long timestamp, String data) {
        super(id, code, timestamp, data);
    }

}
