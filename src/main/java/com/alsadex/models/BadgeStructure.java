/*
 * Concrete badge structure entity whose constructors forward to BadgeStructureBase, plus string
 * constants named after the type and displayCode constructor arguments; Jackson skips unknown JSON
 * keys when reading it.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BadgeStructure extends BadgeStructureBase {

    public BadgeStructure() {
        super();
    }

    public BadgeStructure(Long id) {
        super(id);
    }

    public BadgeStructure(Long id,
                          String idStructure,
                          String type,
                          String displayCode) {
        super(id, idStructure, type, displayCode);
    }

    /**
     * Values named for the type field, each a barcode or QR code format; compare them with equals,
     * as they are Strings.
     */
    public static final String DISPLAY_TYPE_CODE128 = "code128";
    public static final String DISPLAY_TYPE_CODE39 = "code39";
    public static final String DISPLAY_TYPE_QRCODE = "qrcode";

    /**
     * Values named for displayCode; these are Strings as well, so compare them with equals, not
     * ==.
     */
    public static final String DISPLAY_CODE_TOP = "top";
    public static final String DISPLAY_CODE_BOTTOM = "bottom";
    public static final String DISPLAY_CODE_TWICE = "twice";
    public static final String DISPLAY_CODE_NONE = "none";
}
