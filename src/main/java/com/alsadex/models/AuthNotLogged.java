/*
 * Concrete entity whose constructors only pass their arguments, in the same order, to
 * AuthNotLoggedBase; Jackson skips unknown JSON keys when reading it.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthNotLogged extends AuthNotLoggedBase {

    public AuthNotLogged() {
        super();
    }

    public AuthNotLogged(Long id) {
        super(id);
    }

    public AuthNotLogged(Long eventId,
                     Long id,
                     String locked,
                     String title,
                     String description,
                     String button) {
        super(eventId, id, locked, title, description, button);
    }
}
