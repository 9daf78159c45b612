/*
 * Declares two Retrofit part calls: a form-encoded POST to cart/index with the token and a field
 * map, and a part query that takes a header map and a body string and returns
 * PartListResponceModel.
 */
package com.pellezo.power.data.networking;

import com.pellezo.power.model.partsList.PartListResponceModel;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface PartsApi {
    @FormUrlEncoded
    @POST("cart/index")
    retrofit2.Call<String> checkInCart(
            @Header("Authorization") String token,
            @FieldMap Map<String, String> param);

    @POST("part/index")
    retrofit2.Call<PartListResponceModel> getParts(
            @HeaderMap HashMap<String, String> headers,
            @Body String object
    );
}
