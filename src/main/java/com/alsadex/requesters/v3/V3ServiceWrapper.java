/*
 * Keeps the V3Service given to its constructor in a private field.
 */
package com.alsadex.requesters.v3;

public class V3ServiceWrapper {

    private V3Service mService;

    public V3ServiceWrapper(final V3Service service) {
        mService = service;
    }

}
