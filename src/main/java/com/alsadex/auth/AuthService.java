package com.alsadex.auth;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

/**
 * The accounts API (RestAdapterFactory.buildAuthRestService). Token answers hold access_token and
 * refresh_token.
 */
public interface AuthService {

    @FormUrlEncoded
    @POST("/auth/login")
    Map<String, Object> login(@Field("login") String login, @Field("password") String password);

    @FormUrlEncoded
    @POST("/auth/profile/login")
    Map<String, Object> loginProfile(@Field("login") String login, @Field("password") String password,
                                     @Field("connector") String connector, @Field("params") String params);

    @FormUrlEncoded
    @POST("/auth/signup")
    Map<String, Object> signUp(@Field("login") String login, @Field("password") String password,
                               @Field("firstname") String firstName, @Field("lastname") String lastName);

    /**
     * Body: {"structureId": ..., "fields": {field id: value}}.
     */
    @POST("/auth/profile/signup")
    Response signUpProfile(@Body Map<String, Object> body);

    @FormUrlEncoded
    @POST("/auth/confirm")
    Response confirmationCode(@Field("login") String login, @Field("password") String password, @Field("code") String code);

    @FormUrlEncoded
    @POST("/auth/refresh")
    JsonNode refreshToken(@Field("refresh_token") String refreshToken);

    /**
     * {"structure": ..., "user": ...} of the signed-in user.
     */
    @GET("/auth/profile")
    Response getProfile();

    @POST("/auth/signout")
    Response signout(@Body Map<String, Object> empty);

    /**
     * Consumes a leads licence for the signed-in profile; "{}" when granted.
     */
    @POST("/auth/leads/licence/profile")
    Response loginLeadsWithProfile(@Body Map<String, Object> empty);
}
