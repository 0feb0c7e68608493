/*
 * String constants naming JSON and HTML files, plus the extension used for static HTML files.
 */
package com.alsadex.modules.maphdm;

public class Constants {
    public static final String POI_FILE = "pois.json";
    public static final String FILTER_FILE = "filters.json";
    public static final String IMPRINT_FILE = "imprint.htm";
    public static final String STATIC_FILE_EXTENSION = ".html";
}
