/*
 * Web link module entity that adds string constants for the displayOption values and passes its
 * constructors to WebLinkModuleBase, keeping the argument order id, name, type, isEnabled, url,
 * displayOption.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WebLinkModule extends WebLinkModuleBase {

    public static final String DISPLAY_OPTION_BROWSER = "browser";
    public static final String DISPLAY_OPTION_APPANDBUTTON = "appAndButton";
    public static final String DISPLAY_OPTION_APP = "app";

    public WebLinkModule() {
    }

    public WebLinkModule(String id) {
        super(id);
    }

    public WebLinkModule(String id, String name, String type, String isEnabled, String url, String displayOption) {
        super(id, name, type, isEnabled, url, displayOption);
    }
}
