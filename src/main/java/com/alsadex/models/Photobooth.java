/*
 * Photobooth entity that turns the sendPicture text into one of three int codes.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Photobooth extends PhotoboothBase {
    public static final int SEND_PICTURE_TYPE_ALL = 4;
    public static final int SEND_PICTURE_TYPE_SHARED = 1;
    public static final int SEND_PICTURE_TYPE_NONE = 8;

    public Photobooth(String id, String name, Boolean cgu, String cguText, Boolean intro, String introText,
                      String sendPicture, String pictures, Boolean isEnabled, String shareText) {
        super(id, name, cgu, cguText, intro, introText, sendPicture, pictures, isEnabled, shareText);
    }

    public Photobooth() {
    }

    public Photobooth(String id) {
        super(id);
    }

    /**
     * The comparison is made on the literal, so a null sendPicture is safe: "all" gives 4, "none"
     * gives 8, and anything else, including null or an unknown word, gives 1.
     */
    public int getSendPictureType() {
        if ("all".equals(sendPicture)) {
            return SEND_PICTURE_TYPE_ALL;
        } else if ("none".equals(sendPicture)) {
            return SEND_PICTURE_TYPE_NONE;
        } else {
            return SEND_PICTURE_TYPE_SHARED;
        }
    }
}
