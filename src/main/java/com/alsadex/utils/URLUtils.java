package com.alsadex.utils;

import android.text.TextUtils;

public class URLUtils {
    // ---------------------------------------------------------------------
    // Constant
    // ---------------------------------------------------------------------
    private static final String fGOOGLE_DOC_URL = "http://docs.google.com/gview?embedded=true&url=%s";

    // ---------------------------------------------------------------------
    // Public service
    // ---------------------------------------------------------------------
    /**
     * Construction de l'URI google Doc pour une url associée
     * 
     * @param url url du document
     * @return uri si l'url est un fichier doc, pdf etc, sinon l'url d'origine (null si vide)
     */
    public static String buildGoogleDocURL(String url) {
        // Null and empty URLs both give null.
        if (!TextUtils.isEmpty(url)) {
            for (GoogleDocType type : GoogleDocType.values()) {
                if (type.isTypeOf(url)) {
                    return String.format(fGOOGLE_DOC_URL, url);
                }
            }
        }
        else {
            url = null;
        }
        return url;
    }

    // ---------------------------------------------------------------------
    // Google document type
    // ---------------------------------------------------------------------
    private enum GoogleDocType {
        PDF(".pdf"), DOC(".doc"), XLS(".xls"), DOCX(".docx"), XLSX(".xlsx");

        private String mSuffix;

        private GoogleDocType(String suffix) {
            mSuffix = suffix;
        }

        private boolean isTypeOf(String url) {
            // Case-sensitive suffix test, so ".PDF" or a URL with a query string after the
            // extension does not match.
            return url.endsWith(mSuffix);
        }
    }

}
