package com.alsadex.requesters.instantane;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Real-time actions of an entity, sent to the URL its action names.
 */
public interface InstantaneService {

    @GET("/")
    Response getGuideMeResponse(
            @Query("id") String id,
            @Query("token") String token,
            @Query("idPhone") String idPhone,
            @Query("os") String os,
            @Query("lang") String lang);
}
