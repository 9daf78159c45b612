/*
 * Declares the Retrofit endpoints for two server-side item lists, wishlist and
 * customer-favourite-item, each with index, save and delete calls. Every call is a POST that
 * carries the caller's token in the Authorization header and returns the raw reply body as a
 * String. Only the two save calls send a body, as form-encoded fields built from the given map.
 */
package com.pellezo.power.data.networking;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface BookmarkApi {
    @POST("customer-favourite-item/delete")
    retrofit2.Call<String> deleteRepeatOrder(
            @Header("Authorization") String token);

    @POST("wishlist/delete")
    retrofit2.Call<String> deleteWishlist(
            @Header("Authorization") String token);

    @POST("customer-favourite-item/index")
    retrofit2.Call<String> getRepeatOrders(
            @Header("Authorization") String token);

    @POST("wishlist/index")
    retrofit2.Call<String> getWishlist(
            @Header("Authorization") String token);

    @FormUrlEncoded
    @POST("customer-favourite-item/save")
    retrofit2.Call<String> saveRepeatOrder(
            @Header("Authorization") String token,
            @FieldMap Map<String, String> param
    );

    @FormUrlEncoded
    @POST("wishlist/save")
    retrofit2.Call<String> saveWishlist(
            @Header("Authorization") String token,
            @FieldMap Map<String, String> param);

}
