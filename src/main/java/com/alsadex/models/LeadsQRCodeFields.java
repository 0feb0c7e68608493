/*
 * Concrete QR code field entity that adds only constructors to LeadsQRCodeFieldsBase, forwarding
 * either an id or the full set of column values; Jackson skips unknown JSON properties when
 * reading it.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A field of the leads QR code
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LeadsQRCodeFields extends LeadsQRCodeFieldsBase {

    public LeadsQRCodeFields() {
    }

    public LeadsQRCodeFields(Long id) {
        super(id);
    }

    public LeadsQRCodeFields(Long id, Long idLeadsQRCode, String type, String label, Boolean isInQrcode, Boolean isEditable, Boolean isDisplayed, Boolean isExported, Integer orderExport) {
        super(id, idLeadsQRCode, type, label, isInQrcode, isEditable, isDisplayed, isExported, orderExport);
    }
}
