/*
 * Concrete profile menu entry that adds constructors forwarding to AuthProfileMenuBase and a set
 * of type strings; Jackson skips unknown JSON keys when reading it.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthProfileMenu extends AuthProfileMenuBase {

    public AuthProfileMenu() {
        super();
    }

    public AuthProfileMenu(Long idEvent,
                           String type,
                           String text,
                           Integer prio) {
        super(idEvent, type, text, prio);
    }

    /**
     * Type strings for menu entries; compare them with getType() using equals, since they are
     * Strings, not enum values.
     */
    public static final String TYPE_PROFILE = "profil";
    public static final String TYPE_BADGE = "badge";
    public static final String TYPE_MY_AGENDA = "myagenda";
    public static final String TYPE_MY_VISIT = "myvisit";
    public static final String TYPE_SETTINGS = "settings";
    public static final String TYPE_MESSAGES = "messages";
}
