/*
 * Concrete Splash entity that only forwards its constructors to SplashBase, adding no fields or
 * behavior.
 */
package com.alsadex.models;

public class Splash extends SplashBase{

    
public Splash() {
}

public Splash(String id) {
    super( id);
}

public Splash(String id, String campaignName, String imageUrl, String target, Integer time, Integer sort, Long eventId) {
    super( id,campaignName,imageUrl,target,time,sort,eventId);

}

}
