package com.alsadex.modules.badge;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the badge server's XML answer down to the text that BadgeParser splits.
 */
public abstract class BadgeHandler extends DefaultHandler {

    public abstract String getContent();

    /**
     * The answer's text content, trimmed: the badge fields joined by ";", or ERROR, AUTHERROR or
     * NOTEXIST.
     */
    public static class TechBadgeHandler extends BadgeHandler {
        private final StringBuilder mContent = new StringBuilder();

        @Override
        public void characters(char[] ch, int start, int length) {
            mContent.append(ch, start, length);
        }

        @Override
        public String getContent() {
            return mContent.toString().trim();
        }
    }
}
