/*
 * Concrete registration entity whose constructors forward their arguments unchanged to
 * AuthentRegistrationBase: none, the id alone, or event id, id, submit label, cnilDeclaration and
 * the three cgu fields.
 */
package com.alsadex.models;

public class AuthentRegistration extends AuthentRegistrationBase {

    public AuthentRegistration() {
        super();
    }

    public AuthentRegistration(Long id) {
        super(id);
    }

    public AuthentRegistration(Long eventId,
                               Long id,
                               String submitLabel,
                               String cnilDeclaration,
                               String cguLabel,
                               String cguUrl,
                               String cguText) {
        super(eventId, id, submitLabel, cnilDeclaration, cguLabel, cguUrl, cguText);
    }
}
