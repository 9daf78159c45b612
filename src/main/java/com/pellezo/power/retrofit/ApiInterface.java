/*
 * Declares the Retrofit endpoints used with ApiClient. Each method takes its target address as an
 * @Url argument, so a single interface serves many endpoints, and an absolute URL overrides the
 * base URL. A request body is sent either as a raw string with a header map, or as form fields
 * built from a map when @FormUrlEncoded is present.
 */
package com.pellezo.power.retrofit;

import com.pellezo.power.model.APITokenModel;
import com.pellezo.power.model.BrandsListModel;
import com.pellezo.power.model.NotificationResponseModel;
import com.pellezo.power.model.brandsList.BrandListResponceModel;
import com.pellezo.power.model.mastersList.MasterListResponceModel;
import com.pellezo.power.model.partsList.PartListResponceModel;
import com.pellezo.power.model.partsList.SearchPartListResponceModel;
import com.pellezo.power.model.sellingList.SellingListResponceModel;
import com.pellezo.power.model.stockList.StockListResponceModel;
import com.pellezo.power.pojos.read_razor_orderid.Response;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ApiInterface {
    /**
     * Returns the raw body text. With ApiClient, the scalars converter handles the String result.
     */
    @GET
    Call<String> getQuery(@Url String getURL);

    /**
     * Call<Object> lets Gson turn the JSON into generic maps, lists, strings, numbers and booleans
     * instead of a model class.
     */
    @POST
    Call<Object> callApi(@Body String body, @HeaderMap Map<String, String> headers, @Url String url);

    /**
     * The reply parses into read_razor_orderid.Response. The Authorization value is sent exactly
     * as given, so the caller supplies any prefix.
     */
    @FormUrlEncoded
    @POST
    Call<Response> getRazorToken(@Header("Authorization") String authorization, @Url String getURl, @FieldMap Map<String, String> data);

    /**
     * Overload without a header. The next one adds an Authorization header from its first
     * argument, and Java picks between them by argument count.
     */
    @FormUrlEncoded
    @POST
    Call<String> QueryGenericMap(@Url String getURl, @FieldMap Map<String, String> data);

    @FormUrlEncoded
    @POST
    Call<String> QueryGenericMap(@Header("Authorization")String token,@Url String getURl, @FieldMap Map<String, String> data);

    /**
     * The txn_history Response is written in full because the imported name Response already
     * refers to the payment-token model.
     */
    @FormUrlEncoded
    @POST
    Call<com.pellezo.power.pojos.txn_history.Response> getTxnHistory(@Header("Authorization") String authorization, @Url String getURl, @FieldMap Map<String, String> data);

    @GET
    Call<APITokenModel> GetToken(@Url String getURL);

    /**
     * The String body is sent as plain text by the scalars converter. Each entry of the header map
     * becomes one request header.
     */
    @POST
    Call<MasterListResponceModel> QueryMastersList(@Body String requestBody, @HeaderMap HashMap<String, String> header, @Url String getURL);

    @POST
    Call<BrandListResponceModel> QueryTypeList(@Body String requestBody, @HeaderMap HashMap<String, String> header, @Url String getURL);

    @POST
    Call<PartListResponceModel> QueryParts(@Body String requestBody, @HeaderMap HashMap<String, String> header, @Url String getURL);


    @POST
    Call<SearchPartListResponceModel> QuerySearchParts(@Body String requestBody, @HeaderMap HashMap<String, String> header, @Url String getURL);

    @POST
    Call<StockListResponceModel> QueryStock(@Body String requestBody, @HeaderMap HashMap<String, String> header, @Url String getURL);

    @POST
    Call<SellingListResponceModel> QuerySellingPrice(@Body String requestBody, @HeaderMap HashMap<String, String> header, @Url String getURL);

    @GET
    Call<BrandsListModel> GetBrandImages(@Url String getURl);

    @FormUrlEncoded
    @POST
    Call<NotificationResponseModel> NotificationRead(@Header("Authorization")String token,@Url String getURl,@FieldMap Map<String, String> data);
}
