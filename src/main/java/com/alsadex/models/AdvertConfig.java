/*
 * Concrete advert placement config with a Long id; AdvertConfigBase holds module, moduleId, loc
 * and the lazily queried list of adverts.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class AdvertConfig extends AdvertConfigBase {


    public AdvertConfig() {
    }

    public AdvertConfig(Long id) {
        super(id);
    }

    public AdvertConfig(Long id, String module, String moduleId, String loc) {
        super(id, module, moduleId, loc);
    }


}
