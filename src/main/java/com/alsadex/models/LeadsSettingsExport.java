/*
 * Concrete export-settings entity: it only adds constructors that pass their arguments to
 * LeadsSettingsExportBase, where fields, relation and DAO calls live.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsSettingsExport extends LeadsSettingsExportBase {

    public LeadsSettingsExport() {
        super();
    }

    public LeadsSettingsExport(Long id) {
        super(id);
    }

    public LeadsSettingsExport(Long id, Long idSettings, String name, String background, String color, Boolean enabled) {
        super(id, idSettings, name, background, color, enabled);
    }

}
