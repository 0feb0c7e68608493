/*
 * Concrete qualifier class whose three constructors forward unchanged to
 * LeadsSettingsQualifierBase, which casts itself to this type when calling its DAO.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsSettingsQualifier extends LeadsSettingsQualifierBase {
    public LeadsSettingsQualifier() {
    }

    public LeadsSettingsQualifier(Long id) {
        super(id);
    }

    public LeadsSettingsQualifier(Long id, Long idSettings, String name, String background, String color, Boolean enabled) {
        super(id, idSettings, name, background, color, enabled);
    }
}
