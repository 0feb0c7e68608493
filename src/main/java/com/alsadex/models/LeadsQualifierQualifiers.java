/*
 * Concrete entity for qualifier entries keyed by a String _id rather than a Long; each constructor
 * forwards its arguments unchanged to LeadsQualifierQualifiersBase, and this class declares no
 * fields of its own.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsQualifierQualifiers extends LeadsQualifierQualifiersBase{

    public LeadsQualifierQualifiers() {
    }

    public LeadsQualifierQualifiers(String _id) {
        super(_id);
    }

    public LeadsQualifierQualifiers(String _id, Long idLeadsQualifier, String unik, String value, String account_id, Boolean isCustom, Boolean isEditable, Long lastUpdate) {
        super(_id, idLeadsQualifier, unik, value, account_id, isCustom, isEditable, lastUpdate);
    }

    // KEEP METHODS - put your custom methods here

    // KEEP METHODS END
}
