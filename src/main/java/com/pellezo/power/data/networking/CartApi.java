/*
 * Declares the Retrofit endpoints the cart repository uses: saving, listing, counting and deleting
 * cart entries, reverting a sale order, and querying part details. Most calls authenticate with a
 * single Authorization header and return the raw reply as a String. The part query instead takes a
 * whole header map and a body string, and its reply is converted to PartListResponceModel.
 */
package com.pellezo.power.data.networking;

import com.pellezo.power.model.partsList.PartListResponceModel;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface CartApi {
    @FormUrlEncoded
    @POST("cart/save")
    Call<String> saveToCart(
            @Header("Authorization") String token,
            @FieldMap Map<String, String> param
    );

    /**
     * Same endpoint as getCartItems; the two differ only in how their callers read the reply.
     */
    @POST("cart/index")
    Call<String> getCartCount(
            @Header("Authorization") String token
    );

    @FormUrlEncoded
    @POST("cart/delete")
    Call<String> clearCart(
            @Header("Authorization") String token,
            @FieldMap Map<String, String> param
    );

    @FormUrlEncoded
    @POST("sale-order-revert-process")
    Call<String> clearOrder(
            @Header("Authorization") String token,
            @FieldMap Map<String, String> param
    );

    @POST("part/index")
    Call<PartListResponceModel> getCartItemDetails(
            @HeaderMap HashMap<String, String> headers,
            @Body String object
    );

    @POST("cart/index")
    Call<String> getCartItems(
            @Header("Authorization") String token
    );

}
