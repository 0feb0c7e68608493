/*
 * Adds string constants for connector types to the AuthLoginConnectorsBase entity. Its
 * three-argument constructor forwards idEvent, tp and prio unchanged.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * When JSON is read into this class, unknown properties are skipped rather than causing an error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)

public class AuthLoginConnectors extends AuthLoginConnectorsBase {

    public static final String TYPE_NATIVE = "native";
    public static final String TYPE_FACEBOOK = "facebook";
    public static final String TYPE_GOOGLE = "gmail";
    public static final String TYPE_LINKEDIN = "linkedin";

    public AuthLoginConnectors() {
    }

    public AuthLoginConnectors(Long idEvent, String tp, Integer prio) {
        super(idEvent, tp, prio);
    }

}
