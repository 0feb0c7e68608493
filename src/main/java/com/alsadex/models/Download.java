/*
 * Concrete download model whose constructors pass a URL and an optional status flag to
 * DownloadBase. Unknown JSON properties are ignored.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Download extends DownloadBase {

    public Download() {
    }

    public Download(String url) {
        super(url);
    }

    public Download(String url, Boolean statusToDownload) {
        super(url, statusToDownload);
    }

}
