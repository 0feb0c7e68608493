/*
 * Concrete leads-settings entity: it only adds constructors that hand every argument unchanged to
 * LeadsSettingsLeadsBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsSettingsLeads extends LeadsSettingsLeadsBase {

    public LeadsSettingsLeads() {
        super();
    }

    public LeadsSettingsLeads(Long id) {
        super(id);
    }

    public LeadsSettingsLeads(Long id, Long idSettings, String name, String background, String color, Boolean enabled) {
        super(id, idSettings, name, background, color, enabled);
    }

}
