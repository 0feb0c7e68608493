/*
 * Module entity subclass that adds a constant module name and a check of the stored leads settings
 * mode.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;
import com.alsadex.utils.BooleanUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsModule extends LeadsModuleBase {

    public static final String MODULE_NAME = "leads";

    public LeadsModule() {
    }

    public LeadsModule(String id) {
        super(id);
    }

    public LeadsModule(String id, String type, String name, Boolean isAvailable, Long idSettings, Long idQRCode, Long idQualifier, Long idExport) {
        super(id, type, name, isAvailable, idSettings, idQRCode, idQualifier, idExport);
    }

    public static boolean isConnectedToProfile() {
        // unique() expects at most one settings row; greenDAO throws DaoException when several
        // exist. The result is true only when a row exists and its mode equals "profil"; a null
        // mode gives false.
        final LeadsSettings settings = (LeadsSettings) Application.getInstance().getCurrentDaoSession().getLeadsSettingsDao().queryBuilder().unique();
        return settings != null && BooleanUtils.falseIfNull("profil".equals(settings.getMode()));
    }
}
