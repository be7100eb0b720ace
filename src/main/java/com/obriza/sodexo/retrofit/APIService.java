/*
 * Declares the app's HTTP endpoints for Retrofit. Each method returns a Call that the caller
 * enqueues. The return type picks the envelope: RequestObjectResponse for one object and
 * RequestArrayResponse for lists. GET calls send their values as query parameters, FormUrlEncoded
 * POSTs send them as form fields, and the two Multipart POSTs send them as parts so images can be
 * uploaded. Paths are relative, so they join the base URL the Retrofit instance was built with.
 */
package com.obriza.sodexo.retrofit;

import com.obriza.sodexo.model.RequestArrayResponse;
import com.obriza.sodexo.model.RequestObjectResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The app's API. Every call but login carries the user's API token; every answer is the
 * error_code / error_msg / data envelope.
 */
public interface APIService {

    /**
     * The only call without an apitoken; its data holds the user whose token all the other calls
     * use.
     */
    @FormUrlEncoded
    @POST("login")
    Call<RequestObjectResponse> login(@Field("username") String username, @Field("password") String password);

    @FormUrlEncoded
    @POST("password")
    Call<RequestObjectResponse> changePassword(@Field("apitoken") String apitoken, @Field("password") String password, @Field("new_password") String newPassword);

    @FormUrlEncoded
    @POST("logout")
    Call<RequestObjectResponse> logout(@Field("apitoken") String apitoken);

    /**
     * Sends the device's push token together with the user's apitoken.
     */
    @FormUrlEncoded
    @POST("updatetoken")
    Call<RequestObjectResponse> updateToken(@Field("apitoken") String apitoken, @Field("token") String token);

    @GET("sections")
    Call<RequestArrayResponse> sodexoSections(@Query("apitoken") String apitoken);

    /**
     * category filters the list; AutodesarrolloFragment sends 0 when no category was given.
     */
    @GET("articles")
    Call<RequestArrayResponse> articles(@Query("apitoken") String apitoken, @Query("category") int category);

    @GET("article")
    Call<RequestObjectResponse> article(@Query("apitoken") String apitoken, @Query("id") int id);

    /**
     * username and password travel in the query string, and ChatFragment only ever asks for page
     * 0.
     */
    @GET("conversation")
    Call<RequestArrayResponse> conversation(@Query("apitoken") String apitoken, @Query("page") int page, @Query("username") String username, @Query("password") String password);

    /**
     * Same path as the GET above; the HTTP method tells the two apart.
     */
    @FormUrlEncoded
    @POST("conversation")
    Call<RequestObjectResponse> sendConversation(@Field("apitoken") String apitoken, @Field("message") String message);

    @GET("competitions")
    Call<RequestArrayResponse> competitions(@Query("apitoken") String apitoken);

    @GET("competition")
    Call<RequestObjectResponse> competition(@Query("apitoken") String apitoken, @Query("id") int id);

    @FormUrlEncoded
    @POST("vote")
    Call<RequestObjectResponse> participationVote(@Field("apitoken") String apitoken, @Field("participation_id") int participationId);

    /**
     * Text parts are RequestBody, so they are sent as they are. The image is a ready-made
     * MultipartBody.Part that carries its own field name and file name.
     */
    @Multipart
    @POST("participation")
    Call<RequestObjectResponse> sendParticipation(@Part("apitoken") RequestBody apitoken, @Part("competition_id") int competitionId, @Part("title") RequestBody title, @Part("workplace") RequestBody workplace, @Part MultipartBody.Part image);

    /**
     * social picks which products to list, matching Product.social, which is 1 for a social cause.
     */
    @GET("products")
    Call<RequestArrayResponse> products(@Query("apitoken") String apitoken, @Query("social") int social);

    /**
     * Takes up to four image parts, and Retrofit leaves out a part passed as null.
     */
    @Multipart
    @POST("products")
    Call<RequestObjectResponse> productCreate(@Part("apitoken") RequestBody apitoken, @Part("title") RequestBody title, @Part("description") RequestBody description, @Part("price") RequestBody price, @Part("workplace") RequestBody workplace, @Part("phone") RequestBody phone, @Part("email") RequestBody email, @Part("social") int social, @Part MultipartBody.Part image1, @Part MultipartBody.Part image2, @Part MultipartBody.Part image3, @Part MultipartBody.Part image4);

    @FormUrlEncoded
    @POST("venderganar")
    Call<RequestObjectResponse> venderganar(@Field("apitoken") String apitoken, @Field("name") String name, @Field("institucion") String institucion, @Field("phone") String phone, @Field("email") String email, @Field("servicio") String servicio, @Field("oportunidad") String oportunidad);

    @GET("popups")
    Call<RequestArrayResponse> popups(@Query("apitoken") String apitoken);

    @GET("autodesarrollo/categories")
    Call<RequestArrayResponse> autodesarrolloCategories(@Query("apitoken") String apitoken);

    @GET("challenges")
    Call<RequestArrayResponse> challenges(@Query("apitoken") String apitoken, @Query("category") int category);

    @GET("challenges/user")
    Call<RequestArrayResponse> userChallenges(@Query("apitoken") String apitoken, @Query("category") int category);

    /**
     * Sends one chosen answer: the reto's id and the id of the chosen RetoResponse.
     */
    @FormUrlEncoded
    @POST("challenges/response")
    Call<RequestObjectResponse> challengeResponse(@Field("apitoken") String apitoken, @Field("challenge_id") int challengeId, @Field("response_id") int responseId);

    @GET("challenges/categories")
    Call<RequestArrayResponse> challengeCategories(@Query("apitoken") String apitoken);
}
