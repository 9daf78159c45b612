/*
 * Wraps the bookmark endpoints so that each method starts an asynchronous request with the stored
 * token and returns a fresh MutableLiveData, which the Retrofit callback fills later. Save and
 * delete calls publish the parsed reply JSON. The two list calls turn a comma-separated string of
 * item codes into a Set. In every method a null value marks a failed call or an unreadable reply.
 */
package com.pellezo.power.data.repo;

import androidx.lifecycle.MutableLiveData;

import com.pellezo.power.app.MyApplication;
import com.pellezo.power.data.networking.BookmarkApi;
import com.pellezo.power.retrofit.ApiClient;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookmarkRepository {
    private final BookmarkApi bookmarkApi;
    /**
     * Captured once when the repository is built, so a token stored in preferences afterwards is
     * not seen by this instance.
     */
    private final String token;

    public BookmarkRepository() {
        bookmarkApi = new ApiClient().getRetrofitInstance().create(BookmarkApi.class);
        token = MyApplication.getInstance().getAppPreference().getToken();
    }

    /**
     * Posts the form fields to the favourite-item save endpoint. The returned LiveData gets the
     * parsed reply JSON, or null when the call fails or the body is not valid JSON. An
     * unsuccessful HTTP status sets no value at all; setValue here relies on the callback running
     * on the main thread.
     */
    public MutableLiveData<JSONObject> saveRepeatOrder(Map<String, String> params) {
        MutableLiveData<JSONObject> liveData = new MutableLiveData<>();
        bookmarkApi.saveRepeatOrder(
                token,
                params
        ).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (response.isSuccessful()) liveData.setValue(new JSONObject(response.body()));
                } catch (JSONException e) {
                    e.printStackTrace();
                    liveData.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                liveData.setValue(null);
            }
        });

        return liveData;
    }

    /**
     * Same flow as saveRepeatOrder, against the wishlist save endpoint.
     */
    public MutableLiveData<JSONObject> saveWishlist(Map<String, String> params) {
        MutableLiveData<JSONObject> liveData = new MutableLiveData<>();
        bookmarkApi.saveWishlist(
                token,
                params
        ).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (response.isSuccessful()) liveData.setValue(new JSONObject(response.body()));
                } catch (JSONException e) {
                    e.printStackTrace();
                    liveData.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                liveData.setValue(null);
            }
        });

        return liveData;
    }

    /**
     * Loads the favourite item codes as a Set. It yields null for a failed call, an unsuccessful
     * status or any parsing error, and an empty set when the server reports success false.
     */
    public MutableLiveData<Set<String>> getRepeatOrders() {
        MutableLiveData<Set<String>> liveData = new MutableLiveData<>();
        bookmarkApi.getRepeatOrders(
                token
        ).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject j = new JSONObject(response.body());
                        Set<String> set = new HashSet<String>();
                        if (j.getBoolean("success")) {
                            // The codes arrive as one comma-separated string. For example,
                            // "A1,B2,A1" splits into three parts and the set keeps A1 and B2. An
                            // empty string splits into one empty element, so the set then holds
                            // "".
                            String array = j.getString("repeat_order_item_codes");
                            List<String> list = Arrays.asList(array.split(","));
                            set.addAll(list);
                            liveData.setValue(set);
                        } else {
                            liveData.setValue(set);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        liveData.setValue(null);
                    }
                } else liveData.setValue(null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                liveData.setValue(null);
            }
        });

        return liveData;
    }

    /**
     * Mirrors getRepeatOrders but reads the wishlist_item_codes field instead.
     */
    public MutableLiveData<Set<String>> getWishlist() {
        MutableLiveData<Set<String>> liveData = new MutableLiveData<>();
        bookmarkApi.getWishlist(
                token
        ).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        JSONObject j = new JSONObject(response.body());
                        Set<String> set = new HashSet<String>();
                        if (j.getBoolean("success")) {
                            String array = j.getString("wishlist_item_codes");
                            List<String> list = Arrays.asList(array.split(","));
                            set.addAll(list);
                            liveData.setValue(set);
                        } else {
                            liveData.setValue(set);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        liveData.setValue(null);
                    }
                } else liveData.setValue(null);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                liveData.setValue(null);
            }
        });

        return liveData;
    }

    /**
     * Calls the wishlist delete endpoint with only the token, so the request names no item. The
     * reply is handled the same way as in saveWishlist.
     */
    public MutableLiveData<JSONObject> deleteWishlist() {
        MutableLiveData<JSONObject> liveData = new MutableLiveData<>();
        bookmarkApi.deleteWishlist(
                token
        ).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (response.isSuccessful()) liveData.setValue(new JSONObject(response.body()));
                } catch (JSONException e) {
                    e.printStackTrace();
                    liveData.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                liveData.setValue(null);
            }
        });

        return liveData;
    }

    /**
     * Same as deleteWishlist, for the favourite-item list.
     */
    public MutableLiveData<JSONObject> deleteRepeatOrder() {
        MutableLiveData<JSONObject> liveData = new MutableLiveData<>();
        bookmarkApi.deleteRepeatOrder(
                token
        ).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                try {
                    if (response.isSuccessful()) liveData.setValue(new JSONObject(response.body()));
                } catch (JSONException e) {
                    e.printStackTrace();
                    liveData.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                liveData.setValue(null);
            }
        });

        return liveData;
    }
}
