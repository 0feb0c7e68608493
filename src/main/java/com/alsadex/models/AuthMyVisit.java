/*
 * Concrete visit entity that only adds constructors, each passing its arguments unchanged to
 * AuthMyVisitBase.
 */
package com.alsadex.models;

public class AuthMyVisit extends AuthMyVisitBase {

    public AuthMyVisit() {
        super();
    }

    public AuthMyVisit(Long id) {
        super(id);
    }

    public AuthMyVisit(Long eventId,
                       Long id,
                       String text,
                       String button) {
        super(eventId, id, text, button);
    }
}
