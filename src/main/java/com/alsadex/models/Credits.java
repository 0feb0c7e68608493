/*
 * Concrete credits model whose constructors only pass their arguments, in order, to CreditsBase.
 * Unknown JSON properties are ignored on read.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Credits extends CreditsBase {

    public Credits() {
    }

    public Credits(String _id) {
        super(_id);
    }

    public Credits(String _id, String icon, String text, String link, String banner, String bannerLink, String bannerColor) {
        super(_id, icon, text, link, banner, bannerLink, bannerColor);
    }

}
