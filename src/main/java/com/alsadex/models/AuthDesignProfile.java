/*
 * Concrete design profile that ties a set of style strings to an event id. The strings cover
 * content, buttons, tabs, the header, the visit area, forms and sections. All state and behaviour
 * sit in AuthDesignProfileBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class AuthDesignProfile extends AuthDesignProfileBase {

    public AuthDesignProfile() {
    }

    public AuthDesignProfile(Long id) {
        super(id);
    }

    /**
     * Takes eventId before id and passes all 25 values to the base in the same order. Most are
     * Strings, so two swapped arguments still compile.
     */
    public AuthDesignProfile(Long eventId, Long id, String backgroundContent, String textContent, String buttonContent, String textButtonContent, String iconButtonContent, String unselectedTab, String textUnselectedTab, String backgroundHeader, String textHeader, String buttonHeader, String textButtonHeader, String lockedButtonHeader, String iconLockedButtonHeader, String myVisitBackground, String textMyVisit, String buttonMyVisit, String textButtonMyVisit, String buttonForm, String textButtonForm, String inputForm, String placeholderInputForm, String textInputForm, String textSection) {
        super(eventId, id, backgroundContent, textContent, buttonContent, textButtonContent, iconButtonContent, unselectedTab, textUnselectedTab, backgroundHeader, textHeader, buttonHeader, textButtonHeader, lockedButtonHeader, iconLockedButtonHeader, myVisitBackground, textMyVisit, buttonMyVisit, textButtonMyVisit, buttonForm, textButtonForm, inputForm, placeholderInputForm, textInputForm, textSection);
    }
}
