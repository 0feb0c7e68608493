package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Concrete key/value row under a QR code field; its state and persistence come from
 * LeadsQRCodeFieldsListBase.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsQRCodeFieldsList extends LeadsQRCodeFieldsListBase{

    public LeadsQRCodeFieldsList() {
    }

    public LeadsQRCodeFieldsList(Long id) {
        super(id);
    }

    /**
     * Arguments are passed to the base constructor in column order.
     */
    public LeadsQRCodeFieldsList(Long id, Long idLeadsQRCodeFields, String key, String value) {
        super(id, idLeadsQRCodeFields, key, value);
    }

    // KEEP METHODS - put your custom methods here

    // KEEP METHODS END
}
