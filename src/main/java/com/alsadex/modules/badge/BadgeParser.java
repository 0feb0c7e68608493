/*
 * Turns a semicolon-separated badge string into a GenericBadge, with TechEventBadgeParser as the
 * concrete format.
 */
package com.alsadex.modules.badge;

import timber.log.Timber;

public abstract class BadgeParser {

    public abstract GenericBadge parse(String contentBadge);

    public static class TechEventBadgeParser extends BadgeParser{
        @Override
        public GenericBadge parse( String contentBadge) {
            GenericBadge ret = new GenericBadge();

            // Order is code, name, first name, type, mail, tel; a short string fills the leading
            // fields, leaves the rest null and logs. split drops trailing empties, so A;B;;;;
            // yields two values.
            String[] values = contentBadge.split(";");
            try {
                ret.setCode(values[0]);
                ret.setName(values[1]);
                ret.setFirstName(values[2]);
                ret.setType(values[3]);
                ret.setMail(values[4]);
                ret.setTel(values[5]);
            } catch (ArrayIndexOutOfBoundsException e) {
                Timber.e(e, "ArrayIndexOutOfBoundsException while parsing techEvent badge with content %s", contentBadge);
            }
            return ret;
        }
    }

}
