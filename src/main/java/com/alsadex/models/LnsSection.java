/*
 * Section model that uses its name as its string form and derives a short uppercase label from it.
 */
package com.alsadex.models;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsSection extends LnsSectionBase {

    public LnsSection() {
    }

    public LnsSection(Long id) {
        super(id);
    }

    public LnsSection(Long id, String idStructure, Integer prio, Integer columns, String name) {
        super(id, idStructure, prio, columns, name);
    }

    @Override
    public String toString() {
        return getName();
    }

    public String getAbbreviationName() {
        if (TextUtils.isEmpty(name)) {
            return null;
        }

        // Keeps at most three characters: a name of "Agenda" gives "AGE" and "AB" gives "AB"; a
        // null or empty name returned null above.
        return name.substring(0, Math.min(3, name.length())).toUpperCase();
    }

}
