/*
 * Concrete campaign entity keyed by a String id, the key Advert.getCampaign loads by; its
 * constructors pass every value to AdvertCampaignBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown=true)
public class AdvertCampaign extends AdvertCampaignBase {

    public AdvertCampaign() {
    }

    public AdvertCampaign(String id) {
        super(id);
    }

    public AdvertCampaign(String id, String name, String targetType, String target, String src) {
        super(id, name, targetType, target, src);
    }


}
