/*
 * Concrete RootData entity that only forwards its constructors to RootDataBase and tells Jackson
 * to skip unknown JSON keys.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class RootData extends RootDataBase {

    public RootData() {
    }

    public RootData(Long id) {
        super(id);
    }

    public RootData(Long id, Boolean forceClearCache, String cacheId) {
        super(id, forceClearCache, cacheId);
    }

}
